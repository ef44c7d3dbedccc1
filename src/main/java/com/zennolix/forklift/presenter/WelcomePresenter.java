/*
 * Drives the welcome screen. It checks for an app update, shows an update dialog when a newer
 * version code arrives, and otherwise tells the view that loading is done. Accepting the update
 * starts a background thread that downloads the package, and the download reports back through the
 * handler, which maps negative codes to messages and passes other values to setStatus. The class
 * also answers whether a remembered login token exists and starts the notification service.
 */
package com.zennolix.forklift.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zennolix.forklift.R;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.model.UpdateMessage;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.UpdateUtils;
import com.zennolix.forklift.view.ConfirmDialog;

import java.net.MalformedURLException;
import java.net.URL;

public class WelcomePresenter extends BasePresenter {

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds the presenter. That thread must therefore be the UI thread for the view calls in
     * handleMessage to be valid.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 负数为下载结果状态码，非负数直接交给视图显示
            if (msg.what < 0) {
                // Negative codes other than -1, -2 and -3 match no case and are ignored.
                switch (msg.what) {
                    case -1:
                        ((ReportView) view).showMessage(context.getString(R.string.net_error_msg));
                        break;
                    case -2:
                        ((ReportView) view).showMessage(context.getString(R.string.download_file_error));
                        ((ReportView) view).setRefreshing(true);
                        break;
                    case -3:
                        ((ReportView) view).showMessage(context.getString(R.string.download_finished));
                        ((ReportView) view).setRefreshing(true);
                        break;
                }
            } else {
                ((ReportView) view).setStatus(msg.what);
            }
        }
    };

    /**
     * view and context are fields of the BasePresenter superclass, and every callback below reads
     * them.
     */
    public WelcomePresenter(ReportView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void checkUpdate() {
        UpdateUtils.checkUpdate(context, new ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                // In onSuccess no version check runs; the view is simply told that loading is
                // complete.
                if (view != null) {
                    ((ReportView) view).onLoadComplete();
                }
            }

            @Override
            public void onError(String response) {
                LogUtils.logInfo("WelcomePresenter", "checkUpdate-onResponse=" + response);
                // The update details are parsed from the text passed to onError. A null parse
                // result leads straight to onLoadComplete.
                UpdateMessage updateMessage = UpdateUtils.parseUpdateMessage(response);

                if (updateMessage != null) {
                    int currentVersion = UpdateUtils.getCurrentVersionCode(context);
                    int updateVersion = updateMessage.getVersionCode();
                    LogUtils.logInfo("WelcomePresenter", "checkUpdate-currentVersion=" + currentVersion + " updateVersion=" + updateVersion + " content=" + updateMessage.getContent());
                    // For example, with current version 12, an update version of 13 shows the
                    // dialog, while 12 or below continues to the main screen. A currentVersion of
                    // -1 always skips the dialog.
                    if (currentVersion > -1 && updateVersion > currentVersion) {
                        // 如果有更新版本就显示更新对话框
                        showUpdateDialog(updateMessage);
                    } else {
                        if (view != null) {
                            ((ReportView) view).onLoadComplete();
                        }
                    }
                } else {
                    if (view != null) {
                        ((ReportView) view).onLoadComplete();
                    }
                }
            }

        });
    }

    /**
     * Both conditions must hold: the remember-login flag must be on and the stored token must be
     * non-empty. Otherwise the user is treated as logged out.
     */
    public boolean isLoggedIn() {
        if (AppPreferences.getInstance().isRememberLoginInfo()) {
            String token = AppPreferences.getInstance().getLastestAppToken();
            return !TextUtils.isEmpty(token);
        } else {
            return false;
        }
    }

    private void showUpdateDialog(final UpdateMessage updateMessage) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getTitleView().setText(context.getString(R.string.discover_new_version));
        dialog.getSubtitleView().setText(context.getString(R.string.go_to_update));
        dialog.showContentView();
        dialog.getContentView().setText(updateMessage.getContent());
        // Outside touches cannot dismiss the dialog, so one of the two buttons decides the flow.
        dialog.setCanceledOnTouchOutside(false);

        // 是否强制更新
        if (updateMessage.isForceUpdate()) {
            // With a forced update there is no skip path, and the left button finishes the hosting
            // activity when the context is one.
            dialog.getLeftButton().setText(context.getString(R.string.exit));
            dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (context != null && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        } else {
            // For an optional update, the left button dismisses the dialog and continues to the
            // main page.
            dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // 跳过本次版本更新,进入主页面
                    if (view != null) {
                        ((ReportView) view).onLoadComplete();
                    }
                }

            });
        }

        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The loading indicator is hidden before the download starts; from then on, only
                // handler messages update the view.
                if (view != null) {
                    ((ReportView) view).hideLoading();
                }

                // 开启下载任务
                Thread task = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The download runs on its own thread and gets the handler, so its
                            // progress and result codes reach the UI thread through handleMessage.
                            UpdateUtils.downloadFile(context,
                                    new URL(updateMessage.getDownloadUrl()), updateMessage.getVersionName(), handler);
                        } catch (MalformedURLException e) {
                            // A malformed download URL is only logged, and no message is sent to
                            // the handler.
                            LogUtils.logError("WelcomePresenter", "download apk error=" + CrashHandler.getInstance().buildReport(e));
                        }
                    }
                });
                task.start();
            }
        });

        dialog.show();
    }

    public void startNotificationService(Context context) {
        // The custom action would otherwise make this an implicit service intent. setPackage pins
        // it to this app, which startService requires on Android 5.0 and later. This method uses
        // the context parameter, not the presenter's field.
        Intent service = new Intent("com.service.NotificationService.load.notification");
        service.setPackage(context.getPackageName());
        context.startService(service);
    }

}
