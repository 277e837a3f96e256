package com.ralvavan.storekit.view.bannerview.generic.media.htmlweb;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ralvavan.storekit.entity.interfaces.StoreElementMediaBannerInterface;

/**
 * A banner's web child: loads the element's reference in a web view and shows itself once the
 * page is loaded.
 */
public class WebCellViewBanner extends FrameLayout {

    protected WebView _webView;
    protected StoreElementMediaBannerInterface _storeElement;

    public WebCellViewBanner(Context context) {
        super(context);
        _webView = new WebView(context);
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page finishing after the model was cleared (about:blank) keeps the child hidden.
                if (_storeElement != null && url.equals(_storeElement.getReference())) {
                    setVisibility(VISIBLE);
                }
            }
        });
        addView(_webView);
    }

    /** Loads the element's page; null clears the page. */
    public void updateModel(StoreElementMediaBannerInterface storeElement) {
        _storeElement = storeElement;
        _webView.stopLoading();
        _webView.loadUrl(storeElement != null ? storeElement.getReference() : "about:blank");
    }
}
