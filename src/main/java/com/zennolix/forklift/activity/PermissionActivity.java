/*
 * Base activity that sets up a no-title window with a transparent or translucent status bar and
 * the saved locale, then drives a storage permission request through EasyPermissions. Subclasses
 * call getPermission, and once both storage permissions are held it calls onPermissionsReady,
 * which subclasses override. The system's answer reaches onRequestPermissionsResult, which hands
 * it to EasyPermissions. EasyPermissions then calls onPermissionsGranted, onPermissionsDenied or
 * the rationale callbacks, and calls getPermission again through its annotation when all are
 * granted. The requiredPermissions array is shared state that the denial path narrows to the
 * still-missing permissions before asking again.
 */
package com.zennolix.forklift.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.LanguageUtils;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PermissionActivity extends Activity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    /**
     * Checked by hasPermissions and requested by getPermission; onPermissionsDenied replaces it
     * with only the entries not yet granted, so later requests ask for fewer.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Skips null views and null or empty text, so an existing label is kept rather than blanked.
     */
    protected void setTextIfNotEmpty(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only logs; continuing after a grant relies on EasyPermissions calling the annotated
        // getPermission once every requested permission is held.
        Log.d("BaseActivity","onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        // Declining the rationale dialog closes the screen.
        finish();
    }

    /**
     * The annotation makes EasyPermissions call this method again after all permissions for this
     * request code are granted; that second call takes the else branch to onPermissionsReady.
     */
    @AfterPermissionGranted(PermissionActivity.WRITE_EXTERNAL_PERMISSIONS_REQUEST_CODE)
    public void getPermission() {
        if (!hasPermissions()) {

                // Shows the rationale from resources when needed, then asks the system; the answer
                // arrives in onRequestPermissionsResult.
                EasyPermissions.requestPermissions(this,
                        getString(R.string.msg_permission_request),
                        WRITE_EXTERNAL_PERMISSIONS_REQUEST_CODE, requiredPermissions);
        } else {
            onPermissionsReady();
        }
    }
    protected boolean hasPermissions() {
        return EasyPermissions.hasPermissions(this,
                requiredPermissions);
    }
    /**
     * Lets the layout draw under the status bar. On Lollipop and later it clears translucency,
     * requests a stable full-screen layout and paints the bar transparent. On KitKat it sets the
     * translucent flag and undoes status-bar spacing on the content's first child.
     */
    protected void applyStatusBarStyle() {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }  else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Window.ID_ANDROID_CONTENT is the frame that holds the view given to setContentView,
            // so its first child is the root of the activity layout.
            ViewGroup win = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View contentChild = win.getChildAt(0);
            if (contentChild != null){
                // Stops the root from adding its own inset padding, since the translucent bar
                // already overlaps it.
                ViewCompat.setFitsSystemWindows(contentChild, false);
            }
            int height = DensityUtil.getStatusBarHeight(this);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // A first child whose height equals the status bar height is treated as a bar-sized
            // spacer and removed, and the next child becomes the one to adjust. With a 72px bar, a
            // child of height 72 is removed.
            if((contentChild != null) && (contentChild.getLayoutParams() != null) && (contentChild.getLayoutParams().height == height)){
                win.removeView(contentChild);
                contentChild = win.getChildAt(0);

            }
            if (contentChild != null){
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
                // Subtracts only when the margin is at least the bar height, so it never goes
                // negative; with a 72px bar a margin of 100 becomes 28.
                if (params != null && params.topMargin >= height) {
                    params.topMargin -= height;
                    contentChild.setLayoutParams(params);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, so subclasses call
        // super.onCreate ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        applyStatusBarStyle();
        LanguageUtils.applySavedLocale(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can dispatch to this activity's granted, denied
        // and annotated callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this );
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d("BaseActivity","onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPermission) {
        Log.d("BaseActivity","onPermissionsDenied:" + requestCode + ":" + deniedPermission.size());

        // Permanently denied means the system prompt will no longer appear, so the user is sent to
        // the app settings page instead. Its return comes back under
        // WRITE_SETTING_PERMISSIONS_REQUEST_CODE. If only WRITE was denied, the filter yields
        // {WRITE} and the message lists only that line.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, deniedPermission)) {
            requiredPermissions =filterDeniedPermissions(this, requiredPermissions);
            showSettingsDialog(this, buildPermissionRationale(requiredPermissions) + "请在应用权限管理进行设置！");
        } else {
            // Otherwise it asks again right away for just the missing permissions, with a message
            // built from them.
            requiredPermissions =filterDeniedPermissions(this, requiredPermissions);
            if (requiredPermissions.length > 0) {
                EasyPermissions.requestPermissions(this,
                        buildPermissionRationale(requiredPermissions), WRITE_EXTERNAL_PERMISSIONS_REQUEST_CODE,requiredPermissions);
            }
        }
    }

    /**
     * Non-cancelable dialog. The negative button finishes the activity. The positive button opens
     * this app's details page in system settings and expects a result under
     * WRITE_SETTING_PERMISSIONS_REQUEST_CODE.
     */
    protected void showSettingsDialog(final Activity activity, String rational) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(rational);
        builder.setNegativeButton("算了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishActivity(activity);
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + activity.getPackageName());
                intent.setData(uri);
                activity.startActivityForResult(intent, WRITE_SETTING_PERMISSIONS_REQUEST_CODE);
            }
        });
        AlertDialog alertDialog= builder.create();
        alertDialog.show();
    }
    /**
     * Starts with a fixed header and appends one fixed line per recognized permission, in the
     * order given. Unrecognized permissions add nothing, so an empty array yields only the header.
     */
    public static String buildPermissionRationale(String[] permissions) {
        StringBuilder sb = new StringBuilder();
        for(String str : permissions){
            if(str.equals(android.Manifest.permission.CAMERA)){
                sb.append("相机权限(用于拍照，视频聊天);\n");
            }else if(str.equals(android.Manifest.permission.RECORD_AUDIO)){
                sb.append("麦克风权限(用于发语音，语音及视频聊天);\n");
            }else if(str.equals(android.Manifest.permission.READ_EXTERNAL_STORAGE)){
                sb.append("读取权限(用于读取数据);\n");
            }else if(str.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                sb.append("存储(用于存储必要信息，缓存数据);\n");
            }else if(str.equals(Manifest.permission.ACCESS_FINE_LOCATION)){
                sb.append("定位（用于读取车辆定位）；\n");
            }else if(str.equals(Manifest.permission.READ_PHONE_STATE)){
                sb.append("电话（用于拨打司机电话）；\n");
            }
        }
        String result = "程序运行需要如下权限：\n"+sb.toString();
        return result;
    }
    /**
     * Returns the permissions not yet granted, keeping input order. Returns null when all are
     * granted, or below Android M, where Context.checkSelfPermission does not exist.
     */
    public static String[] filterDeniedPermissions(Context context,String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }

        if (list.size() > 0) {
            return list.toArray(new String[list.size()]);
        }
        return null;
    }
    /**
     * Called when all needed permissions are ready.
     */
    protected void onPermissionsReady() {

    }
    /**
     * Finishes the given activity, which need not be this one.
     */
    public void finishActivity(final Activity activity) {

        activity.finish();
    }

    /**
     * Request code for storage permission request.
     */
    protected static final int WRITE_EXTERNAL_PERMISSIONS_REQUEST_CODE = 123;
    /**
     * Request code of the result from the app settings screen.
     */
    protected static final int WRITE_SETTING_PERMISSIONS_REQUEST_CODE = 16061;

}
