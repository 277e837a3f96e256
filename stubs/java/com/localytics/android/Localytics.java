/*
 * Stand-in for the Localytics SDK, which no registry serves. It holds only the calls the app makes,
 * and writes each one to the Android log under the tag "Localytics", with its name and arguments,
 * so what the app sent can be read back.
 */
package com.localytics.android;

import android.app.Application;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class Localytics {

    public static final String TAG = "Localytics";

    private Localytics() {
    }

    private static void log(String call, Object... args) {
        StringBuilder line = new StringBuilder(call).append('(');
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i] instanceof Map ? new TreeMap<>((Map<?, ?>) args[i]) : args[i];
            line.append(i == 0 ? "" : ", ").append(arg);
        }
        Log.i(TAG, line.append(')').toString());
    }

    public static void setLoggingEnabled(boolean enabled) {
        log("setLoggingEnabled", enabled);
    }

    public static void autoIntegrate(Application application, String appKey) {
        log("autoIntegrate", application.getPackageName(), appKey);
    }

    public static void setPushRegistrationId(String registrationId) {
        log("setPushRegistrationId", registrationId);
    }

    public static void tagCustomerLoggedIn(Customer customer, String methodName, Map<String, String> attributes) {
        log("tagCustomerLoggedIn", customer.getCustomerId(), methodName, attributes);
    }

    public static void tagCustomerLoggedOut(Map<String, String> attributes) {
        log("tagCustomerLoggedOut", attributes);
    }

    public static void tagScreen(String screen) {
        log("tagScreen", screen);
    }

    public static void tagContentViewed(String contentName, String contentId, String contentType, Map<String, String> attributes) {
        log("tagContentViewed", contentName, contentId, contentType, attributes);
    }

    public static void tagPurchased(String itemName, String itemId, String itemType, Long itemPrice, Map<String, String> attributes) {
        log("tagPurchased", itemName, itemId, itemType, itemPrice, attributes);
    }

    public static void tagCompletedCheckout(Long totalPrice, Long itemCount, Map<String, String> attributes) {
        log("tagCompletedCheckout", totalPrice, itemCount, attributes);
    }

    public static void tagSearched(String queryText, String contentType, Long resultCount, Map<String, String> attributes) {
        log("tagSearched", queryText, contentType, resultCount, attributes);
    }

    public static void tagShared(String contentName, String contentId, String contentType, String methodName, Map<String, String> attributes) {
        log("tagShared", contentName, contentId, contentType, methodName, attributes);
    }

    /**
     * Unlike the SDK's tagEvent, which records the event for upload to Localytics, this only
     * writes a log line, with Map attributes printed in sorted key order through the TreeMap copy
     * in log.
     */
    public static void tagEvent(String eventName, Map<String, String> attributes) {
        log("tagEvent", eventName, attributes);
    }
}
