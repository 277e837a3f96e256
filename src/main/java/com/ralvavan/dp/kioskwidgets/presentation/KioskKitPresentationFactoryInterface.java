/*
 * Declares one getter per presentation interface, so screens depend on this factory rather than on
 * the implementing classes.
 */
package com.ralvavan.dp.kioskwidgets.presentation;

import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryPresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestorePresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.search.SearchPresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.subscription.SubscriptionPresentationInterface;

/**
 * Hands the screens the kiosk's presentations, one of each kind.
 */
public interface KioskKitPresentationFactoryInterface {

    /**
     * Its interface asks for its issue, title and subscription managers to be set once at startup.
     */
    SubscriptionPresentationInterface getSubscriptionPresentation();

    SearchPresentationInterface getSearchPresentation();

    CategoryPresentationInterface getCategoryPresentation();

    RestorePresentationInterface getRestorePresentation();
}
