/*
 * Formats log messages with the calling code's location and writes them under the tag "HMSAgent".
 * debug, error and warn each build the text through appendCallerInfo plus the message, then send
 * it to the static LogPrinter when that is non-null and to android.util.Log otherwise.
 */
package com.zennolix.forklift.push;

import android.util.Log;

public final class HmsLog {
    private static  HmsLog.LogPrinter logger;

    public HmsLog() {
    }

    public static void debug(String msg) {
        StringBuilder builder = new StringBuilder();
        appendCallerInfo(builder);
        builder.append(msg);
        if (logger != null) {
            logger.debug("HMSAgent", builder.toString());
        } else {
            Log.d("HMSAgent", builder.toString());
        }

    }

    public static void error(String msg) {
        StringBuilder builder = new StringBuilder();
        appendCallerInfo(builder);
        builder.append(msg);
        if (logger != null) {
            logger.error("HMSAgent", builder.toString());
        } else {
            Log.e("HMSAgent", builder.toString());
        }

    }

    public static void warn(String msg) {
        StringBuilder builder = new StringBuilder();
        appendCallerInfo(builder);
        builder.append(msg);
        if (logger != null) {
            logger.warn("HMSAgent", builder.toString());
        } else {
            Log.w("HMSAgent", builder.toString());
        }

    }

    private static void appendCallerInfo(StringBuilder builder) {
        // Index 4 is treated as the frame that called debug, error or warn; the lower indexes
        // belong to the stack walk and to this class.
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        if (traces != null && traces.length > 4) {
            // Frames from index 6 (or the last index if the stack is shorter) down to 4 are
            // written outermost first as file name without extension, line and "->", then the
            // method at index 4, e.g. "Main(40)->Helper(12)->load". A null file name prints as
            // "null".
            int length = Math.min(traces.length - 1, 6);

            for (int i = length; i >= 4; --i) {
                if (traces[i] != null) {
                    String className = traces[i].getFileName();
                    if (className != null) {
                        int index = className.indexOf('.');
                        if (index > 0) {
                            className = className.substring(0, index);
                        }
                    }

                    builder.append(className);
                    builder.append('(').append(traces[i].getLineNumber()).append(")");
                    builder.append("->");
                }
            }

            builder.append(traces[4].getMethodName());
        }

        // The newline is added even when the stack is too short, so the message always starts its
        // own line.
        builder.append('\n');
    }

    public interface LogPrinter {
        void debug(String tag, String msg);

        void error(String tag, String msg);

        void warn(String tag, String msg);
    }
}
