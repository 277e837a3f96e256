package com.ralvavan.storekit.theme;

/**
 * The colours the kiosk views are tinted with.
 */
public interface KioskThemeInterface {

    int getPrimaryColor();

    int getPrimaryDarkColor();

    int getPrimaryOppositeColor();

    int getPrimaryDarkColorWithAlpha();
}
