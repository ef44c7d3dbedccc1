/*
 * Binds DetailTypeNotificationActivity's list, loading containers and load animation into its
 * fields after the base binding runs, and sends clicks on the back image to target.onClick through
 * a debouncing listener.
 */
package com.zennolix.forklift.activity.Notification;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.pulltorefresh.XListView;

public class DetailTypeNotificationActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public DetailTypeNotificationActivity_ViewBinding(final DetailTypeNotificationActivity target,
      View source) {
    // The base binding runs first, so the inherited fields are set before this screen's own fields
    // are.
    super(target, source);

    // Each required lookup fails with an exception naming the field if the id is missing from
    // source or holds a different view type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activ_detail_type_notification_listView, "field 'mListView'", XListView.class);
    target.mRefreshLoadingContainer = Utils.findRequiredViewAsType(source, R.id.refresh_loading_container, "field 'mRefreshLoadingContainer'", LinearLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
    target.mLoadAnimation = Utils.findRequiredViewAsType(source, R.id.load_animation, "field 'mLoadAnimation'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_notification_message_type_img_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
