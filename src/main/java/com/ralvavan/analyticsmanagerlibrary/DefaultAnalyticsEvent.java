package com.ralvavan.analyticsmanagerlibrary;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An analytics event: named properties, read by each analytics controller's transformer.
 */
public class DefaultAnalyticsEvent {

    public static final class AnalyticsPropertyKeys {
        public static final String USER_ID = "user_id";
        public static final String VIEW_NAME = "view_name";
        public static final String ACTION = "action";
        public static final String CATEGORY = "category";
        public static final String LABEL = "label";
        public static final String VALUE = "value";
        public static final String NAME = "name";
        public static final String STAT_IDENTIFIER = "stat_identifier";
        public static final String SKU = "sku";
        public static final String SKU_PRICE = "sku_price";
        public static final String ISSUE = "issue";
        public static final String TITLE = "title";
        public static final String URL = "url";
    }

    protected final Map<String, String> _properties = new LinkedHashMap<>();

    public DefaultAnalyticsEvent putProperty(String key, String value) {
        _properties.put(key, value);
        return this;
    }

    public String getProperty(String key) {
        return _properties.get(key);
    }

    public Map<String, String> getProperties() {
        return _properties;
    }
}
