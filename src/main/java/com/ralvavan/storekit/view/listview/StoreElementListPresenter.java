/*
 * Turns a store element into a list of StoreKitCellViewDTO for a view. A list controller from the
 * application's factory fetches the raw data. loadContainer reports the container together with
 * the ratio read from its metadata. loadItemList fetches up to a limit of items and passes them to
 * onItemLoadedPrivate. That method sets the DTO builder's ratio and converts the items on an
 * AsyncTask, which returns the title and DTOs through OnStoreElementListLoadedListener on the main
 * thread. Only one conversion task is held at a time; a new load or stopLoading cancels the
 * previous one.
 */
package com.ralvavan.storekit.view.listview;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskkit.model.Category;
import com.ralvavan.dp.kioskkit.model.Title;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.controller.interfaces.StoreKitListControllerInterface;
import com.ralvavan.storekit.data.cellviewDTO.StoreKitCellViewDTO;
import com.ralvavan.storekit.data.cellviewDTO.builder.StoreKitCellViewDTOBuilder;
import com.ralvavan.storekit.entity.interfaces.StoreElementInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementListInterface;
import com.ralvavan.storekit.util.StoreKitViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Class containing the logic to transform a StoreElementInterface in a List of StoreKitCellViewDTO
 */
public class StoreElementListPresenter {


    protected Context _context;
    /**
     * Shared builder configured by the owning view (layout width and height) and given a ratio
     * before each conversion; it is used from the background thread while converting.
     */
    protected StoreKitCellViewDTOBuilder _dtoBuilder;
    protected StoreKitListControllerInterface<StoreElementInterface, Object, Pair<Object, List>> _controller;
    /**
     * Element passed to the last loadItemList call with a non-null element.
     */
    protected StoreElementInterface _currentSE;

    /**
     * A task exists from construction onward, so stopLoading can always cancel it. An AsyncTask
     * can only execute once, so each load creates a fresh one.
     */
    protected ItemTransformerTask _itemTransformerTask;

    public StoreElementListPresenter(Context context) {
        _context = context;
        _dtoBuilder = getNewDTOBuilder();

        if (_controller == null) {
            _controller = StoreKitApplication.getInstance().getStoreKitControllerFactory().getStoreKitSEListController();
        }

        _itemTransformerTask = new ItemTransformerTask();

    }

    public StoreKitCellViewDTOBuilder getDTOBuilder() {
        return _dtoBuilder;
    }

    protected StoreKitCellViewDTOBuilder getNewDTOBuilder() {
        return new StoreKitCellViewDTOBuilder(_context);
    }

    public void loadItemList(final StoreElementListInterface seList, final List<StoreKitCellViewDTO> listToReuse, final OnStoreElementListLoadedListener storeElementListLoadedListener) {
        // Uses the element's own limit as the number of items to fetch.
        loadItemList(seList, seList.getLimit(), listToReuse, storeElementListLoadedListener);
    }

    public void loadContainer(final StoreElementInterface seList, final OnStoreElementListLoadedListener storeElementListLoadedListener) {
        _controller.loadDataContainer(seList, new StoreKitListControllerInterface.StoreKitSEListContainerControllerListener<StoreElementInterface, Object>() {
            @Override
            public void onContainerLoaded(StoreElementInterface loadedFrom, Object container, ConnectionError error) {
                // Category and Title containers report the ratio from their metadata together with
                // the controller's loadedFrom. Any other container reports the requested element
                // and a ratio of 1.0.
                if (container instanceof  Category) {
                    storeElementListLoadedListener.onStoreElementContainerLoaded(loadedFrom, container,
                            StoreKitViewUtil.getRatioDimensions(((Category)container).getMetaDatas()));
                } else if (container instanceof Title) {
                    storeElementListLoadedListener.onStoreElementContainerLoaded(loadedFrom, container,
                            StoreKitViewUtil.getRatioDimensions(((Title)container).getMetaDatas()));
                } else {
                    storeElementListLoadedListener.onStoreElementContainerLoaded(seList, container, 1.0f);
                }
            }
        });
    }

    public void loadItemList(final StoreElementInterface seList, final int limit, final List<StoreKitCellViewDTO> listToReuse, final OnStoreElementListLoadedListener storeElementListLoadedListener) {
        // A null element starts nothing, and the listener is never called.
        if (seList != null) {

            _currentSE = seList;

            _controller.loadData(_currentSE, limit, new StoreKitListControllerInterface.StoreKitSEListControllerListener<StoreElementInterface, Pair<Object, List>>() {
                @Override
                public void onItemLoaded(final StoreElementInterface loadedFrom, Pair<Object, List> itemList, ConnectionError error) {
                    onItemLoadedPrivate(seList, loadedFrom, itemList, storeElementListLoadedListener);
                }
            });
        }
    }


    protected void onItemLoadedPrivate(final StoreElementInterface seList, final StoreElementInterface loadedFrom,
                                       final Pair<Object, List> itemList, final OnStoreElementListLoadedListener storeElementListLoadedListener) {

        // Cancelling the previous task keeps a slower, older conversion from calling the listener
        // after a newer one; loadedFrom is set to the requested element, not the controller's
        // loadedFrom.
        _itemTransformerTask.cancel(true);
        _itemTransformerTask = new ItemTransformerTask();
        _itemTransformerTask.setLoadedFrom(seList);
        _itemTransformerTask.setStoreElementListLoadedListener(storeElementListLoadedListener);
        // The ratio is set on the builder before execute, so every DTO in this batch is built with
        // the container's ratio. The container name becomes the title.
        if (itemList.first instanceof Category) {
            _dtoBuilder.setRatio(StoreKitViewUtil.getRatioDimensions(((Category)itemList.first).getMetaDatas()));
            _itemTransformerTask.execute(new Pair<String, List>(((Category) itemList.first).getName(), itemList.second));
        } else if (itemList.first instanceof  Title) {
            _dtoBuilder.setRatio(StoreKitViewUtil.getRatioDimensions(((Title)itemList.first).getMetaDatas()));
            _itemTransformerTask.execute(new Pair<String, List>(((Title) itemList.first).getName(), itemList.second));
        } else {
            // Unknown containers skip the background task and call the listener synchronously with
            // an empty list, using toString as the title or null when there is no container.
            storeElementListLoadedListener.onStoreElementListLoaded(seList, (itemList.first != null ? itemList.first.toString() : null) , new ArrayList<StoreKitCellViewDTO>());
        }
    }

    /**
     * Cancels only the conversion task; a cancelled AsyncTask does not run onPostExecute, so no
     * list is delivered for it.
     */
    public void stopLoading() {
        _itemTransformerTask.cancel(true);
    }

    public void stopLoading(StoreElementInterface storeElement) {
        // The element argument is not used; this behaves exactly like the no-argument form.
        _itemTransformerTask.cancel(true);
    }

    public interface OnStoreElementListLoadedListener<DTO extends StoreKitCellViewDTO> {
        void onStoreElementContainerLoaded(StoreElementInterface loadedFrom, Object container, float ratio);
        void onStoreElementListLoaded(StoreElementInterface loadedFrom, String title, List<DTO> itemList);
    }

    /**
     * Input is the container name and the raw items; output is the same name with one DTO per
     * item, in order.
     */
    public class ItemTransformerTask extends AsyncTask<Pair<String, List>, Void, Pair<String, List<StoreKitCellViewDTO>>> {

        OnStoreElementListLoadedListener _storeElementListLoadedListener;
        StoreElementInterface _loadedFrom;

        @Override
        protected Pair<String, List<StoreKitCellViewDTO>> doInBackground(Pair<String, List>... params) {
            // A null item list gives an empty DTO list with the title still set. Cancellation is
            // checked before the loop and after each item, so a cancelled task stops after the
            // item in progress.
            List<StoreKitCellViewDTO> baseListItemDTOList = new ArrayList<>(params[0].second != null ? params[0].second.size() : 0);
            if (!isCancelled() && params[0].second != null) {
                for (final Object currentItem : params[0].second) {
                    StoreKitCellViewDTO dto = _dtoBuilder.builStoreKitCellViewDTO(currentItem);
                    baseListItemDTOList.add(dto);
                    if (isCancelled()) break;
                }
            }

            return new Pair<>(params[0].first, baseListItemDTOList);
        }

        @Override
        protected void onPostExecute(Pair<String, List<StoreKitCellViewDTO>> result) {
            // Runs on the main thread; the listener and loadedFrom must be set before execute, as
            // onItemLoadedPrivate does.
            _storeElementListLoadedListener.onStoreElementListLoaded(_loadedFrom, result.first, result.second);
        }

        public void setStoreElementListLoadedListener(OnStoreElementListLoadedListener storeElementListLoadedListener) {
            _storeElementListLoadedListener = storeElementListLoadedListener;
        }

        public void setLoadedFrom(StoreElementInterface loadedFrom) {
            _loadedFrom = loadedFrom;
        }
    }
}
