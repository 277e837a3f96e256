/*
 * Holds a catalog title: its bundle id, name, metadata map and subscription product. fromJson
 * builds one from a server answer, and metaDatas, which Category.fromJson also calls, copies the
 * answer's "metadata" object into a map.
 */
package com.ralvavan.dp.kioskkit.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class Title {

    protected String _bundleId;
    protected String _name;
    protected HashMap<String, Object> _metaDatas;
    protected Sku _subscriptionSku;

    public Title(String bundleId, String name, HashMap<String, Object> metaDatas, Sku subscriptionSku) {
        _bundleId = bundleId;
        _name = name;
        _metaDatas = metaDatas;
        _subscriptionSku = subscriptionSku;
    }

    /** A title as the server describes it. */
    public static Title fromJson(JSONObject json) {
        // The subscription product comes from two flat fields of the answer, so when they are
        // missing the Sku holds empty strings instead of being null.
        return new Title(json.optString("bundleId"), json.optString("name"), metaDatas(json),
                new Sku(json.optString("subscriptionSku"), json.optString("subscriptionPrice")));
    }

    /** The "metadata" object of a server answer as a map. */
    public static HashMap<String, Object> metaDatas(JSONObject json) {
        HashMap<String, Object> metaDatas = new HashMap<>();
        JSONObject metadata = json.optJSONObject("metadata");
        // Without a "metadata" object the map stays empty; values are stored as org.json gives
        // them, so a nested object stays a JSONObject.
        if (metadata != null) {
            for (Iterator<String> keys = metadata.keys(); keys.hasNext(); ) {
                String key = keys.next();
                metaDatas.put(key, metadata.opt(key));
            }
        }
        return metaDatas;
    }

    public String getBundleId() {
        return _bundleId;
    }

    public String getName() {
        return _name;
    }

    public HashMap<String, Object> getMetaDatas() {
        return _metaDatas;
    }

    /** The product that subscribes to this title. */
    public Sku getSubscriptionSku() {
        return _subscriptionSku;
    }
}
