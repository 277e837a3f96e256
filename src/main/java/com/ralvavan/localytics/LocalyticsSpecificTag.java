/*
 * Maps a DefaultAnalyticsEvent to what Localytics is sent: the event's ACTION property becomes the
 * tag and every other property becomes an attribute. The constants re-export the shared property
 * keys under this class's names.
 */
package com.ralvavan.localytics;

import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent.AnalyticsPropertyKeys;

import java.util.HashMap;
import java.util.Map;

/**
 * The event properties Localytics reads, and the tag and attributes it is sent with.
 */
public class LocalyticsSpecificTag {

    public static final String TITLE = AnalyticsPropertyKeys.TITLE;
    public static final String ISSUE = AnalyticsPropertyKeys.ISSUE;
    public static final String VALUE = AnalyticsPropertyKeys.VALUE;
    public static final String NAME = AnalyticsPropertyKeys.NAME;

    public static String getLocalyticsTag(DefaultAnalyticsEvent event) {
        return event.getProperty(AnalyticsPropertyKeys.ACTION);
    }

    public static Map<String, String> getLocalyticsAttributes(DefaultAnalyticsEvent event) {
        // ACTION is removed from a new map, so the event's own properties stay as they were. For
        // example, an event with ACTION open and TITLE t gives attributes holding only TITLE t.
        Map<String, String> attributes = new HashMap<>(event.getProperties());
        attributes.remove(AnalyticsPropertyKeys.ACTION);
        return attributes;
    }
}
