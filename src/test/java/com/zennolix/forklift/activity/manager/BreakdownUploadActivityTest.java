/*
 * Drives BreakdownUploadActivity, where a user reports a fault with a vehicle, text and photos.
 * Before each test the app signs in, MainActivity fills the local vehicle and template tables, and
 * the shadowed external storage root is set to the one the screen's class already took. A stale
 * photo is then seeded, and the test waits for the screen to clear it. The tests walk the
 * permission dialogs, the photo dialog's album and camera paths, the vehicle popup and the
 * department picker. Uploads are checked by reading the stored notice back from the fixture
 * server. The static helpers are shared with other tests.
 */
package com.zennolix.forklift.activity.manager;

import static com.zennolix.forklift.activity.manager.VehicleControlActivityTest.shown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.MainActivity;
import com.zennolix.forklift.activity.Notification.NoticesTest;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.dao.VehicleBaseRecordDao;
import com.zennolix.forklift.dao.VehicleRelatedTemplateDao;
import com.zennolix.forklift.model.Organization;
import com.zennolix.forklift.view.PhotoPickerDialog;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The breakdown report: permissions, the picker, the vehicle and the multipart upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BreakdownUploadActivityTest {
    static final String TOKEN = "7a1f2c9e-admin-token";
    /**
     * The order matters: tests pick the camera out as index 2.
     */
    static final String[] MEDIA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Signs in as admin as LoginPresenter keeps it, then lets MainActivity fill the local tables. */
    static void signInAndLoad() throws Exception {
        VehicleControlActivityTest.signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both tables are filled by background loads, so the wait covers all four vehicle base
        // records and forklift 1001's templates.
        FleetServerFixture.await(() -> VehicleBaseRecordDao.getInstance().listByOffice(null, null).size() == 4
                && !VehicleRelatedTemplateDao.getInstance().listByForkliftId("1001").isEmpty());
    }

    /** A GET of a server path as the signed-in app, answering the envelope. */
    static JSONObject serverResult(String path) throws Exception {
        // The body is parsed as one JSON envelope. A non-success status makes getInputStream
        // throw, which fails the calling test.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
        http.setRequestProperty("Access-Token", TOKEN);
        try (InputStream in = http.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A user's tap: the main thread runs between taps (ButterKnife drops a tap until it has). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }


    static File picture(String name) throws Exception {
        // 800 × 700 unless a test needs another size.
        return picture(name, 800, 700);
    }

    static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid-colour bitmap compressed as a JPEG at quality 90, so the file is a real image
        // the screen can decode and thumbnail.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the photo dialog's album choice through the picker replacement with this file. */
    private void pickThroughSelector(File file) {
        // Precondition: the photo dialog must be the latest dialog and showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhotoPickerDialog && dialog.isShowing());
        tap(dialog.findViewById(R.id.choosePhotoBtn));
        // The result travels along a chain. The screen starts the selector for a result, the
        // selector starts an ACTION_GET_CONTENT picker, and the picker's answer is fed back with
        // the file's URI. The selector then finishes and its result code and intent are relayed to
        // the screen.
        Intent toSelector = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, toSelector).setup().get();
        Intent toPicker = shadowOf(selector).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, toPicker.getAction());
        shadowOf(selector).receiveResult(toPicker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(selector.isFinishing());
        shadowOf(screen).receiveResult(toSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Application app;
    private BreakdownUploadActivity screen;

    @Before
    public void open() throws Exception {
        signInAndLoad();
        app = RuntimeEnvironment.getApplication();
        // A phone has one storage root for the process: keep the one the screen's class took as it loaded.
        Field dir = BreakdownUploadActivity.class.getDeclaredField("photoDirPath");
        dir.setAccessible(true);
        String photoDir = (String) dir.get(null);
        // Cutting breakdownPhotoDir off the end leaves the storage root. For example, a value of
        // root + breakdownPhotoDir gives root, so Environment and the screen agree on where photos
        // go.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(
                photoDir.substring(0, photoDir.length() - StorageConfig.DirPaths.breakdownPhotoDir.length())));
        // A photo left by an earlier report: the screen clears the folder in the background as it opens.
        File stale = new File(Environment.getExternalStorageDirectory(), StorageConfig.DirPaths.breakdownPhotoDir + "old.jpeg");
        stale.getParentFile().mkdirs();
        Files.copy(picture("old.jpeg").toPath(), stale.toPath());
        screen = Robolectric.buildActivity(BreakdownUploadActivity.class).setup().get();
        FleetServerFixture.await(() -> !stale.exists());
    }

    @Test
    public void reportWithPickedPhotoIsKeptAsBreakdownNotice() throws Exception {
        // With every media permission granted, the photo tap goes straight to the source dialog.
        shadowOf(app).grantPermissions(MEDIA);
        tap(screen.findViewById(R.id.takePhotoImgV));
        pickThroughSelector(picture("picked.jpg"));

        tap(screen.findViewById(R.id.choose_vehicle_img));
        ListView plates = (ListView) shown(R.id.popup_listView);
        // Picks the third plate and reads back whatever plate the field then shows.
        plates.performItemClick(plates.getChildAt(2), 2, 2);
        String plate = ((TextView) screen.findViewById(R.id.choose_vehicle_et)).getText().toString();
        ((EditText) screen.findViewById(R.id.breakdown_content_et)).setText("门架倾斜油缸漏油");
        // This top container is the submit control on this screen.
        tap(screen.findViewById(R.id.top_operate_language_container));
        FleetServerFixture.await(() -> screen.isFinishing());

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.save_breakdown_upload_success), ShadowToast.getTextOfLatestToast());
        // The report is the first entry under result.appReportFailure.notice.data in the server's
        // message listing.
        JSONObject report = serverResult("message/app").getJSONObject("result")
                .getJSONObject("appReportFailure").getJSONObject("notice").getJSONArray("data").getJSONObject(0);
        // The report text comes back in wordUrl.
        assertEquals("门架倾斜油缸漏油", report.getString("wordUrl"));
        assertEquals(plate, report.getString("plateNumber"));
        // photoUrl joins the stored names with '#': the photo and its _thumb.jpeg. The test
        // fetches the one that isn't the thumbnail, and a 200 shows it was uploaded.
        String[] photos = report.getString("photoUrl").split("#");
        assertEquals(2, photos.length);
        String photo = photos[0].endsWith("_thumb.jpeg") ? photos[1] : photos[0];
        HttpURLConnection http = (HttpURLConnection) new URL(
                "http://127.0.0.1:18080/common/static/app/image/breakdown/" + photo).openConnection();
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void smallCameraShotJoinsPhotoGridAndIsReportedWithoutText() throws Exception {
        shadowOf(app).grantPermissions(MEDIA);
        tap(screen.findViewById(R.id.takePhotoImgV));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoBtn));
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The screen passes a content URI from its FileProvider for the camera to write to.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes its shot where the screen asked (file_paths: "external" is the storage root).
        assertEquals("com.zennolix.forklift.fileprovider", output.getAuthority());
        // The provider maps the "/external" path prefix to the storage root, so removing it gives
        // the file the screen will read.
        File target = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external".length()));
        Files.copy(picture("shot.jpeg", 640, 480).toPath(), target.toPath());
        // The result carries no data intent; the screen is expected to read the file at the URI it
        // handed out.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = screen.findViewById(R.id.rcv_img);
        // The photo grid holds two entries after the shot.
        assertEquals(2, grid.getAdapter().getItemCount());
        // the shot and its thumbnail, both sent with the report
        assertEquals(2, new File(Environment.getExternalStorageDirectory(), StorageConfig.DirPaths.breakdownPhotoDir).listFiles().length);

        tap(screen.findViewById(R.id.choose_vehicle_img));
        ListView plates = (ListView) shown(R.id.popup_listView);
        // The first plate and no text: a photo alone is enough to submit.
        plates.performItemClick(plates.getChildAt(0), 0, 0);
        tap(screen.findViewById(R.id.top_operate_language_container));
        FleetServerFixture.await(() -> screen.isFinishing());
        assertEquals(app.getString(R.string.save_breakdown_upload_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds one node of the organization tree: id, parent id and display text.
     */
    private static Organization org(String id, String parentId, String text) {
        Organization organization = new Organization();
        organization.setId(id);
        organization.setParentId(parentId);
        organization.setText(text);
        return organization;
    }

    @Test
    public void chosenDepartmentFiltersVehiclesAndIsKeptForNextReport() {
        tap(screen.findViewById(R.id.company_tv));
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(OrgContactActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker's answer: its crumb path (the root first), the company and the department.
        ArrayList<Organization> path = new ArrayList<>();
        path.add(org("0", "", "全部"));
        path.add(org("10", "-1", "华东仓储有限公司"));
        path.add(org("12", "10", "二号仓库"));
        Intent picked = new Intent().putExtra("topOfficeId", "10").putExtra("officeId", "12").putExtra("healOrgList", path);
        // The screen is expected to act on result code 3 from the picker, reading the top office,
        // the office and the crumb path.
        shadowOf(screen).receiveResult(toPicker, 3, picked);

        // A second screen opened afterwards must restore the saved choice. Both show two crumbs,
        // the company and the department, with the root left out, and offer only the one vehicle
        // in department 12.
        BreakdownUploadActivity next = Robolectric.buildActivity(BreakdownUploadActivity.class).setup().get();
        for (Activity report : new Activity[]{screen, next}) {
            assertEquals(2, ((ViewGroup) report.findViewById(R.id.shortcut)).getChildCount());
            tap(report.findViewById(R.id.choose_vehicle_img));
            ListView plates = (ListView) shown(R.id.popup_listView);
            assertEquals(1, plates.getCount());
            assertEquals("苏E·C1003", plates.getItemAtPosition(0));
        }
    }

    @Test
    public void choosingOnlyTheTopOfTheTreeReopensWithNoOfficeChosen() {
        tap(screen.findViewById(R.id.company_tv));
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<Organization> path = new ArrayList<>();
        path.add(org("0", "", "全部"));
        // A path holding only the root chooses no office.
        shadowOf(screen).receiveResult(toPicker, 3, new Intent().putExtra("healOrgList", path));

        BreakdownUploadActivity next = Robolectric.buildActivity(BreakdownUploadActivity.class).setup().get();
        // The next report opens with no crumbs and shows the company prompt again.
        assertEquals(0, ((ViewGroup) next.findViewById(R.id.shortcut)).getChildCount());
        assertEquals(View.VISIBLE, next.mShowCompanyTv.getVisibility());
    }

    @Test
    public void grantedPermissionRunsAnnotatedMethodAndOffersSources() {
        tap(screen.findViewById(R.id.takePhotoImgV));
        // The request asks for all three MEDIA permissions in order, with the camera last.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[2]);
        shadowOf(app).grantPermissions(MEDIA);
        // Zero is PERMISSION_GRANTED for all three, so the annotated method runs and the photo
        // dialog opens.
        screen.onRequestPermissionsResult(123, MEDIA, new int[]{0, 0, 0});
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoPickerDialog);
    }

    @Test
    public void deniedCameraIsAskedAloneThenSettingsOffered() {
        // Storage is granted and only the camera is denied, with a rationale due.
        shadowOf(app).grantPermissions(MEDIA[0], MEDIA[1]);
        shadowOf(app).denyPermissions(MEDIA[2]);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MEDIA[2], true);
        tap(screen.findViewById(R.id.takePhotoImgV));
        // The positive button of the first dialog triggers the permission request.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        screen.onRequestPermissionsResult(123, MEDIA, new int[]{0, 0, PackageManager.PERMISSION_DENIED});
        // Denied once: the rationale names only what is still missing, and only that is asked again.
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("程序运行需要如下权限：\n相机权限(用于拍照，视频聊天);\n", shadowOf(rationale).getMessage().toString());
        tap(rationale.getButton(AlertDialog.BUTTON_POSITIVE));
        // Only the one missing permission is requested again.
        assertEquals(1, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);

        // With the rationale flag off, a second denial leads to the dialog that sends the user to
        // the app's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MEDIA[2], false);
        screen.onRequestPermissionsResult(123, new String[]{MEDIA[2]}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("程序运行需要如下权限：\n相机权限"));
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(screen).getNextStartedActivity();
        // Other activities may be started before the settings one, so they are skipped until the
        // app-details intent is found.
        while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void reportNeedsVehicleAndTextOrPhotoAndClosesOffline() throws Exception {
        // With no vehicle chosen, submitting only shows a toast.
        tap(screen.findViewById(R.id.top_operate_language_container));
        assertEquals(app.getString(R.string.choose_vehicle_is_null), ShadowToast.getTextOfLatestToast());
        tap(screen.findViewById(R.id.choose_vehicle_img));
        ListView plates = (ListView) shown(R.id.popup_listView);
        plates.performItemClick(plates.getChildAt(0), 0, 0);
        tap(screen.findViewById(R.id.top_operate_language_container));
        // With a vehicle but neither text nor photo, submitting shows a different toast and the
        // screen stays open.
        assertEquals(app.getString(R.string.no_failure_information), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Offline, the report still closes the screen and says so.
        ((EditText) screen.findViewById(R.id.breakdown_content_et)).setText("转向沉重");
        // No active network, and base_url points at a local port the fixture server does not use,
        // so the upload cannot reach it. The screen is still expected to finish, with the
        // network_disconnected toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("base_url", "http://127.0.0.1:9/");
        tap(screen.findViewById(R.id.top_operate_language_container));
        FleetServerFixture.await(() -> screen.isFinishing());
        assertEquals(app.getString(R.string.network_disconnected), ShadowToast.getTextOfLatestToast());
    }
}
