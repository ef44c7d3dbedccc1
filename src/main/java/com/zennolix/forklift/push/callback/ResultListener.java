package com.zennolix.forklift.push.callback;

/**
 * Functional interface of result listener.
 */
public interface ResultListener {
    /**
     * This method is called with a result code.
     */
    void onResult(int rst);
}
