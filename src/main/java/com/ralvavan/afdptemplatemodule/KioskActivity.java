package com.ralvavan.afdptemplatemodule;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen of the kiosk.
 */
public class KioskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiosk);
    }
}
