/*
 * Holds an issue's id, name and store product, set once in the constructor; subclasses such as
 * IssueKiosk add their own fields.
 */
package com.ralvavan.dp.kioskkit.model;

public class Issue {

    protected String _id;
    protected String _name;
    protected Sku _sku;

    public Issue(String id, String name, Sku sku) {
        _id = id;
        _name = name;
        _sku = sku;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public Sku getSku() {
        return _sku;
    }
}
