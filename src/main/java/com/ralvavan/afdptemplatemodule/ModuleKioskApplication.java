package com.ralvavan.afdptemplatemodule;

import com.ralvavan.afdptemplatemodule.tracking.ReaderTrackingImplementation;
import com.ralvavan.dp.kioskwidgets.KioskControllerFactory;
import com.ralvavan.dp.reader.sdk.EventBusService;
import com.ralvavan.storekit.StoreKitApplication;

/**
 * The kiosk app's one Application.
 */
public class ModuleKioskApplication extends StoreKitApplication {

    protected KioskControllerFactory _kioskControllerFactory;

    protected EventBusService _eventBusService;

    public static ModuleKioskApplication getInstance() {
        return (ModuleKioskApplication) StoreKitApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _kioskControllerFactory = new KioskControllerFactory(this);
        // The reader posts its events on this bus; reader tracking turns them into analytics.
        _eventBusService = new EventBusService();
        _eventBusService.register(new ReaderTrackingImplementation());
    }

    public KioskControllerFactory getKioskControllerFactory() {
        return _kioskControllerFactory;
    }

    /**
     * The reader's event bus, one for the running app.
     */
    public EventBusService getEventBusService() {
        return _eventBusService;
    }
}
