/*
 * Turns reader bus events into analytics events and sends them to the application's analytics
 * controller. onBusEvent asks getTransformer for a transformer matching the event's runtime class,
 * lets it build a DefaultAnalyticsEvent, and passes that to sendEvent; events of classes with no
 * transformer are dropped. Every transformer extends a base that derives the category
 * "ti_<title>_<issue>" and a page label from the event. The transformers also share the pattern of
 * an action taken from a TrackingType constant name, title and issue, plus per-type extras such as
 * URL, stat identifier or value. No transformer holds state, and a fresh one is created for each
 * event.
 */
package com.ralvavan.afdptemplatemodule.tracking;

import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.dp.reader.model.actions.AveActionGoToWeb;
import com.ralvavan.dp.reader.model.layoutelements.LEImageCollectionDescription;
import com.ralvavan.dp.reader.model.layoutelements.LEImageDescription;
import com.ralvavan.dp.reader.model.layoutelements.LEKaraokeDescription;
import com.ralvavan.dp.reader.model.layoutelements.LESoundDescription;
import com.ralvavan.dp.reader.model.layoutelements.LEVideoDescription;
import com.ralvavan.dp.reader.sdk.EventBusService;
import com.ralvavan.dp.reader.sdk.Location;
import com.ralvavan.storekit.StoreKitApplication;

/**
 * Registered as a bus listener; it keeps no fields, so all work happens per call in onBusEvent.
 */
public class ReaderTrackingImplementation implements EventBusService.BusListener {

    /**
     * Picks the transformer by testing the event's class in a fixed order, so the first matching
     * branch wins if one event class extends another. Each call allocates a new inner-class
     * instance. The type each branch returns must match the generic parameter of that transformer,
     * because onBusEvent calls it through the raw interface type and a mismatch would surface as a
     * ClassCastException inside the transformer. Returns null for any other event class.
     */
    public EventTrackingTransformInterface getTransformer(EventBusService.ReaderEvent readerEvent) {
        if (readerEvent instanceof EventBusService.LEMediaEvent) {
            return new MediaEventTransformer();
        } else if (readerEvent instanceof EventBusService.AveActionEvent) {
            return new AveActionEventTransformer();
        } else if (readerEvent instanceof EventBusService.ClippingCreatedEvent) {
            return new ClippingEventTransformer();
        } else if (readerEvent instanceof EventBusService.SearchedEvent) {
            return new SearchEventTransformer();
        } else if (readerEvent instanceof EventBusService.FeatureStateChangedEvent) {
            return new FeatureEventTransformer();
        } else if (readerEvent instanceof EventBusService.MenuItemClickedEvent) {
            return new MenuItemEventTransformer();
        } else if (readerEvent instanceof EventBusService.AnnotationEvent) {
            return new AnnotationEventTransformer();
        } else if (readerEvent instanceof EventBusService.LocationSwitchedEvent) {
            return new LocationEventTransformer();
        } else if (readerEvent instanceof EventBusService.LEFullscreenedEvent) {
            return new FullscreenedEventTransformer();
        }
        return null;
    }

    @Override
    public void onBusEvent(@NonNull EventBusService.ReaderEvent readerEvent) {
        // A null transformer means the event class is not tracked, and nothing is sent.
        EventTrackingTransformInterface transformInterface = getTransformer(readerEvent);
        if (transformInterface != null) {
            // Reaches the analytics controller through the application singleton, so
            // ModuleKioskApplication must already be initialised when bus events arrive. Whatever
            // the transformer returns is forwarded as is.
            ModuleKioskApplication.getInstance().getKioskControllerFactory().getAnalyticsController().sendEvent(transformInterface.getAnalyticsDataFromEvent(readerEvent));
        }
    }

    /**
     * Generic so each transformer's method takes its own event subtype; callers holding the raw
     * type get unchecked calls.
     */
    interface EventTrackingTransformInterface<T extends EventBusService.ReaderEvent> {
        DefaultAnalyticsEvent getAnalyticsDataFromEvent(T event);
    }

    /**
     * Shared helpers for every transformer; both read only from the event passed in. buildCategory
     * needs a non-null issue.
     */
    public abstract class AbsEventTrackingTransformer {
        public String buildCategory(EventBusService.ReaderEvent event) {
            // Example: title name "Daily" and issue name "42" give "ti_Daily_42".
            return "ti_" + event.getIssue().getTitleName() + "_" + event.getIssue().getIssueName();
        }

        public String buildLabel(EventBusService.ReaderEvent event) {
            String locationName = "";
            // Only page-position locations produce a label; any other location, or a null one,
            // leaves it empty. Example: section 3, page 7 gives "article_3/page_7".
            if (event.getLocation() instanceof Location.PagePositionLocation) {
                locationName = "article_" + ((Location.PagePositionLocation) event.getLocation()).getSection() + "/page_" + ((Location.PagePositionLocation) event.getLocation()).getPage();
            }
            return locationName;
        }
    }

    public class MediaEventTransformer extends AbsEventTrackingTransformer implements EventTrackingTransformInterface<EventBusService.LEMediaEvent> {
        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent(EventBusService.LEMediaEvent leMediaEvent) {
            // Stays null unless the media event carries type code 1062, so every other media event
            // type is returned as null.
            DefaultAnalyticsEvent event = null;
            if (leMediaEvent.getType() == 1062) {
                // The "%played" value is the progress times 100 turned into a float string; a
                // progress of 0.5 gives "50.0".
                event = new DefaultAnalyticsEvent()
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, getActionName(leMediaEvent))
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, buildCategory(leMediaEvent))
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, leMediaEvent.getIssue().getTitleName())
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, leMediaEvent.getIssue().getIssueName())
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL, buildLabel(leMediaEvent))
                        .putProperty("%played", "" + leMediaEvent.getProgress() * 100.0F);
                // Only media with a tracking element get a URL and stat identifier. Video and
                // sound elements both contribute their file source's relative path, while a
                // karaoke element gets none.
                if (leMediaEvent.getLETrackingID() != null) {
                    if (leMediaEvent.getLETrackingID() instanceof LEVideoDescription)
                        event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.URL, ((LEVideoDescription) leMediaEvent.getLETrackingID()).getFileSource().getRelativePath());
                    if (leMediaEvent.getLETrackingID() instanceof LESoundDescription)
                        event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.URL, ((LESoundDescription) leMediaEvent.getLETrackingID()).getFileSource().getRelativePath());

                    // TextUtils.isEmpty treats both null and "" as empty, so a missing stat tag
                    // falls back to the element's ID. The same choice recurs in the action and
                    // fullscreen transformers.
                    event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.STAT_IDENTIFIER, TextUtils.isEmpty(leMediaEvent.getLETrackingID().getStatTag()) ? leMediaEvent.getLETrackingID().getID() : leMediaEvent.getLETrackingID().getStatTag());
                }

            }
            return event;
        }

        /**
         * Maps the tracking element's class to an action name. A null element or any class other
         * than video, sound or karaoke yields an empty action string rather than a TrackingType
         * name.
         */
        public String getActionName(EventBusService.LEMediaEvent leMediaEvent) {
            if (leMediaEvent.getLETrackingID() != null) {
                if (leMediaEvent.getLETrackingID() instanceof LEVideoDescription) {
                    return TrackingType.rd_watchVideo.name();
                } else if (leMediaEvent.getLETrackingID() instanceof LESoundDescription) {
                    return TrackingType.rd_listenAudio.name();
                } else if (leMediaEvent.getLETrackingID() instanceof LEKaraokeDescription) {
                    return TrackingType.rd_playReadAloud.name();
                }
            }
            return "";
        }
    }

    public class AveActionEventTransformer extends AbsEventTrackingTransformer implements EventTrackingTransformInterface<EventBusService.AveActionEvent> {
        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent(EventBusService.AveActionEvent aveActionEvent) {
            // Built for every action event, without the type-code filter used for media events.
            DefaultAnalyticsEvent event = new DefaultAnalyticsEvent()
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, getActionName(aveActionEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, buildCategory(aveActionEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, aveActionEvent.getIssue().getTitleName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, aveActionEvent.getIssue().getIssueName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL, buildLabel(aveActionEvent));

            // Go-to-web actions add their stat tag and target URL.
            if (aveActionEvent.getAveActionDescription() instanceof AveActionGoToWeb) {
                event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.STAT_IDENTIFIER, aveActionEvent.getAveActionDescription().getStatTag());
                event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.URL, ((AveActionGoToWeb) aveActionEvent.getAveActionDescription()).getUrl());
            }
            // Runs after the go-to-web block, so when both apply STAT_IDENTIFIER is put a second
            // time, this time with the element's stat tag or ID. The NAME line also requires the
            // action description to be non-null.
            if (aveActionEvent.getLETrackingID() != null) {
                event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.STAT_IDENTIFIER, TextUtils.isEmpty(aveActionEvent.getLETrackingID().getStatTag()) ? aveActionEvent.getLETrackingID().getID() : aveActionEvent.getLETrackingID().getStatTag());
                event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.NAME, aveActionEvent.getAveActionDescription().getActionName());
            }
            return event;
        }

        /**
         * Go-to-web actions become rd_clickOnLink; every other description, including null, falls
         * back to rd_action.
         */
        public String getActionName(EventBusService.AveActionEvent aveActionEvent) {
            if (aveActionEvent.getAveActionDescription() instanceof AveActionGoToWeb) {
                return TrackingType.rd_clickOnLink.name();
            }
            return TrackingType.rd_action.name();
        }
    }

    public class ClippingEventTransformer extends AbsEventTrackingTransformer implements EventTrackingTransformInterface<EventBusService.ClippingCreatedEvent> {
        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent(EventBusService.ClippingCreatedEvent clippingCreatedEvent) {
            // The only clipping-specific data is the value, which is the short string form of the
            // clipping's relative rectangle. That call requires getRelativeRect to be non-null.
            return new DefaultAnalyticsEvent()
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, TrackingType.rd_addClipping.name())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, buildCategory(clippingCreatedEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, clippingCreatedEvent.getIssue().getTitleName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, clippingCreatedEvent.getIssue().getIssueName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL, buildLabel(clippingCreatedEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.VALUE, clippingCreatedEvent.getRelativeRect().toShortString());
        }
    }

    public class SearchEventTransformer extends AbsEventTrackingTransformer implements EventTrackingTransformInterface<EventBusService.SearchedEvent> {
        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent(EventBusService.SearchedEvent searchedEvent) {
            // Sends the search terms unchanged as the value, with the shared category and label.
            return new DefaultAnalyticsEvent()
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, TrackingType.rd_contentSearch.name())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, buildCategory(searchedEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, searchedEvent.getIssue().getTitleName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, searchedEvent.getIssue().getIssueName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL, buildLabel(searchedEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.VALUE, searchedEvent.getSearchTerms());
        }
    }

    public class FeatureEventTransformer extends AbsEventTrackingTransformer implements EventTrackingTransformInterface<EventBusService.FeatureStateChangedEvent> {
        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent(EventBusService.FeatureStateChangedEvent featureEvent) {
            // Always builds an event, even when getActionName finds no mapping, so unmapped
            // feature changes are sent with an empty action.
            return new DefaultAnalyticsEvent()
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, getActionName(featureEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, buildCategory(featureEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, featureEvent.getIssue().getTitleName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, featureEvent.getIssue().getIssueName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL, buildLabel(featureEvent));
        }

        public String getActionName(EventBusService.FeatureStateChangedEvent event) {
            // Only feature code 2 has a mapped action; every other code returns "".
            if (event.getUIFeatureCode() == 2) {
                return TrackingType.rd_showPageMatrix.name();
            }
            return "";
        }
    }

    public class MenuItemEventTransformer extends AbsEventTrackingTransformer implements EventTrackingTransformInterface<EventBusService.MenuItemClickedEvent> {
        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent(EventBusService.MenuItemClickedEvent menuItemEvent) {
            // As with feature events, an unmapped menu item still produces an event, with an empty
            // action.
            return new DefaultAnalyticsEvent()
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, getActionName(menuItemEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, buildCategory(menuItemEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, menuItemEvent.getIssue().getTitleName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, menuItemEvent.getIssue().getIssueName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL, buildLabel(menuItemEvent));
        }

        public String getActionName(EventBusService.MenuItemClickedEvent event) {
            // Menu item type 1001 maps to rd_goToSummary and 3 to rd_showHelp; any other type
            // gives "".
            if (event.getMenuItemType() == 1001) {
                return TrackingType.rd_goToSummary.name();
            } else if (event.getMenuItemType() == 3) {
                return TrackingType.rd_showHelp.name();
            }
            return "";
        }
    }

    public class AnnotationEventTransformer extends AbsEventTrackingTransformer implements EventTrackingTransformInterface<EventBusService.AnnotationEvent> {
        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent(EventBusService.AnnotationEvent annotationEvent) {
            // Builds an event for every annotation event; the action may be empty when
            // getActionName matches nothing.
            return new DefaultAnalyticsEvent()
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, getActionName(annotationEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, buildCategory(annotationEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, annotationEvent.getIssue().getTitleName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, annotationEvent.getIssue().getIssueName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL, buildLabel(annotationEvent));
        }

        public String getActionName(EventBusService.AnnotationEvent event) {
            String actionName = "";
            // Annotation type 4 yields bookmark actions and 5 yields note actions. Event type 1012
            // picks the add form and 1013 picks the remove form. Example: annotation type 5 with
            // event type 1013 gives rd_removeNote.
            if (event.getAnnotationType() == 4 && event.getType() == 1012) {
                actionName = TrackingType.rd_addBookmark.name();
            } else if (event.getAnnotationType() == 5 && event.getType() == 1012) {
                actionName = TrackingType.rd_addNote.name();
            } else if (event.getAnnotationType() == 4 && event.getType() == 1013) {
                actionName = TrackingType.rd_removeBookmark.name();
            } else if (event.getAnnotationType() == 5 && event.getType() == 1013) {
                actionName = TrackingType.rd_removeNote.name();
            } else if (event.getType() == 1011) {
                if (event.getAnnotationType() == 4) {
                    actionName = ((EventBusService.AnnotationToggledEvent) event).isVisible() ? TrackingType.rd_addBookmark.name() : TrackingType.rd_removeBookmark.name();
                } else if (event.getAnnotationType() == 5) {
                    actionName = ((EventBusService.AnnotationToggledEvent) event).isVisible() ? TrackingType.rd_addNote.name() : TrackingType.rd_removeNote.name();
                }
            }
            return actionName;
        }
    }

    public class LocationEventTransformer extends AbsEventTrackingTransformer implements EventTrackingTransformInterface<EventBusService.LocationSwitchedEvent> {
        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent(EventBusService.LocationSwitchedEvent locationSwitchedEvent) {
            // Builds the category inline with the same "ti_<title>_<issue>" format as
            // buildCategory. The buildLabel call resolves to this class's overload, because its
            // parameter type is more specific than the base method's.
            return new DefaultAnalyticsEvent()
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, TrackingType.rd_pageRead.name())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, "ti_" + locationSwitchedEvent.getIssue().getTitleName() + "_" + locationSwitchedEvent.getIssue().getIssueName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, locationSwitchedEvent.getIssue().getTitleName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, locationSwitchedEvent.getIssue().getIssueName())

                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.VALUE, buildValue())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL, buildLabel(locationSwitchedEvent));
        }

        public String buildValue() {
            // Reads the current orientation from the StoreKitApplication resources at send time,
            // not at event time. Any value other than landscape, including undefined, reports
            // "portrait".
            return (StoreKitApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? "landscape" : "portrait";
        }

        /**
         * Overloads rather than overrides the base buildLabel, and uses the new location instead
         * of the event's current location. Example: a new page position in section 2, page 5 gives
         * "article_2/page_5"; a non-page location gives "".
         */
        public String buildLabel(EventBusService.LocationSwitchedEvent locationSwitchedEvent) {
            String locationName = "";
            if (locationSwitchedEvent.getNewLocation() instanceof Location.PagePositionLocation) {
                locationName = "article_" + ((Location.PagePositionLocation) locationSwitchedEvent.getNewLocation()).getSection() + "/page_" + ((Location.PagePositionLocation) locationSwitchedEvent.getNewLocation()).getPage();
            }
            return locationName;
        }
    }

    public class FullscreenedEventTransformer extends AbsEventTrackingTransformer implements EventTrackingTransformInterface<EventBusService.LEFullscreenedEvent> {
        @Override
        public DefaultAnalyticsEvent getAnalyticsDataFromEvent(EventBusService.LEFullscreenedEvent fullscreenedEvent) {
            // The shared fields are always set, and the stat identifier is added only when a
            // tracking element exists.
            DefaultAnalyticsEvent event = new DefaultAnalyticsEvent()
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, getActionName(fullscreenedEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.CATEGORY, buildCategory(fullscreenedEvent))
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.TITLE, fullscreenedEvent.getIssue().getTitleName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ISSUE, fullscreenedEvent.getIssue().getIssueName())
                    .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL, buildLabel(fullscreenedEvent));

            // Uses the same stat-tag-or-ID fallback as the media transformer.
            if (fullscreenedEvent.getLETrackingID() != null) {
                event.putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.STAT_IDENTIFIER, TextUtils.isEmpty(fullscreenedEvent.getLETrackingID().getStatTag()) ? fullscreenedEvent.getLETrackingID().getID() : fullscreenedEvent.getLETrackingID().getStatTag());
            }

            return event;
        }

        /**
         * Single images map to rd_imageFullscreen and image collections to rd_slideShowFullscreen.
         * Any other element, or none, gives "".
         */
        public String getActionName(EventBusService.LEFullscreenedEvent fullscreenedEvent) {
            if (fullscreenedEvent.getLETrackingID() != null) {
                if (fullscreenedEvent.getLETrackingID() instanceof LEImageDescription) {
                    return TrackingType.rd_imageFullscreen.name();
                } else if (fullscreenedEvent.getLETrackingID() instanceof LEImageCollectionDescription) {
                    return TrackingType.rd_slideShowFullscreen.name();
                }
            }
            return "";
        }
    }

    /**
     * Constant names are sent verbatim as action strings through name(), so renaming a constant
     * changes the emitted analytics action.
     */
    public enum TrackingType {
        unknown,
        rd_pageRead,
        rd_addNote,
        rd_addBookmark,
        rd_removeNote,
        rd_removeBookmark,
        rd_showHelp,
        rd_showPageMatrix,
        rd_goToSummary,
        rd_contentSearch,
        rd_addClipping,
        rd_clickOnLink,
        rd_action,
        rd_imageFullscreen,
        rd_slideShowFullscreen,
        rd_watchVideo,
        rd_listenAudio,
        rd_playReadAloud,
        rd_launchGuidedReading,
        rd_performQuiz,
        rd_submitQuizResult
    }

}
