package com.zennolix.forklift.util;

/**
 * The name most callers use for LogUtil; the logging itself lives there.
 */
public class LogUtils extends LogUtil {
}
