package com.zennolix.forklift.view.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.ContractActivity;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pulling the list down past its header shows the refreshing state and asks the screen for fresh rows. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private static void touch(XListView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        list.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullDownRefreshesTheRows() throws Exception {
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
        ContractActivity a = Robolectric.buildActivity(ContractActivity.class).setup().get();
        XListView list = a.mListView;
        FleetServerFixture.await(() -> list.getAdapter().getCount() == 4);
        TextView hint = list.findViewById(R.id.xlistview_header_hint_textview);
        TextView time = list.findViewById(R.id.xlistview_header_time);
        time.setText("");

        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        assertEquals(a.getString(R.string.xlistview_header_hint_ready), hint.getText().toString());
        touch(list, MotionEvent.ACTION_UP, 400);
        assertEquals(a.getString(R.string.xlistview_header_hint_loading), hint.getText().toString());

        // the screen's onRefresh asks the server again; its answer ends the refresh
        FleetServerFixture.await(() -> time.getText().length() > 0);
        assertEquals(a.getString(R.string.xlistview_header_hint_normal), hint.getText().toString());
        assertEquals(4, list.getAdapter().getCount());
    }
}
