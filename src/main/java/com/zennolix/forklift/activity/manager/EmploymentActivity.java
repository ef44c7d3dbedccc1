/*
 * Shows the employment screen: it sets the activity_employnemt layout, binds views through
 * ButterKnife and sets the title text.
 */
package com.zennolix.forklift.activity.manager;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;

/**
 * 录用
 */
public class EmploymentActivity extends com.zennolix.forklift.activity.BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employnemt);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.manager_employment);
    }
}
