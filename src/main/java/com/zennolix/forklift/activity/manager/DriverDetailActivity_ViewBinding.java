/*
 * Connects DriverDetailActivity's view fields to the views in its layout. ButterKnife.bind finds
 * this class by the target's class name plus "_ViewBinding" and runs its constructor. The
 * constructor first hands off to the BackActivity binding, then looks up each field's view by
 * resource id. The layout must contain every id listed here, with the listed view type.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class DriverDetailActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public DriverDetailActivity_ViewBinding(DriverDetailActivity target, View source) {
    // The parent binding runs first, before any of this class's own fields are assigned.
    super(target, source);

    // findRequiredViewAsType throws IllegalStateException when the id is missing from source or
    // the view is not of the requested type. The quoted field description appears only in that
    // error message.
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.container_phone, "field 'phoneContainer'", LinearLayout.class);
    // DriverDetailActivity.initView fills each of these TextViews, so renaming a field or an id
    // needs the matching change on both sides.
    target.sexTV = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'sexTV'", TextView.class);
    target.ageTV = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'ageTV'", TextView.class);
    target.nativePlaceTV = Utils.findRequiredViewAsType(source, R.id.tv_native_place, "field 'nativePlaceTV'", TextView.class);
    target.nationTV = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'nationTV'", TextView.class);
    target.degreeTV = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'degreeTV'", TextView.class);
    target.majorTV = Utils.findRequiredViewAsType(source, R.id.tv_major, "field 'majorTV'", TextView.class);
    target.schoolTV = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'schoolTV'", TextView.class);
    target.idcardTV = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'idcardTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneTV'", TextView.class);
    target.certificateCodeTV = Utils.findRequiredViewAsType(source, R.id.tv_certificate_code, "field 'certificateCodeTV'", TextView.class);
    target.jobStatusTV = Utils.findRequiredViewAsType(source, R.id.tv_job_status, "field 'jobStatusTV'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'addressTV'", TextView.class);
    target.companyTV = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'companyTV'", TextView.class);
    target.departmentTV = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'departmentTV'", TextView.class);
    target.staffNumTV = Utils.findRequiredViewAsType(source, R.id.tv_staff_num, "field 'staffNumTV'", TextView.class);
    target.jobTV = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'jobTV'", TextView.class);
    target.joinDateTV = Utils.findRequiredViewAsType(source, R.id.tv_join_date, "field 'joinDateTV'", TextView.class);
    target.operateModelTV = Utils.findRequiredViewAsType(source, R.id.tv_operate_model, "field 'operateModelTV'", TextView.class);
    target.carNumTV = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'carNumTV'", TextView.class);
    target.accountNumTV = Utils.findRequiredViewAsType(source, R.id.tv_account_num, "field 'accountNumTV'", TextView.class);
    target.workHourTV = Utils.findRequiredViewAsType(source, R.id.tv_work_hour, "field 'workHourTV'", TextView.class);
  }
}
