/*
 * Renders fork-detail records as a vertical timeline. Each row splits the record's begin time, or
 * its end time when there is no begin time, at the first space into a date part and a time part.
 * Rows use the working-time layout and the holder-as-tag reuse; the first row gets extra top
 * padding and the last row a downward arrow.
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
import com.zennolix.forklift.model.ForkDetailRecord;
import com.zennolix.forklift.util.DensityUtil;

public class ForkDetailAdapter extends ModelAdapter {
    private class ForkDetailHolder extends BaseViewHolder {
        TextView datePartView;
        TextView timePartView;
        RelativeLayout container;
        ImageView arrowIcon;
    }

    public ForkDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForkDetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_working_time_item, null);
            holder = new ForkDetailHolder();
            holder.datePartView = (TextView) convertView.findViewById(R.id.date_view);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.working_time_container);
            holder.timePartView = (TextView) convertView.findViewById(R.id.working_time_view);
            TextView forkStatusText = (TextView) convertView.findViewById(R.id.working_time_text);
            TextView statusView = (TextView) convertView.findViewById(R.id.status_view);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);

            holder.container.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (ForkDetailHolder) convertView.getTag();
        }

        // Padding is set on every bind, not only on inflate, because a recycled view that was once
        // row 0 would otherwise keep its 15dp top gap; dp2px converts the value for the screen
        // density.
        int paddingTop = position == 0 ? DensityUtil.dp2px(context, 15.0F) : 0;
        convertView.setPadding(0, paddingTop, 0, 0);

        // Only the last row, where position equals getCount() - 1, gets the downward arrow. With
        // three items, positions 0 and 1 show up and 2 shows down.
        holder.arrowIcon.setImageDrawable(position == getCount() - 1 ?
                context.getResources().getDrawable(R.drawable.arrow_down_mid_gray) :
                context.getResources().getDrawable(R.drawable.arrow_up_mid_gray));

        ForkDetailRecord model = (ForkDetailRecord) getItem(position);
        // For a value like "A B", the text before the first space goes to the date view and the
        // text after it to the time view. With no space, indexOf gives -1, so the date is skipped
        // and substring(0) puts the whole string in the time view.
        String beginDate = model.getBeginDate();
        if (beginDate != null) {
            if (beginDate.indexOf(" ") != -1)
            bindText(holder.datePartView, beginDate.substring(0, beginDate.indexOf(" ")));
            if (beginDate.indexOf(" ") != 0) {
                bindText(holder.timePartView, beginDate.substring(beginDate.indexOf(" ") + 1));
            }
        } else {
            String endDate = model.getEndDate();
            if (endDate != null) {
                if (endDate.indexOf(" ") != -1)
                    bindText(holder.datePartView, endDate.substring(0, endDate.indexOf(" ")));
                if (endDate.indexOf(" ") != 0) {
                    bindText(holder.timePartView, endDate.substring(endDate.indexOf(" ") + 1));
                }
            }
        }

        return convertView;
    }
}
