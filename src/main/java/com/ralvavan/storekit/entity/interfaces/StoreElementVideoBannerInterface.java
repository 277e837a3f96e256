package com.ralvavan.storekit.entity.interfaces;

public interface StoreElementVideoBannerInterface extends StoreElementMediaBannerInterface {

    /** True when the video's provider serves it as a web page (shown in a web view). */
    boolean isProviderPublic();

    boolean isAutoPlay();

    /** True when the banner's height follows the content's ratio. */
    boolean isResizable();
}
