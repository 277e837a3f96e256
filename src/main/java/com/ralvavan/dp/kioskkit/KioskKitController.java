package com.ralvavan.dp.kioskkit;

import android.content.Context;

/**
 * The kiosk kit's entry point for the app's screens and presentations.
 */
public class KioskKitController {

    private static KioskKitController _instance;

    protected final Context _context;

    protected KioskKitController(Context context) {
        _context = context.getApplicationContext();
    }

    public static synchronized KioskKitController getInstance(Context context) {
        if (_instance == null) {
            _instance = new KioskKitController(context);
        }
        return _instance;
    }
}
