package com.ralvavan.dp.kioskwidgets.presentation.subscription;

import com.ralvavan.dp.kioskkit.listener.subscription.PurchaseCallbackType;
import com.ralvavan.dp.kioskkit.model.Product;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;

/**
 * Subscribes to titles and tells the screens about it.
 */
public interface SubscriptionPresentationInterface {

    /** Set this manager only once when application is starting. */
    void setIssueManager(IssueManagerInterface issueManager);

    /** Set this manager only once when application is starting. */
    void setTitleManager(TitleManagerInterface titleManager);

    /** Set this manager only once when application is starting. */
    void setSubscriptionManager(SubscriptionManagerInterface subscriptionManager);

    /** Buys the subscription product of the title. */
    void subscribe(Product subscription, String titleID, SubscriptionPresentationListener listener);

    /** Buys the subscription product with this SKU. */
    void subscribe(String subscriptionSku, SubscriptionPresentationListener listener);

    void addListener(SubscriptionPresentationListener listener);

    void removeListener(SubscriptionPresentationListener listener);

    /** Tells the consumer of a subscription that has occurred, if it was not told yet. */
    void beNotifiedFromPreviousSubscription(SubscriptionConsumer listener);

    /** Told of each subscribe outcome. */
    interface SubscriptionPresentationListener {

        void onSubscribe(Product subscription, String titleID, PurchaseCallbackType purchaseCallbackType);
    }

    /** A screen that wants to learn once, by its ID, that a subscription occurred. */
    interface SubscriptionConsumer {

        String getUniqueConsumerID();

        void onNotifySubscriptionOccurred();
    }
}
