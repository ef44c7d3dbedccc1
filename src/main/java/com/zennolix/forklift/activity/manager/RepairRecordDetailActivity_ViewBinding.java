/*
 * Fills RepairRecordDetailActivity's fields by looking up each id in the inflated layout once the
 * base binding has run. A missing id, or one of the wrong view type, makes
 * Utils.findRequiredViewAsType throw an exception naming the field, so every id here must exist in
 * the layout.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class RepairRecordDetailActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public RepairRecordDetailActivity_ViewBinding(RepairRecordDetailActivity target, View source) {
    // The inherited views, such as the title, are bound by the superclass before the fields below.
    super(target, source);

    target.companyTV = Utils.findRequiredViewAsType(source, R.id.company, "field 'companyTV'", TextView.class);
    target.departmentTV = Utils.findRequiredViewAsType(source, R.id.department, "field 'departmentTV'", TextView.class);
    target.billCodeTV = Utils.findRequiredViewAsType(source, R.id.bill_code, "field 'billCodeTV'", TextView.class);
    target.billTV = Utils.findRequiredViewAsType(source, R.id.bill, "field 'billTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTV'", TextView.class);
    // faultReportDataTV is bound to fault_report_date, and initView fills it with the formatted
    // failure time.
    target.faultReportDataTV = Utils.findRequiredViewAsType(source, R.id.fault_report_date, "field 'faultReportDataTV'", TextView.class);
    target.driverNameTV = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverNameTV'", TextView.class);
    target.driverPhoneContainer = Utils.findRequiredViewAsType(source, R.id.driver_phone_container, "field 'driverPhoneContainer'", LinearLayout.class);
    // driverPhoneTV reads the generic phone id; a rename in the layout must be matched here.
    target.driverPhoneTV = Utils.findRequiredViewAsType(source, R.id.phone, "field 'driverPhoneTV'", TextView.class);
    // The plateNumber field is bound to the p_number id; renaming either side breaks the lookup.
    target.plateNumber = Utils.findRequiredViewAsType(source, R.id.p_number, "field 'plateNumber'", TextView.class);
    target.repairCycleTV = Utils.findRequiredViewAsType(source, R.id.repair_cycle, "field 'repairCycleTV'", TextView.class);
  }
}
