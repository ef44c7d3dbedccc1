/*
 * Runs the app's Amap-based screens under Robolectric, with the DistrictGeocoder shadow resolving
 * every point to one province and city and then to a district and street chosen by longitude. Each
 * test signs in first and builds a screen through the full setup() lifecycle. Results that depend
 * on server data or geocoding arrive off the main thread, so tests wait on
 * FleetServerFixture.await before reading them. Camera moves and clicks that post work are
 * followed by idling the main looper, so the screen's reaction has run before anything is
 * asserted.
 */
package com.zennolix.forklift.activity.manager;

import static com.zennolix.forklift.activity.manager.VehicleControlDetailBaiduActivityTest.vehicle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.zennolix.forklift.FleetServerFixture;
import com.zennolix.forklift.R;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** The Amap screens of the other version: the fleet map, one vehicle's map and the track player. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BaiduGPSActivityTest.DistrictGeocoder.class)
public class AmapScreensTest {

    /**
     * Runs before every test, so each screen is created already signed in.
     */
    @Before
    public void signIn() throws Exception {
        VehicleControlActivityTest.signIn();
    }

    /**
     * Explicit intent to a screen in the test application, so a test can attach extras such as the
     * vehicle record before building the activity.
     */
    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Collects the titles of the markers on screen into a set, so a comparison ignores marker
     * order and counts each group title once.
     */
    private static Set<String> titles(com.amap.api.maps.AMap map) {
        Set<String> titles = new HashSet<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * Reaches the AMap through the location_map view, for screens whose map this test does not
     * read through a field.
     */
    private static com.amap.api.maps.AMap map(android.app.Activity activity) {
        return ((com.amap.api.maps.MapView) activity.findViewById(R.id.location_map)).getMap();
    }

    /**
     * Idling after the camera move lets the screen's camera-change handling run, so markers are
     * regrouped for the new zoom before the caller reads them.
     */
    private static void zoom(GPSActivity activity, float zoom) {
        activity.aMap2.moveCamera(CameraUpdateFactory.zoomTo(zoom));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Four forklifts start as one province group; at zoom 10 they split by district and at zoom 12
     * by street. Opening a group lists its vehicles, and picking one shows it.
     */
    @Test
    public void fleetMapGroupsTheServersForkliftsByAddressPartWithTheZoom() throws Exception {
        GPSActivity activity = Robolectric.buildActivity(GPSActivity.class).setup().get();
        // Markers appear only after the server data and the geocoded addresses are in, and that
        // work is not on the main looper, so the test polls instead of idling.
        FleetServerFixture.await(() -> !activity.aMap2.getMapScreenMarkers().isEmpty());
        assertEquals(Set.of("江苏省"), titles(activity.aMap2));
        assertEquals(View.GONE, activity.mLoadingContainer.getVisibility());
        zoom(activity, 10);
        assertEquals(Set.of("姑苏区", "工业园区"), titles(activity.aMap2));
        zoom(activity, 12);
        assertEquals(Set.of("金门路", "星湖街"), titles(activity.aMap2));

        // The group is found by title, so nothing depends on the order in which markers are
        // returned.
        for (Marker marker : activity.aMap2.getMapScreenMarkers()) {
            if (marker.getTitle().equals("金门路")) {
                activity.onMarkerClick(marker);
            }
        }
        // Three of the four forklifts lie west of longitude 120.62, so the 金门路 street group lists
        // three vehicles.
        assertEquals(3, activity.mListview.getAdapter().getCount());
        VehicleCurrentRecord picked = (VehicleCurrentRecord) activity.mListview.getAdapter().getItem(0);
        // A click with a null view is enough for the list's listener; the idle lets the work it
        // posts run.
        activity.mListview.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked.getPlateNumber(), activity.mVehicleNumTV.getText().toString());
        // The picked vehicle gains its own marker, titled with its plate, alongside the groups.
        assertTrue(titles(activity.aMap2).contains(picked.getPlateNumber()));
        // Tapping the bottom panel is expected to close it.
        activity.mBottomOperateContainer.performClick();
        assertEquals(View.GONE, activity.mBottomOperateContainer.getVisibility());

        // Zoom 12 again so the street groups are on screen before the test looks for 星湖街.
        zoom(activity, 12);
        for (Marker marker : activity.aMap2.getMapScreenMarkers()) {
            if (marker.getTitle().equals("星湖街")) {
                activity.onMarkerClick(marker);
            }
        }
        // 星湖街 holds only the fourth forklift, so tapping that group opens its panel directly
        // instead of listing it, and the camera ends at zoom 18.
        assertEquals(View.VISIBLE, activity.mBottomOperateContainer.getVisibility());
        assertEquals("苏E·D1004", activity.mVehicleNumTV.getText().toString());
        // The address is filled in later from the geocoder. At this zoom the screen shows it
        // without the street.
        FleetServerFixture.await(() -> activity.mLocationTV.getText().toString().startsWith("江苏省"));
        assertEquals("江苏省苏州市工业园区", activity.mLocationTV.getText().toString());
        assertEquals(18, activity.aMap2.getCameraPosition().zoom, 0);
    }

    @Test
    public void fleetMapOpenedForOneVehicleFocusesItAndItsTopButtonCloses() throws Exception {
        // vehicle(...) builds the record from VehicleControlDetailBaiduActivityTest; longitude
        // 120.5914 is below 120.62, so it falls in 姑苏区.
        GPSActivity activity = Robolectric.buildActivity(GPSActivity.class,
                intent(GPSActivity.class).putExtra("vehicleRecord", vehicle(31.30687, 120.5914))).setup().get();
        // The camera is already on the passed vehicle at zoom 18 right after setup, before any
        // server data is awaited.
        assertEquals(31.30687, activity.aMap2.getCameraPosition().target.latitude, 1e-9);
        assertEquals(18, activity.aMap2.getCameraPosition().zoom, 0);
        assertEquals(View.VISIBLE, activity.mBottomOperateContainer.getVisibility());
        FleetServerFixture.await(() -> !activity.aMap2.getMapScreenMarkers().isEmpty());
        assertTrue(titles(activity.aMap2).contains("苏E·C1003"));
        // Back closes the open panel first and leaves the screen running; only the top button
        // finishes it.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.mBottomOperateContainer.getVisibility());
        assertFalse(activity.isFinishing());
        activity.mTopOperateContainer.performClick();
        assertTrue(activity.isFinishing());

        // A record with no coordinates cannot be focused: the screen is expected to toast about
        // the plate and fall back to zoom 16.
        GPSActivity unplaced = Robolectric.buildActivity(GPSActivity.class,
                intent(GPSActivity.class).putExtra("vehicleRecord", vehicle(null, null))).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("苏E·C1003"));
        assertEquals(16, unplaced.aMap2.getCameraPosition().zoom, 0);
    }

    @Test
    public void mapAsksForLocationAgainOrPointsToSettingsWhenDenied() {
        GPSActivity activity = Robolectric.buildActivity(GPSActivity.class).setup().get();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Setup asks for fine location straight away.
        assertArrayEquals(location, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // While a rationale should be shown, the dialog explains the location need without the
        // tap-to-grant ending. Once the rationale flag is false, the message ends with
        // warn_click_to_grant.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], true);
        // 123 is the request code passed back to the screen in both rounds.
        activity.onRequestPermissionsResult(123, location, denied);
        String rationale = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(rationale.contains("定位"));
        assertFalse(rationale.endsWith(activity.getString(R.string.warn_click_to_grant)));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], false);
        activity.onRequestPermissionsResult(123, location, denied);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .endsWith(activity.getString(R.string.warn_click_to_grant)));
    }

    /**
     * With the default map type, the detail screen's address includes the street (金门路). With map
     * type 1 in the next test, it stops at the district.
     */
    @Test
    public void vehicleMapUsesTheBaiduLookupUnderTheDefaultMapType() throws Exception {
        VehicleControlDetailActivity activity = Robolectric.buildActivity(VehicleControlDetailActivity.class,
                intent(VehicleControlDetailActivity.class).putExtra("vehicleRecord", vehicle(31.30687, 120.5914)))
                .setup().get();
        FleetServerFixture.await(() -> activity.mLocationTV.getText().toString().startsWith("江苏省"));
        assertEquals("江苏省苏州市姑苏区金门路", activity.mLocationTV.getText().toString());
    }

    @Test
    public void vehicleMapMarksTheVehicleAndRefreshesItsDataFromTheServer() throws Exception {
        // Map type 1 makes the detail screen use the Amap map reached through map(activity).
        AppPreferences.getInstance().setMapType(1);
        VehicleControlDetailActivity activity = Robolectric.buildActivity(VehicleControlDetailActivity.class,
                intent(VehicleControlDetailActivity.class).putExtra("vehicleRecord", vehicle(31.30687, 120.5914)))
                .setup().get();
        com.amap.api.maps.AMap map = map(activity);
        // Only the one vehicle is marked, and the camera sits on it at zoom 18.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(18, map.getCameraPosition().zoom, 0);
        assertEquals(View.VISIBLE, activity.mBottomOperateContainer.getVisibility());
        FleetServerFixture.await(() -> activity.mLocationTV.getText().toString().startsWith("江苏省"));
        assertEquals("江苏省苏州市姑苏区", activity.mLocationTV.getText().toString());

        // Checking the box starts a server refresh; the test waits until the brand is no longer
        // the record's 旧品牌.
        activity.mCheckbox.performClick();
        FleetServerFixture.await(() -> !activity.mVehicleBrandTV.getText().toString().equals("旧品牌"));
        // Unchecking keeps the refreshed data, and the refresh does not add a second marker.
        activity.mCheckbox.performClick();
        assertNotEquals("旧品牌", activity.mVehicleBrandTV.getText().toString());
        assertEquals(1, map.getMapScreenMarkers().size());
    }

    @Test
    public void fenceNoticeShowsTheFencedVehicleWithoutPanelOrRefresh() {
        // An ElectronicFence sent as the uriContext extra opens the screen for that fence's
        // vehicle and position.
        ElectronicFence fence = new ElectronicFence();
        fence.setPlateNumber("苏E·D1004");
        fence.setLatitude(31.32);
        fence.setLongitude(120.7);
        VehicleControlDetailActivity activity = Robolectric.buildActivity(VehicleControlDetailActivity.class,
                intent(VehicleControlDetailActivity.class).putExtra("uriContext", fence)).setup().get();
        // The single marker sits at the fence's coordinates, here longitude 120.7.
        Marker marker = map(activity).getMapScreenMarkers().get(0);
        assertEquals(120.7, marker.getPosition().longitude, 1e-9);
        // In this mode the bottom panel and the refresh button stay hidden, and tapping the marker
        // does not open the panel.
        assertEquals(View.GONE, activity.mBottomOperateContainer.getVisibility());
        assertEquals(View.GONE, activity.mTopRefreshContainer.getVisibility());
        activity.onMarkerClick(marker);
        assertEquals(View.GONE, activity.mBottomOperateContainer.getVisibility());
    }

    @Test
    public void trackPlaysTheCorrectedAssetTrackToItsEnd() {
        TrackActivity activity = Robolectric.buildActivity(TrackActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress bar's max is the number of track points. At least two are needed for the
        // car marker to move.
        int points = activity.mProgressBar.getMax();
        assertTrue(points >= 2);
        Marker car = activity.mMapView.getMap().getMapScreenMarkers().get(0);
        LatLng start = car.getPosition();

        // At speed 1000 every step must fit in 40 ms. For 50 points the test allows 40 × 50 + 100
        // = 2100 ms of main-looper time to reach the end.
        activity.mSpeedBar.setProgress(1000);
        activity.mPlayBtn.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(40L * points + 100));
        assertEquals(points, activity.mProgressBar.getProgress());
        assertNotEquals(start.latitude, car.getPosition().latitude, 1e-9);
        // At the end the button shows the play icon again.
        assertEquals(R.drawable.icon_play, shadowOf(activity.mPlayBtn.getBackground()).getCreatedFromResId());

        // Playing again restarts from the first point, so progress reads 1 after one idle.
        activity.mPlayBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.mProgressBar.getProgress());
    }
}
