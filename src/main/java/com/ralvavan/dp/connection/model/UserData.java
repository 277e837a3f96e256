package com.ralvavan.dp.connection.model;

/**
 * The session of this device: the linked account, an empty {@link Account} when nobody is linked.
 */
public class UserData {

    protected final Account _account;

    public UserData(Account account) {
        _account = account != null ? account : new Account(null);
    }

    public Account getAccount() {
        return _account;
    }
}
