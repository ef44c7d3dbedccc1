/*
 * Binds the three TextViews of the dispatch detail screen to SchedulingDetailActivity's public
 * fields after the parent binding runs; ButterKnife.bind calls this constructor, and a missing id
 * or a view of the wrong type throws there.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class SchedulingDetailActivity_ViewBinding extends BackActivity_ViewBinding {

    @UiThread
    public SchedulingDetailActivity_ViewBinding(SchedulingDetailActivity target, View source) {
        super(target, source);
        target.mNoticeTimeTv = Utils.findRequiredViewAsType(source, R.id.notice_time_tv, "field 'mNoticeTimeTv'", TextView.class);
        target.mNoticeDescription = Utils.findRequiredViewAsType(source, R.id.notice_description, "field 'mNoticeDescription'", TextView.class);
        target.mNoticeDescriptionTV = Utils.findRequiredViewAsType(source, R.id.notice_description_tv, "field 'mNoticeDescriptionTV'", TextView.class);
    }
}
