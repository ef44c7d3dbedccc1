/*
 * Binds the help screen's phone and website text rows after the parent binding has set the
 * inherited back-navigation views. Either lookup fails at once if its id is missing from the
 * layout.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;

public class HelpActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public HelpActivity_ViewBinding(HelpActivity helpActivity, View view) {
        super(helpActivity, view);
        helpActivity.mHelpPhone = Utils.findRequiredViewAsType(view, R.id.helpPhone, "field 'mHelpPhone'", TextView.class);
        helpActivity.mHelpWebsite = Utils.findRequiredViewAsType(view, R.id.helpWebsite, "field 'mHelpWebsite'", TextView.class);
    }
}
