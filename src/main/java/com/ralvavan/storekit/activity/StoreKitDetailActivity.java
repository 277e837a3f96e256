/*
 * Shows one issue's detail. onCreate inflates the layout, names the cover view after the issue id
 * from the intent, and asks StoreElementSpotlightControllerImpl for that issue. When the issue
 * arrives in onIssueKioskGot, the screen title becomes the issue's name and the
 * StoreKitHighlightIssueView is filled with a DTO built from it. A null answer leaves the view
 * unfilled and the title unchanged.
 */
package com.ralvavan.storekit.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.controller.implement.StoreElementSpotlightControllerImpl;
import com.ralvavan.storekit.controller.interfaces.StoreElementSpotlightControllerInterface;
import com.ralvavan.storekit.data.cellviewDTO.builder.StoreKitCellViewDTOBuilder;
import com.ralvavan.storekit.view.detailview.issue.StoreKitHighlightIssueView;

/**
 * The detail screen of the issue "EXTRA_ITEM_ID", shown in a StoreKitHighlightIssueView.
 */
public class StoreKitDetailActivity extends AppCompatActivity implements StoreElementSpotlightControllerInterface.StoreElementSpotlightControllerListener {

    protected StoreKitHighlightIssueView _issueView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_detail_issue);
        _issueView = (StoreKitHighlightIssueView) findViewById(R.id.sk_detail_issue);
        String issueId = getIntent().getStringExtra("EXTRA_ITEM_ID");
        // The cover is the target of the spotlight's shared-element transition, named by the id.
        findViewById(R.id.sk_issue_cover).setTransitionName(issueId);
        // This activity is the listener, so the answer comes back through onIssueKioskGot.
        new StoreElementSpotlightControllerImpl().getIssueKiosk(issueId, this);
    }

    @Override
    public void onIssueKioskGot(IssueKiosk issueKiosk) {
        if (issueKiosk != null) {
            setTitle(issueKiosk.getName());
            _issueView.updateModel(new StoreKitCellViewDTOBuilder(this).buildIssueDTO(issueKiosk));
        }
    }
}
