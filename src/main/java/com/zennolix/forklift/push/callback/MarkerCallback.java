package com.zennolix.forklift.push.callback;

/**
 * Marker interface without methods.
 */
public interface MarkerCallback {
}
