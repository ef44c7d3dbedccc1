/*
 * Drives LoginActivity under Robolectric against the fixture server. Each test builds the screen
 * with open, fills the account, password and remember-me box through signIn, and taps the button.
 * It then waits with FleetServerFixture.await for the background result before checking the
 * started activity or service, the stored preferences, the session and the DAO tables. setUp
 * starts the fixture and grants the storage permissions before any screen is built. The last test
 * opens the screen with is_exit set instead of signing in.
 */
package com.zennolix.forklift.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.dao.OrganizationDao;
import com.zennolix.forklift.dao.VehicleRelatedTemplateDao;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.model.VehicleRelatedTemplate;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in: the form, the server's answer, remember-me and the exit from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Replaced on every call to open, so a second open in one test yields a fresh screen that
     * reads what the first one saved.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        FleetServerFixture.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application before any activity is built, so every screen starts with
        // both storage permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void open(Intent intent) {
        // setup() runs the screen through create, start, resume and visible, so the views are
        // inflated and the fields used by signIn are non-null.
        controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        login = controller.get();
    }

    private void signIn(String account, String password, boolean remember) throws Exception {
        login.mAccountET.setText(account);
        login.mPasswordET.setText(password);
        login.mRememberLoginCB.setChecked(remember);
        // The sign-in request finishes in the background, which is why the tests wait with await
        // rather than asserting at once.
        SettingsScreensTest.tap(login, R.id.loginBT);
    }

    @Test
    public void goodPasswordStoresTokenLoadsUserAndOrganizationsAndOpensMain() throws Exception {
        open(new Intent());
        signIn("admin", "123456", true);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        FleetServerFixture.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("LoginActivity", main.getStringExtra("from_which_activity"));
        assertEquals("7a1f2c9e-admin-token", AppPreferences.getInstance().getLastestAppToken());
        assertEquals("admin", SessionManager.getInstance().getUser().getUserName());
        assertFalse(SessionManager.getInstance().getPrivileges().isEmpty());
        // The organizations are stored separately from the MainActivity start, so they need a wait
        // of their own.
        FleetServerFixture.await(() -> !OrganizationDao.getInstance().listAll().isEmpty());
        assertFalse(OrganizationDao.getInstance().listAll().isEmpty());
        // Started services are queued apart from started activities, so this read is not affected
        // by the activity already taken.
        Intent service = shadowOf(login).getNextStartedService();
        assertEquals("com.service.NotificationService.load.notification", service.getAction());
        assertTrue(login.mLoginBT.isEnabled());
    }

    @Test
    public void badPasswordShowsTheServersMessageAndStays() throws Exception {
        open(new Intent());
        signIn("admin", "wrong", false);
        FleetServerFixture.await(() -> login.mLoginHintTV.getVisibility() == View.VISIBLE);
        // The hint shows the server's reply text, not a local string resource.
        assertEquals("用户名或密码错误", login.mLoginHintTV.getText().toString());
        assertTrue(login.mLoginBT.isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        open(new Intent());
        signIn("admin", "", false);
        // No await is needed here: the empty password is refused synchronously with a toast, and
        // no request is made and no activity is started.
        assertEquals(login.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        assertTrue(login.mLoginBT.isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMeRefillsTheFieldsOnReturn() throws Exception {
        open(new Intent());
        signIn("admin", "123456", true);
        FleetServerFixture.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The second screen is built with no input at all; its fields can only come from what
        // remember-me stored during the first sign-in.
        open(new Intent());
        assertEquals("admin", login.mAccountET.getText().toString());
        assertEquals("123456", login.mPasswordET.getText().toString());
    }

    @Test
    public void isExitClearsTheNoticeTimesAndTheCachedTables() throws Exception {
        // External storage is marked as mounted before the tables are created and a template for
        // forklift 9001 is cached.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ForkliftDbHelper.getInstance(RuntimeEnvironment.getApplication()).createAllTables();
        VehicleRelatedTemplate cached = new VehicleRelatedTemplate();
        cached.setForkliftId("9001");
        cached.setTemplateId("T9");
        VehicleRelatedTemplateDao.getInstance().save(cached);
        // Checking that the row exists first ensures the emptiness checked at the end comes from
        // the exit path.
        assertFalse(VehicleRelatedTemplateDao.getInstance().listByForkliftId("9001").isEmpty());
        AppPreferences.getInstance().setLastRushNotificationTime("2026-12-01 08:00:00");
        AppPreferences.getInstance().setLastUnusualNotificationTime("2026-12-01 08:00:00");
        open(new Intent().putExtra("is_exit", true));
        // The notice times are reset while the screen is being set up, so they are read at once;
        // the table clearing finishes later and is awaited.
        assertEquals("1970-01-01 00:00:00", AppPreferences.getInstance().getLastRushNotificationTime());
        assertEquals("1970-01-01 00:00:00", AppPreferences.getInstance().getLastUnusualNotificationTime());
        FleetServerFixture.await(() -> VehicleRelatedTemplateDao.getInstance().listByForkliftId("9001").isEmpty());
        assertTrue(VehicleRelatedTemplateDao.getInstance().listByForkliftId("9001").isEmpty());
    }
}
