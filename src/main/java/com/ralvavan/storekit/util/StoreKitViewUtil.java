package com.ralvavan.storekit.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralvavan.kiosk.R;

import java.util.Map;

/**
 * Sizes and progress shared by the store views.
 */
public class StoreKitViewUtil {

    /** The cover's width/height ratio when the metadata gives none. */
    public static final float DEFAULT_RATIO = 0.75f;

    protected static final String PROGRESS_TAG = "sk_progress";

    /**
     * Shows or hides a progress bar centred in this view group, added on the first show.
     */
    public static void setProgressBar(View view, boolean visible) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        View progressBar = group.findViewWithTag(PROGRESS_TAG);
        if (progressBar == null && visible) {
            progressBar = new ProgressBar(view.getContext());
            progressBar.setTag(PROGRESS_TAG);
            ViewGroup.LayoutParams params;
            if (group instanceof RelativeLayout) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT);
            } else if (group instanceof FrameLayout) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            group.addView(progressBar, params);
        }
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The cover ratio (width/height) of the metadata's "ratio", or DEFAULT_RATIO. */
    public static float getRatioDimensions(Map<String, Object> metadatas) {
        Object ratio = metadatas != null ? metadatas.get("ratio") : null;
        if (ratio instanceof Number && ((Number) ratio).floatValue() > 0) {
            return ((Number) ratio).floatValue();
        }
        return DEFAULT_RATIO;
    }

    /**
     * The width in pixels of percent of the screen's width, less a margin of marginDp on each side
     * and less offsetPx.
     */
    public static int getPercentScreen(Context context, int marginDp, int percent, int offsetPx) {
        float density = context.getResources().getDisplayMetrics().density;
        int width = context.getResources().getDisplayMetrics().widthPixels * percent / 100;
        return width - Math.round(2 * marginDp * density) - offsetPx;
    }

    /**
     * The size in pixels of a grid item of this height in dp (0: the default item height) and
     * width/height ratio (0 or less: DEFAULT_RATIO), at most maxWidth wide and never 0 wide.
     */
    public static Point getGridItemSizeFromHeight(Context context, int height, int maxWidth, float ratio) {
        int heightPx = height > 0 ? Math.round(height * context.getResources().getDisplayMetrics().density)
                : context.getResources().getDimensionPixelSize(R.dimen.storekit_grid_item_default_height);
        int width = Math.round(heightPx * (ratio > 0 ? ratio : DEFAULT_RATIO));
        return new Point(Math.max(1, Math.min(width, maxWidth)), heightPx);
    }
}
