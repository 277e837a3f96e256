package com.ralvavan.storekit.view.bannerview.generic;

import android.content.Context;

import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.storekit.entity.enums.StoreElementRender;
import com.ralvavan.storekit.entity.interfaces.StoreElementBannerInterface;
import com.ralvavan.storekit.view.AbsStoreElementView;

/**
 * Base of the banners: sized by their content, on the theme's dark colour until their child shows.
 */
public class BaseBannerView<T extends StoreElementBannerInterface> extends AbsStoreElementView<T> {

    public BaseBannerView(Context context) {
        super(context);
    }

    @Override
    protected void buildUI() {
        super.buildUI();
        setBackgroundColor(StoreKitApplication.getInstance().getKioskTheme().getPrimaryDarkColor());
    }

    @Override
    public int getType() {
        return StoreElementRender.Banner.getTypeCode();
    }
}
