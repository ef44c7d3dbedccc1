/*
 * Shows one maintenance notification taken from the launching intent's data Uri and stores it as
 * read. onNewIntent replaces the stored intent and onResume calls initView, so a notification sent
 * to a running instance is shown on the next resume without recreating the activity.
 */
package com.zennolix.forklift.activity.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.dao.MaintenanceNoticeDao;
import com.zennolix.forklift.model.MaintenanceNotification;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.TimeFormatter;

/**
 * <p>Title: MaintenanceNoticeActivity.java</p>
 * <p>Description: 消息通知详情</p>
 */
public class MaintenanceNoticeActivity extends BackActivity {

    //通知发布日期
    public TextView mNoticeTimeTv;

    //公告标题
    public TextView mNoticeDescription;

    public TextView mNoticeDescriptionTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets getIntent() in initView, which runs from onResume, read the
        // newest Uri instead of the one that first started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Expects a data Uri whose query has content, plateNumber and a numeric id; a null Uri or an
     * absent or non-numeric id throws before any view is filled.
     */
    @Override
    public void initView() {
        super.initView();
        mNoticeDescription.setText(R.string.warn_news_notification);
        Uri uri = getIntent().getData();
        String content = uri.getQueryParameter("content");
        String plateNumber = uri.getQueryParameter("plateNumber");
        String id = uri.getQueryParameter("id");
        int messageId = Integer.parseInt(id);
        // The record is rebuilt from the Uri and stamped with the current time, so the stored
        // creation time is the moment the detail was opened.
        MaintenanceNotification maintenanceNotification = new MaintenanceNotification();
        maintenanceNotification.setContent(content);
        maintenanceNotification.setId(messageId);
        maintenanceNotification.setPlateNumber(plateNumber);
        maintenanceNotification.setCreateTime(System.currentTimeMillis());
        //成功跳转到详情页后  将此条消息数据标记为已读
        maintenanceNotification.setRead(true);
        MaintenanceNoticeDao.getInstance().markReadById(messageId, maintenanceNotification);
        // The title shows the plate number and the time label shows the current time, not a time
        // carried by the notification.
        mTitleTV.setText(plateNumber);
        mNoticeTimeTv.setText(TimeFormatter.formatDateTime(System.currentTimeMillis()));
        mNoticeDescriptionTV.setText(content);
        LogUtils.logInfo("MaintenanceNoticeActivity", "接受到消息通知传过来的内容" + content + "车牌号码：" + plateNumber);
        LogUtils.logInfo("maintenance_notice_intentUri", "接收到");
    }
}
