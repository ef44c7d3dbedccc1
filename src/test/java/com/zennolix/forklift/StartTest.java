/*
 * Checks that a fresh start, walked by AppStart through the guide and the privacy consent, ends on
 * LoginActivity with the login button showing.
 */
package com.zennolix.forklift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zennolix.forklift.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallGoesThroughGuideAndConsentToLogin() throws Exception {
        // The server starts first, since the walk may wait on its answers.
        FleetServerFixture.start();
        Activity screen = AppStart.startApp();
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(screen.findViewById(R.id.loginBT).isShown());
    }
}
