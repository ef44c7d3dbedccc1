package com.zennolix.forklift.push.callback;

import android.app.Activity;

/**
 * This interface defines the method of activity switched.
 */
public interface ActivitySwitchListener {
    /**
     * This method is called when activity switched.
     *
     * @param fromActivity from.
     * @param toActivity to.
     */
    void onActivitySwitched(Activity fromActivity, Activity toActivity);
}
