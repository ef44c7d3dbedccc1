/*
 * Binds MapActivity's mapView to the location_map view; Utils fails on a missing or wrongly typed
 * view, and unbind clears nothing, so the reference stays set.
 */
package com.zennolix.forklift.map;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.zennolix.forklift.R;

public class MapActivity_ViewBinding implements Unbinder {
    @UiThread
    public MapActivity_ViewBinding(MapActivity target, View source) {
        target.mapView = Utils.findRequiredViewAsType(source, R.id.location_map, "field 'mapView'", MapView.class);
    }

    @Override
    public void unbind() {
    }
}
