package com.ralvavan.dp.reader.model.layoutelements;

/**
 * A collection of images (slideshow).
 */
public class LEImageCollectionDescription extends LEDescription {

    public LEImageCollectionDescription(String id, String statTag) {
        super(id, statTag);
    }
}
