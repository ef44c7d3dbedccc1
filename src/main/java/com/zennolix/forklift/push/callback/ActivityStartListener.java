package com.zennolix.forklift.push.callback;

import android.app.Activity;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface ActivityStartListener {
    /**
     * This method is called when activity started.
     */
    void onActivityStarted(Activity fromActivity);
}
