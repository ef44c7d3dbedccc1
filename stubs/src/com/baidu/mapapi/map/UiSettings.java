/*
 * A plain stand-in for the Baidu map's gesture and control settings: the stand-in map draws no
 * controls and handles no gestures but a tap, so these settings change nothing.
 */
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
