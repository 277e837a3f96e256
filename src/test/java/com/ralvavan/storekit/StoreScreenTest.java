/*
 * Robolectric tests that launch KioskActivity on a 360dp-wide screen and drive the store's element
 * views found among the store recycler's children: the grid, the list, the spotlight cards and the
 * media banners. Each test clicks a header, cell or cover and reads the intent Robolectric
 * recorded in place of starting an activity. It then builds the see-all or detail activity from
 * that same intent and checks what it shows. Tracking is checked through events, which reads back
 * the lines the Localytics stub writes to the log under its tag. Loading runs off the test thread,
 * so each check waits in waitFor, which idles the main looper; StoreElementRulesTest reuses
 * waitFor and events.
 */
package com.ralvavan.storekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvavan.afdptemplatemodule.KioskActivity;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.activity.StoreKitDetailActivity;
import com.ralvavan.storekit.activity.StoreKitSeeAllActivity;
import com.ralvavan.storekit.entity.StoreElementCard;
import com.ralvavan.storekit.view.bannerview.generic.media.MediaBannerView;
import com.ralvavan.storekit.view.cardview.StoreElementSpotlightView;
import com.ralvavan.storekit.view.gridview.StoreElementGridView;
import com.ralvavan.storekit.view.listview.StoreElementListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store screen's jobs, each from the launched KioskActivity (tall, so every element shows). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp-xhdpi")
public class StoreScreenTest {

    /** Idles the main looper (background work between) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 300 passes of 10 ms sleep plus one looper idle each, so roughly three
        // seconds plus the time the idled callbacks take; the sleep lets background threads post
        // their results before the next idle.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails the test with an
        // assertion error instead of returning as if it had held.
        assertTrue(condition.getAsBoolean());
    }

    /** The Localytics events tagged with this action. */
    public static List<String> events(String action) {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics")) {
            // The Localytics stub logs tagEvent as "tagEvent(name, {attributes})", so the prefix
            // with its trailing comma matches this exact event name and not a longer one starting
            // with it; matches keep log order, so index 0 is the earliest.
            if (item.msg.startsWith("tagEvent(" + action + ",")) events.add(item.msg);
        }
        return events;
    }

    /**
     * Only the recycler's attached children are checked, in layout order, so an element that is
     * not laid out is absent and index 0 is the topmost view of the given type.
     */
    static <V> List<V> shown(Activity activity, Class<V> type) {
        RecyclerView store = (RecyclerView) activity.findViewById(com.ralvavan.afdptemplatemodule.R.id.store_recycler);
        List<V> views = new ArrayList<>();
        for (int i = 0; i < store.getChildCount(); i++) {
            if (type.isInstance(store.getChildAt(i))) views.add(type.cast(store.getChildAt(i)));
        }
        return views;
    }

    static KioskActivity launch() throws InterruptedException {
        final KioskActivity activity = Robolectric.buildActivity(KioskActivity.class).setup().get();
        // One StoreElementListView among the children is taken as the sign that the store has been
        // bound; the elements' own cells may still be loading, so each test waits for those
        // separately.
        waitFor(() -> shown(activity, StoreElementListView.class).size() == 1);
        return activity;
    }

    static RecyclerView cells(View elementView) {
        // The same id names the inner recycler of a grid element, a list element and the see-all
        // screen's grid, so this helper serves all three.
        return (RecyclerView) elementView.findViewById(R.id.sk_header_recycler);
    }

    static String text(View cell) {
        return ((TextView) cell.findViewById(R.id.sk_cell_title)).getText().toString();
    }

    @Test
    public void gridShowsFullRowsOpensSeeAllAndTracksClicks() throws Exception {
        KioskActivity activity = launch();
        StoreElementGridView grid = shown(activity, StoreElementGridView.class).get(0);
        RecyclerView cells = cells(grid);
        // Four cells are expected before any check, since the grid's issues arrive after the
        // element view is shown.
        waitFor(() -> cells.getChildCount() == 4);
        // 2 columns fit 360dp; the minimum 3 is rounded up to 2 full rows, of the category's 5
        assertEquals(2, ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
        assertEquals("Weekly #4", text(cells.getChildAt(0)));

        // getNextStartedActivity pops the intent recorded by Robolectric, so the see-all activity
        // is not running until it is built explicitly below.
        grid.findViewById(R.id.sk_header).performClick();
        Intent seeAll = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreKitSeeAllActivity.class.getName(), seeAll.getComponent().getClassName());
        // For a category element the item id is the category id and the class extra is Category;
        // the list test below shows a Title bundle id in the same extras.
        assertEquals("news", seeAll.getStringExtra("EXTRA_ITEM_ID"));
        assertEquals(Category.class, seeAll.getSerializableExtra("EXTRA_ITEM_CLASS"));
        assertTrue(events("sm_listGrid_seeAll").get(0).contains("category=sm_News"));

        // Cell 0 reads Weekly #4 and cell 1 tracks Weekly #3, so the cells run from the newest
        // issue down.
        cells.getChildAt(1).performClick();
        assertTrue(events("sm_listGrid_click").get(0).contains("label=sm_Weekly #3"));

        // the see-all screen shows every issue of the category
        Activity all = Robolectric.buildActivity(StoreKitSeeAllActivity.class, seeAll).setup().get();
        // The adapter's item count, not the child count, is checked, so the expected 5 does not
        // depend on how many cells fit on screen.
        RecyclerView allCells = cells(all.findViewById(R.id.sk_see_all_grid));
        waitFor(() -> allCells.getAdapter().getItemCount() == 5);
    }

    @Test
    public void listShowsItsLimitOpensSeeAllAndTracksClicks() throws Exception {
        KioskActivity activity = launch();
        StoreElementListView list = shown(activity, StoreElementListView.class).get(0);
        RecyclerView cells = cells(list);
        // The see-all screen for the same title later holds 3 issues, so these 2 cells are the
        // list element's own limit and not the title's size.
        waitFor(() -> cells.getChildCount() == 2);
        assertEquals("Alps", text(cells.getChildAt(0)));
        assertEquals("Coasts", text(cells.getChildAt(1)));
        // The element has no label: its header shows the loaded title's name.
        assertTrue(shows(list, "Travel Notes"));

        list.findViewById(R.id.sk_header).performClick();
        Intent seeAll = shadowOf(activity).getNextStartedActivity();
        // For a Title element the item id is the bundle id, and the class extra is Title instead
        // of Category.
        assertEquals("com.kiosk.travel", seeAll.getStringExtra("EXTRA_ITEM_ID"));
        assertEquals(Title.class, seeAll.getSerializableExtra("EXTRA_ITEM_CLASS"));
        cells.getChildAt(0).performClick();
        assertTrue(events("sm_listGrid_click").get(0).contains("label=sm_Alps"));

        Activity all = Robolectric.buildActivity(StoreKitSeeAllActivity.class, seeAll).setup().get();
        RecyclerView allCells = cells(all.findViewById(R.id.sk_see_all_grid));
        waitFor(() -> allCells.getAdapter().getItemCount() == 3);
        // The see-all grid has no label either: its header shows the title's name.
        assertTrue(shows(all.findViewById(R.id.sk_see_all_grid), "Travel Notes"));
    }

    @Test
    public void spotlightsShowTheirIssueOrNoContentAndOpenTheDetail() throws Exception {
        KioskActivity activity = launch();
        List<StoreElementSpotlightView> cards = shown(activity, StoreElementSpotlightView.class);
        // Each card loads its own issue, so both are awaited together: card 0 should show the
        // travel issue Deserts and card 1 the news issue Weekly #4.
        waitFor(() -> shows(cards.get(0), "Deserts") && shows(cards.get(1), "Weekly #4"));
        assertTrue(shows(cards.get(0), "This week"));
        assertTrue(shows(cards.get(1), "Latest news"));

        cards.get(0).findViewById(R.id.sk_issue_cover).performClick();
        assertTrue(events("sm_spotlight_click").get(0).contains("category=sm_This week"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreKitDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the issue id of the clicked card's issue, travel-03, not the
        // card element's id.
        assertEquals("travel-03", detail.getStringExtra("EXTRA_ITEM_ID"));

        // the detail screen shows that issue, labelled with its title
        Activity screen = Robolectric.buildActivity(StoreKitDetailActivity.class, detail).setup().get();
        View issue = screen.findViewById(R.id.sk_detail_issue);
        waitFor(() -> shows(issue, "Deserts") && shows(issue, "Travel Notes"));

        // The JSON uses unquoted keys and values, which org.json's parser accepts; the reference
        // names no issue, so the card should fall back to the no-content text.
        cards.get(1).updateStoreElement(new StoreElementCard(new JSONObject(
                "{id: se-none, type: ISSUE, reference: no-such-issue, label: Gone}"), null));
        waitFor(() -> shows(cards.get(1), activity.getString(R.string.no_content_default_txt)));
        // The earlier issue's title must be gone, so a failed load replaces the card's content
        // instead of leaving it stale.
        assertTrue(!shows(cards.get(1), "Weekly #4"));
        // A card of another type loads nothing, so its progress bar is hidden at once.
        cards.get(1).updateStoreElement(new StoreElementCard(new JSONObject(
                "{id: se-title, type: TITLE, reference: com.kiosk.travel, label: Travel}"), null));
        assertEquals(View.GONE, cards.get(1).findViewWithTag("sk_progress").getVisibility());
    }

    @Test
    public void mediaBannersLoadTheWebPageAndPlayTheVideo() throws Exception {
        KioskActivity activity = launch();
        List<MediaBannerView> banners = shown(activity, MediaBannerView.class);
        // The web banner's first child is a container holding the WebView as its own first child;
        // the video banner below has the same shape.
        ViewGroup webChild = (ViewGroup) banners.get(0).getChildAt(0);
        WebView webView = (WebView) webChild.getChildAt(0);
        String url = "file:///android_asset/banner.html";
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The container stays hidden until the page reports it has finished loading.
        assertEquals(View.GONE, webChild.getVisibility());
        // Robolectric's WebView does not load pages, so the client's onPageFinished is called by
        // hand to get the container shown.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.VISIBLE, webChild.getVisibility());

        VideoView video = (VideoView) ((ViewGroup) banners.get(1).getChildAt(0)).getChildAt(0);
        // START as the shadow's state means start() was called on the VideoView without any tap.
        assertEquals("https://media.kiosk.test/video/trailer.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The tracked name is the last path segment of the video URL.
        assertTrue(events("sm_videoItem_plays").get(0).contains("name=trailer.mp4"));
        // resizable: 640x360 content at the screen's width
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Worked numbers: 360dp at xhdpi is 720px wide, and 720 × 360 / 640 = 405px of banner
        // height, exact in integer division.
        assertEquals(width * 360 / 640, banners.get(1).getHeight());
    }

    /** True when a shown text view under this view reads this text. */
    static boolean shows(View view, String text) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so text under a hidden
        // or gone parent counts as not shown.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView) return text.contentEquals(((TextView) view).getText());
        // The instanceof test sits in the loop condition, so a view that is neither a TextView nor
        // a ViewGroup yields false without being cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
