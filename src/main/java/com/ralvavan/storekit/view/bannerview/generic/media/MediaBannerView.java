/*
 * Banner view that, on each model update, sends a banner element to one of two child views created
 * on first need: a web cell for HTML_WEB elements and for VIDEO elements with a public provider,
 * and a native video cell for VIDEO elements without one. A child that does not match the new
 * element, if it exists, has its model cleared and is set to GONE. Every update with a VIDEO
 * element also sends a video-start tracking event. Resizable video banners take the full width and
 * a height from the content's aspect ratio.
 */
package com.ralvavan.storekit.view.bannerview.generic.media;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.entity.enums.StoreElementType;
import com.ralvavan.storekit.entity.interfaces.StoreElementBannerInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementMediaBannerInterface;
import com.ralvavan.storekit.entity.interfaces.StoreElementVideoBannerInterface;
import com.ralvavan.storekit.tracking.ISKTracking;
import com.ralvavan.storekit.view.bannerview.generic.BaseBannerView;
import com.ralvavan.storekit.view.bannerview.generic.media.htmlweb.WebCellViewBanner;
import com.ralvavan.storekit.view.bannerview.generic.media.video.VideoCellViewBanner;

public class MediaBannerView<T extends StoreElementBannerInterface> extends BaseBannerView<T> {

    /**
     * Both child fields stay null until the first matching element arrives, and are then kept and
     * reused across later updates.
     */
    protected VideoCellViewBanner _videoCellViewBanner;
    protected WebCellViewBanner _webCellViewBanner;

    public MediaBannerView(Context context) {
        super(context);
    }

    public void updateWebCellView(StoreElementBannerInterface webStoreElementBanner) {
        // The cast to the video interface is only reached when the type is VIDEO, because of the
        // short-circuiting &&.
        if (webStoreElementBanner.getType() == StoreElementType.HTML_WEB || (
                webStoreElementBanner.getType() == StoreElementType.VIDEO && ((StoreElementVideoBannerInterface) webStoreElementBanner).isProviderPublic())) {
            if (_webCellViewBanner == null) {
                // The web cell is created as GONE, and this method never makes it visible.
                _webCellViewBanner = new WebCellViewBanner(getContext());
                _webCellViewBanner.setVisibility(GONE);
                addView(_webCellViewBanner);
            }
            _webCellViewBanner.updateModel((StoreElementMediaBannerInterface) webStoreElementBanner);
        } else {
            if (_webCellViewBanner != null) {
                _webCellViewBanner.updateModel(null);
                _webCellViewBanner.setVisibility(GONE);
            }
        }
    }

    public void updateVideoCellView(StoreElementBannerInterface videoStoreElementBanner) {
        // This is the complement of the VIDEO half of the web-cell condition, so a VIDEO element
        // is handled by exactly one of the two children.
        if (videoStoreElementBanner.getType() == StoreElementType.VIDEO && !((StoreElementVideoBannerInterface) videoStoreElementBanner).isProviderPublic()) {
            if (_videoCellViewBanner == null) {
                _videoCellViewBanner = new VideoCellViewBanner(getContext());
                addView(_videoCellViewBanner);

            }
            _videoCellViewBanner.setVisibility(VISIBLE);
            // For auto-play elements the video cell is made visible before its model is set.
            if (((StoreElementVideoBannerInterface)videoStoreElementBanner).isAutoPlay()) {
                setVideoViewVisible(true);
            }
            _videoCellViewBanner.updateModel((StoreElementVideoBannerInterface) videoStoreElementBanner);
        } else {
            if (_videoCellViewBanner != null) {
                _videoCellViewBanner.updateModel(null);
                _videoCellViewBanner.setVisibility(GONE);
            }
        }
    }

    @Override
    public void updateModel(T storeElement) {
        // Order: base binding first, then the web and video children, then tracking. The tracking
        // event is sent again each time the same VIDEO element is rebound.
        super.updateModel(storeElement);
        updateWebCellView(storeElement);
        updateVideoCellView(storeElement);
        trackOnPlayEvent(storeElement);
    }

    @Override
    public void animateItemInRecyclerView(int recyclerViewHeight, int dx, int dy) {
        super.animateItemInRecyclerView(recyclerViewHeight, dx, dy);

        if (_videoCellViewBanner != null) {
            // A video cell with children refreshes its state and hides its media controller during
            // scrolling. An empty one is rebound to its current item instead.
            if (_videoCellViewBanner.getChildCount() > 0) {
                _videoCellViewBanner.setCurrentState();
                _videoCellViewBanner.hideMediaController();
            } else {
                _videoCellViewBanner.cellViewUpdated(_videoCellViewBanner.getCellViewItem());
            }
        }
    }

    public void setVideoViewVisible(boolean visible) {
        if (_videoCellViewBanner != null) {
            _videoCellViewBanner.setViewVisible(visible);
        }
    }

    public void trackOnPlayEvent(StoreElementBannerInterface storeElement) {
        if (storeElement.getType() == StoreElementType.VIDEO) {
            ISKTracking storeTrackingInterface = StoreKitApplication.getInstance().getStoreKitControllerFactory().getSKTrackingController();
            ISKTracking.StoreEvent event = storeTrackingInterface
                    .createStoreVideoEvent()
                    .setVideoName("")
                    .setVideoUrl(storeElement.getReference())
                    .setVideoId(storeElement.getId())
                    .setType(ISKTracking.StoreEvent.TYPE_SM_VIDEO_START);

            storeTrackingInterface.onTrackEvent(event);
        }
    }

    @Override
    public void updateStoreElementViewSize() {
        if (_storeElement != null && _storeElement instanceof StoreElementVideoBannerInterface && ((StoreElementVideoBannerInterface) _storeElement).isResizable()) {
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            // Height = screenWidth * contentHeight / contentWidth in integer arithmetic. For
            // example, 1080 * 1080 / 1920 = 607. A content width of 0 gives height 0 instead of
            // dividing by zero.
            setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    _storeElement.getContent().getWidth() == 0 ? 0 : width * _storeElement.getContent().getHeight() / _storeElement.getContent().getWidth()));
        } else {
            super.updateStoreElementViewSize();
        }
    }
}
