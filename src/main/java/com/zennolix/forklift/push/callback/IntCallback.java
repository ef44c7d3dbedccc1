package com.zennolix.forklift.push.callback;

/**
 * Functional interface of Int callback.
 */
public interface IntCallback {
    /**
     * Performs this operation on the given int value.
     */
    void accept(int value);
}
