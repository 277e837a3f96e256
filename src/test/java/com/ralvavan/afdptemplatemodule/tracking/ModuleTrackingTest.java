/*
 * Checks the store tracking controller that the app's controller factory hands out. It confirms
 * that store events sent through the controller end as Localytics calls, and that numeric type ids
 * map to tracking types and view names. It also checks how each kind of module event builds its
 * category, label and property set. Each test reads the Localytics calls back from Robolectric's
 * captured log, so setUp clears that log first. The title, issue and store fixtures are plain
 * values built again for each test instance.
 */
package com.ralvavan.afdptemplatemodule.tracking;

import com.ralvavan.afdptemplatemodule.tracking.ModuleTrackingImpl.ModuleTrackingType;
import com.ralvavan.dp.connection.model.SourceInfo;
import com.ralvavan.dp.kioskkit.model.Issue;
import com.ralvavan.dp.kioskkit.model.Sku;
import com.ralvavan.dp.kioskkit.model.Source;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.entity.StoreElementCard;
import com.ralvavan.storekit.entity.StoreElementGrid;
import com.ralvavan.storekit.entity.StoreModel;
import com.ralvavan.storekit.entity.interfaces.StoreElementCardInterface;
import com.ralvavan.storekit.tracking.ISKTracking;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModuleTrackingTest {

    /**
     * Looked up again in each setUp. Tests cast it to ModuleTrackingImpl so they can create its
     * inner event classes.
     */
    private ISKTracking _tracking;
    private final StoreModel _store = new StoreModel("Kiosk Store", "fr_FR");
    private final Title _title = new Title("com.weekly", "Weekly", null, null);
    /**
     * The SKU price "$4.99" is what later appears as the integer 499 and as sku_price=4.99 in the
     * purchase call.
     */
    private final Issue _issue = new Issue("w1", "No1", new Sku("com.weekly.01", "$4.99"));

    @Before
    public void setUp() {
        _tracking = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
        // Clears the captured logs so that calls.get(0) in a test is that test's first Localytics
        // call, not one left from app start or from setup.
        ShadowLog.clear();
    }

    /**
     * Keeps, in log order, the messages under the Localytics tag that start with the prefix. With
     * "tag" this picks up tagScreen, tagContentViewed, tagPurchased, tagSearched and the like.
     */
    private static List<String> localyticsCalls(String prefix) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics")) {
            if (item.msg.startsWith(prefix)) calls.add(item.msg);
        }
        return calls;
    }

    /**
     * Builds a card of type ISSUE with the given id and label. A null label is dropped from the
     * JSON, because org.json's put removes a key whose value is null.
     */
    private static StoreElementCardInterface card(String id, String label) throws JSONException {
        return new StoreElementCard(new JSONObject().put("id", id).put("type", "ISSUE").put("label", label), null);
    }

    @Test
    public void storeEventsReachLocalyticsThroughTheAppsTracking() {
        // The factory must return the module's implementation, and the same instance on each call.
        assertTrue(_tracking instanceof ModuleTrackingImpl);
        assertSame(_tracking, StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController());
        // Type 10 on a kiosk element event produces three calls, as the assertions below show: a
        // screen tag, a content view and a purchase.
        _tracking.onTrackEvent(_tracking.createKioskElementEvent().setTitleRef(_title).setIssueRef(_issue).setType(10));
        _tracking.onTrackEvent(_tracking.createSearchEvent().setTerms("alps").setResultCount(4).setType(20));
        List<String> calls = localyticsCalls("tag");
        assertEquals("tagScreen(Detail Views)", calls.get(0));
        assertEquals("tagContentViewed(Weekly, No1, detailView, null)", calls.get(1));
        // The price 4.99 is sent as the integer 499, while value and sku_price keep the decimal
        // text. With no store model set, stat_identifier reads outOfStoreModel, and the map prints
        // its keys in sorted order.
        assertEquals("tagPurchased(Weekly, No1, unit_sale, 499, {category=ti_Weekly_No1, issue=No1, label=detailView, name=unit_sale, "
                + "sku=com.weekly.01, sku_price=4.99, stat_identifier=outOfStoreModel, title=Weekly, value=4.99, view_name=Detail Views})", calls.get(2));
        assertEquals("tagScreen(General)", calls.get(3));
        // The search, type 20, brings its own screen tag, then tagSearched with the terms, an
        // empty second field and the result count 4, which is also copied into %played.
        assertEquals("tagSearched(alps, , 4, {%played=4, value=alps, view_name=General})", calls.get(4));
    }

    @Test
    public void typeIdsAndViewNames() {
        assertEquals(ModuleTrackingType.sm_listGrid_seeAll, ModuleTrackingType.getTypeFromIdType(1));
        assertEquals(ModuleTrackingType.ks_share, ModuleTrackingType.getTypeFromIdType(22));
        assertEquals(ModuleTrackingType.ks_historic_click, ModuleTrackingType.getTypeFromIdType(121));
        // An id with no mapped type, such as 8, gives unknown rather than failing.
        assertEquals(ModuleTrackingType.unknown, ModuleTrackingType.getTypeFromIdType(8));
        // Each type carries a view name, and search, login and unknown all fall under General.
        assertEquals("Store Model", ModuleTrackingType.gn_language_switch.getViewName());
        assertEquals("Detail Views", ModuleTrackingType.ks_Subscribe.getViewName());
        assertEquals("General", ModuleTrackingType.ks_search_request.getViewName());
        assertEquals("General", ModuleTrackingType.ks_account_login.getViewName());
        assertEquals("Library", ModuleTrackingType.ks_library_click.getViewName());
        assertEquals("General", ModuleTrackingType.unknown.getViewName());
    }

    @Test
    public void kioskElementCategoryLabelAndDimensions() throws JSONException {
        ModuleTrackingImpl module = (ModuleTrackingImpl) _tracking;
        // The event is an inner class, so it is created with the module instance as its outer
        // object.
        ModuleTrackingImpl.ModuleKioskElementEvent event = module.new ModuleKioskElementEvent();
        // With no references set, the category is just the prefix tsm_ and the label defaults to
        // detailView.
        assertEquals("tsm_", event.buildCategoryValue());
        assertEquals("detailView", event.buildLabelValue());
        event.setIssueRef(_issue);
        // The issue alone switches the prefix to ism_, leaves an empty slot where the title would
        // go, then appends _No1.
        assertEquals("ism__No1", event.buildCategoryValue());
        event.setIssueRef(null).setTitleRef(_title);
        // Clearing the issue and setting the title switches the prefix to tt_, followed by the
        // title name.
        assertEquals("tt_Weekly", event.buildCategoryValue());
        event.setStoreModelRef(_store);
        // Setting a store model makes its name the label.
        assertEquals("Kiosk Store", event.buildLabelValue());
        event.setElementRef(card("c1", ""));
        // A card element with an empty label takes precedence over the store name and gives
        // spotlight.
        assertEquals("spotlight", event.buildLabelValue());

        // Type 11 with an empty SKU price gives value=0, sku_price=0 and name=subscription. The
        // store name becomes stat_identifier, and this map prints in the order shown, not sorted.
        event.setSkuRef(new Sku("com.weekly.sub", "")).setSourceRef(new Source(SourceInfo.SourceType.PREVIEW)).setType(11);
        assertEquals("{action=ks_purchase_success, view_name=Detail Views, category=tt_Weekly, label=spotlight, value=0, "
                + "stat_identifier=Kiosk Store, sku=com.weekly.sub, sku_price=0, name=subscription, title=Weekly}",
                event.getAnalyticsDataFromEvent().getProperties().toString());
        // Type 22 with a CONTENT source reports value fullIssue, and the metadata string becomes
        // the name.
        event.setSourceRef(new Source(SourceInfo.SourceType.CONTENT)).setType(22).setMetadata("mail");
        assertEquals("fullIssue", event.getAnalyticsDataFromEvent().getProperty("value"));
        assertEquals("mail", event.getAnalyticsDataFromEvent().getProperty("name"));
    }

    @Test
    public void elementContainerAndModelCategories() throws JSONException {
        ModuleTrackingImpl module = (ModuleTrackingImpl) _tracking;
        ModuleTrackingImpl.ModuleStoreElementEvent element = module.new ModuleStoreElementEvent();
        // A store element category is sm_ plus the card's label, or plus its id when the label is
        // null.
        assertEquals("sm_", element.buildCategoryValue());
        element.setElementRef(card("c1", null));
        assertEquals("sm_c1", element.buildCategoryValue());
        element.setElementRef(card("c1", "Top"));
        assertEquals("sm_Top", element.buildCategoryValue());

        ModuleTrackingImpl.ModuleSEContainerEvent container = module.new ModuleSEContainerEvent();
        // A container with no element gives an empty category, not the bare prefix. A grid with an
        // empty label falls back to its id.
        assertEquals("", container.buildCategoryValue());
        container.setElementRef(new StoreElementGrid(new JSONObject("{id: g1, type: CATEGORY, label: ''}"), null));
        assertEquals("sm_g1", container.buildCategoryValue());

        ModuleTrackingImpl.ModuleStoreModelEvent model = module.new ModuleStoreModelEvent();
        // Type 7 puts the store's locale, fr_FR, into value, while type 0 leaves value unset.
        model.setStoreModelRef(_store).setType(7);
        assertEquals("fr_FR", model.getAnalyticsDataFromEvent().getProperty("value"));
        model.setType(0);
        assertEquals(null, model.getAnalyticsDataFromEvent().getProperty("value"));
    }
}
