package com.ralvavan.dp.reader.model.actions;

/**
 * An action a reader element runs when touched: its name and the stat tag the publisher gave it.
 */
public class AveActionDescription {

    protected String _actionName;
    protected String _statTag;

    public AveActionDescription(String actionName, String statTag) {
        _actionName = actionName;
        _statTag = statTag;
    }

    public String getActionName() {
        return _actionName;
    }

    public String getStatTag() {
        return _statTag;
    }
}
