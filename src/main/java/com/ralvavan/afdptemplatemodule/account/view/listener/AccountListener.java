package com.ralvavan.afdptemplatemodule.account.view.listener;

/**
 * The host of the account views: hears what they ended with.
 */
public interface AccountListener {

    void onAccountLinked();

    void onAccountUnlinked();

    void onAccountCreated();

    /**
     * Shows the login view with this message.
     */
    void onDisplayMessageToLoginView(String message, boolean isAnError);
}
