/*
 * Adds three video flags to a media banner, read from the same json that the parent constructors
 * read. Each flag is false when its key is absent.
 */
package com.ralvavan.storekit.entity;

import com.ralvavan.storekit.entity.interfaces.StoreElementVideoBannerInterface;

import org.json.JSONObject;

/**
 * A banner playing the video its reference names.
 */
public class StoreElementVideoBanner extends StoreElementMediaBanner implements StoreElementVideoBannerInterface {

    protected boolean _providerPublic;
    protected boolean _autoPlay;
    protected boolean _resizable;

    public StoreElementVideoBanner(JSONObject json, StoreModel storeModel) {
        // By the time this returns, the base constructor has set the id, reference, type and
        // content from this json.
        super(json, storeModel);
        _providerPublic = json.optBoolean("providerPublic");
        _autoPlay = json.optBoolean("autoPlay");
        _resizable = json.optBoolean("resizable");
    }

    @Override
    public boolean isProviderPublic() {
        return _providerPublic;
    }

    @Override
    public boolean isAutoPlay() {
        return _autoPlay;
    }

    @Override
    public boolean isResizable() {
        return _resizable;
    }
}
