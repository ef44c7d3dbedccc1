/*
 * Binds the breakdown detail screen's views. The parent binding runs first and fills
 * BackActivity's fields; then the photo and voice containers, scroll views and editors, the plate
 * and report text views, and the loading container are looked up by id.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;
import com.zennolix.forklift.view.BxEditText;

public class BreakdownDetailActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public BreakdownDetailActivity_ViewBinding(BreakdownDetailActivity target, View source) {
        super(target, source);

        // Each id must exist in source with the stated type, or the lookup throws
        // IllegalStateException naming the field; the photo and voice groups each need their
        // container, scroll view and BxEditText.
        target.photoItemLL = Utils.findRequiredViewAsType(source, R.id.photo_item_container, "field 'photoItemLL'", LinearLayout.class);
        target.photoHorSclV = Utils.findRequiredViewAsType(source, R.id.photo_scroll_view, "field 'photoHorSclV'", HorizontalScrollView.class);
        target.photoEditor = Utils.findRequiredViewAsType(source, R.id.photo_tv, "field 'photoEditor'", BxEditText.class);
        target.voiceItemLL = Utils.findRequiredViewAsType(source, R.id.voice_item_container, "field 'voiceItemLL'", LinearLayout.class);
        target.voiceHorSclV = Utils.findRequiredViewAsType(source, R.id.voice_scroll_view, "field 'voiceHorSclV'", HorizontalScrollView.class);
        target.voiceEditor = Utils.findRequiredViewAsType(source, R.id.voice_tv, "field 'voiceEditor'", BxEditText.class);
        target.breakdownVehicleTV = Utils.findRequiredViewAsType(source, R.id.vehicle_title_tv, "field 'breakdownVehicleTV'", TextView.class);
        target.breakdownContentET = Utils.findRequiredViewAsType(source, R.id.breakdown_content_judgement, "field 'breakdownContentET'", TextView.class);
        target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.loading_container, "field 'loadingContainer'", RelativeLayout.class);
    }
}
