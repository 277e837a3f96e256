package com.ralvavan.analyticsmanagerlibrary;

import java.util.Arrays;
import java.util.List;

/**
 * Hands each call on to every controller it holds. A null event is dropped.
 */
public class AnalyticsDispatcher implements AnalyticsDispatcherInterface {

    protected final List<AnalyticsControllerInterface<?>> _controllers;

    public AnalyticsDispatcher(AnalyticsControllerInterface<?>... controllers) {
        _controllers = Arrays.asList(controllers);
    }

    @Override
    public void trackLogin(DefaultAnalyticsEvent event) {
        if (event == null) return;
        for (AnalyticsControllerInterface<?> controller : _controllers) {
            controller.trackLogin(event);
        }
    }

    @Override
    public void trackLogOut(DefaultAnalyticsEvent event) {
        if (event == null) return;
        for (AnalyticsControllerInterface<?> controller : _controllers) {
            controller.trackLogOut(event);
        }
    }

    @Override
    public void sendEvent(DefaultAnalyticsEvent event) {
        if (event == null) return;
        for (AnalyticsControllerInterface<?> controller : _controllers) {
            controller.sendEvent(event);
        }
    }
}
