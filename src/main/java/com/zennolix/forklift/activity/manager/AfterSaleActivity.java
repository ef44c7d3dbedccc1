/*
 * Back-navigable screen that loads activity_after_sale, binds its views and sets the title from
 * the custom_service string.
 */
package com.zennolix.forklift.activity.manager;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;

public class AfterSaleActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);
        // Binding comes after setContentView and before initView, so the title view exists when
        // its text is set.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        mTitleTV.setText(R.string.custom_service);
    }
}
