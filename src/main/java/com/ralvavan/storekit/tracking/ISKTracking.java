/*
 * Defines the contract for store analytics: a tracker creates typed, mutable event objects,
 * callers fill them through chained setters and then hand them to onTrackEvent. The event
 * interfaces form a hierarchy in which each level adds references: store model, store element,
 * container item name, kiosk issue/title/source/SKU, video details, or search terms and result
 * count. Event kinds are plain int codes shared by every event type.
 */
package com.ralvavan.storekit.tracking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.kioskkit.model.Issue;
import com.ralvavan.dp.kioskkit.model.Sku;
import com.ralvavan.dp.kioskkit.model.Source;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.storekit.entity.StoreModel;
import com.ralvavan.storekit.entity.interfaces.StoreElementInterface;

public interface ISKTracking {

    /**
     * Base event carried by every kind: an int type code, the view it happened in, a millisecond
     * timestamp and optional metadata. Setters return the event itself so calls can be chained.
     */
    interface StoreEvent {
        /**
         * Codes 0 through 7 cover store-model interactions and 10 through 22 cover issue, title,
         * search and share actions; 8 and 9 are unassigned. The implementations test membership
         * with numeric ranges, so new codes must keep this ordering.
         */
        int TYPE_SM_BANNER_CLICK = 0;
        int TYPE_SM_LIST_GRID_MORE = 1;
        int TYPE_SM_NATIVEVIEW_CLICK = 2;
        int TYPE_SM_SPOTLIGHT_CLICK = 3;
        int TYPE_SM_FEATURE_ITEM_CLICK = 4;
        int TYPE_SM_LIST_GRID_ITEM_CLICK = 5;
        int TYPE_SM_VIDEO_START = 6;
        int TYPE_SM_LANGUAGE_SWITCH = 7;
        int TYPE_ISSUE_PURCHASE = 10;
        int TYPE_ISSUE_PURCHASE_SUCCESS = 11;
        int TYPE_ISSUE_PURCHASE_FAIL = 12;
        int TYPE_ISSUE_DOWNLOAD = 13;
        int TYPE_ISSUE_DOWNLOAD_FAIL = 14;
        int TYPE_ISSUE_DOWNLOAD_SUCCESS = 15;
        int TYPE_ISSUE_DOWNLOAD_CANCEL = 16;
        int TYPE_ISSUE_READ = 17;
        int TYPE_TITLE_SUBSCRIBE = 18;
        int TYPE_SEARCH_ICON_CLICK = 19;
        int TYPE_SEARCH_REQUEST = 20;
        int TYPE_SEARCH_RESULT_CLICK = 21;
        int TYPE_SHARE = 22;

        int getType();

        @NonNull
        String getCurrentViewName();

        long getTimestamp();

        @Nullable
        String getMetadata();

        /**
         * These setters return the base StoreEvent, so a chain that calls one of them first loses
         * the subtype setters without a cast; call subtype setters first.
         */
        @NonNull
        StoreEvent setType(int type);

        @NonNull
        StoreEvent setCurrentViewName(String viewName);

        @NonNull
        StoreEvent setTimestamp(long timestamp);

        @NonNull
        StoreEvent setMetadata(String metadata);
    }

    interface StoreModelEvent extends StoreEvent {

        @Nullable
        StoreModel getStoreModelRef();

        @NonNull
        StoreModelEvent setStoreModelRef(StoreModel storeModel);
    }

    interface SMStoreElementEvent extends StoreModelEvent {

        @Nullable
        StoreElementInterface getElementRef();

        @NonNull
        SMStoreElementEvent setElementRef(StoreElementInterface elementInterface);
    }

    interface SEContainerEvent extends SMStoreElementEvent {

        @Nullable
        String getItemName();

        @NonNull
        SEContainerEvent setItemName(String itemName);
    }

    interface KioskElementEvent extends SMStoreElementEvent {

        @Nullable
        Issue getIssueRef();

        @Nullable
        Title getTitleRef();

        @Nullable
        Source getSourceRef();

        @Nullable
        Sku getSkuRef();

        @NonNull
        KioskElementEvent setIssueRef(Issue issue);

        @NonNull
        KioskElementEvent setTitleRef(Title title);

        @NonNull
        KioskElementEvent setSourceRef(Source source);

        @NonNull
        KioskElementEvent setSkuRef(Sku sku);
    }

    interface VideoEvent extends StoreModelEvent {

        @Nullable
        String getVideoUrl();

        @Nullable
        String getVideoName();

        @Nullable
        String getVideoId();

        @NonNull
        VideoEvent setVideoUrl(String videoUrl);

        @NonNull
        VideoEvent setVideoName(String videoName);

        @NonNull
        VideoEvent setVideoId(String videoId);
    }

    interface SMSearchEvent extends StoreEvent {

        @Nullable
        String getTerms();

        int getResultCount();

        @NonNull
        SMSearchEvent setTerms(String terms);

        @NonNull
        SMSearchEvent setResultCount(int resultCount);
    }


    /**
     * One factory per event interface; callers get an empty event here, fill it, then pass it to
     * onTrackEvent.
     */
    StoreEvent createStoreEvent();
    SEContainerEvent createSEContainerEvent();
    SMStoreElementEvent createSMStoreElementEvent();
    KioskElementEvent createKioskElementEvent();
    StoreModelEvent createStoreModelEvent();
    VideoEvent createStoreVideoEvent();
    SMSearchEvent createSearchEvent();


    /**
     * Single sink for every event kind; since the parameter is a StoreEvent, a receiver reads the
     * type code or checks the runtime interface to reach subtype fields.
     */
    void onTrackEvent(@NonNull StoreEvent event);
}
