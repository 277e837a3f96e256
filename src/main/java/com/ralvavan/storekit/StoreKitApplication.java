package com.ralvavan.storekit;

import android.app.Application;

import com.ralvavan.storekit.theme.KioskTheme;
import com.ralvavan.storekit.theme.KioskThemeInterface;

/**
 * Application base of the store kit: gives the views the running application, its theme and its
 * controllers.
 */
public class StoreKitApplication extends Application {

    protected static StoreKitApplication _instance;

    protected KioskThemeInterface _kioskTheme;

    protected StoreKitControllerFactory _storeKitControllerFactory;

    public static StoreKitApplication getInstance() {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;
        _kioskTheme = new KioskTheme(this);
        _storeKitControllerFactory = new StoreKitControllerFactory();
    }

    public KioskThemeInterface getKioskTheme() {
        return _kioskTheme;
    }

    public StoreKitControllerFactory getStoreKitControllerFactory() {
        return _storeKitControllerFactory;
    }

    /** The intents of the store's screens; a new factory on each call. */
    public StoreKitIntentFactory getIntentFactory() {
        return new StoreKitIntentFactory();
    }
}
