/*
 * Detail screen base that reads the chosen model and date range from the launching intent's
 * extras, then hides the list dividers.
 */
package com.zennolix.forklift.activity.efficent;

import com.zennolix.forklift.activity.BaseShowDataActivity;
import com.zennolix.forklift.model.BaseModel;

public class BaseDetailActivity extends BaseShowDataActivity {
    protected BaseModel model;
    protected String startDate = "";
    protected String endDate = "";

    @Override
    public void initView() {
        super.initView();
        if (getIntent() != null && getIntent().getExtras() != null) {
            model = (BaseModel) getIntent().getExtras().getSerializable("bx_model");
            // Bundle.getString yields null for a missing key, which overwrites the empty default.
            startDate = getIntent().getExtras().getString("bx_start_date");
            endDate = getIntent().getExtras().getString("bx_end_date");
        }
        mListView.setDividerHeight(0);
    }
}
