package com.ralvavan.dp.kioskkit.listener.product;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.kioskkit.listener.subscription.PurchaseCallbackType;
import com.ralvavan.dp.kioskkit.model.Product;

/**
 * Receives the outcome of a subscription purchase, on the main thread.
 */
public interface SubscriptionListener {

    /**
     * @param subscription         the subscription product
     * @param titleID              the bundle ID of the subscribed title
     * @param purchaseCallbackType the outcome
     */
    void callback(@Nullable Product subscription, @Nullable String titleID, @NonNull PurchaseCallbackType purchaseCallbackType);
}
