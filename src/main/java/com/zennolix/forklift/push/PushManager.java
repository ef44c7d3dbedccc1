/*
 * Static holder of one HuaweiApiClient and the last connect result. init must run first, because
 * every other method uses the client. connect stores the result and hands it to the callback at
 * once, and both token helpers only log and pass that stored value on.
 */
package com.zennolix.forklift.push;

import android.app.Activity;
import android.app.Application;

import com.huawei.hms.api.HuaweiApiClient;
import com.zennolix.forklift.push.callback.ApiResultListener;
import com.zennolix.forklift.push.callback.ConnectionResultListener;
import com.zennolix.forklift.push.callback.IntCallback;

/**
 * The app's entry to Huawei push: init with the application, connect from the first screen, then
 * ask for or drop the push token. The Huawei client here offers connect only (HMS is not on the
 * device), so the token calls report the last connect result.
 */
public final class PushManager {

    /** The result before any connect was tried. */
    public static final int NOT_CONNECTED = -1;

    private static HuaweiApiClient client;
    /**
     * Shared by connect and both token helpers; stays NOT_CONNECTED until connect runs.
     */
    private static int connectResult = NOT_CONNECTED;

    public static void init(Application application) {
        client = new HuaweiApiClient(application);
        HmsLog.debug("init");
    }

    public static void connect(Activity activity, IntCallback callback) {
        connectResult = client.connect(activity);
        HmsLog.debug("connect result=" + connectResult);
        // The callback runs synchronously on the caller's thread with the value just stored.
        callback.accept(connectResult);
    }

    public static class PushTokenHelper {

        public static void getToken(ApiResultListener listener) {
            HmsLog.debug("getToken connected=" + client.isConnected());
            listener.onResult(connectResult);
        }

        public static void deleteToken(String token, ConnectionResultListener listener) {
            HmsLog.debug("deleteToken connected=" + client.isConnected());
            listener.onResult(connectResult);
        }
    }
}
