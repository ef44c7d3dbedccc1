/*
 * Binds SetActivity's views to the inflated layout after the base class binding runs. It looks up
 * the title and cache-size labels as required TextViews. It routes clicks on the language,
 * map-switching and clear-cache rows to SetActivity.onClick, which branches on the view id.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;

public class SetActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    super(target, source);

    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    target.mCacheSizeTV = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mCacheSizeTV'", TextView.class);
    View view;
    // Each lookup fails with the given description if the id is absent from source; the view
    // variable is reused for all three click rows.
    view = Utils.findRequiredView(source, R.id.tv_multilang, "method 'onClick'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // double tap does not open two screens or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_map_switching, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
