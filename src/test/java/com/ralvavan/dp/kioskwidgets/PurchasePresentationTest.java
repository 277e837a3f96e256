/*
 * Drives the app's restore and subscription presentations through its presentation factory,
 * running the main looper so their callbacks arrive before the assertions.
 * AppStore.setPaidProducts decides which products the store reports as paid. The library helper
 * reads the user library to see what a restore or subscription added, and whether the issue
 * manager's cache answered. One Recorder type implements each listener and consumer interface used
 * and logs each callback as a short string, so a test can compare whole call sequences. Purchase
 * tracking is checked through the Localytics calls that name the SKU.
 */
package com.ralvavan.dp.kioskwidgets;

import android.os.Looper;

import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.listener.RestorePurchasesListener;
import com.ralvavan.dp.kioskkit.listener.subscription.PurchaseCallbackType;
import com.ralvavan.dp.kioskkit.model.Product;
import com.ralvavan.dp.kioskkit.model.Sku;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.dp.kioskwidgets.presentation.KioskKitPresentationFactoryInterface;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestorePresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.subscription.SubscriptionPresentationInterface;
import com.ralvavan.store.inapp.AppStore;
import com.ralvavan.store.inapp.model.TransactionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Restore and subscribe through the running app's presentation factory, with the app store
 * stand-in unpaid unless a test marks products paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchasePresentationTest {

    /**
     * A SKU the catalog does not know. Restoring it fails and it ends up in the failed list.
     */
    private static final String UNKNOWN_SKU = "com.kiosk.unknown";

    @Test
    public void restoresNothingWhenNothingIsOwned() {
        // No paid products, so the restore finds nothing to restore.
        AppStore.setPaidProducts();
        RestorePresentationInterface restore = factory().getRestorePresentation();
        Recorder caller = new Recorder("caller"), registered = new Recorder("registered"), consumer = new Recorder("consumer");
        restore.addListener(registered);
        // The same listener is added twice, yet it still receives only one restored call.
        restore.addListener(registered);
        // The first read fills the issue manager's cache, so the second read is answered from it
        // and carries the cached marker.
        library("com.kiosk.travel");
        assertTrue(library("com.kiosk.travel").contains("cached"));
        // Asked before any restore has happened, so this consumer is not told yet.
        restore.beNotifiedFromPreviousRestoration(consumer);

        restore.restorePurchase(caller);
        idle();
        // After the restore the consumer is told once. Asking again with the same id, or with
        // registered's id, adds nothing to either log.
        restore.beNotifiedFromPreviousRestoration(consumer);
        restore.beNotifiedFromPreviousRestoration(consumer);
        restore.beNotifiedFromPreviousRestoration(registered);

        // The caller gets start with a total of 0, then restored; the listener gets only restored.
        assertEquals(Arrays.asList("start 0 NoError", "restored NoError"), caller.log);
        assertEquals(Collections.singletonList("restored NoError"), registered.log);
        assertEquals(Collections.singletonList("told restore"), consumer.log);
        // The restore dropped the cached library, so this read is no longer answered from cache.
        assertFalse(library("com.kiosk.travel").contains("cached"));
    }

    @Test
    public void restoresThePaidProductsTheCatalogKnows() {
        // Two paid products: one the catalog knows and one it does not.
        AppStore.setPaidProducts("com.kiosk.travel.02", UNKNOWN_SKU);
        RestorePresentationInterface restore = factory().getRestorePresentation();
        Recorder caller = new Recorder("caller");
        library("com.kiosk.travel");

        restore.restorePurchase(caller);
        idle();

        // Progress is reported per product: the known one restored as 1/2, the unknown one failed
        // as 2/2. The run still ends with NoError.
        assertEquals(Arrays.asList("start 2 NoError", "progress true 1/2", "progress false 2/2", "restored NoError"), caller.log);
        // The SKUs that failed stay readable on the presentation after the run.
        assertEquals(Collections.singletonList(UNKNOWN_SKU), restore.getSkuListFailed());
        assertTrue(library("com.kiosk.travel").contains("travel-02"));
    }

    @Test
    public void unpaidSubscriptionFailsAndIsTracked() {
        // Nothing is paid, so the subscription comes back NOT_PAID.
        AppStore.setPaidProducts();
        SubscriptionPresentationInterface subscription = factory().getSubscriptionPresentation();
        Recorder caller = new Recorder("caller"), registered = new Recorder("registered");
        subscription.addListener(registered);

        // The price $7.49 appears as 749 in tagPurchased and as sku_price=7.49 in the failure
        // event.
        subscription.subscribe(new Product(new Sku("com.kiosk.travel.subscription", "$7.49")), "com.kiosk.travel", caller);
        idle();

        List<String> expected = Collections.singletonList("subscribe com.kiosk.travel.subscription com.kiosk.travel NOT_PAID");
        // The caller and the registered listener receive the same single outcome.
        assertEquals(expected, caller.log);
        assertEquals(expected, registered.log);
        List<String> events = purchaseEvents("com.kiosk.travel.subscription");
        // Two calls name this SKU: the purchase tag with the title's name, then ks_purchase_fail.
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("tagPurchased(Travel Notes, null, subscription, 749, {"));
        assertTrue(events.get(1), events.get(1).startsWith("tagEvent(ks_purchase_fail, {"));
        assertTrue(events.get(1), events.get(1).contains("sku_price=7.49"));
    }

    @Test
    public void paidSubscriptionSucceedsAndJoinsTheLibrary() {
        AppStore.setPaidProducts("com.kiosk.weekly.subscription");
        SubscriptionPresentationInterface subscription = factory().getSubscriptionPresentation();
        Recorder caller = new Recorder("caller"), consumer = new Recorder("consumer");
        library("com.kiosk.weekly");

        // Only the SKU is given here, yet the callback still reports the title id
        // com.kiosk.weekly.
        subscription.subscribe("com.kiosk.weekly.subscription", caller);
        idle();
        // Asked after the outcome, the consumer is told once; the repeated request does nothing.
        subscription.beNotifiedFromPreviousSubscription(consumer);
        subscription.beNotifiedFromPreviousSubscription(consumer);

        assertEquals(Collections.singletonList("subscribe com.kiosk.weekly.subscription com.kiosk.weekly SUCCESS"), caller.log);
        assertEquals(Collections.singletonList("told subscription"), consumer.log);
        List<String> events = purchaseEvents("com.kiosk.weekly.subscription");
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("tagPurchased(Kiosk Weekly, null, subscription, 999, {"));
        // A success follows the purchase tag with a completed checkout of 999 and a count of 1.
        assertTrue(events.get(1), events.get(1).startsWith("tagCompletedCheckout(999, 1, {"));
        // There is no cached marker, so the subscription dropped the cache filled by the earlier
        // read, and the four issues now come back.
        assertEquals(Arrays.asList("weekly-01", "weekly-02", "weekly-03", "weekly-04"), library("com.kiosk.weekly"));
    }

    @Test
    public void factoryHandsOutOnePresentationOfEachKind() {
        KioskKitPresentationFactoryInterface factory = factory();
        assertNotNull(factory.getRestorePresentation());
        // Each getter returns the same instance on every call.
        assertSame(factory.getRestorePresentation(), factory.getRestorePresentation());
        assertSame(factory.getSubscriptionPresentation(), factory.getSubscriptionPresentation());
        assertSame(factory.getCategoryPresentation(), factory.getCategoryPresentation());
        assertSame(factory.getSearchPresentation(), factory.getSearchPresentation());
    }

    @Test
    public void rulesOfRestoreAndSubscription() {
        // The store's purchase of an unknown product is refused by the server, one purchase at a time.
        AppStore.setPaidProducts(UNKNOWN_SKU);
        // Uses the kiosk controller directly, to see the refusal message and the restoring flag
        // that the presentation hides.
        KioskKitController controller = KioskKitController.getInstance(ModuleKioskApplication.getInstance());
        Recorder transactions = new Recorder("transactions");
        controller.restoreInAppTransactions(transactions);
        // The restore is still in progress until the looper runs.
        assertTrue(controller.isTransactionsRestoring());
        // A restore asked for while one runs is not started.
        Recorder late = new Recorder("late");
        // Requested while the controller is restoring, so nothing is started and this recorder is
        // never called.
        factory().getRestorePresentation().restorePurchase(late);
        idle();
        assertFalse(controller.isTransactionsRestoring());
        // One transaction is retrieved and fails on the unknown SKU, with no restoring callback
        // first. The run still completes with NoError.
        assertEquals(Arrays.asList("retrieved 1", "failed no product found for sku " + UNKNOWN_SKU, "all restored NoError"), transactions.log);
        assertEquals(Collections.emptyList(), late.log);

        // Managers are set only once: a later one is ignored.
        final List<String> ignored = new ArrayList<>();
        // Records any call made on it, so an empty list proves this manager was never used.
        IssueManagerInterface other = new IssueManagerInterface() {
            public void retrieveIssueKioskListFromUserLibrary(int f, int o, int l, String t, Callback<List<IssueKiosk>> c) {
                ignored.add("retrieve");
            }

            public void invalidateCaches() {
                ignored.add("invalidate");
            }
        };
        factory().getRestorePresentation().setIssueManager(other);
        factory().getSubscriptionPresentation().setIssueManager(other);
        AppStore.setPaidProducts();
        // This restore still goes through the first manager, which is why ignored stays empty.
        factory().getRestorePresentation().restorePurchase(new Recorder("caller"));
        idle();
        assertEquals(Collections.emptyList(), ignored);

        // Subscription consumers: none told before an outcome, then each id once, even after a
        // failure; a removed listener is not told.
        SubscriptionPresentationInterface subscription = factory().getSubscriptionPresentation();
        Recorder consumer = new Recorder("consumer"), removed = new Recorder("removed");
        subscription.beNotifiedFromPreviousSubscription(consumer);
        subscription.addListener(removed);
        subscription.removeListener(removed);
        // No product is paid at this point, so this subscription fails, yet the consumer is still
        // told once afterwards.
        subscription.subscribe("com.kiosk.travel.subscription", new Recorder("caller"));
        idle();
        subscription.beNotifiedFromPreviousSubscription(consumer);
        subscription.beNotifiedFromPreviousSubscription(consumer);
        assertEquals(Collections.singletonList("told subscription"), consumer.log);
        assertEquals(Collections.emptyList(), removed.log);
    }

    /**
     * The app's shared factory, whose getters always return the same presentations.
     */
    private static KioskKitPresentationFactoryInterface factory() {
        return ModuleKioskApplication.getInstance().getPresentationFactory();
    }

    private static void idle() {
        // Runs the queued main-looper work so the asynchronous callbacks arrive before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title's issue ids in the user library, then "cached" when the manager's cache gave them. */
    private static List<String> library(String titleBundleID) {
        final List<String> ids = new ArrayList<>();
        // The ids are filled only when the callback runs during the idle below; if it never runs,
        // the list stays empty.
        ModuleKioskApplication.getInstance().getIssueManager().retrieveIssueKioskListFromUserLibrary(0, -1, -1, titleBundleID, (issues, flags, error) -> {
            for (IssueKiosk issue : issues) ids.add(issue.getId());
            if (flags == Callback.OUTPUT_FROM_CACHE) ids.add("cached");
        });
        idle();
        return ids;
    }

    /** The Localytics calls that name this SKU. */
    private static List<String> purchaseEvents(String sku) {
        // Matching on "sku=" catches both the purchase tags and the tagEvent calls for that
        // product.
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics")) {
            if (item.msg.contains("sku=" + sku)) events.add(item.msg);
        }
        return events;
    }

    /**
     * A single class implements every listener and consumer, so one log shows every callback a
     * test triggered.
     */
    private static class Recorder implements RestorePresentationInterface.RestoreProgressionListener,
            RestorePresentationInterface.RestorePresentationListener, RestorePresentationInterface.RestoreConsumer,
            SubscriptionPresentationInterface.SubscriptionPresentationListener,
            SubscriptionPresentationInterface.SubscriptionConsumer, RestorePurchasesListener {
        final List<String> log = new ArrayList<>();
        final String id;

        Recorder(String id) {
            this.id = id;
        }

        public void onRestoreStart(int total, ConnectionError error) {
            // Logs only the error's type, such as NoError.
            log.add("start " + total + " " + error.getType());
        }

        public void onProgress(boolean restored, int index, int total) {
            log.add("progress " + restored + " " + index + "/" + total);
        }

        public void onPurchasesRestored(ConnectionError error) {
            log.add("restored " + error.getType());
        }

        /**
         * Consumers are told once per id, so this id decides which recorders count as the same
         * consumer.
         */
        public String getUniqueConsumerID() {
            return id;
        }

        public void onNotifyRestoreOccurred() {
            log.add("told restore");
        }

        public void onSubscribe(Product product, String titleID, PurchaseCallbackType type) {
            log.add("subscribe " + product.getSku().getProductId() + " " + titleID + " " + type);
        }

        public void onNotifySubscriptionOccurred() {
            log.add("told subscription");
        }

        public void onAllTransactionsRetrieved(List<TransactionData> transactions, ConnectionError error) {
            log.add("retrieved " + transactions.size());
        }

        public void onTransactionRestoring(TransactionData transaction, int index, int total) {
            log.add("restoring " + transaction.getSku());
        }

        public void onTransactionRestoringFailed(TransactionData transaction, int index, int total, ConnectionError error) {
            // Logs the error's message, which the rules test matches in full.
            log.add("failed " + error.getMessage());
        }

        public void onAllTransactionsRestored(ConnectionError error) {
            log.add("all restored " + error.getType());
        }
    }
}
