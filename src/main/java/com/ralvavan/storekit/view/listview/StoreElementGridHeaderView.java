package com.ralvavan.storekit.view.listview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A header above a grid of cells, in rows of the span count. Inflated from sk_se_grid.
 */
public class StoreElementGridHeaderView extends StoreElementListHeaderView {

    public StoreElementGridHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView.LayoutManager newLayoutManager() {
        return new GridLayoutManager(getContext(), 1);
    }

    /** Sets the number of cells in a row. */
    public void updateSpanCount(int spanCount) {
        ((GridLayoutManager) _builder.getRecyclerView().getLayoutManager()).setSpanCount(spanCount);
    }
}
