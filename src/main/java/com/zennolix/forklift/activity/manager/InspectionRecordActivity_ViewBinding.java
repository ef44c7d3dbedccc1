/*
 * Binds the two summary tabs and the time label of InspectionRecordActivity so that their clicks
 * go to its onClick, which tells them apart by view id. Each listener is a
 * DebouncingOnClickListener, which ButterKnife uses to drop a second click arriving right after
 * the first. findRequiredView fails at bind time if any of the three ids is missing from the
 * layout.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BaseSummaryDataActivity_ViewBinding;

public class InspectionRecordActivity_ViewBinding extends BaseSummaryDataActivity_ViewBinding {
    @UiThread
    public InspectionRecordActivity_ViewBinding(InspectionRecordActivity target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.ll_summary_header, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_summary_tab2, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
