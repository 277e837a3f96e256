/*
 * Looks up each theme colour in the app's resources on every call, through the application context
 * kept at construction. No colour is cached.
 */
package com.ralvavan.storekit.theme;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.ralvavan.afdptemplatemodule.R;

/**
 * Theme read from the app's colour resources.
 */
public class KioskTheme implements KioskThemeInterface {

    protected Context _context;

    public KioskTheme(Context context) {
        // Keeping the application context instead of the one passed in means the theme does not
        // hold on to an activity.
        _context = context.getApplicationContext();
    }

    @Override
    public int getPrimaryColor() {
        return ContextCompat.getColor(_context, R.color.app_solid_primary_color);
    }

    @Override
    public int getPrimaryDarkColor() {
        return ContextCompat.getColor(_context, R.color.app_solid_primary_dark_color);
    }

    @Override
    public int getPrimaryOppositeColor() {
        return ContextCompat.getColor(_context, R.color.app_solid_primary_opposite_color);
    }

    @Override
    public int getPrimaryDarkColorWithAlpha() {
        // Alpha 128 out of 255 makes the dark colour about half transparent while keeping its red,
        // green and blue.
        int dark = getPrimaryDarkColor();
        return Color.argb(128, Color.red(dark), Color.green(dark), Color.blue(dark));
    }
}
