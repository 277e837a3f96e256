package com.ralvavan.afdptemplatemodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.ralvavan.afdptemplatemodule.account.AccountDialogFragment;
import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.storekit.entity.StoreModel;
import com.ralvavan.storekit.view.AbsStoreElementView;
import com.ralvavan.storekit.view.StoreElementAdapter;

import org.json.JSONObject;

/**
 * The launcher screen of the kiosk.
 */
public class KioskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiosk);
        showStore();
    }

    /**
     * The store screen: the server's store model as a vertical list, one element view per element.
     * Each scroll is passed on to the element views shown.
     */
    protected void showStore() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.store_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final StoreElementAdapter adapter = new StoreElementAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    if (recyclerView.getChildAt(i) instanceof AbsStoreElementView) {
                        ((AbsStoreElementView) recyclerView.getChildAt(i)).animateItemInRecyclerView(recyclerView.getHeight(), dx, dy);
                    }
                }
            }
        });
        ConnectionHelper.getInstance(this).request("store/model", ConnectionHelper.params(), new ConnectionHelper.OnResponseListener() {
            @Override
            public void onResponse(JSONObject data, ConnectionError error) {
                if (data != null) {
                    adapter.setStoreModel(StoreModel.fromJson(data));
                }
            }
        });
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
