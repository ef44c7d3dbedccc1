/*
 * A plain stand-in for the Baidu map SDK's initializer: it keeps the application context for the
 * geocoder stand-in.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** Nothing is drawn or converted here, so the coordinate type changes nothing. */
    public static void setCoordType(CoordType type) {
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
