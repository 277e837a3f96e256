package com.ralvavan.dp.reader.model.layoutelements;

/**
 * A layout element of a page: its id and the stat tag the publisher gave it (may be empty).
 */
public class LEDescription {

    protected String _id;
    protected String _statTag;

    public LEDescription(String id, String statTag) {
        _id = id;
        _statTag = statTag;
    }

    public String getID() {
        return _id;
    }

    public String getStatTag() {
        return _statTag;
    }
}
