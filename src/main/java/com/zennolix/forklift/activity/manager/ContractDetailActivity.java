/*
 * Shows one contract passed by the list screen as the serializable "detail" extra. The layout is
 * set, ButterKnife binds its views into the fields, and initView fills them from the contract.
 * Tapping the phone row dials the supplier's mobile number. If the extra is absent, only the base
 * setup runs and the views keep their layout contents.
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
import com.zennolix.forklift.model.Contract;
import com.zennolix.forklift.util.PhoneUtils;
import com.zennolix.forklift.util.TimeFormatter;

public class ContractDetailActivity extends BackActivity {
    /**
     * These fields are package-visible, so the generated binding can assign them; it binds all
     * twelve.
     */
    TextView contractNumTV;
    TextView companyTV;
    TextView departmentTV;
    TextView providerTV;
    TextView phoneTV;
    LinearLayout phoneContainer;
    TextView contractTypeTV;
    TextView contactTV;
    TextView startDateTV;
    TextView endDateTV;
    TextView contractAmountTV;
    TextView contractDetailTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_detail);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and initView must follow binding because it writes to them.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        final Contract detail = (Contract) getIntent().getSerializableExtra("detail");
        if (detail != null) {
            setTextIfNotEmpty(mTitleTV, getString(R.string.contract_management_detail));
            setTextIfNotEmpty(contractNumTV, detail.getContractCode());//合同编号
            setTextIfNotEmpty(companyTV, detail.getTopOfficeName());//公司
            setTextIfNotEmpty(departmentTV, detail.getOfficeName());//部门
            setTextIfNotEmpty(providerTV, detail.getSupplierName());//供应商
            setTextIfNotEmpty(phoneTV, detail.getSupplierMobile());//电话
            setTextIfNotEmpty(contactTV, detail.getSupplierLinkman());//联系人
            // Type codes "1", "2" and "3" map to purchase, rental and maintenance text. Any other
            // non-null code leaves the view as it is, and a null code passes a single space.
            if (detail.getContractType() != null) {
                if (detail.getContractType().equals("1")) {
                    setTextIfNotEmpty(contractTypeTV, getString(R.string.contract_car_purchase));
                } else if (detail.getContractType().equals("2")) {
                    setTextIfNotEmpty(contractTypeTV, getString(R.string.contract_car_rental));
                } else if (detail.getContractType().equals("3")) {
                    setTextIfNotEmpty(contractTypeTV, getString(R.string.contract_maintain));
                }
            } else {
                setTextIfNotEmpty(contractTypeTV, " ");
            }
            setTextIfNotEmpty(startDateTV, TimeFormatter.formatDate(detail.getBeginTime()));//合同开始时间
            setTextIfNotEmpty(endDateTV, TimeFormatter.formatDate(detail.getEndTime()));//合同结束时间
            // The amount is followed by the currency-unit string; for example, 5000 with that
            // string shows as the number followed by the unit.
            setTextIfNotEmpty(contractAmountTV, detail.getAmount() + getString(R.string.yuan));//合同金额
            setTextIfNotEmpty(contractDetailTV, detail.getContent());
            // The listener holds the final contract and checks at click time that the mobile is
            // non-empty, so an empty number does nothing.
            phoneContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(detail.getSupplierMobile())) {
                        PhoneUtils.callPhone(ContractDetailActivity.this, detail.getSupplierMobile());
                    }
                }
            });
        }
    }
}
