package com.ralvavan.storekit.controller.interfaces;

import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;

/**
 * Finds the issue a spotlight card shows.
 */
public interface StoreElementSpotlightControllerInterface {

    /** The issue of this id; the listener hears null when there is none. */
    void getIssueKiosk(String issueId, StoreElementSpotlightControllerListener listener);

    /** The first issue of this category; the listener hears null when there is none. */
    void getFirstIssueKioskFromCategory(String categoryId, StoreElementSpotlightControllerListener listener);

    interface StoreElementSpotlightControllerListener {
        void onIssueKioskGot(IssueKiosk issueKiosk);
    }
}
