/*
 * Fills FaceMatchActivity's camera surface, title, tip, content-tip and loading views from its
 * layout by id, after the BackActivity binding runs. ButterKnife.bind in onCreate invokes it, and
 * each id must exist with the listed type.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.CameraPreview;

public class FaceMatchActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public FaceMatchActivity_ViewBinding(FaceMatchActivity target, View source) {
    super(target, source);

    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", CameraPreview.class);
    // Assigns FaceMatchActivity's own public mTitleTV, the field its initView writes the title to.
    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTV'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTips'", TextView.class);
    target.mContentTips = Utils.findRequiredViewAsType(source, R.id.tv_content_tips, "field 'mContentTips'", TextView.class);
    target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'mLoadingContainer'", RelativeLayout.class);
  }
}
