/*
 * Acts as the presenter behind the user-info screen, driving an InspectionView through the view
 * field cast at each call. checkUpdate compares the remote version code with the installed one
 * and, when newer, shows a confirm dialog whose confirm button starts a background download. The
 * download reports back through messageHandler, which turns integer codes into status text or a
 * page count. uploadFile sends a local image to the avatar endpoint and reports the outcome with
 * toasts.
 */
package com.zennolix.forklift.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.UpdateMessage;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.NetworkUtil;
import com.zennolix.forklift.util.StorageUtil;
import com.zennolix.forklift.util.ToastManager;
import com.zennolix.forklift.util.UpdateUtils;
import com.zennolix.forklift.view.ConfirmDialog;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class UserInfoPresenter extends BasePresenter {

    public UserInfoPresenter(InspectionView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * The update response is parsed in the onError branch, while onSuccess only shows the
     * check-failed toast. For example, local 5 and remote 7 opens the dialog, and remote 5 shows
     * the latest-version title. A null parsed message shows nothing at all.
     */
    public void checkUpdate() {
        UpdateUtils.checkUpdate(context, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                ToastManager.getInstance().showShort(context, context.getString(R.string.prompt_check_update_failed));
            }

            @Override
            public void onError(String result) {
                final String TAG = "UserInfoPresenter";
                LogUtils.logInfo(TAG, "checkUpdate-result=" + result);
                UpdateMessage message = UpdateUtils.parseUpdateMessage(result);
                if (message != null) {
                    int localVersion = UpdateUtils.getCurrentVersionCode(context);
                    int remoteVersion = message.getVersionCode();
                    // A negative local code counts as unknown, so it never offers an update.
                    if (localVersion > -1 && remoteVersion > localVersion) {
                        showUpdateDialog(message);
                    } else {
                        ((InspectionView) view).showTitle(context.getString(R.string.prompt_lastest_version));
                    }
                }
            }
        });
    }

    /**
     * Returns an empty string instead of throwing when the package lookup fails.
     */
    public String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    public void showVersionName() {
        ((InspectionView) view).showMessage(getVersionName());
    }


    // Negative values report the download state, the others the progress.
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes -3, -2 and -1 map to start, incomplete and error text. Any code of 0 or more
            // is passed on as the page count, so 42 calls setPageCount(42). Codes below -3 are
            // ignored.
            switch (msg.what) {
                case -3: {
                    ((InspectionView) view).showDate(context.getString(R.string.prompt_download_start));
                    ((InspectionView) view).setRefreshing(true);

                    break;
                }
                case -1: {
                    ((InspectionView) view).showDate(context.getString(R.string.prompt_download_error));
                    break;
                }
                case -2: {
                    ((InspectionView) view).showDate(context.getString(R.string.prompt_download_incompleted));
                    ((InspectionView) view).setRefreshing(true);
                    break;
                }
                default: {
                    if (msg.what >= 0) {
                        ((InspectionView) view).setPageCount(msg.what);
                    }
                }
            }
        }
    };


    /**
     * Touching outside the dialog cannot close it, so only its buttons can. The cancel button
     * keeps its default behaviour because only its label is changed here.
     */
    private void showUpdateDialog(final UpdateMessage message) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getTitleView().setText(context.getString(R.string.prompt_find_new_version));
        dialog.getCancelButton().setText(context.getString(R.string.random_later));
        dialog.initViews();

        dialog.getContentView().setText(message.getContent());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((InspectionView) view).hideLoading();
                // The download runs on its own thread so that network I/O stays off the UI thread.
                // Progress comes back only through messageHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(message.getDownloadUrl());
                            String versionName = message.getVersionName();
                            UpdateUtils.downloadFile(context, url, versionName, messageHandler);
                        } catch (MalformedURLException e) {
                            final String TAG = "UserInfoPresenter";
                            LogUtils.logError(TAG, "download apk error=" + CrashHandler.getInstance().buildReport(e));
                        }
                    }
                }).start();
            }
        });
        dialog.show();

    }

    /**
     * Returns silently, with no toast, when storage is unavailable or the file does not exist.
     */
    public void uploadFile(String filePath) {
        if (!StorageUtil.isStorageAvailable()) {
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        // "multipartFiles" is the form field name that carries the file in the multipart request.
        HttpManager.getInstance().upload(context, ApiUrls.avatarUploadUrl() , "multipartFiles", file, new ResponseCallback() {
            @Override
            public void onError(String result) {
                // The response is checked in the onError branch, and onSuccess does nothing. A
                // missing network is reported first, then a body without a success flag, and
                // anything else counts as a successful upload.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastManager.getInstance().showShort(context, context.getString(R.string.prompt_no_network));
                    return;
                }
                if (!JsonUtils.isSuccess(JsonUtils.parseJsonToMap(result))) {
                    ToastManager.getInstance().showShort(context, context.getString(R.string.post_upload_error));
                    return;
                }

                ToastManager.getInstance().showShort(context, context.getString(R.string.notice_upload_success));
            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }
}
