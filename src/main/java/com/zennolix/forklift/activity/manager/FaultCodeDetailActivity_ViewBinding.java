/*
 * Binds FaultCodeDetailActivity's notice time, icon and content TextViews to tv_notice_time,
 * tv_notice_description and tv_notice_description_content, after the BackActivity binding runs. A
 * missing id or a wrong view type makes findRequiredViewAsType throw during ButterKnife.bind.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class FaultCodeDetailActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public FaultCodeDetailActivity_ViewBinding(FaultCodeDetailActivity target, View source) {
    super(target, source);

    target.mNoticeTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'mNoticeTimeTv'", TextView.class);
    target.mNoticeDescription = Utils.findRequiredViewAsType(source, R.id.tv_notice_description, "field 'mNoticeDescription'", TextView.class);
    target.mNoticeDescriptionTV = Utils.findRequiredViewAsType(source, R.id.tv_notice_description_content, "field 'mNoticeDescriptionTV'", TextView.class);
  }
}
