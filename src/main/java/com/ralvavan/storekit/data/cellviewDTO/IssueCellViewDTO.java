package com.ralvavan.storekit.data.cellviewDTO;

import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;

/**
 * A cell showing an issue: its name as title, and its date as the user reads dates.
 */
public class IssueCellViewDTO extends StoreKitCellViewDTO {

    protected IssueKiosk _issueKiosk;
    protected String _date;

    public IssueCellViewDTO(IssueKiosk issueKiosk, String date, int layoutWidth, int layoutHeight, float ratio) {
        super(issueKiosk.getName(), layoutWidth, layoutHeight, ratio);
        _issueKiosk = issueKiosk;
        _date = date;
    }

    public IssueKiosk getIssueKiosk() {
        return _issueKiosk;
    }

    public String getDate() {
        return _date;
    }
}
