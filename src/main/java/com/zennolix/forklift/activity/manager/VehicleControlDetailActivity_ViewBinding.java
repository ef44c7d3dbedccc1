/*
 * ButterKnife view binding for VehicleControlDetailActivity. The constructor finds each required
 * view in source, assigns it to the matching activity field, and wires the back container's click
 * to the activity's onClick. It runs inside ButterKnife.bind in onCreate, so every field is set
 * before initMap and loadIntentData touch them.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.map.MapActivity_ViewBinding;

public class VehicleControlDetailActivity_ViewBinding extends MapActivity_ViewBinding {

    @UiThread
    public VehicleControlDetailActivity_ViewBinding(final VehicleControlDetailActivity target, View source) {
        // Lets MapActivity_ViewBinding bind its part of the target first.
        super(target, source);

        // findRequiredViewAsType throws when the id is absent from the layout or the view has
        // another type. A layout that drops one of these ids therefore fails at bind time rather
        // than later.
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
        View view;
        // Looked up once as a plain View because the same instance is both cast into
        // mBackContainer and given the click listener; the description names both uses for the
        // error message.
        view = Utils.findRequiredView(source,R.id.rl_top_back, "field 'mBackContainer' and method 'onClick'");
        target.mBackContainer = Utils.castView(view,R.id.rl_top_back, "field 'mBackContainer'", RelativeLayout.class);
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, so rapid repeat taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.mTopOperateContainer = Utils.findRequiredViewAsType(source, R.id.rl_porp, "field 'mTopOperateContainer'", RelativeLayout.class);
        target.mTopOperateTV = Utils.findRequiredViewAsType(source, R.id.tv_porp, "field 'mTopOperateTV'", TextView.class);
        target.mArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'mArrowDown'", ImageView.class);
        target.mBottomOperateContainer = Utils.findRequiredViewAsType(source,R.id.ll_bottom_operate, "field 'mBottomOperateContainer'", LinearLayout.class);
        target.mVehicleNumTV = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_num, "field 'mVehicleNumTV'", TextView.class);
        target.mVehicleBrandTV = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_brand, "field 'mVehicleBrandTV'", TextView.class);
        target.mVehicleTypeTV = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mVehicleTypeTV'", TextView.class);
        target.vehicleStateIcon = Utils.findRequiredViewAsType(source, R.id.iv_working, "field 'vehicleStateIcon'", ImageView.class);
        target.mStatusTV = Utils.findRequiredViewAsType(source,R.id.tv_status, "field 'mStatusTV'", TextView.class);
        target.mBatteryTV = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'mBatteryTV'", TextView.class);
        target.mWorkingStatue = Utils.findRequiredViewAsType(source, R.id.tv_working, "field 'mWorkingStatue'", TextView.class);
        target.mVoltageTV = Utils.findRequiredViewAsType(source, R.id.tv_voltage, "field 'mVoltageTV'", TextView.class);
        target.mChargeTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_charge_time, "field 'mChargeTimeTV'", TextView.class);
        target.mOverChargeTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_over_charge_time, "field 'mOverChargeTimeTV'", TextView.class);
        target.mOverDischargeTimeTV = Utils.findRequiredViewAsType(source,R.id.tv_over_discharge, "field 'mOverDischargeTimeTV'", TextView.class);
        target.mTemperatureTV = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'mTemperatureTV'", TextView.class);
        target.mSpeedTV = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mSpeedTV'", TextView.class);
        target.mCurrentHourTV = Utils.findRequiredViewAsType(source, R.id.tv_current_hour, "field 'mCurrentHourTV'", TextView.class);
        target.mTotalTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTotalTimeTV'", TextView.class);
        target.mLocationTypeTV = Utils.findRequiredViewAsType(source, R.id.tv_location_type, "field 'mLocationTypeTV'", TextView.class);
        target.mLocationTV = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mLocationTV'", TextView.class);
        // tv_expire_date is the view the activity fills with the record's activeTime.
        target.mUpdateTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_expire_date, "field 'mUpdateTimeTV'", TextView.class);
        // Both containers are shown or hidden by vehicle type in showVehicleInfo.
        target.forkliftDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_forklift_data_container, "field 'forkliftDataContainer'", LinearLayout.class);
        target.truckDataContainer = Utils.findRequiredViewAsType(source, R.id.ll_truck_data_container, "field 'truckDataContainer'", LinearLayout.class);
        target.mileageTV = Utils.findRequiredViewAsType(source, R.id.tv_mileage, "field 'mileageTV'", TextView.class);
        target.fuelConsumptionTV = Utils.findRequiredViewAsType(source, R.id.tv_fuel_consumption, "field 'fuelConsumptionTV'", TextView.class);
        target.surplusOilTV = Utils.findRequiredViewAsType(source, R.id.tv_surplus_oil, "field 'surplusOilTV'", TextView.class);
        target.speedTV = Utils.findRequiredViewAsType(source,R.id.tv_speed_truck, "field 'speedTV'", TextView.class);
        target.oilPressureTV = Utils.findRequiredViewAsType(source, R.id.tv_oil_pressure, "field 'oilPressureTV'", TextView.class);
        target.waterTemperatureTV = Utils.findRequiredViewAsType(source, R.id.tv_water_temperature, "field 'waterTemperatureTV'", TextView.class);
        target.truckRotatingSpeedTV = Utils.findRequiredViewAsType(source, R.id.tv_rotating_speed, "field 'truckRotatingSpeedTV'", TextView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.dl_drawerlayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.lv_porp, "field 'mListview'", ListView.class);
        // mLoadingContainer has package access, which this same-package class can still assign.
        target.mLoadingContainer= Utils.findRequiredViewAsType(source, R.id.rl_repair_loading_container, "field 'mLoadingContainer'", RelativeLayout.class);
        target.mTopRefreshContainer=Utils.findRequiredViewAsType(source,R.id.rl_top_op_refresh_container,"field 'mTopRefreshContainer'",RelativeLayout.class);
        // The checkbox whose listener, set in loadIntentData outside notification mode, starts and
        // stops polling.
        target.mCheckbox=Utils.findRequiredViewAsType(source,R.id.iv_checkBox,"field 'mCheckbox'",CheckBox.class);
    }
}
