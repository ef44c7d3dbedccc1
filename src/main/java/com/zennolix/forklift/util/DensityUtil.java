/*
 * Converts between dp, sp and px and reads the screen size from the display metrics of the given
 * context. Each method fetches the metrics afresh, so a later configuration change is seen. All
 * the dp conversions go through dip2px, and getTextSize scales a size drawn for a 1080 px wide
 * design to the real width.
 */
package com.zennolix.forklift.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes and unit conversions. dip2px, dipToPx, dpToPx and dp2px are one conversion under
 * the names the callers use.
 */
public class DensityUtil {

    /** Width in px of the screen the designs' pixel text sizes were drawn for. */
    private static final float DESIGN_WIDTH = 1080f;

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Factor from px to dp. */
    public static float getDensityScale(Context context) {
        return 1f / metrics(context).density;
    }

    /** Factor from px to sp. */
    public static float getFontScale(Context context) {
        return 1f / metrics(context).scaledDensity;
    }

    /** A design pixel size scaled to this screen's width, in px. */
    public static float getTextSize(Context context, float designPx) {
        // For example, a 48 px design size on a 720 px wide screen gives 48 * 720 / 1080 = 32 px.
        return designPx * getScreenWidth(context) / DESIGN_WIDTH;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** {width, height} in px. */
    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    /** Height over width. */
    public static float getScreenRate(Context context) {
        // The float cast keeps the fraction, so 1920 over 1080 gives about 1.78 rather than 1.
        return (float) getScreenHeight(context) / getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        // The platform's own dimen resource is looked up by name; getIdentifier returns 0 when it
        // is absent, and the height is then reported as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The angle brought into [0, 360). */
    public static float normalizeAngle(float degree) {
        // Java's % keeps the sign of the dividend, so the extra 360 lifts negative angles: -90
        // gives (-90 + 360) % 360 = 270, and 450 gives (90 + 360) % 360 = 90.
        return (degree % 360f + 360f) % 360f;
    }
}
