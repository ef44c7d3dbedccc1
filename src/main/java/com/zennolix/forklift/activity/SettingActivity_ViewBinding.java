/*
 * Wires the settings layout to SettingActivity. After the parent binding runs, it assigns the
 * title and cache-size text views. It also routes clicks on the language, map and cache rows to
 * the activity's onClick. Every lookup is required, so a layout missing any of these ids makes
 * binding fail.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;

public class SettingActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        super(target, source);

        // The quoted description appears only in the error raised when the view is missing or has
        // the wrong type.
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTV'", TextView.class);
        target.mCacheSizeTV = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mCacheSizeTV'", TextView.class);
        // All three rows share one onClick, which tells them apart by view id; the debouncing
        // listener sits between the click and that call.
        Utils.findRequiredView(source, R.id.rl_multi_language, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.rl_map_switching, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.rl_cache, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
