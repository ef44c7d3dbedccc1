/*
 * Exercises the notice poll end to end. Setup starts the notification service the way sign-in
 * does, and the service leaves a repeating alarm in the shadow AlarmManager. Each test then picks
 * which screen the service sees on top and fires that alarm by hand. The alarm's work reaches the
 * server off the main thread, so every check goes through FleetServerFixture.await, which idles
 * the main looper until notification 1 appears or about five seconds pass. A notice count is
 * posted only with a screen other than MainActivity on top, a network, and notices newer than the
 * stored last-fetch times.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.NotificationCompat;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.activity.MainActivity;
import com.zennolix.forklift.activity.manager.BreakdownUploadActivity;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.presenter.LoginPresenter;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.TimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;
import java.util.HashMap;

/** The notice poll: the service's alarm fetches the notices and posts a system notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private Application app;
    private NotificationManager notifications;
    private ShadowAlarmManager alarms;

    /** Starts the service as sign-in does and lets it set its alarm. */
    @Before
    public void startService() throws Exception {
        com.zennolix.forklift.activity.manager.VehicleControlActivityTest.signIn();
        app = RuntimeEnvironment.getApplication();
        // Robolectric does not run a started service by itself: the presenter's start request is
        // only recorded, so the next line takes its intent back to build the service from it.
        new LoginPresenter(null, app).startNotificationService(app);
        Intent start = shadowOf(app).getNextStartedService();
        // Create and then startCommand run the service as the system would, leaving its alarm for
        // the tests to peek at and fire.
        Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Makes the given activity the sole running task's top activity, and each call replaces the
     * previous task list; the MainActivity case below shows that the service's choice depends on
     * it.
     */
    private void inFront(Class<?> screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void alarmPostsNoticeCountWhenAppIsElsewhere() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The poll wakes the device at wall-clock times and repeats every 10 * 60 * 1000 = 600000
        // ms, which is ten minutes.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(10 * 60 * 1000, alarm.getIntervalMs());
        inFront(BreakdownUploadActivity.class);
        alarms.fireAlarm(alarm);
        FleetServerFixture.await(() -> shadowOf(notifications).getNotification(1) != null);

        android.app.Notification posted = shadowOf(notifications).getNotification(1);
        String text = posted.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString();
        // Only the shape is checked here, with any run of digits for the count; the exact count is
        // pinned in the next test.
        assertTrue(text, text.matches("您有\\d+条新消息"));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the notification opens MainActivity with this boolean extra set.
        assertTrue(open.getBooleanExtra("bundle_data_is_notificaion", false));
    }

    @Test
    public void alarmCountsOnlyTheNoticesSinceTheLastFetch() throws Exception {
        // Both last-fetch times are set to now, so every notice already in the data is older and
        // must not be counted.
        String now = TimeFormatter.formatDateTime(System.currentTimeMillis());
        AppPreferences.getInstance().setLastUnusualNotificationTime(now);
        AppPreferences.getInstance().setLastRushNotificationTime(now);
        // a dispatch sent since then: one new notice
        HashMap<String, String> dispatch = new HashMap<>();
        dispatch.put("forkliftId", "1001");
        dispatch.put("dispatchDriverName", "李强");
        boolean[] kept = {false};
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        HttpManager.getInstance().postForm(screen, ApiUrls.dispatchUrl(), dispatch, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(String result) {
                kept[0] = true;
            }
        });
        FleetServerFixture.await(() -> kept[0]);
        inFront(BreakdownUploadActivity.class);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        FleetServerFixture.await(() -> shadowOf(notifications).getNotification(1) != null);
        // Exactly one, because the dispatch posted above is the only notice after the stored
        // times.
        assertEquals("您有1条新消息", shadowOf(notifications).getNotification(1).extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString());
    }

    @Test
    public void alarmPostsNothingWhileMainIsInFrontOrOffline() throws Exception {
        inFront(MainActivity.class);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // A condition that never holds makes await spend all 100 rounds, about five seconds,
        // giving the fired alarm time to post anything it would.
        FleetServerFixture.await(() -> false);
        assertNull(shadowOf(notifications).getNotification(1));

        inFront(BreakdownUploadActivity.class);
        // No active network makes the device look offline, and the poll must then post nothing
        // even though MainActivity is no longer in front.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        FleetServerFixture.await(() -> false);
        assertNull(shadowOf(notifications).getNotification(1));
    }
}
