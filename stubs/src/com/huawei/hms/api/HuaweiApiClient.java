/*
 * A plain stand-in for the Huawei Mobile Services client: the Huawei push service is not
 * rebuilt, so the client never connects and every connect reports the service as missing.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiClient {
    /** The connect result: Huawei Mobile Services are not on this device. */
    public static final int SERVICE_MISSING = 1;

    public HuaweiApiClient(Context context) {
    }

    /** Tries to connect for the given activity and returns the result code. */
    public int connect(Activity activity) {
        return SERVICE_MISSING;
    }

    public boolean isConnected() {
        return false;
    }
}
