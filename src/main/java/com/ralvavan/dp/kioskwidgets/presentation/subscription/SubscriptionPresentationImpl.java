/*
 * Runs subscription purchases through the subscription manager and reports each outcome to
 * tracking, to the caller's listener and to every registered listener. Each purchase sends
 * tracking events for the attempt and for its success or failure. A success also invalidates the
 * subscription, issue and title caches. Once any purchase finishes, whatever its result, consumers
 * that register later can be told that a subscription happened, once per unique consumer ID, until
 * the next successful purchase clears the recorded IDs. The three managers are set once, and all
 * of them must be present before a purchase completes.
 */
package com.ralvavan.dp.kioskwidgets.presentation.subscription;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskkit.listener.product.SubscriptionListener;
import com.ralvavan.dp.kioskkit.listener.subscription.PurchaseCallbackType;
import com.ralvavan.dp.kioskkit.model.Product;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.tracking.ISKTracking;

import java.util.concurrent.CopyOnWriteArrayList;

public class SubscriptionPresentationImpl implements SubscriptionPresentationInterface {

    /**
     * Copy-on-write, so listeners may register or unregister while notifyListeners runs; the loop
     * iterates a snapshot.
     */
    private CopyOnWriteArrayList<SubscriptionPresentationListener> _presentationListeners;
    private SubscriptionManagerInterface _subscriptionManager;
    /**
     * IDs of consumers already told about the latest purchase outcome; cleared on each successful
     * purchase.
     */
    private CopyOnWriteArrayList<String> _consumers;
    private IssueManagerInterface _issueManager;
    private TitleManagerInterface _titleManager;
    /**
     * Set to true after the first completed purchase of any outcome and never set back to false.
     */
    private boolean _canNotifyConsumers;


    public SubscriptionPresentationImpl() {
        _presentationListeners = new CopyOnWriteArrayList<>();
        _consumers = new CopyOnWriteArrayList<>();
        _canNotifyConsumers = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIssueManager(IssueManagerInterface issueManager) {
        // A repeated call keeps the first manager and prints a stack trace instead of throwing.
        if (_issueManager == null) {
            _issueManager = issueManager;
        } else {
            new RuntimeException("KioskKit Issue Manager " + _issueManager.getClass() + " has already been set. Set this manager only once when application is starting.").printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitleManager(TitleManagerInterface titleManager) {
        if (_titleManager == null) {
            _titleManager = titleManager;
        } else {
            new RuntimeException("KioskKit Title Manager " + _titleManager.getClass() + " has already been set. Set this manager only once when application is starting.").printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSubscriptionManager(SubscriptionManagerInterface subscriptionManager) {
        if (_subscriptionManager == null) {
            _subscriptionManager = subscriptionManager;
        } else {
            new RuntimeException("KioskKit Subscription Manager " + _subscriptionManager.getClass() + " has already been set. Set this manager only once when application is starting.").printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribe(Product subscription, String titleID, final SubscriptionPresentationListener listener) {

        //trigger information event
        trackOnMoreInformationEvent(subscription, titleID, ISKTracking.StoreEvent.TYPE_ISSUE_PURCHASE);

        // The attempt event is requested before the purchase starts, unlike in the SKU overload,
        // which requests it only from the callback.
        _subscriptionManager.subscribe(subscription, titleID, new SubscriptionListener() {
            @Override
            public void callback(@Nullable Product subscription, @Nullable String titleID, @NonNull PurchaseCallbackType purchaseCallbackType) {
                // Only SUCCESS invalidates the caches; any other PurchaseCallbackType is tracked
                // as a failure and leaves the caches untouched.
                if (PurchaseCallbackType.SUCCESS.equals(purchaseCallbackType)) {
                    //trigger information event
                    trackOnMoreInformationEvent(subscription, titleID, ISKTracking.StoreEvent.TYPE_ISSUE_PURCHASE_SUCCESS);
                    invalidateCaches();
                } else {
                    //trigger information event
                    trackOnMoreInformationEvent(subscription, titleID, ISKTracking.StoreEvent.TYPE_ISSUE_PURCHASE_FAIL);

                }
                // Set even after a failure, so beNotifiedFromPreviousSubscription works after an
                // unsuccessful purchase too.
                _canNotifyConsumers = true;
                // The caller's listener hears the outcome before the loop over the registered
                // listeners begins.
                listener.onSubscribe(subscription, titleID, purchaseCallbackType);
                notifyListeners(subscription, titleID, purchaseCallbackType);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void subscribe(String subscriptionSku, final SubscriptionPresentationInterface.SubscriptionPresentationListener listener) {
        _subscriptionManager.subscribe(subscriptionSku, new SubscriptionListener() {
            @Override
            public void callback(@Nullable Product subscription, @Nullable String bundleID, @NonNull PurchaseCallbackType purchaseCallbackType) {
                //trigger information event
                trackOnMoreInformationEvent(subscription, bundleID, ISKTracking.StoreEvent.TYPE_ISSUE_PURCHASE);

                if (PurchaseCallbackType.SUCCESS.equals(purchaseCallbackType)) {
                    //trigger information event
                    trackOnMoreInformationEvent(subscription, bundleID, ISKTracking.StoreEvent.TYPE_ISSUE_PURCHASE_SUCCESS);
                    invalidateCaches();
                } else {
                    //trigger information event
                    trackOnMoreInformationEvent(subscription, bundleID, ISKTracking.StoreEvent.TYPE_ISSUE_PURCHASE_FAIL);
                }
                _canNotifyConsumers = true;
                listener.onSubscribe(subscription, bundleID, purchaseCallbackType);

                notifyListeners(subscription, bundleID, purchaseCallbackType);
            }
        });
    }

    /**
     * Clearing the consumer IDs here, before notifyListeners runs, lets every consumer be told
     * again about the new purchase.
     */
    private void invalidateCaches() {
        _subscriptionManager.invalidateCaches();
        _issueManager.invalidateCaches();
        _titleManager.invalidateCaches();
        _consumers.clear();
    }

    private void notifyListeners(@Nullable Product subscription, @Nullable String titleID, @NonNull PurchaseCallbackType purchaseCallbackType) {
        for (SubscriptionPresentationInterface.SubscriptionPresentationListener obs : _presentationListeners) {
            obs.onSubscribe(subscription, titleID, purchaseCallbackType);
            // Registered listeners that are also consumers get their IDs recorded, so a later
            // beNotifiedFromPreviousSubscription call skips them.
            if (obs instanceof SubscriptionPresentationInterface.SubscriptionConsumer) {
                addConsumer((SubscriptionPresentationInterface.SubscriptionConsumer) obs);
            }
        }
    }

    @Override
    public void addListener(SubscriptionPresentationInterface.SubscriptionPresentationListener listener) {
        if (!_presentationListeners.contains(listener)) {
            _presentationListeners.add(listener);
        }
    }

    @Override
    public void removeListener(SubscriptionPresentationInterface.SubscriptionPresentationListener listener) {
        if (_presentationListeners != null) {
            _presentationListeners.remove(listener);
        }
    }

    @Override
    public void beNotifiedFromPreviousSubscription(SubscriptionPresentationInterface.SubscriptionConsumer listener) {
        // A consumer is recorded only once the flag is set, and an ID that is already recorded
        // gets no second onNotifySubscriptionOccurred. For example, if consumer A asks twice after
        // a purchase, A is notified once.
        if (_canNotifyConsumers && addConsumer(listener)) {
            listener.onNotifySubscriptionOccurred();
        }
    }

    private boolean addConsumer(SubscriptionPresentationInterface.SubscriptionConsumer listener) {
        boolean addedConsumer = false;
        // Identity is the consumer's ID string, not the object reference.
        String listenerID = listener.getUniqueConsumerID();
        if (!_consumers.contains(listenerID)) {
            _consumers.add(listenerID);
            addedConsumer = true;
        }
        return addedConsumer;
    }

    /**
     * Sends a kiosk element tracking event for the given subscription and title.
     *
     * @param subscription the subscription product
     * @param titleID      the bundle ID of the title
     * @param eventType    the tracking event type
     */
    public void trackOnMoreInformationEvent(@Nullable final Product subscription, @Nullable final String titleID, final int eventType) {

        // The event is built and sent only in the title lookup's callback, whatever error value it
        // reports, and setTitleRef receives whatever title the lookup returned.
        _titleManager.retrieveTitleByBundleID(titleID, 1, new Callback<Title>() {
            @Override
            public void callback(@Nullable Title title, int outputFlagsTitle, @NonNull ConnectionError error) {
                ISKTracking storeTrackingInterface = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
                // A null subscription gives a null SKU reference instead of an exception.
                ISKTracking.StoreEvent event = storeTrackingInterface.createKioskElementEvent()
                        .setTitleRef(title)
                        .setSkuRef(subscription != null ? subscription.getSku() : null)
                        .setType(eventType);

                storeTrackingInterface.onTrackEvent(event);
            }
        });
    }
}
