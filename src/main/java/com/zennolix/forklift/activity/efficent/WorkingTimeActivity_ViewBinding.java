/*
 * Binds WorkingTimeActivity's views. The parent binding fills the shared fields first, then the
 * columnChartView_bg chart is looked up; it must exist as a ColumnChartView or the lookup throws.
 */
package com.zennolix.forklift.activity.efficent;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class WorkingTimeActivity_ViewBinding extends BaseEfficentActivity_ViewBinding {
    @UiThread
    public WorkingTimeActivity_ViewBinding(WorkingTimeActivity target, View source) {
        super(target, source);

        target.mChartBg = Utils.findRequiredViewAsType(source, R.id.columnChartView_bg, "field 'mChartBg'", ColumnChartView.class);
    }
}
