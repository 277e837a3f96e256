package com.ralvavan.afdptemplatemodule;

import com.ralvavan.dp.kioskwidgets.KioskControllerFactory;
import com.ralvavan.storekit.StoreKitApplication;

/**
 * The kiosk app's one Application.
 */
public class ModuleKioskApplication extends StoreKitApplication {

    protected KioskControllerFactory _kioskControllerFactory;

    public static ModuleKioskApplication getInstance() {
        return (ModuleKioskApplication) StoreKitApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _kioskControllerFactory = new KioskControllerFactory(this);
    }

    public KioskControllerFactory getKioskControllerFactory() {
        return _kioskControllerFactory;
    }
}
