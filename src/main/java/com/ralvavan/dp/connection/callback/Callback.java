package com.ralvavan.dp.connection.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralvavan.dp.connection.error.ConnectionError;

/**
 * Receives the answer of a manager's request, on the main thread.
 */
public interface Callback<T> {

    /**
     * Output flag: the result was served from the manager's cache, not fetched from the server.
     */
    int OUTPUT_FROM_CACHE = 1;

    /**
     * @param result      the result, null on an error
     * @param outputFlags OUTPUT_FROM_CACHE when the result came from the cache, else 0
     * @param error       NO_ERROR on success
     */
    void callback(@Nullable T result, int outputFlags, @NonNull ConnectionError error);
}
