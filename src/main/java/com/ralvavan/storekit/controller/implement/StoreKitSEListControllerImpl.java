/*
 * Loads what list and grid store elements show, from the server catalog through ConnectionHelper.
 * loadData chooses by element type. A CATEGORY takes one request that returns both the category
 * and its issues. A TITLE takes two chained requests: first the title by bundle id, then its
 * issues. Any other type answers at once with a NotFoundError. loadDataContainer reuses loadData
 * with limit 0 and passes on only the container half of the resulting Pair.
 */
package com.ralvavan.storekit.controller.implement;

import android.util.Pair;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.controller.interfaces.StoreKitListControllerInterface;
import com.ralvavan.storekit.entity.enums.StoreElementType;
import com.ralvavan.storekit.entity.interfaces.StoreElementInterface;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a list or grid element from the server's catalog: the container is the Category (CATEGORY)
 * or the Title (TITLE) the element references, the items are its issues. A container that can't be
 * found, or another type, is null, with no items.
 */
public class StoreKitSEListControllerImpl implements StoreKitListControllerInterface<StoreElementInterface, Object, Pair<Object, List>> {

    /**
     * Relies on StoreKitApplication.getInstance(), which is set in the application's onCreate, so
     * that must have run first.
     */
    protected ConnectionHelper getConnection() {
        return ConnectionHelper.getInstance(StoreKitApplication.getInstance());
    }

    @Override
    public void loadDataContainer(final StoreElementInterface element, final StoreKitSEListContainerControllerListener<StoreElementInterface, Object> listener) {
        // Limit 0 asks for no issues, since only the container is kept. For a TITLE, the issues
        // request still runs before the container is reported. The listener gets the error of the
        // last request made.
        loadData(element, 0, new StoreKitSEListControllerListener<StoreElementInterface, Pair<Object, List>>() {
            @Override
            public void onItemLoaded(StoreElementInterface loadedFrom, Pair<Object, List> itemList, ConnectionError error) {
                listener.onContainerLoaded(loadedFrom, itemList.first, error);
            }
        });
    }

    @Override
    public void loadData(final StoreElementInterface element, final int limit, final StoreKitSEListControllerListener<StoreElementInterface, Pair<Object, List>> listener) {
        if (element.getType() == StoreElementType.CATEGORY) {
            getConnection().request("catalog/category", ConnectionHelper.params("id", element.getReference(), "limit", limit),
                    new ConnectionHelper.OnResponseListener() {
                        @Override
                        public void onResponse(JSONObject data, ConnectionError error) {
                            // A single answer fills both halves: the category from the top-level
                            // object and the issues from its "issues" array. The category is null
                            // when no data came back.
                            listener.onItemLoaded(element, new Pair<Object, List>(data != null ? Category.fromJson(data) : null, issues(data)), error);
                        }
                    });
        } else if (element.getType() == StoreElementType.TITLE) {
            getConnection().request("catalog/title", ConnectionHelper.params("bundleId", element.getReference()),
                    new ConnectionHelper.OnResponseListener() {
                        @Override
                        public void onResponse(JSONObject data, ConnectionError error) {
                            // Without the title there is no bundle id for the issues request, so
                            // the chain stops here with an empty list and the title request's
                            // error.
                            if (data == null) {
                                listener.onItemLoaded(element, new Pair<Object, List>(null, new ArrayList<IssueKiosk>()), error);
                                return;
                            }
                            final Title title = Title.fromJson(data);
                            // Uses the bundle id parsed from the answer rather than the element's
                            // reference. The limit applies only to this request. title is final so
                            // the inner callback can put it in the Pair.
                            getConnection().request("catalog/title_issues", ConnectionHelper.params("bundleId", title.getBundleId(), "limit", limit),
                                    new ConnectionHelper.OnResponseListener() {
                                        @Override
                                        public void onResponse(JSONObject data, ConnectionError error) {
                                            // The error passed on is the issues request's. An
                                            // error on the title request that still returned data
                                            // is not reported.
                                            listener.onItemLoaded(element, new Pair<Object, List>(title, issues(data)), error);
                                        }
                                    });
                        }
                    });
        } else {
            // Here the listener is called before loadData returns, and the error message names the
            // element's type.
            listener.onItemLoaded(element, new Pair<Object, List>(null, new ArrayList<IssueKiosk>()),
                    new ConnectionError(ConnectionError.ConnectionErrorType.NotFoundError, "no list for a " + element.getType() + " element"));
        }
    }

    /**
     * Reads the answer's "issues" array; a null answer passes null to IssueKiosk.listFromJson.
     */
    protected static List<IssueKiosk> issues(JSONObject data) {
        return IssueKiosk.listFromJson(data != null ? data.optJSONArray("issues") : null);
    }
}
