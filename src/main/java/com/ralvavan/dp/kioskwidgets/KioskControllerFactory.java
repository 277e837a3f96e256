/*
 * Each getter checks its field for null, builds the controller from the stored application context
 * on the first call, and returns the stored instance on every later call.
 */
package com.ralvavan.dp.kioskwidgets;

import android.content.Context;

import com.ralvavan.analyticsmanagerlibrary.AnalyticsDispatcher;
import com.ralvavan.analyticsmanagerlibrary.AnalyticsDispatcherInterface;
import com.ralvavan.dp.kioskwidgets.account.AccountControllerImpl;
import com.ralvavan.dp.kioskwidgets.account.AccountControllerInterface;
import com.ralvavan.localytics.LocalyticsAnalyticsController;

/**
 * Makes the kiosk's controllers once and hands the same ones out on every call.
 */
public class KioskControllerFactory {

    protected Context _context;

    protected AnalyticsDispatcherInterface _analyticsController;

    protected AccountControllerInterface _accountController;

    public KioskControllerFactory(Context context) {
        // The application context is kept instead of the one passed in, so an activity given here
        // is not held for the factory's lifetime.
        _context = context.getApplicationContext();
    }

    public AnalyticsDispatcherInterface getAnalyticsController() {
        if (_analyticsController == null) {
            // The dispatcher is built around a single analytics controller made from the same
            // application context.
            _analyticsController = new AnalyticsDispatcher(new LocalyticsAnalyticsController(_context));
        }
        return _analyticsController;
    }

    public AccountControllerInterface getAccountController() {
        if (_accountController == null) {
            _accountController = new AccountControllerImpl(_context);
        }
        return _accountController;
    }
}
