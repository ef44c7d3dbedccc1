package com.zennolix.forklift.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.presenter.NotificationPresenter;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The notice screens a push opens by a forklift://notice/... Uri: each shows its notice and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeUriScreensTest {
    /**
     * The same instance syncs in set-up and reports unread counts in the tests.
     */
    private final NotificationPresenter presenter = new NotificationPresenter();

    /** The server's notices and fences stored as the notices tab stores them. */
    @Before
    public void syncNotices() throws Exception {
        VehicleControlActivityTest.signIn();
        String notices = BreakdownUploadActivityTest.serverResult("message/app").toString();
        String fences = BreakdownUploadActivityTest.serverResult("vehicle/forklifts/app/electricfence").toString();
        // The list is raw because it mixes parsed notices with ElectronicFence objects. The cast
        // to ArrayList<Notification> further down is unchecked and holds only because the list is
        // never read back here as notices.
        ArrayList list = NotificationPresenter.parseNotifications(notices);
        list.addAll(JsonUtils.parseJsonToList(JsonUtils.getResult(JsonUtils.parseJsonToMap(fences)), ElectronicFence.class));
        // A one-element array lets the handler lambda set the flag, since locals captured by
        // lambdas must be effectively final.
        boolean[] done = {false};
        presenter.syncNotifications((ArrayList<Notification>) list, RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper(), msg -> done[0] = true));
        FleetServerFixture.await(() -> done[0]);
    }

    /** Starts the screen that the manifest's intent filters give this Uri, as the system does for a push. */
    private Activity open(String uri) {
        Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // resolveActivity returns null when no intent filter matches, which would make the next
        // line throw a NullPointerException.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(push, 0);
        // Setting the class explicitly gives the built activity the same explicit intent the
        // system would deliver after resolution.
        push.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        try {
            // asSubclass throws ClassCastException if the resolved class is not an Activity;
            // setup() runs create, start and resume.
            return Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), push).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity screen, int id) {
        // The cast fails if the view with this id is not a TextView, and findViewById returning
        // null gives a NullPointerException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pushedNoticesShowAndMarkRead() {
        int unread = presenter.getTotalUnreadCount();
        Activity maintenance = open("forklift://notice/maintenance?id=1&plateNumber=苏E·C1002&content=请安排一级保养");
        assertTrue(maintenance instanceof MaintenanceNoticeActivity);
        assertEquals("苏E·C1002", text(maintenance, R.id.title_id));
        assertEquals("请安排一级保养", ((MaintenanceNoticeActivity) maintenance).mNoticeDescriptionTV.getText().toString());
        // Counts are cumulative across the test: three opened Uris lower the baseline by 1, 2 and
        // then 3.
        assertEquals(unread - 1, presenter.getTotalUnreadCount());

        Activity scheduling = open("forklift://notice/scheduling?id=1&plateNumber=苏E·C1001&content=调度到二号仓库");
        assertTrue(scheduling instanceof SchedulingDetailActivity);
        assertEquals("苏E·C1001", text(scheduling, R.id.title_id));
        assertEquals(unread - 2, presenter.getTotalUnreadCount());

        Activity yearCheck = open("forklift://notice/faultcode?id=1&plateNumber=苏E·D1004&content=<b>年检</b>将到期");
        assertTrue(yearCheck instanceof FaultCodeDetailActivity);
        // The content carries bold tags in the Uri, but the shown text has them removed, so only
        // the plain words are compared.
        assertEquals("年检将到期", ((FaultCodeDetailActivity) yearCheck).mNoticeDescriptionTV.getText().toString());
        assertEquals(unread - 3, presenter.getTotalUnreadCount());
    }

    @Test
    public void pushedFenceAlarmOpensVehicleOnMap() {
        // With map type 2 set, the fence screen is expected to start
        // VehicleControlDetailBaiduActivity, as asserted below.
        AppPreferences.getInstance().setMapType(2);
        int unread = presenter.getTotalUnreadCount();
        Activity jump = open("forklift://notice/fence?id=1&plateNumber=苏E·D1004&forkliftId=1004&boxId=B1004"
                + "&latitude=31.32005&longitude=120.63012");
        assertEquals(unread - 1, presenter.getTotalUnreadCount());
        Intent map = shadowOf(jump).getNextStartedActivityForResult().intent;
        assertEquals(VehicleControlDetailBaiduActivity.class.getName(), map.getComponent().getClassName());
        // The fence passed to the map screen is built from the Uri's query parameters, so its id
        // and coordinates match the Uri above.
        ElectronicFence fence = (ElectronicFence) map.getSerializableExtra("uriContext");
        assertEquals("1004", fence.getForkliftId());
        // A 1e-9 tolerance allows for the round trip from the query string to a double.
        assertEquals(31.32005, fence.getLatitude(), 1e-9);
        assertTrue(map.getBooleanExtra("is_notification_message", false));
    }
}
