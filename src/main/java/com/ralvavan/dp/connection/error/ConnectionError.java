package com.ralvavan.dp.connection.error;

/**
 * The outcome of a server call. Success is always the one instance NO_ERROR.
 */
public class ConnectionError {

    public enum ConnectionErrorType {
        NoError,
        NoConnectionError,
        SendMailFailedError,
        AccountNotFoundError,
        WrongPasswordError,
        AccountAlreadyExistsError,
        NotFoundError,
        PurchaseFailedError
    }

    public static final ConnectionError NO_ERROR = new ConnectionError(ConnectionErrorType.NoError, null);

    protected final ConnectionErrorType _type;
    protected final String _message;

    public ConnectionError(ConnectionErrorType type, String message) {
        _type = type;
        _message = message;
    }

    public static boolean isSuccess(ConnectionError error) {
        return error != null && error.getType() == ConnectionErrorType.NoError;
    }

    public String getMessage() {
        return _message;
    }

    public ConnectionErrorType getType() {
        return _type;
    }
}
