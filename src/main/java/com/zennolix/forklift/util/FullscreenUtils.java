/*
 * Reports whether the activity's window has the fullscreen flag set, by masking its layout
 * attribute flags.
 */
package com.zennolix.forklift.util;

import android.app.Activity;
import android.view.WindowManager;

public final class FullscreenUtils {

    public static boolean isFullscreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

}
