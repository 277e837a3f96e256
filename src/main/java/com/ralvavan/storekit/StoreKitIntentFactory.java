package com.ralvavan.storekit;

import android.content.Context;
import android.content.Intent;

import com.ralvavan.storekit.activity.StoreKitDetailActivity;
import com.ralvavan.storekit.activity.StoreKitSeeAllActivity;

/**
 * The intents that open the store's screens. Callers add "EXTRA_ITEM_ID" (and "EXTRA_ITEM_CLASS").
 */
public class StoreKitIntentFactory {

    /** The detail screen of the issue EXTRA_ITEM_ID. */
    public Intent getDetailActivityIntent(Context context) {
        return new Intent(context, StoreKitDetailActivity.class);
    }

    /** The screen with every issue of the category or title EXTRA_ITEM_ID (EXTRA_ITEM_CLASS tells which). */
    public Intent getSeeAllActivityIntent(Context context) {
        return new Intent(context, StoreKitSeeAllActivity.class);
    }
}
