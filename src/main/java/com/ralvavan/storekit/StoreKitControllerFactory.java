package com.ralvavan.storekit;

import com.ralvavan.afdptemplatemodule.tracking.ModuleTrackingImpl;
import com.ralvavan.storekit.tracking.ISKTracking;

/**
 * Makes the store kit controllers once and hands the same ones out on every call.
 */
public class StoreKitControllerFactory {

    protected ISKTracking _skTrackingController;

    public ISKTracking getSKTrackingController() {
        if (_skTrackingController == null) {
            _skTrackingController = new ModuleTrackingImpl();
        }
        return _skTrackingController;
    }
}
