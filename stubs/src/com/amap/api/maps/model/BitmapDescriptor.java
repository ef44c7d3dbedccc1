/* A plain stand-in for an Amap icon: the bitmap it was made from, or its drawable resource. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * Null for an icon made from a resource id, which Amap would decode into a bitmap here.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The width in pixels; 0 for an icon given as a resource, which the stand-in never loads. */
    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }
}
