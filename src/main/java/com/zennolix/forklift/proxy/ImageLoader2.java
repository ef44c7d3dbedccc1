/*
 * Singleton that forwards init and displayImage to one ImageLoadStrategy, fixed at construction as
 * a UniversalImageLoader.
 */
package com.zennolix.forklift.proxy;

import android.content.Context;
import android.widget.ImageView;

/**
 * The app's image loader: every call is passed to one ImageLoadStrategy, as HttpManager passes
 * requests to HttpProxy.
 */
public class ImageLoader2 {
    /**
     * volatile, together with the double check in getInstance, makes all threads share one fully
     * built instance, and the lock is taken only while it is still null.
     */
    private static volatile ImageLoader2 instance;
    private ImageLoadStrategy delegate;

    private ImageLoader2() {
        delegate = new UniversalImageLoader();
    }

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) instance = new ImageLoader2();
            }
        }
        return instance;
    }

    public void init(Context context) {
        delegate.init(context);
    }

    public void displayImage(String url, ImageView imageView) {
        delegate.loadImage(url, imageView);
    }
}
