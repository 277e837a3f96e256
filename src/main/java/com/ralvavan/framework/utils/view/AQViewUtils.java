/*
 * Sets a view's background drawable through ViewCompat, which picks the platform call that fits
 * the running Android version.
 */
package com.ralvavan.framework.utils.view;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * View helpers.
 */
public class AQViewUtils {

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }
}
