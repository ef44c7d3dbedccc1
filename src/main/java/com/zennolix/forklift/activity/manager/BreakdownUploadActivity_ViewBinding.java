package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.support.design.R;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.BxEditText;

/**
 * Binds the upload screen's views onto the activity's fields. Each clickable view goes to the
 * single target.onClick(View), which has to tell them apart by view id.
 */
public class BreakdownUploadActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public BreakdownUploadActivity_ViewBinding(final BreakdownUploadActivity target, View source) {
    // The base class binds the shared back-screen views first.
    super(target, source);

    View view;
    // findRequiredView throws when the id is missing from the inflated layout, so every id here
    // must exist in it.
    view = Utils.findRequiredView(source, 2131231504, "field 'takePhotoImgV' and method 'onClick'");
    target.takePhotoImgV = Utils.castView(view, 2131231504, "field 'takePhotoImgV'", ImageView.class);
    // The debouncing listener drops a further click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.photoItemLL = Utils.findRequiredViewAsType(source, 2131231273, "field 'photoItemLL'", LinearLayout.class);
    target.photoHorSclV = Utils.findRequiredViewAsType(source, 2131231270, "field 'photoHorSclV'", HorizontalScrollView.class);
    target.photoEditor = Utils.findRequiredViewAsType(source, 2131231269, "field 'photoEditor'", BxEditText.class);
    target.chooseVehicleContainer = Utils.findRequiredViewAsType(source, 2131230892, "field 'chooseVehicleContainer'", LinearLayout.class);
    target.chooseVehicleET = Utils.findRequiredViewAsType(source, 2131230893, "field 'chooseVehicleET'", TextView.class);
    view = Utils.findRequiredView(source, 2131230894, "field 'chooseVehicleImg' and method 'onClick'");
    target.chooseVehicleImg = Utils.castView(view, 2131230894, "field 'chooseVehicleImg'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.uploadContainer = Utils.findRequiredViewAsType(source, 2131231585, "field 'uploadContainer'", RelativeLayout.class);
    target.breakdownContentET = Utils.findRequiredViewAsType(source, 2131230825, "field 'breakdownContentET'", BxEditText.class);
    target.uploadingView = Utils.findRequiredViewAsType(source, 2131231588, "field 'uploadingView'", RelativeLayout.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, 2131231335, "field 'rcvImg'", RecyclerView.class);
    target.mDeletePhoto = Utils.findRequiredViewAsType(source, 2131230955, "field 'mDeletePhoto'", RelativeLayout.class);
    target.mDeletePhotoTV = Utils.findRequiredViewAsType(source, 2131230956, "field 'mDeletePhotoTV'", TextView.class);
    target.mPrecautions = Utils.findRequiredViewAsType(source, 2131231285, "field 'mPrecautions'", LinearLayout.class);
    target.mInputPartSclV = Utils.findRequiredViewAsType(source, 2131231097, "field 'mInputPartSclV'", NestedScrollView.class);
    // This id comes from the support design library's R class rather than a literal, so the layout
    // must declare that same id.
    target.mllShortcut = Utils.findRequiredViewAsType(source, R.id.shortcut, "field 'mllShortcut'", LinearLayout.class);
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, 2131231081, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
    target.mShowCompanyTv = Utils.findRequiredViewAsType(source, 2131231429, "field 'mShowCompanyTv'", TextView.class);
    view = Utils.findRequiredView(source, 2131230921, "field 'mCompanyTV' and method 'onClick'");
    target.mCompanyTV = Utils.castView(view, 2131230921, "field 'mCompanyTV'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131230918, "field 'mCompanyDeleteIcon' and method 'onClick'");
    target.mCompanyDeleteIcon = Utils.castView(view, 2131230918, "field 'mCompanyDeleteIcon'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131231536, "field 'mTopOperateLanguageContainer' and method 'onClick'");
    target.mTopOperateLanguageContainer = Utils.castView(view, 2131231536, "field 'mTopOperateLanguageContainer'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view is bound only for its click; no field keeps it.
    view = Utils.findRequiredView(source, 2131230888, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
