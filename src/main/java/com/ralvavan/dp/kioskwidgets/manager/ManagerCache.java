package com.ralvavan.dp.kioskwidgets.manager;

import android.content.Context;

import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.callback.Callback;
import com.ralvavan.dp.connection.error.ConnectionError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * What a manager fetched from the server, by request key, kept until invalidate().
 */
public class ManagerCache<T> {

    /** Turns a server answer's data into the manager's result. */
    public interface Parser<T> {
        T parse(JSONObject data) throws JSONException;
    }

    protected final Context _context;
    protected final Map<String, T> _results = new HashMap<>();

    public ManagerCache(Context context) {
        _context = context.getApplicationContext();
    }

    /**
     * Answers from the cache at once when it holds the key; otherwise asks the server and keeps a
     * successful answer. An error is not kept.
     */
    public void retrieve(final String key, String endpoint, JSONObject params, final Parser<T> parser, final Callback<T> callback) {
        if (_results.containsKey(key)) {
            callback.callback(_results.get(key), Callback.OUTPUT_FROM_CACHE, ConnectionError.NO_ERROR);
            return;
        }
        ConnectionHelper.getInstance(_context).request(endpoint, params, new ConnectionHelper.OnResponseListener() {
            @Override
            public void onResponse(JSONObject data, ConnectionError error) {
                T result = null;
                if (ConnectionError.isSuccess(error)) {
                    try {
                        result = parser.parse(data);
                        _results.put(key, result);
                    } catch (JSONException e) {
                        error = new ConnectionError(ConnectionError.ConnectionErrorType.NoConnectionError, e.getMessage());
                    }
                }
                callback.callback(result, 0, error);
            }
        });
    }

    public void invalidate() {
        _results.clear();
    }
}
