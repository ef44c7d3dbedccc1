/*
 * Finds each view that SchedulingActivity uses in the inflated layout, casts it to its declared
 * type and stores it in the activity's fields, after the parent binding has done its own lookups.
 * The driver row, the time row and the language_layout row also get click listeners that forward
 * to the activity's onClick, which tells them apart by view id.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.BxEditText;

public class SchedulingActivity_ViewBinding extends BackActivity_ViewBinding {

    /**
     * Runs inside ButterKnife.bind on the main thread; a missing id or a view of the wrong type
     * throws at once, and the quoted field description appears in the message.
     */
    @UiThread
    public SchedulingActivity_ViewBinding(SchedulingActivity target, View source) {
        super(target, source);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
        target.mPlateNumber = Utils.findRequiredViewAsType(source, R.id.plate_number, "field 'mPlateNumber'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.scheduling_driver, "field 'mSchedulingDriver' and method 'onClick'");
        target.mSchedulingDriver = Utils.castView(view, R.id.scheduling_driver, "field 'mSchedulingDriver'", TextView.class);
        // DebouncingOnClickListener ignores further clicks until the main thread runs its
        // re-enable step, so a quick double tap reaches onClick once; this matters most for the
        // submit row, which posts a request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.scheduling_time, "field 'mSchedulingTime' and method 'onClick'");
        target.mSchedulingTime = Utils.castView(view2, R.id.scheduling_time, "field 'mSchedulingTime'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mSchedulingPlace = Utils.findRequiredViewAsType(source, R.id.scheduling_place, "field 'mSchedulingPlace'", BxEditText.class);
        target.mSchedulingReason = Utils.findRequiredViewAsType(source, R.id.scheduling_reason, "field 'mSchedulingReason'", BxEditText.class);
        target.mUploadScheduling = Utils.findRequiredViewAsType(source, R.id.upload_scheduling, "field 'mUploadScheduling'", LinearLayout.class);
        target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'mLoadingContainer'", RelativeLayout.class);
        // language_layout is both the submit control and the container that initView makes
        // visible.
        View view3 = Utils.findRequiredView(source, R.id.language_layout, "field 'mTopOperateLanguageContainer' and method 'onClick'");
        target.mTopOperateLanguageContainer = Utils.castView(view3, R.id.language_layout, "field 'mTopOperateLanguageContainer'", RelativeLayout.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }
}
