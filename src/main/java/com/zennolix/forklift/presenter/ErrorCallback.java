/*
 * Callback contract that delivers a single error message string through onError.
 */
package com.zennolix.forklift.presenter;

public interface ErrorCallback {
    void onError(String message);
}
