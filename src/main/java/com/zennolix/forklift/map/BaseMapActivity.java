/*
 * Base for map screens: builds the marker label and vehicle-count views and runs the fine-location
 * permission request through EasyPermissions. getPermission requests the entries in the
 * permissions array under request code 123. When some are refused, onPermissionsDenied either asks
 * again for whatever is still denied or, when something was permanently denied, shows the settings
 * dialog.
 */
package com.zennolix.forklift.map;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.PermissionActivity;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.util.ToastManager;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseMapActivity extends PermissionActivity {
    /**
     * onPermissionsDenied replaces this with only the still-denied entries, so later
     * hasPermissions and getPermission calls check just that narrowed list.
     */
    public String[] permissions ={"android.permission.ACCESS_FINE_LOCATION"};
    protected ArrayList<VehicleCurrentRecord> records;


    /**
     * Inflates a fresh activity_marker view on each call; type 1 gives a blue background and every
     * other value gives green.
     */
    protected View createLabelView(String msg, int type) {
        View view = getLayoutInflater().inflate(R.layout.activity_marker, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_label);
        textView.setText(msg);
        if (type == 1) {
            // Context.getDrawable(int) exists only from Lollipop, so older devices set the same
            // drawable by resource id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setBackground(this.getDrawable(R.drawable.bg_blue_op));
            } else {
                textView.setBackgroundResource(R.drawable.bg_blue_op);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setBackground(this.getDrawable(R.drawable.bg_green_op));
            } else {
                textView.setBackgroundResource(R.drawable.bg_green_op);
            }
        }
        return view;
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        ToastManager.getInstance().showShort(this, this.getString(R.string.permission_activity_cancelled));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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

    /**
     * The number_of_vehicles string is a format pattern that receives size; for example, a pattern
     * holding %d with size 12 shows 12.
     */
    protected View createCountView(int size) {
        View view = getLayoutInflater().inflate(R.layout.activity_marker, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_label);
        String number = this.getString(R.string.number_of_vehicles);
        number = String.format(number, size);
        textView.setText(number);
        return view;
    }


    @Override
    @AfterPermissionGranted(123)
    public void getPermission() {
        if (!hasPermissions()) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.positioning_persmission_tips),
                    123, permissions);
        }
    }

    @Override
    public boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this, permissions);
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d("MapActivity", "onPermissionsDenied:" + requestCode + ":" + perms.size());

        // A permanent denial cannot be answered by another prompt, so the rationale for the
        // remaining permissions goes into the settings dialog instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            permissions = filterDeniedPermissions(this, permissions);
            String dialogMessage = buildPermissionRationale(permissions);
            super.showSettingsDialog(this, dialogMessage + this.getString(R.string.permission_activity_cancelled_ps));
        } else {
            permissions = filterDeniedPermissions(this, permissions);
            // If the filter leaves nothing, no request is made and the method ends silently.
            if (permissions.length > 0) {
                // For any permissions that remain denied, update the permissions to request for
                String dialogMessage = buildPermissionRationale(permissions);
                EasyPermissions.requestPermissions(this, dialogMessage, 123, permissions);
            }
        }


    }

    @Override
    public void finishActivity(Activity activity) {
        ToastManager.getInstance().showShort(activity, activity.getString(R.string.permission_activity_cancelled));

    }


}
