/*
 * Posts reader events on the running app's event bus and checks which Localytics tagEvent calls
 * result. It then calls the tracking class's transformers directly, to pin down how each event
 * kind chooses its action, label, value, stat identifier and URL. The tracking field is a separate
 * ReaderTrackingImplementation, used only for those direct calls; the bus test goes through what
 * the app has set up. All events share one issue and one page location, so their category, title,
 * issue and label parts repeat across the expected strings.
 */
package com.ralvavan.afdptemplatemodule.tracking;

import android.graphics.RectF;

import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.dp.reader.model.actions.AveActionDescription;
import com.ralvavan.dp.reader.model.actions.AveActionGoToWeb;
import com.ralvavan.dp.reader.model.layoutelements.*;
import com.ralvavan.dp.reader.sdk.EventBusService;
import com.ralvavan.dp.reader.sdk.EventBusService.*;
import com.ralvavan.dp.reader.sdk.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Reader events posted on the running app's bus, as the reader posts them, and the rules that turn
 * them into analytics events.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ReaderTrackingTest {

    /**
     * Shared by every event. It yields category ti_Mag_No3, title=Mag and issue=No3 in the tagged
     * events.
     */
    private static final ReaderIssue ISSUE = new ReaderIssue("Mag", "No3");
    /**
     * Page location (1, 2), which appears in labels as article_1/page_2.
     */
    private static final Location PAGE = new Location.PagePositionLocation(1, 2);
    /**
     * Not posted to or read from the bus. It only supplies transformers for the direct checks.
     */
    private final ReaderTrackingImplementation tracking = new ReaderTrackingImplementation();

    /**
     * Keeps, in log order, only the tagEvent( calls logged under the Localytics tag.
     */
    private static List<String> tagEvents() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics")) {
            if (item.msg.startsWith("tagEvent(")) sent.add(item.msg);
        }
        return sent;
    }

    /**
     * Picks the transformer for the event and lets it build the analytics data. This would throw
     * NullPointerException for an event no transformer handles, so it is only used with known
     * event kinds.
     */
    private DefaultAnalyticsEvent data(ReaderEvent event) {
        return tracking.getTransformer(event).getAnalyticsDataFromEvent(event);
    }

    private String action(ReaderEvent event) {
        return data(event).getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION);
    }

    private String stat(ReaderEvent event) {
        return data(event).getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.STAT_IDENTIFIER);
    }

    @Test
    public void readerEventsOnTheAppBusReachLocalytics() {
        EventBusService bus = ModuleKioskApplication.getInstance().getEventBusService();
        // Switching to location (3, 7) is reported as a page read, labelled article_3/page_7, with
        // the current orientation as its value.
        bus.post(new LocationSwitchedEvent(0, ISSUE, PAGE, new Location.PagePositionLocation(3, 7)));
        // Code 1062 with position 0.5 is reported as %played=50.0. The code 1061 event after it
        // produces no tagEvent, so the next action in the list is the link.
        bus.post(new LEMediaEvent(1062, ISSUE, PAGE, new LEVideoDescription("v1", "vid", new FileSource("media/v.mp4")), 0.5f));
        bus.post(new LEMediaEvent(1061, ISSUE, PAGE, new LEVideoDescription("v1", "vid", new FileSource("media/v.mp4")), 0.1f));
        bus.post(new AveActionEvent(0, ISSUE, PAGE, new AveActionGoToWeb("goToWeb", "link1", "http://example.com/a"), null));
        // Code 1012 adds and code 1013 removes; annotation kind 4 is a bookmark and kind 5 a note.
        bus.post(new AnnotationEvent(1012, ISSUE, PAGE, 4));
        bus.post(new AnnotationEvent(1013, ISSUE, PAGE, 5));
        // A toggled event with true adds, here a note.
        bus.post(new AnnotationToggledEvent(1011, ISSUE, PAGE, 5, true));
        // The clipping rectangle is reported as the value [0.1,0.2][0.5,0.6].
        bus.post(new ClippingCreatedEvent(0, ISSUE, PAGE, new RectF(0.1f, 0.2f, 0.5f, 0.6f)));
        bus.post(new SearchedEvent(0, ISSUE, PAGE, "moon"));
        // Feature state 2 maps to rd_showPageMatrix. Below, menu item 1001 maps to rd_goToSummary
        // and item 3 to rd_showHelp.
        bus.post(new FeatureStateChangedEvent(0, ISSUE, PAGE, 2));
        bus.post(new MenuItemClickedEvent(0, ISSUE, PAGE, 1001));
        bus.post(new MenuItemClickedEvent(0, ISSUE, PAGE, 3));
        bus.post(new LEFullscreenedEvent(0, ISSUE, PAGE, new LEImageDescription("i1", "img")));
        bus.post(new LEFullscreenedEvent(0, ISSUE, PAGE, new LEImageCollectionDescription("s1", "show")));

        List<String> sent = tagEvents();
        List<String> actions = new ArrayList<>();
        // Each message starts with the nine characters "tagEvent(", so the action runs from index
        // 9 up to the first comma.
        for (String msg : sent) actions.add(msg.substring(9, msg.indexOf(',')));
        // Fourteen events were posted and thirteen are tagged; the missing one is the code 1061
        // media event.
        assertEquals(Arrays.asList("rd_pageRead", "rd_watchVideo", "rd_clickOnLink", "rd_addBookmark", "rd_removeNote",
                "rd_addNote", "rd_addClipping", "rd_contentSearch", "rd_showPageMatrix", "rd_goToSummary", "rd_showHelp",
                "rd_imageFullscreen", "rd_slideShowFullscreen"), actions);
        assertEquals("tagEvent(rd_pageRead, {category=ti_Mag_No3, issue=No3, label=article_3/page_7, title=Mag, value=portrait})", sent.get(0));
        // The stat identifier is the element's tag, vid, and the URL is its file path.
        assertEquals("tagEvent(rd_watchVideo, {%played=50.0, category=ti_Mag_No3, issue=No3, label=article_1/page_2, "
                + "stat_identifier=vid, title=Mag, url=media/v.mp4})", sent.get(1));
        assertTrue(sent.get(2), sent.get(2).contains("stat_identifier=link1, title=Mag, url=http://example.com/a}"));
        assertTrue(sent.get(6), sent.get(6).contains("value=[0.1,0.2][0.5,0.6]"));
        assertTrue(sent.get(7), sent.get(7).contains("value=moon"));
        assertTrue(sent.get(12), sent.get(12).contains("stat_identifier=show"));
    }

    @Test
    public void transformerChoiceAndUnnamedCodes() {
        assertTrue(tracking.getTransformer(new AnnotationToggledEvent(1011, ISSUE, PAGE, 4, true))
                instanceof ReaderTrackingImplementation.AnnotationEventTransformer);
        // an event no transformer knows is dropped before analytics
        ReaderEvent plain = new ReaderEvent(0, ISSUE, PAGE);
        assertNull(tracking.getTransformer(plain));
        ModuleKioskApplication.getInstance().getEventBusService().post(plain);
        assertTrue(tagEvents().isEmpty());

        // Feature state 1 and menu item 7 have no named action and give an empty string. A plain
        // action description gives the generic rd_action.
        assertEquals("", action(new FeatureStateChangedEvent(0, ISSUE, PAGE, 1)));
        assertEquals("", action(new MenuItemClickedEvent(0, ISSUE, PAGE, 7)));
        assertEquals("rd_action", action(new AveActionEvent(0, ISSUE, PAGE, new AveActionDescription("play", "t"), null)));
        // a location that is not a page gives an empty label; landscape is reported as such
        RuntimeEnvironment.setQualifiers("+land");
        DefaultAnalyticsEvent page = data(new LocationSwitchedEvent(0, ISSUE, PAGE, new Location()));
        assertEquals("", page.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.LABEL));
        assertEquals("landscape", page.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.VALUE));
    }

    @Test
    public void annotationPairsGiveBookmarkAndNoteActions() {
        // Each pair is {annotation kind, event code}. Kind 6, or code 1010, matches no rule and
        // gives an empty action.
        int[][] pairs = {{4, 1012}, {5, 1012}, {4, 1013}, {5, 1013}, {6, 1012}, {4, 1010}};
        String[] expected = {"rd_addBookmark", "rd_addNote", "rd_removeBookmark", "rd_removeNote", "", ""};
        for (int i = 0; i < pairs.length; i++) {
            assertEquals(expected[i], action(new AnnotationEvent(pairs[i][1], ISSUE, PAGE, pairs[i][0])));
        }
        // For toggled events the code is always 1011, and the boolean decides between add and
        // remove.
        assertEquals("rd_addBookmark", action(new AnnotationToggledEvent(1011, ISSUE, PAGE, 4, true)));
        assertEquals("rd_removeBookmark", action(new AnnotationToggledEvent(1011, ISSUE, PAGE, 4, false)));
        assertEquals("rd_addNote", action(new AnnotationToggledEvent(1011, ISSUE, PAGE, 5, true)));
        assertEquals("rd_removeNote", action(new AnnotationToggledEvent(1011, ISSUE, PAGE, 5, false)));
        assertEquals("", action(new AnnotationToggledEvent(1011, ISSUE, PAGE, 6, true)));
    }

    @Test
    public void statTagIsPreferredOverTheId() {
        // When the tag is empty or null, the element id is used instead. With no element at all,
        // no stat identifier is set.
        assertEquals("v1", stat(new LEMediaEvent(1062, ISSUE, PAGE, new LEVideoDescription("v1", "", new FileSource("v.mp4")), 1f)));
        assertEquals("i1", stat(new LEFullscreenedEvent(0, ISSUE, PAGE, new LEImageDescription("i1", null))));
        assertNull(stat(new LEFullscreenedEvent(0, ISSUE, PAGE, null)));
        // a link on a tracked element: the element's tag wins and the action's name is sent
        DefaultAnalyticsEvent link = data(new AveActionEvent(0, ISSUE, PAGE,
                new AveActionGoToWeb("goToWeb", "link1", "http://example.com"), new LEImageDescription("i1", "img")));
        assertEquals("img", link.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.STAT_IDENTIFIER));
        assertEquals("goToWeb", link.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.NAME));
        assertEquals("http://example.com", link.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.URL));
    }

    @Test
    public void mediaActionsByElement() {
        // A sound plays as rd_listenAudio with its file as the URL, and karaoke as
        // rd_playReadAloud with no URL. An image, or no element, gives an empty action, and code
        // 1061 gives no data at all.
        DefaultAnalyticsEvent sound = data(new LEMediaEvent(1062, ISSUE, PAGE, new LESoundDescription("s1", "snd", new FileSource("a/s.mp3")), 0.5f));
        assertEquals("rd_listenAudio", sound.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION));
        assertEquals("a/s.mp3", sound.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.URL));
        DefaultAnalyticsEvent karaoke = data(new LEMediaEvent(1062, ISSUE, PAGE, new LEKaraokeDescription("k1", "kar"), 0.5f));
        assertEquals("rd_playReadAloud", karaoke.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION));
        assertNull(karaoke.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.URL));
        assertEquals("", action(new LEMediaEvent(1062, ISSUE, PAGE, new LEImageDescription("i1", "img"), 0.5f)));
        assertEquals("", action(new LEMediaEvent(1062, ISSUE, PAGE, null, 0.5f)));
        assertNull(data(new LEMediaEvent(1061, ISSUE, PAGE, new LESoundDescription("s1", "snd", new FileSource("s.mp3")), 0.5f)));
    }
}
