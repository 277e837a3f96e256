/*
 * Turns store-kit tracking events into analytics events and sends them to the app's analytics
 * controller. The factory overrides return module subclasses of each event kind, and each subclass
 * implements a small interface that builds a DefaultAnalyticsEvent. onTrackEvent lets the parent
 * handle an event first, then converts and sends any event that implements that interface. The
 * ModuleTrackingType enum maps numeric event ids to an action name and a view group, and every
 * converter uses it for the ACTION and VIEW_NAME properties. Each subclass then adds category,
 * label and extra properties taken from the references it carries.
 */
package com.ralvavan.afdptemplatemodule.tracking;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent.AnalyticsPropertyKeys;
import com.ralvavan.dp.connection.model.SourceInfo;
import com.ralvavan.storekit.entity.interfaces.StoreElementCardInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementGridInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementListInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementPagerInterface;
import com.ralvavan.storekit.tracking.ISKTracking;
import com.ralvavan.storekit.tracking.SKTrackingImpl;
import com.ralvavan.utils.StringUtils;

public class ModuleTrackingImpl extends SKTrackingImpl {

    // Module Specific Event
    // Account events
    public static final int KS_ACCOUNT_LOGIN = 101;
    public static final int KS_ACCOUNT_LOGOUT = 102;
    public static final int KS_ACCOUNT_SKIP = 103;
    public static final int KS_SIGN_UP = 104;
    public static final int KS_SIGN_UP_SUCCESS = 105;

    public static final int GN_RESTORE = 106;
    public static final int GN_PUSH_SETTINGS = 107;

    // Library events
    public static final int KS_LIBRARY_TITLE_CLICK = 120;
    public static final int KS_LIBRARY_ISSUE_CLICK = 121;

    // Tracking Type helper
    public enum ModuleTrackingType {
        /**
         * Fallback for any id that no other constant declares, so lookups never return null.
         */
        unknown(-1),

        // Module Store Model / SM Elements Tracking Event
        sm_banner_click(StoreEvent.TYPE_SM_BANNER_CLICK),
        sm_listGrid_seeAll(StoreEvent.TYPE_SM_LIST_GRID_MORE),
        sm_nativeView_click(StoreEvent.TYPE_SM_NATIVEVIEW_CLICK),
        sm_spotlight_click(StoreEvent.TYPE_SM_SPOTLIGHT_CLICK),
        sm_featuredItem_click(StoreEvent.TYPE_SM_FEATURE_ITEM_CLICK),
        sm_listGrid_click(StoreEvent.TYPE_SM_LIST_GRID_ITEM_CLICK),
        sm_videoItem_plays(StoreEvent.TYPE_SM_VIDEO_START),
        gn_language_switch(StoreEvent.TYPE_SM_LANGUAGE_SWITCH),

        // Module Detail
        ks_purchase(StoreEvent.TYPE_ISSUE_PURCHASE),
        ks_purchase_success(StoreEvent.TYPE_ISSUE_PURCHASE_SUCCESS),
        ks_purchase_fail(StoreEvent.TYPE_ISSUE_PURCHASE_FAIL),
        ks_download(StoreEvent.TYPE_ISSUE_DOWNLOAD),
        ks_download_fail(StoreEvent.TYPE_ISSUE_DOWNLOAD_FAIL),
        ks_download_success(StoreEvent.TYPE_ISSUE_DOWNLOAD_SUCCESS),
        ks_download_cancel(StoreEvent.TYPE_ISSUE_DOWNLOAD_CANCEL),
        ks_read(StoreEvent.TYPE_ISSUE_READ),
        ks_Subscribe(StoreEvent.TYPE_TITLE_SUBSCRIBE),
        gn_searchIcon_Click(StoreEvent.TYPE_SEARCH_ICON_CLICK),
        ks_search_request(StoreEvent.TYPE_SEARCH_REQUEST),
        gn_searchResult_Click(StoreEvent.TYPE_SEARCH_RESULT_CLICK),
        ks_share(StoreEvent.TYPE_SHARE),

        // Account
        ks_account_login(KS_ACCOUNT_LOGIN),
        ks_account_logout(KS_ACCOUNT_LOGOUT),
        ks_account_skipLogin(KS_ACCOUNT_SKIP),

        ks_account_signup(KS_SIGN_UP),
        ks_accountSignup_Success(KS_SIGN_UP_SUCCESS),

        gn_restore(GN_RESTORE),
        gn_push_setting(GN_PUSH_SETTINGS),

        // Library
        ks_library_click(KS_LIBRARY_TITLE_CLICK),
        ks_historic_click(KS_LIBRARY_ISSUE_CLICK);


        /**
         * Event id compared against an event's getType() during lookup.
         */
        int _eventType;

        ModuleTrackingType(int eventType) {
            _eventType = eventType;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose id matches. An
         * unlisted id yields unknown instead of null, which lets every converter call name() and
         * getViewName() on the result without a null check.
         */
        public static ModuleTrackingType getTypeFromIdType(int eventType) {
            for (ModuleTrackingType type : ModuleTrackingType.values()) {
                if (type._eventType == eventType) {
                    return type;
                }
            }
            return unknown;
        }

        /**
         * The group comes from inclusive numeric ranges, so it depends on the ordering of the
         * StoreEvent constants. Store-model ids must lie between banner click and language switch,
         * and detail ids between issue purchase and title subscribe. Example:
         * KS_LIBRARY_ISSUE_CLICK (121) falls in 120..121 and gives "Library". An account id such
         * as 101 only reaches "General" if it lies outside both StoreEvent ranges.
         */
        public String getViewName() {
            if (_eventType >= StoreEvent.TYPE_SM_BANNER_CLICK && _eventType <= StoreEvent.TYPE_SM_LANGUAGE_SWITCH) {
                return "Store Model";
            } else if (_eventType >= StoreEvent.TYPE_ISSUE_PURCHASE && _eventType <= StoreEvent.TYPE_TITLE_SUBSCRIBE) {
                return "Detail Views";
            } else if (_eventType >= KS_LIBRARY_TITLE_CLICK && _eventType <= KS_LIBRARY_ISSUE_CLICK) {
                return "Library";
            }
            return "General";
        }
    }

    /**
     * Marks an event that can build its own analytics payload. onTrackEvent tests for it with
     * instanceof.
     */
    interface EventTrackingTransformInterface {
        DefaultAnalyticsEvent getAnalyticsDataFromEvent();
    }

    /**
     * Each factory returns the module subclass, so any event built through this tracker can be
     * converted. The subclasses are inner classes, which binds every event to this tracker
     * instance.
     */
    @Override
    public ISKTracking.VideoEvent createStoreVideoEvent() {
        return new ModuleVideoEvent();
    }

    @Override
    public ISKTracking.SMSearchEvent createSearchEvent() {
        return new ModuleSearchEvent();
    }

    @Override
    public ISKTracking.KioskElementEvent createKioskElementEvent() {
        return new ModuleKioskElementEvent();
    }

    @Override
    public ISKTracking.SEContainerEvent createSEContainerEvent() {
        return new ModuleSEContainerEvent();
    }

    @Override
    public ISKTracking.StoreModelEvent createStoreModelEvent() {
        return new ModuleStoreModelEvent();
    }

    @Override
    public ISKTracking.SMStoreElementEvent createSMStoreElementEvent() {
        return new ModuleStoreElementEvent();
    }

    @Override
    public ISKTracking.StoreEvent createStoreEvent() {
        return new ModuleStoreEvent();
    }

    @Override
    public void onTrackEvent(@NonNull ISKTracking.StoreEvent event) {
        // The parent's handling runs first, and the analytics send only happens after it returns
        // normally.
        super.onTrackEvent(event);

        // Events not created by these factories fail this check and get only the parent's
        // handling.
        if (event instanceof EventTrackingTransformInterface) {
            DefaultAnalyticsEvent analyticsEvent = ((EventTrackingTransformInterface) event).getAnalyticsDataFromEvent();
            // The controller is looked up through the application singleton on every event, so the
            // application and its controller factory must exist before anything is tracked.
            ModuleKioskApplication.getInstance().getKioskControllerFactory().getAnalyticsController().sendEvent(analyticsEvent);
        }

    }

    /**
     * Plain store event: it carries only ACTION and VIEW_NAME, with no category.
     */
    public class ModuleStoreEvent extends SKTrackingImpl.SKStoreEvent implements EventTrackingTransformInterface {

        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent() {
            ModuleTrackingType type = ModuleTrackingType.getTypeFromIdType(getType());

            return new DefaultAnalyticsEvent()
                    .putProperty(AnalyticsPropertyKeys.ACTION, type.name())
                    .putProperty(AnalyticsPropertyKeys.VIEW_NAME, type.getViewName());
        }
    }

    public class ModuleStoreElementEvent extends SKTrackingImpl.SKSMStoreElementEvent implements EventTrackingTransformInterface {

        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent() {
            ModuleTrackingType type = ModuleTrackingType.getTypeFromIdType(getType());

            return new DefaultAnalyticsEvent()
                    .putProperty(AnalyticsPropertyKeys.ACTION, type.name())
                    .putProperty(AnalyticsPropertyKeys.VIEW_NAME, type.getViewName())
                    .putProperty(AnalyticsPropertyKeys.CATEGORY, buildCategoryValue());
        }

        /**
         * A card element uses its label, or its id when the label is null or empty
         * (TextUtils.isEmpty). Any other element uses its reference. Example: a card labelled
         * "Top" gives "sm_Top", and a card with an empty label and id "42" gives "sm_42".
         */
        public String buildCategoryValue() {
            if (getElementRef() instanceof StoreElementCardInterface) {
                String cardLabel = "";
                if (TextUtils.isEmpty(((StoreElementCardInterface) getElementRef()).getLabel())) {
                    cardLabel = getElementRef().getId();
                } else
                    cardLabel = ((StoreElementCardInterface) getElementRef()).getLabel();

                return "sm_" + cardLabel;
            } else {
                // A null element also lands here, because instanceof is false for null. It then
                // gives "sm_" with nothing after the prefix.
                String ref = getElementRef() != null ? getElementRef().getReference() : "";
                return "sm_" + ref;
            }
        }
    }

    public class ModuleStoreModelEvent extends SKTrackingImpl.SKStoreModelEvent implements EventTrackingTransformInterface {

        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent() {
            ModuleTrackingType type = ModuleTrackingType.getTypeFromIdType(getType());

            // CATEGORY is the store model's display name, or an empty string when there is no
            // store model.
            DefaultAnalyticsEvent event = new DefaultAnalyticsEvent()
                    .putProperty(AnalyticsPropertyKeys.ACTION, type.name())
                    .putProperty(AnalyticsPropertyKeys.VIEW_NAME, type.getViewName())
                    .putProperty(AnalyticsPropertyKeys.CATEGORY, getStoreModelRef() != null ? getStoreModelRef().getDisplayName() : "");
            return putCustomDimensions(event);
        }

        /**
         * Only language-switch events that have a store model get the extra VALUE (the model's
         * getLocal()) and NAME (its display name). Every other event comes back unchanged.
         */
        public DefaultAnalyticsEvent putCustomDimensions(DefaultAnalyticsEvent event) {
            if (getType() == TYPE_SM_LANGUAGE_SWITCH
                    && getStoreModelRef() != null) {
                event.putProperty(AnalyticsPropertyKeys.VALUE, getStoreModelRef().getLocal());
                event.putProperty(AnalyticsPropertyKeys.NAME, getStoreModelRef().getDisplayName());
            }
            return event;

        }
    }

    public class ModuleSEContainerEvent extends SKTrackingImpl.SKSEContainerEvent implements EventTrackingTransformInterface {

        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent() {
            ModuleTrackingType type = ModuleTrackingType.getTypeFromIdType(getType());
            // LABEL is built by string concatenation, so a null item name is sent as "sm_null".
            return new DefaultAnalyticsEvent()
                    .putProperty(AnalyticsPropertyKeys.ACTION, type.name())
                    .putProperty(AnalyticsPropertyKeys.VIEW_NAME, type.getViewName())
                    .putProperty(AnalyticsPropertyKeys.CATEGORY, buildCategoryValue())
                    .putProperty(AnalyticsPropertyKeys.LABEL, "sm_" + getItemName());
        }

        /**
         * The checks run in a fixed order: pager first, then grid, then list. An element that
         * implements more than one of these interfaces takes the first branch that matches. Pagers
         * use their reference, while grids and lists use their label, or their id when the label
         * is empty. Any other element, including null, gives an empty string with no "sm_" prefix.
         */
        public String buildCategoryValue() {
            if (getElementRef() instanceof StoreElementPagerInterface) {
                return "sm_" + getElementRef().getReference();
            } else if (getElementRef() instanceof StoreElementGridInterface) {
                String elementGridLabel = "";
                if (TextUtils.isEmpty(((StoreElementGridInterface) getElementRef()).getLabel())) {
                    elementGridLabel = getElementRef().getId();
                } else
                    elementGridLabel = ((StoreElementGridInterface) getElementRef()).getLabel();
                return "sm_" + elementGridLabel;
            } else if (getElementRef() instanceof StoreElementListInterface) {
                String elementListLabel = "";
                if (TextUtils.isEmpty(((StoreElementListInterface) getElementRef()).getLabel())) {
                    elementListLabel = getElementRef().getId();
                } else
                    elementListLabel = ((StoreElementListInterface) getElementRef()).getLabel();
                return "sm_" + elementListLabel;
            }
            return "";
        }
    }

    public class ModuleKioskElementEvent extends SKTrackingImpl.SKKioskElementEvent implements EventTrackingTransformInterface {

        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent() {
            ModuleTrackingType type = ModuleTrackingType.getTypeFromIdType(getType());
            DefaultAnalyticsEvent event = new DefaultAnalyticsEvent()
                    .putProperty(AnalyticsPropertyKeys.ACTION, type.name())
                    .putProperty(AnalyticsPropertyKeys.VIEW_NAME, type.getViewName())
                    .putProperty(AnalyticsPropertyKeys.CATEGORY, buildCategoryValue())
                    .putProperty(AnalyticsPropertyKeys.LABEL,buildLabelValue());

            return putCustomDimensions(event);
        }

        /**
         * Builds a letter code followed by names. Traced: with title "T" and issue "I" the result
         * is "ti_T_I". With only a title it is "tt_T". With only an issue it is "ism__I". With
         * neither it is "tsm_".
         */
        public String buildCategoryValue() {
            String categoryValue = "";
            String titleSource = "sm_";
            if (getTitleRef() != null) {
                categoryValue = categoryValue + "t";
                // Plain assignment, so when a title exists the initial "sm_" value of titleSource
                // is discarded.
                titleSource = "_" + getTitleRef().getName();
            }
            if (getIssueRef() != null) {
                categoryValue = categoryValue + "i";
                titleSource += "_" + getIssueRef().getName();
            } else
                categoryValue = categoryValue + "t";

            categoryValue += titleSource;

            return categoryValue;
        }

        /**
         * Takes the card label if the element is a card, otherwise the store model's display name,
         * otherwise "detailView". Any empty or null result, such as a card with no label, becomes
         * "spotlight".
         */
        public String buildLabelValue() {
            String labelValue;
            if (getElementRef() instanceof StoreElementCardInterface) {
                labelValue = ((StoreElementCardInterface) getElementRef()).getLabel();
            } else if (getStoreModelRef() != null) {
                labelValue = getStoreModelRef().getDisplayName();
            } else
                labelValue = "detailView";

            if (TextUtils.isEmpty(labelValue)) {
                labelValue = "spotlight";
            }

            return labelValue;
        }

        /**
         * Extra properties depend on which references are present. VALUE is written from the
         * source and again for purchases. STAT_IDENTIFIER comes from the store model, or is
         * "outOfStoreModel" for a purchase without one. NAME is written for purchases and for
         * shares.
         */
        public DefaultAnalyticsEvent putCustomDimensions(DefaultAnalyticsEvent event) {
            if (getSourceRef() != null) {
                // A CONTENT source is reported as "fullIssue", and any other source type as
                // "preview".
                event.putProperty(AnalyticsPropertyKeys.VALUE, getSourceRef().getType() == SourceInfo.SourceType.CONTENT ? "fullIssue" : "preview");
            }

            if (getStoreModelRef() != null) {
                event.putProperty(AnalyticsPropertyKeys.STAT_IDENTIFIER, getStoreModelRef().getDisplayName());
            }

            // The three purchase types read getSkuRef() without a null check, so these events must
            // carry a SKU.
            if (getType() == TYPE_ISSUE_PURCHASE || getType() == TYPE_ISSUE_PURCHASE_FAIL || getType() == TYPE_ISSUE_PURCHASE_SUCCESS) {
                event.putProperty(AnalyticsPropertyKeys.SKU, getSkuRef().getProductId());
                // An empty price is sent as "0". Otherwise the price goes through
                // StringUtils.trimNonDigit, and the same string is used for both SKU_PRICE and
                // VALUE.
                event.putProperty(AnalyticsPropertyKeys.SKU_PRICE, TextUtils.isEmpty(getSkuRef().getPrice()) ? "0" : StringUtils.trimNonDigit(getSkuRef().getPrice()));
                event.putProperty(AnalyticsPropertyKeys.VALUE, TextUtils.isEmpty(getSkuRef().getPrice()) ? "0" : StringUtils.trimNonDigit(getSkuRef().getPrice()));
                // NAME separates a single-issue sale from a subscription purely by whether an
                // issue reference is set.
                event.putProperty(AnalyticsPropertyKeys.NAME, getIssueRef() != null ? "unit_sale" : "subscription");

                if (getStoreModelRef() == null) {
                    event.putProperty(AnalyticsPropertyKeys.STAT_IDENTIFIER, "outOfStoreModel");
                }
            }

            if (getIssueRef() != null) {
                event.putProperty(AnalyticsPropertyKeys.ISSUE, getIssueRef().getName());
            }

            if (getTitleRef() != null) {
                event.putProperty(AnalyticsPropertyKeys.TITLE, getTitleRef().getName());
            }

            if (getType() == TYPE_SHARE) {
                // Share events report their metadata string as NAME.
                event.putProperty(AnalyticsPropertyKeys.NAME, getMetadata());
            }

            return event;
        }
    }

    public class ModuleSearchEvent extends SKTrackingImpl.SKSearchEvent implements EventTrackingTransformInterface {

        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent() {
            ModuleTrackingType type = ModuleTrackingType.getTypeFromIdType(getType());

            // VALUE carries the search terms. The result count is turned into a string and put
            // under the literal key "%played".
            return new DefaultAnalyticsEvent()
                    .putProperty(AnalyticsPropertyKeys.ACTION, type.name())
                    .putProperty(AnalyticsPropertyKeys.VIEW_NAME, type.getViewName())
                    .putProperty(AnalyticsPropertyKeys.VALUE, getTerms())
                    .putProperty("%played", "" + getResultCount());
        }
    }

    public class ModuleVideoEvent extends SKTrackingImpl.SKVideoEvent implements EventTrackingTransformInterface {

        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent() {
            ModuleTrackingType type = ModuleTrackingType.getTypeFromIdType(getType());
            // The video URL is parsed twice to get its last path segment. Example: a URL whose
            // path is /media/clip.mp4 gives CATEGORY "sm_clip.mp4" and NAME "clip.mp4", while
            // LABEL holds "sm_video_" followed by the full URL.
            return new DefaultAnalyticsEvent()
                    .putProperty(AnalyticsPropertyKeys.ACTION, type.name())
                    .putProperty(AnalyticsPropertyKeys.VIEW_NAME, type.getViewName())
                    .putProperty(AnalyticsPropertyKeys.CATEGORY, "sm_" + Uri.parse(getVideoUrl()).getLastPathSegment())
                    .putProperty(AnalyticsPropertyKeys.LABEL, "sm_video_" + getVideoUrl())
                    .putProperty(AnalyticsPropertyKeys.NAME, Uri.parse(getVideoUrl()).getLastPathSegment());
        }
    }

}
