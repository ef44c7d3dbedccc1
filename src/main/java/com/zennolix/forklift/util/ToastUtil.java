package com.zennolix.forklift.util;

/**
 * The name some callers use for ToastManager.
 */
public class ToastUtil extends ToastManager {
}
