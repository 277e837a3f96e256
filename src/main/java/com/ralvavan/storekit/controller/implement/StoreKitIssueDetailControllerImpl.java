/*
 * Fetches a title by its bundle id from the catalog and reports it to the TitleListener together
 * with an int error code.
 */
package com.ralvavan.storekit.controller.implement;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.controller.interfaces.StoreKitIssueDetailControllerInterface;

import org.json.JSONObject;

/**
 * Reads an issue's title from the server's catalog.
 */
public class StoreKitIssueDetailControllerImpl implements StoreKitIssueDetailControllerInterface {

    @Override
    public void getTitle(String bundleId, final TitleListener listener) {
        ConnectionHelper.getInstance(StoreKitApplication.getInstance()).request("catalog/title",
                ConnectionHelper.params("bundleId", bundleId), new ConnectionHelper.OnResponseListener() {
                    @Override
                    public void onResponse(JSONObject data, ConnectionError error) {
                        // The code is 0 when ConnectionError.isSuccess(error) holds, else the
                        // ordinal of the error's type, so codes follow the enum's declaration
                        // order. The title is null only when no data came back, so it can be
                        // non-null alongside a nonzero code.
                        listener.onTitleGot(data != null ? Title.fromJson(data) : null,
                                ConnectionError.isSuccess(error) ? 0 : error.getType().ordinal());
                    }
                });
    }
}
