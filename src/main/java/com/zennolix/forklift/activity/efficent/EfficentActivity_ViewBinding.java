/*
 * Binds EfficentActivity's layout. Four container views are looked up by id in the source view,
 * and each sends its clicks to target.onClick with the clicked view, so that one method has to
 * tell them apart by id. Only the lift-count container is also stored in a field,
 * mLiftCountContainer. findRequiredView throws when an id is missing, so the layout must contain
 * all four containers.
 */
package com.zennolix.forklift.activity.efficent;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class EfficentActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public EfficentActivity_ViewBinding(final EfficentActivity target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.container_lift_count, "field 'mLiftCountContainer' and method 'onClick'");
    target.mLiftCountContainer = Utils.castView(view, R.id.container_lift_count, "field 'mLiftCountContainer'", RelativeLayout.class);
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_fork_count, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_collision, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_alarm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
