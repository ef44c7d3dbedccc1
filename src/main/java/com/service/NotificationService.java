/*
 * Polls the server in the background for new notification records and electronic-fence records,
 * and posts a status-bar notification with the count. onStartCommand schedules an inexact
 * repeating alarm that broadcasts a package-scoped action. The AlarmReceiver registered in
 * onCreate catches that broadcast, sends two HTTP GETs filtered by fromDate values from
 * AppPreferences, and passes each non-empty count to the handler. The handler then calls
 * showNotification. onDestroy unregisters the receiver and cancels the alarm.
 */
package com.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.activity.MainActivity;
import com.zennolix.forklift.presenter.NotificationPresenter;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息通知服务类
 */

public class NotificationService extends Service {

    /**
     * Set only in onStartCommand, which is why onDestroy checks them for null before cancelling.
     */
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private AlarmReceiver receiver;
    /**
     * Created with the looper of the thread that constructs the service, so showNotification runs
     * there whichever thread the HTTP callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries the notification-message count and what 1 the fence count. Both read
            // the same bundle key, and getInt gives 0 if the key is absent.
            switch (msg.what) {
                case 0://通知消息数量
                    if (msg != null && msg.getData() != null) {
                        int count = msg.getData().getInt("bundle_data_notification_content");
                        showNotification(String.format(getString(R.string.str_reset_decision_count_tip), count));
                    }
                    break;
                case 1://电子围栏数量
                    if (msg != null && msg.getData() != null) {
                        int number = msg.getData().getInt("bundle_data_notification_content");
                        showNotification(String.format(getString(R.string.str_reset_decision_count_tip), number));
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound: returning null makes any bind attempt fail.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo("NotificationService", "notification onCreate");
        // The action added here must equal the one set on the alarm intent in onStartCommand, or
        // the alarm reaches no receiver.
        if (receiver == null) {
            //动态注册广播接收器
            receiver = new AlarmReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("bx_broadcast_action_load_notification");
            registerReceiver(receiver, filter);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        //android 7.0 特殊处理
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setGroupSummary(false).setGroup("group");
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo("NotificationService", "notification onDestroy");
        //动态注册的广播接收器需要在onDestroy注销掉
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Cancelling with an equal PendingIntent stops the repeating alarm. Without it the device
        // would keep waking every ten minutes for a broadcast no one receives.
        if (alarmManager != null) {
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        LogUtils.logInfo("NotificationService", "notification onStartCommand");
        // Runs on every start request. Each call rebuilds an equal PendingIntent (request code 1,
        // FLAG_UPDATE_CURRENT), so a repeated start replaces the existing alarm instead of adding
        // another. The trigger time is now, so the first poll fires right away, then about every
        // 1000*60*10 = 600000 ms, or ten minutes.
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent lintent = new Intent();
        lintent.setAction("bx_broadcast_action_load_notification");
        // setPackage keeps the broadcast inside this app.
        lintent.setPackage(getPackageName());
        pendingIntent = PendingIntent.getBroadcast(this,1,lintent,PendingIntent.FLAG_UPDATE_CURRENT);
        //开启定时任务
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 10, pendingIntent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Always posts with id 1, so a newer count replaces the shown notification instead of
     * stacking. Both message kinds share that slot.
     */
    private void showNotification(String content) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,null)
                .setSmallIcon(R.mipmap.ic_boxin_romobile)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(content)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);//点击后自动消除
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setGroupSummary(false).setGroup("group");
        }
        //创建点击通知栏消息后启动的Activity
        Intent intent = new Intent(this, MainActivity.class);
        //标记由通知启动
        Bundle bundle = new Bundle();
        // The flag lets the launched MainActivity know it was opened from this notification.
        bundle.putBoolean("bundle_data_is_notificaion",true);
        intent.putExtras(bundle);
        //创建PendingIntent,把即将启动的Activity放入TaskStack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Because of the parent stack, pressing back from the launched activity goes to its
        // declared parents rather than leaving the app.
        stackBuilder.addParentStack(MainActivity.class);//加入MainActivity的父Activity栈
        //将要启动的Activity存到TaskStack顶部
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its extras
        // on each post.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        //获取NotificationManager实例
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1,builder.build());
    }

    /**
     * An inner, non-static class, so its callbacks can reach the service's handler. Its only
     * trigger is the alarm action.
     */
    public class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            LogUtils.logInfo("NotificationService", "alarmManager task");
            // Without a network the whole tick is skipped, and the next alarm tries again.
            if (StatusBarHelper.isNetworkAvailable(context)) {
                HashMap<String, String> params = new HashMap<String, String>();
                //查询通知消息
                params.put("fromDate", AppPreferences.getInstance().getLastUnusualNotificationTime());
                HttpManager.getInstance().getWithParams(ApiUrls.messageUrl(), params, new ResponseCallback() {
                    @Override
                    public void onError(String json) {
                            // The reply is processed in onError, and onSuccess is empty. Nothing
                            // is counted when the foreground activity name is empty or equals
                            // MainActivity, so no notification appears while that screen is on
                            // top.
                            String activityName = StatusBarHelper.getForegroundActivityName(context);
                            LogUtils.logInfo("NotificationService","onReceive-foreground-activity-name="+activityName);
                            if (!TextUtils.isEmpty(activityName) && !activityName.equals("com.zennolix.forklift.activity.MainActivity")) {
                                // A null or empty list sends no message, so a count of zero never
                                // posts a notification.
                                ArrayList<Object> items = NotificationPresenter.parseNotifications(json);
                                if (items != null && items.size() > 0) {
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("bundle_data_notification_content",items.size());
                                    message.what = 0;
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            }
                    }

                    @Override
                    public void onSuccess(String json) {
                    }
                });
                //查询电子围栏信息
                params.put("fromDate", AppPreferences.getInstance().getLastRushNotificationTime());
                HttpManager.getInstance().getWithParams(ApiUrls.electricFenceUrl(), params, new ResponseCallback() {
                    @Override
                    public void onError(String json) {
                            String activityName = StatusBarHelper.getForegroundActivityName(context);
                            LogUtils.logInfo("NotificationService","onReceive-foreground-activity-name="+activityName);
                            if (!TextUtils.isEmpty(activityName) && !activityName.equals("com.zennolix.forklift.activity.MainActivity")) {
                                String result;
                                HashMap<String, Object> objectHashMap = JsonUtils.parseJsonToMap(json);
                                // Unlike the first request, the body must first pass
                                // JsonUtils.isSuccess. Only the value from getResult is parsed
                                // into ElectronicFence items, and a failed status or an empty list
                                // posts nothing.
                                if (JsonUtils.isSuccess(objectHashMap)) {
                                    result = JsonUtils.getResult(objectHashMap);
                                    ArrayList fences = JsonUtils.parseJsonToList(result, ElectronicFence.class);
                                    if (fences != null && fences.size() > 0) {
                                        Message message = new Message();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("bundle_data_notification_content",fences.size());
                                        message.what = 1;
                                        message.setData(bundle);
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                    }

                    @Override
                    public void onSuccess(String json) {
                    }
                });
            }
        }
    }
}
