/*
 * Binds the twelve detail views of MaintenanceDetailActivity by layout id after the BackActivity
 * views are bound, checking each one's type. Several field names differ from their ids: companyTV
 * is tv_tops_office_name, billTV is tv_repaired_money, typeTV is tv_maintain_level and
 * driverPhoneContainer is container_driver_phone. Binding fails if any id is missing or has the
 * wrong type.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class MaintenanceDetailActivity_ViewBinding extends BackActivity_ViewBinding {

    @UiThread
    public MaintenanceDetailActivity_ViewBinding(MaintenanceDetailActivity target, View source) {
        super(target, source);
        target.companyTV = Utils.findRequiredViewAsType(source, R.id.tv_tops_office_name, "field 'companyTV'", TextView.class);
        target.departmentTV = Utils.findRequiredViewAsType(source, R.id.tv_office_name, "field 'departmentTV'", TextView.class);
        target.billCodeTV = Utils.findRequiredViewAsType(source, R.id.tv_repaired_bills_code, "field 'billCodeTV'", TextView.class);
        target.billTV = Utils.findRequiredViewAsType(source, R.id.tv_repaired_money, "field 'billTV'", TextView.class);
        target.dateTV = Utils.findRequiredViewAsType(source, R.id.tv_repaired_date, "field 'dateTV'", TextView.class);
        target.typeTV = Utils.findRequiredViewAsType(source, R.id.tv_maintain_level, "field 'typeTV'", TextView.class);
        target.supplierTV = Utils.findRequiredViewAsType(source, R.id.tv_supplier_name, "field 'supplierTV'", TextView.class);
        target.serviceTV = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'serviceTV'", TextView.class);
        target.driverNameTV = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'driverNameTV'", TextView.class);
        target.driverPhoneContainer = Utils.findRequiredViewAsType(source, R.id.container_driver_phone, "field 'driverPhoneContainer'", LinearLayout.class);
        target.driverPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_driver_phone, "field 'driverPhoneTV'", TextView.class);
        target.plateNumber = Utils.findRequiredViewAsType(source, R.id.tv_plate_number, "field 'plateNumber'", TextView.class);
    }
}
