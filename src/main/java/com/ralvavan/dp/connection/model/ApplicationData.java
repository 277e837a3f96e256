package com.ralvavan.dp.connection.model;

import org.json.JSONObject;

/**
 * The app's settings, as the server's app/settings gives them.
 */
public class ApplicationData {

    protected final AccountExtraInfo _accountExtraInfo;

    public ApplicationData(AccountExtraInfo accountExtraInfo) {
        _accountExtraInfo = accountExtraInfo;
    }

    public static ApplicationData fromJson(JSONObject json) {
        JSONObject extraInfo = json != null ? json.optJSONObject("accountExtraInfo") : null;
        return new ApplicationData(extraInfo != null ? AccountExtraInfo.fromJson(extraInfo) : null);
    }

    /**
     * @return the account settings, null when the server gave none
     */
    public AccountExtraInfo getAccountExtraInfo() {
        return _accountExtraInfo;
    }
}
