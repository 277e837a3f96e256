package com.ralvavan.storekit.view.bannerview.generic.media.video;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralvavan.storekit.entity.interfaces.StoreElementVideoBannerInterface;

/**
 * A banner's video child: a video view playing the element's reference while the child is
 * wanted visible, paused otherwise.
 */
public class VideoCellViewBanner extends FrameLayout {

    protected StoreElementVideoBannerInterface _cellViewItem;
    protected VideoView _videoView;
    protected MediaController _mediaController;
    protected boolean _viewVisible;

    public VideoCellViewBanner(Context context) {
        super(context);
    }

    /** Shows this element's video; null removes the video view. */
    public void updateModel(StoreElementVideoBannerInterface storeElement) {
        _cellViewItem = storeElement;
        cellViewUpdated(storeElement);
    }

    public StoreElementVideoBannerInterface getCellViewItem() {
        return _cellViewItem;
    }

    /** Builds the video view again from this item, in the wanted play state. */
    public void cellViewUpdated(StoreElementVideoBannerInterface item) {
        removeAllViews();
        _videoView = null;
        if (item == null) {
            return;
        }
        _videoView = new VideoView(getContext());
        _mediaController = new MediaController(getContext());
        _videoView.setMediaController(_mediaController);
        _videoView.setVideoURI(Uri.parse(item.getReference()));
        addView(_videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setCurrentState();
    }

    /** Plays the video when visible is true, pauses it otherwise. */
    public void setViewVisible(boolean visible) {
        _viewVisible = visible;
        setCurrentState();
    }

    /** Puts the video view in the wanted play state. */
    public void setCurrentState() {
        if (_videoView == null) {
            return;
        }
        if (_viewVisible && !_videoView.isPlaying()) {
            _videoView.start();
        } else if (!_viewVisible && _videoView.isPlaying()) {
            _videoView.pause();
        }
    }

    public void hideMediaController() {
        if (_mediaController != null) {
            _mediaController.hide();
        }
    }
}
