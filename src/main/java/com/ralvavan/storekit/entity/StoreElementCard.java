package com.ralvavan.storekit.entity;

import com.ralvavan.storekit.entity.interfaces.StoreElementCardInterface;

import org.json.JSONObject;

/**
 * A spotlight card on an issue, or on a category's first issue.
 */
public class StoreElementCard extends StoreElement implements StoreElementCardInterface {

    protected String _label;

    public StoreElementCard(JSONObject json, StoreModel storeModel) {
        super(json, storeModel);
        _label = json.optString("label");
    }

    @Override
    public String getLabel() {
        return _label;
    }
}
