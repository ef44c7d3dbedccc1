/*
 * Shows fleet vehicles on a Baidu map, grouping them into markers by a reverse-geocoded address
 * part chosen from the zoom level, and shows one vehicle's details in a bottom panel. On creation
 * it sets up the views and the map, then asks the GpsPresenter for all records. showRecords hands
 * each record that has coordinates to the presenter for reverse geocoding into recordAddresses,
 * and onAddressesResolved runs the first grouping. After that, each finished map-status change
 * calls clusterMarkers, which regroups only when the zoom level changes; it rebuilds addressCounts
 * and vehicleRecordsByAddress and redraws markers titled with their group key, so a marker click
 * can find its records. A single-vehicle marker, a drawer list item or a record passed in the
 * intent selects a vehicle, centres the map on it and fills the panel; when the vehicle has no
 * coordinates, a location request recentres on the device instead.
 */
package com.zennolix.forklift.activity.manager;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.VehiclePlateAdapter;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.map.BaseMapActivity;
import com.zennolix.forklift.map.RecordView;
import com.zennolix.forklift.presenter.GpsPresenter;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.TimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as the click listener for its own controls, as the map's marker click listener, and as the
 * RecordView whose showRecords, onLoadFailed and onAddressesResolved methods are overridden below.
 */
public class BaiduGPSActivity
        extends BaseMapActivity
        implements View.OnClickListener, BaiduMap.OnMarkerClickListener, RecordView {

    public DrawerLayout mDrawerLayout;

    public ListView mListview;

    /**
     * Bottom detail panel. It is shown when a single vehicle is selected, and hidden by back, by
     * tapping it, or when a group or the drawer is used.
     */
    public LinearLayout mBottomOperateContainer;

    /**
     * Loading overlay. It is visible from initViews until loading fails, until showRecords
     * finishes its loop, or until the first grouping is drawn.
     */
    public RelativeLayout mLoadingContainer;

    public TextView mTitleTV;

    public RelativeLayout mBackContainer;

    public RelativeLayout mTopOperateContainer;

    public TextView mTopOperateTV;

    /**
     * Set to null in onDestroy; LocationReceiver checks it so that fixes arriving afterwards are
     * dropped.
     */
    protected MapView bmapView;

    /**
     * Detail panel fields, filled by showRecordDetail for the selected record.
     */
    public TextView mVehicleNumTV;
    public TextView mVehicleBrandTV;
    public TextView mVehicleTypeTV;
    public TextView mVoltageTV;
    public TextView mChargeTimeTV;
    public TextView mOverChargeTimeTV;
    public TextView mOverDischargeTimeTV;
    public TextView mTemperatureTV;
    public TextView mBatteryTV;
    public TextView mSpeedTV;
    public TextView mCurrentHourTV;
    public TextView mTotalTimeTV;
    public TextView mStatusTV;
    public TextView mLocationTypeTV;
    public TextView mLocationTV;
    public TextView mUpdateTimeTV;
    public ImageView vehicleStateIcon;
    public TextView mWorkingStatue;

    /**
     * Truck-only fields, filled only when the record's type is "2".
     */
    public TextView mileageTV;
    public TextView fuelConsumptionTV;
    public TextView surplusOilTV;
    public TextView speedTV;

    public TextView oilPressureTV;
    public TextView waterTemperatureTV;
    public TextView truckRotatingSpeedTV;

    /**
     * showRecordDetail shows one of these: forklift data for type "1", truck data for type "2".
     * Any other type leaves both as they were.
     */
    public LinearLayout forkliftDataContainer;
    public LinearLayout truckDataContainer;

    /**
     * Marker currently drawn as the selected label. It is set on a single-vehicle marker click or
     * when a redraw finds the selected plate, and cleared when a multi-vehicle marker opens the
     * drawer.
     */
    private Marker selectedMarker;
    /**
     * Maps group key to the number of vehicles in that group and is rebuilt by clusterMarkers. It
     * is null until the first grouping, which makes refreshMarkers do nothing before then.
     */
    private Map<String, Integer> addressCounts;
    /**
     * Maps group key to the records in that group. The key is also each marker's title, which is
     * how onMarkerClick finds the vehicles behind a marker. Being static, it is shared by every
     * instance; initViews replaces it and clusterMarkers clears it.
     */
    private static Map<String, ArrayList<VehicleCurrentRecord>>
            vehicleRecordsByAddress;
    /**
     * Vehicle shown in the detail panel. Redraws highlight the group whose first record has the
     * same plate number.
     */
    private VehicleCurrentRecord selectedRecord = null;
    /**
     * True until onAddressesResolved runs. clusterMarkers remembers the zoom level it last grouped
     * at and skips a call at the same level, so grouping early on half-resolved addresses would
     * make the first full grouping return without doing anything.
     */
    private boolean initialZoomPending = true;
    /**
     * Set when the selected vehicle has no coordinates and startLocation was called.
     * LocationReceiver recentres on the first fix that arrives while it is set, then clears it.
     */
    private boolean locatePending = false;
    protected BaiduMap baiduMap;

    protected LocationClient locationClient;

    /**
     * Presenter that loadVehicleFromIntent asks to load all records and showRecords asks to
     * reverse-geocode them; it is detached in onDestroy.
     */
    private GpsPresenter markerDrawer;
    /**
     * Drawer list adapter. It holds either every record or the records of one tapped group.
     */
    private VehiclePlateAdapter vehicleAdapter;

    /**
     * Alarm types that choose the speed threshold in showRecordDetail: type 1 turns red at 5, type
     * 2 at 8, and any other type at 10.
     */
    private static final Integer ALARM_TYPE_ONE = 1;
    private static final Integer ALARM_TYPE_TWO = 2;
    private static final Double ZERO_SPEED = 0d;
    private static final Double SPEED_LIMIT_LOW = 5d;
    private static final Double SPEED_LIMIT_MID = 8d;
    private static final Double SPEED_LIMIT_HIGH = 10d;
    /**
     * True when the activity was opened with a vehicleRecord extra. In that case the back_menu
     * control finishes the activity instead of toggling the vehicle drawer.
     */
    private boolean hasVehicleFromIntent;

    /**
     * Reverse-geocoding result per record. It is handed to the presenter with each record in
     * showRecords, and clusterMarkers reads it, skipping entries whose value is null.
     */
    protected HashMap<VehicleCurrentRecord, ReverseGeoCodeResult> recordAddresses;

    /**
     * Regroups the markers after every finished pan or zoom, once the first grouping has been
     * done.
     */
    private BaiduMap.OnMapStatusChangeListener mapStatusListener =
            new BaiduMap.OnMapStatusChangeListener() {
                @Override
                public void onMapStatusChangeStart(MapStatus status) {

                }

                @Override
                public void onMapStatusChangeStart(MapStatus status, int reason) {

                }

                @Override
                public void onMapStatusChange(MapStatus status) {
                }

                @Override
                public void onMapStatusChangeFinish(MapStatus status) {
                    float zoom = baiduMap.getMapStatus().zoom;
                    // Centre of the map after the last finished change.
                    lastLatLng = status.target;
                    Log.e("ptCenterFinish", zoom + "---" + lastLatLng.toString());

                    // Skipped while initialZoomPending is set, so the first grouping is left to
                    // onAddressesResolved. clusterMarkers itself returns early when the zoom level
                    // is unchanged, so a pan at the same zoom redraws nothing.
                    if (!initialZoomPending) {
                        clusterMarkers(zoom);
                    }
                }
            };

    private LatLng lastLatLng;

    /**
     * Choosing a plate in the drawer list selects that vehicle the same way a single-vehicle
     * marker click does, then closes the drawer.
     */
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        AdapterView<?> parent, View view, int position, long id) {
                    selectedRecord =
                            (VehicleCurrentRecord) vehicleAdapter.getItem(position);
                    if (selectedRecord != null) {
                        mBottomOperateContainer.setVisibility(View.VISIBLE);
                        if (selectedRecord.getLatitude() != null
                                && selectedRecord.getLongitude() != null) {
                            // Zoom 18 gives level (18 - 3) / 3 = 5, where grouping falls back to
                            // plate numbers, so once the change finishes each plate has its own
                            // marker.
                            baiduMap.setMapStatus(
                                    MapStatusUpdateFactory.newLatLngZoom(
                                            new LatLng(
                                                    selectedRecord.getLatitude(),
                                                    selectedRecord.getLongitude()),
                                            18));
                        } else {
                            // Without coordinates, the map centres on the device's own position
                            // instead: the first fix after startLocation moves the map there at
                            // zoom 16.
                            locatePending = true;
                            ToastManager.getInstance()
                                    .showShort(
                                            getApplicationContext(),
                                            selectedRecord.getPlateNumber()
                                                    + getString(R.string.vehicle_location_failed_and_open_GPS));
                            startLocation();
                            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                        }
                        // Redraws the existing grouping so the chosen plate's label is
                        // highlighted. refreshMarkers does nothing if the zoom level now differs
                        // from the one last grouped at, which leaves the redraw to the map-status
                        // listener.
                        refreshMarkers(baiduMap.getMapStatus().zoom);
                        showRecordDetail(selectedRecord);
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                }
            };

    /**
     * Must run before loadVehicleFromIntent, which uses markerDrawer, baiduMap and the panel views
     * prepared here.
     */
    private void initViews() {
        mTitleTV.setText(R.string.vehicle_location_status);
        bmapView.setVisibility(View.VISIBLE);

        mBackContainer.setVisibility(View.VISIBLE);
        mTopOperateContainer.setVisibility(View.VISIBLE);
        mTopOperateContainer.setOnClickListener(this);
        mTopOperateTV.setBackgroundResource(R.drawable.logo);
        mLoadingContainer.setVisibility(View.VISIBLE);
        markerDrawer = new GpsPresenter(this, this);
        recordAddresses = new HashMap<>();
        // The static map is replaced on each creation rather than kept from an earlier instance.
        vehicleRecordsByAddress = new HashMap<>();
        vehicleAdapter = new VehiclePlateAdapter(this);
        mListview.setOnItemClickListener(itemClickListener);
        mListview.setAdapter(vehicleAdapter);

        // The map is fetched and configured only once: rotation is off, zoom gestures and the
        // compass are on, and marker taps and status changes come back to this activity.
        if (baiduMap == null) {
            baiduMap = bmapView.getMap();
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setZoomGesturesEnabled(true);
            baiduMap.getUiSettings().setCompassEnabled(true);
            baiduMap.setOnMarkerClickListener(this);
            baiduMap.setMyLocationEnabled(true);
            baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        }

        setupBottomContainer();
    }

    /**
     * Tapping the detail panel slides it down by its own height, hides it, and turns the selected
     * marker back into an unselected label.
     */
    private void setupBottomContainer() {
        mBottomOperateContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves on the Y axis from its own position (0) to one full own height
                        // (1.0) down; X stays at 0.
                        TranslateAnimation animation =
                                new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF,
                                        0f,
                                        Animation.RELATIVE_TO_SELF,
                                        0f,
                                        Animation.RELATIVE_TO_SELF,
                                        0f,
                                        Animation.RELATIVE_TO_SELF,
                                        1.0f);
                        mBottomOperateContainer.startAnimation(animation);
                        animation.setDuration(400);
                        mBottomOperateContainer.setVisibility(View.GONE);
                        if (selectedMarker != null) {
                            // Uses the selected record's plate with state 0 (unselected).
                            // selectedMarker itself stays set, so the next selection resets it
                            // again.
                            selectedMarker.setIcon(
                                    BitmapDescriptorFactory.fromView(
                                            createLabelView(selectedRecord.getPlateNumber(), 0)));
                        }
                    }
                });
    }

    @Override
    public void onAddressesResolved() {
        // The first grouping, at the current zoom, now that every address is in. Clears the flag
        // after this call, so the next finished map-status change regroups as well.
        clusterMarkers(baiduMap.getMapStatus().zoom);
        initialZoomPending = false;
    }

    /**
     * Back first closes the detail panel and the drawer; it leaves the activity only when neither
     * is showing.
     */
    @Override
    public void onBackPressed() {
        if (mBottomOperateContainer.getVisibility() == View.VISIBLE
                || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mBottomOperateContainer.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // back_container behaves like the system back key, while back_menu toggles the drawer that
        // lists every loaded vehicle.
        switch (v.getId()) {
            case R.id.back_container:
                if (mBottomOperateContainer.getVisibility() == View.VISIBLE
                        || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mBottomOperateContainer.setVisibility(View.GONE);
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);

                } else {
                    finish();
                }
                break;
            case R.id.back_menu:
                // When the activity was opened for one vehicle from the intent, this control
                // leaves the activity instead of listing all vehicles.
                if (hasVehicleFromIntent) {
                    finish();
                    return;
                }
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    // Refills the list with every record, since a multi-vehicle marker may have
                    // left it showing only that group.
                    vehicleAdapter.updateItems(records);
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                // The panel is hidden whether the drawer opens or closes.
                mBottomOperateContainer.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Order matters: the views and map must exist before loadVehicleFromIntent, which starts
     * loading records and may move the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_map);
        ButterKnife.bind(this);

        initViews();
        getPermission();
        loadVehicleFromIntent();
    }

    /**
     * Detaches the presenter and stops location updates, then destroys the MapView and nulls it so
     * that a late location fix is ignored.
     */
    @Override
    public void onDestroy() {
        if (markerDrawer != null) markerDrawer.detach();
        if (locationClient != null) locationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        bmapView.onDestroy();
        bmapView = null;
        super.onDestroy();
    }

    /**
     * Always returns true.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers without a title, or whose title names no current group, are ignored.
        if (TextUtils.isEmpty(marker.getTitle())) {
            return true;
        }
        ArrayList<VehicleCurrentRecord> markerRecord =
                vehicleRecordsByAddress.get(marker.getTitle());
        if (markerRecord == null) {
            return true;
        }

        // Resets the previously selected marker to an unselected label before choosing again. It
        // takes the plate from selectedRecord, which still holds the earlier selection at this
        // point.
        if (selectedMarker != null) {
            selectedMarker.setIcon(
                    BitmapDescriptorFactory.fromView(
                            createLabelView(selectedRecord.getPlateNumber(), 0)));
            LogUtils.logInfo(
                    "GPSActivity", "onMarkerClik-lastMarker-title=" + selectedMarker.getTitle());
        }

        int size = markerRecord.size();
        // One vehicle: select it, centre on it at zoom 18 (or on the device position if it has no
        // coordinates), and highlight this marker with state 1.
        if (size == 1) {
            mBottomOperateContainer.setVisibility(View.VISIBLE);
            selectedRecord = markerRecord.get(0);
            selectedMarker = marker;
            showRecordDetail(selectedRecord);

            if (selectedRecord.getLatitude() != null && selectedRecord.getLongitude() != null) {
                baiduMap.setMapStatus(
                        MapStatusUpdateFactory.newLatLngZoom(
                                new LatLng(selectedRecord.getLatitude(), selectedRecord.getLongitude()), 18));
            } else {
                locatePending = true;
                ToastManager.getInstance()
                        .showShort(
                                this,
                                selectedRecord.getPlateNumber()
                                        + getString(R.string.vehicle_location_failed_and_open_GPS));
                startLocation();
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
            }
            marker.setIcon(
                    BitmapDescriptorFactory.fromView(
                            createLabelView(selectedRecord.getPlateNumber(), 1)));

        } else if (size > 1) {
            // Several vehicles: list them in the drawer instead of choosing one. A second tap
            // while the drawer is open just closes it.
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                vehicleAdapter.updateItems(markerRecord);
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
            mBottomOperateContainer.setVisibility(View.GONE);
            // No single marker is selected while a group is listed, so the next click has nothing
            // to reset.
            selectedMarker = null;
        }

        return true;
    }

    /**
     * The MapView lifecycle calls here and below follow the activity's own lifecycle, as the Baidu
     * map SDK expects.
     */
    @Override
    protected void onPause() {
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmapView.onResume();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bmapView.onSaveInstanceState(outState);
    }

    /**
     * Starts loading all records, then checks for a single vehicle passed in the vehicleRecord
     * extra. If there is one, it is shown and centred at zoom 18, or located by GPS. If not, the
     * map zooms out to 4.2, which rounds to 4 and gives level (4 - 3) / 3 = 0, grouping by
     * province.
     */
    public void loadVehicleFromIntent() {
        markerDrawer.loadAllRecords();

        selectedRecord = null;
        if (getIntent() != null) {
            selectedRecord =
                    (VehicleCurrentRecord) getIntent().getSerializableExtra("vehicleRecord");
        }
        if (selectedRecord != null) {
            showRecordDetail(selectedRecord);
            if (selectedRecord.getLatitude() != null && selectedRecord.getLongitude() != null) {
                baiduMap.setMapStatus(
                        MapStatusUpdateFactory.newLatLngZoom(
                                new LatLng(selectedRecord.getLatitude(), selectedRecord.getLongitude()), 18));
            } else {
                ToastManager.getInstance()
                        .showShort(
                                this,
                                selectedRecord.getPlateNumber()
                                        + getString(R.string.vehicle_location_failed_and_open_GPS));
                locatePending = true;
                startLocation();
            }
            mBottomOperateContainer.setVisibility(View.VISIBLE);
            hasVehicleFromIntent = true;
        } else {
            hasVehicleFromIntent = false;
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(4.2f));
        }
    }

    /**
     * Each call replaces the location client: the old one is stopped and a new one with a fresh
     * listener is started.
     */
    protected void startLocation() {
        if (locationClient != null) locationClient.stop();
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // Requests bd09ll coordinates with the address and GPS enabled, and a fix every 1000 ms.
        // The client keeps running until the next call or onDestroy.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        LocationReceiver locationReceiver = new LocationReceiver();
        locationClient.registerLocationListener(locationReceiver);
        locationClient.start();
        baiduMap.setMyLocationEnabled(true);
    }

    /**
     * Hides the loading overlay and shows the presenter's message as a toast.
     */
    @Override
    public void onLoadFailed(String message) {
        mLoadingContainer.setVisibility(View.GONE);
        ToastManager.getInstance().showShort(this, message);
    }

    /**
     * Zoom level last grouped at, or -1 before the first grouping. Any zoom that rounds to 1 or
     * more gives level 0 or above, so the first clusterMarkers call never matches it.
     */
    int currentZoomLevel = -1;

    /**
     * Receives the periodic fixes from startLocation's client but acts only on the first one after
     * a location request.
     */
    class LocationReceiver extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // bmapView is null after onDestroy, so fixes that arrive then are dropped.
            if (bdLocation == null || bmapView == null) return;
            bdLocation.getLocType();
            // Clearing the flag first means the later fixes, arriving every second, leave the map
            // where the user put it.
            if (locatePending) {
                locatePending = false;
                moveToLocation(baiduMap, bdLocation, true);
            }
        }
    }

    /**
     * Redraws markers from the current grouping without regrouping, so a change of selection shows
     * up in the labels. It uses the same level formula as clusterMarkers (zoom 16 gives (16 - 3) /
     * 3 = 4) and never redraws at level 0.
     */
    public void refreshMarkers(float zoom) {
        int zoomLevel = (Math.round(zoom) - 3) / 3;
        // Only redraws when the zoom level has not changed since the last clustering
        if (currentZoomLevel != zoomLevel || zoomLevel == 0) {
            return;
        }
        // Nothing to draw before the first grouping.
        if (addressCounts == null) {
            return;
        }

        // Removes every overlay, including the previously selected marker, before drawing the
        // groups again.
        baiduMap.clear();
        MarkerOptions selectedMarkerOptions = null;

        for (String address : addressCounts.keySet()) {
            int count = addressCounts.get(address);
            LatLng latLng;
            VehicleCurrentRecord record;

            MarkerOptions markerOpts;

            if (vehicleRecordsByAddress.get(address) == null) {
                continue;
            }

            ArrayList<VehicleCurrentRecord> markerRecord = vehicleRecordsByAddress.get(address);
            // Each group is placed at its first record's coordinates. showRecords sends only
            // records with both coordinates to be geocoded.
            record = markerRecord.get(0);
            latLng = new LatLng(record.getLatitude(), record.getLongitude());
            markerOpts = new MarkerOptions();
            markerOpts.position(latLng);
            markerOpts.title(address);
            // A group counts as selected when its first record's plate equals the selected plate;
            // empty plates never match.
            boolean selected = false;
            if (selectedRecord != null) {
                String selectedPlate = selectedRecord.getPlateNumber();
                String recordPlate = record.getPlateNumber();
                if (!TextUtils.isEmpty(selectedPlate) && !TextUtils.isEmpty(recordPlate)) {
                    selected = selectedPlate.equals(recordPlate);
                }
            }
            // A lone vehicle is drawn as its plate label (state 1 when selected, 0 otherwise); a
            // larger group is drawn as a view built from its count.
            if (count == 1) {
                markerOpts.icon(
                        BitmapDescriptorFactory.fromView(
                                createLabelView(record.getPlateNumber(), selected ? 1 : 0)));
            } else {
                markerOpts.icon(BitmapDescriptorFactory.fromView(createCountView(count)));
            }

            markerOpts.flat(true);
            // The selected marker is held back and added after the loop, so its Marker object can
            // be kept in selectedMarker.
            if (selected) {
                selectedMarkerOptions = markerOpts;
            } else {
                baiduMap.addOverlay(markerOpts);
            }
        }
        if (selectedMarkerOptions != null) {
            selectedMarker = (Marker) baiduMap.addOverlay(selectedMarkerOptions);
        }
    }

    /**
     * Fills the detail panel's location text from the address of the given point, using a new
     * GeoCoder for each request.
     */
    private void reverseGeocode(LatLng latLng) {
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(
                new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        if (geoCodeResult != null) {
                            final SearchResult.ERRORNO location = geoCodeResult.error;
                            SearchResult.ERRORNO locationsStatus = SearchResult.ERRORNO.NO_ERROR;
                        }
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        // On a failed lookup the text is left as it was; the GeoCoder is destroyed
                        // after the reply either way.
                        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error
                                == SearchResult.ERRORNO.NO_ERROR) {
                            setTextIfNotEmpty(mLocationTV, reverseGeoCodeResult.getAddress());
                        }
                        geoCoder.destroy();
                    }
                });
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    /**
     * Called with the loaded records. It keeps them in records for the drawer and hands every
     * record that has both coordinates to the presenter for reverse geocoding into
     * recordAddresses. The number sent goes to setExpectedCount: for example, 10 records of which
     * 2 lack a latitude give 8. Records without coordinates stay in the drawer but get no marker.
     */
    @Override
    public void showRecords(ArrayList<?> recordList) {
        if (recordList == null) return;
        try {
            // Unchecked cast: the list is taken to hold VehicleCurrentRecord items. Any failure in
            // the loop is logged with a crash report, and the loading overlay then stays up.
            records = (ArrayList<VehicleCurrentRecord>) recordList;
            int expectedCount = 0;
            for (VehicleCurrentRecord record : records) {
                if (record != null
                        && record.getLongitude() != null
                        && record.getLatitude() != null) {
                    expectedCount++;
                    markerDrawer.reverseGeocode(record, recordAddresses, this);
                }
            }

            markerDrawer.setExpectedCount(expectedCount);
            mLoadingContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(
                    "GPSActivity",
                    "addMarker-error-" + CrashHandler.getInstance().buildReport(e));
        }
    }

    /**
     * Fills the detail panel from one record: type-specific data, battery, speed and direction,
     * status, location and update time. A null record changes nothing.
     */
    private void showRecordDetail(VehicleCurrentRecord record) {
        if (record == null) return;

        String speedText;

        if (record.getType() != null) {
            if (record.getType().equals("1")) {
                forkliftDataContainer.setVisibility(View.VISIBLE);
                truckDataContainer.setVisibility(View.GONE);

            } else if (record.getType().equals("2")) {
                forkliftDataContainer.setVisibility(View.GONE);
                truckDataContainer.setVisibility(View.VISIBLE);
                // Truck values: zero fuel consumption and a null remaining-oil value both show as
                // "0L".
                setTextIfNotEmpty(mileageTV, record.getMileage() + "km");
                setTextIfNotEmpty(
                        fuelConsumptionTV,
                        record.getFuelConsumption() == 0f ? "0L" : record.getFuelConsumption() + "L");
                setTextIfNotEmpty(
                        surplusOilTV,
                        record.getSurplusOil() != null ? record.getSurplusOil() + "L" : "0L");
                setTextIfNotEmpty(speedTV, record.getSpeed() == 0 ? "0km/h" : record.getSpeed() + "km/h");
                setTextIfNotEmpty(oilPressureTV, getString(R.string.nothing));
                oilPressureTV.setTextColor(getResources().getColor(R.color.black_light));
                setTextIfNotEmpty(waterTemperatureTV, getString(R.string.nothing));
                waterTemperatureTV.setTextColor(getResources().getColor(R.color.black_light));
                setTextIfNotEmpty(
                        truckRotatingSpeedTV, record.getRpm() == 0 ? "0km/h" : record.getRpm() + "km/h");
            }
        }

        setTextIfNotEmpty(mVehicleNumTV, record.getPlateNumber());
        setTextIfNotEmpty(mVehicleBrandTV, record.getBrand());
        setTextIfNotEmpty(mVehicleTypeTV, record.getModel());
        setTextIfNotEmpty(mVoltageTV, record.getVoltage() + "V");
        setTextIfNotEmpty(mChargeTimeTV, record.getChargeTimes() + getString(R.string.number));
        setTextIfNotEmpty(
                mOverChargeTimeTV, record.getOverChargeTimes() + getString(R.string.number));
        setTextIfNotEmpty(
                mOverDischargeTimeTV, record.getOverDischargeTimes() + getString(R.string.number));
        setTextIfNotEmpty(mTemperatureTV, record.getTemperature() + "℃");
        setTextIfNotEmpty(mBatteryTV, record.getBattery() + "%");

        // Battery colour: 0 is grey, 1 to 20 is red, and anything else is black. For example, 15
        // gives red and 21 gives black.
        if (record.getBattery() == 0) {
            mBatteryTV.setTextColor(getResources().getColor(R.color.gray_color));
        } else if (record.getBattery() >= 0 && record.getBattery() <= 20) {
            mBatteryTV.setTextColor(getResources().getColor(R.color.red_color));
        } else {
            mBatteryTV.setTextColor(getResources().getColor(R.color.black_light));
        }

        // The sign of rpm gives the direction and its magnitude the shown value. For example, 0
        // shows "0.0" and parking, -12.5 shows "12.5km/h" and reverse, and 80 shows "80.0" with no
        // unit, since only magnitudes under 50 get "km/h".
        float rpm = record.getRpm();
        if (rpm == 0) {
            speedText = rpm + "";
            setTextIfNotEmpty(mWorkingStatue, getString(R.string.status_parking));
        } else {
            speedText =
                    Math.abs(rpm) < 50 ? (rpm > 0 ? rpm : Math.abs(rpm)) + "km/h" :
                            (rpm > 0 ? rpm : Math.abs(rpm)) + "" +
                                    "";
            if (rpm > 0) {
                setTextIfNotEmpty(mWorkingStatue, getString(R.string.status_forward));
            } else {
                setTextIfNotEmpty(mWorkingStatue, getString(R.string.status_reverse));
            }

        }
        setTextIfNotEmpty(mSpeedTV, speedText);
        // Speed colour compares the signed rpm with the alarm type's limit, so a negative value
        // never reaches it. With alarm 2, 9 turns red while -9 stays black; 0 is grey.
        if (record.getRpm() != ZERO_SPEED.doubleValue()) {
            if (record.getAlarm() == ALARM_TYPE_ONE.intValue()) {
                if (record.getRpm() >= SPEED_LIMIT_LOW.doubleValue()) {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.red_color));
                } else {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.black_light));
                }
            } else if (record.getAlarm() == ALARM_TYPE_TWO.intValue()) {
                if (record.getRpm() >= SPEED_LIMIT_MID.doubleValue()) {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.red_color));
                } else {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.black_light));
                }
            } else {
                if (record.getRpm() >= SPEED_LIMIT_HIGH.doubleValue()) {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.red_color));
                } else {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.black_light));
                }
            }
        } else {
            mSpeedTV.setTextColor(getResources().getColor(R.color.gray_color));
        }
        setTextIfNotEmpty(
                mCurrentHourTV, TimeFormatter.formatDurationChinese(record.getCurrentHour()));

        setTextIfNotEmpty(mTotalTimeTV, TimeFormatter.formatDurationChinese(record.getTotalTime()));

        // Running status sets the status text (its wording depends on type "1" or "2"), the state
        // icon and the panel background: 1 online/blue, 2 offline/grey, 3 alarm/red, 4 lease/green
        // for any type. Any other value is treated as 1. For types other than "1" or "2", every
        // case but 4 leaves the status text as it was.
        switch (record.getRunningStatus()) {
            case 1:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.ready));
                } else if ("2".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.come));
                }
                vehicleStateIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.forklift_icon_online));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.blue_rounded_bg));
                break;
            case 2:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.offline));
                } else if ("2".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.leave));
                }
                vehicleStateIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.forklift_icon_offline));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.gray_rounded_bg));
                break;
            case 3:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.warning));
                } else if ("2".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.alarm));
                }
                vehicleStateIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.forklift_icon_alarm));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.red_rounded_bg));
                break;
            case 4:
                setTextIfNotEmpty(mStatusTV, getString(R.string.rent));
                vehicleStateIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.forklift_icon_lease));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.green_rounded_bg));
                break;
            default:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.ready));
                } else if ("2".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.come));
                }
                vehicleStateIcon.setImageDrawable(
                        getResources().getDrawable(R.drawable.forklift_icon_online));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.blue_rounded_bg));
                break;
        }
        // The address arrives later from reverseGeocode. A record without coordinates only logs a
        // message and keeps the previous location text.
        setTextIfNotEmpty(mLocationTypeTV, getString(record.getLocationTypeResource()));
        if (!(record.getLongitude() == null || record.getLatitude() == null)) {
            reverseGeocode(new LatLng(record.getLatitude(), record.getLongitude()));
        } else {
            LogUtils.logInfo("GPSActivity", getString(R.string.vehicle_location_failed_and_open_GPS));
        }
        setTextIfNotEmpty(mUpdateTimeTV, TimeFormatter.formatDateTime(record.getActiveTime()));
    }

    /**
     * Regroups every geocoded record by an address part picked from the zoom, then redraws one
     * marker per group and refreshes the drawer. The level is (round(zoom) - 3) / 3 with integer
     * division: zoom 6 gives 1 (city), 9 gives 2 (district), 12 gives 3 (street), 16 gives 4
     * (street number), and 18 gives 5, where no address part is used.
     */
    protected void clusterMarkers(float zoom) {
        int zoomLevel = (Math.round(zoom) - 3) / 3;
        // A change that stays within the same level keeps the current grouping and markers.
        if (currentZoomLevel == zoomLevel) {
            return;
        }
        // Both maps are rebuilt from scratch, so their keys match and each count equals its list's
        // size.
        addressCounts = new HashMap<>();
        vehicleRecordsByAddress.clear();
        currentZoomLevel = zoomLevel;
        String currentAddress;

        Iterator<Map.Entry<VehicleCurrentRecord, ReverseGeoCodeResult>> iterator =
                recordAddresses.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<VehicleCurrentRecord, ReverseGeoCodeResult> entry = iterator.next();
            ReverseGeoCodeResult reverseGeoCodeResult = entry.getValue();
            VehicleCurrentRecord currentRecord = entry.getKey();

            // Records still waiting for their address are left off the map.
            if (reverseGeoCodeResult == null) continue;

            // Group by an address part that gets finer as the zoom level grows
            switch (zoomLevel) {
                case 4:
                    currentAddress = reverseGeoCodeResult.getAddressDetail().streetNumber;
                    break;
                case 3:
                    currentAddress = reverseGeoCodeResult.getAddressDetail().street;
                    break;
                case 2:
                    currentAddress = reverseGeoCodeResult.getAddressDetail().district;
                    break;
                case 1:
                    currentAddress = reverseGeoCodeResult.getAddressDetail().city;
                    break;
                case 0:
                    currentAddress = reverseGeoCodeResult.getAddressDetail().province;
                    break;
                default:
                    currentAddress = null;
                    break;
            }
            // With no address part (level 5 and above, or an empty field), the plate number
            // becomes the key, so each plate gets its own group. For example, at zoom 18 every
            // plate is drawn as its own label.
            if (TextUtils.isEmpty(currentAddress)) {
                currentAddress = currentRecord.getPlateNumber();
            }

            if (addressCounts.containsKey(currentAddress)) {
                int count = addressCounts.get(currentAddress).intValue();
                count++;
                addressCounts.remove(currentAddress);
                addressCounts.put(currentAddress, count);
            } else {
                addressCounts.put(currentAddress, 1);
            }

            // This local list hides the records field only inside the loop; after the loop,
            // records again means the full list from showRecords.
            ArrayList<VehicleCurrentRecord> records = vehicleRecordsByAddress.get(currentAddress);
            if (records == null) {
                records = new ArrayList<>();
            }
            records.add(currentRecord);
            vehicleRecordsByAddress.put(currentAddress, records);
        }

        // From here the drawing matches refreshMarkers, but over the new grouping.
        baiduMap.clear();
        MarkerOptions selectedMarkerOptions = null;

        for (String address : addressCounts.keySet()) {
            int count = addressCounts.get(address);
            LatLng latLng;
            VehicleCurrentRecord record;

            MarkerOptions markerOpts;

            if (vehicleRecordsByAddress.get(address) == null) {
                continue;
            }

            ArrayList<VehicleCurrentRecord> markerRecord = vehicleRecordsByAddress.get(address);
            record = markerRecord.get(0);
            latLng = new LatLng(record.getLatitude(), record.getLongitude());
            markerOpts = new MarkerOptions();
            markerOpts.position(latLng);
            markerOpts.title(address);
            boolean selected = false;
            if (selectedRecord != null) {
                String selectedPlate = selectedRecord.getPlateNumber();
                String recordPlate = record.getPlateNumber();
                if (!TextUtils.isEmpty(selectedPlate) && !TextUtils.isEmpty(recordPlate)) {
                    selected = selectedPlate.equals(recordPlate);
                }
            }
            if (count == 1) {
                markerOpts.icon(
                        BitmapDescriptorFactory.fromView(
                                createLabelView(
                                        record.getPlateNumber(), selected ? 1 : 0)));
            } else {
                markerOpts.icon(BitmapDescriptorFactory.fromView(createCountView(count)));
            }

            markerOpts.flat(true);
            if (selected) {
                selectedMarkerOptions = markerOpts;
            } else {
                baiduMap.addOverlay(markerOpts);
            }
        }
        if (selectedMarkerOptions != null) {
            selectedMarker = (Marker) baiduMap.addOverlay(selectedMarkerOptions);
        }
        // Refills the drawer with every loaded record and hides the loading overlay, which covers
        // the first grouping after a load.
        vehicleAdapter.updateItems(records);
        mLoadingContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the fix as the map's my-location point. When animate is true, it also animates the
     * camera there at zoom 16, which is level (16 - 3) / 3 = 4 and groups by street number.
     */
    public void moveToLocation(
            BaiduMap baiduMap, BDLocation bdLocation, Boolean animate) {
        MyLocationData myLocationData =
                new MyLocationData.Builder()
                        .accuracy(bdLocation.getRadius())
                        .direction(bdLocation.getRadius())
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude())
                        .build();
        baiduMap.setMyLocationData(myLocationData);

        if (animate) {
            LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(point).zoom(16);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            baiduMap.animateMapStatus(mapStatusUpdate);
        }
    }
}
