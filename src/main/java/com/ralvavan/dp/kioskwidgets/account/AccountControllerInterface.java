package com.ralvavan.dp.kioskwidgets.account;

import com.ralvavan.dp.connection.listener.account.OnResetPasswordListener;
import com.ralvavan.dp.connection.model.UserData;

import java.util.Map;

/**
 * Links this device with a user account, creates accounts, unlinks and resets passwords.
 */
public interface AccountControllerInterface {

    void addAccountControllerListener(AccountControllerListener listener);

    void removeAccountControllerListener(AccountControllerListener listener);

    /**
     * @return the session, never null
     */
    UserData getUserData();

    /**
     * @return true while an account with a mail is linked
     */
    boolean isUserConnected();

    /**
     * Listeners hear {@link AccountControllerListener#onAccountLinked} with the outcome.
     */
    void linkDeviceWithUser(String login, String password, boolean force);

    /**
     * Listeners hear {@link AccountControllerListener#onAccountUnlinked} with the outcome.
     */
    void unlinkDeviceWithUser();

    /**
     * Creates an account; with linkDevice the device is linked with it at once. Listeners hear
     * {@link AccountControllerListener#onAccountLinked} with the failure or with the link's outcome.
     */
    void createAccountWithNoPreviousDialog(String login, String password, Map<String, Object> metadata, boolean linkDevice);

    /**
     * Asks the server to send the reset password mail to login.
     */
    void resetPassword(String login, OnResetPasswordListener listener);
}
