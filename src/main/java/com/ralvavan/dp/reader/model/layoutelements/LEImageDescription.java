/*
 * Describes an image element; it adds nothing to LEDescription's id and stat tag.
 */
package com.ralvavan.dp.reader.model.layoutelements;

/**
 * An image.
 */
public class LEImageDescription extends LEDescription {

    public LEImageDescription(String id, String statTag) {
        super(id, statTag);
    }
}
