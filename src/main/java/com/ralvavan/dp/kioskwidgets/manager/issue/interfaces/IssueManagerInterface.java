package com.ralvavan.dp.kioskwidgets.manager.issue.interfaces;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;

import java.util.List;

/**
 * The issues of the user library: those the user owns, bought or through a subscribed title.
 */
public interface IssueManagerInterface {

    /**
     * @param flags         kept for the caller, not read
     * @param offset        first issue to give, -1 for the start
     * @param limit         most issues to give, -1 for all
     * @param titleBundleID only the issues of this title, null for every title
     */
    void retrieveIssueKioskListFromUserLibrary(int flags, int offset, int limit, String titleBundleID, Callback<List<IssueKiosk>> callback);

    /** Forgets what was fetched, so the next request asks the server. */
    void invalidateCaches();
}
