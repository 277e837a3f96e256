/*
 * The product-based subscribe asks AppStore for a purchase and, when a transaction comes back,
 * asks the server to validate it; the listener hears SUCCESS only when both steps succeed. The
 * SKU-based subscribe first looks the product up in the catalog through a ManagerCache, then
 * builds a Product from the catalog price and title and passes it to the product-based one.
 */
package com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces;

import android.content.Context;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskkit.listener.product.SubscriptionListener;
import com.ralvavan.dp.kioskkit.listener.subscription.PurchaseCallbackType;
import com.ralvavan.dp.kioskkit.model.Product;
import com.ralvavan.dp.kioskkit.model.Sku;
import com.ralvavan.dp.kioskwidgets.manager.ManagerCache;
import com.ralvavan.store.inapp.AppStore;
import com.ralvavan.store.inapp.model.TransactionData;

import org.json.JSONObject;

/**
 * Buys a subscription from the app store, then has the server record it (purchase/validate). The
 * catalog's products looked up by SKU (catalog/product) are kept until invalidateCaches().
 */
public class SubscriptionManager implements SubscriptionManagerInterface {

    protected final Context _context;
    /**
     * Catalog answers keyed by SKU, kept as the raw JSON.
     */
    protected final ManagerCache<JSONObject> _productCache;

    public SubscriptionManager(Context context) {
        _context = context.getApplicationContext();
        _productCache = new ManagerCache<>(context);
    }

    @Override
    public void subscribe(final Product subscription, final String titleID, final SubscriptionListener listener) {
        // A null transaction means nothing was bought, so the flow ends with NOT_PAID before any
        // server call.
        TransactionData transaction = AppStore.purchase(subscription.getSku().getProductId());
        if (transaction == null) {
            listener.callback(subscription, titleID, PurchaseCallbackType.NOT_PAID);
            return;
        }
        // The server validates the SKU the transaction reports, not the product's own id.
        ConnectionHelper.getInstance(_context).request("purchase/validate", ConnectionHelper.params("sku", transaction.getSku()), new ConnectionHelper.OnResponseListener() {
            @Override
            public void onResponse(JSONObject data, ConnectionError error) {
                // Any server error gives NOT_PAID, even though the store purchase went through;
                // the response data is not read.
                listener.callback(subscription, titleID, ConnectionError.isSuccess(error) ? PurchaseCallbackType.SUCCESS : PurchaseCallbackType.NOT_PAID);
            }
        });
    }

    @Override
    public void subscribe(final String sku, final SubscriptionListener listener) {
        _productCache.retrieve(sku, "catalog/product", ConnectionHelper.params("sku", sku), new ManagerCache.Parser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject data) {
                // The whole answer is cached, so a later subscribe to the same SKU skips the
                // catalog request.
                return data;
            }
        }, new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject product, int outputFlags, ConnectionError error) {
                // A SKU the catalog lacks is still offered to the store, with no price or title.
                String price = product != null ? product.optString("price") : "";
                // optString with a null fallback keeps a missing title null instead of empty,
                // unlike the price, which falls back to an empty string.
                String titleID = product != null ? product.optString("titleBundleId", null) : null;
                subscribe(new Product(new Sku(sku, price)), titleID, listener);
            }
        });
    }

    @Override
    public void invalidateCaches() {
        // Only the catalog lookups are dropped; purchases are never cached.
        _productCache.invalidate();
    }
}
