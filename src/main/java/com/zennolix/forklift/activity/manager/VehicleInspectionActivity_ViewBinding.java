/*
 * Binds the vehicle inspection screen's views into fields of the given activity, after the parent
 * binding has handled the views it shares with other back-button screens. Each view is looked up
 * by id in the inflated source and cast to its declared type. Seven views get debouncing click
 * listeners that all call the same target.onClick(v), so the activity must tell them apart by the
 * clicked view's id. The constructor does everything in one pass on the UI thread, and a failed
 * lookup throws and stops the binding at that view.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.BxEditText;

/**
 * Extends the parent binding rather than implementing Unbinder itself, so unbinding goes through
 * the inherited method.
 */
public class VehicleInspectionActivity_ViewBinding extends BackActivity_ViewBinding {

    @UiThread
    public VehicleInspectionActivity_ViewBinding(final VehicleInspectionActivity target, View source) {

        // The parent constructor runs first and binds the shared views before any of this screen's
        // fields.
        super(target, source);
        // One local is reused for every view that needs both a field and a listener, and it is
        // reassigned before each use.
        View view;
        // The photo button is the first view that is both kept in a field and wired to onClick.
        view = Utils.findRequiredView(source, R.id.take_photo_imgV, "field 'takePhotoImgV' and method 'onClick'");
        target.takePhotoImgV = Utils.castView(view, R.id.take_photo_imgV, "field 'takePhotoImgV'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.photoItemLL = Utils.findRequiredViewAsType(source, R.id.photo_item_show_linear, "field 'photoItemLL'", LinearLayout.class);
        target.photoHorSclV = Utils.findRequiredViewAsType(source, R.id.photo_item_sclView, "field 'photoHorSclV'", HorizontalScrollView.class);
        target.photoEditor = Utils.findRequiredViewAsType(source, R.id.photo_edit, "field 'photoEditor'", BxEditText.class);
        target.chooseVehicleContainer = Utils.findRequiredViewAsType(source, R.id.choose_vehicle, "field 'chooseVehicleContainer'", LinearLayout.class);
        target.chooseVehicleET = Utils.findRequiredViewAsType(source, R.id.choose_vehicle_text, "field 'chooseVehicleET'", TextView.class);
        view = Utils.findRequiredView(source, R.id.choose_vehicle_item, "field 'chooseVehicleImg' and method 'onClick'");
        target.chooseVehicleImg = Utils.castView(view, R.id.choose_vehicle_item, "field 'chooseVehicleImg'", LinearLayout.class);
        // As with the other listeners, this one only passes the tapped view on; what choosing a
        // vehicle does is decided in the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.uploadContainer = Utils.findRequiredViewAsType(source, R.id.upload_container, "field 'uploadContainer'", RelativeLayout.class);
        target.breakdownContentET = Utils.findRequiredViewAsType(source, R.id.breakdown_content, "field 'breakdownContentET'", BxEditText.class);
        target.uploadingView = Utils.findRequiredViewAsType(source, R.id.upload_method_layout, "field 'uploadingView'", RelativeLayout.class);
        // The layout needs a TextView under this id, or binding fails.
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.inspectionListView = Utils.findRequiredViewAsType(source, R.id.lv_inspection_record, "field 'inspectionListView'", ListView.class);
        target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.choose_company_item, "field 'mChooseCompanyContainer' and method 'onClick'");
        target.mChooseCompanyContainer = Utils.castView(view, R.id.choose_company_item, "field 'mChooseCompanyContainer'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        // This id comes from the design support library's R class, not the app's, so the layout
        // must use that library id for the shortcut container.
        target.mllShortcut = Utils.findRequiredViewAsType(source, android.support.design.R.id.shortcut, "field 'mllShortcut'", LinearLayout.class);
        target.mShowCompanyTv = Utils.findRequiredViewAsType(source, R.id.show_company, "field 'mShowCompanyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.choose_template_item, "field 'mChooseTemplateImg' and method 'onClick'");
        target.mChooseTemplateImg = Utils.castView(view, R.id.choose_template_item, "field 'mChooseTemplateImg'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        target.mChooseTemplateET = Utils.findRequiredViewAsType(source, R.id.choose_template_text, "field 'mChooseTemplateET'", TextView.class);
        target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rcvImg'", RecyclerView.class);
        target.mInputPartSclV = Utils.findRequiredViewAsType(source, R.id.input_part_upload_scll_v, "field 'mInputPartSclV'", NestedScrollView.class);
        target.mDeletePhoto = Utils.findRequiredViewAsType(source, R.id.delete_photo_inspection_vehicle, "field 'mDeletePhoto'", RelativeLayout.class);
        target.mDeletePhotoTV = Utils.findRequiredViewAsType(source, R.id.tv_delete_photo_inspection_vehicle, "field 'mDeletePhotoTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.delete_icon, "field 'mCompanyDeleteIcon' and method 'onClick'");
        target.mCompanyDeleteIcon = Utils.castView(view, R.id.delete_icon, "field 'mCompanyDeleteIcon'", ImageView.class);
        // A tap on the company delete icon goes to the same onClick as the company picker, so only
        // the view id separates clearing from choosing.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_operate_container_language, "field 'mTopOperateLanguageContainer' and method 'onClick'");
        target.mTopOperateLanguageContainer = Utils.castView(view, R.id.top_operate_container_language, "field 'mTopOperateLanguageContainer'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
        // This view is bound only for its click and no field keeps it, so the activity sees it
        // only as the view passed to onClick.
        view = Utils.findRequiredView(source, R.id.delete_photo_vehicle_text, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {

                target.onClick(v);
            }
        });
    }
}
