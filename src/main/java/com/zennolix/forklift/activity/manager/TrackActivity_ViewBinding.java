package com.zennolix.forklift.activity.manager;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zennolix.forklift.activity.BackActivity_ViewBinding;

/**
 * Binds TrackActivity's six views. A missing id fails at bind time. No click listener is set here;
 * the play button gets one in initViews.
 */
public class TrackActivity_ViewBinding extends BackActivity_ViewBinding {
    @UiThread
    public TrackActivity_ViewBinding(TrackActivity target, View source) {
        super(target, source);
        target.mTitleTV = Utils.findRequiredViewAsType(source, 2131231493, "field 'mTitleTV'", TextView.class);
        target.mBackContainer = Utils.findRequiredViewAsType(source, 2131230779, "field 'mBackContainer'", RelativeLayout.class);
        target.mMapView = Utils.findRequiredViewAsType(source, 2131231153, "field 'mMapView'", MapView.class);
        target.mPlayBtn = Utils.findRequiredViewAsType(source, 2131231253, "field 'mPlayBtn'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, 2131231263, "field 'mProgressBar'", SeekBar.class);
        target.mSpeedBar = Utils.findRequiredViewAsType(source, 2131231410, "field 'mSpeedBar'", SeekBar.class);
    }
}
