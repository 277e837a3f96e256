package com.ralvavan.storekit.controller.interfaces;

import com.ralvavan.dp.kioskkit.model.Title;

/**
 * Finds what an issue's detail shows beside the issue.
 */
public interface StoreKitIssueDetailControllerInterface {

    void getTitle(String bundleId, TitleListener listener);

    interface TitleListener {
        /**
         * @param title     null on an error
         * @param errorCode 0 on success, else the ordinal of the error's ConnectionErrorType
         */
        void onTitleGot(Title title, int errorCode);
    }
}
