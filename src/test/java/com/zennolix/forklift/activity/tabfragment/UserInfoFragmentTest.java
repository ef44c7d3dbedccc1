/*
 * Drives the Mine tab's fragment inside a bare FragmentActivity against FleetServerFixture's
 * server. Every test begins in signIn: the server is started, the admin token is stored, the user
 * is loaded through LoginPresenter, and only then is the fragment attached, so its views read a
 * filled session. Server work finishes off the test thread, so each check of a toast, dialog or
 * user first polls with FleetServerFixture.await. The avatar tests write a photo into external
 * storage, and the refusal test writes an answer file into the fixture's data that its finally
 * block deletes again.
 */
package com.zennolix.forklift.activity.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.LoginActivity;
import com.zennolix.forklift.activity.SettingsScreensTest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.presenter.LoginPresenter;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.view.ConfirmDialog;
import com.zennolix.forklift.view.PhotoPickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The Mine tab: the signed-in user's data, the update check, the avatar and logout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoFragmentTest {

    /**
     * Built with setup(), so it is resumed before the fragment is added; the update test also
     * edits its package info.
     */
    private FragmentActivity host;
    /**
     * Replaced by show() whenever a test needs the views rebuilt from a newly loaded user.
     */
    private UserInfoFragment fragment;

    @Before
    public void signIn() throws Exception {
        // The server has to run before anything below, because loadUser already sends a request to
        // it.
        FleetServerFixture.start();
        // The token the fixture's login hands the admin account; the user request in loadUser
        // authenticates with it.
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // loadUser comes before show so the fragment is built once the user is in place; the
        // avatar test repeats this pair for the same reason.
        loadUser();
        show();
    }

    private void loadUser() throws InterruptedException {
        // The wait below ends only when getLoginUser returns a different object than this one, so
        // it cannot pass on the user that was already there.
        Object before = BoXinApplication.getInstance().getLoginUser();
        // The null view means only the effect on the application's login user is wanted here.
        new LoginPresenter(null, host).loadUserInfo();
        FleetServerFixture.await(() -> BoXinApplication.getInstance().getLoginUser() != before);
    }

    private void show() {
        fragment = new UserInfoFragment();
        // commitNow attaches the fragment before returning, so its view fields exist when the test
        // body starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    @Test
    public void showsTheSignedInUsersDataAndVersion() {
        assertEquals("admin", fragment.mUserName.getText().toString());
        assertEquals("一号仓库", fragment.mDepartment.getText().toString());
        assertEquals("华东仓储有限公司", fragment.mCompany.getText().toString());
        assertEquals("1.0", fragment.mAppVersionNameTV.getText().toString());
    }

    @Test
    public void checkForUpdateSaysLatestOrOffersTheNewerVersion() throws Exception {
        // First tap: the installed version is not older than the server's, so the answer is the
        // latest-version toast.
        SettingsScreensTest.tap(host, R.id.lay_update);
        String latest = host.getString(R.string.prompt_lastest_version);
        FleetServerFixture.await(() -> latest.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(latest, ShadowToast.getTextOfLatestToast());

        // With the installed versionCode set to 0, a server version above 0 counts as newer, so
        // the second tap must open the ConfirmDialog instead of a toast.
        shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).versionCode = 0;
        SettingsScreensTest.tap(host, R.id.lay_update);
        FleetServerFixture.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(host.getString(R.string.prompt_find_new_version), dialog.getTitleView().getText().toString());
    }

    @Test
    public void avatarTapOpensThePickerAndTheCropIsUploadedThenShownFromTheServer() throws Exception {
        // Granted up front so the avatar tap shows the picker directly.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        fragment.mUserHead.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoPickerDialog);
        // The external storage path is used only while storage reads as mounted; the photo is
        // placed under the user image directory, named after the account.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File avatar = new File(StorageUtil.getExternalStoragePath() + StorageConfig.DirPaths.userImageDir + "admin.jpg");
        avatar.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/data/static/app/image/userAvatar/admin.png"), avatar.toPath());
        // Request code 3 with RESULT_OK is taken as the crop's return and starts the upload of
        // that file; no intent data is needed.
        fragment.onActivityResult(3, Activity.RESULT_OK, null);
        String uploaded = host.getString(R.string.notice_upload_success);
        FleetServerFixture.await(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(uploaded, ShadowToast.getTextOfLatestToast());

        // Reload so the session holds the photo name the server stored, then rebuild the fragment
        // so it loads the avatar from that name.
        loadUser();
        assertEquals("admin.jpg", SessionManager.getInstance().getUser().getHeadPhotoUrl());
        show();
        // startsWith lets anything be appended after the static URL.
        String url = ApiUrls.commonStaticUrl("app/image/userAvatar/admin.jpg");
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(fragment.mUserHead).startsWith(url));
        // The served file must match the local one byte for byte, which shows the upload reached
        // the static directory.
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(avatar.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void refusedAvatarUploadSaysItFailed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File avatar = new File(StorageUtil.getExternalStoragePath() + StorageConfig.DirPaths.userImageDir + "admin.jpg");
        avatar.getParentFile().mkdirs();
        // REPLACE_EXISTING lets the copy succeed even when the file is already there.
        Files.copy(Paths.get("stubs/server/data/static/app/image/userAvatar/admin.png"), avatar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // the server can't write the photo's name into a user that isn't one, and refuses it
        Path kept = Files.write(FleetServerFixture.data.resolve("api/auth/info/1@admin.json"), "[]".getBytes());
        // The finally deletes the written answer even if the assertion fails, so the admin's
        // record serves later tests again.
        try {
            // The same crop return as in the avatar test; only the server's answer differs.
            fragment.onActivityResult(3, Activity.RESULT_OK, null);
            String failed = host.getString(R.string.post_upload_error);
            FleetServerFixture.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        } finally {
            Files.delete(kept);
        }
    }

    @Test
    public void logoutAsksThenClearsTheTokenAndOpensLoginWithIsExit() throws Exception {
        SettingsScreensTest.tap(host, R.id.lay_loginout);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.confirm_loginout), dialog.getMessageView().getText().toString());
        // Nothing may start before the dialog is confirmed: showing it alone must not log out.
        assertNull(shadowOf(host).getNextStartedActivity());
        dialog.getConfirmButton().performClick();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("is_exit", false));
        // TextUtils.isEmpty accepts both a null and an empty token.
        assertTrue(TextUtils.isEmpty(AppPreferences.getInstance().getLastestAppToken()));
    }
}
