/*
 * Shows a store element as a header above a grid of cell views, and loads the grid's items through
 * a StoreElementListPresenter that calls back into this view. updateModel cancels any pending
 * load, shows the header with no items and a progress bar, then starts a load. For auto-fill
 * elements it first loads the container, whose ratio drives getNbColumns, and then asks for enough
 * items to fill whole rows. Otherwise it asks for the minimum number of elements directly.
 * onStoreElementListLoaded resolves the label and fills the grid. Header clicks open a see-all
 * screen and item clicks are tracked, both using that resolved label.
 */
package com.ralvavan.storekit.view.gridview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.data.cellviewDTO.StoreKitCellViewDTO;
import com.ralvavan.storekit.entity.StoreElementGrid;
import com.ralvavan.storekit.entity.enums.StoreElementRender;
import com.ralvavan.storekit.entity.interfaces.StoreElementGridInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementInterface;
import com.ralvavan.storekit.tracking.ISKTracking;
import com.ralvavan.storekit.util.StoreKitViewUtil;
import com.ralvavan.storekit.view.AbsStoreElementView;
import com.ralvavan.storekit.view.cellview.StoreKitCellView;
import com.ralvavan.storekit.view.listview.StoreElementGridHeaderView;
import com.ralvavan.storekit.view.listview.StoreElementListPresenter;
import com.ralvavan.storekit.view.listview.StoreKitGenericListHeaderModel;

import java.util.List;

/**
 * View used to show the elements in a recyclerView
 */
public class StoreElementGridView extends AbsStoreElementView<StoreElementGridInterface> implements StoreElementListPresenter.OnStoreElementListLoadedListener<StoreKitCellViewDTO>, View.OnClickListener {

    /**
     * Inflated in buildUI; holds the header, the recycler view and the dataset that is passed back
     * to the presenter for reuse on every load.
     */
    protected StoreElementGridHeaderView _gridView;

    /**
     * Image ratio reported by the loaded container and passed to getGridItemSizeFromHeight; it
     * stays 0 until onStoreElementContainerLoaded, which keeps updateStoreElementViewSize from
     * recomputing columns too early.
     */
    protected float _ratio;
    /**
     * Label shown in the header and attached to tracking events; it is null until the first list
     * load completes.
     */
    protected String _seLabel;
    protected StoreKitCellView.OnSKCellViewClickListener _onSKCellViewClickListener;

    //Used to load issueContainer list (category or title)
    protected StoreElementListPresenter _storeElementListPresenter;

    /**
     * Every constructor resets the ratio to 0 so no column sizing happens before a container has
     * been loaded.
     */
    public StoreElementGridView(Context context) {
        super(context);
        _ratio = 0.0f;
    }

    public StoreElementGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _ratio = 0.0f;
    }

    public StoreElementGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _ratio = 0.0f;
    }

    public StoreElementGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        _ratio = 0.0f;
    }

    @Override
    protected void buildUI() {
        super.buildUI();

        // Inflated with attachToRoot false and then added explicitly, so the layout parameters
        // declared in the XML are kept; header clicks are routed to onClick.
        _gridView = (StoreElementGridHeaderView) LayoutInflater.from(getContext()).inflate(R.layout.sk_se_grid, this, false);
        _gridView.getHeaderView().setOnClickListener(this);
        addView(_gridView);

        // Cells get full width and content height. The view itself takes RecyclerView layout
        // params so it can sit as a full-width, wrap-height row of a RecyclerView.
        _storeElementListPresenter = getNewPresenter();
        _storeElementListPresenter.getDTOBuilder().setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        _storeElementListPresenter.getDTOBuilder().setLayoutHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    protected StoreElementListPresenter getNewPresenter() {
        return new StoreElementListPresenter(getContext());
    }

    @Override
    public void updateModel(StoreElementGridInterface data) {
        // Cancels the previous element's transformation task before the model changes, so its
        // result is never delivered into the new element's grid.
        _storeElementListPresenter.stopLoading();
        super.updateModel(data);

        // Shows the header immediately with a null item list; the items are filled in later by
        // onStoreElementListLoaded.
        _gridView.updateModel(new StoreKitGenericListHeaderModel(
                _storeElement.getId(),
				_storeElement.getLabel(),
                _storeElement.hasSeeAllButton(),
                null));

        StoreKitViewUtil.setProgressBar(_gridView, true);
        // Auto-fill elements need the container's ratio before the item count can be rounded to
        // whole rows, so their items are requested from onStoreElementContainerLoaded instead of
        // here.
        if (_storeElement.isAutoFill()) {
            _storeElementListPresenter.loadContainer(data, this);
        } else {
            _storeElementListPresenter.loadItemList(data, data.getMinNumberOfElements(), _gridView.getBuilder().getDataset(), this);
        }

        // The click listener is rebuilt for the new element so tracking events refer to the
        // element currently shown.
        buildItemListener(data);
        _gridView.setOnSKCellViewClickListener(_onSKCellViewClickListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int desiredHeight = _gridView.getMeasuredHeight();
        // If this view measured to zero height while the grid has content, it measures again with
        // an exact height equal to the grid plus its vertical margins; for example, grid 300 with
        // margins 8 and 8 gives 316.
        if (getMeasuredHeight() == 0 && desiredHeight > 0) {
            int margin = ((FrameLayout.LayoutParams)_gridView.getLayoutParams()).bottomMargin + ((FrameLayout.LayoutParams)_gridView.getLayoutParams()).topMargin;
            measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desiredHeight + margin, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onStoreElementContainerLoaded(StoreElementInterface loadedFrom, Object container, float ratio) {
        // The ratio must be stored before updateStoreElementViewSize and getNbColumns run, because
        // both read it.
        _ratio = ratio;
        updateStoreElementViewSize();

        int nbColumn = getNbColumns();
        // For example, a minimum of 7 elements in 3 columns requests 9 items, so the last row is
        // complete.
        int nbIssuesToRequest = getNbIssuesToRequest(nbColumn);
        _storeElementListPresenter.loadItemList(loadedFrom, nbIssuesToRequest, _gridView.getBuilder().getDataset(), this);
    }

    @Override
    public void onStoreElementListLoaded(StoreElementInterface loadedFrom, String title, List<StoreKitCellViewDTO> itemList) {
        // Recomputing the columns here also resets the recycler view's side padding before the new
        // items are shown.
        int nbColumn = getNbColumns();
        _gridView.updateSpanCount(nbColumn);

        StoreKitViewUtil.setProgressBar(_gridView, false);
        // The element's own label takes priority; the loaded container title is used only when it
        // is empty. _seLabel is the label shown in the header and sent with tracking events.
        _seLabel = !TextUtils.isEmpty(_storeElement.getLabel()) ? _storeElement.getLabel() : title;
        _gridView.updateModel(new StoreKitGenericListHeaderModel(
                _storeElement.getId(),
                _seLabel,
                _storeElement.hasSeeAllButton(),
                itemList));

    }

    @Override
    public void updateStoreElementViewSize() {
        // Columns are only recomputed when the content has no fixed height and a positive ratio
        // has been loaded.
        if (_storeElement.getContent().getHeight() == 0 && _ratio > 0.0f) {
            int nbCol = getNbColumns();
            _gridView.updateSpanCount(nbCol);
        }
    }

    /**
     * Rounds the minimum element count up to a multiple of the column count for auto-fill
     * elements. For example, min 10 and 4 columns gives 10 % 4 = 2, so 2 are added for 12; with
     * min 8 nothing is added. Non-auto-fill elements, or a column count of 0, return the minimum
     * unchanged.
     */
    protected int getNbIssuesToRequest(int nbColumn){
        int nbIssuesToAdd = 0;
        int minNbOfElements = _storeElement.getMinNumberOfElements();
        if (_storeElement.isAutoFill() && nbColumn > 0) {
            if (minNbOfElements % nbColumn == 0) {
                nbIssuesToAdd = 0;
            } else {
                nbIssuesToAdd = nbColumn - (minNbOfElements % nbColumn);
            }
        }
        return minNbOfElements + nbIssuesToAdd;
    }

    /**
     * Calculate the number of columns from the screen width, the height of the store element and the ratio.
     * @return The number of columns
     */
    protected int getNbColumns() {

        // Total span of the grid from StoreKitViewUtil.getPercentScreen; it bounds the item size
        // and is the width divided into columns below.
        int gridItemMaxSize = StoreKitViewUtil.getPercentScreen(getContext(), 10, 100, 0);

        //Create the max point of grid item size with the max size
        Point maxSizeItem = StoreKitViewUtil.getGridItemSizeFromHeight(getContext(), _storeElement.getHeight(), 
                gridItemMaxSize, _ratio);

        //Calculation of the number of column possible in the grid width device
        int nbCol = (int) Math.floor(gridItemMaxSize / maxSizeItem.x);
        if (nbCol == 0) {
            nbCol = 1;
        }

        // Split the remaining width between left and right padding
        int paddingTotal = gridItemMaxSize % nbCol;
        int paddingLeft = paddingTotal/2;
        int paddingRight = paddingTotal - paddingLeft;
        _gridView.getBuilder().getRecyclerView().setPadding(paddingLeft, 0, paddingRight, 0);

        return nbCol;
    }


    @Override
    public void onClick(View v) {
        // Does nothing without a see-all button. Otherwise it tracks the click and starts the
        // see-all activity with the element reference and class type as extras. The cast below
        // requires the context to be an AppCompatActivity.
        if (_storeElement.hasSeeAllButton()) {
            trackOnSeeAllEvent(_storeElement);

            Intent detailIntent = StoreKitApplication.getInstance().getIntentFactory().getSeeAllActivityIntent(getContext());
			detailIntent.putExtra("EXTRA_ITEM_ID", _storeElement.getReference());
            detailIntent.putExtra("EXTRA_ITEM_CLASS", getStoreElementClassType());
            getContext().startActivity(detailIntent);
            ((AppCompatActivity) getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);   // Initialisation of the transition
        }
    }

    /**
     * Builds a new StoreElementGrid from the element and sets its label to _seLabel, so the event
     * reports the label actually displayed rather than a possibly empty configured one.
     */
    public void trackOnSeeAllEvent(@NonNull StoreElementGridInterface storeElementGrid) {
        StoreElementGrid seGrid = new StoreElementGrid(storeElementGrid);
        seGrid.setLabel(_seLabel);

        ISKTracking storeTrackingInterface = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
        ISKTracking.StoreEvent event = storeTrackingInterface.createSEContainerEvent()
                .setElementRef(seGrid)
                .setStoreModelRef(storeElementGrid.getStoreModel())
                .setType(ISKTracking.StoreEvent.TYPE_SM_LIST_GRID_MORE);

        storeTrackingInterface.onTrackEvent(event);
    }


    @Override
    public int getType() {
        // Reports the List render code, the same value StoreElementListView returns.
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
     * The listener captures the element passed in, but reads _seLabel at click time, so events
     * carry the label from the most recent list load.
     */
    public void buildItemListener(@NonNull final StoreElementGridInterface storeElementGrid){
        _onSKCellViewClickListener = new StoreKitCellView.OnSKCellViewClickListener<StoreKitCellViewDTO>() {
            @Override
            public void onClick(View v, StoreKitCellViewDTO dto) {
                StoreElementGrid seGrid = new StoreElementGrid(storeElementGrid);
                seGrid.setLabel(_seLabel);
                ISKTracking storeTrackingInterface = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
                ISKTracking.StoreEvent event = storeTrackingInterface.createSEContainerEvent().setItemName(dto.getTitle())
                        .setElementRef(seGrid)
                        .setStoreModelRef(storeElementGrid.getStoreModel())
                        .setType(ISKTracking.StoreEvent.TYPE_SM_LIST_GRID_ITEM_CLICK);

                storeTrackingInterface.onTrackEvent(event);
            }
        };
    }
}
