package com.ralvavan.dp.kioskkit.model;

/**
 * A product sold through the app store, such as a title's subscription.
 */
public class Product {

    protected Sku _sku;

    public Product(Sku sku) {
        _sku = sku;
    }

    /** The product's store id and price. */
    public Sku getSku() {
        return _sku;
    }
}
