/*
 * Binds the breakdown-upload screen's views into fields of the target activity, after the base
 * binding has bound the views it shares with other back-navigable screens. Each required lookup
 * throws an error that names the field if the id is missing from the layout or the view has a
 * different type. Six views get a click listener that forwards to the target's single onClick, so
 * that method must tell them apart by the view it receives. ButterKnife's debouncing listener
 * drops a second click that arrives before the first has been handled. The constructor is
 * annotated to run on the UI thread, with the inflated layout as source.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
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

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.BxEditText;

public class BreakdownUploadActivity_ViewBinding extends BackActivity_ViewBinding {
  @UiThread
  public BreakdownUploadActivity_ViewBinding(final BreakdownUploadActivity target, View source) {
    super(target, source);

    // One local is reused for each view that needs both a field and a listener: the untyped lookup
    // gives a view to attach the listener to, and castView then checks its type for the field.
    View view;
    // The description string only feeds the error message, which is why it names both the field
    // and the method that depend on this id.
    view = Utils.findRequiredView(source, R.id.takePhotoImgV, "field 'takePhotoImgV' and method 'onClick'");
    target.takePhotoImgV = Utils.castView(view, R.id.takePhotoImgV, "field 'takePhotoImgV'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.photoItemLL = Utils.findRequiredViewAsType(source, R.id.photoItemLL, "field 'photoItemLL'", LinearLayout.class);
    target.photoHorSclV = Utils.findRequiredViewAsType(source, R.id.photoHorSclV, "field 'photoHorSclV'", HorizontalScrollView.class);
    target.photoEditor = Utils.findRequiredViewAsType(source, R.id.photoEditor, "field 'photoEditor'", BxEditText.class);
    target.chooseVehicleContainer = Utils.findRequiredViewAsType(source, R.id.choose_vehicle_container, "field 'chooseVehicleContainer'", LinearLayout.class);
    target.chooseVehicleET = Utils.findRequiredViewAsType(source, R.id.choose_vehicle_et, "field 'chooseVehicleET'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_vehicle_img, "field 'chooseVehicleImg' and method 'onClick'");
    // The cast is to LinearLayout, so the layout must declare choose_vehicle_img as a LinearLayout
    // or a subclass, or binding fails here.
    target.chooseVehicleImg = Utils.castView(view, R.id.choose_vehicle_img, "field 'chooseVehicleImg'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.uploadContainer = Utils.findRequiredViewAsType(source, R.id.upload_container, "field 'uploadContainer'", RelativeLayout.class);
    target.breakdownContentET = Utils.findRequiredViewAsType(source, R.id.breakdown_content_et, "field 'breakdownContentET'", BxEditText.class);
    target.uploadingView = Utils.findRequiredViewAsType(source, R.id.uploading_view, "field 'uploadingView'", RelativeLayout.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
    target.mDeletePhoto = Utils.findRequiredViewAsType(source, R.id.delete_photo, "field 'mDeletePhoto'", RelativeLayout.class);
    target.mDeletePhotoTV = Utils.findRequiredViewAsType(source, R.id.delete_photo_tv, "field 'mDeletePhotoTV'", TextView.class);
    target.mPrecautions = Utils.findRequiredViewAsType(source, R.id.precautions, "field 'mPrecautions'", LinearLayout.class);
    target.mInputPartSclV = Utils.findRequiredViewAsType(source, R.id.inputPartSclV, "field 'mInputPartSclV'", NestedScrollView.class);
    // The support library declares this id too; the merged resources give both the same value.
    target.mllShortcut = Utils.findRequiredViewAsType(source, R.id.shortcut, "field 'mllShortcut'", LinearLayout.class);
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
    target.mShowCompanyTv = Utils.findRequiredViewAsType(source, R.id.show_company_tv, "field 'mShowCompanyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.company_tv, "field 'mCompanyTV' and method 'onClick'");
    // company_tv must be a LinearLayout in this layout; another screen's binding casts the same id
    // to TextView, which works because each binding looks it up only in its own view tree.
    target.mCompanyTV = Utils.castView(view, R.id.company_tv, "field 'mCompanyTV'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_delete_icon, "field 'mCompanyDeleteIcon' and method 'onClick'");
    target.mCompanyDeleteIcon = Utils.castView(view, R.id.company_delete_icon, "field 'mCompanyDeleteIcon'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_operate_language_container, "field 'mTopOperateLanguageContainer' and method 'onClick'");
    target.mTopOperateLanguageContainer = Utils.castView(view, R.id.top_operate_language_container, "field 'mTopOperateLanguageContainer'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This container gets a click listener but no field, so the description mentions only the
    // method.
    view = Utils.findRequiredView(source, R.id.choose_company_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }
}
