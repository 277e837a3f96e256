package com.ralvavan.storekit.view.listview;

import java.util.List;

/**
 * What a list or grid header shows: the element's label, whether it offers "see all", and the
 * cells' DTOs (null while they load).
 */
public class StoreKitGenericListHeaderModel {

    protected String _id;
    protected String _label;
    protected boolean _seeAll;
    protected List _items;

    public StoreKitGenericListHeaderModel(String id, String label, boolean seeAll, List items) {
        _id = id;
        _label = label;
        _seeAll = seeAll;
        _items = items;
    }

    public String getId() {
        return _id;
    }

    public String getLabel() {
        return _label;
    }

    public boolean hasSeeAll() {
        return _seeAll;
    }

    public List getItems() {
        return _items;
    }
}
