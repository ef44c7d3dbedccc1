/*
 * Shows the fields of one maintenance record passed as the "detail" extra and lets the user call
 * the driver. The views are filled by ButterKnife.bind in onCreate, which must run before initView
 * uses them.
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
import com.zennolix.forklift.model.Maintenance;
import com.zennolix.forklift.util.PhoneUtils;
import com.zennolix.forklift.util.TimeFormatter;

public class MaintenanceDetailActivity extends BackActivity {

    TextView companyTV;
    TextView departmentTV;
    TextView billCodeTV;
    TextView billTV;
    TextView dateTV;
    TextView typeTV;
    TextView supplierTV;
    TextView serviceTV;
    TextView driverNameTV;
    LinearLayout driverPhoneContainer;
    TextView driverPhoneTV;
    TextView plateNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_detail);
        ButterKnife.bind(this);

        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // Final so that the phone click listener can read the record later.
        final Maintenance record = (Maintenance) getIntent().getSerializableExtra("detail");

        if (record != null) {
            setTextIfNotEmpty(mTitleTV, getString(R.string.str_challenge_user));
            setTextIfNotEmpty(plateNumber, record.getPlateNumber());
            setTextIfNotEmpty(companyTV, record.getTopOfficeName());
            setTextIfNotEmpty(departmentTV, record.getOfficeName());
            setTextIfNotEmpty(billCodeTV, record.getBillsCode());
            // The amount is joined with the currency-unit string.
            setTextIfNotEmpty(billTV, record.getRepairedMoney() + getString(R.string.str_yuan));
            setTextIfNotEmpty(dateTV, TimeFormatter.formatDate(record.getRepairedTime()));
            // Maintain level "0", "1" and "2" map to three maintenance strings. Any other non-null
            // value leaves typeTV as it is, and null shows a single space.
            if (record.getMaintainLevel() != null) {
                if ((record.getMaintainLevel()).equals("0")) {
                    setTextIfNotEmpty(typeTV, getString(R.string.str_maintenance_1));
                } else if ((record.getMaintainLevel()).equals("1")) {
                    setTextIfNotEmpty(typeTV, getString(R.string.str_maintenance_2));
                } else if ((record.getMaintainLevel()).equals("2")) {
                    setTextIfNotEmpty(typeTV, getString(R.string.str_maintenance_3));
                }
            } else {
                setTextIfNotEmpty(typeTV, " ");
            }
            setTextIfNotEmpty(supplierTV, record.getSupplierName());
            setTextIfNotEmpty(serviceTV, record.getServiceName());
            setTextIfNotEmpty(driverNameTV, record.getNickname());
            setTextIfNotEmpty(driverPhoneTV, record.getDriverMobile());
            driverPhoneContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call is attempted only when the record has a non-empty driver mobile
                    // number.
                    if (!TextUtils.isEmpty(record.getDriverMobile())) {
                        PhoneUtils.callPhone(MaintenanceDetailActivity.this, record.getDriverMobile());
                    }
                }
            });
        }
    }

}
