/*
 * Each title lookup goes through a ManagerCache keyed by bundle id alone, so only the first lookup
 * of a title reaches the server and later ones are served from memory.
 */
package com.ralvavan.dp.kioskwidgets.manager.title;

import android.content.Context;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.manager.ManagerCache;

import org.json.JSONObject;

/**
 * Reads titles from the server's catalog (catalog/title) and keeps each until invalidateCaches().
 */
public class TitleManager implements TitleManagerInterface {

    protected final ManagerCache<Title> _titleCache;

    public TitleManager(Context context) {
        _titleCache = new ManagerCache<>(context);
    }

    @Override
    public void retrieveTitleByBundleID(String bundleID, int flags, Callback<Title> callback) {
        // flags is ignored; the key and the request parameter are both the bundle id as given, so
        // a null id is cached under a null key.
        _titleCache.retrieve(bundleID, "catalog/title", ConnectionHelper.params("bundleId", bundleID),
                new ManagerCache.Parser<Title>() {
                    @Override
                    public Title parse(JSONObject data) {
                        // This parser never throws, so every successful answer is cached, even one
                        // missing fields, which then hold empty strings.
                        return Title.fromJson(data);
                    }
                }, callback);
    }

    @Override
    public void invalidateCaches() {
        _titleCache.invalidate();
    }
}
