/*
 * Connects UserInfoFragment to its layout. Each field is looked up by id in the inflated root and
 * assigned. Eight views, the avatar and seven menu rows, get a DebouncingOnClickListener that
 * forwards to target.onClick, whose switch on the view id tells them apart. The fragment's
 * package-private fields are written directly, so both classes must stay in one package.
 */
package com.zennolix.forklift.activity.tabfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.view.RoundedImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.image_user_head, "field 'mUserHead' and method 'onClick'");
    target.mUserHead = Utils.castView(view, R.id.image_user_head, "field 'mUserHead'", RoundedImageView.class);
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been processed; onResume later replaces this avatar listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUserName'", TextView.class);
    target.mDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'mDepartment'", TextView.class);
    target.mCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'mCompany'", TextView.class);
    target.mAppVersionNameTV = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'mAppVersionNameTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lay_user_info, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lay_loginout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind does nothing, so the fields and click listeners remain in place after it is called.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
