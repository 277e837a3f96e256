package com.ralvavan.analyticsmanagerlibrary;

import java.util.Map;

/**
 * Takes the app's analytics calls and hands them on to the analytics controllers.
 */
public interface AnalyticsDispatcherInterface {

    void trackLogin(DefaultAnalyticsEvent event);

    void trackLogOut(DefaultAnalyticsEvent event);

    void sendEvent(DefaultAnalyticsEvent event);

    interface AnalyticsControllerInterface<T extends AnalyticsEventTransformerInterface> {

        void trackLogin(DefaultAnalyticsEvent event);

        void trackLogOut(DefaultAnalyticsEvent event);

        void sendEvent(DefaultAnalyticsEvent event);

        T buildEventTransformer();
    }

    interface AnalyticsEventTransformerInterface {

        Object transformViewEvent(DefaultAnalyticsEvent event);

        Map<String, String> transformEvent(DefaultAnalyticsEvent event);
    }
}
