/*
 * Assigns the contract-detail screen's twelve views to the activity's fields; it adds no
 * listeners, since the activity attaches the phone click itself in initView. Each lookup throws,
 * naming the field, if the id is missing or the view has the wrong type.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class ContractDetailActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public ContractDetailActivity_ViewBinding(ContractDetailActivity target, View source) {
    super(target, source);

    // phone_container must be a LinearLayout, because the activity sets a click listener on it
    // through this field type.
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", LinearLayout.class);
    // company_tv is cast to TextView here, while the breakdown-upload binding casts it to
    // LinearLayout; each lookup is done only within its own screen's layout.
    target.companyTV = Utils.findRequiredViewAsType(source, R.id.company_tv, "field 'companyTV'", TextView.class);
    target.departmentTV = Utils.findRequiredViewAsType(source, R.id.department_tv, "field 'departmentTV'", TextView.class);
    target.providerTV = Utils.findRequiredViewAsType(source, R.id.provider_tv, "field 'providerTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phoneTV'", TextView.class);
    target.contractTypeTV = Utils.findRequiredViewAsType(source, R.id.contract_type_tv, "field 'contractTypeTV'", TextView.class);
    // The ids for the start and end dates are start_tv and end_tv, which differ from the field
    // names.
    target.startDateTV = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'startDateTV'", TextView.class);
    target.endDateTV = Utils.findRequiredViewAsType(source, R.id.end_tv, "field 'endDateTV'", TextView.class);
    target.contractAmountTV = Utils.findRequiredViewAsType(source, R.id.contract_amount_tv, "field 'contractAmountTV'", TextView.class);
    target.contractDetailTV = Utils.findRequiredViewAsType(source, R.id.contract_detail_tv, "field 'contractDetailTV'", TextView.class);
    target.contractNumTV = Utils.findRequiredViewAsType(source, R.id.contract_num_tv, "field 'contractNumTV'", TextView.class);
    target.contactTV = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'contactTV'", TextView.class);
  }
}
