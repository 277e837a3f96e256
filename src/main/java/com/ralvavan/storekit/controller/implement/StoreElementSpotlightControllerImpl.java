/*
 * Fetches issues for spotlight cards from the server's catalog through the application-wide
 * ConnectionHelper, and turns the JSON answer into an IssueKiosk for the listener. Both methods
 * answer only through the listener, with null when the server returns no data.
 */
package com.ralvavan.storekit.controller.implement;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.controller.interfaces.StoreElementSpotlightControllerInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a spotlight's issue from the server's catalog.
 */
public class StoreElementSpotlightControllerImpl implements StoreElementSpotlightControllerInterface {

    @Override
    public void getIssueKiosk(String issueId, final StoreElementSpotlightControllerListener listener) {
        ConnectionHelper.getInstance(StoreKitApplication.getInstance()).request("catalog/issue",
                ConnectionHelper.params("id", issueId), new ConnectionHelper.OnResponseListener() {
                    @Override
                    public void onResponse(JSONObject data, ConnectionError error) {
                        // The ConnectionError is not passed on, so a failed request shows up only
                        // as a null issue.
                        listener.onIssueKioskGot(data != null ? IssueKiosk.fromJson(data) : null);
                    }
                });
    }

    @Override
    public void getFirstIssueKioskFromCategory(String categoryId, final StoreElementSpotlightControllerListener listener) {
        // Asks for a limit of 1 because only the first issue is used.
        ConnectionHelper.getInstance(StoreKitApplication.getInstance()).request("catalog/category",
                ConnectionHelper.params("id", categoryId, "limit", 1), new ConnectionHelper.OnResponseListener() {
                    @Override
                    public void onResponse(JSONObject data, ConnectionError error) {
                        JSONArray issues = data != null ? data.optJSONArray("issues") : null;
                        // If the answer has no "issues" array, or an empty one, the listener hears
                        // null. Otherwise it hears the array's first entry.
                        listener.onIssueKioskGot(issues != null && issues.length() > 0 ? IssueKiosk.fromJson(issues.optJSONObject(0)) : null);
                    }
                });
    }
}
