package com.ralvavan.dp.kioskkit.model;

/**
 * A product of the app store with its price text, such as "$4.99".
 */
public class Sku {

    protected String _productId;
    protected String _price;

    public Sku(String productId, String price) {
        _productId = productId;
        _price = price;
    }

    public String getProductId() {
        return _productId;
    }

    public String getPrice() {
        return _price;
    }
}
