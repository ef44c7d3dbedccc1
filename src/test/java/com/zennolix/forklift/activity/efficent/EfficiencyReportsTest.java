/*
 * Checks each efficiency report screen end to end against FleetServerFixture. open builds a report
 * and waits for its row count, and assertColumn reads one chart column's label and its two values.
 * openFirstRow taps the first row, checks the extras passed on, and builds the detail screen from
 * that intent. assertDrawsRows and shown lay the screen out and collect the visible text, so an
 * adapter that holds rows the list never draws still fails. The fixed screen size in Config gives
 * the list room to lay out rows, and the last test swaps in a presenter that captures the paging
 * parameters.
 */
package com.zennolix.forklift.activity.efficent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.model.HourLiftCount;
import com.zennolix.forklift.presenter.HourLiftCountPresenter;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lecho.lib.hellocharts.model.Column;

/** Each report loads its rows and chart from the stand-in server; a row opens its detail, which loads its own rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+w360dp-h640dp")
public class EfficiencyReportsTest {

    @Before
    public void signIn() throws Exception {
        FleetServerFixture.start();
        // The token is stored before each test because every report starts loading as soon as it
        // is built.
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
    }

    static <T extends BaseEfficentActivity> T open(Class<T> report, int rows) throws Exception {
        T a = Robolectric.buildActivity(report).setup().get();
        // Only the exact count ends the wait, and the assert after it reports the actual count if
        // it differs.
        FleetServerFixture.await(() -> a.adapter.getCount() == rows);
        assertEquals(rows, a.adapter.getCount());
        assertDrawsRows(a.mListView);
        return a;
    }

    /** Taps the first row and opens the detail screen it starts, once its rows (any, for -1) have come. */
    static <T extends BaseDetailActivity> T openFirstRow(BaseEfficentActivity a, Class<T> detail, int rows) throws Exception {
        // Position 1 is the first data row, because position 0 is the pull-to-refresh header; that
        // is why the extras are compared with adapter item 0.
        a.mListView.performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(detail.getName(), next.getComponent().getClassName());
        // The detail receives the tapped row's model and the report's start date under these keys.
        assertEquals(a.adapter.getItem(0), next.getSerializableExtra("bx_model"));
        assertEquals(a.mStartDateTV.getText().toString(), next.getStringExtra("bx_start_date"));
        T d = Robolectric.buildActivity(detail, next).setup().get();
        // A rows value of -1 accepts any non-empty result, for details whose count depends on the
        // time zone.
        FleetServerFixture.await(() -> rows < 0 ? detailRows(d) > 0 : detailRows(d) == rows);
        assertEquals(rows < 0 ? detailRows(d) : rows, detailRows(d));
        assertDrawsRows(d.mListView);
        return d;
    }

    /** Lays the screen out and checks that the list shows text below its pull-to-refresh header. */
    static void assertDrawsRows(ListView list) {
        // Running the looper for a second lets posted layout and adapter updates land, so the list
        // has children to measure.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Child 0 is the header, so more text in the whole list than in the header alone means at
        // least one row draws text.
        assertTrue(shown(list).length() > shown(list.getChildAt(0)).length());
    }

    static String shown(View v) {
        // Only TextViews that are shown add text, each followed by a bar, so hidden parts add
        // nothing; groups are walked depth first.
        StringBuilder text = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return text.toString();
    }

    static int detailRows(Activity d) {
        // The list's adapter wraps the rows with a header and a footer, so for three rows it
        // reports 5.
        return ((BaseDetailActivity) d).mListView.getAdapter().getCount() - 2; // header and footer
    }

    static void assertColumn(BaseEfficentActivity a, int i, String label, float total, float query) {
        // Value 0 of each column is the total and value 1 is the query-range figure, and both are
        // compared within 0.001.
        Column c = a.chartData.getColumns().get(i);
        assertEquals(label, String.valueOf(a.chartData.getAxisXBottom().getValues().get(i).getLabelAsChars()));
        assertEquals(total, c.getValues().get(0).getValue(), 0.001f);
        assertEquals(query, c.getValues().get(1).getValue(), 0.001f);
    }

    @Test
    public void runTimeChartsHoursAndRowOpensVehicleDays() throws Exception {
        RunTimeActivity a = open(RunTimeActivity.class, 4);
        assertEquals(4, a.chartData.getColumns().size());
        // Column 2 is the third vehicle, with a total of 1 and a queried-range value of 12.
        assertColumn(a, 2, "苏E·C1003", 1f, 12f);
        RunTimeDetailActivity d = openFirstRow(a, RunTimeDetailActivity.class, 3);
        assertEquals("苏E·C1001", d.mRunName.getText().toString());
        assertEquals("3条", d.mTotalNum.getText().toString());
    }

    @Test
    @Config(qualifiers = "+in-rID")
    public void hourChartsBuildOnAPhoneThatWritesDecimalCommas() throws Exception {
        // The same figures must come out under a locale that writes decimals with a comma.
        assertColumn(open(RunTimeActivity.class, 4), 2, "苏E·C1003", 1f, 12f);
        assertColumn(open(WorkingTimeActivity.class, 4), 1, "李强", 1.5f, 15f);
    }

    @Test
    public void workingTimeChartsDriverHoursAndRowOpensDriverDays() throws Exception {
        WorkingTimeActivity a = open(WorkingTimeActivity.class, 4);
        assertEquals(4, a.chartData.getColumns().size());
        assertColumn(a, 1, "李强", 1.5f, 15f);
        WorkingTimeDetailActivity d = openFirstRow(a, WorkingTimeDetailActivity.class, 3);
        assertEquals("张伟", d.mDriverName.getText().toString());
    }

    @Test
    public void chargeSortsByQueryChargesAndRowOpensChargeRecords() throws Exception {
        ChargeActivity a = open(ChargeActivity.class, 3);
        // a range picked and cancelled again: the dates go back with the first page's rows
        String start = a.mStartDateTV.getText().toString();
        a.mSearchTV.performClick();
        // The start text is changed by hand as if a date had been picked, and cancel must undo the
        // change.
        a.mStartDateTV.setText("2026-11-20");
        a.mCancelTV.performClick();
        assertEquals(start, a.mStartDateTV.getText().toString());
        assertEquals(3, a.chartData.getColumns().size());
        assertColumn(a, 0, "苏E·C1003", 3f, 11f);
        ChargeDetailActivity d = openFirstRow(a, ChargeDetailActivity.class, 2);
        assertEquals("苏E·C1003", d.mChargePlateName.getText().toString());
    }

    @Test
    public void startCountChartsEveryStartedVehicleAndRowOpensStarts() throws Exception {
        StartCountActivity a = open(StartCountActivity.class, 4);
        assertEquals(4, a.chartData.getColumns().size());
        assertColumn(a, 3, "苏E·D1004", 0f, 5f);
        StartCountDetailActivity d = openFirstRow(a, StartCountDetailActivity.class, 3);
        assertEquals("苏E·C1001", d.mPlateNumber.getText().toString());
    }

    @Test
    public void liftSkipsIdleVehicleAndRowOpensLiftsGroupedByHour() throws Exception {
        LiftActivity a = open(LiftActivity.class, 4);
        // Four rows but three columns: the idle vehicle is listed but not charted.
        assertEquals(3, a.chartData.getColumns().size());
        assertColumn(a, 0, "苏E·C1001", 42f, 230f);
        // the four lifts of 1001 fall in two hours (three where the zone is offset by half an hour)
        LiftDetailActivity d = openFirstRow(a, LiftDetailActivity.class, -1);
        ListView list = d.mListView;
        assertTrue(detailRows(d) < 4);
        int lifts = 0;
        // Hour rows sit at adapter positions 1 to n after the header, and their counts must add up
        // to the four lifts however many hour buckets the zone produces.
        for (int i = 1; i <= detailRows(d); i++) {
            lifts += ((HourLiftCount) list.getAdapter().getItem(i)).getCounts();
        }
        assertEquals(4, lifts);
        assertEquals("苏E·C1001", d.mForkliftName.getText().toString());
    }

    @Test
    public void collisionSkipsVehicleWithoutCollisionsAndRowOpensCollisions() throws Exception {
        CollisionRecordActivity a = open(CollisionRecordActivity.class, 3);
        // Three rows but two columns: a vehicle without collisions gets no column.
        assertEquals(2, a.chartData.getColumns().size());
        assertColumn(a, 1, "苏E·C1002", 0f, 1f);
        CollisionRecordDetailActivity d = openFirstRow(a, CollisionRecordDetailActivity.class, 2);
        assertEquals("苏E·C1001", d.mCollisionPlateNumber.getText().toString());
        // the total first, then this query's count
        assertEquals("1次", d.mCollisionCount.getText().toString());
        assertEquals("2次", d.mQueryCollisionCount.getText().toString());
    }

    @Test
    public void forkChartsForkCountsAndRowOpensForkRecords() throws Exception {
        ForkRecordActivity a = open(ForkRecordActivity.class, 3);
        assertEquals(3, a.chartData.getColumns().size());
        assertColumn(a, 0, "苏E·C1001", 12f, 64f);
        ForkRecordDetailActivity d = openFirstRow(a, ForkRecordDetailActivity.class, 3);
        assertEquals("苏E·C1001", d.mCollisionPlateNumber.getText().toString());
        assertEquals("12次", d.mCollisionCount.getText().toString());
        assertEquals("64次", d.mQueryCollisionCount.getText().toString());

        // the next page asks for the same range as the first
        List<Map<String, String>> sent = new ArrayList<>();
        // The presenter is replaced with one that only records the parameters, so the next two
        // calls send no request.
        a.dataRequest = new HourLiftCountPresenter(a, a) {
            @Override
            public void loadFirstPage(String url, Class clazz, HashMap<String, String> params) {
                sent.add(params);
            }

            @Override
            public void loadMore(String url, Class clazz, HashMap<String, String> params) {
                sent.add(params);
            }
        };
        // onRefresh asks for the first page and loadData for the next, and both must carry the
        // range shown on screen.
        a.onRefresh();
        a.loadData();
        // Only the two date keys are compared, not the whole parameter maps.
        assertEquals(sent.get(0).get("beginDate"), sent.get(1).get("beginDate"));
        assertEquals(sent.get(0).get("endDate"), sent.get(1).get("endDate"));
    }
}
