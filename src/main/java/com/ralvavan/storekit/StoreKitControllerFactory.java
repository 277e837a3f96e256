package com.ralvavan.storekit;

import android.util.Pair;

import com.ralvavan.afdptemplatemodule.tracking.ModuleTrackingImpl;
import com.ralvavan.storekit.controller.implement.StoreKitSEListControllerImpl;
import com.ralvavan.storekit.controller.interfaces.StoreKitListControllerInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementInterface;
import com.ralvavan.storekit.tracking.ISKTracking;

import java.util.List;

/**
 * Makes the store kit controllers once and hands the same ones out on every call.
 */
public class StoreKitControllerFactory {

    protected ISKTracking _skTrackingController;
    protected StoreKitListControllerInterface<StoreElementInterface, Object, Pair<Object, List>> _storeKitSEListController;

    public ISKTracking getSKTrackingController() {
        if (_skTrackingController == null) {
            _skTrackingController = new ModuleTrackingImpl();
        }
        return _skTrackingController;
    }

    /**
     * Loads list and grid elements: the container is the Category or Title the element
     * references, the items its issues.
     */
    public StoreKitListControllerInterface<StoreElementInterface, Object, Pair<Object, List>> getStoreKitSEListController() {
        if (_storeKitSEListController == null) {
            _storeKitSEListController = new StoreKitSEListControllerImpl();
        }
        return _storeKitSEListController;
    }
}
