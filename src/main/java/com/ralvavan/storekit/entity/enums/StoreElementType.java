package com.ralvavan.storekit.entity.enums;

/**
 * What a store element's reference names.
 */
public enum StoreElementType {
    HTML_WEB, VIDEO, CATEGORY, ISSUE, TITLE
}
