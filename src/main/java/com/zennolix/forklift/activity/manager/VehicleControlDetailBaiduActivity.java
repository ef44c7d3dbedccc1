/*
 * Shows one vehicle's live status on a Baidu map: the record comes from the launching Intent, is
 * drawn as a labelled marker, and is bound into a detail panel that can be refreshed from the
 * server. onCreate binds the views and sets up the map and presenter before calling
 * loadIntentData. loadIntentData picks one of two modes: notification mode hides the panels and
 * binds nothing, while normal mode binds the panel and turns on the refresh checkbox. While that
 * checkbox is checked, a Timer posts through refreshHandler so loadVehicleData runs on the main
 * thread, and its parsed rows reach showPage, which rebinds the panel and redraws the marker. When
 * a record has no usable coordinates, the device's own location is requested instead. The
 * waitingForLocation flag, shared by these paths, lets only the first fix after that recenter the
 * map.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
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
import com.zennolix.forklift.R;
import com.zennolix.forklift.adapter.ModelAdapter;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.map.BaseMapActivity;
import com.zennolix.forklift.presenter.PagedListView;
import com.zennolix.forklift.presenter.VehicleControlPresenter;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CoordinateTransform;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the presenter's view through PagedListView, handles the back button through onClick, and
 * receives map marker taps through onMarkerClick.
 */
public class VehicleControlDetailBaiduActivity extends BaseMapActivity implements PagedListView,View.OnClickListener,BaiduMap.OnMarkerClickListener {

    public LinearLayout mBottomOperateContainer;
    public RelativeLayout mTopOperateContainer;
    public TextView mTopOperateTV;
    public ListView mListview;
    public ImageView mArrowDown;
    public TextView mTitleTV;
    protected MapView bmapView;
    public RelativeLayout mBackContainer;

    public TextView mStatusTV; //工作状态
    public TextView mLocationTypeTV; //定位类型
    public TextView mLocationTV; //定位地址
    public TextView mUpdateTimeTV; //最近更新时间
    public TextView mVoltageTV;
    public TextView mChargeTimeTV;
    public TextView mOverChargeTimeTV;
    public TextView mOverDischargeTimeTV;
    public TextView mTemperatureTV;
    public TextView mBatteryTV;
    public TextView mSpeedTV;
    public TextView mVehicleNumTV;
    public TextView mVehicleBrandTV;
    public TextView mVehicleTypeTV;
    public TextView mCurrentHourTV; //当前工时
    public TextView mTotalTimeTV;//累计工时
    public TextView mWorkingStatue; //工作状态
    public ImageView vehicleStateIcon;//车辆状态图
    public CheckBox mCheckbox;

    public LinearLayout forkliftDataContainer;

    public LinearLayout truckDataContainer;

    public TextView mileageTV;//里程
    public TextView fuelConsumptionTV;//油耗
    public TextView surplusOilTV;//剩余油量
    public TextView speedTV;//速度
    public TextView oilPressureTV;//机油压力
    public TextView waterTemperatureTV;//水温
    public TextView truckRotatingSpeedTV;//转速

    public DrawerLayout mDrawerLayout;
    protected LocationClient locationClient;
    protected BaiduMap baiduMap;
    protected VehicleControlPresenter presenter;

    /**
     * Alarm codes compared with record.getAlarm() in bindRecordToViews to pick which rpm threshold
     * turns the speed text yellow.
     */
    private static final Integer ALARM_TYPE_ONE = 1;
    private static final Integer ALARM_TYPE_TWO = 2;
    /**
     * A speed of exactly zero paints the speed text red. Otherwise 5, 8 or 10, chosen by alarm
     * code 1, 2 or any other, is the value at or above which it turns yellow.
     */
    private static final Double ZERO_RPM = 0.0;
    private static final Double ALARM_RPM_LOW = 5.0;
    private static final Double ALARM_RPM_HIGH = 8.0;
    private static final Double ALARM_RPM_MAX = 10.0;
    /**
     * True when opened from a notification or when fence data came in the Intent. It keeps the
     * bottom panel and refresh bar hidden, and onMarkerClick reads it so a tap does not bring the
     * panel back.
     */
    private boolean fromNotification;
    /**
     * Record currently shown. loadIntentData sets it, and loadVehicleData sends its id as the
     * query parameter on every refresh.
     */
    private VehicleCurrentRecord vehicleRecord=null;
    /**
     * Set whenever a record lacks coordinates and device location is started.
     * VehicleLocationListener acts only while it is true and clears it on the first fix, so later
     * fixes leave the map alone.
     */
    private boolean waitingForLocation=false;
    /**
     * Non-null exactly while a refresh is scheduled. startRefreshTimer uses it as its guard, and
     * stopRefreshTimer clears it.
     */
    private TimerTask refreshTask;
    private Timer refreshTimer;
    public RelativeLayout mTopRefreshContainer;
    /**
     * Options of the most recently added marker, kept so its icon can be rebuilt with flag 0 when
     * a newer marker replaces it or the bottom panel is closed.
     */
    private MarkerOptions lastMarker;
    RelativeLayout mLoadingContainer;

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there. That is
     * what lets the timer safely trigger network calls whose results touch views. It does not read
     * the message's what value.
     */
    Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            loadVehicleData();
        }
    };

    /**
     * The null check on refreshTask stops a second tick of the checkbox from scheduling a
     * duplicate task. A new Timer is created each time because a cancelled Timer cannot take new
     * tasks.
     */
    private void startRefreshTimer(){
        if(refreshTask ==null) {
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread must not touch views, so it only posts a message and leaves
                    // the work to refreshHandler.
                    Message message = new Message();
                    message.what = 1;
                    refreshHandler.sendMessage(message);
                }
            };
            refreshTimer = new Timer();
            // The first refresh comes 2000 ms after the checkbox is checked, then one every 6000
            // ms until stopRefreshTimer runs.
            refreshTimer.schedule(refreshTask, 2000, 6000);
        }
    }

    /**
     * Safe to call when no timer was ever started, as onDestroy does.
     */
    private void stopRefreshTimer(){
        if(refreshTimer!=null){
            refreshTimer.cancel();
        }
        // Clearing the task is what lets a later startRefreshTimer build a fresh Timer and task.
        refreshTask=null;
    }

    /**
     * Must run after ButterKnife.bind, since every view field it touches is filled by that call,
     * and before loadIntentData, which needs both baiduMap and presenter.
     */
    private void initViews(){
        //初始化标题
        mTitleTV.setText(R.string.operate_vehicle_control);
        //显示返回
        mBackContainer.setVisibility(View.VISIBLE);
        bmapView.setVisibility(View.VISIBLE);
        //隐藏抽屉
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The presenter is needed later by bindRecordToViews for reverse geocoding and by showPage
        // for coordinate conversion.
        presenter = new VehicleControlPresenter(this,this);
        //设置底部弹出菜单
        initBottomOperate();
        //显示地图
        if (baiduMap ==null) {
            // The null guard means the map is configured once: rotation is off, pinch zoom and
            // compass are on, this activity receives marker taps, and the location layer is
            // enabled.
            baiduMap = bmapView.getMap();
            baiduMap.getUiSettings().setRotateGesturesEnabled(false);
            baiduMap.getUiSettings().setZoomGesturesEnabled(true);
            baiduMap.getUiSettings().setCompassEnabled(true);
            baiduMap.setOnMarkerClickListener(this);
            baiduMap.setMyLocationEnabled(true);
        }
    }
    /**
     * 从网络加载数据
     */
    private void loadVehicleData(){
        // The only query parameter is the current record's id, so vehicleRecord must be non-null
        // before any refresh runs.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id",vehicleRecord.getId());
        HttpManager.getInstance().getWithQuery(VehicleControlDetailBaiduActivity.this, ApiUrls.forkliftManageUrl(),params , new ResponseCallback() {
            @Override
            public void onError(String json) {
                LogUtils.logInfo("VehicleControlDetailActivity", "loadDataFromNet-json=" + json);
                ArrayList dataList = JsonUtils.parseJsonToList(JsonUtils.getRows(JsonUtils.parseJsonToMap(json)), VehicleCurrentRecord.class);
                showPage(dataList, null);
            }
            @Override
            public void onSuccess(String json) {
            }
        });
    }

    /**
     * Tapping the bottom panel closes it.
     */
    private void initBottomOperate(){
        mBottomOperateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four pairs are fromX, toX, fromY and toY relative to the panel itself. Only
                // Y moves, from 0 to 1, so the panel slides down by its own height.
                TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF,0f,
                    Animation.RELATIVE_TO_SELF,0f,
                    Animation.RELATIVE_TO_SELF,0f,
                    Animation.RELATIVE_TO_SELF,1f);
                mBottomOperateContainer.startAnimation(ta);
                ta.setDuration(400);
                // The view is set GONE right away, so the panel leaves the layout while the slide
                // is still playing.
                mBottomOperateContainer.setVisibility(View.GONE);
                if(lastMarker!=null){
                    // Restores the last marker's label to the flag 0 style, the same style
                    // showVehicleMarker gives to a replaced marker.
                    lastMarker.icon(BitmapDescriptorFactory.fromView(createLabelView(vehicleRecord.getPlateNumber(),0)));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back container is handled. Clicks from any other view id fall through and do
        // nothing.
        switch (v.getId()){
            case R.id.back_container:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_vehicle_control_without_listview);
        // Binds the view fields. initViews would fail on null views if this ran later.
        ButterKnife.bind(this);
        initViews();
        // Runs before loadIntentData, because the missing-coordinates path can start location
        // updates at once.
        getPermission();
        // Last step, because it moves the map, adds markers and binds the panel.
        loadIntentData();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity 销毁时同时销毁地图控件
        bmapView.onDestroy();
        //停掉定时器
        stopRefreshTimer();
        // The location client exists only once startLocation has run. Stopping it ends the
        // one-second updates that would otherwise keep arriving.
        if(locationClient!=null){
            locationClient.stop();
        }
    }
    /**
     * Tapping the marker reopens the bottom panel, except in notification mode.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if(fromNotification){
            mBottomOperateContainer.setVisibility(View.GONE);
        }else{
            mBottomOperateContainer.setVisibility(View.VISIBLE);
        }
        // Returning true marks the tap as handled by this listener.
        return true;
    }
    /**
     * 更新当前的Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the Intent that first created the activity.
        setIntent(intent);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // activity 暂停时同时暂停地图控件
        bmapView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // activity 恢复时同时恢复地图控件
        bmapView.onResume();
    }
    /**
     * Reads three extras: the notification flag, a serialized VehicleCurrentRecord under
     * "vehicleRecord", and an ElectronicFence under "uriContext".
     */
    public void loadIntentData(){
        if(getIntent()!=null){
            LogUtils.logInfo("VehicleControlDetailActivity", "" + getIntent());
            //是否是从通知栏中点击进入的
            fromNotification = getIntent().getBooleanExtra("is_notification_message", false);
            //获取车辆设备信息
            vehicleRecord = (VehicleCurrentRecord) getIntent().getSerializableExtra("vehicleRecord");
            //从uri参数中传入的围栏信息
            ElectronicFence uriParamsContext = (ElectronicFence) getIntent().getSerializableExtra("uriContext");
            // Fence data overrides everything else: it forces notification mode and replaces any
            // passed record with a blank one.
            if(uriParamsContext!=null) {
                vehicleRecord = new VehicleCurrentRecord();
                fromNotification=true;
                Double latitude= uriParamsContext.getLatitude();
                Double longitude = uriParamsContext.getLongitude();
                // The blank record is filled only when the fence has a plate number and neither
                // coordinate is NaN. Otherwise it keeps null coordinates, which sends
                // moveMapToRecord down the device-location path.
                if(uriParamsContext.getPlateNumber()!=null && !latitude.isNaN() && !longitude.isNaN()) {
                    vehicleRecord=new VehicleCurrentRecord();
                    vehicleRecord.setBoxId(uriParamsContext.getBoxId());
                    vehicleRecord.setPlateNumber(uriParamsContext.getPlateNumber());
                    vehicleRecord.setLatitude(latitude);
                    vehicleRecord.setLongitude(longitude);
                }
            }
        }
        //把地图移动到相应的设备位置
        moveMapToRecord();
        // Notification mode hides both the bottom panel and the refresh bar and skips binding, so
        // no refresh can be started from this screen.
        if(fromNotification){
            mBottomOperateContainer.setVisibility(View.GONE);
            mTopRefreshContainer.setVisibility(View.GONE);
        }else{
            // In normal mode the panel is bound from the Intent's record at once, before any
            // server data arrives.
            bindRecordToViews(vehicleRecord);
            mBottomOperateContainer.setVisibility(View.VISIBLE);
            mTopRefreshContainer.setVisibility(View.VISIBLE);
            // Checking the box starts the periodic refresh and unchecking it stops it. The
            // checkbox's state is the only switch for the timer.
            mCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCheckbox.isChecked()){
                        startRefreshTimer();
                    }else{
                        stopRefreshTimer();
                    }
                }
            });
        }
    }
    /**
     * Stops any previous client first, so repeated calls from the missing-coordinates paths never
     * leave two clients reporting at once.
     */
    protected void startLocation(){
        //定位服务的客户端
        if(locationClient!=null){
            locationClient.stop();
        }
        locationClient = new LocationClient(this);
        //通过LocationClientOption设置LocationClient相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // bd09ll asks for latitude and longitude in Baidu's own coordinate system, which suits the
        // map's location layer.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 1000 ms scan span means fixes keep arriving every second. VehicleLocationListener
        // ignores them once waitingForLocation is false.
        option.setScanSpan(1000);
        //设置locationClientOption
        locationClient.setLocOption(option);
        //注册LocationListener监听器
        VehicleLocationListener locationListener = new VehicleLocationListener();
        locationClient.registerLocationListener(locationListener);
        //开启定位
        locationClient.start();
        //开启地图的定位图层
        baiduMap.setMyLocationEnabled(true);
    }
    /**
     * Does nothing when no record came in the Intent. Otherwise it centres the map and then draws
     * the marker.
     */
    public void moveMapToRecord(){
        if(vehicleRecord !=null){
            // A record with no latitude or a zero longitude counts as having no position. The user
            // is told, device location starts, and only the zoom is set, to 16.
            if (( vehicleRecord.getLatitude() == null) || ( vehicleRecord.getLongitude()==0)) {
                waitingForLocation=true;
                ToastManager.getInstance().showShort(this, vehicleRecord.getPlateNumber() + getString(R.string.snackbar_vehicle_location_not_found));
                startLocation();
                baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
            }else {
                LatLng ll = new LatLng(vehicleRecord.getLatitude(),vehicleRecord.getLongitude());
                // A known position is centred at zoom 18, closer than the zoom 16 used on the
                // device-location fallback.
                MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLngZoom(ll, 18);
                baiduMap.setMapStatus(u5); //设置地图中心点，以及缩放级别
            }
            //将设备标注的当前位置在地图上显示出来
            showVehicleMarker(vehicleRecord);
        }
    }

    /**
     * A null record is ignored, so callers such as showPage may pass list entries unchecked.
     */
    private void bindRecordToViews(VehicleCurrentRecord record){
        if(record==null){
            return;
        }
        // Type "1" shows the forklift block. Type "2" shows the truck block and fills its fields.
        // Any other type, or null, leaves both blocks as they were.
        if(record.getType()!=null){
            if(record.getType().equals("1")){
                forkliftDataContainer.setVisibility(View.VISIBLE);
                truckDataContainer.setVisibility(View.GONE);
            }else if (record.getType().equals("2")){
                forkliftDataContainer.setVisibility(View.GONE);
                truckDataContainer.setVisibility(View.VISIBLE);
                mWorkingStatue.setVisibility(View.GONE);
                setTextIfNotEmpty(mileageTV, record.getMileage() + "km");
                // A fuel figure or speed of exactly 0 gets a fixed "0L" or "0km/h" text. A null
                // surplus oil value shows "0L" instead of "nullL".
                setTextIfNotEmpty(fuelConsumptionTV, record.getFuelConsumption()==0 ? "0L" : record.getFuelConsumption() + "L");
                setTextIfNotEmpty(surplusOilTV, (record.getSurplusOil()!=null) ? record.getSurplusOil() + "L" : "0L");
                setTextIfNotEmpty(speedTV, record.getSpeed() == 0 ? "0km/h" : record.getSpeed() + "km/h");
                setTextIfNotEmpty(oilPressureTV, getString(R.string.common_unknown));
                oilPressureTV.setTextColor(getResources().getColor(R.color.d_white));
                setTextIfNotEmpty(waterTemperatureTV, getString(R.string.common_unknown));
                waterTemperatureTV.setTextColor(getResources().getColor(R.color.d_white));
                setTextIfNotEmpty(truckRotatingSpeedTV, record.getRpm() == 0 ? "0km/h" : record.getRpm() + "km/h");
            }
        }

        //车牌号
        setTextIfNotEmpty(mVehicleNumTV, record.getPlateNumber());
        //车辆品牌
        setTextIfNotEmpty(mVehicleBrandTV, record.getBrand());
        //车辆型号
        setTextIfNotEmpty(mVehicleTypeTV, record.getModel());
        //电压
        setTextIfNotEmpty(mVoltageTV, record.getVoltage() + "V");
        //充电次数
        setTextIfNotEmpty(mChargeTimeTV, record.getChargeTimes() + getString(R.string.common_times));
        //过充次数
        setTextIfNotEmpty(mOverChargeTimeTV, record.getOverChargeTimes() + getString(R.string.common_times));
        //过放次数
        setTextIfNotEmpty(mOverDischargeTimeTV, record.getOverDischargeTimes() + getString(R.string.common_times));
        //温度
        setTextIfNotEmpty(mTemperatureTV, record.getTemperature() + "℃");
        //电池
        setTextIfNotEmpty(mBatteryTV, record.getBattery() + "%");
        // Battery colour: 0 is red, 1 to 20 is yellow, anything above is white. For example, 15
        // shows "15%" in yellow.
        if (record.getBattery()==0){
            mBatteryTV.setTextColor(getResources().getColor(R.color.d_red_light));
        }else if (record.getBattery()>=0 && record.getBattery()<=20){
            mBatteryTV.setTextColor(getResources().getColor(R.color.d_yellow));
        }else {
            mBatteryTV.setTextColor(getResources().getColor(R.color.d_white));
        }
        // The rpm value is used as a signed speed. Its sign picks forward or backward, and its
        // magnitude is what gets shown.
        float speedFloat = record.getRpm();
        String speedVal;
        // Zero is shown as the float text "0.0" with no unit, and the working status becomes
        // stationary.
        if(speedFloat==0){
            speedVal = ""+ speedFloat;
            setTextIfNotEmpty(mWorkingStatue, getString(R.string.common_stationary));
        }else{
            // A magnitude under 50 gets a "km/h" suffix and a larger one is shown bare. For
            // example, -12.5 shows "12.5km/h" and backward, while 75 shows "75.0" and forward.
            if(Math.abs(speedFloat)<50){
                speedVal = ((speedFloat>0)? speedFloat : Math.abs(speedFloat)) + "km/h";
            }else{
                speedVal = ((speedFloat>0)? speedFloat : Math.abs(speedFloat)) + "";
            }
            if (speedFloat > 0) {
                setTextIfNotEmpty(mWorkingStatue, getString(R.string.common_forward));
            } else {
                setTextIfNotEmpty(mWorkingStatue, getString(R.string.common_backward));
            }
        }
        //速度
        setTextIfNotEmpty(mSpeedTV, speedVal);
        // The yellow thresholds are checked against the signed value, so a reversing speed such as
        // -12 never reaches 5, 8 or 10 and stays white.
        if (record.getRpm()!=ZERO_RPM){ //非零
            if(record.getAlarm()==ALARM_TYPE_ONE) {
                if (record.getRpm() >= ALARM_RPM_LOW){
                    mSpeedTV.setTextColor(getResources().getColor(R.color.d_yellow));
                }else{
                    mSpeedTV.setTextColor(getResources().getColor(R.color.d_white));
                }
            }else if(record.getAlarm()==ALARM_TYPE_TWO){
                if(record.getRpm() >= ALARM_RPM_HIGH){
                    mSpeedTV.setTextColor(getResources().getColor(R.color.d_yellow));
                }else{
                    mSpeedTV.setTextColor(getResources().getColor(R.color.d_white));
                }
            }else{
                if(record.getRpm() >= ALARM_RPM_MAX){
                    mSpeedTV.setTextColor(getResources().getColor(R.color.d_yellow));
                }else{
                    mSpeedTV.setTextColor(getResources().getColor(R.color.d_white));
                }
            }
        }else{ //零
            mSpeedTV.setTextColor(getResources().getColor(R.color.d_red_light));
        }
        //当前工时
        setTextIfNotEmpty(mCurrentHourTV, TimeFormatter.formatDurationChinese(record.getCurrentHour()));
        //累计工时
        setTextIfNotEmpty(mTotalTimeTV, TimeFormatter.formatDurationChinese(record.getTotalTime()));
        //运行状态
        switch (record.getRunningStatus()) {
            // Status codes 1 to 4 mean stationary, online/idle, working and alarm. Each sets the
            // status text, the arrow icon and the bottom panel background. Codes 1 to 3 choose
            // their text by vehicle type.
            case 1:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.common_forklift_stationary));
                }else if("2".equals(record.getType())){
                    setTextIfNotEmpty(mStatusTV, getString(R.string.icg_stationary));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_navigation_arrow_stationary));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.ic_map_btn_stationary));
                break;
            case 2:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.common_online));
                }else if("2".equals(record.getType())){
                    setTextIfNotEmpty(mStatusTV, getString(R.string.idle_speed));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_navigation_arrow_online));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.ic_map_btn_online));
                break;
            case 3:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.common_forklift_working));
                }else if("2".equals(record.getType())){
                    setTextIfNotEmpty(mStatusTV, getString(R.string.icg_working));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_navigation_arrow_working));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.ic_map_btn_working));
                break;
            // The alarm text does not depend on vehicle type.
            case 4:
                setTextIfNotEmpty(mStatusTV, getString(R.string.common_alarm));
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_navigation_arrow_alarm));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.ic_map_btn_alarm));
                break;
            // Any unknown status code is displayed the same way as stationary.
            default:
                if ("1".equals(record.getType())) {
                    setTextIfNotEmpty(mStatusTV, getString(R.string.common_forklift_stationary));
                }else if("2".equals(record.getType())){
                    setTextIfNotEmpty(mStatusTV, getString(R.string.icg_stationary));
                }
                vehicleStateIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_navigation_arrow_stationary));
                mBottomOperateContainer.setBackground(getResources().getDrawable(R.drawable.ic_map_btn_stationary));
                break;
        }
        //定位方式
        setTextIfNotEmpty(mLocationTypeTV, getString(record.getLocationTypeResource()));

        // Reverse geocoding happens only when the map-type preference equals 2. The coordinates
        // are converted first, and the address is looked up through the presenter.
        if(record.getLongitude()!=null && record.getLongitude()!=null && AppPreferences.getInstance().getMapType()== 2) {
            //坐标转换后查询对应的地址
            double longitude, latitude;
            // transformCoord returns the converted pair with latitude at index 0 and longitude at
            // index 1.
            double[] coords = CoordinateTransform.transformCoord(record.getLatitude(), record.getLongitude());
            latitude = coords[0];
            longitude = coords[1];
            ModelAdapter.StringCallback stringCallback = new ModelAdapter.StringCallback() {
                @Override
                public void onStringResult(String address) {
                    if(address!=null){
                        setTextIfNotEmpty(mLocationTV, address);
                    }else{
                        setTextIfNotEmpty(mLocationTV, " ");
                    }
                    // Storing the address on the record means the location line below shows it too
                    // if the callback has already run. Otherwise the earlier location text stays
                    // until the callback replaces it.
                    record.setLocation(address);
                }
            };
            LatLng llA = new LatLng(latitude, longitude);
            presenter.reverseGeocode(llA, stringCallback);
        }
        // Shows the record's existing location text right away, whether or not a lookup was
        // started.
        setTextIfNotEmpty(mLocationTV, record.getLocation());
        //定位时间
        setTextIfNotEmpty(mUpdateTimeTV, TimeFormatter.formatDateTime(record.getActiveTime()));
    }
    @Override
    public void showPage(ArrayList resultData, PageData pageData) {
        if(resultData!=null){
            this.presenter.convertCoordinates(resultData);
            for (int i=0;i<resultData.size();i++) {
                bindRecordToViews((VehicleCurrentRecord) resultData.get(i));
                VehicleCurrentRecord currentRecord = (VehicleCurrentRecord) resultData.get(i);
                // The map is cleared on every pass, so after a list of several rows only the last
                // record's marker remains.
                baiduMap.clear();
                if(currentRecord!=null) {
                    // Uses the same missing-position rule and zoom levels as moveMapToRecord.
                    if ((currentRecord.getLatitude() == null) || (currentRecord.getLongitude() == 0)) {
                        waitingForLocation=true;
                        ToastManager.getInstance().showShort(this, currentRecord.getPlateNumber() + getString(R.string.snackbar_vehicle_location_not_found));
                        startLocation();
                        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
                    }else {
                        LatLng ll = new LatLng(currentRecord.getLatitude(), currentRecord.getLongitude());
                        MapStatusUpdate u5 = MapStatusUpdateFactory.newLatLngZoom(ll, 18);
                        baiduMap.setMapStatus(u5); //设置地图中心点，以及缩放级别
                    }
                    //将设备标注的当前位置在地图上显示出来
                    showVehicleMarker(currentRecord);
                }
            }
        }
    }

    /**
     * 显示异常信息
     */
    @Override
    public void showError(String msg) {
        ToastManager.getInstance().showShort(this, msg);
    }

    @Override
    public void appendPage(ArrayList resultData, PageData pageData) {

    }

    /**
     * Receives fixes from the client set up in startLocation. It only recentres the map when a
     * missing-coordinates path is waiting for one.
     */
    class VehicleLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignores empty fixes, fixes after the map view is gone, and every fix when nothing is
            // waiting.
            if (bdLocation ==null|| bmapView ==null|| !waitingForLocation){
                return;
            }
            // The flag is cleared before moving, so each missing-coordinates event recentres the
            // map only once even though fixes keep arriving every second.
            waitingForLocation=false;
            moveMapToLocation(baiduMap,bdLocation,true);
        }
    }
    /**
     * 显示设备标注
     */
    public void showVehicleMarker(VehicleCurrentRecord currentRecord) {
        // Here only a null longitude, not a zero one, counts as missing. That triggers the same
        // toast, location start and zoom 16 as the other paths.
        if ((currentRecord.getLatitude() == null) || (currentRecord.getLongitude() == null)) {
            waitingForLocation=true;
            ToastManager.getInstance().showShort(this,vehicleRecord.getPlateNumber()+getString(R.string.snackbar_vehicle_location_not_found));
            startLocation();
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        }else {
            LatLng point = new LatLng(currentRecord.getLatitude(), currentRecord.getLongitude());
            MarkerOptions option = new MarkerOptions();
            option.position(point);
            // The new marker is labelled with the plate number using flag 1, and the previous
            // marker's options are rebuilt with flag 0.
            option.icon(BitmapDescriptorFactory.fromView(createLabelView(currentRecord.getPlateNumber(),1)));
            option.flat(true);
            if (lastMarker!=null){
                lastMarker.icon(BitmapDescriptorFactory.fromView(createLabelView(currentRecord.getPlateNumber(),0)));
                LogUtils.logInfo("VehicleControlDetailActivity","onMarkerClik-lastMarker-title="+lastMarker.getTitle());
            }
            // Kept so the next marker, or closing the bottom panel, can rebuild this label with
            // flag 0.
            lastMarker=option;
            baiduMap.addOverlay(option);
        }
    }
    /**
     * 根据定位地图，移动地图的中心（百度定位）
     */
    public void moveMapToLocation(BaiduMap map,BDLocation bdLocation,Boolean isMove) {
        // Feeds the fix's position and accuracy radius into the map's my-location layer, which
        // initViews enabled.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getRadius())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude()).build();
        map.setMyLocationData(locData);
        // When asked to move, the map is animated to the fix at zoom 16, the same level used when
        // a vehicle has no position.
        if (isMove){
            LatLng ll = new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(16.0f);
            map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }
}
