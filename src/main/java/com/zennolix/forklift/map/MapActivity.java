/*
 * Abstract base activity that gives its subclasses an AMap map: the MapView is bound from the
 * layout, and aMap is expected to be assigned by a subclass. It builds marker and count views from
 * one shared info-window layout. It asks for fine location through EasyPermissions under request
 * code 123. If the user denies, it either asks again for whatever is still denied or, after a
 * permanent denial, opens the settings dialog. enableMyLocation turns on the location layer and
 * needs aMap to be non-null first.
 */
package com.zennolix.forklift.map;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MyLocationStyle;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.PermissionActivity;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class MapActivity extends PermissionActivity {
    /**
     * Assigned by MapActivity_ViewBinding from the location_map view; aMap is not set in this
     * class, so a subclass must assign it before enableMyLocation is called.
     */
    protected MapView         mapView;
    protected AMap            aMap;

    protected ArrayList<VehicleCurrentRecord> vehicleRecords;

    public MapActivity() {
    }

    /**
     * Inflates a new view on each call with no parent, so the caller owns the returned view.
     * driverOrVehicle 1 gives the driver_circle background, and any other value gives the default
     * marker background, so createMarkerView("A1", 1) yields a driver-styled bubble.
     */
    protected View createMarkerView(String title, int driverOrVehicle) {
        final View infoWindow = getLayoutInflater().inflate(R.layout.location_marker_info_window, null);
        TextView textView = infoWindow.findViewById(R.id.tv);
        textView.setText(title);
        if (driverOrVehicle == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setBackground(getDrawable(R.drawable.driver_circle));
            } else {
                textView.setBackgroundResource(R.drawable.driver_circle);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setBackground(getDrawable(R.drawable.bg_location_marker_info_window));
            } else {
                textView.setBackgroundResource(R.drawable.bg_location_marker_info_window);
            }
        }
        return infoWindow;
    }

    /**
     * Whatever errorCode holds, the same net_error toast is shown.
     */
    public void showError(int errorCode) {
        ToastUtil.getInstance().show(this, getString(R.string.net_error));
    }

    /**
     * Uses the same layout as marker views but keeps that layout's own background, and count fills
     * the map_device_count format.
     */
    protected View createCountView(int count) {
        final View infoWindow = getLayoutInflater().inflate(R.layout.location_marker_info_window, null);
        TextView textView = infoWindow.findViewById(R.id.tv);
        textView.setText(String.format(getString(R.string.map_device_count), count));
        return infoWindow;
    }

    /**
     * Mutable on purpose: onPermissionsDenied replaces this array with the filtered result, so
     * later checks and requests cover only those entries.
     */
    public String[] permissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };

    /**
     * EasyPermissions calls this again once request 123 is fully granted; the check then passes,
     * so there is no second request, and the code here must match the one used in
     * onPermissionsDenied.
     */
    @Override
    @AfterPermissionGranted(123)
    public void getPermission() {
        if (!hasLocationPermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.map_permission_lactiom_hint), 123, permissions);
        }
    }

    /**
     * 检测是否有定位权限
     *
     */
    public boolean hasLocationPermission() {
        // True only when every entry in permissions is granted.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            return false;
        }
        return true;
    }

    protected void enableMyLocation() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(1);
        // The style is set before enabling so that the first location shown already uses it.
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 权限回调接口
     *
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        Log.d("MapActivity", "onPermissionsDenied:" + requestCode + ":" + list.size());
        // After a permanent denial the system prompt no longer appears, so the user is sent to the
        // settings dialog with a rationale for the remaining permissions.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            permissions = filterDeniedPermissions(this, permissions);
            showSettingsDialog(this,
                    buildPermissionRationale(permissions) + getString(R.string.warn_click_to_grant));
        } else {
            permissions = filterDeniedPermissions(this, permissions);
            // If filtering leaves nothing, no request is made.
            if (permissions.length > 0) {
                EasyPermissions.requestPermissions(this, buildPermissionRationale(permissions), 123, permissions
                );
            }
        }
    }

    /**
     * Uses the given activity rather than this one, so another screen can show the toast.
     */
    public void showErrorToast(Activity context) {
        ToastUtil.getInstance().show(context, context.getString(R.string.net_error));
    }

}
