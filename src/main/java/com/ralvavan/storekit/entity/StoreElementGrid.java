/*
 * Reads a grid element's settings from the server json after the fields that every element shares,
 * or copies them all from another grid. Only the label can be changed once the grid is built.
 */
package com.ralvavan.storekit.entity;

import com.ralvavan.storekit.entity.interfaces.StoreElementGridInterface;

import org.json.JSONObject;

/**
 * A grid of the issues of a category or a title.
 */
public class StoreElementGrid extends StoreElement implements StoreElementGridInterface {

    protected String _label;
    protected boolean _seeAll;
    protected boolean _autoFill;
    protected int _minNumberOfElements;
    protected int _height;

    public StoreElementGrid(JSONObject json, StoreModel storeModel) {
        super(json, storeModel);
        _label = json.optString("label");
        // Absent seeAll and autoFill keys read as false, so there is no see-all button and no
        // filling of rows.
        _seeAll = json.optBoolean("seeAll");
        _autoFill = json.optBoolean("autoFill");
        // An absent key gives -1 instead of optInt's usual 0, so a grid that names no minimum asks
        // for every item rather than for none.
        _minNumberOfElements = json.optInt("minNumberOfElements", -1);
        // An absent height gives 0, which the getter's callers take as the default item height.
        _height = json.optInt("height");
    }

    public StoreElementGrid(StoreElementGridInterface storeElementGrid) {
        super(storeElementGrid);
        _label = storeElementGrid.getLabel();
        _seeAll = storeElementGrid.hasSeeAllButton();
        _autoFill = storeElementGrid.isAutoFill();
        _minNumberOfElements = storeElementGrid.getMinNumberOfElements();
        _height = storeElementGrid.getHeight();
    }

    @Override
    public String getLabel() {
        return _label;
    }

    public void setLabel(String label) {
        _label = label;
    }

    @Override
    public boolean hasSeeAllButton() {
        return _seeAll;
    }

    @Override
    public boolean isAutoFill() {
        return _autoFill;
    }

    @Override
    public int getMinNumberOfElements() {
        return _minNumberOfElements;
    }

    @Override
    public int getHeight() {
        return _height;
    }
}
