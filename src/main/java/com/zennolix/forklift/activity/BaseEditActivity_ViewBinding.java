/*
 * Binds BaseEditActivity's title, save area and back button from one root view. Only the back
 * button gets a click listener, which forwards debounced taps to target.onClick.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;

public class BaseEditActivity_ViewBinding implements Unbinder {
    @UiThread
    public BaseEditActivity_ViewBinding(final BaseEditActivity target, View source) {
        View view;
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_id, "field 'mTitleTV'", TextView.class);
        // The field is filled from save_container; this binding attaches no listener to it.
        target.mAddContainer = Utils.findRequiredViewAsType(source, R.id.save_container, "field 'mAddContainer'", RelativeLayout.class);
        // Throws if back_container is missing; the same view object is then cast for the field and
        // given the listener.
        view = Utils.findRequiredView(source, R.id.back_container,
                "field 'mBackContainer' and method 'onClick'");
        target.mBackContainer = Utils.castView(view, R.id.back_container, "field " +
                "'mBackContainer'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
    }
}
