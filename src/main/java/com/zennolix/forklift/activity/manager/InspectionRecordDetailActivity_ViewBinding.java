/*
 * Binds the tv_inspection_item view as a TextView into mInspectionContentTV after the BackActivity
 * views are bound. Binding fails if the view is missing or is not a TextView.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class InspectionRecordDetailActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public InspectionRecordDetailActivity_ViewBinding(InspectionRecordDetailActivity target, View source) {
        super(target, source);

        target.mInspectionContentTV = Utils.findRequiredViewAsType(source, R.id.tv_inspection_item, "field 'mInspectionContentTV'", TextView.class);
    }
}
