package com.ralvavan.storekit.controller.interfaces;

import com.ralvavan.dp.connection.error.ConnectionError;

/**
 * Loads what a list or grid element shows: its container, and its items.
 *
 * @param <E> the element
 * @param <C> the container the element references
 * @param <D> the loaded items
 */
public interface StoreKitListControllerInterface<E, C, D> {

    void loadDataContainer(E element, StoreKitSEListContainerControllerListener<E, C> listener);

    /** @param limit the number of items at most; -1 for all */
    void loadData(E element, int limit, StoreKitSEListControllerListener<E, D> listener);

    interface StoreKitSEListContainerControllerListener<E, C> {
        void onContainerLoaded(E loadedFrom, C container, ConnectionError error);
    }

    interface StoreKitSEListControllerListener<E, D> {
        void onItemLoaded(E loadedFrom, D itemList, ConnectionError error);
    }
}
