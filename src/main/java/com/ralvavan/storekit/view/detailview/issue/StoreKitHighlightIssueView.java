package com.ralvavan.storekit.view.detailview.issue;

import android.content.Context;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvavan.dp.kioskkit.model.Source;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.controller.implement.StoreKitIssueDetailControllerImpl;
import com.ralvavan.storekit.controller.interfaces.StoreKitIssueDetailControllerInterface;
import com.ralvavan.storekit.data.cellviewDTO.IssueCellViewDTO;
import com.ralvavan.storekit.tracking.ISKTracking;

/**
 * Shows one issue highlighted: its cover at the issue's ratio, its name, date, and a label (the
 * issue's title by default). Inflated from a layout holding the views found in onFinishInflate.
 */
public class StoreKitHighlightIssueView extends PercentRelativeLayout {

    protected StoreKitIssueDetailControllerInterface _controller;
    protected IssueKiosk _issueKiosk;
    protected Title _title;

    protected ImageView _issueCoverImage;
    protected TextView _issueNameText;
    protected TextView _issueDateText;
    protected TextView _issueLabelText;
    protected ViewGroup _infoContainer;

    public StoreKitHighlightIssueView(Context context) {
        super(context);
        initializeController();
    }

    public StoreKitHighlightIssueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeController();
    }

    public StoreKitHighlightIssueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeController();
    }

    protected void initializeController() {
        _controller = new StoreKitIssueDetailControllerImpl();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        _issueCoverImage = (ImageView) findViewById(R.id.sk_issue_cover);
        _issueNameText = (TextView) findViewById(R.id.sk_issue_titletext);
        _issueDateText = (TextView) findViewById(R.id.sk_issue_date);
        _issueLabelText = (TextView) findViewById(R.id.sk_issue_label);
        _infoContainer = (ViewGroup) findViewById(R.id.sk_issue_info);
    }

    /**
     * Shows the issue: cover at the DTO's ratio, name and date at once; the label once the issue's
     * title is known.
     */
    public void updateModel(IssueCellViewDTO issueCellViewDTO) {
        final IssueKiosk issueKiosk = issueCellViewDTO.getIssueKiosk();
        _issueKiosk = issueKiosk;
        _issueNameText.setText(issueCellViewDTO.getTitle());
        _issueDateText.setText(issueCellViewDTO.getDate());
        PercentLayoutHelper.PercentLayoutInfo coverInfo = ((PercentRelativeLayout.LayoutParams) _issueCoverImage.getLayoutParams()).getPercentLayoutInfo();
        coverInfo.aspectRatio = issueCellViewDTO.getRatio();
        _issueCoverImage.requestLayout();
        setLabelValue();

        _controller.getTitle(issueKiosk.getTitleBundleId(), new StoreKitIssueDetailControllerInterface.TitleListener() {
            @Override
            public void onTitleGot(Title title, int errorCode) {
                // An answer for an issue no longer shown is dropped.
                if (issueKiosk == _issueKiosk) {
                    _title = title;
                    setLabelValue();
                }
            }
        });
    }

    /** The label shows the issue's title name, hidden while there is none. */
    protected void setLabelValue() {
        String label = _title != null ? _title.getName() : null;
        _issueLabelText.setText(label);
        _issueLabelText.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    /** Tracks an event of this type on the shown issue, from this source. */
    public void trackOnMoreInformationEvent(final Source source, final int eventType) {
        ISKTracking storeTrackingInterface = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
        ISKTracking.StoreEvent event = storeTrackingInterface
                .createKioskElementEvent()
                .setIssueRef(_issueKiosk)
                .setTitleRef(_title)
                .setSourceRef(source)
                .setType(eventType);
        storeTrackingInterface.onTrackEvent(event);
    }
}
