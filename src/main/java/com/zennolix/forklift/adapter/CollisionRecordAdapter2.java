/*
 * Turns collision records into list rows that show each record's creation date and time in two
 * text views, using ModelAdapter's item list and its bindText helper. A row's views are looked up
 * once when it is inflated and kept in a CollisionHolder stored as the row's tag, so recycled rows
 * skip those lookups. Position decides two things on each bind: the first row gets extra top
 * padding, and the last row gets a different icon.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.CollisionRecord;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.TimeFormatter;

public class CollisionRecordAdapter2 extends ModelAdapter {
    public CollisionRecordAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollisionHolder holder;
        // Only a freshly inflated row reaches this branch, so the container is made visible once
        // here and recycled rows keep that state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collision_record2, null);
            holder = new CollisionHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            TextView faultAddressText = (TextView) convertView.findViewById(R.id.tv_address);
            TextView faultStatusText = (TextView) convertView.findViewById(R.id.iv_status_icon);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_position_icon);
            holder.container.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (CollisionHolder) convertView.getTag();
        }
        // Padding is reset on every bind because a recycled row still carries the padding of its
        // earlier position, for example 15dp (converted to pixels) at position 0 and zero
        // everywhere else.
        convertView.setPadding(0, position == 0 ? DensityUtil.dpToPx(context, 15) : 0, 0 , 0);
        // The last position is getCount() - 1, so with 5 items position 4 gets the bottom icon and
        // positions 0 to 3 get the regular one.
        holder.icon.setImageDrawable(position == (getCount() - 1) ? context.getResources().getDrawable(R.drawable.collison_icon_bottom) : context.getResources().getDrawable(R.drawable.collison_icon));
        CollisionRecord record = (CollisionRecord) getItem(position);
        // The date and the time both come from the same createTime value and are formatted two
        // ways.
        bindText(holder.dateText, TimeFormatter.formatDate(record.getCreateTime()));
        bindText(holder.timeText, TimeFormatter.formatTime(record.getCreateTime()));
        return convertView;
    }

    private class CollisionHolder extends BaseViewHolder {
        TextView dateText;
        RelativeLayout container;
        TextView timeText;
        ImageView icon;
    }

}
