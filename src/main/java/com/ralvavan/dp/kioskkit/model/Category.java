/*
 * Holds a category's id, name and metadata map, set once by the constructor or by fromJson and
 * afterwards only read through the getters.
 */
package com.ralvavan.dp.kioskkit.model;

import org.json.JSONObject;

import java.util.HashMap;

public class Category {

    protected String _id;
    protected String _name;
    protected HashMap<String, Object> _metaDatas;

    public Category(String id, String name, HashMap<String, Object> metaDatas) {
        _id = id;
        _name = name;
        _metaDatas = metaDatas;
    }

    /** A category as the server describes it. */
    public static Category fromJson(JSONObject json) {
        // A missing "id" or "name" becomes an empty string, and a missing "metadata" object gives
        // an empty map rather than null.
        return new Category(json.optString("id"), json.optString("name"), Title.metaDatas(json));
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public HashMap<String, Object> getMetaDatas() {
        return _metaDatas;
    }
}
