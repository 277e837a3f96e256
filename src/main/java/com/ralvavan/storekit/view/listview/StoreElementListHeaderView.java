/*
 * Binds a header row and a RecyclerView of cells, found in the inflated layout, to a
 * StoreKitGenericListHeaderModel. onFinishInflate creates the StoreKitListHeaderBuilder with the
 * manager from newLayoutManager, which subclasses override. getBuilder, updateModel and
 * setOnSKCellViewClickListener therefore need inflation to have finished first. updateModel sets
 * the label and the see-all visibility, then passes the items to the builder.
 */
package com.ralvavan.storekit.view.listview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.data.cellviewDTO.StoreKitCellViewDTO;
import com.ralvavan.storekit.view.cellview.StoreKitCellView;
import com.ralvavan.storekit.view.generic.StoreKitListHeaderBuilder;

/**
 * A header (the element's label and "see all") above a horizontal list of cells. Inflated from
 * sk_se_list.
 */
public class StoreElementListHeaderView extends LinearLayout {

    protected View _headerView;
    protected TextView _labelText;
    protected View _seeAllText;
    protected StoreKitListHeaderBuilder _builder;

    public StoreElementListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        _headerView = findViewById(R.id.sk_header);
        _labelText = (TextView) findViewById(R.id.sk_header_label);
        _seeAllText = findViewById(R.id.sk_header_see_all);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sk_header_recycler);
        // With nested scrolling off, the recycler does not pass its scrolls to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // An overridable call: StoreElementGridHeaderView supplies a grid manager here instead of
        // the horizontal list.
        _builder = new StoreKitListHeaderBuilder(recyclerView, newLayoutManager());
    }

    /**
     * Horizontal and not reversed, so the first DTO is at the start edge.
     */
    protected RecyclerView.LayoutManager newLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    /** The clickable header row. */
    public View getHeaderView() {
        return _headerView;
    }

    public StoreKitListHeaderBuilder getBuilder() {
        return _builder;
    }

    /** Shows the label and "see all"; the items too, unless they are null (still loading). */
    @SuppressWarnings("unchecked")
    public void updateModel(StoreKitGenericListHeaderModel model) {
        _labelText.setText(model.getLabel());
        _seeAllText.setVisibility(model.hasSeeAll() ? VISIBLE : GONE);
        // Null items leave the cells already shown in place, while an empty list clears them.
        if (model.getItems() != null) {
            // The model holds a raw List, so this cast is unchecked; any element that is not a
            // StoreKitCellViewDTO fails only when a cell is bound.
            _builder.setItems((java.util.List<StoreKitCellViewDTO>) model.getItems());
        }
    }

    public void setOnSKCellViewClickListener(StoreKitCellView.OnSKCellViewClickListener listener) {
        _builder.setOnSKCellViewClickListener(listener);
    }
}
