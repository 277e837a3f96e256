/*
 * Connects a RecyclerView to a list of cell DTOs that this object owns, through an inner adapter.
 * The constructor installs the given layout manager and a CellAdapter. setItems replaces the
 * list's contents and notifies the adapter. The adapter inflates a StoreKitCellView for each new
 * holder. On bind it gives the cell the DTO's size plus a margin on all four sides, then the DTO
 * itself. A click goes to whatever listener is set when it happens, so the listener can be set
 * after cells exist.
 */
package com.ralvavan.storekit.view.generic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavan.kiosk.R;
import com.ralvavan.storekit.data.cellviewDTO.StoreKitCellViewDTO;
import com.ralvavan.storekit.view.cellview.StoreKitCellView;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a header's recycler view to its dataset: one StoreKitCellView per DTO, sized by the DTO,
 * its clicks handed to the listener.
 */
public class StoreKitListHeaderBuilder {

    protected final RecyclerView _recyclerView;
    /**
     * The adapter reads this list directly; getDataset returns the same list, so changes made
     * through it show only after the adapter is notified.
     */
    protected final List<StoreKitCellViewDTO> _dataset = new ArrayList<>();
    protected StoreKitCellView.OnSKCellViewClickListener _onSKCellViewClickListener;

    public StoreKitListHeaderBuilder(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {
        _recyclerView = recyclerView;
        _recyclerView.setLayoutManager(layoutManager);
        _recyclerView.setAdapter(new CellAdapter());
    }

    public List<StoreKitCellViewDTO> getDataset() {
        return _dataset;
    }

    public RecyclerView getRecyclerView() {
        return _recyclerView;
    }

    /** Shows these cells instead of the current ones. */
    public void setItems(List<? extends StoreKitCellViewDTO> items) {
        _dataset.clear();
        _dataset.addAll(items);
        // notifyDataSetChanged rebinds every visible cell at once, without per-item change events.
        _recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setOnSKCellViewClickListener(StoreKitCellView.OnSKCellViewClickListener listener) {
        _onSKCellViewClickListener = listener;
    }

    protected class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing false for attachToRoot lets the RecyclerView add the view itself; the parent
            // still supplies layout params for inflation.
            final StoreKitCellView cell = (StoreKitCellView) LayoutInflater.from(parent.getContext()).inflate(R.layout.sk_cell_view, parent, false);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    // The field is read at click time; while no listener is set, clicks do
                    // nothing.
                    if (_onSKCellViewClickListener != null) {
                        // getDTO returns the DTO last bound, so a recycled cell reports the item
                        // it currently shows.
                        _onSKCellViewClickListener.onClick(v, cell.getDTO());
                    }
                }
            });
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
            // wrap the cell.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StoreKitCellViewDTO dto = _dataset.get(position);
            // The card elevation dimension doubles as the margin on every side of each cell.
            int margin = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.cellview_cardElevation);
            // Fresh params on each bind carry the DTO's own width and height.
            // StoreKitCellView.onMeasure reads them as the measure spec: an exact width sizes the
            // cover from the width, and otherwise from the height.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(dto.getLayoutWidth(), dto.getLayoutHeight());
            params.setMargins(margin, margin, margin, margin);
            holder.itemView.setLayoutParams(params);
            ((StoreKitCellView) holder.itemView).updateModel(dto);
        }

        @Override
        public int getItemCount() {
            return _dataset.size();
        }
    }
}
