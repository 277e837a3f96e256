/*
 * Holds the parsed store. fromJson reads the name and locale, then turns each entry of the
 * elements array into its element subclass through StoreElement.fromJson, passing this model so
 * that every element points back to it.
 */
package com.ralvavan.storekit.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The store as the server describes it: its name, locale and elements.
 */
public class StoreModel {

    protected String _displayName;
    protected String _local;
    protected List<StoreElement> _elements = new ArrayList<>();

    public StoreModel(String displayName, String local) {
        _displayName = displayName;
        _local = local;
    }

    /** The server's store model ("store/model"), each element knowing this model. */
    public static StoreModel fromJson(JSONObject json) {
        // An absent displayName or local reads as an empty string.
        StoreModel storeModel = new StoreModel(json.optString("displayName"), json.optString("local"));
        JSONArray elements = json.optJSONArray("elements");
        // A missing elements array leaves the list empty: the null check sits in the loop
        // condition, so the loop runs zero times.
        for (int i = 0; elements != null && i < elements.length(); i++) {
            storeModel._elements.add(StoreElement.fromJson(elements.optJSONObject(i), storeModel));
        }
        return storeModel;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public String getLocal() {
        return _local;
    }

    public List<StoreElement> getElements() {
        return _elements;
    }
}
