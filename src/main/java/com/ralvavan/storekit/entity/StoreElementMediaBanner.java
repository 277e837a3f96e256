package com.ralvavan.storekit.entity;

import com.ralvavan.storekit.entity.interfaces.StoreElementMediaBannerInterface;

import org.json.JSONObject;

/**
 * A banner showing the web page or media its reference names.
 */
public class StoreElementMediaBanner extends StoreElement implements StoreElementMediaBannerInterface {

    public StoreElementMediaBanner(JSONObject json, StoreModel storeModel) {
        super(json, storeModel);
    }
}
