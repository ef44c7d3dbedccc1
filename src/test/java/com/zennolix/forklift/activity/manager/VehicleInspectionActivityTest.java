/*
 * Drives VehicleInspectionActivity through picking a vehicle, answering its template's points, and
 * submitting. Picking a plate from the dropdown popup fills the template title and one row per
 * point. Rows are laid out by hand so their radio buttons can be reached as child views. The
 * complete case reads the saved inspection back from the server. The refused case makes the server
 * fail on purpose and checks that the error text is shown and the screen stays open. The
 * incomplete case checks the validation toasts.
 */
package com.zennolix.forklift.activity.manager;

import static com.zennolix.forklift.activity.manager.BreakdownUploadActivityTest.serverResult;
import static com.zennolix.forklift.activity.manager.VehicleControlActivityTest.shown;
import static com.zennolix.forklift.activity.manager.BreakdownUploadActivityTest.tap;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

/** The daily inspection: the vehicle's template from the local tables, the points, the submit. */
@RunWith(RobolectricTestRunner.class)
public class VehicleInspectionActivityTest {
    /**
     * Recreated by open() for each test; points is the list of point rows inside it.
     */
    private VehicleInspectionActivity screen;
    private ListView points;

    @Before
    public void open() throws Exception {
        // Shared setup from BreakdownUploadActivityTest that signs in and loads the data this
        // screen reads.
        BreakdownUploadActivityTest.signInAndLoad();
        screen = Robolectric.buildActivity(VehicleInspectionActivity.class).setup().get();
        points = screen.findViewById(R.id.lv_inspection_record);
    }

    /** Picks the vehicle with this plate from the dropdown; its linked template fills the points. */
    private void chooseVehicle(String plate) {
        tap(screen.findViewById(R.id.choose_vehicle_item));
        // The dropdown opens as a popup window, so shown() finds its list there rather than in the
        // activity.
        ListView plates = (ListView) shown(R.id.listview_pop);
        // If no item equals the plate, nothing is clicked and the point list stays empty.
        for (int i = 0; i < plates.getCount(); i++) {
            if (plate.equals(plates.getItemAtPosition(i))) {
                plates.performItemClick(null, i, i);
            }
        }
        // Lays out every point row, as a long enough screen would.
        points.layout(0, 0, 720, 4000);
    }

    /**
     * Uses getChildAt, so the row must already be laid out by chooseVehicle. Ticking one radio
     * button answers that point.
     */
    private void answer(int row, int button) {
        ((RadioButton) points.getChildAt(row).findViewById(button)).setChecked(true);
    }

    @Test
    public void submittedInspectionIsKeptInRecords() throws Exception {
        chooseVehicle("苏E·C1001");
        assertEquals("电动叉车日常点检", ((TextView) screen.findViewById(R.id.choose_template_text)).getText().toString());
        // Four laid-out rows means the template for 苏E·C1001 has four points.
        assertEquals(4, points.getChildCount());
        answer(0, R.id.radio_button1);
        // Row 1 gets radio_button2 and the other three get radio_button1. That returns as three
        // '#'-joined entries in normal and row 1's point name in abnormalNameList.
        answer(1, R.id.radio_button2);
        answer(2, R.id.radio_button1);
        answer(3, R.id.radio_button1);
        ((EditText) screen.findViewById(R.id.breakdown_content)).setText("喇叭不响");
        // top_operate_container_language is the submit control on this screen.
        tap(screen.findViewById(R.id.top_operate_container_language));
        FleetServerFixture.await(() -> screen.isFinishing());

        assertTrue(screen.isFinishing());
        // serverResult fetches the server's inspection records; the first row is compared with
        // what was just submitted.
        JSONObject record = serverResult("vehicle/inspects").getJSONObject("result").getJSONArray("rows").getJSONObject(0);
        assertEquals("1001", record.getString("forkliftId"));
        assertEquals("T1", record.getString("templateId"));
        assertEquals("2", record.getString("abnormal"));
        assertEquals("喇叭、灯光是否正常", record.getString("abnormalNameList"));
        assertEquals(3, record.getString("normal").split("#").length);
    }

    @Test
    public void refusedInspectionStaysOpenWithTheServersMessage() throws Exception {
        // the server can't keep a record in a list that isn't one, and refuses it
        Path kept = Files.write(FleetServerFixture.data.resolve("api/vehicle/inspects@admin.json"), "[]".getBytes());
        // The file just written holds an empty JSON array for the admin's inspections. The submit
        // then fails on the server, and the finally block deletes the file so later tests see
        // normal data.
        try {
            chooseVehicle("苏E·C1001");
            for (int row = 0; row < 4; row++) {
                answer(row, R.id.radio_button1);
            }
            tap(screen.findViewById(R.id.top_operate_container_language));
            // The failure toast contains the server's exception name, and the screen must not
            // close on a refused submit.
            FleetServerFixture.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ClassCastException"));
            assertThat(ShadowToast.getTextOfLatestToast(), containsString("ClassCastException"));
            assertFalse(screen.isFinishing());
        } finally {
            Files.delete(kept);
        }
    }

    @Test
    public void submitNeedsVehicleAndEveryPointAnswered() {
        // With no vehicle chosen, submit stops at the choose_vehicle toast. With 苏E·D1004 chosen
        // and only row 0 answered, it stops at unchecked_item_alert.
        tap(screen.findViewById(R.id.top_operate_container_language));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.choose_vehicle), ShadowToast.getTextOfLatestToast());
        chooseVehicle("苏E·D1004");
        answer(0, R.id.radio_button1);
        tap(screen.findViewById(R.id.top_operate_container_language));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unchecked_item_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
