/*
 * Butter Knife binding: after the base binding sets up the shared views, it looks up the two views
 * this activity adds by resource id and assigns them to its public fields.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BaseSummaryDataActivity_ViewBinding;

public class VehicleControlActivity_ViewBinding extends BaseSummaryDataActivity_ViewBinding {
  @UiThread
  public VehicleControlActivity_ViewBinding(VehicleControlActivity target, View source) {
    super(target, source);

    // findRequiredViewAsType fails, naming the quoted field, if the view is missing or has another
    // type.
    target.mTopRefreshContainer = Utils.findRequiredViewAsType(source, R.id.topRefreshContainer, "field 'mTopRefreshContainer'", RelativeLayout.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.cb_forklift_list_checkbox, "field 'mCheckbox'", CheckBox.class);
  }
}
