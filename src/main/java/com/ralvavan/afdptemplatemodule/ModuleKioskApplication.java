package com.ralvavan.afdptemplatemodule;

import com.ralvavan.afdptemplatemodule.tracking.ReaderTrackingImplementation;
import com.ralvavan.dp.kioskwidgets.KioskControllerFactory;
import com.ralvavan.dp.reader.sdk.EventBusService;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManager;
import com.ralvavan.dp.kioskwidgets.manager.issue.interfaces.IssueManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManager;
import com.ralvavan.dp.kioskwidgets.manager.subscription.interfaces.SubscriptionManagerInterface;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManager;
import com.ralvavan.dp.kioskwidgets.manager.title.TitleManagerInterface;
import com.ralvavan.dp.kioskwidgets.presentation.KioskKitPresentationFactoryImpl;
import com.ralvavan.dp.kioskwidgets.presentation.KioskKitPresentationFactoryInterface;
import com.ralvavan.storekit.StoreKitApplication;

/**
 * The kiosk app's one Application.
 */
public class ModuleKioskApplication extends StoreKitApplication {

    protected KioskControllerFactory _kioskControllerFactory;

    protected EventBusService _eventBusService;
    protected KioskKitPresentationFactoryInterface _presentationFactory;

    protected IssueManagerInterface _issueManager;

    public static ModuleKioskApplication getInstance() {
        return (ModuleKioskApplication) StoreKitApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _kioskControllerFactory = new KioskControllerFactory(this);
        // Sets Localytics up and starts push registration now, not on the first tracked event.
        _kioskControllerFactory.getAnalyticsController();
        // The reader posts its events on this bus; reader tracking turns them into analytics.
        _eventBusService = new EventBusService();
        _eventBusService.register(new ReaderTrackingImplementation());
        _issueManager = new IssueManager(this);
        TitleManagerInterface titleManager = new TitleManager(this);
        SubscriptionManagerInterface subscriptionManager = new SubscriptionManager(this);
        _presentationFactory = new KioskKitPresentationFactoryImpl(this);
        _presentationFactory.getRestorePresentation().setIssueManager(_issueManager);
        _presentationFactory.getRestorePresentation().setTitleManager(titleManager);
        _presentationFactory.getRestorePresentation().setSubscriptionManager(subscriptionManager);
        _presentationFactory.getSubscriptionPresentation().setIssueManager(_issueManager);
        _presentationFactory.getSubscriptionPresentation().setTitleManager(titleManager);
        _presentationFactory.getSubscriptionPresentation().setSubscriptionManager(subscriptionManager);
    }

    public KioskControllerFactory getKioskControllerFactory() {
        return _kioskControllerFactory;
    }

    /**
     * The reader's event bus, one for the running app.
     */
    public EventBusService getEventBusService() {
        return _eventBusService;
    }

    /** The kiosk's presentations, for the screens. */
    public KioskKitPresentationFactoryInterface getPresentationFactory() {
        return _presentationFactory;
    }

    /** The user library, for the screens. */
    public IssueManagerInterface getIssueManager() {
        return _issueManager;
    }
}
