/*
 * Checks that each record list screen loads its rows from the fixture server and that tapping a
 * row opens the matching detail. The static helpers treat position 0 as the header and the last
 * position as the footer. textOf flattens a view tree's text so row and detail contents can be
 * searched as one string. openRow waits for rows, clicks the first one showing the text, and
 * checks the started intent's class and serialized model. It then builds the detail and checks its
 * text. Vehicle records also get paging, refresh, search and cancel checks, and inspections get
 * their abnormal and missing-vehicle paths.
 */
package com.zennolix.forklift.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.dao.VehicleBaseRecordDao;
import com.zennolix.forklift.model.Contract;
import com.zennolix.forklift.model.Driver;
import com.zennolix.forklift.model.InspectionRecord;
import com.zennolix.forklift.model.Maintenance;
import com.zennolix.forklift.model.Provider;
import com.zennolix.forklift.model.RepairRecord;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.view.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Each record screen loads its rows from the stand-in server and a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    @Before
    public void signIn() throws Exception {
        // Every test starts the fixture server and stores the admin token the screens send with
        // their requests.
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken("7a1f2c9e-admin-token");
    }

    /** All text a view shows. */
    public static String textOf(View view) {
        // Walks the tree depth first, putting '|' before each child's text, and a non-TextView
        // contributes an empty string. A layout holding TextViews "A" and "B" gives "|A|B".
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append('|').append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The list position of the first row that shows this text. */
    static int rowWith(ListView list, String text) {
        // Position 0 and the last position are header and footer, so only the rows between them
        // are searched.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            // Passing a null convertView makes the adapter build a fresh row view on each call,
            // independent of what is on screen.
            if (textOf(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Waits for the screen's rows, taps the one that shows rowText and opens the detail it
     * starts, which must show detailText.
     */
    static Activity openRow(Activity screen, ListView list, String rowText,
                          Class<? extends Activity> detail, String key, Class<?> model, String detailText) throws Exception {
        // header and footer are list rows too
        FleetServerFixture.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // The click passes a null view and id 0, so the screen's item listener must work from the
        // position alone.
        list.performItemClick(null, rowWith(list, rowText), 0);
        // getNextStartedActivity consumes the recorded intent, so each row click must be checked
        // before the next one; with none recorded, the next line throws.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(detail.getName(), next.getComponent().getClassName());
        // The detail must receive the row's model as a Serializable under this key.
        assertTrue(model.isInstance(next.getSerializableExtra(key)));
        Activity shown = Robolectric.buildActivity(detail, next).setup().get();
        assertThat(textOf(shown.getWindow().getDecorView()), containsString(detailText));
        return shown;
    }

    static void assertDials(Activity detail, String number) {
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number is dialled as a tel: Uri rather than called directly.
        assertEquals(number, dial.getDataString());
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() runs create, start and resume, so the screen begins loading its rows straight
        // away.
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void contractRowOpensContractDetail() throws Exception {
        ContractActivity a = start(ContractActivity.class);
        Activity detail = openRow(a, a.mListView, "苏州叉车服务有限公司", ContractDetailActivity.class, "detail", Contract.class, "HT-2026-001");
        // the supplier's phone row dials once confirmed
        detail.findViewById(R.id.phone_container).performClick();
        assertDials(detail, "tel:13962100001");
    }

    @Test
    public void providerRowOpensProviderDetail() throws Exception {
        ProviderActivity a = start(ProviderActivity.class);
        openRow(a, a.mListView, "苏州叉车服务有限公司", ProviderDetailActivity.class, "detail", Provider.class, "13962100001");
    }

    @Test
    public void maintenanceRowOpensMaintenanceDetail() throws Exception {
        MaintenanceActivity a = start(MaintenanceActivity.class);
        openRow(a, a.mListView, "苏E·C1002", MaintenanceDetailActivity.class, "detail", Maintenance.class, "BY-2026-052");
    }

    @Test
    public void repairRowOpensRepairDetail() throws Exception {
        RepairRecordActivity a = start(RepairRecordActivity.class);
        openRow(a, a.mListView, "苏E·C1003", RepairRecordDetailActivity.class, "detail", RepairRecord.class, "WX-2026-118");
    }

    @Test
    public void driverRowOpensDriverDetailAndSummaryCounts() throws Exception {
        DriverActivity a = start(DriverActivity.class);
        Activity detail = openRow(a, a.mListView, "张伟", DriverDetailActivity.class, "detail", Driver.class, "13812340001");
        // the phone row asks for the phone permission first, and dials once it is granted
        detail.findViewById(R.id.container_phone).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertDials(detail, "tel:13812340001");
        // The first summary figure is expected to read 4 for the fixture data.
        assertEquals("4", a.mSummaryContent1.getText().toString());
    }

    /** The rows the list shows, each once. */
    private static int shownRows(ListView list) {
        // Duplicate plates collapse in the set, so the check below fails if any row was added
        // twice.
        Set<String> plates = new HashSet<>();
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            plates.add(((VehicleBaseRecord) list.getAdapter().getItem(i)).getPlateNumber());
        }
        // Row count minus header and footer must equal the number of distinct plates.
        assertEquals(plates.size(), list.getAdapter().getCount() - 2);
        return plates.size();
    }

    /** Waits for the first page of a pull or a search. */
    private static void awaitFirstPage(VehicleRecordActivity a) throws Exception {
        View progress = a.findViewById(R.id.xlistview_header_progressbar);
        // The header's progress bar hides when loading ends. If it never became visible, the wait
        // returns at once.
        FleetServerFixture.await(() -> progress.getVisibility() != View.VISIBLE);
    }

    /** Loads the next page, which adds rows. */
    private static void loadMore(VehicleRecordActivity a) throws Exception {
        int before = a.mListView.getAdapter().getCount();
        a.loadData();
        // Waits until the row count changes, not until it reaches a value, so this only shows that
        // some rows were added.
        FleetServerFixture.await(() -> a.mListView.getAdapter().getCount() != before);
    }

    @Test
    public void vehicleRecordsPageOnWithEachRowOnceAfterRefreshSearchAndCancel() throws Exception {
        // 13 vehicles of the admin's own: two pages
        Path own = FleetServerFixture.ownRows("vehicle/forklifts/app/record", 13, "{\"id\":\"%d\",\"plateNumber\":\"苏E·T%02d\"}");
        try {
            VehicleRecordActivity a = start(VehicleRecordActivity.class);
            // Twelve adapter rows minus header and footer is ten vehicles on the first page; the
            // other three come from the next page.
            FleetServerFixture.await(() -> a.mListView.getAdapter().getCount() == 12);
            // A refresh followed by loading the next page must still show all 13 plates once each,
            // with no page repeated.
            a.mListView.startRefresh();
            awaitFirstPage(a);
            loadMore(a);
            assertEquals(13, shownRows(a.mListView));

            // a search, then its cancel shows the unfiltered rows again
            a.mSearchTV.performClick();
            // Of plates T01 to T13, only T01 contains "T01", so the search must leave one row.
            a.mSearchET.setText("T01");
            a.mSearchButton.performClick();
            awaitFirstPage(a);
            assertEquals(1, shownRows(a.mListView));
            // Cancelling restores all 13 rows without a wait, so the unfiltered rows must return
            // without a new load.
            a.mCancelTV.performClick();
            assertEquals(13, shownRows(a.mListView));
        } finally {
            Files.delete(own);
        }
    }

    @Test
    public void vehicleRecordRowOpensVehicleDetail() throws Exception {
        VehicleRecordActivity a = start(VehicleRecordActivity.class);
        openRow(a, a.mListView, "苏E·C1001", VehicleRecordDetailActivity.class, "detail", VehicleBaseRecord.class, "MC-1001");
        // maintenance status "1"
        openRow(a, a.mListView, "苏E·C1002", VehicleRecordDetailActivity.class, "detail", VehicleBaseRecord.class, "即将保养");
    }

    @Test
    public void inspectedRowWithAbnormalItemsOpensInspectionDetail() throws Exception {
        InspectionRecordActivity a = start(InspectionRecordActivity.class);
        openRow(a, a.mListView, "王芳", InspectionRecordDetailActivity.class, "inspectionRecord", InspectionRecord.class, "蓄电池电量及接线是否正常");
        // an inspection with nothing abnormal has no detail to show
        a.mListView.performItemClick(null, rowWith(a.mListView, "张伟"), 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.str_no_abnormal_item), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingTabListsUninspectedVehiclesAndOpensTheirForm() throws Exception {
        // the vehicles as the main screen keeps them after login
        ArrayList<VehicleBaseRecord> fleet = new ArrayList<>();
        // Four vehicles are stored and the vehicle total is set to 4, so the missing tab has a
        // known fleet to compare inspections against.
        for (String id : new String[]{"1001", "1002", "1003", "1004"}) {
            VehicleBaseRecord v = new VehicleBaseRecord();
            v.setId(id);
            v.setPlateNumber("苏E·C" + id);
            fleet.add(v);
        }
        VehicleBaseRecordDao.getInstance().replaceAll(fleet);
        AppPreferences.getInstance().setVehicleTotalCount(4);
        InspectionRecordActivity a = start(InspectionRecordActivity.class);
        FleetServerFixture.await(() -> a.mListView.getAdapter().getCount() > 2);

        a.findViewById(R.id.ll_summary_tab2).performClick();
        // lets ButterKnife take later clicks
        shadowOf(Looper.getMainLooper()).idle();
        // The concatenated text of every data row is searched for plates that must not be listed.
        ListView list = a.mListView;
        String missing = "";
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            missing += textOf(list.getAdapter().getView(i, null, list));
        }
        // 1001 and 1003 have inspections in the data set; the count is the vehicles left
        assertFalse(missing.contains("苏E·C1001") || missing.contains("苏E·C1003"));
        // The third summary figure must equal the number of data rows in the missing list.
        assertEquals(String.valueOf(list.getAdapter().getCount() - 2), a.mSummaryContent3.getText().toString());
        // Position 1 is the first data row after the header.
        list.performItemClick(null, 1, 0);
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(VehicleInspectionActivity.class.getName(), form.getComponent().getClassName());
        InspectionRecord vehicle = (InspectionRecord) form.getSerializableExtra("inspectionRecord");
        // The form must open for the same vehicle the tapped row shows.
        assertThat(textOf(list.getAdapter().getView(1, null, list)), containsString(vehicle.getPlateNumber()));
    }
}
