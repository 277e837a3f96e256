package com.ralvavan.afdptemplatemodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ralvavan.afdptemplatemodule.account.AccountDialogFragment;

/**
 * The launcher screen of the kiosk.
 */
public class KioskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiosk);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.kiosk_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_account) {
            new AccountDialogFragment().show(getSupportFragmentManager(), AccountDialogFragment.TAG);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
