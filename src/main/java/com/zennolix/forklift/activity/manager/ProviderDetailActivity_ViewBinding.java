/*
 * Fills ProviderDetailActivity's view fields by looking up each id in the inflated layout after
 * the base binding has set the inherited views. Utils.findRequiredViewAsType fails with an
 * exception naming the field if an id is missing or has the wrong type, so the layout must contain
 * every id listed here.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class ProviderDetailActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public ProviderDetailActivity_ViewBinding(ProviderDetailActivity target, View source) {
    // The superclass binds the inherited views first, such as the title used by BackActivity.
    super(target, source);

    // The containers are cast to LinearLayout, so in the layout these ids must be LinearLayouts,
    // not other view types.
    target.fixPhoneContainer = Utils.findRequiredViewAsType(source, R.id.fix_phone_container, "field 'fixPhoneContainer'", LinearLayout.class);
    target.phoneContainer = Utils.findRequiredViewAsType(source, R.id.phone_container, "field 'phoneContainer'", LinearLayout.class);
    target.providerNameTV = Utils.findRequiredViewAsType(source, R.id.provider_name, "field 'providerNameTV'", TextView.class);
    target.codeTV = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeTV'", TextView.class);
    target.serviceTypeTV = Utils.findRequiredViewAsType(source, R.id.service_type, "field 'serviceTypeTV'", TextView.class);
    target.contacterTV = Utils.findRequiredViewAsType(source, R.id.contacter, "field 'contacterTV'", TextView.class);
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phoneTV'", TextView.class);
    // fixedPhoneTV comes from the fix_phone id, while phoneTV above uses phone; the two numbers
    // must not share an id.
    target.fixedPhoneTV = Utils.findRequiredViewAsType(source, R.id.fix_phone, "field 'fixedPhoneTV'", TextView.class);
    target.faxTV = Utils.findRequiredViewAsType(source, R.id.fax, "field 'faxTV'", TextView.class);
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailTV'", TextView.class);
    target.buildRecordDateTV = Utils.findRequiredViewAsType(source, R.id.build_record_date, "field 'buildRecordDateTV'", TextView.class);
    // businessNumTV is bound to the license_no id; changing either name means updating this lookup
    // too.
    target.businessNumTV = Utils.findRequiredViewAsType(source, R.id.license_no, "field 'businessNumTV'", TextView.class);
    target.bankNameTV = Utils.findRequiredViewAsType(source, R.id.bank, "field 'bankNameTV'", TextView.class);
    target.bankNumTV = Utils.findRequiredViewAsType(source, R.id.bank_num, "field 'bankNumTV'", TextView.class);
    target.billingTypeTV = Utils.findRequiredViewAsType(source, R.id.billing_type, "field 'billingTypeTV'", TextView.class);
    target.addressTV = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressTV'", TextView.class);
  }
}
