/*
 * Drives BaiduGPSActivity, the fleet map that groups the server's forklifts by address part as the
 * zoom changes. DistrictGeocoder stands in for Android's Geocoder here and in AmapScreensTest, so
 * every address is predictable from longitude alone. Before each test the user signs in, the
 * screen is built, and the test waits until all four forklifts have addresses, since grouping
 * needs them. moveMap changes the map status and idles so the screen's status-change handling
 * regroups the markers. The tests then check grouping per zoom, a real touch on a vehicle marker,
 * and a tap on a district group.
 */
package com.zennolix.forklift.activity.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.util.TimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The fleet map: the server's forklifts as markers grouped by address part at each zoom. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaiduGPSActivityTest.DistrictGeocoder.class)
public class BaiduGPSActivityTest {
    /**
     * A new screen for each test, built in open().
     */
    private BaiduGPSActivity activity;

    /** Android's geocoder for this test: one province and city, two districts split by longitude. */
    @Implements(Geocoder.class)
    public static class DistrictGeocoder {
        /**
         * Returning true lets code that checks Geocoder.isPresent() go on to call getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores latitude and maxResults and always returns one address. For example, longitude
         * 120.5914 gives 姑苏区 and 金门路, while 120.7 gives 工业园区 and 星湖街.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            boolean park = longitude > 120.62;
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("江苏省");
            address.setLocality("苏州市");
            address.setSubLocality(park ? "工业园区" : "姑苏区");
            address.setThoroughfare(park ? "星湖街" : "金门路");
            // The full line joins province, city, district and street, e.g. 江苏省苏州市工业园区星湖街, which
            // is the text the tap test waits for.
            address.setAddressLine(0, "江苏省苏州市" + address.getSubLocality() + address.getThoroughfare());
            return Collections.singletonList(address);
        }
    }

    @Before
    public void open() throws Exception {
        VehicleControlActivityTest.signIn();
        activity = Robolectric.buildActivity(BaiduGPSActivity.class).setup().get();
        // Four is the number of forklifts the server returns. Waiting for their addresses ensures
        // markers are already grouped when a test begins.
        FleetServerFixture.await(() -> activity.recordAddresses.size() == 4);
    }

    /** What the user's pinch or pan does: a new map status, reported when it settles. */
    private void moveMap(float zoom, LatLng target) {
        // A null target changes only the zoom and keeps the current centre.
        activity.baiduMap.setMapStatus(target == null ? MapStatusUpdateFactory.zoomTo(zoom)
                : MapStatusUpdateFactory.newLatLngZoom(target, zoom));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Set<String> titles() {
        Set<String> titles = new HashSet<>();
        for (Marker marker : activity.baiduMap.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * Finds a loaded record by plate among the keys of recordAddresses, returning null if no
     * record has that plate.
     */
    private VehicleCurrentRecord vehicle(String plate) {
        for (VehicleCurrentRecord record : activity.recordAddresses.keySet()) {
            if (plate.equals(record.getPlateNumber())) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void markersGroupByProvinceDistrictOrVehicleWithTheZoom() {
        // grouped at the starting zoom as soon as the addresses are in
        assertEquals(Set.of("江苏省"), titles());
        // Zoom 5 is still at the province level, so only one group shows.
        moveMap(5, null);
        assertEquals(Set.of("江苏省"), titles());
        moveMap(10, null);
        assertEquals(Set.of("姑苏区", "工业园区"), titles());
        moveMap(18, null);
        assertEquals(Set.of("苏E·C1001", "苏E·C1002", "苏E·C1003", "苏E·D1004"), titles());
    }

    @Test
    public void tappingAVehicleMarkerShowsThatVehicle() throws Exception {
        VehicleCurrentRecord record = vehicle("苏E·D1004");
        // Centring the map on the vehicle at zoom 18 puts its marker in the middle of the view,
        // where the touch lands.
        moveMap(18, new LatLng(record.getLatitude(), record.getLongitude()));
        View map = activity.bmapView;
        long now = SystemClock.uptimeMillis();
        // The touch point is two pixels above the view's centre.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f - 2;
        // A down and an up at the same point 50 ms apart make a tap, so the map's own hit testing
        // picks the marker.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        assertEquals(View.VISIBLE, activity.mBottomOperateContainer.getVisibility());
        assertEquals("苏E·D1004", activity.mVehicleNumTV.getText().toString());
        // The panel shows the record's total time in the same format
        // TimeFormatter.formatDurationChinese gives.
        assertEquals(TimeFormatter.formatDurationChinese(record.getTotalTime()), activity.mTotalTimeTV.getText().toString());
        FleetServerFixture.await(() -> activity.mLocationTV.getText().toString().equals("江苏省苏州市工业园区星湖街"));
        assertEquals("江苏省苏州市工业园区星湖街", activity.mLocationTV.getText().toString());
    }

    @Test
    public void tappingAGroupListsItsVehiclesInTheDrawer() {
        moveMap(10, null);
        for (Marker marker : activity.baiduMap.getMarkers()) {
            if (marker.getTitle().equals("姑苏区")) {
                activity.onMarkerClick(marker);
            }
        }
        // 姑苏区 holds three forklifts; a group tap lists them in the drawer and leaves the
        // single-vehicle panel hidden.
        assertEquals(3, activity.mListview.getAdapter().getCount());
        assertEquals(View.GONE, activity.mBottomOperateContainer.getVisibility());
    }
}
