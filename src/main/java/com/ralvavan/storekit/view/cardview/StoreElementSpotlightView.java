/*
 * Card that shows one issue chosen by a store element. updateStoreElement shows a progress bar and
 * the label, then asks the spotlight controller for an issue kiosk: the first one of a category
 * for CATEGORY elements, or a single issue for ISSUE elements. The result arrives in
 * onIssueKioskGot. A null result hides every child and shows a themed no-content text. Otherwise
 * the issue's title is fetched for cover-ratio metadata, an issue DTO is built, and it is bound
 * through the inherited updateModel. Taps on the cover, name, date or label are tracked and, once
 * an issue is loaded, open the detail activity.
 */
package com.ralvavan.storekit.view.cardview;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvavan.dp.kioskkit.model.Issue;
import com.ralvavan.dp.kioskkit.model.Source;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.dp.kioskwidgets.model.IssueKiosk;
import com.ralvavan.dp.kioskwidgets.utils.TransitionUtils;
import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.controller.implement.StoreElementSpotlightControllerImpl;
import com.ralvavan.storekit.controller.interfaces.StoreElementSpotlightControllerInterface;
import com.ralvavan.storekit.controller.interfaces.StoreKitIssueDetailControllerInterface;
import com.ralvavan.storekit.data.cellviewDTO.IssueCellViewDTO;
import com.ralvavan.storekit.data.cellviewDTO.builder.StoreKitCellViewDTOBuilder;
import com.ralvavan.storekit.entity.enums.StoreElementType;
import com.ralvavan.storekit.entity.interfaces.StoreElementCardInterface;
import com.ralvavan.storekit.theme.KioskThemeInterface;
import com.ralvavan.storekit.tracking.ISKTracking;
import com.ralvavan.storekit.util.StoreKitViewUtil;
import com.ralvavan.storekit.view.detailview.issue.StoreKitHighlightIssueView;

import java.util.HashMap;

/**
 * Class that extends StoreKitHighlightIssueView, which shows the issue referenced by a StoreElementCardInterface
 */
public class StoreElementSpotlightView extends StoreKitHighlightIssueView implements StoreElementSpotlightControllerInterface.StoreElementSpotlightControllerListener {

    /**
     * Created in initializeController, so it is null until that override has run.
     */
    private StoreElementSpotlightControllerInterface _spotlightController;
    /**
     * Themed no-content TextView, created and added as a child in onFinishInflate.
     */
    private View _noContentContainer;
    private StoreElementCardInterface _storeElement;
    /**
     * Cached so the cover, name, date and label views share one listener instance.
     */
    private OnClickListener _onClickListener;

    public StoreElementSpotlightView(Context context) {
        super(context);
    }

    public StoreElementSpotlightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreElementSpotlightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updateStoreElement(StoreElementCardInterface storeElementCard) {
        _storeElement = storeElementCard;

        // The progress bar stays up until a result arrives. It is hidden by setNoContent(false),
        // by the fallback branch of requestIssue, or by onTitleGot.
        StoreKitViewUtil.setProgressBar(this, true);
        // An empty label leaves the label view's previous text and visibility unchanged.
        if (!TextUtils.isEmpty(_storeElement.getLabel())) {
            _issueLabelText.setVisibility(VISIBLE);
            _issueLabelText.setText(_storeElement.getLabel());
        }
        requestIssue();
    }

    @Override
    protected void initializeController() {
        super.initializeController();
        _spotlightController = new StoreElementSpotlightControllerImpl();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor preview, where theme and controller lookups are not wanted.
        if (!isInEditMode()) {
            _noContentContainer = initNoContentView();
            addView(_noContentContainer);
            // Issue names may wrap to at most three lines instead of one.
            _issueNameText.setSingleLine(false);
            _issueNameText.setMaxLines(3);

             // Each call returns the same cached listener, so all four views trigger identical
             // click handling.
             _issueCoverImage.setOnClickListener(clickForMoreInformation());
            _issueNameText.setOnClickListener(clickForMoreInformation());
            _issueDateText.setOnClickListener(clickForMoreInformation());
            _issueLabelText.setOnClickListener(clickForMoreInformation());
            moveLabelAboveTitle();
        }
    }

    /**
     * method that move the Label View over the Title View, if needed
     */
    private void moveLabelAboveTitle() {
        // Moves the label to the first position when it is a child of _infoContainer at a later
        // index. An index of 0 or -1 falls through to the RelativeLayout branch.
        if (_infoContainer.indexOfChild(_issueLabelText) > 0) {
            _infoContainer.removeView(_issueLabelText);
            _infoContainer.addView(_issueLabelText, 0);
        } else if (_issueLabelText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _issueLabelText.getLayoutParams();
            // A BELOW anchor of 0 removes the label's own anchor, so the chain becomes label, then
            // name below it, then date below the name. The casts assume that name and date also
            // use RelativeLayout params.
            params.addRule(RelativeLayout.BELOW, 0);

            params = (RelativeLayout.LayoutParams) _issueNameText.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.sk_issue_label);

            params = (RelativeLayout.LayoutParams) _issueDateText.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.sk_issue_titletext);
        }
    }

    /**
     * method that show/hide other views and no content view
     *
     * @param mustShowCover define if there is an issue to show
     */
    private void setNoContent(boolean mustShowCover) {
        if (mustShowCover) {
            // The loops also reach the no-content view, since it is a child too. Its visibility
            // must therefore be set after each loop.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(VISIBLE);
            }
            _noContentContainer.setVisibility(GONE);
        } else {
            // Only the empty branch hides the progress bar here. With content, it is hidden later
            // in onTitleGot.
            StoreKitViewUtil.setProgressBar(this, false);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(GONE);
            }
            _noContentContainer.setVisibility(VISIBLE);
        }
    }

    private View initNoContentView() {
        TextView textView = new TextView(getContext());
        KioskThemeInterface theme = StoreKitApplication.getInstance().getKioskTheme();
        // Fills the parent, with 18sp centered text in the theme's opposite color on its primary
        // color. It starts GONE until setNoContent(false) shows it.
        textView.setLayoutParams(new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setBackgroundColor(theme.getPrimaryColor());
        textView.setText(getResources().getString(R.string.no_content_default_txt));
        textView.setTextColor(theme.getPrimaryOppositeColor());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        return textView;
    }

    /**
     * Check if it's a category spotlight or an Issue spotlight, and request the required content
     */
    private void requestIssue() {
        // Types other than CATEGORY or ISSUE show the regular views without requesting any
        // content, and with no load to wait for the progress bar is hidden.
        if (StoreElementType.CATEGORY.equals(_storeElement.getType())) {
            // Both controller calls pass this view as the listener, so the result comes back
            // through onIssueKioskGot.
            _spotlightController.getFirstIssueKioskFromCategory(_storeElement.getReference(), this);
        } else if (StoreElementType.ISSUE.equals(_storeElement.getType())) {
            _spotlightController.getIssueKiosk(_storeElement.getReference(), this);
        } else {
            setNoContent(true);
            StoreKitViewUtil.setProgressBar(this, false);
        }
    }

    private OnClickListener clickForMoreInformation() {
        if (_onClickListener == null) {
            _onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap is tracked even when no issue has loaded yet. Navigation then only
                    // happens if _issueKiosk is set.
                    trackOnMoreInformationEvent(_storeElement);

                    if (_issueKiosk != null) {
                        // The issue id serves both as the EXTRA_ITEM_ID extra and as the
                        // shared-element transition name of the cover image.
                        String transitionName = _issueKiosk.getId();
                        Intent intent = StoreKitApplication.getInstance().getIntentFactory().getDetailActivityIntent(getContext());
                        intent.putExtra("EXTRA_ITEM_ID", transitionName);
                        intent.putExtra("EXTRA_ITEM_CLASS", Issue.class);

                        ActivityOptions options = null;
                        // The cast requires the view's context to be an AppCompatActivity, or it
                        // throws ClassCastException.
                        AppCompatActivity hostActivity = (AppCompatActivity) getContext();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            options = TransitionUtils.makeTransitionWithDecor(hostActivity, _issueCoverImage, transitionName);
                            Bundle bundle = null;
                            // If no transition options are produced, an empty Bundle is passed and
                            // the activity starts without a shared-element transition.
                            if (options != null) {
                                bundle = options.toBundle();
                            } else {
                                bundle = new Bundle();
                            }

                            getContext().startActivity(intent, bundle);

                        } else {
                            getContext().startActivity(intent);
                        }
                        // The fade override runs after both start paths, whatever the API level.
                        hostActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            };
        }
        return _onClickListener;
    }

    private void updateIssueContentView(final IssueKiosk issueKiosk) {
        _controller.getTitle(issueKiosk.getTitleBundleId(), new StoreKitIssueDetailControllerInterface.TitleListener() {
            @Override
            public void onTitleGot(Title title, int errorCode) {
                // Hidden whenever the title callback arrives, even with a null title.
                StoreKitViewUtil.setProgressBar(StoreElementSpotlightView.this, false);
                HashMap<String, Object> metadatas = new HashMap<>();
                // With a null title the metadata map stays empty, and the ratio dimensions are
                // derived from that empty map.
                if (title != null) {
                    metadatas = title.getMetaDatas();
                }
                IssueCellViewDTO issueCellViewDTO = new StoreKitCellViewDTOBuilder(getContext(), StoreKitViewUtil.getRatioDimensions(metadatas)).buildIssueDTO(issueKiosk);
                StoreElementSpotlightView.this.updateModel(issueCellViewDTO);

                // Label and name are written after updateModel, so these values are the last ones
                // set on those views.
                if (!TextUtils.isEmpty(_storeElement.getLabel())) {
                    _issueLabelText.setVisibility(VISIBLE);
                    _issueLabelText.setText(_storeElement.getLabel());
                }

                String name = issueKiosk.getName();
                if (!TextUtils.isEmpty(name)) {
                    _issueNameText.setVisibility(VISIBLE);
                    _issueNameText.setText(name);
                }
            }
        });
    }

    @Override
    protected void setLabelValue() {
        // The label comes from the store element only when the afsmt_multi_title resource flag is
        // true. Otherwise the label text is not set here.
        if (getResources().getBoolean(R.bool.afsmt_multi_title)) {
            _issueLabelText.setText(_storeElement.getLabel());
        }
    }

    @Override
    public void onIssueKioskGot(IssueKiosk issueKiosk) {
        // A null kiosk switches to the no-content state and stops here. A non-null one restores
        // the children and loads its title.
        setNoContent(issueKiosk != null);
        if (issueKiosk != null) {
            updateIssueContentView(issueKiosk);
        }
    }

    /**
     * Records a spotlight click on the card element itself, with its store model. It is called on
     * every tap before any navigation.
     */
    public void trackOnMoreInformationEvent(@NonNull final StoreElementCardInterface storeElement) {
        ISKTracking storeTrackingInterface = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
        ISKTracking.StoreEvent event = storeTrackingInterface
                .createSMStoreElementEvent()
                .setElementRef(storeElement)
                .setStoreModelRef(storeElement.getStoreModel())
                .setType(ISKTracking.StoreEvent.TYPE_SM_SPOTLIGHT_CLICK);
        storeTrackingInterface.onTrackEvent(event);
    }

    @Override
    public void trackOnMoreInformationEvent(final Source source, final int eventType) {
        ISKTracking storeTrackingInterface = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
        ISKTracking.StoreEvent event = storeTrackingInterface
                .createKioskElementEvent()
                .setIssueRef(_issueKiosk)
                .setTitleRef(_title)
                .setSourceRef(source)
                .setElementRef(_storeElement)
                .setStoreModelRef(_storeElement.getStoreModel())
                .setType(eventType);
        storeTrackingInterface.onTrackEvent(event);
    }


}
