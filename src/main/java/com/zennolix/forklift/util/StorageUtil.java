/*
 * Gathers storage, network, screen and build checks under the names callers use, each passing
 * through to Environment, NetworkUtil, DensityUtil or the application flags. The storage path is
 * reported whether or not the volume is mounted, so isStorageAvailable is the check that tells the
 * two apart.
 */
package com.zennolix.forklift.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

/**
 * The external storage root that StorageConfig's directories hang under (no trailing slash).
 * The path getters are one path under the names the callers use.
 */
public class StorageUtil {

    public static boolean isStorageAvailable() {
        // Only the MEDIA_MOUNTED state counts; a read-only volume reports MEDIA_MOUNTED_READ_ONLY
        // and gives false, as does a removed one.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardReady() {
        return isStorageAvailable();
    }

    public static boolean isExternalStorageAvailable() {
        return isStorageAvailable();
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getSdcardPath() {
        return getStoragePath();
    }

    public static String getExternalStoragePath() {
        return getStoragePath();
    }

    public static String getRootPath() {
        return getStoragePath();
    }

    public static String getStorageRoot() {
        return getStoragePath();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static boolean isNetworkOpen(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Activity activity) {
        // An Activity is a Context, so this call passes straight on to DensityUtil.
        return DensityUtil.getStatusBarHeight(activity);
    }

    /**
     * A debuggable build reads the test configuration files.
     */
    public static boolean isTestEnvironment(Context context) {
        // FLAG_DEBUGGABLE is set when the manifest or the build type marks the app debuggable, so
        // a release build answers false.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
