package com.ralvavan.dp.kioskwidgets.presentation.restore;

import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;

import java.util.List;

/**
 * Restores the app store's purchases and tells the screens about it.
 */
public interface RestorePresentationInterface {

    /** Set this manager only once when application is starting. */
    void setIssueManager(IssueManagerInterface issueManager);

    /** Set this manager only once when application is starting. */
    void setTitleManager(TitleManagerInterface titleManager);

    /** Set this manager only once when application is starting. */
    void setSubscriptionManager(SubscriptionManagerInterface subscriptionManager);

    /** Restores the purchases, reporting the progress to the listener. */
    void restorePurchase(RestoreProgressionListener listener);

    /** The SKUs the last restore could not restore. */
    List<String> getSkuListFailed();

    void addListener(RestorePresentationListener listener);

    void removeListener(RestorePresentationListener listener);

    /** Tells the consumer of a restore that has occurred, if it was not told yet. */
    void beNotifiedFromPreviousRestoration(RestoreConsumer listener);

    /** Follows one restore. */
    interface RestoreProgressionListener {

        void onRestoreStart(int total, ConnectionError error);

        /**
         * @param restored whether the purchase was restored
         * @param index    one-based index of the purchase
         */
        void onProgress(boolean restored, int index, int total);

        void onPurchasesRestored(ConnectionError error);
    }

    /** Told of every restore that ends without error. */
    interface RestorePresentationListener {

        void onPurchasesRestored(ConnectionError error);
    }

    /** A screen that wants to learn once, by its ID, that purchases were restored. */
    interface RestoreConsumer {

        String getUniqueConsumerID();

        void onNotifyRestoreOccurred();
    }
}
