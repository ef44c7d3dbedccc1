/*
 * Opens the Baidu map detail screen for forklift 1003, passing a VehicleCurrentRecord in the
 * intent. With coordinates, the map centres on them at zoom 18 with one marker, and the address
 * comes through the shadowed geocoder. Toggling the checkbox refreshes the record from the server.
 * Without coordinates, a toast names the plate. If fine location is granted, the map follows the
 * phone's fix at zoom 16; if not, the screen requests the permission and a denial brings up an
 * alert about location.
 */
package com.zennolix.forklift.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.mapapi.map.MapStatus;
import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.model.VehicleCurrentRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** One vehicle on the map with its data; without a position, the phone's own location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaiduGPSActivityTest.DistrictGeocoder.class)
public class VehicleControlDetailBaiduActivityTest {

    /**
     * Every test starts from a signed-in admin session with the server running, because the screen
     * fetches addresses and vehicle data from it.
     */
    @Before
    public void signIn() throws Exception {
        VehicleControlActivityTest.signIn();
    }

    /** Forklift 1003 of the server's data, at the given position. */
    static VehicleCurrentRecord vehicle(Double latitude, Double longitude) {
        VehicleCurrentRecord record = new VehicleCurrentRecord();
        record.setId("1003");
        record.setPlateNumber("苏E·C1003");
        record.setBrand("旧品牌");
        record.setType("1");
        record.setRunningStatus(3);
        record.setLatitude(latitude);
        record.setLongitude(longitude);
        return record;
    }

    private VehicleControlDetailBaiduActivity open(Double latitude, Double longitude) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleControlDetailBaiduActivity.class)
                .putExtra("vehicleRecord", vehicle(latitude, longitude));
        return Robolectric.buildActivity(VehicleControlDetailBaiduActivity.class, intent).setup().get();
    }

    /**
     * A GPS-provider fix with 5 m accuracy, stamped with the current time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void simulate(Location location) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled before a simulated fix is delivered. Idling the main looper
        // runs the location callbacks before the test reads the map.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void vehicleIsMarkedAndItsDataRefreshedFromTheServer() throws Exception {
        VehicleControlDetailBaiduActivity activity = open(31.30687, 120.5914);
        MapStatus status = activity.baiduMap.getMapStatus();
        assertEquals(31.30687, status.target.latitude, 1e-9);
        // A vehicle with a position is shown at zoom 18, closer than the 16 used for the phone's
        // own location.
        assertEquals(18, status.zoom, 0);
        assertEquals(1, activity.baiduMap.getMarkers().size());
        assertEquals("苏E·C1003", activity.mVehicleNumTV.getText().toString());
        // The address arrives asynchronously from the shadowed geocoder, so the test waits for the
        // province prefix before comparing the full string.
        FleetServerFixture.await(() -> activity.mLocationTV.getText().toString().startsWith("江苏省"));
        assertEquals("江苏省苏州市姑苏区金门路", activity.mLocationTV.getText().toString());

        // The first click starts a refresh, and the wait ends once the brand no longer reads 旧品牌.
        // After the second click the brand must be the server's 杭叉.
        activity.mCheckbox.performClick();
        FleetServerFixture.await(() -> !activity.mVehicleBrandTV.getText().toString().equals("旧品牌"));
        activity.mCheckbox.performClick();
        assertEquals("杭叉", activity.mVehicleBrandTV.getText().toString());
    }

    @Test
    public void vehicleWithoutPositionShowsThePhonesLocation() {
        // Granting the permission before the screen opens lets it start location updates without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        VehicleControlDetailBaiduActivity activity = open(null, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("苏E·C1003"));
        simulate(fix(31.31, 120.62));
        assertEquals(31.31, activity.baiduMap.getLocationData().latitude, 1e-9);
        assertEquals(120.62, activity.baiduMap.getMapStatus().target.longitude, 1e-9);
        assertEquals(16, activity.baiduMap.getMapStatus().zoom, 0);
    }

    @Test
    public void withoutLocationPermissionItAsksAndTheMapStays() {
        VehicleControlDetailBaiduActivity activity = open(null, null);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        simulate(fix(31.31, 120.62));
        // Without the permission no updates are taken, so a simulated fix leaves the location data
        // null and the map target at latitude 0.
        assertNull(activity.baiduMap.getLocationData());
        assertEquals(0, activity.baiduMap.getMapStatus().target.latitude, 0);

        // Answers the permission request with a denial, which must bring up an alert whose message
        // mentions 定位.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("定位"));
    }
}
