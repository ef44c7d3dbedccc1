/*
 * Assigns the camera screen's eight views to fields of the target after the base binding runs; it
 * attaches no listeners. Any missing id or wrong view type throws during construction, naming the
 * field.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.TouchImageView;

public class CameraActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    super(target, source);

    target.takeNormalPhotoIv = Utils.findRequiredViewAsType(source, R.id.takeNormalPhotoIv, "field 'takeNormalPhotoIv'", ImageView.class);
    // dirLL is cast to ImageView, so the layout's dirLL view must be an ImageView or a subclass,
    // whatever the field name suggests.
    target.dirLL = Utils.findRequiredViewAsType(source, R.id.dirLL, "field 'dirLL'", ImageView.class);
    target.choosePhotoLL = Utils.findRequiredViewAsType(source, R.id.choosePhotoLL, "field 'choosePhotoLL'", LinearLayout.class);
    target.takeCamPicRL = Utils.findRequiredViewAsType(source, R.id.take_CamPic_RL, "field 'takeCamPicRL'", RelativeLayout.class);
    target.showCamPicRL = Utils.findRequiredViewAsType(source, R.id.show_CamPic_RL, "field 'showCamPicRL'", RelativeLayout.class);
    target.useTxtV = Utils.findRequiredViewAsType(source, R.id.useTxtV, "field 'useTxtV'", TextView.class);
    target.redoTxtV = Utils.findRequiredViewAsType(source, R.id.redoTxtV, "field 'redoTxtV'", TextView.class);
    // The cast needs camPicImgV to be declared in the layout as TouchImageView or a subclass; a
    // plain ImageView would fail here.
    target.camPicImgV = Utils.findRequiredViewAsType(source, R.id.camPicImgV, "field 'camPicImgV'", TouchImageView.class);
  }
}
