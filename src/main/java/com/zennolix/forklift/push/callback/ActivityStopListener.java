package com.zennolix.forklift.push.callback;

import android.app.Activity;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ActivityStopListener {
    /**
     * This method is called when activity stopped.
     */
    void onActivityStopped(Activity fromActivity);
}
