/*
 * Shows one vehicle on an AMap map with a bottom panel of its telemetry, and can poll the server
 * for fresh data while a checkbox is ticked. onCreate binds views, sets up the map and presenter,
 * then reads the vehicle from the intent, centres the camera and draws its marker. A Timer posts
 * ticks to refreshHandler on the main thread. Each tick asks VehicleControlPresenter for the
 * record, and the result comes back through showPage, which redraws the panel, camera and marker.
 * When the intent carries an ElectronicFence, the screen runs in notification mode: the panel and
 * refresh controls stay hidden and polling is never wired up.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.ModelAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.map.MapActivity;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.presenter.AddressResolver;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.presenter.VehicleControlPresenter;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CoordinateTransform;
import com.zennolix.forklift.util.LogUtil;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's PagedListView, so loaded pages arrive in showPage and failures in
 * showError. It also takes the back button click and map marker clicks.
 */
public class VehicleControlDetailActivity extends MapActivity implements PagedListView, View.OnClickListener, AMap.OnMarkerClickListener {
    /**
     * The vehicle on display. It is set from the intent, or rebuilt from an ElectronicFence in
     * notification mode. Its id keys every refresh request, and its plate feeds the fallback
     * toasts.
     */
    private VehicleCurrentRecord vehicleRecord = null;

    /**
     * Matched against record.getAlarm() in showVehicleInfo to pick the speed threshold; any other
     * alarm value falls back to DEFAULT_SPEED_LIMIT.
     */
    private static final Integer ALARM_TYPE_ONE = 1;//一级报警
    private static final Integer ALARM_TYPE_TWO = 2;//二级报警

    private static final Double ZERO_VALUE = 0d;//定义常量0
    /**
     * With the chosen limit, a nonzero speed at or above it is coloured big_orange and below it
     * the error colour, while zero gets text_color_red.
     */
    private static final Double LOW_SPEED_LIMIT_ONE = 5d;//低速阈值（一级）
    private static final Double LOW_SPEED_LIMIT_TWO = 8d;//低速阈值（二级）
    private static final Double DEFAULT_SPEED_LIMIT = 10d;//默认车速阀值

    /**
     * Public so the generated VehicleControlDetailActivity_ViewBinding can assign it; every view
     * field here is filled by ButterKnife.bind in onCreate.
     */
    public TextView mTitleTV;
    public RelativeLayout mBackContainer;
    public RelativeLayout mTopOperateContainer;
    public TextView mTopOperateTV;
    public ImageView mArrowDown;
    //底部详情
    public LinearLayout mBottomOperateContainer;
    public TextView mVehicleNumTV;
    public TextView mVehicleBrandTV;
    public TextView mVehicleTypeTV;
    public ImageView vehicleStateIcon;
    public TextView mStatusTV;
    public TextView mBatteryTV;
    public TextView mWorkingStatue;
    public TextView mVoltageTV;
    public TextView mChargeTimeTV;
    public TextView mOverChargeTimeTV;
    public TextView mOverDischargeTimeTV;
    public TextView mTemperatureTV;
    public TextView mSpeedTV;
    public TextView mCurrentHourTV;
    public TextView mTotalTimeTV;
    public TextView mLocationTypeTV;
    public TextView mLocationTV;
    public TextView mUpdateTimeTV;
    public CheckBox mCheckbox;
    public LinearLayout forkliftDataContainer;
    public LinearLayout truckDataContainer;
    public TextView mileageTV;
    public TextView fuelConsumptionTV;
    public TextView surplusOilTV;
    public TextView speedTV;
    public TextView oilPressureTV;
    public TextView waterTemperatureTV;
    public TextView truckRotatingSpeedTV;
    public DrawerLayout mDrawerLayout;
    public ListView mListview;
    RelativeLayout mLoadingContainer;
    public RelativeLayout mTopRefreshContainer;
    /**
     * Read from the intent extra, or forced true when an ElectronicFence arrives; it gates panel
     * visibility in loadIntentData and onMarkerClick.
     */
    private boolean isFromNotification;//是否从系统通知打开
    /**
     * Options of the most recently added marker. addVehicleMarker and the panel click listener
     * redraw its icon with createMarkerView(..., 0).
     */
    private MarkerOptions lastMarkerOptions;//上一个车辆(Marker)

    /**
     * Non-null only between startRefreshTimer and stopRefreshTimer, and refreshTask doubles as the
     * running flag.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Created with the activity on the main thread, so this Handler delivers to the main looper.
     * Timer ticks land here, and the request and view updates run on the UI thread. Results arrive
     * in showPage.
     */
    Handler refreshHandler = new Handler(){
        public void handleMessage(Message msg) {
            HashMap<String, String> params = new HashMap<String, String>();
            // Notification mode builds vehicleRecord without an id, but the timer can only be
            // started from the checkbox wired in the other branch of loadIntentData.
            params.put("forkliftId", vehicleRecord.getId());
            params.put("isCount", "1");//请求车辆信息
            // Each tick reloads the first page, and the list comes back through showPage.
            presenter.loadFirstPage(ApiUrls.forkliftManageUrl(), VehicleCurrentRecord.class, params);
        }
    };
    protected VehicleControlPresenter presenter;


    /**
     * Does nothing while a task exists, so repeated checkbox ticks never stack timers. A fresh
     * Timer is made each time because a cancelled java.util.Timer cannot schedule again. The first
     * tick comes after 2 s and then every 6 s, e.g. at 2 s, 8 s and 14 s.
     */
    private void startRefreshTimer() {
        if (refreshTask == null) {
            refreshTask = new TimerTask() {

                @Override
                public void run() {
                    // run() executes on the Timer's own thread, so it only posts a message; the
                    // presenter call and view work happen in refreshHandler on the main thread.
                    Message message = new Message();
                    message.what = 1;
                    refreshHandler.sendMessage(message);
                }
            };
            refreshTimer = new Timer();
            //参数一：任务 参数二：延时时间 参数三：频率间
            refreshTimer.schedule(refreshTask, 2000, 6000);
        }
    }

    /**
     * Cancelling drops future ticks, and nulling refreshTask lets the next startRefreshTimer build
     * a new timer. A timer that was never started is covered by the null check.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTask = null;
    }

    /**
     * Needs ButterKnife.bind to have run, because it touches bound views, and mapView.onCreate,
     * because getMap is read from it. It creates the presenter that refreshes and reverse
     * geocoding use later.
     */
    private void initMap() {
        //初始化数据
        mTitleTV.setText(R.string.title_add_main_loc_list);
        mBackContainer.setVisibility(View.VISIBLE);
        // The drawer stays shut and cannot be swiped open on this screen.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        presenter = new VehicleControlPresenter(this, this);
        //初始化底部点击操作事件
        initBottomOperate();
        // Guarded so an aMap that is already set keeps its settings; only a newly fetched map gets
        // the gesture limits and the marker listener.
        if (aMap == null) {//初始化地图
            aMap = mapView.getMap();
            //让当前地图 屏蔽旋转手势
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            //让当前地图 屏蔽倾斜手势
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.setOnMarkerClickListener(this);//高德地图标记监听器
        }
    }

    private void initBottomOperate() {
        //底部栏点击收起
        mBottomOperateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides the panel down by its own height: Y goes from 0 to 1.0 of the panel's
                // height, and X stays put.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 1);
                mBottomOperateContainer.startAnimation(translateAnimation);

                translateAnimation.setDuration(400);
                // Hidden right away; onMarkerClick shows it again outside notification mode.
                mBottomOperateContainer.setVisibility(View.GONE);
                if (lastMarkerOptions != null) {//设置上一个为收起状态
                    // Redraws the stored marker options in the 0 form with the current vehicle's
                    // plate.
                    lastMarkerOptions.icon(BitmapDescriptorFactory.fromView(createMarkerView(vehicleRecord.getPlateNumber(), 0)));
                }
            }
        });
    }

    /**
     * Must run after initMap, because moveCameraToVehicle needs aMap and showVehicleInfo may call
     * the presenter.
     */
    public void loadIntentData() {
        getIntent().getData();

        if (getIntent() != null) {//获取传的值
            LogUtil.logInfo("VehicleControlDetailActivity", getIntent() + "");
            isFromNotification = getIntent().getBooleanExtra("is_notification_message", false);
            //获取vehicle数据
            vehicleRecord = (VehicleCurrentRecord) getIntent().getSerializableExtra("vehicleRecord");
            // A fence extra overrides the vehicleRecord extra. The record is replaced with an
            // empty one and filled only when the plate and both coordinates are present and not
            // NaN. Otherwise the empty record has no coordinates, and moveCameraToVehicle falls
            // back to the user's own location.
            ElectronicFence uriContext = (ElectronicFence) getIntent().getSerializableExtra("uriContext");
            if (uriContext != null) {
                //从系统通知跳转过来
                vehicleRecord = new VehicleCurrentRecord();
                isFromNotification = true;
                Double latitude = uriContext.getLatitude();
                Double longitude = uriContext.getLongitude();
                if (uriContext.getPlateNumber() != null && latitude != null && (!latitude.isNaN()) && longitude != null && (!longitude.isNaN())) {
                    vehicleRecord = new VehicleCurrentRecord();
                    vehicleRecord.setBoxId(uriContext.getBoxId());
                    vehicleRecord.setPlateNumber(uriContext.getPlateNumber());
                    vehicleRecord.setLatitude(latitude);
                    vehicleRecord.setLongitude(longitude);
                }
            }
        }
        //定位用户指定车辆
        moveCameraToVehicle();
        // Notification mode shows only the map and marker. The panel, the refresh bar and the
        // polling checkbox listener are all skipped.
        if (isFromNotification) {
            mBottomOperateContainer.setVisibility(View.GONE);
            mTopRefreshContainer.setVisibility(View.GONE);
        } else {
            //设置底部车辆信息
            showVehicleInfo(vehicleRecord);

            mBottomOperateContainer.setVisibility(View.VISIBLE);
            //设置顶部菜单选择
            mTopRefreshContainer.setVisibility(View.VISIBLE);
            // Ticking starts polling and unticking stops it; onDestroy stops it as well.
            mCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCheckbox.isChecked()) {//开启计时器
                        startRefreshTimer();
                    } else {
                        stopRefreshTimer();
                    }
                }
            });
        }//end if
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back container is routed here, through the view binding's debounced listener.
        if (id == R.id.rl_top_back) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout comes before bind, bind before initMap, and initMap before loadIntentData; each
        // step uses what the previous one set up.
        setContentView(R.layout.activity_vehicle_control_detail);
        ButterKnife.bind(this);
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();
        getPermission();
        loadIntentData();

    }

    @Override
    public void onDestroy() {
        // Stops ticks and removes any queued refresh message, so no tick is handled after the
        // activity is destroyed.
        stopRefreshTimer();
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mapView.onDestroy();

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Tapping the marker reopens the panel unless in notification mode. Returning true
        // consumes the click, so AMap skips its default marker handling.
        if (isFromNotification) {
            mBottomOperateContainer.setVisibility(View.GONE);
        } else {
            mBottomOperateContainer.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see this new intent.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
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

    //定位用户指定的车辆
    public void moveCameraToVehicle() {
        if (vehicleRecord != null) {
            //定位用户指定的车辆
            if (vehicleRecord.getLatitude() != null && vehicleRecord.getLongitude() != 0) {
                aMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(vehicleRecord.getLatitude(), vehicleRecord.getLongitude()),
                                18));// 定位到对应车辆位置
            } else {
                //开启自己定位
                ToastUtil.getInstance().show(this, vehicleRecord.getPlateNumber() + getString(R.string.vehicle_location_no));
                enableMyLocation();
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            }
            //显示车辆位置mark
            addVehicleMarker(vehicleRecord);
        }
    }

    //显示底部车辆信息
    private void showVehicleInfo(final VehicleCurrentRecord record) {
        if (record == null) {
            return;
        }

        // Type "1" shows the forklift block, and type "2" shows the truck block with its own
        // readings. A null or other type leaves both blocks as they were.
        if (record.getType() != null) {
            if (record.getType().equals("1")) {//叉车
                forkliftDataContainer.setVisibility(View.VISIBLE);
                truckDataContainer.setVisibility(View.GONE);
            } else if (record.getType().equals("2")) {//货车
                forkliftDataContainer.setVisibility(View.GONE);
                truckDataContainer.setVisibility(View.VISIBLE);
                mWorkingStatue.setVisibility(View.GONE);
                setTextIfNotEmpty(mileageTV, record.getMileage() + "km");
                // A zero fuel use prints "0L", zero speed prints "0km/h", and a null remaining-oil
                // value prints "0L".
                setTextIfNotEmpty(fuelConsumptionTV, record.getFuelConsumption() == 0 ? "0L" : record.getFuelConsumption() + "L");
                setTextIfNotEmpty(surplusOilTV, record.getSurplusOil() != null ? record.getSurplusOil() + "L" : "0L");
                setTextIfNotEmpty(speedTV, record.getSpeed() == 0 ? "0km/h" : record.getSpeed() + "km/h");
                // Oil pressure and water temperature always show the no-data hint in the error
                // colour.
                setTextIfNotEmpty(oilPressureTV, getString(R.string.hint_null_data));
                oilPressureTV.setTextColor(getResources().getColor(R.color.error));
                setTextIfNotEmpty(waterTemperatureTV, getString(R.string.hint_null_data));
                waterTemperatureTV.setTextColor(getResources().getColor(R.color.error));
                setTextIfNotEmpty(truckRotatingSpeedTV, record.getRpm() == 0 ? "0km/h" : record.getRpm() + "km/h");
            }
        }
        setTextIfNotEmpty(mVehicleNumTV, record.getPlateNumber());
        setTextIfNotEmpty(mVehicleBrandTV, record.getBrand());
        setTextIfNotEmpty(mVehicleTypeTV, record.getModel());
        setTextIfNotEmpty(mVoltageTV, record.getVoltage() + "V");
        setTextIfNotEmpty(mChargeTimeTV, record.getChargeTimes() + getString(R.string.times));
        setTextIfNotEmpty(mOverChargeTimeTV, record.getOverChargeTimes() + getString(R.string.times));
        setTextIfNotEmpty(mOverDischargeTimeTV, record.getOverDischargeTimes() + getString(R.string.times));
        setTextIfNotEmpty(mTemperatureTV, record.getTemperature() + "℃");
        setTextIfNotEmpty(mBatteryTV, record.getBattery() + "%");
        // Battery colour: 0 gives text_color_red and 1 to 20 gives big_orange. Anything else,
        // including negatives and values above 20, gets the error colour; e.g. 15 is orange and 80
        // uses the error colour.
        if (record.getBattery() == 0) {//设置气泡电量颜色
            mBatteryTV.setTextColor(getResources().getColor(R.color.text_color_red));
        } else {
            if (record.getBattery() >= 0 && record.getBattery() <= 20) {
                mBatteryTV.setTextColor(getResources().getColor(R.color.big_orange));
            } else {
                mBatteryTV.setTextColor(getResources().getColor(R.color.error));
            }
        }
        // rpm drives both the speed label and the working state. Zero prints "0.0" and
        // not-working. Otherwise the sign picks forward or reverse and the magnitude is shown,
        // with "km/h" appended only below 50; e.g. -12.5 gives "12.5km/h" and reverse, and 120
        // gives "120.0" and forward.
        float rpm = record.getRpm();
        String rpmStr;
        if (rpm == 0) {
            rpmStr = rpm + "";
            setTextIfNotEmpty(mWorkingStatue, getString(R.string.forklift_no_work));
        } else {
            if (Math.abs(rpm) < 50) {
                rpmStr = (rpm > 0 ? rpm : Math.abs(rpm)) + "km/h";
            } else {
                rpmStr = (rpm > 0 ? rpm : Math.abs(rpm)) + "";
            }
            if (rpm > 0) {
                setTextIfNotEmpty(mWorkingStatue, getString(R.string.forklift_forward_work));
            } else {
                setTextIfNotEmpty(mWorkingStatue, getString(R.string.forklift_reverse_work));
            }
        }
        setTextIfNotEmpty(mSpeedTV, rpmStr);
        //设置气泡车速颜色
        if (record.getRpm() != ZERO_VALUE) {//当且仅当车速不为0时才做比较设置
            if (record.getAlarm() == ALARM_TYPE_ONE) {
                if (record.getRpm() >= LOW_SPEED_LIMIT_ONE) {//一级报警，低于5正常 否则超速
                    mSpeedTV.setTextColor(getResources().getColor(R.color.big_orange));
                } else {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.error));
                }
            } else if (record.getAlarm() == ALARM_TYPE_TWO) {//二级限速
                if (record.getRpm() >= LOW_SPEED_LIMIT_TWO) {//二级报警，低于8正常 否则超速
                    mSpeedTV.setTextColor(getResources().getColor(R.color.big_orange));
                } else {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.error));
                }
            } else {//默认降低报警阀值：低于10km/h正常 否则超速
                if (record.getRpm() >= DEFAULT_SPEED_LIMIT) {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.big_orange));
                } else {
                    mSpeedTV.setTextColor(getResources().getColor(R.color.error));
                }
            }
        } else {//为零设置为红色
            mSpeedTV.setTextColor(getResources().getColor(R.color.text_color_red));
        }
        setTextIfNotEmpty(mCurrentHourTV, TimeFormatter.formatDurationChinese(record.getCurrentHour()));//时间
        setTextIfNotEmpty(mTotalTimeTV, TimeFormatter.formatDurationChinese(record.getTotalTime()));
        // Statuses 2, 3 and 4 each set their own text, icon and panel background, while 1 and any
        // unknown value share the stop look. In cases 2, 3 and 1 the text depends on type and
        // stays unchanged for types other than "1" and "2".
        int runningStatus = record.getRunningStatus();
        switch (runningStatus) {
            case 2:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.repair_money));
                } else if ("2".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.home_title_vehicle_location));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.vehicle_operation_background_selector));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.blue_bg));
                break;
            case 3:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.mis_permission_rationale));
                } else if ("2".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.fault_vehicle));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.vehicle_operation_click_arrow));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.green_bg));
                break;
            case 4://故障
                setTextIfNotEmpty(mStatusTV, getString(R.string.status_failure));
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_vehicle_failure));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.bg_status_forklift_failure));
                break;
            case 1:
            default:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.uploading_and_wait));
                } else if ("2".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.set_speed_fifteen_km_h_query));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_vehicle_stop));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.bg_status_forklift_stop));
                break;
        }
        setTextIfNotEmpty(mLocationTypeTV, getString(record.getLocationTypeResource()));
        if (record.getLatitude() != null && record.getLongitude() != null) {
            // Map type 2 converts with transformCoord and reverse-geocodes through the presenter
            // with a Baidu LatLng. Other types convert with computeOffset and pass index 1 then
            // index 0 to AddressResolver. Both callbacks write the label, using a single space for
            // null, and store the result on the record.
            if (AppPreferences.getInstance().getMapType() == 2) {
                final double[] coordinates = CoordinateTransform.transformCoord(record.getLatitude(), record.getLongitude());
                presenter.reverseGeocode(new com.baidu.mapapi.model.LatLng(coordinates[0], coordinates[1]), new ModelAdapter.StringCallback() {
                    @Override
                    public void onStringResult(String str) {//解析经纬度
                        if (str != null) {
                            setTextIfNotEmpty(mLocationTV, str);
                        } else {
                            setTextIfNotEmpty(mLocationTV, " ");
                        }
                        record.setLocation(str);
                    }
                });
            } else {
                final double[] coordinates = CoordinateTransform.computeOffset(record.getLatitude(), record.getLongitude());
                new AddressResolver(null, this).resolveAddress(coordinates[1], coordinates[0], new ModelAdapter.StringCallback() {
                    @Override
                    public void onStringResult(String str) {//解析经纬度
                        if (str != null) {
                            LogUtil.logInfo("VehicleControlDetailActivity", "经纬度：" + record.getLatitude() + ":" + record.getLongitude());
                            setTextIfNotEmpty(mLocationTV, str);
                        } else {
                            setTextIfNotEmpty(mLocationTV, " ");
                        }
                        record.setLocation(str);
                    }
                });
            }
        }

        // Shows the location already stored on the record, or a space when there is none; the
        // resolver callbacks above write their own result to the same label.
        setTextIfNotEmpty(mLocationTV, record.getLocation() == null ? " " : record.getLocation());
        setTextIfNotEmpty(mUpdateTimeTV, TimeFormatter.formatDateTime(record.getActiveTime()));

    }


    @Override
    public void showPage(ArrayList arrayList, PageData pageData) {
        if (arrayList != null) {
                presenter.convertCoordinates(arrayList);
                for (int i = 0; i < arrayList.size(); i++) {
                    showVehicleInfo((VehicleCurrentRecord) arrayList.get(i));
                    //刷新车辆位置
                    VehicleCurrentRecord record = (VehicleCurrentRecord) arrayList.get(i);
                    aMap.clear();
                    if (record != null) {
                        if (record.getLatitude() != null && record.getLongitude() != 0) {
                            aMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(new LatLng(record.getLatitude(), record.getLongitude()),
                                            18));// 定位到对应车辆位置
                        } else {
                            //开启自己定位

                            ToastUtil.getInstance().show(this, record.getPlateNumber() + getString(R.string.vehicle_location_no));
                            enableMyLocation();
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                        }
                        //显示车辆位置mark
                        addVehicleMarker(record);
                    }
                }
        }
    }


    @Override
    public void appendPage(ArrayList arrayList, PageData pageData) {

    }

    @Override
    public void showError(String msg) {
        ToastUtil.getInstance().show(this, msg);
    }


    /**
     * Builds a flat marker at the record's position with createMarkerView(plate, 1), redraws the
     * previously stored options in form 0 with the same plate, then stores and adds the new one.
     * With a null coordinate it falls back to own-location at zoom 16, and the toast uses
     * vehicleRecord's plate rather than the argument's.
     */
    public void addVehicleMarker(VehicleCurrentRecord record) {
        if (record.getLatitude() != null && record.getLongitude() != null) {
            LatLng latLng = new LatLng(record.getLatitude(), record.getLongitude());
            //构造MarkerOptions
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);// 经纬度
            markerOptions.icon(BitmapDescriptorFactory.fromView(createMarkerView(record.getPlateNumber(), 1)));
            markerOptions.setFlat(true);//设置marker平贴地图效果。
            if (lastMarkerOptions != null) {//将上一个覆盖物设为收起状态
                lastMarkerOptions.icon(BitmapDescriptorFactory.fromView(createMarkerView(record.getPlateNumber(), 0)));
                LogUtil.logInfo("VehicleControlDetailActivity", "onMarkerClik-lastMarker-title=" + lastMarkerOptions.getTitle());
            }
            lastMarkerOptions = markerOptions;
            aMap.addMarker(markerOptions);
        } else {
            ToastUtil.getInstance().show(this, vehicleRecord.getPlateNumber() + getString(R.string.vehicle_location_no));
            enableMyLocation();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        }
    }

}
