/*
 * Connects BaiduGPSActivity's fields to views in its layout and clears them again. The constructor
 * looks up each view by id in the source view, checks its type, stores it on the target, and sends
 * back-button clicks to the activity's onClick. unbind drops the target and nulls every field the
 * constructor set. unbind may be called at most once, and afterwards the activity's view fields
 * are null.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.zennolix.forklift.R;

public class BaiduGPSActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and unbind; a null value marks the bindings as cleared.
     */
    private BaiduGPSActivity target;

    /**
     * Each required lookup throws IllegalStateException naming the field when the id is missing
     * from source, and castView fails the same way when the view has the wrong type, so the layout
     * must contain every id below.
     */
    @UiThread
    public BaiduGPSActivity_ViewBinding(final BaiduGPSActivity target, View source) {
        this.target = target;

        // Kept as a local because the back container needs both a field and a click listener.
        View view;
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
        // The description names both the field and the onClick method, because this one view
        // serves both.
        view = Utils.findRequiredView(source, R.id.back_container, "field 'mBackContainer' and method 'onClick'");
        target.mBackContainer = Utils.castView(view, R.id.back_container, "field 'mBackContainer'", RelativeLayout.class);
        // The debouncing listener ignores further clicks until a runnable it posts to the main
        // thread re-enables it, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so the activity's onClick can tell which view was
                // tapped.
                target.onClick(p0);
            }
        });
        // The top menu area and its label, and the bottom button container, are bound as plain
        // layouts and text; they get no listeners here.
        target.mTopOperateContainer = Utils.findRequiredViewAsType(source, R.id.back_menu, "field 'mTopOperateContainer'", RelativeLayout.class);
        target.mTopOperateTV = Utils.findRequiredViewAsType(source, R.id.menu_tv, "field 'mTopOperateTV'", TextView.class);
        target.mBottomOperateContainer = Utils.findRequiredViewAsType(source, R.id.bottom_operate_btn_container, "field 'mBottomOperateContainer'", LinearLayout.class);
        // The fields from here through mUpdateTimeTV are text views, apart from the ImageView
        // vehicleStateIcon, and each lookup names its field for error messages.
        target.mVehicleNumTV = Utils.findRequiredViewAsType(source, R.id.vehicle_number_baidu_gps, "field 'mVehicleNumTV'", TextView.class);
        target.mVehicleBrandTV = Utils.findRequiredViewAsType(source, R.id.vehicle_brand_baidu_gps, "field 'mVehicleBrandTV'", TextView.class);
        target.mVehicleTypeTV = Utils.findRequiredViewAsType(source, R.id.vehicle_type_baidu_gps, "field 'mVehicleTypeTV'", TextView.class);
        target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.status_baidu_gps, "field 'mStatusTV'", TextView.class);
        target.mBatteryTV = Utils.findRequiredViewAsType(source, R.id.pb_battery, "field 'mBatteryTV'", TextView.class);
        target.mVoltageTV = Utils.findRequiredViewAsType(source, R.id.voltage_baidu_gps, "field 'mVoltageTV'", TextView.class);
        target.vehicleStateIcon = Utils.findRequiredViewAsType(source, R.id.vehicle_img, "field 'vehicleStateIcon'", ImageView.class);
        target.mChargeTimeTV = Utils.findRequiredViewAsType(source, R.id.charge_time_baidu_gps, "field 'mChargeTimeTV'", TextView.class);
        target.mOverChargeTimeTV = Utils.findRequiredViewAsType(source, R.id.over_chage_time_baidu_gps, "field 'mOverChargeTimeTV'", TextView.class);
        target.mOverDischargeTimeTV = Utils.findRequiredViewAsType(source, R.id.over_discharge_time_baidu_gps, "field 'mOverDischargeTimeTV'", TextView.class);
        target.mTemperatureTV = Utils.findRequiredViewAsType(source, R.id.temperature_baidu_gps, "field 'mTemperatureTV'", TextView.class);
        target.mSpeedTV = Utils.findRequiredViewAsType(source, R.id.speed_baidu_gps, "field 'mSpeedTV'", TextView.class);
        target.mWorkingStatue = Utils.findRequiredViewAsType(source, R.id.working_statue, "field 'mWorkingStatue'", TextView.class);
        target.mCurrentHourTV = Utils.findRequiredViewAsType(source, R.id.current_hour_baidu_gps, "field 'mCurrentHourTV'", TextView.class);
        target.mTotalTimeTV = Utils.findRequiredViewAsType(source, R.id.total_time_baidu_gps, "field 'mTotalTimeTV'", TextView.class);
        target.mLocationTypeTV = Utils.findRequiredViewAsType(source, R.id.location_type_baidu_gps, "field 'mLocationTypeTV'", TextView.class);
        target.mLocationTV = Utils.findRequiredViewAsType(source, R.id.location_baidu_gps, "field 'mLocationTV'", TextView.class);
        target.mUpdateTimeTV = Utils.findRequiredViewAsType(source, R.id.update_time_baidu_gps, "field 'mUpdateTimeTV'", TextView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_baidu_gps, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.vehicle_List, "field 'mListview'", ListView.class);
        target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'mLoadingContainer'", RelativeLayout.class);
        // Both the forklift and the truck data containers, and all the truck text views below, are
        // required ids.
        target.forkliftDataContainer = Utils.findRequiredViewAsType(source, R.id.forklift_data_container, "field 'forkliftDataContainer'", LinearLayout.class);
        target.truckDataContainer = Utils.findRequiredViewAsType(source, R.id.truck_data_container, "field 'truckDataContainer'", LinearLayout.class);
        target.mileageTV = Utils.findRequiredViewAsType(source, R.id.truck_data_mileage, "field 'mileageTV'", TextView.class);
        target.fuelConsumptionTV = Utils.findRequiredViewAsType(source, R.id.truck_data_fuel_consumption, "field 'fuelConsumptionTV'", TextView.class);
        target.surplusOilTV = Utils.findRequiredViewAsType(source, R.id.truck_data_surplus_oil, "field 'surplusOilTV'", TextView.class);
        target.speedTV = Utils.findRequiredViewAsType(source, R.id.truck_data_speed, "field 'speedTV'", TextView.class);
        target.oilPressureTV = Utils.findRequiredViewAsType(source, R.id.truck_data_pressure, "field 'oilPressureTV'", TextView.class);
        target.waterTemperatureTV = Utils.findRequiredViewAsType(source, R.id.truck_data_temperature, "field 'waterTemperatureTV'", TextView.class);
        target.truckRotatingSpeedTV = Utils.findRequiredViewAsType(source, R.id.truck_data_rotating_speed, "field 'truckRotatingSpeedTV'", TextView.class);
        // The map view comes from the Baidu map SDK and is bound like any other required view.
        target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    }

    /**
     * CallSuper requires an overriding subclass to call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaiduGPSActivity target = this.target;
        // A second call finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each of the 36 fields assigned in the constructor, in the same order, so the
        // activity keeps no references to these views; code that uses them after unbind sees null.
        target.mTitleTV = null;
        target.mBackContainer = null;
        target.mTopOperateContainer = null;
        target.mTopOperateTV = null;
        target.mBottomOperateContainer = null;
        target.mVehicleNumTV = null;
        target.mVehicleBrandTV = null;
        target.mVehicleTypeTV = null;
        target.mStatusTV = null;
        target.mBatteryTV = null;
        target.mVoltageTV = null;
        target.vehicleStateIcon = null;
        target.mChargeTimeTV = null;
        target.mOverChargeTimeTV = null;
        target.mOverDischargeTimeTV = null;
        target.mTemperatureTV = null;
        target.mSpeedTV = null;
        target.mWorkingStatue = null;
        target.mCurrentHourTV = null;
        target.mTotalTimeTV = null;
        target.mLocationTypeTV = null;
        target.mLocationTV = null;
        target.mUpdateTimeTV = null;
        target.mDrawerLayout = null;
        target.mListview = null;
        target.mLoadingContainer = null;
        target.forkliftDataContainer = null;
        target.truckDataContainer = null;
        target.mileageTV = null;
        target.fuelConsumptionTV = null;
        target.surplusOilTV = null;
        target.speedTV = null;
        target.oilPressureTV = null;
        target.waterTemperatureTV = null;
        target.truckRotatingSpeedTV = null;
        target.bmapView = null;
    }
}
