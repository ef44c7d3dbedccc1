package com.zennolix.forklift.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.NumberPicker;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.InspectionRecordActivity;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The inspection screen's day picker hands the chosen day back, kept within its range. */
@RunWith(RobolectricTestRunner.class)
public class CustomDatePickerTest {

    private InspectionRecordActivity screen;

    private Dialog openPicker() throws Exception {
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
        screen = Robolectric.buildActivity(InspectionRecordActivity.class).setup().get();
        screen.findViewById(R.id.tv_time).performClick();
        // lets ButterKnife take the next click
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(Dialog picker, int year, int month, int day) {
        ((NumberPicker) picker.findViewById(R.id.year_pv)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.month_pv)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.day_pv)).setValue(day);
        picker.findViewById(R.id.tv_select).performClick();
    }

    @Test
    public void chosenDayIsShownAndReloadedWithThatDaysInspections() throws Exception {
        Dialog picker = openPicker();
        // today's inspections first (header and footer are list rows too)
        FleetServerFixture.await(() -> screen.mListView.getAdapter().getCount() > 2);
        assertTrue(screen.mListView.getAdapter().getCount() > 2);
        pick(picker, 2020, 2, 1);
        assertEquals("2020-02-01", screen.mCurrentTimeTv.getText().toString());
        FleetServerFixture.await(() -> screen.mListView.getAdapter().getCount() == 2);
        assertEquals(2, screen.mListView.getAdapter().getCount());
    }

    @Test
    public void dayAfterTodayIsKeptToToday() throws Exception {
        Dialog picker = openPicker();
        NumberPicker year = picker.findViewById(R.id.year_pv);
        pick(picker, year.getMaxValue(), 12, 31);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals(today, screen.mCurrentTimeTv.getText().toString());
    }
}
