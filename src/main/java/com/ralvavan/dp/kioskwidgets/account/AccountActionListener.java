package com.ralvavan.dp.kioskwidgets.account;

/**
 * An action an account listener may be given ({@link AccountControllerListener#addAccountActionListener}).
 */
public interface AccountActionListener {
}
