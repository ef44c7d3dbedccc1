package com.zennolix.forklift.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Reports which activity is on top of the app's most recent task; through its superclass it also
 * offers the network checks of NetworkUtil.
 */
public class StatusBarHelper extends NetworkUtil {

    /**
     * Full class name of this app's top activity, or null when it has no task.
     */
    public static String getForegroundActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task returns the most recent one, whose top activity is the one on
        // screen.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
