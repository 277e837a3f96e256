/*
 * Stand-in for the in-app purchase library's purchase record, which can't be had here: a purchase
 * the app store (AppStore) made, with the product's SKU.
 */
package com.ralvavan.store.inapp.model;

public class TransactionData {

    protected final String _sku;

    public TransactionData(String sku) {
        _sku = sku;
    }

    public String getSku() {
        return _sku;
    }
}
