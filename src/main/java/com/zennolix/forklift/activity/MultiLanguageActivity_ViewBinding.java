/*
 * Assigns MultiLanguageActivity's public view fields from the inflated layout: three language
 * rows, their three check marks, the confirm container and the unused language container. It runs
 * after the parent binding has assigned the views of the base screen.
 */
package com.zennolix.forklift.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;

public class MultiLanguageActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public MultiLanguageActivity_ViewBinding(MultiLanguageActivity target, View source) {
        // The parent constructor binds the inherited views before this screen's own fields.
        super(target, source);

        // Each lookup throws if the id is absent or the view is not of the given class; the quoted
        // text only names the field in that error.
        target.mLanguageContainer = Utils.findRequiredViewAsType(source, R.id.ll_language_selected, "field 'mLanguageContainer'", LinearLayout.class);
        target.mChinaLanguage = Utils.findRequiredViewAsType(source, R.id.ll_china, "field 'mChinaLanguage'", LinearLayout.class);
        target.mEnglishLanguage = Utils.findRequiredViewAsType(source, R.id.ll_english, "field 'mEnglishLanguage'", LinearLayout.class);
        target.mIndonesiaLanguage = Utils.findRequiredViewAsType(source, R.id.ll_indonesia, "field 'mIndonesiaLanguage'", LinearLayout.class);
        // The first two check-mark ids are the same ones the map screen binds, so the two layouts
        // share these ids.
        target.mHook1 = Utils.findRequiredViewAsType(source, R.id.hook_selected1, "field 'mHook1'", ImageView.class);
        target.mHook2 = Utils.findRequiredViewAsType(source, R.id.hook_selected2, "field 'mHook2'", ImageView.class);
        target.mHook3 = Utils.findRequiredViewAsType(source, R.id.hook_selected3, "field 'mHook3'", ImageView.class);
        // The confirm container is bound as a RelativeLayout, so the layout must declare it with
        // that class.
        target.mUploadContainer = Utils.findRequiredViewAsType(source, R.id.ll_upload_container, "field 'mUploadContainer'", RelativeLayout.class);
    }
}
