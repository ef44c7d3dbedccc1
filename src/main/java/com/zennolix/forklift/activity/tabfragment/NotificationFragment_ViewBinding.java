/*
 * Assigns NotificationFragment's tab strip, pager and title view from the bound root view by id.
 * Each lookup throws at bind time if its id is missing from the layout.
 */
package com.zennolix.forklift.activity.tabfragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    // The title view is required as well, because initViewPager reads its layout params
    // unconditionally.
    target.mTopTitleTV = Utils.findRequiredViewAsType(source, R.id.mTopTitleTV, "field 'mTopTitleTV'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
