/*
 * Hosts ManageFragment in a bare FragmentActivity after a real user-info load, so the tiles are
 * built from the privileges the server returns for the token. Each tile is found by its Authorized
 * name and clicked, and the activity it started is checked. A few plain pages are also built to
 * show they open. The map-type preference decides which fleet map the vehicle-location tile opens,
 * or whether it opens anything. The driver token checks that fewer privileges mean fewer tiles.
 */
package com.zennolix.forklift.activity.tabfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.efficent.ChargeActivity;
import com.zennolix.forklift.activity.efficent.CollisionRecordActivity;
import com.zennolix.forklift.activity.efficent.ForkRecordActivity;
import com.zennolix.forklift.activity.efficent.LiftActivity;
import com.zennolix.forklift.activity.efficent.RunTimeActivity;
import com.zennolix.forklift.activity.efficent.StartCountActivity;
import com.zennolix.forklift.activity.efficent.WorkingTimeActivity;
import com.zennolix.forklift.activity.manager.AfterSaleActivity;
import com.zennolix.forklift.activity.manager.BaiduGPSActivity;
import com.zennolix.forklift.activity.manager.GPSActivity;
import com.zennolix.forklift.activity.manager.BreakdownUploadActivity;
import com.zennolix.forklift.activity.manager.ContractActivity;
import com.zennolix.forklift.activity.manager.DriverActivity;
import com.zennolix.forklift.activity.manager.EmploymentActivity;
import com.zennolix.forklift.activity.manager.InspectionRecordActivity;
import com.zennolix.forklift.activity.manager.MaintenanceActivity;
import com.zennolix.forklift.activity.manager.MallActivity;
import com.zennolix.forklift.activity.manager.ProviderActivity;
import com.zennolix.forklift.activity.manager.RentActivity;
import com.zennolix.forklift.activity.manager.RepairRecordActivity;
import com.zennolix.forklift.activity.manager.StartVehicleWithFaceActivity;
import com.zennolix.forklift.activity.manager.VehicleControlActivity;
import com.zennolix.forklift.activity.manager.VehicleInspectionActivity;
import com.zennolix.forklift.activity.manager.VehicleRecordActivity;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.model.Authorized;
import com.zennolix.forklift.presenter.LoginPresenter;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/** The Manage tab: the banner, and tiles that follow the signed-in account's privileges. */
@RunWith(RobolectricTestRunner.class)
public class ManageFragmentTest {

    /**
     * A plain FragmentActivity, used only as a container for the fragment and to capture started
     * intents.
     */
    private FragmentActivity host;
    private ManageFragment fragment;

    /** Signs in as the app does after login (token, then the user's privileges) and shows the tab. */
    private void showTabAs(String token) throws Exception {
        FleetServerFixture.start();
        AppPreferences.getInstance().setLastestAppToken(token);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The wait compares by reference, so any new privileges object counts as loaded even if it
        // equals the old one.
        Object before = SessionManager.getInstance().getPrivileges();
        new LoginPresenter(null, host).loadUserInfo();
        FleetServerFixture.await(() -> SessionManager.getInstance().getPrivileges() != before);
        fragment = new ManageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    /** Taps the tile with this label and answers the intent it started, or null. */
    private Intent tap(GridView grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Authorized) grid.getAdapter().getItem(i)).getName().equals(label)) {
                grid.performItemClick(null, i, i);
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + label);
    }

    @Test
    public void bannerShowsTheTwoLogoImages() throws Exception {
        showTabAs("7a1f2c9e-admin-token");
        // Lets the banner's posted setup run for 100 ms so its pager and images exist before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewPager pager = (ViewPager) fragment.mBanner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    @Test
    public void everyTileOpensItsScreen() throws Exception {
        showTabAs("7a1f2c9e-admin-token");
        // Map type 2 makes the vehicle-location tile open BaiduGPSActivity. Type 1 switches it to
        // GPSActivity later in the test, and type 0 opens nothing.
        AppPreferences.getInstance().setMapType(2);
        // Each pair is a label's string id and the activity its tile must start, checked one grid
        // at a time.
        Object[][] main = {{R.string.vehicle_location, BaiduGPSActivity.class}, {R.string.vehicle_control, VehicleControlActivity.class},
                {R.string.driver_management, DriverActivity.class}, {R.string.fault_report, BreakdownUploadActivity.class}};
        Object[][] efficiency = {{R.string.vehicle_run_time, RunTimeActivity.class}, {R.string.vehicle_work_time, WorkingTimeActivity.class},
                {R.string.vehicle_work_time_report, ChargeActivity.class}, {R.string.vehicle_run_status, StartCountActivity.class},
                {R.string.vehicle_lift_cycle, LiftActivity.class}, {R.string.collison_warning, CollisionRecordActivity.class},
                {R.string.fork_warning, ForkRecordActivity.class}};
        Object[][] other = {{R.string.vehicle_archive, VehicleRecordActivity.class}, {R.string.provider, ProviderActivity.class},
                {R.string.contract_management, ContractActivity.class}, {R.string.vehicle_inspection_plan, VehicleInspectionActivity.class},
                {R.string.inspection_record, InspectionRecordActivity.class}, {R.string.vehicle_maintenance, MaintenanceActivity.class},
                {R.string.repair_management, RepairRecordActivity.class}, {R.string.time_sharing_report, RentActivity.class},
                {R.string.after_sales, AfterSaleActivity.class}, {R.string.mall, MallActivity.class},
                {R.string.driver_recruitment, EmploymentActivity.class}, {R.string.start_vehicle_with_face, StartVehicleWithFaceActivity.class}};
        assertTiles(fragment.gridMain, main);
        assertTiles(fragment.efficiencyAnalysis, efficiency);
        assertTiles(fragment.gridOther, other);
        // map type 1 (Gaode) opens the Gaode fleet map
        AppPreferences.getInstance().setMapType(1);
        assertTiles(fragment.gridMain, new Object[][]{{R.string.vehicle_location, GPSActivity.class}});
    }

    @SuppressWarnings("unchecked")
    private void assertTiles(GridView grid, Object[][] tiles) {
        for (Object[] tile : tiles) {
            Class<? extends Activity> screen = (Class<? extends Activity>) tile[1];
            Intent intent = tap(grid, host.getString((Integer) tile[0]));
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            // the plain pages of this tab open here; the others have their own tests
            if (screen == RentActivity.class || screen == AfterSaleActivity.class
                    || screen == MallActivity.class || screen == EmploymentActivity.class) {
                // Building the activity from the captured intent shows the page opens with just
                // what the tile put in it.
                assertNotNull(Robolectric.buildActivity(screen, intent).setup().get());
            }
        }
    }

    @Test
    public void tilesWithoutAScreenStartNothing() throws Exception {
        showTabAs("7a1f2c9e-admin-token");
        AppPreferences.getInstance().setMapType(0);
        // Under map type 0 the location tile starts nothing. The spare-part tile starts nothing
        // either, and the last toast must be coming_soon.
        assertNull(tap(fragment.gridMain, host.getString(R.string.vehicle_location)));
        assertNull(tap(fragment.gridOther, host.getString(R.string.spare_part_library)));
        assertEquals(host.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountSeesOnlyTheTilesItsPrivilegesAllow() throws Exception {
        showTabAs("3b8d0e4a-driver-token");
        // The driver account gets 2, 2 and 3 tiles in the three grids, and the first tile in the
        // last grid is not the vehicle archive.
        assertEquals(2, fragment.gridMain.getAdapter().getCount());
        assertEquals(2, fragment.efficiencyAnalysis.getAdapter().getCount());
        assertEquals(3, fragment.gridOther.getAdapter().getCount());
        assertTrue(fragment.mainIcon.isShown());
        assertFalse(host.getString(R.string.vehicle_archive).equals(((Authorized) fragment.gridOther.getAdapter().getItem(0)).getName()));
    }
}
