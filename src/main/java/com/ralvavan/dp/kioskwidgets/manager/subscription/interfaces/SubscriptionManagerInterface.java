package com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces;

import com.ralvavan.dp.kioskkit.listener.product.SubscriptionListener;
import com.ralvavan.dp.kioskkit.model.Product;

/**
 * Buys title subscriptions from the app store and has the server record them.
 */
public interface SubscriptionManagerInterface {

    /** Buys the subscription product of the title. */
    void subscribe(Product subscription, String titleID, SubscriptionListener listener);

    /** Buys the subscription product with this SKU; its title comes from the catalog. */
    void subscribe(String sku, SubscriptionListener listener);

    /** Forgets what was fetched, so the next request asks the server. */
    void invalidateCaches();
}
