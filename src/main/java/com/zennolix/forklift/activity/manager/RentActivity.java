/*
 * Shows a static screen: it sets the layout, binds views with ButterKnife and puts the
 * manager_rent title into the inherited title view.
 */
package com.zennolix.forklift.activity.manager;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;

public class RentActivity extends BackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent);
        // Binding must happen before initView, because super.initView and the title call use the
        // bound views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.manager_rent);
    }

}
