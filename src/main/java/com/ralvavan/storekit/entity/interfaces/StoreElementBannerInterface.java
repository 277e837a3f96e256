package com.ralvavan.storekit.entity.interfaces;

/**
 * A banner element: its content's size gives the banner's height.
 */
public interface StoreElementBannerInterface extends StoreElementInterface {
}
