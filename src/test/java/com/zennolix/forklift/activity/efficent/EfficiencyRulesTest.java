/*
 * Tests the rules shared by all efficiency reports, reusing open and detailRows from the reports
 * test and a local tap that idles the looper after each click. A test sets a report's date fields,
 * search text, organisation or spinner, then triggers search or cancel. It waits through
 * FleetServerFixture for the adapter to reach the expected count before checking rows, chart
 * columns and toasts. One test calls the presenter's hour grouping directly in a fixed UTC zone.
 * The paging test adds rows to the fixture's data and deletes them in finally, so later tests see
 * the usual data.
 */
package com.zennolix.forklift.activity.efficent;

import static com.zennolix.forklift.activity.efficent.EfficiencyReportsTest.detailRows;
import static com.zennolix.forklift.activity.efficent.EfficiencyReportsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.OrgContactActivity;
import com.zennolix.forklift.model.ChargeTime;
import com.zennolix.forklift.model.HourLiftCount;
import com.zennolix.forklift.model.LiftCount;
import com.zennolix.forklift.model.RunTime;
import com.zennolix.forklift.presenter.HourLiftCountPresenter;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/** The date range, search, organisation filter, cancel, paging and empty-result rules the reports rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp")
public class EfficiencyRulesTest {

    @Before
    public void signIn() throws Exception {
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
    }

    /** Taps a view, then runs the main thread (ButterKnife takes the next tap only after that). */
    static void tap(View v) {
        v.performClick();
        // The looper is taken from the view's own context, so this works for views inside dialogs
        // as well as on screens.
        shadowOf(v.getContext().getMainLooper()).idle();
    }

    @Test
    public void pickedRangeRefusesStartAfterEndElseSearchesByPlateAndCancelRestoresFirstPage() throws Exception {
        RunTimeActivity a = open(RunTimeActivity.class, 4);
        String start = a.mStartDateTV.getText().toString();
        String end = a.mEndDateTV.getText().toString();
        tap(a.mStartDateTV);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.day_pv)).setValue(1);
        // Day 1 is picked and select writes it into the start field, keeping the first eight
        // characters (year and month) and ending in 01.
        tap(picker.findViewById(R.id.tv_select));
        assertEquals(start.substring(0, 8) + "01", a.mStartDateTV.getText().toString());

        tap(a.mSearchTV);
        a.mSearchET.setText("C1002");
        // Start and end are swapped so that start falls after end, and the search must be refused
        // before any request.
        a.mStartDateTV.setText(end);
        a.mEndDateTV.setText(start);
        tap(a.mTimeSearch);
        assertEquals(a.getString(R.string.start_less_end), ShadowToast.getTextOfLatestToast());
        // The loading view stays hidden, which shows that no request was started.
        assertEquals(View.GONE, a.mLoadingContainer.getVisibility());

        a.mStartDateTV.setText(start);
        a.mEndDateTV.setText(end);
        tap(a.mTimeSearch);
        // Only the one plate matching the search text comes back, charted as a single column.
        FleetServerFixture.await(() -> a.adapter.getCount() == 1);
        assertEquals("苏E·C1002", ((RunTime) a.adapter.getItem(0)).getPlateNumber());
        assertEquals(1, a.chartData.getColumns().size());

        // Cancel restores the first page without a wait, and it also clears the search text and
        // resets the start date.
        tap(a.mCancelTV);
        assertEquals(4, a.adapter.getCount());
        assertEquals(4, a.chartData.getColumns().size());
        assertEquals("", a.mSearchET.getText().toString());
        assertEquals(start, a.mStartDateTV.getText().toString());
    }

    @Test
    public void liftsGroupByHourNewestFirstAcrossAnyRange() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is set to UTC so the hour labels are fixed, and it is restored in
        // finally so that later tests keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            // 2026-10-27 23:30 to 10-28 01:10 UTC, given out of order
            ArrayList<LiftCount> lifts = new ArrayList<>();
            // In UTC the five times are 00:10, 23:30 on the previous day, 01:10, 00:58 and 00:50.
            for (String at : new String[]{"2026-10-28T00:10:00Z", "2026-10-27T23:30:00Z", "2026-10-28T01:10:00Z",
                    "2026-10-28T00:58:00Z", "2026-10-28T00:50:00Z"}) {
                LiftCount lift = new LiftCount();
                lift.setLiftDate(Instant.parse(at).toEpochMilli());
                lifts.add(lift);
            }
            List<HourLiftCount> hours = new HourLiftCountPresenter(null, RuntimeEnvironment.getApplication()).groupByHour(lifts);
            StringBuilder shown = new StringBuilder();
            for (HourLiftCount hour : hours) {
                shown.append(hour.getHour()).append(" x").append(hour.getCounts()).append("; ");
            }
            // Newest hour first: 01:10 alone, then 00:10, 00:50 and 00:58 as three, then 23:30
            // alone as 23:00~24:00, so grouping spans the day boundary.
            assertEquals("01:00~02:00 x1; 00:00~01:00 x3; 23:00~24:00 x1; ", shown.toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void newRangePagesOnWithEachRowOnce() throws Exception {
        // 12 vehicles of the admin's own: two pages
        Path own = FleetServerFixture.ownRows("vehicle/time/table", 12,
                "{\"forkliftId\":\"%d\",\"plateNumber\":\"苏E·T%02d\",\"queryTime\":%d}");
        try {
            // The first page holds 10 of the 12 rows, so the second page must add exactly 2.
            RunTimeActivity a = open(RunTimeActivity.class, 10);
            tap(a.mTimeSearch);
            View progress = a.findViewById(R.id.xlistview_header_progressbar);
            // The test waits for the header's progress bar to hide, so the first page of the new
            // search has landed before the next page is asked for.
            FleetServerFixture.await(() -> progress.getVisibility() != View.VISIBLE);
            a.loadData();
            FleetServerFixture.await(() -> a.adapter.getCount() != 10);
            Set<String> plates = new HashSet<>();
            for (int i = 0; i < a.adapter.getCount(); i++) {
                plates.add(((RunTime) a.adapter.getItem(i)).getPlateNumber());
            }
            // Twelve distinct plates among twelve rows means no row from page one came back again
            // on page two.
            assertEquals(12, plates.size());
            assertEquals(12, a.adapter.getCount());
            assertEquals(12, a.chartData.getColumns().size());
        } finally {
            Files.delete(own);
        }
    }

    @Test
    public void organisationPickedRequeriesByOffice() throws Exception {
        LiftActivity a = open(LiftActivity.class, 4);
        a.mOrgContact.performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OrgContactActivity.class.getName(), pick.getComponent().getClassName());
        // Returning result code 3 with the office ids makes the report query again for that
        // office, which has one vehicle.
        shadowOf(a).receiveResult(pick, 3, new Intent().putExtra("topOfficeId", "10").putExtra("officeId", "12"));
        FleetServerFixture.await(() -> a.adapter.getCount() == 1);
        assertEquals(1, a.adapter.getCount());
        assertEquals(1, a.chartData.getColumns().size());
    }

    @Test
    public void loadMoreAfterLastPageSaysAllLoaded() throws Exception {
        WorkingTimeActivity a = open(WorkingTimeActivity.class, 4);
        // Tapping the footer after the last page asks for more, so the count stays at 4 and a
        // toast says everything has loaded.
        tap(a.findViewById(R.id.xlistview_footer_content));
        assertEquals(a.getString(R.string.load_all_data_done), ShadowToast.getTextOfLatestToast());
        assertEquals(4, a.adapter.getCount());
    }

    @Test
    public void emptySearchSaysNoMoreDataAndEmptyChart() throws Exception {
        StartCountActivity a = open(StartCountActivity.class, 4);
        a.mSearchET.setText("NO-SUCH-PLATE");
        tap(a.mTimeSearch);
        FleetServerFixture.await(() -> a.adapter.getCount() == 0);
        assertEquals(0, a.chartData.getColumns().size());
        // showedToast checks every toast shown, because the empty list and the empty chart each
        // raise their own.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.no_more_data)));
        assertTrue(ShadowToast.showedToast(a.getString(R.string.none_detail_data)));
    }

    @Test
    public void emptyDetailSaysNoMoreData() throws Exception {
        RunTime unknown = new RunTime();
        // An id with no rows in the fixture gives an empty detail.
        unknown.setForkliftId("9999");
        Bundle extras = new Bundle();
        extras.putSerializable("bx_model", unknown);
        extras.putString("bx_start_date", "2026-12-01");
        extras.putString("bx_end_date", "2026-12-15");
        RunTimeDetailActivity d = Robolectric.buildActivity(RunTimeDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // The wait is on the loading view hiding, because an empty result leaves the row count at
        // zero throughout.
        FleetServerFixture.await(() -> d.mRefreshLoadingContainer.getVisibility() == View.GONE);
        assertEquals(0, detailRows(d));
        assertEquals(d.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chargeMetricSpinnerKeepsOnlyVehiclesWithThatFault() throws Exception {
        ChargeActivity a = open(ChargeActivity.class, 3);
        Spinner spinner = a.findViewById(R.id.status_spinner);
        // Selecting spinner item 2 keeps only vehicles with that fault. Idling the looper is
        // enough, with no server wait.
        spinner.setSelection(2);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(1, a.adapter.getCount());
        assertEquals("苏E·C1003", ((ChargeTime) a.adapter.getItem(0)).getPlateNumber());
        assertEquals(1, a.chartData.getColumns().size());

        // Item 1 matches no vehicle, so the list empties and the no-detail toast is shown.
        spinner.setSelection(1);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(0, a.adapter.getCount());
        assertEquals(a.getString(R.string.none_detail_data), ShadowToast.getTextOfLatestToast());
    }
}
