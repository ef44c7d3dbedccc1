package com.zennolix.forklift.proxy;

/**
 * Results arrive as raw text, and callers parse the body themselves.
 */
public interface ResponseCallback {
    void onSuccess(String responseText);

    void onError(String errorMessage);
}
