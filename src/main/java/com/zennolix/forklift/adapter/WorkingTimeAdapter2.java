/*
 * Renders working-time entries as a timeline of date and duration rows, using the same layout,
 * padding and arrow rules as ForkDetailAdapter. The duration is produced by
 * TimeFormatter.formatDurationLocalized, which is given the context. Child views are cached in a
 * holder kept as the row tag.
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
import com.zennolix.forklift.model.WorkingTimeDetail;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.TimeFormatter;

public class WorkingTimeAdapter2 extends ModelAdapter {
    private class WorkingTimeHolder extends BaseViewHolder {
        TextView dateView;
        TextView timeView;
        RelativeLayout container;
        ImageView arrowIcon;
    }

    public WorkingTimeAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkingTimeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_working_time_item, null);
            holder = new WorkingTimeHolder();
            RelativeLayout headerContainer = (RelativeLayout) convertView.findViewById(R.id.header_container);
            holder.dateView = (TextView) convertView.findViewById(R.id.date_view);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.working_time_container);
            holder.timeView = (TextView) convertView.findViewById(R.id.working_time_view);
            TextView statusView = (TextView) convertView.findViewById(R.id.status_view);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_icon);

            holder.container.setVisibility(View.VISIBLE);

            convertView.setTag(holder);
        } else {
            holder = (WorkingTimeHolder) convertView.getTag();
        }

        // Only position 0 gets the 15dp top padding; it is reset to 0 on every other bind so
        // recycled rows do not keep it.
        int paddingTop = position == 0 ? DensityUtil.dp2px(context, 15.0F) : 0;
        convertView.setPadding(0, paddingTop, 0, 0);

        // The final row shows the downward arrow, so with five entries only position 4 does; all
        // earlier rows show the upward one.
        holder.arrowIcon.setImageDrawable(position == getCount() - 1 ?
            context.getResources().getDrawable(R.drawable.arrow_down_mid_gray) :
            context.getResources().getDrawable(R.drawable.arrow_up_mid_gray));

        WorkingTimeDetail model = (WorkingTimeDetail) getItem(position);
        if (model != null) {
            // The date string is shown as stored, without formatting, while the time value goes
            // through the localized duration formatter.
            bindText(holder.dateView, model.getDate());
            bindText(holder.timeView, TimeFormatter.formatDurationLocalized(context, model.getTime()));
        }

        return convertView;
    }
}
