package com.ralvavan.dp.kioskkit.listener.subscription;

/**
 * The outcome of a purchase.
 */
public enum PurchaseCallbackType {
    /** The store took the payment and the server recorded the purchase. */
    SUCCESS,
    /** The purchase did not go through: nothing was paid, or the server did not record it. */
    NOT_PAID
}
