/*
 * Shows a store element as a header above a list of cell views, loading its items through a
 * StoreElementListPresenter. updateModel cancels any pending conversion, shows the header with no
 * items and a progress bar on the whole view, then requests items up to the element's limit. If
 * the element has no reference, it renders an empty list straight away. onStoreElementListLoaded
 * resolves the label and fills the list. resizeStoreElement enlarges the requested height to make
 * room for the header, interspaces and card elevation. Header clicks open the see-all screen and
 * are tracked, and item clicks are tracked with the resolved label.
 */
package com.ralvavan.storekit.view.listview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.data.cellviewDTO.StoreKitCellViewDTO;
import com.ralvavan.storekit.entity.StoreElementList;
import com.ralvavan.storekit.entity.enums.StoreElementRender;
import com.ralvavan.storekit.entity.interfaces.StoreElementInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementListInterface;
import com.ralvavan.storekit.tracking.ISKTracking;
import com.ralvavan.storekit.util.StoreKitViewUtil;
import com.ralvavan.storekit.view.AbsStoreElementView;
import com.ralvavan.storekit.view.cellview.StoreKitCellView;
import com.ralvavan.storekit.view.generic.StoreKitListHeaderBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * View used to show the elements in a recyclerView
 */
public class StoreElementListView extends AbsStoreElementView<StoreElementListInterface> implements StoreElementListPresenter.OnStoreElementListLoadedListener<StoreKitCellViewDTO>, View.OnClickListener {

    /**
     * Header view created in buildUI; _listViewBuilder is its builder, whose dataset is reused on
     * each load.
     */
    protected StoreElementListHeaderView _listView;
    protected StoreKitListHeaderBuilder _listViewBuilder;
    protected StoreKitCellView.OnSKCellViewClickListener _onSKCellViewClickListener;

    //used to load issueContainer list (category or title)
    protected StoreElementListPresenter _storeElementListPresenter;

    /**
     * Label shown in the header and attached to tracking events; it is null until the first list
     * load completes.
     */
    protected String _seLabel;

    public StoreElementListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreElementListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StoreElementListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public StoreElementListView(Context context) {
        super(context);
    }

    @Override
    protected void buildUI() {
        super.buildUI();
        // Created through an overridable factory method so subclasses can supply a different
        // header layout.
        _listView = getNewStoreElementListHeaderView();
        _listViewBuilder = _listView.getBuilder();

        // Set the header area clickable
        _listView.getHeaderView().setOnClickListener(this);

        addView(_listView);

        _storeElementListPresenter = getNewPresenter();
        // Cells take their width from content and fill the height, so each cell's height follows
        // the height of the list.
        _storeElementListPresenter.getDTOBuilder().setLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        _storeElementListPresenter.getDTOBuilder().setLayoutHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }


    protected StoreElementListPresenter getNewPresenter() {
        return new StoreElementListPresenter(getContext());
    }

    protected StoreElementListHeaderView getNewStoreElementListHeaderView() {
        return (StoreElementListHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.sk_se_list, this, false);
    }

    @Override
    public void updateModel(StoreElementListInterface data) {
        // Cancels the previous element's conversion before the model changes, so an older result
        // cannot replace the new element's items.
        _storeElementListPresenter.stopLoading();
        super.updateModel(data);

        _listView.updateModel(new StoreKitGenericListHeaderModel(
                data.getId(),
                data.getLabel(),
                _storeElement.hasSeeAllButton(),
                null));

        // The progress bar is set on this whole view; onStoreElementListLoaded clears it.
        StoreKitViewUtil.setProgressBar(this, true);
        // Without a reference there is nothing to load, so the callback is invoked directly with
        // the element's label and an empty list. This hides the progress bar and leaves only the
        // header.
        if (!TextUtils.isEmpty(data.getReference())) {
            _storeElementListPresenter.loadItemList(data, _listView.getBuilder().getDataset(), this);
        } else {
            onStoreElementListLoaded(data, _storeElement.getLabel(), new ArrayList<StoreKitCellViewDTO>());
        }

        buildItemListener(data);
        _listView.setOnSKCellViewClickListener(_onSKCellViewClickListener);
    }

    @Override
    public void onStoreElementContainerLoaded(StoreElementInterface loadedFrom, Object container, float ratio) {

    }

    @Override
    public void onStoreElementListLoaded(StoreElementInterface loadedFrom, String title, List<StoreKitCellViewDTO> itemList) {
        StoreKitViewUtil.setProgressBar(this, false);
        // The element's label wins, and the loaded container title is used only when that label is
        // empty.
        _seLabel = !TextUtils.isEmpty(_storeElement.getLabel()) ? _storeElement.getLabel() : title;
        _listView.updateModel(new StoreKitGenericListHeaderModel(
                _storeElement.getId(),
                _seLabel,
                _storeElement.hasSeeAllButton(),
                itemList));
    }

    @Override
    public void resizeStoreElement(int targetHeight) {
        int height = targetHeight;
        View headerView = _listView.getHeaderView();

        // Measure the headerView if it has not been measured yet
        if (headerView.getMeasuredHeight() == 0) {
            // An unmeasured header is measured with UNSPECIFIED specs, so its wrap-content height
            // is counted instead of 0.
            int wrapMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            headerView.measure(wrapMeasureSpec, wrapMeasureSpec);
        }
        height += headerView.getMeasuredHeight();
        // Add top and bottom interspace
        height += getContext().getResources().getDimensionPixelOffset(R.dimen.storekit_detailview_category_grid_interspace) * 2;
        // Add the card elevation on both sides
        height += getContext().getResources().getDimensionPixelOffset(R.dimen.cellview_cardElevation) * 2;

        super.resizeStoreElement(height);
    }

    @Override
    public void onClick(View v) {
        // Only acts when a see-all button is configured; the see-all screen is opened through
        // startDetailActivity before the click is tracked.
        if (_storeElement.hasSeeAllButton()) {

            startDetailActivity();
            trackOnSeeAllEvent(_storeElement);
        }
    }

    /**
     * Builds a new StoreElementList from the element and sets its label to _seLabel, so the event
     * reports the label actually displayed.
     */
    public void trackOnSeeAllEvent(@NonNull StoreElementListInterface storeElementList) {
        StoreElementList seList = new StoreElementList(storeElementList);
        seList.setLabel(_seLabel);

        ISKTracking storeTrackingInterface = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
        ISKTracking.StoreEvent event = storeTrackingInterface.createSEContainerEvent()
                .setElementRef(seList)
                .setStoreModelRef(storeElementList.getStoreModel())
                .setType(ISKTracking.StoreEvent.TYPE_SM_LIST_GRID_MORE);

        storeTrackingInterface.onTrackEvent(event);
    }

    @Override
    public int getType() {
        return StoreElementRender.List.getTypeCode();
    }

    @Override
    public void animateItemInRecyclerView(int recyclerViewHeight, int dx, int dy) {

    }

    @Override
    public boolean isElementHorizontallyScrollable() {
        return true;
    }

    /**
     * The listener captures the element passed in, but reads _seLabel at click time, so item
     * events carry the label from the most recent list load.
     */
    public void buildItemListener(@NonNull final StoreElementListInterface storeElementList){
        _onSKCellViewClickListener = new StoreKitCellView.OnSKCellViewClickListener<StoreKitCellViewDTO>() {
            @Override
            public void onClick(View v, StoreKitCellViewDTO dto) {
                StoreElementList seList = new StoreElementList(storeElementList);
                seList.setLabel(_seLabel);

                ISKTracking storeTrackingInterface = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
                ISKTracking.StoreEvent event = storeTrackingInterface.createSEContainerEvent().setItemName(dto.getTitle())
                        .setElementRef(seList)
                        .setStoreModelRef(storeElementList.getStoreModel())
                        .setType(ISKTracking.StoreEvent.TYPE_SM_LIST_GRID_ITEM_CLICK);

                storeTrackingInterface.onTrackEvent(event);
            }
        };
    }
}
