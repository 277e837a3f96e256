package com.ralvavan.dp.connection.listener.account;

import com.ralvavan.dp.connection.error.ConnectionError;

/**
 * Hears the outcome of a password reset request.
 */
public interface OnResetPasswordListener {

    /**
     * @param error {@link ConnectionError#NO_ERROR} when the reset mail was sent
     */
    void onResetPassword(ConnectionError error);
}
