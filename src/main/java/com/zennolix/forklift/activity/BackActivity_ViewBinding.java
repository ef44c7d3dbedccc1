/*
 * Fills BackActivity's title and back-button fields from the given root view and sends debounced
 * back-button clicks to target.onClick. Subclass bindings call this constructor first.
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

public class BackActivity_ViewBinding implements Unbinder {
    @UiThread
    public BackActivity_ViewBinding(final BackActivity target, View source) {
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_id, "field 'mTitleTV'", TextView.class);
        View view;
        // One lookup serves both the field and the listener; castView then fails if the view found
        // is not a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.back_container,
                "field 'mBackContainer' and method 'onClick'");
        target.mBackContainer = Utils.castView(view, R.id.back_container, "field " +
                "'mBackContainer'", RelativeLayout.class);
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been released, so a quick double tap produces a single onClick call.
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
