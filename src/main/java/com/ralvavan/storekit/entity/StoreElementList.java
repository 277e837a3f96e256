/*
 * Reads a list element's label, item limit and see-all flag from the server json after the shared
 * element fields, or copies them from another list. Only the label can be changed afterwards.
 */
package com.ralvavan.storekit.entity;

import com.ralvavan.storekit.entity.interfaces.StoreElementListInterface;

import org.json.JSONObject;

/**
 * A horizontal list of the issues of a title or a category.
 */
public class StoreElementList extends StoreElement implements StoreElementListInterface {

    protected String _label;
    protected int _limit;
    protected boolean _seeAll;

    public StoreElementList(JSONObject json, StoreModel storeModel) {
        super(json, storeModel);
        _label = json.optString("label");
        // An absent limit becomes -1, meaning all items, instead of optInt's 0.
        _limit = json.optInt("limit", -1);
        // An absent seeAll key reads as false, so the list has no see-all button.
        _seeAll = json.optBoolean("seeAll");
    }

    public StoreElementList(StoreElementListInterface storeElementList) {
        super(storeElementList);
        _label = storeElementList.getLabel();
        _limit = storeElementList.getLimit();
        _seeAll = storeElementList.hasSeeAllButton();
    }

    @Override
    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
    }

    @Override
    public int getLimit() {
        return _limit;
    }

    @Override
    public boolean hasSeeAllButton() {
        return _seeAll;
    }
}
