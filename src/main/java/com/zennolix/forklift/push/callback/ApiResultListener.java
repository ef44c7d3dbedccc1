/*
 * Result-code listener that only inherits onResult(int) from ResultListener.
 */
package com.zennolix.forklift.push.callback;

public interface ApiResultListener extends ResultListener {
}
