/*
 * Shows a list of image sources in a RecyclerView, loading each one through Glide.
 * onCreateViewHolder inflates listview_item_image and looks up its ImageView once per holder.
 * onBindViewHolder then loads the source string for the bound position into that ImageView.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennolix.forklift.R;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

/**
 * 图片列表adapter
 **/
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private final Context context;
    /**
     * Stored as the reference passed to the constructor; getItemCount and onBindViewHolder read
     * this same list.
     */
    private List<String> images;
    private final LayoutInflater inflater;

    public ImageAdapter(Context context, List<String> list) {

        super();

        this.images = list;
        this.context = context;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {

        // Only positions 0 to 5 show their image; later positions hide it, although the Glide load
        // still runs. With 8 items, positions 6 and 7 are GONE.
        if (position >= 6){
            holder.image.setVisibility(View.GONE);
        }else {
            holder.image.setVisibility(View.VISIBLE);
        }
        DrawableRequestBuilder request = Glide.with(context).load(images.get(position));
        // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's disk
        // cache.
        request.diskCacheStrategy(DiskCacheStrategy.ALL);
        request.into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return images == null ? 0 : images.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.listview_item_image, parent, false));
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        public ImageHolder(final View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.list_item_image_image_view);
        }
    }
}
