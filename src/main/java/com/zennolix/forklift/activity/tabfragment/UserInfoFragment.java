/*
 * Runs the profile tab: it shows the signed-in user's name, department, company, avatar and app
 * version, lets the user replace the avatar, and routes menu taps to other screens or to logout.
 * onCreateView inflates and binds the views, onActivityCreated builds the UserInfoPresenter and
 * lays out the header, and onResume reloads the text from SessionManager. An avatar change goes
 * through the camera-permission check, a picker dialog, a camera or gallery activity (request 1 or
 * 2), a crop (request 3), then local display and upload. The InspectionView callbacks drive one
 * shared LoadingDialog, the version label and toasts.
 */
package com.zennolix.forklift.activity.tabfragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.AboutActivity;
import com.zennolix.forklift.activity.HelpActivity;
import com.zennolix.forklift.activity.LoginActivity;
import com.zennolix.forklift.activity.SettingActivity;
import com.zennolix.forklift.activity.UserInfoActivity;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.api.StorageConfig;
import com.zennolix.forklift.model.User;
import com.zennolix.forklift.presenter.InspectionView;
import com.zennolix.forklift.presenter.UserInfoPresenter;
import com.zennolix.forklift.proxy.ImageLoader2;
import com.zennolix.forklift.push.PushManager;
import com.zennolix.forklift.push.callback.ConnectionResultListener;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.ImagePickUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.view.ConfirmDialog;
import com.zennolix.forklift.view.LoadingDialog;
import com.zennolix.forklift.view.PhotoPickerDialog;
import com.zennolix.forklift.view.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoFragment extends BaseTabFragment implements View.OnClickListener, InspectionView, PhotoPickerDialog.PhotoPickerListener, EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {
    RoundedImageView mUserHead;
    TextView mUserName;
    TextView mDepartment;
    TextView mCompany;
    TextView mAppVersionNameTV;
    /**
     * Created only in hideLoading, while showDate and setPageCount dereference it, so hideLoading
     * must run before either of them.
     */
    private LoadingDialog progressDialog;
    private String userToken;
    /**
     * Starts as CAMERA only; onPermissionsDenied replaces it with the permissions still denied and
     * reuses it for the next request.
     */
    public String[] permissions = new String[]{Manifest.permission.CAMERA};


    /**
     * Reads the stored push token into userToken and asks PushManager to delete it; the result
     * code is only logged.
     */
    private void deleteToken() {
        userToken = AppPreferences.getInstance().getHuaWeiToken();
        LogUtils.logInfo("UserInfoFragment", "deleteToken:begin");
        PushManager.PushTokenHelper.deleteToken(userToken, new ConnectionResultListener() {
            @Override
            public void onResult(int result) {
                LogUtils.logInfo("UserInfoFragment", "deleteToken:end code=" + result);
            }
        });
    }

    private void setupViews() {
        // The presenter is created here, so every later cast of presenter to UserInfoPresenter
        // depends on onActivityCreated having run.
        presenter = new UserInfoPresenter(this, getActivity());
        ((UserInfoPresenter) presenter).showVersionName();
        int statusBarHeight = DensityUtil.getStatusBarHeight(getActivity());
        RelativeLayout.LayoutParams userHeadParams = (RelativeLayout.LayoutParams) mUserHead.getLayoutParams();
        // Centres a 64 dp span in the part of a 175 dp band below the status bar, then shifts it
        // down by the bar. For example, with 350 px, 128 px and a 48 px bar: (350 - 48 - 128) / 2
        // + 48 = 135 px. The name label gets the same value plus 5 dp.
        userHeadParams.topMargin = (DensityUtil.dip2px(getActivity(), 175) - statusBarHeight - DensityUtil.dip2px(getActivity(), 64)) / 2 + statusBarHeight;
        mUserHead.setLayoutParams(userHeadParams);

        LinearLayout.LayoutParams userNameParams = (LinearLayout.LayoutParams) mUserName.getLayoutParams();
        userNameParams.topMargin = (DensityUtil.dip2px(getActivity(), 175) - statusBarHeight - DensityUtil.dip2px(getActivity(), 64)) / 2 + statusBarHeight + DensityUtil.dip2px(getActivity(), 5);
        mUserName.setLayoutParams(userNameParams);
        User user = SessionManager.getInstance().getUser();
        // A remote avatar is loaded only when the user has a photo name, which is appended to the
        // static avatar base URL; otherwise the layout's default image stays.
        if (!TextUtils.isEmpty(user.getHeadPhotoUrl())) {
            String finalUrl = ApiUrls.commonStaticUrl("app/image/userAvatar/") + user.getHeadPhotoUrl();
            ImageLoader2.getInstance().displayImage(finalUrl, mUserHead);
        }
    }

    @Override
    public void showDate(String date) {
        // Switches the loading dialog from progress mode to result mode: bar and message are
        // hidden and date becomes the result text.
        progressDialog.getProgressView().setVisibility(View.GONE);
        progressDialog.getMessageView().setVisibility(View.GONE);
        progressDialog.getResultView().setVisibility(View.VISIBLE);
        progressDialog.setResult(date);
    }

    public void showHeadImage(String path) {
        // A missing file falls back to the bundled default head image. Without external storage
        // the current image is kept and a toast is shown.
        if (StorageUtil.isExternalStorageAvailable()) {
            if (new File(path).exists()) {
                mUserHead.setImageBitmap(BitmapFactory.decodeFile(path));
            } else {
                mUserHead.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.user_info_head));
            }
        } else {
            ToastManager.getInstance().showShort(getActivity(), String.valueOf(getString(R.string.sd_not_available)));
        }

    }

    public void openPhotoPicker() {
        showPhotoDialog();
    }

    @Override
    public void showMessage(String result) {
        // Empty results are ignored, so the version label keeps its previous text.
        if (!TextUtils.isEmpty(result)) {
            mAppVersionNameTV.setText(result);
        }
    }

    public boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(getActivity(), permissions);
    }

    /**
     * EasyPermissions calls this method again once every permission for request code 123 is
     * granted, so the picker opens after a grant without another tap.
     */
    @AfterPermissionGranted(123)
    public void getPermission() {
        if (hasCameraPermission()) {
            openPhotoPicker();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_permission_rationale), 123, permissions);
        }
    }

    @Override
    public void pickImages() {
        // Request code 2 selects the gallery branch in onActivityResult.
        ImagePickUtils.pickImage(UserInfoFragment.this, 2);
    }

    /**
     * The compass button is hidden here, so this is a plain capture.
     */
    @Override
    public void openCamera(boolean showCompass) {
        takePhoto();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are already bound by onCreateView at this point, which setupViews needs for
        // its layout params.
        setupViews();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without external storage no request code is handled at all, including a finished crop.
        if (!StorageUtil.isExternalStorageAvailable()) {
            ToastManager.getInstance().showShort(getActivity(), String.valueOf(getString(R.string.sd_not_available)));
            return;
        }
        // Makes sure the avatar directory exists before the crop is told to write into it.
        if (!new File(StorageUtil.getExternalStoragePath() + StorageConfig.DirPaths.userImageDir).exists()) {
            new File(StorageUtil.getExternalStoragePath() + StorageConfig.DirPaths.userImageDir).mkdirs();
        }
        User user = SessionManager.getInstance().getUser();
        File imageFile = null;
        // The avatar file is named after the user: user name u01 gives userImageDir + u01.jpg.
        // With no user, imageUri stays null and each branch below shows its own toast instead.
        if (user != null) {
            imageFile = new File(StorageUtil.getExternalStoragePath() + StorageConfig.DirPaths.userImageDir + user.getUserName() + ".jpg");
        }
        Uri imageUri = (null != imageFile) ? Uri.fromFile(imageFile) : null;
        if (requestCode == 1) {
            // -1 is Activity.RESULT_OK, so a cancelled camera or picker is ignored.
            if (resultCode == -1) {
                if (imageUri != null) {
                    // Reads the same temp.jpg that takePhoto told the camera to write.
                    Uri imageUri2 = Uri.fromFile(new File(StorageUtil.getExternalStoragePath() + StorageConfig.DirPaths.tempImageDir + "temp.jpg"));
                    if (imageFile.exists()) {
                        // The previous avatar file is removed so the crop writes a fresh one at
                        // the same path.
                        imageFile.delete();
                    }
                    if (Build.VERSION.SDK_INT >= 24) {
                        StrictMode.VmPolicy.Builder sVmPolicy = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(sVmPolicy.build());
                    }
                    // The 3 passed here comes back as the requestCode 3 branch below, with
                    // imageUri as the crop output.
                    ImagePickUtils.cropImage(UserInfoFragment.this, imageUri2, imageUri, 3, 1, 1, 300, 300);
                } else {
                    ToastManager.getInstance().showShort(getActivity(), String.valueOf(getString(R.string.read_huge_image_err)));
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == -1) {
                if (data != null && data.getData() != null && imageUri != null) {
                    // The picked content Uri is resolved to a file path and rewrapped as a file
                    // Uri, the same kind the camera branch hands to the crop.
                    File temp = new File(ImagePickUtils.getPathFromUri(getActivity(), data.getData()));
                    Uri imageUri2 = Uri.fromFile(temp);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                    if (Build.VERSION.SDK_INT >= 24) {
                        StrictMode.VmPolicy.Builder sVmPolicy = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(sVmPolicy.build());
                    }
                    ImagePickUtils.cropImage(UserInfoFragment.this, imageUri2, imageUri, 3, 1, 1, 300, 300);
                } else {
                    ToastManager.getInstance().showShort(getActivity(), String.valueOf(getString(R.string.no_choice_photo)));
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == -1) {
                if (imageUri != null) {
                    // The crop has written to imageUri, so its path is shown at once and then
                    // handed to the presenter for upload.
                    showHeadImage(imageUri.getPath());
                    ((UserInfoPresenter) presenter).uploadFile(imageUri.getPath());
                } else {
                    ToastManager.getInstance().showShort(getActivity(), String.valueOf(getString(R.string.read_no_sdcard_permission)));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Cases that open a screen only set intent, and the single startActivity after the switch
        // launches it; every other case leaves intent null.
        switch (view.getId()) {
            case R.id.image_user_head:
                // The avatar goes through the camera-permission check before the picker opens.
                getPermission();
                break;
            case R.id.lay_update:
                ((UserInfoPresenter) presenter).checkUpdate();
                break;
            case R.id.lay_user_info:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                break;
            case R.id.setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.help:
                intent = new Intent(getActivity(), HelpActivity.class);
                break;
            case R.id.about:
                intent = new Intent(getActivity(), AboutActivity.class);
                break;
            case R.id.feedback:
                ToastManager.getInstance().showShort(getActivity(), String.valueOf(getString(R.string.coming)));
                break;
            case R.id.lay_loginout:
                // Logout happens only from the confirm button; closing the dialog any other way
                // leaves the session untouched.
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getTitleView().setText(getActivity().getString(R.string.warm_prompt));
                dialog.getMessageView().setText(getActivity().getString(R.string.confirm_loginout));
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // setPackage makes the service intent explicit to this app, which Android
                        // 5.0 and later require for service calls.
                        Intent intent = new Intent("com.service.NotificationService.load.notification");
                        intent.setPackage(getActivity().getPackageName());
                        getActivity().stopService(intent);
                        // Clears the saved company selections and app token, then deletes the push
                        // token and opens login with is_exit set.
                        AppPreferences.getInstance().setCompanySelected(null);
                        AppPreferences.getInstance().setBreakCompanySelected(null);
                        AppPreferences.getInstance().setLastestAppToken(null);
                        deleteToken();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_exit", true);
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        intent1.putExtras(bundle);
                        startActivity(intent1);
                    }
                });
                dialog.show();
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_user_info, container, false);
        // Binds the fields and click handlers through UserInfoFragment_ViewBinding; the view
        // fields stay null until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs getPermission on a full grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = SessionManager.getInstance().getUser();
        // Returning from any launched screen reloads the text from SessionManager; a null user
        // leaves the labels as they were.
        if (null != user) {
            updateUserInfo(user);
        }
        // This replaces the debouncing listener set during binding, so from the first resume on,
        // avatar taps reach onClick directly.
        mUserHead.setOnClickListener(this);
    }

    public void updateUserInfo(User user) {
        if (null != user) {
            setTextOrEmpty(mUserName, user.getUserName());
            setTextOrEmpty(mDepartment, user.getDepartment());
            setTextOrEmpty(mCompany, user.getCompany());
        }
    }

    @Override
    public void takePhoto() {
        // Clears any earlier temp.jpg and points the camera at it with request code 1;
        // onActivityResult reads that file back for the crop.
        if (StorageUtil.isExternalStorageAvailable()) {
            if (!new File(StorageUtil.getExternalStoragePath() + StorageConfig.DirPaths.tempImageDir).exists()) {
                new File(StorageUtil.getExternalStoragePath() + StorageConfig.DirPaths.tempImageDir).mkdirs();
            }
            File cameraFile = new File(StorageUtil.getExternalStoragePath() + StorageConfig.DirPaths.tempImageDir + "temp.jpg");
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
            if (Build.VERSION.SDK_INT >= 24) {
                StrictMode.VmPolicy.Builder sVmPolicy = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(sVmPolicy.build());
            }
            Uri origUri = Uri.fromFile(cameraFile);
            ImagePickUtils.captureImage(UserInfoFragment.this, origUri, 1);
        } else {
            ToastManager.getInstance().showShort(getActivity(), String.valueOf(getString(R.string.sd_not_available)));
        }
    }

    @Override
    public void setPageCount(int count) {
        progressDialog.getMessageView().setVisibility(View.VISIBLE);
        progressDialog.setMessage(getString(R.string.per_fetching));
        progressDialog.getResultView().setVisibility(View.GONE);
        progressDialog.getProgressView().setVisibility(View.VISIBLE);
        // Max and progress are both set to count, so the bar shows full: a count of 5 shows 5 of
        // 5.
        progressDialog.setMax(count);
        progressDialog.setProgress(count);
        progressDialog.setCancelable(false);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        Log.d("UserInfoFragment", "onPermissionsGranted:" + requestCode + ":" + list.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.d("UserInfoFragment", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // A permanent denial can only be undone in system settings, so the dialog names what is
        // still denied and offers that page. Otherwise the still-denied permissions are requested
        // again with code 123.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            this.permissions = filterDeniedPermissions(getContext(), this.permissions);
            showSettingsDialog(getActivity(), buildPermissionRationale(this.permissions) + getString(R.string.rationale_settings));
        } else {
            this.permissions = filterDeniedPermissions(getActivity(), this.permissions);
            if (this.permissions.length > 0) {
                EasyPermissions.requestPermissions(this, buildPermissionRationale(this.permissions), 123, this.permissions);
            }
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.d("UserInfoFragment", "onRationaleAccepted:" + requestCode);
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.d("UserInfoFragment", "onRationaleAccepted:" + requestCode);
    }

    public void showPhotoDialog() {
        // The dialog is anchored at the bottom, closes on an outside tap and has this fragment as
        // its PhotoPickerListener.
        PhotoPickerDialog dialog = new PhotoPickerDialog(getActivity(), false, true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.MyDialogStyle);
        dialog.setListener(UserInfoFragment.this);
        dialog.show();
    }

    @Override
    public void hideLoading() {
        // Builds the dialog on first use with its title hidden. It is then shown as non-cancelable
        // unless the activity is finishing, and a dialog already on screen is not shown twice.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
            progressDialog.getTitleView().setVisibility(View.GONE);
        }
        if (!getActivity().isFinishing()) {
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Only changes whether the dialog can be cancelled; before hideLoading has created it, the
        // call does nothing.
        if (progressDialog != null) {
            progressDialog.setCancelable(refreshing);
        }
    }

    @Override
    public void showTitle(String msg) {
        // Non-empty messages go to a short toast; null or empty ones are dropped.
        if (!TextUtils.isEmpty(msg)) {
            ToastManager.getInstance().showShort(getActivity(), msg);
        }
    }

    public void onRefreshStateChanged(boolean isLoading) {

    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Cancel only closes it, and Settings
     * opens this app's details page through a package: URI.
     */
    public static void showSettingsDialog(final Activity activity, String mRationale) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(mRationale);
        builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(activity.getResources().getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent myIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                myIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(myIntent);
            }
        });
        builder.create().show();
    }

    /**
     * Starts with the title text and appends the camera text once per CAMERA entry; other
     * permissions add nothing, so {CAMERA} yields title plus camera text.
     */
    public String buildPermissionRationale(String[] permissions) {
        StringBuilder mPerRationText = new StringBuilder();
        for (String permission : permissions) {
            if (permission.equals(android.Manifest.permission.CAMERA)) {
                mPerRationText.append(getString(R.string.per_rationale_camera));
            }
        }
        return getString(R.string.per_rationale_title) + mPerRationText.toString();
    }

    public static String[] filterDeniedPermissions(Context context, String[] perms) {
        // Returns only the perms not yet granted. Below API 23, or when every perm is granted, it
        // returns null rather than an empty array.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            for (String perm : perms) {
                if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(perm);
                }
            }
            if (permissions.size() > 0) {
                return permissions.toArray(new String[permissions.size()]);
            }
        }
        return null;
    }
}
