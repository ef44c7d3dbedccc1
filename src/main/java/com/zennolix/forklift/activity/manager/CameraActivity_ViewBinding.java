package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.TouchImageView;

/**
 * Field-only binding: none of these views gets a click listener here.
 */
public class CameraActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    super(target, source);

    // findRequiredViewAsType throws if the view is missing or not of the given class, so each
    // layout view must match the type named beside it.
    target.takeNormalPhotoIv = Utils.findRequiredViewAsType(source, 2131231502, "field 'takeNormalPhotoIv'", ImageView.class);
    target.dirLL = Utils.findRequiredViewAsType(source, 2131230975, "field 'dirLL'", ImageView.class);
    target.choosePhotoLL = Utils.findRequiredViewAsType(source, 2131230886, "field 'choosePhotoLL'", LinearLayout.class);
    target.takeCamPicRL = Utils.findRequiredViewAsType(source, 2131231505, "field 'takeCamPicRL'", RelativeLayout.class);
    target.showCamPicRL = Utils.findRequiredViewAsType(source, 2131231428, "field 'showCamPicRL'", RelativeLayout.class);
    target.useTxtV = Utils.findRequiredViewAsType(source, 2131231590, "field 'useTxtV'", TextView.class);
    target.redoTxtV = Utils.findRequiredViewAsType(source, 2131231337, "field 'redoTxtV'", TextView.class);
    target.camPicImgV = Utils.findRequiredViewAsType(source, 2131230838, "field 'camPicImgV'", TouchImageView.class);
  }
}
