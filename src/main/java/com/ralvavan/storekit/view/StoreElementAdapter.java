/*
 * Feeds a RecyclerView. setStoreModel copies the model's elements and refreshes the list.
 * getItemViewType maps each element to a render code by the interface it implements,
 * onCreateViewHolder builds the view for that code, and onBindViewHolder passes the element to the
 * view by the view's class. These three steps have to agree: the element's kind picks the code,
 * the code picks the view, and the view picks the cast.
 */
package com.ralvavan.storekit.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.entity.StoreElement;
import com.ralvavan.storekit.entity.StoreModel;
import com.ralvavan.storekit.entity.enums.StoreElementRender;
import com.ralvavan.storekit.entity.interfaces.StoreElementBannerInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementCardInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementGridInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementListInterface;
import com.ralvavan.storekit.view.bannerview.generic.media.MediaBannerView;
import com.ralvavan.storekit.view.cardview.StoreElementSpotlightView;
import com.ralvavan.storekit.view.gridview.StoreElementGridView;
import com.ralvavan.storekit.view.listview.StoreElementListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The store model's elements as a list of views: a media banner, a spotlight card, a grid or a
 * list per element, by the element's kind.
 */
public class StoreElementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list, so later changes to the model's list do not reach it until
     * setStoreModel runs again.
     */
    protected final List<StoreElement> _elements = new ArrayList<>();

    public void setStoreModel(StoreModel storeModel) {
        // Clearing first makes a new model replace the old one instead of being added after it.
        _elements.clear();
        _elements.addAll(storeModel.getElements());
        // A full refresh, because the new list may differ at any position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        StoreElement element = _elements.get(position);
        // Banner is checked first. An element that matches none of the three interfaces falls
        // through to the List code.
        if (element instanceof StoreElementBannerInterface) {
            return StoreElementRender.Banner.getTypeCode();
        } else if (element instanceof StoreElementCardInterface) {
            return StoreElementRender.Card.getTypeCode();
        } else if (element instanceof StoreElementGridInterface) {
            return StoreElementRender.Grid.getTypeCode();
        }
        return StoreElementRender.List.getTypeCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == StoreElementRender.Banner.getTypeCode()) {
            // The same media banner view is built in code for every banner element, whether media
            // or video.
            view = new MediaBannerView<StoreElementBannerInterface>(parent.getContext());
        } else if (viewType == StoreElementRender.Card.getTypeCode()) {
            // The card view is inflated from a layout. attachToRoot is false because the
            // RecyclerView adds the view itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sk_se_spotlight, parent, false);
        } else if (viewType == StoreElementRender.Grid.getTypeCode()) {
            view = new StoreElementGridView(parent.getContext());
        } else {
            view = new StoreElementListView(parent.getContext());
        }
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract and nothing
        // beyond itemView is needed.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StoreElement element = _elements.get(position);
        View view = holder.itemView;
        // Each cast relies on this view having been created for the type code of the element at
        // this position.
        if (view instanceof MediaBannerView) {
            ((MediaBannerView<StoreElementBannerInterface>) view).updateModel((StoreElementBannerInterface) element);
        } else if (view instanceof StoreElementSpotlightView) {
            ((StoreElementSpotlightView) view).updateStoreElement((StoreElementCardInterface) element);
        } else if (view instanceof StoreElementGridView) {
            ((StoreElementGridView) view).updateModel((StoreElementGridInterface) element);
        } else {
            ((StoreElementListView) view).updateModel((StoreElementListInterface) element);
        }
    }

    @Override
    public int getItemCount() {
        return _elements.size();
    }
}
