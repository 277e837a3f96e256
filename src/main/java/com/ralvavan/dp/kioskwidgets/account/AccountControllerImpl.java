/*
 * Each account action builds a request, hands it to the ConnectionHelper, and in the response
 * callback passes the outcome to a copy of the registered listeners. Creating an account can chain
 * into a forced link, so both a create and a link end in onAccountLinked. Password resets bypass
 * the listener list and answer only the listener passed in.
 */
package com.ralvavan.dp.kioskwidgets.account;

import android.content.Context;
import android.text.TextUtils;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.connection.listener.account.OnResetPasswordListener;
import com.ralvavan.dp.connection.model.UserData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's account controller: each request goes to the server through {@link ConnectionHelper},
 * which keeps the session, and its outcome reaches every registered listener on the main thread.
 */
public class AccountControllerImpl implements AccountControllerInterface {

    protected final Context _context;
    /**
     * Listeners in registration order; addAccountControllerListener refuses duplicates.
     */
    protected final List<AccountControllerListener> _listeners = new ArrayList<>();

    public AccountControllerImpl(Context context) {
        _context = context.getApplicationContext();
    }

    @Override
    public void addAccountControllerListener(AccountControllerListener listener) {
        // Adding the same listener twice has no effect, so each event reaches it once.
        if (!_listeners.contains(listener)) {
            _listeners.add(listener);
        }
    }

    @Override
    public void removeAccountControllerListener(AccountControllerListener listener) {
        _listeners.remove(listener);
    }

    @Override
    public UserData getUserData() {
        return getConnectionHelper().getUserData();
    }

    @Override
    public boolean isUserConnected() {
        // Connected means the session's account has a mail; a null or empty mail counts as not
        // connected.
        return !TextUtils.isEmpty(getUserData().getAccount().getMail());
    }

    @Override
    public void linkDeviceWithUser(final String login, String password, boolean force) {
        getConnectionHelper().linkAccount(login, password, force, new ConnectionHelper.OnResponseListener() {
            @Override
            public void onResponse(JSONObject data, ConnectionError error) {
                // Listeners get the login that was asked for as the email, not anything from the
                // response data, which is ignored.
                notifyAccountLinked(login, error);
            }
        });
    }

    @Override
    public void unlinkDeviceWithUser() {
        getConnectionHelper().unlinkAccount(new ConnectionHelper.OnResponseListener() {
            @Override
            public void onResponse(JSONObject data, ConnectionError error) {
                // Every listener receives the error exactly as the server callback gave it,
                // whether the unlink succeeded or failed.
                for (AccountControllerListener listener : listeners()) {
                    listener.onAccountUnlinked(error);
                }
            }
        });
    }

    @Override
    public void createAccountWithNoPreviousDialog(final String login, final String password, Map<String, Object> metadata, final boolean linkDevice) {
        // The metadata map becomes a nested JSON object in the request, alongside login and
        // password.
        JSONObject params = ConnectionHelper.params("login", login, "password", password,
                "metadata", new JSONObject(metadata));
        getConnectionHelper().request("account/create", params, new ConnectionHelper.OnResponseListener() {
            @Override
            public void onResponse(JSONObject data, ConnectionError error) {
                // A failed create is reported as a failed link carrying the create's error; a
                // successful create without linkDevice tells no listener at all.
                if (!ConnectionError.isSuccess(error)) {
                    notifyAccountLinked(login, error);
                } else if (linkDevice) {
                    // The link is requested with force set, and its own response reaches the
                    // listeners through notifyAccountLinked.
                    linkDeviceWithUser(login, password, true);
                }
            }
        });
    }

    @Override
    public void resetPassword(String login, final OnResetPasswordListener listener) {
        getConnectionHelper().request("account/reset_password", ConnectionHelper.params("login", login), new ConnectionHelper.OnResponseListener() {
            @Override
            public void onResponse(JSONObject data, ConnectionError error) {
                // Only the listener passed in hears the outcome; registered account listeners are
                // not told about resets.
                listener.onResetPassword(error);
            }
        });
    }

    /**
     * Shared by a finished link and a failed create, so both reach listeners through
     * onAccountLinked.
     */
    protected void notifyAccountLinked(String email, ConnectionError error) {
        for (AccountControllerListener listener : listeners()) {
            listener.onAccountLinked(email, error);
        }
    }

    /**
     * A copy to tell: a listener may leave (its dialog closing) while the others are told.
     */
    protected List<AccountControllerListener> listeners() {
        return new ArrayList<>(_listeners);
    }

    protected ConnectionHelper getConnectionHelper() {
        // The helper is looked up on every call instead of being stored, so each request uses
        // whatever instance getInstance returns at that moment.
        return ConnectionHelper.getInstance(_context);
    }
}
