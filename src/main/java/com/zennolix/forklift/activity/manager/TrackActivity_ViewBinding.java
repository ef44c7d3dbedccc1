/*
 * Binds TrackActivity's title, back container, map view, play button and two seek bars from the
 * layout once the base binding has run. Each lookup throws if the id is missing or has the wrong
 * class. Unlike the GPS screen, no click listener is set here; TrackActivity.initViews attaches
 * the play button listener itself.
 */
package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

public class TrackActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public TrackActivity_ViewBinding(TrackActivity target, View source) {
        super(target, source);
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.surplus_oil_tv, "field 'mTitleTV'", TextView.class);
        target.mBackContainer = Utils.findRequiredViewAsType(source, R.id.auto, "field 'mBackContainer'", RelativeLayout.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.load_more_load_end_view, "field 'mMapView'", MapView.class);
        // The play button's id here is the id that TrackActivity.onClick switches on.
        target.mPlayBtn = Utils.findRequiredViewAsType(source, R.id.over_charge_times_tv, "field 'mPlayBtn'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.parent_matrix, "field 'mProgressBar'", SeekBar.class);
        target.mSpeedBar = Utils.findRequiredViewAsType(source, R.id.service_phone_et, "field 'mSpeedBar'", SeekBar.class);
    }
}
