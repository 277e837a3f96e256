package com.ralvavan.dp.kioskkit;

import android.content.Context;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.model.UserData;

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

    /**
     * The session of this device, the same one ConnectionHelper holds.
     */
    public UserData getUserData() {
        return ConnectionHelper.getInstance(_context).getUserData();
    }
}
