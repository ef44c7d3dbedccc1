/*
 * Shows the abnormal inspection items of one inspected vehicle, with its plate number as the
 * title. InspectionRecordActivity opens this screen only for records whose abnormal list is
 * non-blank. ButterKnife.bind must run before initView so that mInspectionContentTV is set.
 */
package com.zennolix.forklift.activity.manager;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.model.InspectionRecord;

public class InspectionRecordDetailActivity extends BackActivity {

    public TextView mInspectionContentTV;

    private InspectionRecord inspectionRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_record_detail);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // The record arrives as a Serializable extra under "inspectionRecord". If it is absent,
        // the screen keeps its layout defaults.
        inspectionRecord = (InspectionRecord) getIntent().getSerializableExtra("inspectionRecord");
        if (inspectionRecord != null) {
            mTitleTV.setText(inspectionRecord.getPlateNumber());
            mInspectionContentTV.setText(inspectionRecord.getAbnormalNameList());
        }
    }

}
