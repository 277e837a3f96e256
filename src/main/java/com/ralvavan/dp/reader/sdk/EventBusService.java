/*
 * Lets the reader broadcast what the user does in an issue. Callers register BusListener instances
 * and then post ReaderEvent objects. Post calls onBusEvent on each listener registered at that
 * moment, in registration order, on the posting thread. Every event carries an int type code, the
 * ReaderIssue (title name and issue name) and a Location. Subclasses add the detail each kind of
 * action needs, such as the layout element, a progress value, search terms or a second location.
 */
package com.ralvavan.dp.reader.sdk;

import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.ralvavan.dp.reader.model.actions.AveActionDescription;
import com.ralvavan.dp.reader.model.layoutelements.LEDescription;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reader's event bus: the reader posts what the user does in an issue, and every registered
 * listener hears it, on the thread that posts.
 */
public class EventBusService {

    public interface BusListener {
        void onBusEvent(@NonNull ReaderEvent readerEvent);
    }

    /**
     * Copy-on-write: each register copies the backing array, and each post iterates a snapshot. A
     * listener registered during a post, even from inside onBusEvent, does not hear the event
     * being posted, and no ConcurrentModificationException is raised. Registering the same
     * listener twice adds it twice, so it hears each event twice. Nothing here removes a listener.
     */
    protected final List<BusListener> _listeners = new CopyOnWriteArrayList<>();

    public void register(BusListener listener) {
        _listeners.add(listener);
    }

    /**
     * Listeners run one after another on the caller's thread. An exception thrown by one listener
     * leaves post, so the listeners after it don't hear that event.
     */
    public void post(@NonNull ReaderEvent readerEvent) {
        for (BusListener listener : _listeners) {
            listener.onBusEvent(readerEvent);
        }
    }

    /**
     * The issue open in the reader, by its title's name and its own name.
     */
    public static class ReaderIssue {
        protected String _titleName;
        protected String _issueName;

        public ReaderIssue(String titleName, String issueName) {
            _titleName = titleName;
            _issueName = issueName;
        }

        public String getTitleName() {
            return _titleName;
        }

        public String getIssueName() {
            return _issueName;
        }
    }

    /**
     * An event of the reader: its type code, the issue and the location where it happened.
     */
    public static class ReaderEvent {
        /**
         * _type is an int code shared by poster and listeners; the subclass, not this code,
         * carries the extra data. Nothing here checks that the two match.
         */
        protected int _type;
        protected ReaderIssue _issue;
        protected Location _location;

        public ReaderEvent(int type, ReaderIssue issue, Location location) {
            _type = type;
            _issue = issue;
            _location = location;
        }

        public int getType() {
            return _type;
        }

        public ReaderIssue getIssue() {
            return _issue;
        }

        public Location getLocation() {
            return _location;
        }
    }

    /**
     * A media element played; progress runs from 0 to 1.
     */
    public static class LEMediaEvent extends ReaderEvent {
        /**
         * Holds the played element's whole LEDescription, not just its id, so a listener can read
         * both getID and getStatTag.
         */
        protected LEDescription _leTrackingID;
        /**
         * A fraction of the media played: 0.5 means half. The constructor stores it without
         * checking the range.
         */
        protected float _progress;

        public LEMediaEvent(int type, ReaderIssue issue, Location location, LEDescription leTrackingID, float progress) {
            super(type, issue, location);
            _leTrackingID = leTrackingID;
            _progress = progress;
        }

        public LEDescription getLETrackingID() {
            return _leTrackingID;
        }

        public float getProgress() {
            return _progress;
        }
    }

    /**
     * An element's action ran.
     */
    public static class AveActionEvent extends ReaderEvent {
        protected AveActionDescription _aveActionDescription;
        protected LEDescription _leTrackingID;

        public AveActionEvent(int type, ReaderIssue issue, Location location, AveActionDescription aveActionDescription, LEDescription leTrackingID) {
            super(type, issue, location);
            _aveActionDescription = aveActionDescription;
            _leTrackingID = leTrackingID;
        }

        public AveActionDescription getAveActionDescription() {
            return _aveActionDescription;
        }

        public LEDescription getLETrackingID() {
            return _leTrackingID;
        }
    }

    /**
     * A clipping was cut from the page; the rect is relative to the page (0 to 1).
     */
    public static class ClippingCreatedEvent extends ReaderEvent {
        /**
         * Fractions of the page's width and height. For example, left 0, top 0.5, right 1, bottom
         * 1 is the lower half of the page.
         */
        protected RectF _relativeRect;

        public ClippingCreatedEvent(int type, ReaderIssue issue, Location location, RectF relativeRect) {
            super(type, issue, location);
            _relativeRect = relativeRect;
        }

        public RectF getRelativeRect() {
            return _relativeRect;
        }
    }

    /**
     * An issue search was run; _searchTerms holds the terms as the poster passed them.
     */
    public static class SearchedEvent extends ReaderEvent {
        protected String _searchTerms;

        public SearchedEvent(int type, ReaderIssue issue, Location location, String searchTerms) {
            super(type, issue, location);
            _searchTerms = searchTerms;
        }

        public String getSearchTerms() {
            return _searchTerms;
        }
    }

    /**
     * A reader UI feature changed state; _uiFeatureCode names the feature as an int code.
     */
    public static class FeatureStateChangedEvent extends ReaderEvent {
        protected int _uiFeatureCode;

        public FeatureStateChangedEvent(int type, ReaderIssue issue, Location location, int uiFeatureCode) {
            super(type, issue, location);
            _uiFeatureCode = uiFeatureCode;
        }

        public int getUIFeatureCode() {
            return _uiFeatureCode;
        }
    }

    /**
     * A reader menu item was clicked; _menuItemType is its int code.
     */
    public static class MenuItemClickedEvent extends ReaderEvent {
        protected int _menuItemType;

        public MenuItemClickedEvent(int type, ReaderIssue issue, Location location, int menuItemType) {
            super(type, issue, location);
            _menuItemType = menuItemType;
        }

        public int getMenuItemType() {
            return _menuItemType;
        }
    }

    /**
     * An annotation (bookmark, note) was added or removed.
     */
    public static class AnnotationEvent extends ReaderEvent {
        /**
         * _annotationType is an int code for the kind of annotation, such as bookmark or note.
         */
        protected int _annotationType;

        public AnnotationEvent(int type, ReaderIssue issue, Location location, int annotationType) {
            super(type, issue, location);
            _annotationType = annotationType;
        }

        public int getAnnotationType() {
            return _annotationType;
        }
    }

    /**
     * An annotation was toggled: it shows now when visible, else it is gone.
     */
    public static class AnnotationToggledEvent extends AnnotationEvent {
        /**
         * This is also an AnnotationEvent, so a listener testing instanceof AnnotationEvent
         * catches both kinds. Test this subclass first to tell them apart.
         */
        protected boolean _visible;

        public AnnotationToggledEvent(int type, ReaderIssue issue, Location location, int annotationType, boolean visible) {
            super(type, issue, location, annotationType);
            _visible = visible;
        }

        public boolean isVisible() {
            return _visible;
        }
    }

    /**
     * The reader moved from the event's location to a new one.
     */
    public static class LocationSwitchedEvent extends ReaderEvent {
        /**
         * The inherited location is where the reader was and _newLocation is where it went. With
         * PagePositionLocation, both give a section and a page.
         */
        protected Location _newLocation;

        public LocationSwitchedEvent(int type, ReaderIssue issue, Location location, Location newLocation) {
            super(type, issue, location);
            _newLocation = newLocation;
        }

        public Location getNewLocation() {
            return _newLocation;
        }
    }

    /**
     * An element was shown full screen.
     */
    public static class LEFullscreenedEvent extends ReaderEvent {
        /**
         * Holds the element's whole LEDescription, as LEMediaEvent and AveActionEvent do.
         */
        protected LEDescription _leTrackingID;

        public LEFullscreenedEvent(int type, ReaderIssue issue, Location location, LEDescription leTrackingID) {
            super(type, issue, location);
            _leTrackingID = leTrackingID;
        }

        public LEDescription getLETrackingID() {
            return _leTrackingID;
        }
    }
}
