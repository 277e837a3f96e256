package com.ralvavan.afdptemplatemodule.utils;

import android.content.Context;

import com.ralvavan.afdptemplatemodule.R;

/**
 * The kiosk's settings read from resources.
 */
public class KioskParams {

    /**
     * @return the id of the {@link com.ralvavan.afdptemplatemodule.account.AccountDialogFragment.ResetPasswordMode}
     */
    public static int getResetPasswordMode(Context context) {
        return context.getResources().getInteger(R.integer.afsmt_reset_password_mode);
    }
}
