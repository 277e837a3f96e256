package com.ralvavan.dp.kioskwidgets.account;

import com.ralvavan.dp.connection.error.ConnectionError;

/**
 * Hears the outcome of the account requests, on the main thread.
 */
public interface AccountControllerListener {

    void addAccountActionListener(AccountActionListener accountActionListener);

    /**
     * A link (or a create that links) ended.
     *
     * @param email the login asked for
     * @param error {@link ConnectionError#NO_ERROR} when the account is linked
     */
    void onAccountLinked(String email, ConnectionError error);

    /**
     * An unlink ended.
     *
     * @param error {@link ConnectionError#NO_ERROR} when nobody is linked any more
     */
    void onAccountUnlinked(ConnectionError error);
}
