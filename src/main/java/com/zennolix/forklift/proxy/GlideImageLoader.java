/*
 * Banner image loader that treats each path as an asset name. It loads the drawable through
 * ImageUtils and calls no Glide API.
 */
package com.zennolix.forklift.proxy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zennolix.forklift.util.ImageUtils;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null path throws NullPointerException here, and a non-string path is turned into a
        // name by its toString.
        Drawable drawable=ImageUtils.loadAssetDrawable(context,path.toString());
        imageView.setImageDrawable(drawable);
    }
}
