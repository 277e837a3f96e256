/*
 * Supplies default implementations of the tracking contract: each factory method returns a fresh
 * event object of the matching class, and onTrackEvent receives finished events. The event classes
 * mirror the interface hierarchy by inheritance, each adding protected fields and setters that
 * store the value and return this. Every class also has a static isActionsTypeManaged that
 * reports, by a range check on the numeric type codes, which codes that class is meant to carry.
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

public class SKTrackingImpl implements ISKTracking {

    @NonNull
    @Override
    public VideoEvent createStoreVideoEvent() {
        return new SKVideoEvent();
    }

    @NonNull
    @Override
    public SMSearchEvent createSearchEvent() {
        return new SKSearchEvent();
    }

    @NonNull
    @Override
    public KioskElementEvent createKioskElementEvent() {
        return new SKKioskElementEvent();
    }

    @NonNull
    @Override
    public SEContainerEvent createSEContainerEvent() {
        return new SKSEContainerEvent();
    }

    @NonNull
    @Override
    public SMStoreElementEvent createSMStoreElementEvent() {
        return new SKSMStoreElementEvent();
    }

    @NonNull
    @Override
    public StoreModelEvent createStoreModelEvent() {
        return new SKStoreModelEvent();
    }

    @NonNull
    @Override
    public StoreEvent createStoreEvent() {
        return new SKStoreEvent();
    }

    /**
     * The body is empty, so events are created and filled but not recorded anywhere by this class.
     */
    @Override
    public void onTrackEvent(@NonNull StoreEvent event) {
        // custom implementation of the tracking
    }

    /**
     * Holds the fields common to all events; setters assign the given references directly without
     * checks, mutating this same instance.
     */
    public static class SKStoreEvent implements StoreEvent {

        protected int _type;
        protected String _viewName;
        /**
         * Set to the wall-clock time in milliseconds when the object is constructed, so an event
         * built ahead of use keeps that time unless setTimestamp overrides it.
         */
        protected long _timestamp = System.currentTimeMillis();
        protected String _metadata;

        public SKStoreEvent() {
        }

        @Override
        public int getType() {
            return _type;
        }

        @NonNull
        @Override
        public String getCurrentViewName() {
            return _viewName;
        }

        @Override
        public long getTimestamp() {
            return _timestamp;
        }

        @Nullable
        @Override
        public String getMetadata() {
            return _metadata;
        }

        @NonNull
        @Override
        public StoreEvent setType(int type) {
            _type = type;
            return this;
        }

        @NonNull
        @Override
        public StoreEvent setCurrentViewName(String viewName) {
            _viewName = viewName;
            return this;
        }

        @NonNull
        @Override
        public StoreEvent setTimestamp(long timestamp) {
            _timestamp = timestamp;
            return this;
        }

        @NonNull
        @Override
        public StoreEvent setMetadata(String metadata) {
            _metadata = metadata;
            return this;
        }

        @NonNull
        public static boolean isActionsTypeManaged(int type) {
            return (type >= TYPE_SM_BANNER_CLICK && type <= TYPE_ISSUE_DOWNLOAD_FAIL);
        }
    }

    public static class SKStoreModelEvent extends SKStoreEvent implements StoreModelEvent {

        protected StoreModel _storeModel;

        public SKStoreModelEvent() {
            super();
        }

        @Nullable
        @Override
        public StoreModel getStoreModelRef() {
            return _storeModel;
        }

        @NonNull
        @Override
        public StoreModelEvent setStoreModelRef(StoreModel storeModel) {
            _storeModel = storeModel;
            return this;
        }

        @NonNull
        public static boolean isActionsTypeManaged(int type) {
            return (type >= TYPE_SM_BANNER_CLICK && type <= TYPE_SM_VIDEO_START);
        }
    }

    public static class SKSMStoreElementEvent extends SKStoreModelEvent implements SMStoreElementEvent {

        protected StoreElementInterface _storeElement;

        public SKSMStoreElementEvent() {
            super();
        }

        @Nullable
        @Override
        public StoreElementInterface getElementRef() {
            return _storeElement;
        }

        @NonNull
        @Override
        public SKSMStoreElementEvent setElementRef(StoreElementInterface storeElement) {
            _storeElement = storeElement;
            return this;
        }

        @NonNull
        public static boolean isActionsTypeManaged(int type) {
            return (type >= TYPE_SM_BANNER_CLICK && type <= TYPE_SM_SPOTLIGHT_CLICK);
        }
    }

    public static class SKSEContainerEvent extends SKSMStoreElementEvent implements SEContainerEvent {

        protected String _itemName;

        public SKSEContainerEvent() {
            super();
        }

        @Nullable
        @Override
        public String getItemName() {
            return _itemName;
        }

        @NonNull
        @Override
        public SKSEContainerEvent setItemName(String itemName) {
            _itemName = itemName;
            return this;
        }

        @NonNull
        public static boolean isActionsTypeManaged(int type) {
            return (type >= TYPE_SM_FEATURE_ITEM_CLICK && type <= TYPE_SM_LIST_GRID_ITEM_CLICK);
        }
    }

    public static class SKKioskElementEvent extends SKSMStoreElementEvent implements KioskElementEvent {

        protected Issue _issue;
        protected Title _title;
        protected Source _source;
        protected Sku _sku;

        public SKKioskElementEvent() {
            super();
        }

        @Nullable
        @Override
        public Issue getIssueRef() {
            return _issue;
        }

        @Nullable
        @Override
        public Title getTitleRef() {
            return _title;
        }

        @Nullable
        @Override
        public Source getSourceRef() {
            return _source;
        }

        @Nullable
        @Override
        public Sku getSkuRef() {
            // Prefers an explicitly set SKU, otherwise falls back to the referenced issue's SKU,
            // and returns null when neither is set. For example, after setIssueRef(issue) with no
            // setSkuRef call, the result is issue.getSku().
            return (_sku != null ? _sku : (_issue != null ? _issue.getSku() : null));
        }

        @NonNull
        @Override
        public KioskElementEvent setIssueRef(Issue issue) {
            _issue = issue;
            return this;
        }

        @NonNull
        @Override
        public KioskElementEvent setTitleRef(Title title) {
            _title = title;
            return this;
        }

        @NonNull
        @Override
        public KioskElementEvent setSourceRef(Source source) {
            _source = source;
            return this;
        }

        @NonNull
        @Override
        public KioskElementEvent setSkuRef(Sku sku) {
            // A SKU set here masks the issue's own SKU in getSkuRef; passing null restores the
            // fallback.
            _sku = sku;
            return this;
        }

        @NonNull
        public static boolean isActionsTypeManaged(int type) {
            return (type >= TYPE_ISSUE_PURCHASE && type <= TYPE_TITLE_SUBSCRIBE);
        }
    }

    /**
     * Extends the element event class, so besides the VideoEvent fields it also carries a store
     * element reference.
     */
    public static class SKVideoEvent extends SKSMStoreElementEvent implements VideoEvent {

        protected String _videoUrl;
        protected String _videoName;
        protected String _videoId;

        public SKVideoEvent() {
            super();
        }

        @Nullable
        @Override
        public String getVideoUrl() {
            return _videoUrl;
        }

        @Nullable
        @Override
        public String getVideoName() {
            return _videoName;
        }

        @Nullable
        @Override
        public String getVideoId() {
            return _videoId;
        }

        @NonNull
        @Override
        public SKVideoEvent setVideoUrl(String videoUrl) {
            _videoUrl = videoUrl;
            return this;
        }

        @NonNull
        @Override
        public SKVideoEvent setVideoName(String videoName) {
            _videoName = videoName;
            return this;
        }

        @NonNull
        @Override
        public SKVideoEvent setVideoId(String videoId) {
            _videoId = videoId;
            return this;
        }

        @NonNull
        public static boolean isActionsTypeManaged(int type) {
            return (type == TYPE_SM_VIDEO_START);
        }
    }

    /**
     * Search events carry no store model; the result count stays 0 until set, so an unset count
     * cannot be told apart from an empty result.
     */
    public static class SKSearchEvent extends SKStoreEvent implements SMSearchEvent {

        protected String _requestTerms;
        protected int _resultCount;

        public SKSearchEvent() {
            super();
        }

        @Override
        public int getResultCount() {
            return _resultCount;
        }

        @Nullable
        @Override
        public String getTerms() {
            return _requestTerms;
        }

        @NonNull
        @Override
        public SMSearchEvent setTerms(String terms) {
            _requestTerms = terms;
            return this;
        }

        @NonNull
        @Override
        public SMSearchEvent setResultCount(int resultCount) {
            _resultCount = resultCount;
            return this;
        }
    }
}
