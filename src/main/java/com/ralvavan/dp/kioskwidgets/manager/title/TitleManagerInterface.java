package com.ralvavan.dp.kioskwidgets.manager.title;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskkit.model.Title;

/**
 * The catalog's titles.
 */
public interface TitleManagerInterface {

    /**
     * @param flags kept for the caller, not read
     */
    void retrieveTitleByBundleID(String bundleID, int flags, Callback<Title> callback);

    /** Forgets what was fetched, so the next request asks the server. */
    void invalidateCaches();
}
