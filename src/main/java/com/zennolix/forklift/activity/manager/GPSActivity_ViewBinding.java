/*
 * Binds GPSActivity's views and one click handler once its layout exists. The superclass
 * constructor runs first, so the map-related fields inherited from MapActivity are assigned before
 * any field here. Each lookup uses ButterKnife's "required" helpers, which throw if the id is
 * missing or the view has the wrong class. The quoted field description is only used in that error
 * message. After construction, every listed field on the target is non-null. A click on the back
 * container is forwarded to target.onClick.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zennolix.forklift.R;
import com.zennolix.forklift.map.MapActivity_ViewBinding;

/**
 * Each field is bound through a separate id lookup in the given source view, so the order of the
 * lookups below has no effect on the result.
 */
public class GPSActivity_ViewBinding extends MapActivity_ViewBinding {
    @UiThread
    public GPSActivity_ViewBinding(final GPSActivity target, View source) {
        super(target, source);

        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.surplus_oil_tv, "field 'mTitleTV'", TextView.class);
        // The view is looked up once and then used twice: cast into the field, and given the click
        // listener. Both therefore refer to the same instance.
        View view = Utils.findRequiredView(source, R.id.auto, "field 'mBackContainer' and method 'onClick'");
        target.mBackContainer = Utils.castView(view, R.id.auto, "field 'mBackContainer'", RelativeLayout.class);
        // Clicks are wrapped in ButterKnife's debouncing listener, which filters out rapid repeat
        // clicks before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                // The clicked view is passed through unchanged, so target.onClick can branch on
                // its id.
                target.onClick(p_view);
            }
        });
        target.mTopOperateContainer = Utils.findRequiredViewAsType(source, R.id.tag_transition_group, "field 'mTopOperateContainer'", RelativeLayout.class);
        target.mTopOperateTV = Utils.findRequiredViewAsType(source, R.id.takePhotoBtn, "field 'mTopOperateTV'", TextView.class);
        target.mBottomOperateContainer = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'mBottomOperateContainer'", LinearLayout.class);
        target.mVehicleNumTV = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mVehicleNumTV'", TextView.class);
        target.mVehicleBrandTV = Utils.findRequiredViewAsType(source, R.id.truck_surplus_oil, "field 'mVehicleBrandTV'", TextView.class);
        target.mVehicleTypeTV = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'mVehicleTypeTV'", TextView.class);
        target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.snap, "field 'mStatusTV'", TextView.class);
        target.mBatteryTV = Utils.findRequiredViewAsType(source, R.id.battery_brand_tv, "field 'mBatteryTV'", TextView.class);
        target.mVoltageTV = Utils.findRequiredViewAsType(source, R.id.vehicle_operate, "field 'mVoltageTV'", TextView.class);
        target.vehicleStateIcon = Utils.findRequiredViewAsType(source, R.id.useLogo, "field 'vehicleStateIcon'", ImageView.class);
        target.mChargeTimeTV = Utils.findRequiredViewAsType(source, R.id.charge_duration, "field 'mChargeTimeTV'", TextView.class);
        target.mOverChargeTimeTV = Utils.findRequiredViewAsType(source, R.id.never, "field 'mOverChargeTimeTV'", TextView.class);
        target.mOverDischargeTimeTV = Utils.findRequiredViewAsType(source, R.id.note_icon, "field 'mOverDischargeTimeTV'", TextView.class);
        target.mTemperatureTV = Utils.findRequiredViewAsType(source, R.id.edit_query, "field 'mTemperatureTV'", TextView.class);
        target.mSpeedTV = Utils.findRequiredViewAsType(source, R.id.driver_working_query_time, "field 'mSpeedTV'", TextView.class);
        target.mWorkingStatue = Utils.findRequiredViewAsType(source, R.id.edtTxtV, "field 'mWorkingStatue'", TextView.class);
        target.mCurrentHourTV = Utils.findRequiredViewAsType(source, R.id.content_tips, "field 'mCurrentHourTV'", TextView.class);
        target.mTotalTimeTV = Utils.findRequiredViewAsType(source, R.id.third_app_warn_text, "field 'mTotalTimeTV'", TextView.class);
        target.mLocationTypeTV = Utils.findRequiredViewAsType(source, R.id.line3, "field 'mLocationTypeTV'", TextView.class);
        target.mLocationTV = Utils.findRequiredViewAsType(source, R.id.line2, "field 'mLocationTV'", TextView.class);
        target.mUpdateTimeTV = Utils.findRequiredViewAsType(source, R.id.total_num, "field 'mUpdateTimeTV'", TextView.class);
        // The drawer and the list below are bound like plain views; no drawer or list listener is
        // set in this binding.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.design_menu_item_text, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mListview = Utils.findRequiredViewAsType(source, R.id.left, "field 'mListview'", ListView.class);
        target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.lift_name, "field 'mLoadingContainer'", RelativeLayout.class);
        target.forkliftDataContainer = Utils.findRequiredViewAsType(source, R.id.fit_center, "field 'forkliftDataContainer'", LinearLayout.class);
        target.truckDataContainer = Utils.findRequiredViewAsType(source, R.id.title_container_view, "field 'truckDataContainer'", LinearLayout.class);
        target.mileageTV = Utils.findRequiredViewAsType(source, R.id.logo_container, "field 'mileageTV'", TextView.class);
        target.fuelConsumptionTV = Utils.findRequiredViewAsType(source, R.id.fixed_bottom_navigation_icon_container, "field 'fuelConsumptionTV'", TextView.class);
        target.surplusOilTV = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'surplusOilTV'", TextView.class);
        target.speedTV = Utils.findRequiredViewAsType(source, R.id.service_tv, "field 'speedTV'", TextView.class);
        target.oilPressureTV = Utils.findRequiredViewAsType(source, R.id.msgCtntLblTxtV, "field 'oilPressureTV'", TextView.class);
        target.waterTemperatureTV = Utils.findRequiredViewAsType(source, R.id.vehicle_operate_data_1, "field 'waterTemperatureTV'", TextView.class);
        target.truckRotatingSpeedTV = Utils.findRequiredViewAsType(source, R.id.title_template, "field 'truckRotatingSpeedTV'", TextView.class);
        // The MapView is bound last. Nothing here calls its lifecycle methods; the activity must
        // forward onCreate, onResume and the other lifecycle calls itself.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.load_more_load_end_view, "field 'mapView'", MapView.class);
    }
}
