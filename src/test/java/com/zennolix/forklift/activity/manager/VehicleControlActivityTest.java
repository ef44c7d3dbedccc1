/*
 * Drives VehicleControlActivity, the fleet list, against the local fleet server. Each test signs
 * in as admin, opens the screen and waits until the last plate row is laid out. It then opens a
 * row's menu popup, picks an option and often a sub-option, and confirms through a ConfirmDialog.
 * Results are read from the latest toast, from the adapter's VehicleCurrentRecord items, or from
 * the intent that was started. signIn() and shown() are static so that the other screen tests can
 * reuse the same session setup and popup lookup.
 */
package com.zennolix.forklift.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.dao.PrivilegeDao;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.presenter.LoginPresenter;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.PrivilegeChecker;
import com.zennolix.forklift.view.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The vehicle list with its counts, and the control commands its row menus send. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h3000dp")
public class VehicleControlActivityTest {
    /**
     * The admin token that other tests send to the server. failedCommandShowsTheServersMessage
     * swaps it out and then puts it back.
     */
    static final String TOKEN = "7a1f2c9e-admin-token";
    private VehicleControlActivity activity;

    /** Signs in as admin the way LoginPresenter keeps a session: token, user and privileges. */
    public static void signIn() throws Exception {
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken(TOKEN);
        String info = new String(Files.readAllBytes(Paths.get("stubs/server/data/api/auth/info/1.json")), StandardCharsets.UTF_8);
        // parseUser needs the server's response envelope, so the raw info file is wrapped in a
        // success object with the info as result. The view argument is null because only parsing
        // is used.
        User user = new LoginPresenter(null, RuntimeEnvironment.getApplication())
                .parseUser("{\"success\":true,\"result\":" + info + "}");
        SessionManager.getInstance().setUser(user);
        SessionManager.getInstance().setPrivileges(user.getPermissions());
        PrivilegeDao.getInstance().replaceAll(user.getPermissions());
        PrivilegeChecker.resetInstance();
    }

    /** The shown view with this id in the newest window that holds one (popups, dialogs). */
    public static View shown(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    @Before
    public void open() throws Exception {
        signIn();
        activity = Robolectric.buildActivity(VehicleControlActivity.class).setup().get();
        // The list loads from the server in the background. 苏E·D1004 is the last plate the tests
        // use, so its row appearing means the rows are ready.
        FleetServerFixture.await(() -> row("苏E·D1004") != null);
    }

    private View row(String plate) {
        // Only looks at laid-out child rows. The 3000dp-tall screen config gives every vehicle a
        // row, so this does not return null for a row below the fold.
        for (int i = 0; i < activity.mListView.getChildCount(); i++) {
            View child = activity.mListView.getChildAt(i);
            TextView text = child.findViewById(R.id.plate_number_text);
            if (text != null && plate.equals(text.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    private VehicleCurrentRecord record(String plate) {
        // Reads the adapter's data rather than its views, so it sees the field values a command
        // has changed even if the row has not been redrawn.
        for (int i = 0; i < activity.mListView.getAdapter().getCount(); i++) {
            Object item = activity.mListView.getAdapter().getItem(i);
            if (item instanceof VehicleCurrentRecord && plate.equals(((VehicleCurrentRecord) item).getPlateNumber())) {
                return (VehicleCurrentRecord) item;
            }
        }
        return null;
    }

    /**
     * Clicking the row's item view opens its menu popup, and shown() then finds the option inside
     * that popup window.
     */
    private void openMenu(String plate, int option) {
        row(plate).findViewById(R.id.forklift_list_item).performClick();
        shown(option).performClick();
    }

    /**
     * Presses confirm on the most recent dialog, which must be a ConfirmDialog or the cast fails.
     */
    private void confirm() {
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
    }

    @Test
    public void listShowsForkliftsWithCountsAndOpensOneOnTheMap() {
        // These three summary counts come from the server data loaded in open().
        assertEquals("4", activity.mSummaryContent1.getText().toString());
        assertEquals("3", activity.mSummaryContent2.getText().toString());
        assertEquals("1", activity.mSummaryContent3.getText().toString());

        int position = activity.mListView.getPositionForView(row("苏E·C1002"));
        // Under the default map type, a row click starts the Baidu detail screen with the row's
        // record as the serializable extra vehicleRecord.
        activity.mListView.performItemClick(row("苏E·C1002"), position, position);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleControlDetailBaiduActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", ((VehicleCurrentRecord) next.getSerializableExtra("vehicleRecord")).getId());

        // under map type 1 (Gaode) the row opens the Gaode vehicle map, which shows that vehicle
        AppPreferences.getInstance().setMapType(1);
        activity.mListView.performItemClick(row("苏E·C1002"), position, position);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleControlDetailActivity.class.getName(), next.getComponent().getClassName());
        // Building the detail activity from the captured intent shows that the extra alone is
        // enough for it to show the plate.
        VehicleControlDetailActivity gaode = Robolectric.buildActivity(VehicleControlDetailActivity.class, next).setup().get();
        assertEquals("苏E·C1002", gaode.mVehicleNumTV.getText().toString());
    }

    @Test
    public void startStopCommandIsSentAndAnswered() throws Exception {
        // 苏E·C1001 starts with startOrStop 1, as currentStateCannotBeChosenAgain shows. Choosing
        // the other state and confirming moves it to 2 once the server's 操作成功 arrives.
        openMenu("苏E·C1001", R.id.first_selection_layout);
        shown(R.id.app_limited_layout).performClick();
        confirm();
        FleetServerFixture.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, record("苏E·C1001").getStartOrStop());
    }

    @Test
    public void terminalDataRequestIsSentAfterConfirm() throws Exception {
        openMenu("苏E·C1003", R.id.fifth_selection_layout);
        // For a vehicle that is online, the fifth option asks with the is_adjust_speed message.
        // The offline test gets a different message from the same option.
        assertEquals(activity.getString(R.string.is_adjust_speed),
                ((ConfirmDialog) ShadowDialog.getLatestDialog()).getMessageView().getText().toString());
        confirm();
        FleetServerFixture.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmLevelIsSentAsFunctionThree() throws Exception {
        openMenu("苏E·C1002", R.id.third_selection_layout);
        shown(R.id.secondary_second_selection).performClick();
        confirm();
        FleetServerFixture.await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The second sub-option of the third menu sets the record's alarm to 2 after the server
        // accepts it.
        assertEquals(2, record("苏E·C1002").getAlarm());
    }

    @Test
    public void offlineVehicleGetsNoticesInsteadOfCommands() throws Exception {
        // 苏E·D1004 is the offline vehicle. Both the fifth option and the second menu's first
        // sub-option show notice dialogs instead of sending, and confirming them only closes them.
        openMenu("苏E·D1004", R.id.fifth_selection_layout);
        assertEquals(activity.getString(R.string.is_off_line_no_adjust),
                ((ConfirmDialog) ShadowDialog.getLatestDialog()).getMessageView().getText().toString());
        confirm();
        openMenu("苏E·D1004", R.id.second_selection_layout);
        shown(R.id.secondary_first_selection).performClick();
        assertEquals(activity.getString(R.string.is_on_device_off_line_no_edit),
                ((ConfirmDialog) ShadowDialog.getLatestDialog()).getMessageView().getText().toString());
        confirm();
        // Waits out the full await time so that a request sent by mistake would have had time to
        // answer.
        FleetServerFixture.await(() -> false);
        assertNull(ShadowToast.getTextOfLatestToast());
        // No toast and an unchanged speedLimit of 0 together show that no command reached the
        // server.
        assertEquals(0, record("苏E·D1004").getSpeedLimit());
    }

    @Test
    public void currentStateCannotBeChosenAgain() {
        openMenu("苏E·C1001", R.id.first_selection_layout);
        // app_lifted_layout matches C1001's current startOrStop of 1, so the screen refuses it
        // with a toast and leaves the record at 1.
        shown(R.id.app_lifted_layout).performClick();
        assertEquals(activity.getString(R.string.is_on_control_no_edit), ShadowToast.getTextOfLatestToast());
        assertEquals(1, record("苏E·C1001").getStartOrStop());
    }

    @Test
    public void failedCommandShowsTheServersMessage() throws Exception {
        // With a token the server rejects, the command's failure toast carries the server's own
        // message text.
        AppPreferences.getInstance().setLastestAppToken("expired-token");
        try {
            openMenu("苏E·C1003", R.id.second_selection_layout);
            shown(R.id.secondary_third_selection).performClick();
            confirm();
            FleetServerFixture.await(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        } finally {
            // Puts the admin token back even if an assertion fails, so the preferences never keep
            // the expired token.
            AppPreferences.getInstance().setLastestAppToken(TOKEN);
        }
    }

    @Test
    public void dispatchOptionOpensSchedulingWithTheAuthorisedDrivers() {
        // The fourth option, after confirming, starts SchedulingActivity with the forklift id and
        // both driver lists. These are the same extras SchedulingActivityTest builds by hand.
        openMenu("苏E·C1002", R.id.fourth_selection_layout);
        confirm();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchedulingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("forkliftId"));
        assertEquals("李强,张伟", next.getStringExtra("authDriverName"));
        assertEquals("2002,2001", next.getStringExtra("authDriverId"));
    }
}
