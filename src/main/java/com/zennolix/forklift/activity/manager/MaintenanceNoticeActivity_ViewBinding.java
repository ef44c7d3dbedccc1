/*
 * Binds the three notice TextViews of MaintenanceNoticeActivity by resource id after the parent
 * binding has bound the shared back-bar views. Each lookup is required, so a layout that lacks one
 * of these ids fails as soon as ButterKnife.bind runs in onCreate.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

/**
 * <p>Title: MaintenanceNoticeActivity_ViewBinding.java</p>
 */
public class MaintenanceNoticeActivity_ViewBinding extends BackActivity_ViewBinding {

    @UiThread
    public MaintenanceNoticeActivity_ViewBinding(MaintenanceNoticeActivity maintenanceNoticeActivity, View view) {
        super(maintenanceNoticeActivity, view);

        maintenanceNoticeActivity.mNoticeTimeTv = Utils.findRequiredViewAsType(view, R.id.id_notice_time_tv,"field 'mNoticeTimeTv'",TextView.class);

        maintenanceNoticeActivity.mNoticeDescription = Utils.findRequiredViewAsType(view,R.id.id_notice_description,"field 'mNoticeDescription'",TextView.class);

        maintenanceNoticeActivity.mNoticeDescriptionTV = Utils.findRequiredViewAsType(view,R.id.id_notice_description_tv,"field 'mNoticeDescriptionTV'",TextView.class);
    }
}
