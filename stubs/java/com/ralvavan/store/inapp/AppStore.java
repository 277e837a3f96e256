/*
 * Stand-in for the device's app store, which sells the app's in-app products and can't be had
 * here. It answers unpaid: it owns no purchases and a purchase does not go through. Only a test's
 * own call to setPaidProducts marks products as paid; nothing in the app calls it. A paid product
 * is then owned, and buying it goes through.
 */
package com.ralvavan.store.inapp;

import com.ralvavan.store.inapp.model.TransactionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class AppStore {

    private static final Set<String> _paidSkus = new LinkedHashSet<>();

    private AppStore() {
    }

    /** For tests only: these products, and no others, are paid from now on, in this order. */
    public static synchronized void setPaidProducts(String... skus) {
        _paidSkus.clear();
        _paidSkus.addAll(Arrays.asList(skus));
    }

    /** The purchases the user owns, in the order they were paid. */
    public static synchronized List<TransactionData> getOwnedPurchases() {
        List<TransactionData> owned = new ArrayList<>();
        for (String sku : _paidSkus) {
            owned.add(new TransactionData(sku));
        }
        return owned;
    }

    /** Buys the product: its purchase when it is paid, null when the purchase does not go through. */
    public static synchronized TransactionData purchase(String sku) {
        return _paidSkus.contains(sku) ? new TransactionData(sku) : null;
    }
}
