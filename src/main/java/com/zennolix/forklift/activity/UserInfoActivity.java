/*
 * Shows the logged-in user's profile, read once from SessionManager when the view is set up. Each
 * value goes through setTextIfNotEmpty, so a missing value leaves the layout's default text. With
 * no user, nothing is filled in.
 */
package com.zennolix.forklift.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.model.User;

public class UserInfoActivity extends BackActivity {
    public TextView mLoginNameTV;
    public TextView mNameTV;
    public TextView mCompanyTV;
    public TextView mDepartmentTV;
    public TextView mPhoneTV;
    public TextView mEmailTV;
    public TextView mSexTV;

    /**
     * Bind user info.
     */
    private void bindUserInfo(User user) {
        // A null user name becomes an empty string, which setTextIfNotEmpty skips just like null.
        setTextIfNotEmpty(mLoginNameTV, user.getUserName() == null ? "" : user.getUserName());
        setTextIfNotEmpty(mNameTV, user.getName());
        setTextIfNotEmpty(mPhoneTV, user.getMobile());
        setTextIfNotEmpty(mEmailTV, user.getEmail());
        // Sex code 1 maps to male, 2 to female and any other value to unknown.
        if (user.getSex() == 1) {
            setTextIfNotEmpty(mSexTV, this.getString(R.string.sex_male));

        } else if (user.getSex() == 2) {
            setTextIfNotEmpty(mSexTV, getString(R.string.sex_female));
        } else {
            setTextIfNotEmpty(mSexTV, this.getString(R.string.sex_unknown));
        }
        setTextIfNotEmpty(mCompanyTV, user.getCompany());
        setTextIfNotEmpty(mDepartmentTV, user.getDepartment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must precede initView, which writes to the bound fields and to mTitleTV.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(getString(R.string.action_user_info));
        // The user is read at creation only; onResume does not refresh it.
        User user = SessionManager.getInstance().getUser();
        if (user != null) {
            bindUserInfo(user);
        }
    }

    @Override
    public void setTextIfNotEmpty(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

}
