/*
 * Shows one RepairRecord passed under "detail": its plate, organisation names, bill code, amount,
 * dates, repair cycle and driver fill bound text views. The driver row starts a phone call when
 * the driver's mobile is non-empty. Without a record, the views stay as laid out and no listener
 * is set.
 */
package com.zennolix.forklift.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity;
import com.zennolix.forklift.model.RepairRecord;
import com.zennolix.forklift.util.PhoneUtils;
import com.zennolix.forklift.util.TimeFormatter;

public class RepairRecordDetailActivity extends BackActivity {
    TextView companyTV;
    TextView departmentTV;
    TextView billCodeTV;
    TextView billTV;
    TextView dateTV;
    TextView faultReportDataTV;
    TextView driverNameTV;
    LinearLayout driverPhoneContainer;
    TextView driverPhoneTV;
    TextView plateNumber;
    TextView repairCycleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_record_detail);
        // The views must be bound before initView fills them.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // The record comes from RepairRecordActivity's row click; it is final so the click
        // listener reads the same record.
        final RepairRecord detail = (RepairRecord) getIntent().getSerializableExtra("detail");
        if (detail != null) {
            setTextIfNotEmpty(mTitleTV, getString(R.string.manager_repair_record_info));
            setTextIfNotEmpty(plateNumber, detail.getPlateNumber());
            setTextIfNotEmpty(companyTV, detail.getTopOfficeName());
            setTextIfNotEmpty(departmentTV, detail.getOfficeName());
            setTextIfNotEmpty(billCodeTV, detail.getBillsCode());
            // The amount is shown with the yuan string appended, so the stored value itself
            // carries no unit.
            setTextIfNotEmpty(billTV, detail.getRepairedMoney() + getString(R.string.yuan));
            // Both the repair time and the failure time are formatted with
            // TimeFormatter.formatDate before display.
            setTextIfNotEmpty(dateTV, TimeFormatter.formatDate(detail.getRepairedTime()));
            setTextIfNotEmpty(faultReportDataTV, TimeFormatter.formatDate(detail.getFailureTime()));
            setTextIfNotEmpty(repairCycleTV, detail.getRepairCycle());
            setTextIfNotEmpty(driverNameTV, detail.getNickname());
            setTextIfNotEmpty(driverPhoneTV, detail.getDriverMobile());
            // A tap with an empty driver number does nothing.
            driverPhoneContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(detail.getDriverMobile())) {
                        PhoneUtils.callPhone(RepairRecordDetailActivity.this, detail.getDriverMobile());
                    }
                }
            });
        }
    }
}
