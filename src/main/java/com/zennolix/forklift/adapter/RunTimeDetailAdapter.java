/*
 * Lists per-day run-time totals, reusing the entry/leave row layout. getView inflates a row once
 * and caches its date, total and icon views in a RunTimeDetailHolder stored as the view's tag.
 * Each call sets padding and the state icon from the row's position, then binds the date and the
 * localized total duration.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.RunTimeDetail;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.TimeFormatter;

/**
 * 时间明细adapter
 **/
public class RunTimeDetailAdapter extends ModelAdapter {

    public RunTimeDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RunTimeDetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_entry_leave,
                    null);
            holder = new RunTimeDetailHolder();
            holder.useDateText = (TextView) convertView
                    .findViewById(R.id.fragment_trail_item_date);
            holder.headerLayout = (RelativeLayout) convertView
                    .findViewById(R.id.fragment_trail_item_header_layout);
            holder.totalTimeText = (TextView) convertView
                    .findViewById(R.id.fragment_trail_item_date_label);
            TextView totalTimeLabelText = (TextView) convertView
                    .findViewById(R.id.fragment_trail_item_total_time_label);
            TextView totalCountLabel=(TextView) convertView
                    .findViewById(R.id.list_item_car_total);
            holder.iconImage = (ImageView) convertView
                    .findViewById(R.id.fragment_trail_item_state_icon);
            // The header is made visible once at inflation.
            holder.headerLayout.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (RunTimeDetailHolder) convertView.getTag();
        }

        // Set on every bind so that recycled views get the 15dp top padding only at position 0.
        convertView.setPadding(0,position==0? DensityUtil.dipToPx(context, 15):0,0,0);

        // The last row gets the down icon and every other row the up icon; with 3 items, rows 0
        // and 1 show up and row 2 shows down.
        holder.iconImage.setImageDrawable(position == getCount()-1 ? context.getResources().getDrawable(R.drawable.ic_icon_down) : context.getResources().getDrawable(R.drawable.ic_icon_up));

        // The cast requires every item to be a RunTimeDetail; a null item leaves the text views
        // unbound.
        RunTimeDetail runTimeDeteil = (RunTimeDetail) getItem(position);
        if (runTimeDeteil != null) {
            bindText(holder.useDateText, runTimeDeteil.getUseDate());
            // The total time is formatted with TimeFormatter.formatDurationLocalized using the
            // adapter's context.
            bindText(holder.totalTimeText, TimeFormatter.formatDurationLocalized(context,runTimeDeteil.getTotalTime()));
        }
        return convertView;
    }

    /**
     * Caches the date, header, icon and total-time views for a row.
     */
    private class RunTimeDetailHolder extends BaseViewHolder{
        TextView useDateText;
        RelativeLayout headerLayout;
        ImageView iconImage;
        TextView totalTimeText;
    }

}
