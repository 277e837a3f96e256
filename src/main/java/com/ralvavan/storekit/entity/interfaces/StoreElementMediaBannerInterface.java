package com.ralvavan.storekit.entity.interfaces;

/**
 * A banner showing a media: its reference is the media's URL.
 */
public interface StoreElementMediaBannerInterface extends StoreElementBannerInterface {
}
