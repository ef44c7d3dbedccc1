/*
 * Assigns MapSwitchingActivity's public view fields from the inflated layout, after the parent
 * binding has handled the views the base screen declares.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;

public class MapSwitchingActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public MapSwitchingActivity_ViewBinding(MapSwitchingActivity target, View source) {
        // The parent constructor binds the base screen's own views first.
        super(target, source);

        // findRequiredViewAsType throws if the id is missing or the view has another class; the
        // quoted string only labels the field in that error.
        target.mLanguageContainer = Utils.findRequiredViewAsType(source, R.id.ll_language_selected, "field 'mLanguageContainer'", LinearLayout.class);
        target.mMapGaoDe = Utils.findRequiredViewAsType(source, R.id.ll_gaode_map, "field 'mMapGaoDe'", LinearLayout.class);
        target.mMapBaiDu = Utils.findRequiredViewAsType(source, R.id.ll_baidu_map, "field 'mMapBaiDu'", LinearLayout.class);
        target.mhook1 = Utils.findRequiredViewAsType(source, R.id.hook_selected1, "field 'mhook1'", ImageView.class);
        target.mhook2 = Utils.findRequiredViewAsType(source, R.id.hook_selected2, "field 'mhook2'", ImageView.class);
        target.mUploadContainer = Utils.findRequiredViewAsType(source, R.id.ll_upload_container, "field 'mUploadContainer'", RelativeLayout.class);
    }
}
