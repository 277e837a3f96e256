/*
 * Restores in-app purchases through the KioskKit controller and reports progress to one listener
 * supplied by the caller. On a successful restore it also tells every registered listener and
 * invalidates the manager caches. A restore starts only when the controller reports that none is
 * in progress. After the first successful restore, consumers that register later can learn that a
 * restore happened, once per unique consumer ID, until the next successful restore clears the
 * recorded IDs. The issue, title and subscription managers are set once, and the success path
 * needs all three.
 */
package com.ralvavan.dp.kioskwidgets.presentation.restore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskkit.listener.RestorePurchasesListener;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.store.inapp.model.TransactionData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RestorePresentationImpl implements RestorePresentationInterface {

    /**
     * IDs of consumers already told about the latest successful restore; invalidateCaches empties
     * it.
     */
    private CopyOnWriteArrayList<String> _consumers;
    /**
     * Copy-on-write, so a listener can add or remove listeners while notifyListeners runs without
     * a ConcurrentModificationException, because the loop iterates a snapshot.
     */
    private CopyOnWriteArrayList<RestorePresentationListener> _restoreListeners;
    private SubscriptionManagerInterface _subscriptionManager;
    private TitleManagerInterface _titleManager;
    private IssueManagerInterface _issueManager;
    private KioskKitController _kkController;
    /**
     * SKUs whose restore failed during the most recent restorePurchase call.
     */
    private List<String> _skuListFailed;
    /**
     * Stays false until the first successful restore and is never set back to false.
     */
    private boolean _canNotifyConsumers;

    private static final String NO_PRODUCT_FOUND_MSG = "no product found for sku";

    public RestorePresentationImpl(Context context) {
        _kkController = KioskKitController.getInstance(context);
        _restoreListeners = new CopyOnWriteArrayList<>();
        _consumers = new CopyOnWriteArrayList<>();
        _canNotifyConsumers = false;
        _skuListFailed = new ArrayList<>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setIssueManager(IssueManagerInterface issueManager) {
        // A second call keeps the first manager and only prints a stack trace; nothing is thrown.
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
    public void restorePurchase(final RestoreProgressionListener listener) {
        _skuListFailed.clear();
        // When a restore is already running, the call returns without calling any method on
        // listener.
        if (!isTransactionsRestoring()) {
            _kkController.restoreInAppTransactions(new RestorePurchasesListener() {

                @Override
                public void onTransactionRestoringFailed(TransactionData transaction, int transactionIndex, int totalTransactions, final ConnectionError error) {
                    _skuListFailed.add(transaction.getSku());
                    // The index is reported plus one, so transactionIndex 0 of 3 becomes progress
                    // 1 of 3. The failed SKU is recorded before this call, so getSkuListFailed
                    // already includes it.
                    listener.onProgress(false, transactionIndex + 1, totalTransactions);
                }

                @Override
                public void onAllTransactionsRetrieved(List<TransactionData> transactions, ConnectionError connectionError) {
                    // A null list is reported as zero transactions.
                    int totalTransactions = (transactions != null ? transactions.size() : 0);
                    listener.onRestoreStart(totalTransactions, connectionError);
                }

                @Override
                public void onTransactionRestoring(TransactionData transaction, int transactionIndex, int totalTransactions) {
                    listener.onProgress(true, transactionIndex + 1, totalTransactions);
                }

                @Override
                public void onAllTransactionsRestored(ConnectionError error) {
                    // The direct listener hears every outcome; the registered listeners below hear
                    // only a NoError result.
                    listener.onPurchasesRestored(error);
                    if (error.getType() == ConnectionError.ConnectionErrorType.NoError) {
                        // Starts a user-library fetch whose result is ignored; the arguments are
                        // passed on exactly as written.
                        _issueManager.retrieveIssueKioskListFromUserLibrary(259, -1, -1, null, new Callback<List<IssueKiosk>>() {
                            @Override
                            public void callback(@Nullable List<IssueKiosk> result, int outputFlags, @NonNull ConnectionError error) {
                                //Do nothing
                            }
                        });
                        // invalidateCaches empties the consumer IDs before notifyListeners adds
                        // back the IDs of registered consumers, so those consumers are not told a
                        // second time through beNotifiedFromPreviousRestoration.
                        _canNotifyConsumers = true;
                        invalidateCaches();
                        notifyListeners(error);
                    }
                }
            });
        }
    }

    @Override
    public List<String> getSkuListFailed() {
        // Returns the live list, which the next restorePurchase call clears.
        return _skuListFailed;
    }

    @Override
    public void addListener(RestorePresentationListener listener) {
        // The equality check keeps a listener from being registered twice.
        if (!_restoreListeners.contains(listener)) {
            _restoreListeners.add(listener);
        }
    }

    @Override
    public void removeListener(RestorePresentationInterface.RestorePresentationListener listener) {
        if (_restoreListeners != null) {
            _restoreListeners.remove(listener);
        }
    }

    private void notifyListeners(final ConnectionError error) {
        for (RestorePresentationListener listener : _restoreListeners) {
            listener.onPurchasesRestored(error);
            if (listener instanceof RestoreConsumer) {
                addConsumer((RestoreConsumer) listener);
            }
        }
    }

    @Override
    public void beNotifiedFromPreviousRestoration(RestorePresentationInterface.RestoreConsumer listener) {
        // addConsumer runs only when the flag is set, so a consumer that asks before any
        // successful restore is not recorded and can ask again later. An ID that is already
        // recorded gets no second onNotifyRestoreOccurred.
        if (_canNotifyConsumers && addConsumer(listener)) {
            listener.onNotifyRestoreOccurred();
        }
    }

    private boolean addConsumer(RestorePresentationInterface.RestoreConsumer listener) {
        boolean addedConsumer = false;
        // Duplicates are found by the consumer's ID string, so two distinct objects that return
        // the same ID count as one.
        String listenerID = listener.getUniqueConsumerID();
        if (!_consumers.contains(listenerID)) {
            _consumers.add(listenerID);
            addedConsumer = true;
        }
        return addedConsumer;
    }


    private boolean isTransactionsRestoring() {
        return _kkController.isTransactionsRestoring();
    }

    /**
     * All three managers must have been set, or this throws a NullPointerException on the success
     * path.
     */
    private void invalidateCaches() {
        _subscriptionManager.invalidateCaches();
        _issueManager.invalidateCaches();
        _titleManager.invalidateCaches();
        _consumers.clear();
    }

}
