package com.zennolix.forklift.proxy;

/**
 * Results arrive as raw text, and callers parse the body themselves.
 * As the proxy callbacks and most callers have it, a response body (whatever its code) arrives
 * in onError, and a failure to get one (no url, an IOException) in onSuccess.
 */
public interface ResponseCallback {
    void onSuccess(String responseText);

    void onError(String errorMessage);
}
