/*
 * Shows the full details of one Provider passed in the intent under "detail", filling one text
 * view per field and mapping the service-type code to a text resource. The mobile and fixed-line
 * rows start a call through PhoneUtils when the matching number is non-empty. If no Provider
 * arrives, nothing is filled and no click handlers are set.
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
import com.zennolix.forklift.model.Provider;
import com.zennolix.forklift.util.PhoneUtils;
import com.zennolix.forklift.util.TimeFormatter;

public class ProviderDetailActivity extends BackActivity {
    /**
     * The two containers are the tap targets for calling; the text views below each show one
     * Provider field, bound by ButterKnife in onCreate.
     */
    LinearLayout fixPhoneContainer;
    LinearLayout phoneContainer;
    TextView providerNameTV;
    TextView codeTV;
    TextView serviceTypeTV;
    TextView contacterTV;
    TextView phoneTV;
    TextView fixedPhoneTV;
    TextView faxTV;
    TextView emailTV;
    TextView buildRecordDateTV;
    TextView businessNumTV;
    TextView bankNameTV;
    TextView bankNumTV;
    TextView billingTypeTV;
    TextView addressTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_detail);
        // The views must be bound before initView, since initView writes to them and sets
        // listeners on them.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        // The extra is put there by ProviderActivity's row click; the object is final so the click
        // listeners below read the same instance.
        final Provider provider = (Provider) getIntent().getSerializableExtra("detail");
        if (provider != null) {
            setTextIfNotEmpty(mTitleTV, getString(R.string.manager_provider_info));
            setTextIfNotEmpty(providerNameTV, provider.getSupplierName());
            setTextIfNotEmpty(codeTV, provider.getCode());

            // Codes "1" to "7" each select one string resource. Any other non-empty code leaves
            // serviceTypeTV with its layout text, and an empty code sets a single space, which is
            // not empty and so blanks the field.
            if(!TextUtils.isEmpty(provider.getServiceType())){
                if(provider.getServiceType().equals("1")){
                    setTextIfNotEmpty(serviceTypeTV, getString(R.string.vehicle_validity));
                }else if(provider.getServiceType().equals("2")){
                    setTextIfNotEmpty(serviceTypeTV, getString(R.string.crash_car));
                }else if(provider.getServiceType().equals("3")){
                    setTextIfNotEmpty(serviceTypeTV, getString(R.string.accessory));
                }else if(provider.getServiceType().equals("4")){
                    setTextIfNotEmpty(serviceTypeTV, getString(R.string.equipment));
                }else if(provider.getServiceType().equals("5")){
                    setTextIfNotEmpty(serviceTypeTV, getString(R.string.materials));
                }else if(provider.getServiceType().equals("6")){
                    setTextIfNotEmpty(serviceTypeTV, getString(R.string.conversion_parts));
                }else if(provider.getServiceType().equals("7")){
                    setTextIfNotEmpty(serviceTypeTV, getString(R.string.maintenance));
                }
            }else{
                setTextIfNotEmpty(serviceTypeTV, " ");
            }

            setTextIfNotEmpty(contacterTV, provider.getLinkman());
            setTextIfNotEmpty(phoneTV, provider.getMobile());
            setTextIfNotEmpty(fixedPhoneTV, provider.getTelephone());
            setTextIfNotEmpty(faxTV, provider.getFax());
            setTextIfNotEmpty(emailTV, provider.getEmail());
            // The filing date is passed through TimeFormatter before display rather than shown
            // raw.
            setTextIfNotEmpty(buildRecordDateTV, TimeFormatter.formatDate(provider.getFilingDate()));
            setTextIfNotEmpty(businessNumTV, provider.getBusinessNumber());
            setTextIfNotEmpty(bankNameTV, provider.getBankName());
            setTextIfNotEmpty(bankNumTV, provider.getBankNumber());
            setTextIfNotEmpty(billingTypeTV, provider.getBillingType());
            setTextIfNotEmpty(addressTV, provider.getAddress());
            // Tapping does nothing when the mobile number is empty, so the row can't start a call
            // with no number.
            phoneContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(provider.getMobile())) {
                        PhoneUtils.callPhone(ProviderDetailActivity.this, provider.getMobile());
                    }
                }
            });
            // Works the same as the mobile row, but uses the fixed-line number from getTelephone.
            fixPhoneContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(provider.getTelephone())) {
                        PhoneUtils.callPhone(ProviderDetailActivity.this, provider.getTelephone());
                    }
                }
            });
        }
    }
}
