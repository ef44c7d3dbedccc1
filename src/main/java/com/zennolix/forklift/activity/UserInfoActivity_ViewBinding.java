/*
 * Assigns the seven profile text views of the user info layout to the activity's public fields
 * after the parent binding runs. Each lookup is required and typed as TextView. A missing id or a
 * view of another type makes binding fail with an error naming the field.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;

public class UserInfoActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
        super(target, source);

        target.mLoginNameTV = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'mLoginNameTV'", TextView.class);
        target.mNameTV = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mNameTV'", TextView.class);
        target.mCompanyTV = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mCompanyTV'", TextView.class);
        target.mDepartmentTV = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'mDepartmentTV'", TextView.class);
        target.mPhoneTV = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mPhoneTV'", TextView.class);
        target.mEmailTV = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mEmailTV'", TextView.class);
        target.mSexTV = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mSexTV'", TextView.class);
    }
}
