/*
 * Describes a read-aloud text element with only LEDescription's id and stat tag.
 */
package com.ralvavan.dp.reader.model.layoutelements;

/**
 * A read-aloud (karaoke) text.
 */
public class LEKaraokeDescription extends LEDescription {

    public LEKaraokeDescription(String id, String statTag) {
        super(id, statTag);
    }
}
