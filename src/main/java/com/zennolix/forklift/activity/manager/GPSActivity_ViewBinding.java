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
import com.zennolix.forklift.map.MapActivity_ViewBinding;

/**
 * Fills GPSActivity's view fields from the source view, after the parent binding has filled the
 * fields it covers.
 */
public class GPSActivity_ViewBinding extends MapActivity_ViewBinding {
    @UiThread
    public GPSActivity_ViewBinding(final GPSActivity target, View source) {
        super(target, source);

        // A missing id or a view of another class throws at bind time; the quoted text names the
        // field in that error.
        target.mTitleTV = Utils.findRequiredViewAsType(source, 2131231493, "field 'mTitleTV'", TextView.class);
        // One lookup serves both the back container field and its click handler, so both refer to
        // the same view.
        View view = Utils.findRequiredView(source, 2131230779, "field 'mBackContainer' and method 'onClick'");
        target.mBackContainer = Utils.castView(view, 2131230779, "field 'mBackContainer'", RelativeLayout.class);
        // Repeated taps in quick succession reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                // The listener keeps a reference to the activity for as long as the back container
                // view exists.
                target.onClick(p_view);
            }
        });
        target.mTopOperateContainer = Utils.findRequiredViewAsType(source, 2131231499, "field 'mTopOperateContainer'", RelativeLayout.class);
        target.mTopOperateTV = Utils.findRequiredViewAsType(source, 2131231503, "field 'mTopOperateTV'", TextView.class);
        target.mBottomOperateContainer = Utils.findRequiredViewAsType(source, 2131230816, "field 'mBottomOperateContainer'", LinearLayout.class);
        target.mVehicleNumTV = Utils.findRequiredViewAsType(source, 2131231568, "field 'mVehicleNumTV'", TextView.class);
        target.mVehicleBrandTV = Utils.findRequiredViewAsType(source, 2131231564, "field 'mVehicleBrandTV'", TextView.class);
        target.mVehicleTypeTV = Utils.findRequiredViewAsType(source, 2131231593, "field 'mVehicleTypeTV'", TextView.class);
        target.mStatusTV = Utils.findRequiredViewAsType(source, 2131231440, "field 'mStatusTV'", TextView.class);
        target.mBatteryTV = Utils.findRequiredViewAsType(source, 2131230799, "field 'mBatteryTV'", TextView.class);
        target.mVoltageTV = Utils.findRequiredViewAsType(source, 2131231605, "field 'mVoltageTV'", TextView.class);
        target.vehicleStateIcon = Utils.findRequiredViewAsType(source, 2131231589, "field 'vehicleStateIcon'", ImageView.class);
        target.mChargeTimeTV = Utils.findRequiredViewAsType(source, 2131230864, "field 'mChargeTimeTV'", TextView.class);
        target.mOverChargeTimeTV = Utils.findRequiredViewAsType(source, 2131231222, "field 'mOverChargeTimeTV'", TextView.class);
        target.mOverDischargeTimeTV = Utils.findRequiredViewAsType(source, 2131231227, "field 'mOverDischargeTimeTV'", TextView.class);
        target.mTemperatureTV = Utils.findRequiredViewAsType(source, 2131230990, "field 'mTemperatureTV'", TextView.class);
        target.mSpeedTV = Utils.findRequiredViewAsType(source, 2131230988, "field 'mSpeedTV'", TextView.class);
        target.mWorkingStatue = Utils.findRequiredViewAsType(source, 2131230991, "field 'mWorkingStatue'", TextView.class);
        target.mCurrentHourTV = Utils.findRequiredViewAsType(source, 2131230933, "field 'mCurrentHourTV'", TextView.class);
        target.mTotalTimeTV = Utils.findRequiredViewAsType(source, 2131231515, "field 'mTotalTimeTV'", TextView.class);
        target.mLocationTypeTV = Utils.findRequiredViewAsType(source, 2131231135, "field 'mLocationTypeTV'", TextView.class);
        target.mLocationTV = Utils.findRequiredViewAsType(source, 2131231134, "field 'mLocationTV'", TextView.class);
        target.mUpdateTimeTV = Utils.findRequiredViewAsType(source, 2131231548, "field 'mUpdateTimeTV'", TextView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, 2131230965, "field 'mDrawerLayout'", DrawerLayout.class);
        target.mListview = Utils.findRequiredViewAsType(source, 2131231115, "field 'mListview'", ListView.class);
        target.mLoadingContainer = Utils.findRequiredViewAsType(source, 2131231128, "field 'mLoadingContainer'", RelativeLayout.class);
        // Both data containers are required, so the layout must contain both of them even when
        // only one is shown.
        target.forkliftDataContainer = Utils.findRequiredViewAsType(source, 2131231029, "field 'forkliftDataContainer'", LinearLayout.class);
        target.truckDataContainer = Utils.findRequiredViewAsType(source, 2131231526, "field 'truckDataContainer'", LinearLayout.class);
        target.mileageTV = Utils.findRequiredViewAsType(source, 2131231171, "field 'mileageTV'", TextView.class);
        target.fuelConsumptionTV = Utils.findRequiredViewAsType(source, 2131231038, "field 'fuelConsumptionTV'", TextView.class);
        target.surplusOilTV = Utils.findRequiredViewAsType(source, 2131231459, "field 'surplusOilTV'", TextView.class);
        target.speedTV = Utils.findRequiredViewAsType(source, 2131231412, "field 'speedTV'", TextView.class);
        target.oilPressureTV = Utils.findRequiredViewAsType(source, 2131231212, "field 'oilPressureTV'", TextView.class);
        target.waterTemperatureTV = Utils.findRequiredViewAsType(source, 2131231606, "field 'waterTemperatureTV'", TextView.class);
        target.truckRotatingSpeedTV = Utils.findRequiredViewAsType(source, 2131231527, "field 'truckRotatingSpeedTV'", TextView.class);
        target.mapView = Utils.findRequiredViewAsType(source, 2131231153, "field 'mapView'", MapView.class);
    }
}
