/*
 * Pluggable image-loading contract: an init that takes a Context, and a loadImage that puts a
 * URL's image into an ImageView.
 */
package com.zennolix.forklift.proxy;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoadStrategy {
    void init(Context context);
    void loadImage(String url, ImageView imageView);
}
