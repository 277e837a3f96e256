/*
 * Checks the Localytics analytics controller that the app's kiosk controller factory returns. It
 * covers the setup the app does at start, customer login and logout, and how sendEvent turns an
 * action and its properties into Localytics calls. Each check reads the calls back from
 * Robolectric's captured log, clearing it first wherever earlier calls would shift the expected
 * positions.
 */
package com.ralvavan.localytics;

import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.analyticsmanagerlibrary.AnalyticsDispatcherInterface;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent.AnalyticsPropertyKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalyticsAnalyticsTest {

    /**
     * Fetched again on each use; the first test shows this does not repeat the start-up setup.
     */
    private static AnalyticsDispatcherInterface analytics() {
        return ModuleKioskApplication.getInstance().getKioskControllerFactory().getAnalyticsController();
    }

    /**
     * Returns, in log order, the messages under the Localytics tag that start with the prefix.
     */
    static List<String> localyticsCalls(String prefix) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics")) {
            if (item.msg.startsWith(prefix)) calls.add(item.msg);
        }
        return calls;
    }

    /**
     * An event that carries only its action; tests chain further properties onto it.
     */
    private static DefaultAnalyticsEvent event(String action) {
        return new DefaultAnalyticsEvent().putProperty(AnalyticsPropertyKeys.ACTION, action);
    }

    @Test
    public void theAppSetsLocalyticsUpAtStartRegistersPushAndTracksTheCustomer() throws Exception {
        // Nothing has asked the factory yet: the app set Localytics up when it started.
        assertEquals("[autoIntegrate(com.ralvavan.afdptemplatemodule, kiosk-localytics-app-key)]", localyticsCalls("autoIntegrate").toString());
        String expected = "setPushRegistrationId(com.ralvavan.afdptemplatemodule:kiosk-push-sender)";
        // The push registration arrives asynchronously, so this polls up to 1000 times, 10 ms
        // apart (about ten seconds at most), before asserting.
        for (int i = 0; i < 1000 && !localyticsCalls("set").contains(expected); i++) {
            Thread.sleep(10);
        }
        assertTrue(localyticsCalls("set").contains(expected));

        // Clears the start-up calls so the list below holds only the login and logout.
        ShadowLog.clear();
        analytics().trackLogin(new DefaultAnalyticsEvent().putProperty(AnalyticsPropertyKeys.USER_ID, "c0ffee"));
        analytics().trackLogOut(new DefaultAnalyticsEvent());
        // A null event is ignored and adds no call.
        analytics().sendEvent(null);
        assertEquals("[tagCustomerLoggedIn(c0ffee, Native, null), tagCustomerLoggedOut(null)]", localyticsCalls("tag").toString());
        // Each analytics() handed out the controller made at start, not a new one.
        assertTrue(localyticsCalls("autoIntegrate").isEmpty());
    }

    @Test
    public void sendEventTagsEachActionAsTheTransformerSays() {
        ShadowLog.clear();
        // The value 4.99 becomes 499 in tagPurchased. Title, issue and name fill the fields, and
        // all the properties go into the map.
        analytics().sendEvent(event("ks_purchase").putProperty(AnalyticsPropertyKeys.VALUE, "4.99")
                .putProperty(AnalyticsPropertyKeys.TITLE, "Weekly").putProperty(AnalyticsPropertyKeys.ISSUE, "No 1")
                .putProperty(AnalyticsPropertyKeys.NAME, "unit_sale"));
        // With no properties the fields are null and the amount is 0.
        analytics().sendEvent(event("ks_purchase"));
        // A successful purchase is tagged as a completed checkout with 999 and a count of 1.
        analytics().sendEvent(event("ks_purchase_success").putProperty(AnalyticsPropertyKeys.VALUE, "9.99"));
        // The %played property supplies the search's result count, 3.
        analytics().sendEvent(event("ks_search_request").putProperty(AnalyticsPropertyKeys.VALUE, "alps").putProperty("%played", "3"));
        // The share type depends on which of title and issue are set: both give Issue, title alone
        // gives Title, neither gives Application.
        analytics().sendEvent(event("ks_share").putProperty(AnalyticsPropertyKeys.TITLE, "Weekly")
                .putProperty(AnalyticsPropertyKeys.ISSUE, "No 1").putProperty(AnalyticsPropertyKeys.NAME, "mail"));
        analytics().sendEvent(event("ks_share").putProperty(AnalyticsPropertyKeys.TITLE, "Weekly"));
        analytics().sendEvent(event("ks_share"));
        // A view name adds a tagScreen before the generic tagEvent.
        analytics().sendEvent(event("sm_banner_click").putProperty(AnalyticsPropertyKeys.VIEW_NAME, "Store Model")
                .putProperty(AnalyticsPropertyKeys.CATEGORY, "sm_top"));
        analytics().sendEvent(event("ks_search_request").putProperty(AnalyticsPropertyKeys.VALUE, "alps"));
        List<String> calls = localyticsCalls("tag");
        assertEquals("tagPurchased(Weekly, No 1, unit_sale, 499, {issue=No 1, name=unit_sale, title=Weekly, value=4.99})", calls.get(0));
        assertEquals("tagPurchased(null, null, null, 0, {})", calls.get(1));
        assertEquals("tagCompletedCheckout(999, 1, {value=9.99})", calls.get(2));
        assertEquals("tagSearched(alps, , 3, {%played=3, value=alps})", calls.get(3));
        assertTrue(calls.get(4), calls.get(4).startsWith("tagShared(Weekly, No 1, Issue, mail, "));
        assertTrue(calls.get(5), calls.get(5).startsWith("tagShared(Weekly, null, Title, null, "));
        assertTrue(calls.get(6), calls.get(6).startsWith("tagShared(null, null, Application, null, "));
        assertEquals("tagScreen(Store Model)", calls.get(7));
        assertEquals("tagEvent(sm_banner_click, {category=sm_top, view_name=Store Model})", calls.get(8));
        // A search with no result count is tagged with zero.
        assertEquals("tagSearched(alps, , 0, {value=alps})", calls.get(9));
        // Nine events give ten calls; only the banner click, the one event with a view name, gives
        // two.
        assertEquals(10, calls.size());
    }

    @Test
    public void viewsAndReadsTagContentViewedOnce() {
        // A download comes first; the log is then cleared so only the read's calls are checked.
        analytics().sendEvent(event("ks_download").putProperty(AnalyticsPropertyKeys.VIEW_NAME, "Detail Views")
                .putProperty(AnalyticsPropertyKeys.TITLE, "Weekly").putProperty(AnalyticsPropertyKeys.ISSUE, "No 1"));
        ShadowLog.clear();
        analytics().sendEvent(event("ks_read").putProperty(AnalyticsPropertyKeys.VIEW_NAME, "Detail Views")
                .putProperty(AnalyticsPropertyKeys.TITLE, "Weekly").putProperty(AnalyticsPropertyKeys.ISSUE, "No 1")
                .putProperty(AnalyticsPropertyKeys.VALUE, "preview"));
        List<String> calls = localyticsCalls("tag");
        assertEquals("tagScreen(Detail Views)", calls.get(0));
        // The read's value, preview, becomes the third field of tagContentViewed.
        assertEquals("tagContentViewed(Weekly, No 1, preview, null)", calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith("tagEvent(ks_read, "));
        // Exactly one content view is tagged for the read, followed by its own tagEvent.
        assertEquals(3, calls.size());
    }
}
