/*
 * Tests the dispatch screen for forklift 1002, whose intent offers two drivers with matching
 * comma-separated names and ids. Taps go through helpers that idle the main looper, because
 * ButterKnife's click listener takes the next tap only once the looper has run. A complete request
 * is read back from the fixture server's message list to check the stored notice; incomplete
 * requests are refused with one toast per missing field; and a refused post still closes the
 * screen with the error toast.
 */
package com.zennolix.forklift.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Dispatch: one forklift's request reaches the server, which keeps it as a dispatch notice. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingActivityTest {
    private SchedulingActivity activity;

    @Before
    public void open() throws Exception {
        // Names and ids pair by index: position 0 is 李强 with 2002 and position 1 is 张伟 with 2001.
        VehicleControlActivityTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchedulingActivity.class)
                .putExtra("forkliftId", "1002").putExtra("plateNumber", "苏E·C1002")
                .putExtra("authDriverName", "李强,张伟").putExtra("authDriverId", "2002,2001");
        activity = Robolectric.buildActivity(SchedulingActivity.class, intent).setup().get();
    }

    /** A tap; ButterKnife's listener takes the next one only once the main looper has run. */
    private void click(int id) {
        // The tap alone is not enough; idling the looper lets the listener accept the next click.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the driver dialog, checks the row at the given position and confirms it.
     */
    private void chooseDriver(int position) {
        click(R.id.scheduling_driver);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getListView().setItemChecked(position, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dispatchIsPostedAndKeptAsANotice() throws Exception {
        // Position 1 picks 张伟, whose id 2001 must appear in the stored notice.
        chooseDriver(1);
        assertEquals("张伟", activity.mSchedulingDriver.getText().toString());
        activity.mSchedulingPlace.setText("三号仓库");
        // The nanosecond suffix makes the reason unique, so the stored content can only match this
        // run's request.
        activity.mSchedulingReason.setText("夜班补位-" + System.nanoTime());
        String reason = activity.mSchedulingReason.getText().toString();
        // The language_layout view is the submit button; the activity finishes once the server
        // accepts the post.
        click(R.id.language_layout);
        FleetServerFixture.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.scheduling_succes_hint), ShadowToast.getTextOfLatestToast());

        // The server's message list is read over HTTP with the signed-in token, bypassing the app.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080/message/app").openConnection();
        connection.setRequestProperty("Access-Token", VehicleControlActivityTest.TOKEN);
        String messages;
        try (InputStream in = connection.getInputStream()) {
            messages = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The kept notice is the first entry of result.forkliftDispatch.notice.data.
        JSONObject kept = new JSONObject(messages).getJSONObject("result").getJSONObject("forkliftDispatch")
                .getJSONObject("notice").getJSONArray("data").getJSONObject(0);
        assertEquals("1002", kept.getString("forkliftId"));
        assertEquals("2001", kept.getString("dispatchDriverId"));
        // The content joins the driver's name, the shown time, the place and the reason into one
        // string.
        assertEquals("调度司机：张伟，时间：" + activity.mSchedulingTime.getText() + "，地点：三号仓库，原因：" + reason,
                kept.getString("content"));
    }

    @Test
    public void incompleteRequestIsNotSent() throws Exception {
        // Checks run in order: driver, then place, then reason, and each submit stops at the first
        // one missing.
        click(R.id.language_layout);
        assertEquals(activity.getString(R.string.scheduling_head_text), ShadowToast.getTextOfLatestToast());
        chooseDriver(0);
        click(R.id.language_layout);
        assertEquals(activity.getString(R.string.scheduling_place_check), ShadowToast.getTextOfLatestToast());
        activity.mSchedulingPlace.setText("三号仓库");
        click(R.id.language_layout);
        assertEquals(activity.getString(R.string.scheduling_reason_check), ShadowToast.getTextOfLatestToast());
        // every driver unchecked again: the field shows its placeholder, and no driver is chosen
        activity.mSchedulingReason.setText("夜班补位");
        click(R.id.scheduling_driver);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Unchecking the only checked driver leaves none, so the driver check fails again.
        dialog.getListView().setItemChecked(0, false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.language_layout);
        assertEquals(activity.getString(R.string.scheduling_head_text), ShadowToast.getTextOfLatestToast());
        // The condition never holds, so the whole wait passes; the activity must still be open
        // afterwards.
        FleetServerFixture.await(() -> false);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedDispatchSaysItFailed() throws Exception {
        // the server can't keep the notice in a message list that isn't one, and refuses it
        Path kept = Files.write(FleetServerFixture.data.resolve("api/message/app@admin.json"), "[]".getBytes());
        try {
            chooseDriver(0);
            activity.mSchedulingPlace.setText("三号仓库");
            activity.mSchedulingReason.setText("夜班补位");
            click(R.id.language_layout);
            // The activity closes even on a refused dispatch, and the error hint is the last
            // toast.
            FleetServerFixture.await(activity::isFinishing);
            assertEquals(activity.getString(R.string.scheduling_error_hint), ShadowToast.getTextOfLatestToast());
        } finally {
            Files.delete(kept);
        }
    }
}
