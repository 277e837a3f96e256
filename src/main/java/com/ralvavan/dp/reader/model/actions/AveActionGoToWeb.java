package com.ralvavan.dp.reader.model.actions;

/**
 * An action that opens a web link.
 */
public class AveActionGoToWeb extends AveActionDescription {

    protected String _url;

    public AveActionGoToWeb(String actionName, String statTag, String url) {
        super(actionName, statTag);
        _url = url;
    }

    public String getUrl() {
        return _url;
    }
}
