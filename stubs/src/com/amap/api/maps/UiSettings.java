/*
 * A plain stand-in for the Amap gesture and control settings: the stand-in map draws no controls
 * and handles no gestures but a tap, so these settings change nothing.
 */
package com.amap.api.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setScaleControlsEnabled(boolean enabled) {
    }
}
