/*
 * Each library query goes through a ManagerCache keyed by title, offset and limit. An identical
 * query is answered from memory, while any change of title or paging sends a new server request.
 */
package com.ralvavan.dp.kioskwidgets.manager.issue.interfaces;

import android.content.Context;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskwidgets.manager.ManagerCache;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads the user library from the server (library/issues) and keeps each answer until
 * invalidateCaches().
 */
public class IssueManager implements IssueManagerInterface {

    protected final ManagerCache<List<IssueKiosk>> _libraryCache;

    public IssueManager(Context context) {
        _libraryCache = new ManagerCache<>(context);
    }

    @Override
    public void retrieveIssueKioskListFromUserLibrary(int flags, int offset, int limit, String titleBundleID, Callback<List<IssueKiosk>> callback) {
        // Key example: title "abc", offset 0, limit 20 gives "abc/0/20", and a null title gives
        // "null/0/20". flags is neither sent to the server nor part of the key.
        _libraryCache.retrieve(titleBundleID + "/" + offset + "/" + limit, "library/issues",
                ConnectionHelper.params("titleBundleId", titleBundleID, "offset", offset, "limit", limit),
                new ManagerCache.Parser<List<IssueKiosk>>() {
                    @Override
                    public List<IssueKiosk> parse(JSONObject data) throws JSONException {
                        // A missing "issues" array throws JSONException; ManagerCache turns that
                        // into an error for the callback and caches nothing.
                        return IssueKiosk.listFromJson(data.getJSONArray("issues"));
                    }
                }, callback);
    }

    @Override
    public void invalidateCaches() {
        _libraryCache.invalidate();
    }
}
