/*
 * Lists per-plate statistics, showing each plate with its count and query count, each followed by
 * a localized "times" suffix. Rows inflate the start-count layout, reveal its container and keep
 * their child views in a holder tag for reuse. getItem is overridden to return a typed ForkRecord,
 * or null for a missing list or an out-of-range position.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.ForkRecord;
import com.zennolix.forklift.util.LogUtils;

public class ForkRecordAdapter extends ModelAdapter {
    private class ForkRecordHolder extends BaseViewHolder {
        LinearLayout container;
        TextView plateView;
        TextView countView;
        TextView queryCountView;
    }

    public ForkRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForkRecordAdapter.ForkRecordHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_start_count_item, null);
            holder = new ForkRecordAdapter.ForkRecordHolder();

            holder.container = (LinearLayout) convertView.findViewById(R.id.container);
            // Visibility is set only at inflate time, so recycled rows keep the container visible.
            holder.container.setVisibility(View.VISIBLE);
            holder.plateView = (TextView) convertView.findViewById(R.id.plate_view);
            holder.countView = (TextView) convertView.findViewById(R.id.times_view);
            holder.queryCountView = (TextView) convertView.findViewById(R.id.query_times_view);

            convertView.setTag(holder);
        } else {
            holder = (ForkRecordAdapter.ForkRecordHolder) convertView.getTag();
        }

        ForkRecord model = getItem(position);
        LogUtils.logInfo("ForkRecordAdapter", "StartCountAdapter" + model.getPlateNumber() + "-" + model.getStatisticsCount());
        if (model != null) {
            String plate = model.getPlateNumber();
            // When the statistics count is 0, both shown numbers are 0, so a record with count 0
            // and query count 7 shows 0 and 0; otherwise each value is shown as stored.
            int forkTimes = model.getStatisticsCount() == 0 ? 0 : model.getStatisticsCount();
            int queryForkTimes = model.getStatisticsCount() == 0 ? 0 : model.getQueryStatisticsCount();
            bindText(holder.plateView, plate);
            bindText(holder.countView, forkTimes + context.getString(R.string.times));
            bindText(holder.queryCountView, queryForkTimes + context.getString(R.string.times));
        }

        return convertView;
    }

    @Override
    public ForkRecord getItem(int position) {
        // Position must lie in [0, items.size()); with 3 items, position 3 or -1 yields null.
        return items != null && position < items.size() && position >= 0 ?
                (ForkRecord) items.get(position) : null;
    }
}
