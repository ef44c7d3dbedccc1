package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.activity.BackActivity_ViewBinding;

/**
 * Field-only binding for the contract detail screen. ButterKnife.bind in ContractDetailActivity
 * runs it after setContentView.
 */
public class ContractDetailActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public ContractDetailActivity_ViewBinding(ContractDetailActivity target, View source) {
    super(target, source);

    // Each lookup throws if the id is missing or the view is not of the named class. The layout
    // must hold all twelve views with these types.
    target.phoneContainer = Utils.findRequiredViewAsType(source, 2131231267, "field 'phoneContainer'", LinearLayout.class);
    target.companyTV = Utils.findRequiredViewAsType(source, 2131230921, "field 'companyTV'", TextView.class);
    target.departmentTV = Utils.findRequiredViewAsType(source, 2131230961, "field 'departmentTV'", TextView.class);
    target.providerTV = Utils.findRequiredViewAsType(source, 2131231305, "field 'providerTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, 2131231268, "field 'phoneTV'", TextView.class);
    target.contractTypeTV = Utils.findRequiredViewAsType(source, 2131230939, "field 'contractTypeTV'", TextView.class);
    target.startDateTV = Utils.findRequiredViewAsType(source, 2131231465, "field 'startDateTV'", TextView.class);
    target.endDateTV = Utils.findRequiredViewAsType(source, 2131231000, "field 'endDateTV'", TextView.class);
    target.contractAmountTV = Utils.findRequiredViewAsType(source, 2131230935, "field 'contractAmountTV'", TextView.class);
    target.contractDetailTV = Utils.findRequiredViewAsType(source, 2131230936, "field 'contractDetailTV'", TextView.class);
    target.contractNumTV = Utils.findRequiredViewAsType(source, 2131230938, "field 'contractNumTV'", TextView.class);
    target.contactTV = Utils.findRequiredViewAsType(source, 2131230923, "field 'contactTV'", TextView.class);
  }
}
