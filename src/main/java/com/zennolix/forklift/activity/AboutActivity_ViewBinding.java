/*
 * Builds on the back-screen binding: the super constructor binds the title and back button and
 * wires back clicks. The privacy and user-service rows then get debounced listeners that both call
 * AboutActivity.onClick, which tells them apart by view id.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;

public class AboutActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        super(target, source);
        View view;
        // Throws if the layout lacks this id; the description string only appears in that error
        // message.
        view = Utils.findRequiredView(source, R.id.privacy_statement_container, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_service_container, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }
}
