/*
 * Names three media capture kinds, each bound to a fixed integer returned by getValue.
 */
package com.zennolix.forklift.model;

public enum TakeMediaType {

    Take_Photo(334), Take_Video(335), Take_Voice(336);

    private final int value;

    private TakeMediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
