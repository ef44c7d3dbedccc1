/*
 * Checks where the launch screen sends the user once setUp has cleared the guide and first-run
 * flags. Each test starts the fixture server, grants storage permissions and stores a token with
 * remember-me on, then changes one input (network, installed version code or remember-me). It then
 * reads the next started activity or service. Tests whose outcome follows a server reply wait for
 * the first started activity or dialog before asserting.
 */
package com.zennolix.forklift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.view.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launch screen once the guide and consent are behind: the update check, then login or main. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        FleetServerFixture.start();
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before launch, so the flow under test does not
        // hinge on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppPreferences.getInstance().setGuide(false);
        AppPreferences.getInstance().setFirstRun(false);
        AppPreferences.getInstance().setRememberLoginInfo(true);
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
    }

    private WelcomeActivity launch() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    @Test
    public void savedSignInGoesToMainAndStartsTheNotificationService() throws Exception {
        WelcomeActivity welcome = launch();
        // peek leaves the intent queued, so the next line can still take it with get.
        FleetServerFixture.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is handed this exact string as its source extra.
        assertEquals("WelcomActivity", main.getStringExtra("from_which_activity"));
        assertEquals("com.service.NotificationService.load.notification",
                shadowOf(welcome).getNextStartedService().getAction());
    }

    @Test
    public void newerVersionCodeShowsTheUpdateDialogAndSkipGoesOn() throws Exception {
        // Setting the installed version code to 0 makes any version code the server reports newer,
        // which brings up the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        WelcomeActivity welcome = launch();
        FleetServerFixture.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.discover_new_version), dialog.getTitleView().getText().toString());
        // While the dialog is up, no activity has been started yet.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // The left button skips the update, and launch carries on to the main screen.
        dialog.getLeftButton().performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStartGoesToLoginEvenWhenSignedIn() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline. Login is then started during setup with no wait,
        // and the notification service is never started.
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity welcome = launch();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(welcome).getNextStartedService());
    }

    @Test
    public void withoutRememberMeTheSavedTokenLeadsToLogin() throws Exception {
        // With remember-me off, the saved token is not used, and the test waits for the routing
        // before checking that it led to login.
        AppPreferences.getInstance().setRememberLoginInfo(false);
        WelcomeActivity welcome = launch();
        FleetServerFixture.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
