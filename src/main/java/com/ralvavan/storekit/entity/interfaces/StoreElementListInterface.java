package com.ralvavan.storekit.entity.interfaces;

public interface StoreElementListInterface extends StoreElementInterface {

    String getLabel();

    /** The number of items shown; -1 for all. */
    int getLimit();

    boolean hasSeeAllButton();
}
