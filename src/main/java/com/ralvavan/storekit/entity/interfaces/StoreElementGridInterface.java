package com.ralvavan.storekit.entity.interfaces;

public interface StoreElementGridInterface extends StoreElementInterface {

    String getLabel();

    boolean hasSeeAllButton();

    /** True when the grid requests its minimum rounded up to full rows. */
    boolean isAutoFill();

    /** The number of items requested; -1 for all. */
    int getMinNumberOfElements();

    /** The height of one item in dp; 0 for the default. */
    int getHeight();
}
