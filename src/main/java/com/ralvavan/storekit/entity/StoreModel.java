package com.ralvavan.storekit.entity;

/**
 * The store as the server describes it: its name and locale.
 */
public class StoreModel {

    protected String _displayName;
    protected String _local;

    public StoreModel(String displayName, String local) {
        _displayName = displayName;
        _local = local;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getLocal() {
        return _local;
    }
}
