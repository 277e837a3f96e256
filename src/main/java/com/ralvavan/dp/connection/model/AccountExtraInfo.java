package com.ralvavan.dp.connection.model;

import org.json.JSONObject;

/**
 * The app's account settings: which name fields the register form shows and requires.
 */
public class AccountExtraInfo {

    /**
     * Keys of the metadata sent with a new account.
     */
    public enum AccountExtraType {
        FIRST_NAME,
        LAST_NAME
    }

    protected boolean _firstNameEnable;
    protected boolean _lastNameEnable;
    protected boolean _firstNameRequired;
    protected boolean _lastNameRequired;

    public static AccountExtraInfo fromJson(JSONObject json) {
        AccountExtraInfo info = new AccountExtraInfo();
        info._firstNameEnable = json.optBoolean("firstNameEnable");
        info._lastNameEnable = json.optBoolean("lastNameEnable");
        info._firstNameRequired = json.optBoolean("firstNameRequired");
        info._lastNameRequired = json.optBoolean("lastNameRequired");
        return info;
    }

    public boolean isFirstNameEnable() {
        return _firstNameEnable;
    }

    public boolean isLastNameEnable() {
        return _lastNameEnable;
    }

    public boolean isFirstNameRequired() {
        return _firstNameRequired;
    }

    public boolean isLastNameRequired() {
        return _lastNameRequired;
    }
}
