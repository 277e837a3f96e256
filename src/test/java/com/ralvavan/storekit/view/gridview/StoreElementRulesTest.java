/*
 * Robolectric tests of the rules under the store's lists and grids, run against a bare Activity
 * instead of the kiosk. StoreElementGrid and StoreElementList models are built from short JSON
 * through helpers that supply the id and type. The tests check three things: the column count and
 * request size StoreElementGridView derives from the model, what StoreElementListPresenter reports
 * through its listener, and the label a list view tracks for see-all. The presenter answers
 * asynchronously, so results land in a Recorder and each test waits with StoreScreenTest's waitFor
 * before asserting.
 */
package com.ralvavan.storekit.view.gridview;

import android.app.Activity;
import android.view.View;

import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.storekit.data.cellviewDTO.StoreKitCellViewDTO;
import com.ralvavan.storekit.entity.StoreElementGrid;
import com.ralvavan.storekit.entity.StoreElementList;
import com.ralvavan.storekit.entity.interfaces.StoreElementInterface;
import com.ralvavan.storekit.view.listview.StoreElementListPresenter;
import com.ralvavan.storekit.view.listview.StoreElementListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.ralvavan.storekit.StoreScreenTest.events;
import static com.ralvavan.storekit.StoreScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules under the store's lists and grids. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreElementRulesTest {

    /**
     * A plain Activity, rebuilt before each test, gives the views and the presenter a context with
     * the 360x640dp xhdpi configuration.
     */
    private Activity _activity;

    @Before
    public void setUp() {
        _activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static StoreElementGrid grid(String json) throws Exception {
        // Every grid gets id se-g and type CATEGORY; a null second argument is passed to the
        // model's constructor.
        return new StoreElementGrid(new JSONObject("{id: se-g, type: CATEGORY, " + json + "}"), null);
    }

    private static StoreElementList list(String json) throws Exception {
        // Every list gets id se-l, type TITLE and seeAll true; se-l is the id the tracking test
        // expects as its last fallback.
        return new StoreElementList(new JSONObject("{id: se-l, type: TITLE, seeAll: true, " + json + "}"), null);
    }

    @Test
    public void columnsFitTheWidthAndAutoFillRoundsUpToFullRows() throws Exception {
        // 360dp less 10dp margins = 680px shared between columns of items 160dp (default) high
        StoreElementGridView view = new StoreElementGridView(_activity);
        view.updateModel(grid("reference: news, autoFill: true, minNumberOfElements: 3, height: 0"));
        view._ratio = 0.75f;
        // The expected counts agree with 680px divided by an item width of height × ratio, rounded
        // down: 160dp is 320px, × 0.75 gives 240px, and 680 / 240 gives 2.
        assertEquals(2, view.getNbColumns());
        view._ratio = 0f; // before the container answers: the default ratio, no division by zero
        assertEquals(2, view.getNbColumns());
        // With autoFill the argument is treated as a column count and the minimum is rounded up to
        // full rows: 3 over 2 columns gives 2 rows, which is 4; 3 columns gives 3; 0 columns
        // leaves the minimum 3.
        assertEquals(4, view.getNbIssuesToRequest(2));
        assertEquals(3, view.getNbIssuesToRequest(3));
        assertEquals(3, view.getNbIssuesToRequest(0));

        view.updateModel(grid("reference: news, autoFill: true, minNumberOfElements: 7, height: 400"));
        view._ratio = 0.75f;
        assertEquals(1, view.getNbColumns()); // one item wider than the width still makes a column
        // Minimum 7 over 3 columns needs 3 rows, which is 9 issues.
        assertEquals(9, view.getNbIssuesToRequest(3));

        view.updateModel(grid("reference: news, autoFill: false, minNumberOfElements: 3, height: 60"));
        view._ratio = 0.5f;
        // Matches 60dp = 120px, × 0.5 gives 60px, and 680 / 60 rounded down gives 11.
        assertEquals(11, view.getNbColumns());
        // Without autoFill the minimum is requested as is, whatever the column count.
        assertEquals(3, view.getNbIssuesToRequest(2));
    }

    @Test
    public void presenterLoadsContainersAndOnlyTheLatestItems() throws Exception {
        StoreElementListPresenter presenter = new StoreElementListPresenter(_activity);
        Recorder recorder = new Recorder();
        StoreElementGrid news = grid("reference: news");
        StoreElementList travel = list("reference: com.kiosk.travel");
        StoreElementGrid missing = grid("reference: no-such-category");
        presenter.loadContainer(news, recorder);
        presenter.loadContainer(travel, recorder);
        presenter.loadContainer(missing, recorder);
        // All three loads must answer, including the unknown reference, which gets a null
        // container and ratio 1 instead of no callback.
        waitFor(() -> recorder.ratios.size() == 3);
        assertEquals(0.75f, recorder.ratios.get(news), 0f);
        assertTrue(recorder.containers.get(news) instanceof Category);
        assertEquals(0.7f, recorder.ratios.get(travel), 0f);
        assertTrue(recorder.containers.get(travel) instanceof Title);
        assertEquals(1f, recorder.ratios.get(missing), 0f);
        assertNull(recorder.containers.get(missing));

        // no container: answered with no items and no title
        presenter.loadItemList(missing, 5, null, recorder);
        waitFor(() -> recorder.loaded.size() == 1);
        assertNull(recorder.titles.get(0));
        assertTrue(recorder.items.get(0).isEmpty());

        // a newer load cancels the one still being built
        StoreElementGrid newsAgain = grid("reference: news");
        // Two loads follow each other for the same reference through two distinct model objects;
        // only the second, with limit 1, may report.
        presenter.loadItemList(news, 3, null, recorder);
        presenter.loadItemList(newsAgain, 1, null, recorder);
        waitFor(() -> recorder.loaded.size() == 2);
        Thread.sleep(100);
        waitFor(() -> true);
        // Only one answer arrived after the empty one, and assertSame shows it belongs to
        // newsAgain, so the first load with limit 3 never reported.
        assertEquals(2, recorder.loaded.size());
        assertSame(newsAgain, recorder.loaded.get(1));
        assertEquals("News", recorder.titles.get(1));
        assertEquals("Weekly #4", recorder.items.get(1).get(0).getTitle());
        assertEquals(1, recorder.items.get(1).size());
    }

    @Test
    public void trackedLabelFallsBackToTheContainerThenTheId() throws Exception {
        StoreElementListView view = new StoreElementListView(_activity);
        // Three cases in turn: the element's own label; an empty label with a title that exists,
        // giving the title's name; an empty label with no such title, giving the element id se-l.
        String[] lists = {"label: Picks, reference: com.kiosk.travel", "label: '', reference: com.kiosk.travel",
                "label: '', reference: no-such-title"};
        String[] categories = {"sm_Picks", "sm_Travel Notes", "sm_se-l"};
        for (int i = 0; i < lists.length; i++) {
            StoreElementList element = list(lists[i]);
            view.updateModel(element);
            // The progress bar going GONE is awaited so the container load has answered before
            // tracking, since the fallback reads the loaded container.
            waitFor(() -> view.findViewWithTag("sk_progress").getVisibility() == View.GONE);
            view.trackOnSeeAllEvent(element);
            // Events pile up across iterations, so index i is the event tracked in this pass.
            assertTrue(events("sm_listGrid_seeAll").get(i).contains("category=" + categories[i]));
        }
    }

    /**
     * Container answers are kept per model object in two maps; list answers are appended in
     * arrival order to three parallel lists, so the same index in loaded, titles and items belongs
     * to one callback.
     */
    static class Recorder implements StoreElementListPresenter.OnStoreElementListLoadedListener<StoreKitCellViewDTO> {
        final Map<StoreElementInterface, Float> ratios = new HashMap<>();
        final Map<StoreElementInterface, Object> containers = new HashMap<>();
        final List<StoreElementInterface> loaded = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        final List<List<StoreKitCellViewDTO>> items = new ArrayList<>();

        @Override
        public void onStoreElementContainerLoaded(StoreElementInterface loadedFrom, Object container, float ratio) {
            ratios.put(loadedFrom, ratio);
            containers.put(loadedFrom, container);
        }

        @Override
        public void onStoreElementListLoaded(StoreElementInterface loadedFrom, String title, List<StoreKitCellViewDTO> itemList) {
            loaded.add(loadedFrom);
            titles.add(title);
            items.add(itemList);
        }
    }
}
