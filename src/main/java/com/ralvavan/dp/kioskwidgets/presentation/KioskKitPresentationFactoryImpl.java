/*
 * Hands out the four kiosk presentation objects, creating each one the first time it is asked for
 * and returning that same instance on every later call to this factory. Only the restore
 * presentation receives the stored Context, which it uses to get the KioskKit controller; the
 * other three are built with no arguments. The factory does not give the presentations their
 * issue, title or subscription managers, so callers must set those on the returned objects before
 * a purchase or restore completes.
 */
package com.ralvavan.dp.kioskwidgets.presentation;

import android.content.Context;

import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryPresentationImpl;
import com.ralvavan.dp.kioskwidgets.presentation.category.CategoryPresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestorePresentationImpl;
import com.ralvavan.dp.kioskwidgets.presentation.restore.RestorePresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.search.SearchPresentationImpl;
import com.ralvavan.dp.kioskwidgets.presentation.search.SearchPresentationInterface;
import com.ralvavan.dp.kioskwidgets.presentation.subscription.SubscriptionPresentationImpl;
import com.ralvavan.dp.kioskwidgets.presentation.subscription.SubscriptionPresentationInterface;

public class KioskKitPresentationFactoryImpl implements KioskKitPresentationFactoryInterface {

    private SubscriptionPresentationInterface _subscriptionPresentation;
    private SearchPresentationInterface _searchPresentationInterface;
    private CategoryPresentationInterface _categoryPresentation;
    private RestorePresentationInterface _restorePresentation;
    /**
     * Kept so that the restore presentation can be built on demand, and held for the factory's
     * whole lifetime.
     */
    private Context _context;

    public KioskKitPresentationFactoryImpl(Context context) {
        _context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SubscriptionPresentationInterface getSubscriptionPresentation() {
        // The null check makes this one object per factory: a second call returns the first
        // instance, so the listeners and managers set on it stay in place.
        if (_subscriptionPresentation == null) {
            _subscriptionPresentation = new SubscriptionPresentationImpl();
        }
        return _subscriptionPresentation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public SearchPresentationInterface getSearchPresentation() {
        if (_searchPresentationInterface == null) {
            _searchPresentationInterface = new SearchPresentationImpl();
        }
        return _searchPresentationInterface;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CategoryPresentationInterface getCategoryPresentation() {
        if (_categoryPresentation == null) {
            _categoryPresentation = new CategoryPresentationImpl();
        }
        return _categoryPresentation;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RestorePresentationInterface getRestorePresentation() {
        if (_restorePresentation == null) {
            _restorePresentation = new RestorePresentationImpl(_context);
        }
        return _restorePresentation;
    }
}
