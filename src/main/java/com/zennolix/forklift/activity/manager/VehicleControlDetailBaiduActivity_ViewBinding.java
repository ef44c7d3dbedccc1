/*
 * Binds the Baidu-map vehicle detail screen's views into fields of the given activity, looking
 * each one up by resource id in the source view and casting it to the declared widget type. All of
 * the work happens once, in the constructor, which has to run on the UI thread after the layout is
 * inflated. Only the back container also gets a click handler, and that handler forwards to the
 * activity's onClick. The binding writes straight into the target's fields, so those fields must
 * be reachable from this package.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.zennolix.forklift.R;

/**
 * Implements Unbinder so the caller can keep this object and hand it back through unbind later.
 */
public class VehicleControlDetailBaiduActivity_ViewBinding implements Unbinder {

    /**
     * If any id is missing from source, or belongs to a view of another type, the Utils lookup
     * throws and names the field from its description string. Fields assigned before that point
     * stay set on target.
     */
    @UiThread
    public VehicleControlDetailBaiduActivity_ViewBinding(final VehicleControlDetailBaiduActivity target, View source) {

        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTV'", TextView.class);
        // The back container is fetched as a plain View first because the same object is both cast
        // into the field and given the click listener.
        View view = Utils.findRequiredView(source, R.id.back_container, "field 'mBackContainer' and method 'onClick'");
        target.mBackContainer = Utils.castView(view, R.id.back_container, "field 'mBackContainer'", RelativeLayout.class);
        // The debouncing listener drops a click that arrives before the main thread has finished
        // handling the previous one, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.mTopOperateContainer = Utils.findRequiredViewAsType(source, R.id.top_operate_container, "field 'mTopOperateContainer'", RelativeLayout.class);
        target.mTopOperateTV = Utils.findRequiredViewAsType(source, R.id.top_operate, "field 'mTopOperateTV'", TextView.class);
        target.mArrowDown = Utils.findRequiredViewAsType(source, R.id.arrow_down, "field 'mArrowDown'", ImageView.class);
        target.mBottomOperateContainer = Utils.findRequiredViewAsType(source, R.id.bottom_operate_container, "field 'mBottomOperateContainer'", LinearLayout.class);
        target.mVehicleNumTV = Utils.findRequiredViewAsType(source, R.id.vehicle_num, "field 'mVehicleNumTV'", TextView.class);
        target.mVehicleBrandTV = Utils.findRequiredViewAsType(source, R.id.vehicle_brand, "field 'mVehicleBrandTV'", TextView.class);
        target.mVehicleTypeTV = Utils.findRequiredViewAsType(source, R.id.vehicle_type, "field 'mVehicleTypeTV'", TextView.class);
        target.vehicleStateIcon = Utils.findRequiredViewAsType(source, R.id.vehicle_state_img, "field 'vehicleStateIcon'", ImageView.class);
        target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatusTV'", TextView.class);
        target.mBatteryTV = Utils.findRequiredViewAsType(source, R.id.battery, "field 'mBatteryTV'", TextView.class);
        target.mWorkingStatue = Utils.findRequiredViewAsType(source, R.id.working_status, "field 'mWorkingStatue'", TextView.class);
        target.mVoltageTV = Utils.findRequiredViewAsType(source, R.id.voltage, "field 'mVoltageTV'", TextView.class);
        target.mChargeTimeTV = Utils.findRequiredViewAsType(source, R.id.charge_time, "field 'mChargeTimeTV'", TextView.class);
        target.mOverChargeTimeTV = Utils.findRequiredViewAsType(source, R.id.over_charge_time, "field 'mOverChargeTimeTV'", TextView.class);
        target.mOverDischargeTimeTV = Utils.findRequiredViewAsType(source, R.id.over_discharge_time, "field 'mOverDischargeTimeTV'", TextView.class);
        target.mTemperatureTV = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'mTemperatureTV'", TextView.class);
        target.mSpeedTV = Utils.findRequiredViewAsType(source, R.id.speed, "field 'mSpeedTV'", TextView.class);
        target.mCurrentHourTV = Utils.findRequiredViewAsType(source, R.id.current_hour, "field 'mCurrentHourTV'", TextView.class);
        target.mTotalTimeTV = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTimeTV'", TextView.class);
        target.mLocationTypeTV = Utils.findRequiredViewAsType(source, R.id.location_type, "field 'mLocationTypeTV'", TextView.class);
        target.mLocationTV = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocationTV'", TextView.class);
        target.mUpdateTimeTV = Utils.findRequiredViewAsType(source, R.id.update_time, "field 'mUpdateTimeTV'", TextView.class);
        // The forklift and truck data containers are both required lookups, so the layout must
        // contain both.
        target.forkliftDataContainer = Utils.findRequiredViewAsType(source, R.id.forklift_data_container, "field 'forkliftDataContainer'", LinearLayout.class);
        target.truckDataContainer = Utils.findRequiredViewAsType(source, R.id.truck_data_container, "field 'truckDataContainer'", LinearLayout.class);
        target.mileageTV = Utils.findRequiredViewAsType(source, R.id.mileage, "field 'mileageTV'", TextView.class);
        target.fuelConsumptionTV = Utils.findRequiredViewAsType(source, R.id.fuel_consumption, "field 'fuelConsumptionTV'", TextView.class);
        target.surplusOilTV = Utils.findRequiredViewAsType(source, R.id.surplus_oil, "field 'surplusOilTV'", TextView.class);
        // speedTV reads R.id.speed_num, which is a different view from mSpeedTV, bound to
        // R.id.speed above.
        target.speedTV = Utils.findRequiredViewAsType(source, R.id.speed_num, "field 'speedTV'", TextView.class);
        target.oilPressureTV = Utils.findRequiredViewAsType(source, R.id.oil_pressure, "field 'oilPressureTV'", TextView.class);
        target.waterTemperatureTV = Utils.findRequiredViewAsType(source, R.id.water_temperature, "field 'waterTemperatureTV'", TextView.class);
        target.truckRotatingSpeedTV = Utils.findRequiredViewAsType(source, R.id.truck_rotating_speed, "field 'truckRotatingSpeedTV'", TextView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
        target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.loadingContainer, "field 'mLoadingContainer'", RelativeLayout.class);
        target.mTopRefreshContainer = Utils.findRequiredViewAsType(source, R.id.top_refresh_container, "field 'mTopRefreshContainer'", RelativeLayout.class);
        target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
        // The Baidu MapView is bound like any other view here, and nothing in this class drives
        // its lifecycle.
        target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    }

    @Override
    public void unbind() {

    }
}
