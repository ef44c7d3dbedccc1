/*
 * Shows forklift and truck positions on an AMap map, grouping vehicles by reverse-geocoded address
 * at a detail level picked from the zoom, with a right-hand drawer listing vehicles and a bottom
 * panel describing one selected vehicle. onCreate binds views, and initViews builds the resolver,
 * the caches and the map listeners. loadIntentVehicle then starts loading and focuses any vehicle
 * passed in the intent. Records arrive through showRecords, whose background thread fills
 * addressCache before refreshMarkers forces groupByZoom to rebuild recordsByArea, areaCounts and
 * the markers. Marker, list and panel clicks share selectedRecord and lastMarker to keep one
 * marker highlighted and the panel in step.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.ModelAdapter;
import com.zennolix.forklift.adapter.VehicleListAdapter;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.presenter.AddressResolver;
import com.zennolix.forklift.map.MapActivity;
import com.zennolix.forklift.map.RecordView;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.util.LogUtil;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements RecordView so AddressResolver can hand back records, resolved addresses and load
 * errors. The camera listener drives regrouping on zoom, and the marker listener drives selection.
 */
public class GPSActivity extends MapActivity implements View.OnClickListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, RecordView {

    @BindView(R.id.design_menu_item_text)
    public DrawerLayout mDrawerLayout;
    @BindView(R.id.surplus_oil_tv)
    public TextView mTitleTV;
    @BindView(R.id.takePhotoBtn)
    public TextView mTopOperateTV;
    @BindView(R.id.tag_transition_group)
    public RelativeLayout mTopOperateContainer;
    @BindView(R.id.left)
    public ListView mListview;
    @BindView(R.id.bottom_navigation_bar)
    public LinearLayout mBottomOperateContainer;
    @BindView(R.id.auto)
    public RelativeLayout mBackContainer;
    //车辆信息
    @BindView(R.id.snap)
    public TextView mStatusTV;
    @BindView(R.id.useLogo)
    public ImageView vehicleStateIcon;
    @BindView(R.id.line2)
    public TextView mLocationTV;
    @BindView(R.id.line3)
    public TextView mLocationTypeTV;
    @BindView(R.id.total_num)
    public TextView mUpdateTimeTV;
    //车辆状态
    @BindView(R.id.third_app_warn_text)
    public TextView mTotalTimeTV;
    @BindView(R.id.content_tips)
    public TextView mCurrentHourTV;
    @BindView(R.id.edtTxtV)
    public TextView mWorkingStatue;
    @BindView(R.id.driver_working_query_time)
    public TextView mSpeedTV;
    @BindView(R.id.battery_brand_tv)
    public TextView mBatteryTV;
    @BindView(R.id.edit_query)
    public TextView mTemperatureTV;
    @BindView(R.id.note_icon)
    public TextView mOverDischargeTimeTV;
    @BindView(R.id.never)
    public TextView mOverChargeTimeTV;
    @BindView(R.id.charge_duration)
    public TextView mChargeTimeTV;
    @BindView(R.id.vehicle_operate)
    public TextView mVoltageTV;
    @BindView(R.id.user_company)
    public TextView mVehicleTypeTV;
    @BindView(R.id.truck_surplus_oil)
    public TextView mVehicleBrandTV;
    @BindView(R.id.tv_count)
    public TextView mVehicleNumTV;
    /**
     * Loading overlay, shown in initViews and hidden either at the end of groupByZoom or in
     * onLoadFailed.
     */
    @BindView(R.id.lift_name)
    RelativeLayout mLoadingContainer;

    @BindView(R.id.fit_center)
    public LinearLayout forkliftDataContainer;
    @BindView(R.id.title_container_view)
    public LinearLayout truckDataContainer;

    @BindView(R.id.logo_container)
    public TextView mileageTV;
    @BindView(R.id.fixed_bottom_navigation_icon_container)
    public TextView fuelConsumptionTV;
    @BindView(R.id.start_date_tv)
    public TextView surplusOilTV;
    @BindView(R.id.service_tv)
    public TextView speedTV;
    @BindView(R.id.msgCtntLblTxtV)
    public TextView oilPressureTV;
    @BindView(R.id.vehicle_operate_data_1)
    public TextView waterTemperatureTV;
    @BindView(R.id.title_template)
    public TextView truckRotatingSpeedTV;


    /**
     * Map controller taken from mapView once in initViews; every camera move, marker add and clear
     * in this class goes through it.
     */
    protected AMap aMap2;
    protected MapView mapView;
    /**
     * Reverse-geocoded address per vehicle record, filled off the UI thread in showRecords; only
     * entries with a non-null address take part in grouping.
     */
    protected HashMap<VehicleCurrentRecord, RegeocodeAddress> addressCache;
    private AddressResolver addressResolver;
    private VehicleCurrentRecord selectedRecord = null;
    /**
     * Vehicles per group key (an address part or a plate number) for the current zoom bucket.
     * Marker titles are these keys, which is how onMarkerClick finds a marker's vehicles. The
     * field is static, so all instances share it, and initViews replaces it.
     */
    private static Map<String, ArrayList<VehicleCurrentRecord>> recordsByArea;
    /**
     * Group key to vehicle count, built alongside recordsByArea; a count of 1 draws a plate
     * marker, and more draws a count marker.
     */
    private Map<String, Integer> areaCounts;
    /**
     * Alarm types and matching rpm thresholds for colouring the speed text red in
     * showVehicleDetails: type 1 at 5, type 2 at 8, any other type at 10.
     */
    private static final Integer alarmTypeOne = 1;
    private static final Integer alarmTypeTwo = 2;
    private static final Double zeroRpm = 0.0;
    private static final Double alarmThresholdOne = 5.0;
    private static final Double alarmThresholdTwo = 8.0;
    private static final Double alarmThresholdDefault = 10.0;
    /**
     * True when the screen opened with a vehicle in the intent; the top button then closes the
     * screen instead of toggling the vehicle drawer.
     */
    private boolean hasInitialVehicle;
    /**
     * Marker drawn highlighted for the selection. It is reset to the plain plate icon, using
     * selectedRecord's plate, before another marker is highlighted or when the panel is dismissed.
     */
    private Marker lastMarker;
    private VehicleListAdapter vehicleListAdapter;

    /**
     * Must run after ButterKnife.bind, since it touches bound views, and before loadIntentVehicle,
     * which needs addressResolver and aMap2.
     */
    private void initViews() {
        mTitleTV.setText(R.string.vehicle_info_title);
        mBackContainer.setVisibility(View.VISIBLE);
        mTopOperateContainer.setVisibility(View.VISIBLE);
        mTopOperateContainer.setOnClickListener(this);
        mTopOperateTV.setBackgroundResource(R.drawable.icon_vehicle);
        mLoadingContainer.setVisibility(View.VISIBLE);
        addressResolver = new AddressResolver(this, this);
        addressCache = new HashMap<>();
        // The maps start empty here; onCameraChange ignores camera moves until vehicleRecords also
        // exists.
        recordsByArea = new HashMap<>();
        vehicleListAdapter = new VehicleListAdapter(this);
        mListview.setOnItemClickListener(itemClickListener);
        mListview.setAdapter(vehicleListAdapter);

        // The listeners are only attached when the map is first taken from mapView, so they are
        // not set twice.
        if (aMap2 == null) {
            aMap2 = mapView.getMap();
            // Rotation and tilt gestures are switched off, while the compass stays shown.
            UiSettings uiSettings = aMap2.getUiSettings();
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setTiltGesturesEnabled(false);
            uiSettings.setCompassEnabled(true);
            aMap2.setOnCameraChangeListener(this);
            aMap2.setOnMarkerClickListener(this);

        }
        bindBottomContainerClick();

    }

    private void bindBottomContainerClick() {
        mBottomOperateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the panel down by one of its own heights (Y goes from 0 to 1.0 relative
                // to itself) over 400 ms.
                TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 1.0F);
                mBottomOperateContainer.startAnimation(ta);
                ta.setDuration(400);

                // The panel is hidden at once, and the highlighted marker goes back to the plain
                // plate icon (flag 0).
                mBottomOperateContainer.setVisibility(View.GONE);
                if (lastMarker != null)
                    lastMarker.setIcon(BitmapDescriptorFactory.fromView(
                            createMarkerView(selectedRecord.getPlateNumber(), 0)));
            }
        });
    }

    @Override
    protected void enableMyLocation() {
        // Sets the location style, then turns on the location layer. It is called as the fallback
        // view when a selected vehicle has no coordinates.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        aMap2.setMyLocationStyle(myLocationStyle);
        aMap2.setMyLocationEnabled(true);
    }

    /**
     * Starts loading every record, then looks for a serialized vehicleRecord extra. With
     * coordinates, the camera jumps to zoom 18, which is bucket (18-3)/3 = 5 (building). Without
     * them, a toast names the plate and the map zooms to 16 around the user's location. With no
     * extra, it zooms out to 4.2, which rounds to 4 and gives bucket (4-3)/3 = 0 (province).
     */
    public void loadIntentVehicle() {
        addressResolver.loadAllRecords();
        // Cleared first so a missing extra leaves no earlier selection behind.
        selectedRecord = null;
        if (getIntent() != null) {
            selectedRecord = (VehicleCurrentRecord) getIntent().getSerializableExtra("vehicleRecord");
        }
        if (selectedRecord != null) {
            showVehicleDetails(selectedRecord);
            if (selectedRecord.getLatitude() != null
                    && selectedRecord.getLongitude() != null) {
                aMap2.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                                new LatLng(
                                        selectedRecord.getLatitude(),
                                        selectedRecord.getLongitude()
                                ),
                                18
                        )
                );
            } else {
                ToastUtil.getInstance().show(this, selectedRecord.getPlateNumber() +
                        getString(R.string.vehicle_location_not_found));
                enableMyLocation();
                aMap2.moveCamera(
                        CameraUpdateFactory.zoomTo(16)
                );
            }
            mBottomOperateContainer.setVisibility(View.VISIBLE);
            hasInitialVehicle = true;
        } else {
            hasInitialVehicle = false;
            aMap2.moveCamera(
                    CameraUpdateFactory.zoomTo(4.2f)
            );
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the detail panel and the drawer together; only when neither is
        // showing does it leave the screen.
        if (mBottomOperateContainer.getVisibility() == View.VISIBLE
                || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mBottomOperateContainer.setVisibility(View.GONE);
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Fires on every camera change, but groupByZoom returns early unless the bucket changed.
        // Nothing happens until both the records and the cache exist.
        if (vehicleRecords != null && addressCache != null)
            groupByZoom(cameraPosition.zoom);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tag_transition_group:
                // When opened for one vehicle, the button simply closes the screen.
                if (hasInitialVehicle) {
                    finish();
                } else {
                    if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        // Reloads the full list each time the drawer opens, because a tap on a
                        // multi-vehicle marker leaves only that group in the adapter.
                        vehicleListAdapter.setItems(vehicleRecords);
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                    }
                    mBottomOperateContainer.setVisibility(View.GONE);
                }
                break;
            // The back container follows the same close-first rule as onBackPressed.
            case R.id.auto:
                if (mBottomOperateContainer.getVisibility() == View.VISIBLE
                        || mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mBottomOperateContainer.setVisibility(View.GONE);
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before binding, and the map view must be created
        // before initViews reads its map. loadIntentVehicle needs the resolver and the map that
        // initViews sets up.
        setContentView(R.layout.activity_vehicle_gps);
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);
        initViews();
        getPermission();
        loadIntentVehicle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The null check covers a destroy that happens before initViews created the resolver.
        if (addressResolver != null) {
            addressResolver.detach();
        }
    }

    /**
     * A marker's title is its group key. A tap on a single-vehicle group selects that vehicle,
     * focuses the camera at zoom 18, fills the panel and highlights the marker. A tap on a larger
     * group toggles a drawer listing just that group. Returning true consumes the tap, so the map
     * skips its own marker-click handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!TextUtils.isEmpty(marker.getTitle())) {
            ArrayList<VehicleCurrentRecord> records = recordsByArea.get(marker.getTitle());
            if (records != null) {
                // Un-highlights the previous selection before it changes; selectedRecord still
                // holds the old vehicle at this point, so its plate draws the plain icon.
                if (lastMarker != null) {
                    lastMarker.setIcon(BitmapDescriptorFactory.fromView(
                            createMarkerView(selectedRecord.getPlateNumber(), 0)));
                    LogUtil.logDebug("GPSActivity", "onMarkerClik-lastMarker-title=" + lastMarker.getTitle());
                }
                int count = records.size();
                if (count == 1) {//当前地区的车只有一辆，把底部覆盖层拉开并显示该车辆详情
                    mBottomOperateContainer.setVisibility(View.VISIBLE);
                    selectedRecord = records.get(0);
                    lastMarker = marker;
                    showVehicleDetails(selectedRecord);
                    if (selectedRecord.getLatitude() != null
                            && selectedRecord.getLongitude() != null) {
                        aMap2.moveCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(
                                                selectedRecord.getLatitude(),
                                                selectedRecord.getLongitude()
                                        ),
                                        18
                                )
                        );
                    } else {
                        ToastUtil.getInstance().show(this, selectedRecord.getPlateNumber() +
                                getString(R.string.vehicle_location_not_found));
                        enableMyLocation();
                        aMap2.moveCamera(
                                CameraUpdateFactory.zoomTo(16)
                        );
                    }
                    marker.setIcon(BitmapDescriptorFactory.fromView(createMarkerView(selectedRecord.getPlateNumber(), 1)));
                    LogUtil.logDebug("GPSActivity", "onMarkerClik-current-click-Marker-title=" + marker.getTitle());
                } else if (count > 1) {//当前地区的车有多辆，把右侧覆盖层拉开
                    if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        mDrawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        vehicleListAdapter.setItems(records);
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                    }
                    mBottomOperateContainer.setVisibility(View.GONE);
                    lastMarker = null;
                }
            }
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView needs the activity lifecycle forwarded to it; the same is done in onResume,
        // onSaveInstanceState and onDestroy.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Picking a vehicle in the drawer selects it and shows the panel. It then moves the camera as
     * loadIntentVehicle does, redraws markers to move the highlight, fills the details and closes
     * the drawer.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedRecord = (VehicleCurrentRecord) vehicleListAdapter.getItem(position);
            if (selectedRecord != null) {
                mBottomOperateContainer.setVisibility(View.VISIBLE);
                if (selectedRecord.getLatitude() != null
                        && selectedRecord.getLongitude() != null) {
                    aMap2.moveCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(
                                            selectedRecord.getLatitude(),
                                            selectedRecord.getLongitude()
                                    ),
                                    18
                            )
                    );
                } else {
                    ToastUtil.getInstance().show(getApplicationContext(), selectedRecord.getPlateNumber() +
                            getString(R.string.vehicle_location_not_found));
                    enableMyLocation();
                    aMap2.moveCamera(
                            CameraUpdateFactory.zoomTo(16)
                    );
                }
                // The zoom is read after moveCamera. rebuildMarkers only redraws when that zoom
                // falls in the bucket last grouped and that bucket is not 0; a new bucket is left
                // to groupByZoom, which also highlights the selected plate.
                rebuildMarkers(aMap2.getCameraPosition().zoom);
                showVehicleDetails(selectedRecord);
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            }
        }
    };

    public void refreshMarkers() {
        // Integer.MIN_VALUE never equals a computed bucket, so groupByZoom must regroup with the
        // current cache even when the zoom is unchanged.
        lastZoomLevel = Integer.MIN_VALUE;
        groupByZoom(aMap2.getCameraPosition().zoom);
    }

    @Override
    public void onAddressesResolved() {
        // Newly resolved addresses can change the group keys, so the markers are regrouped.
        refreshMarkers();
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        mLoadingContainer.setVisibility(View.GONE);
        ToastUtil.getInstance().show(this, errorMessage);
    }

    /**
     * Bucket of the most recent grouping, shared by groupByZoom, rebuildMarkers and
     * refreshMarkers.
     */
    int lastZoomLevel = -1;

    // Redraws the markers of the current grouping so the selected vehicle gets highlighted
    public void rebuildMarkers(float zoom) {
        // Uses the same bucket formula as groupByZoom; for example, zoom 17.6 rounds to 18 and
        // gives (18-3)/3 = 5.
        int zoomLevel = (Math.round(zoom) - 3) / 3;
        // Only redraws a grouping already built for this bucket, and never at bucket 0 (province);
        // a different bucket is left to groupByZoom.
        if (lastZoomLevel != zoomLevel || zoomLevel == 0) return;
        // With no grouping yet, there are no markers to redraw.
        if (areaCounts == null) return;
        aMap2.clear();
        MarkerOptions markerForSelectedVehicle = null;
        // The marker loop mirrors groupByZoom: one marker per group, placed at its first vehicle's
        // position.
        for (String area : areaCounts.keySet()) {
            int count = areaCounts.get(area);
            if (recordsByArea.get(area) != null) {
                MarkerOptions option = new MarkerOptions();
                ArrayList<VehicleCurrentRecord> records = recordsByArea.get(area);
                VehicleCurrentRecord record = records.get(0);
                LatLng position = new LatLng(record.getLatitude(), record.getLongitude());
                option.position(position);
                option.title(area);
                boolean moveTop = false;
                if (selectedRecord != null) {
                    String currentPlateNumber = selectedRecord.getPlateNumber();
                    String plateNumber = record.getPlateNumber();
                    if (!TextUtils.isEmpty(currentPlateNumber) && !TextUtils.isEmpty(plateNumber)) {
                        moveTop = currentPlateNumber.equals(plateNumber);
                    }
                }
                if (count == 1)
                    option.icon(BitmapDescriptorFactory.fromView(createMarkerView(record.getPlateNumber(), moveTop ? 1 : 0)));
                else
                    option.icon(BitmapDescriptorFactory.fromView(createCountView(count)));
                option.setFlat(true);
                if (moveTop) {
                    markerForSelectedVehicle = option;
                } else {
                    aMap2.addMarker(option);
                }
            }
        }
        if (markerForSelectedVehicle != null)
            lastMarker = aMap2.addMarker(markerForSelectedVehicle);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showRecords(ArrayList<?> records) {
        // A null list leaves the previous records and markers in place.
        if (records == null) return;
        try {
            // The cast is unchecked, so the list is stored as given; elements are only read as
            // VehicleCurrentRecord inside the loop.
            vehicleRecords = (ArrayList<VehicleCurrentRecord>) records;

            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            for (VehicleCurrentRecord record : vehicleRecords) {
                                // Records without both coordinates get no cache entry and so no
                                // marker.
                                if (record != null && record.getLongitude() != null && record.getLatitude() != null) {
                                    addressResolver.cacheAddress(record, addressCache);
                                }
                            }
                            // Work switches back to the UI thread, since groupByZoom clears the
                            // map, adds markers and updates views.
                            runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshMarkers();
                                        }
                                    }

                            );
                        }
                    }
            ).start();
        } catch (Exception exp) {
            Log.e("GPSActivity", "addMarker-error-" + CrashHandler.getInstance().buildReport(exp));
        }

    }

    /**
     * Fills the bottom panel for one vehicle. Type "1" shows the forklift block, and type "2"
     * shows the truck block with its own figures. The shared identity, battery, speed, status,
     * location and time fields follow. Any other or null type leaves both blocks as they were.
     */
    private void showVehicleDetails(VehicleCurrentRecord currentRecord) {
        if (currentRecord == null) return;
        if (currentRecord.getType() != null) {
            if (currentRecord.getType().equals("1")) {
                forkliftDataContainer.setVisibility(View.VISIBLE);
                truckDataContainer.setVisibility(View.GONE);
            } else if (currentRecord.getType().equals("2")) {
                forkliftDataContainer.setVisibility(View.GONE);
                truckDataContainer.setVisibility(View.VISIBLE);
                setTextIfNotEmpty(mileageTV, currentRecord.getMileage() + "km");
                String fuel_consumption = "";
                // Zero is written as 0L directly rather than through the number's own text; speed
                // and rotation below follow the same pattern.
                if (currentRecord.getFuelConsumption() == 0) {
                    fuel_consumption = "0L";
                } else {
                    fuel_consumption = currentRecord.getFuelConsumption() + "L";
                }
                setTextIfNotEmpty(fuelConsumptionTV, fuel_consumption);
                String surplusOil = "";
                // A missing surplus oil value reads as 0L.
                if (currentRecord.getSurplusOil() != null) {
                    surplusOil = currentRecord.getSurplusOil() + "L";
                } else {
                    surplusOil = "0L";
                }
                setTextIfNotEmpty(surplusOilTV, surplusOil);
                String speed = "";
                if (currentRecord.getSpeed() == 0) {
                    speed = "0km/h";
                } else {
                    speed = currentRecord.getSpeed() + "km/h";
                }
                setTextIfNotEmpty(speedTV, speed);

                // Oil pressure and water temperature always show the no-data string in the default
                // colour.
                setTextIfNotEmpty(oilPressureTV, getString(R.string.vehicle_no_msg));
                oilPressureTV.setTextColor(getResources().getColor(R.color.black_default));

                setTextIfNotEmpty(waterTemperatureTV, getString(R.string.vehicle_no_msg));
                waterTemperatureTV.setTextColor(getResources().getColor(R.color.black_default));


                String rotate_speed = "";
                if (currentRecord.getRpm() == 0) {
                    rotate_speed = "0km/h";
                } else {
                    rotate_speed = currentRecord.getRpm() + "km/h";
                }
                setTextIfNotEmpty(truckRotatingSpeedTV, rotate_speed);
            }
        }

        setTextIfNotEmpty(mVehicleNumTV, currentRecord.getPlateNumber());
        setTextIfNotEmpty(mVehicleBrandTV, currentRecord.getBrand());
        setTextIfNotEmpty(mVehicleTypeTV, currentRecord.getModel());
        setTextIfNotEmpty(mVoltageTV, currentRecord.getVoltage() + "V");
        //叉车数据
        setTextIfNotEmpty(mChargeTimeTV, currentRecord.getChargeTimes() + getString(R.string.vehicle_time));
        setTextIfNotEmpty(mOverChargeTimeTV, currentRecord.getOverChargeTimes() + getString(R.string.vehicle_time));
        setTextIfNotEmpty(mOverDischargeTimeTV, currentRecord.getOverDischargeTimes() + getString(R.string.vehicle_time));
        setTextIfNotEmpty(mTemperatureTV, currentRecord.getTemperature() + "℃");
        setTextIfNotEmpty(mBatteryTV, currentRecord.getBattery() + "%");
        // Battery colour: 0 uses the charge-state colour, 1 to 20 is red (for example 15), and
        // anything else gets the default colour.
        if (currentRecord.getBattery() == 0) {
            mBatteryTV.setTextColor(getResources().getColor(R.color.charge_state));
        } else if (currentRecord.getBattery() >= 0 && currentRecord.getBattery() <= 20) {
            mBatteryTV.setTextColor(getResources().getColor(R.color.red));
        } else {
            mBatteryTV.setTextColor(getResources().getColor(R.color.black_default));
        }

        String speed = "";
        // rpm sets both the speed text and the working status. Zero prints as 0.0 with the stop
        // status. A magnitude under 50 gets a km/h suffix, while larger ones print bare, and
        // negatives show their absolute value. For example, -12.5 gives 12.5km/h with
        // working_backing, and 60 gives 60.0 with working_string.
        float rpm = currentRecord.getRpm();
        if (rpm == 0) {
            speed = rpm + "";
            setTextIfNotEmpty(mWorkingStatue, getString(R.string.working_stop));
        } else if (Math.abs(rpm) < 50) {
            if (rpm > 0) {
                speed = rpm + "km/h";
            } else {
                speed = Math.abs(rpm) + "km/h";
            }
        } else {
            if (rpm > 0) {
                speed = rpm + "";
            } else {
                speed = Math.abs(rpm) + "";
            }
        }
        if (rpm > 0) {
            setTextIfNotEmpty(mWorkingStatue, getString(R.string.working_string));
        } else if (rpm != 0) {
            setTextIfNotEmpty(mWorkingStatue, getString(R.string.working_backing));
        }
        setTextIfNotEmpty(mSpeedTV, speed);
        // Speed colour: zero rpm uses the charge-state colour. Otherwise the text turns red once
        // rpm reaches the alarm type's threshold and stays default below it; for example, alarm 2
        // with rpm 9 is red, and with rpm 6 it is not.
        if (currentRecord.getRpm() != zeroRpm) {
            if (currentRecord.getAlarm() == alarmTypeOne) {
                if (currentRecord.getRpm() >= alarmThresholdOne) {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.red));
                } else {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.black_default));
                }
            } else if (currentRecord.getAlarm() == alarmTypeTwo) {
                if (currentRecord.getRpm() >= alarmThresholdTwo) {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.red));
                } else {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.black_default));
                }
            } else {
                if (currentRecord.getRpm() >= alarmThresholdDefault) {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.red));
                } else {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.black_default));
                }
            }
        } else {
            mSpeedTV.setTextColor(getResources().getColor(R.color.charge_state));
        }
        //车辆状态
        setTextIfNotEmpty(mCurrentHourTV, TimeFormatter.formatDurationChinese(currentRecord.getCurrentHour()));
        setTextIfNotEmpty(mTotalTimeTV, TimeFormatter.formatDurationChinese(currentRecord.getTotalTime()));
        // Statuses 1 to 3 pick a type-specific label, icon and panel background; 4 (offline)
        // shares one label, and any other value is drawn like 1. A type other than 1 or 2 keeps
        // the previous label text but still changes the icon and background.
        switch (currentRecord.getRunningStatus()) {
            case 1://行驶
                if ("1".equals(currentRecord.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.vehicle_status_running));
                } else if ("2".equals(currentRecord.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.vehicle_truck_status_running));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.gps_running));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.gps_bottom_back_running));
                break;
            case 2://工作
                if ("1".equals(currentRecord.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.vehicle_status_working));
                } else if ("2".equals(currentRecord.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.vehicle_truck_status_working));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.gps_working));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.gps_bottom_back_working));
                break;
            case 3://充电
                if ("1".equals(currentRecord.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.vehicle_status_charge));
                } else if ("2".equals(currentRecord.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.vehicle_truck_status_charge));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.gps_charging));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.gps_bottom_back_charing));
                break;
            case 4://离线
                setTextIfNotEmpty(mStatusTV, getString(R.string.vehicle_status_offline));
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.gps_offline));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.gps_bottom_back_offline));
                break;
            default:
                if ("1".equals(currentRecord.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.vehicle_status_running));
                } else if ("2".equals(currentRecord.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.vehicle_truck_status_running));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.gps_running));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.gps_bottom_back_running));
                break;
        }
        setTextIfNotEmpty(mLocationTypeTV, getString(currentRecord.getLocationTypeResource()));
        // The address arrives later through the callback; without coordinates, mLocationTV keeps
        // the text it already had.
        if (currentRecord.getLongitude() != null && currentRecord.getLatitude() != null) {
            addressResolver.resolveAddress(currentRecord.getLongitude(), currentRecord.getLatitude(), new ModelAdapter.StringCallback() {
                @Override
                public void onStringResult(String address) {
                    setTextIfNotEmpty(mLocationTV, address);
                }
            });
        }
        setTextIfNotEmpty(mUpdateTimeTV, TimeFormatter.formatDateTime(currentRecord.getActiveTime()));
    }

    /**
     * Rebuilds the groups and all markers from addressCache for the zoom's bucket. It then
     * refreshes the drawer list with every record and hides the loading overlay.
     */
    protected void groupByZoom(float zoom) {
        // Zoom bucket: 0 province, 1 city, 2 district, 3 street, 4 street number, 5 building;
        // vehicles without that address part are grouped by plate number
        int zoomLevel = (Math.round(zoom) - 3) / 3;
        // Regrouping happens only when the bucket changes, or when refreshMarkers forces it so
        // that newly cached addresses show up.
        if (lastZoomLevel == zoomLevel) {
            return;
        }
        // State is rebuilt from scratch, and lastZoomLevel is recorded before the loop so later
        // camera changes within the same bucket return early.
        areaCounts = new HashMap<>();
        recordsByArea.clear();
        lastZoomLevel = zoomLevel;
        for (Map.Entry<VehicleCurrentRecord, RegeocodeAddress> curr : addressCache.entrySet()) {
            String element = null;
            RegeocodeAddress address = curr.getValue();
            VehicleCurrentRecord record = curr.getKey();
            // Records whose address has not resolved are skipped, so they get no marker yet.
            if (address == null) continue;
            switch (zoomLevel) {
                case 0:
                    element = address.getProvince();
                    break;
                case 1:
                    element = address.getCity();
                    break;
                case 2:
                    element = address.getDistrict();
                    break;
                case 3:
                    element = address.getStreetNumber().getStreet();
                    break;
                case 4:
                    element = address.getStreetNumber().getNumber();
                    break;
                case 5:
                    element = address.getBuilding();
                    break;
            }
            // An empty address part falls back to the plate, giving that vehicle its own group.
            // For example, at bucket 1, three vehicles in one city are keyed by that city with
            // count 3, while a vehicle with no city is keyed by its plate.
            if (TextUtils.isEmpty(element)) element = record.getPlateNumber();
            // An existing key is read, incremented and stored again; a new key starts at 1.
            if (areaCounts.containsKey(element)) {
                int count = areaCounts.get(element);
                areaCounts.remove(element);
                count++;
                areaCounts.put(element, count);
            } else {
                areaCounts.put(element, 1);
            }
            ArrayList<VehicleCurrentRecord> records = recordsByArea.get(element);
            if (records == null) {
                records = new ArrayList<>();
            }
            records.add(record);

            recordsByArea.put(element, records);
        }
        // Old markers are removed before the new set is drawn.
        aMap2.clear();
        MarkerOptions markerForSelectedVehicle = null;
        for (String area : areaCounts.keySet()) {
            int count = areaCounts.get(area);
            if (recordsByArea.get(area) != null) {
                MarkerOptions option = new MarkerOptions();
                ArrayList<VehicleCurrentRecord> records = recordsByArea.get(area);
                VehicleCurrentRecord record = records.get(0);
                LatLng position = new LatLng(record.getLatitude(), record.getLongitude());
                option.position(position);
                option.title(area);
                // moveTop is set when the group's first vehicle has the selected plate. That
                // marker is added last and kept as lastMarker, and it uses the highlighted plate
                // icon when alone. A multi-vehicle group led by the selected plate still shows the
                // count icon.
                boolean moveTop = false;
                if (selectedRecord != null) {
                    String currentPlateNumber = selectedRecord.getPlateNumber();
                    String plateNumber = record.getPlateNumber();
                    if (!TextUtils.isEmpty(currentPlateNumber) && !TextUtils.isEmpty(plateNumber)) {
                        moveTop = currentPlateNumber.equals(plateNumber);
                    }
                }
                if (count == 1)
                    option.icon(BitmapDescriptorFactory.fromView(createMarkerView(record.getPlateNumber(), moveTop ? 1 : 0)));
                else
                    option.icon(BitmapDescriptorFactory.fromView(createCountView(count)));
                option.setFlat(true);
                if (moveTop) {
                    markerForSelectedVehicle = option;
                } else {
                    aMap2.addMarker(option);
                }

            }

        }
        if (markerForSelectedVehicle != null)
            lastMarker = aMap2.addMarker(markerForSelectedVehicle);
        // After each regroup, the drawer list goes back to all records.
        vehicleListAdapter.setItems(vehicleRecords);
        mLoadingContainer.setVisibility(View.GONE);
    }
}
