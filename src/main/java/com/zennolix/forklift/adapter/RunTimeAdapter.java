/*
 * Lists vehicle run-time totals, one row per RunTime item in the inherited items list. getView
 * inflates listview_item_run_time once per row and caches its views in a RunTimeHolder stored as
 * the view's tag. Each call binds the plate number and two durations, the current-day time and the
 * queried-period time, both formatted with TimeFormatter.formatDurationLocalized. getItem is
 * overridden to return RunTime, so getView needs no cast.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.RunTime;
import com.zennolix.forklift.util.TimeFormatter;

/**
 * 车辆时间adapter
 **/
public class RunTimeAdapter extends ModelAdapter {

    public RunTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RunTimeHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_run_time,
                    null);
            holder = new RunTimeHolder();
            holder.headerLayout = (RelativeLayout) convertView
                    .findViewById(R.id.list_item_runtime_header_layout);
            // The header and detail sections are made visible once at inflation; no later bind
            // changes them.
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.plateNumberText = (TextView) convertView
                    .findViewById(R.id.list_item_runtime_car_plate);
            holder.currentDayText = (TextView) convertView
                    .findViewById(R.id.list_item_runtime_for_today);
            holder.queryTimeText = (TextView) convertView
                    .findViewById(R.id.list_item_runtime_query_time);
            holder.detailLayout = (LinearLayout) convertView
                    .findViewById(R.id.list_item_runtime_detail_layout);
            holder.detailLayout.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (RunTimeHolder) convertView.getTag();
        }
        RunTime runTime = getItem(position);
        if (runTime != null) {
            String plateNumber = runTime.getPlateNumber();
            // Both durations are converted to localized text using the adapter's context.
            String currentDay = TimeFormatter.formatDurationLocalized(context, runTime.getCurrentDayTime());//当日时间
            String queryTime =  TimeFormatter.formatDurationLocalized(context, runTime.getQueryTime());

            bindText(holder.plateNumberText,plateNumber);
            bindText(holder.currentDayText,currentDay);
            bindText(holder.queryTimeText,queryTime);
        }
        return convertView;
    }

    @Override
    public RunTime getItem(int position) {
        // Returns null for a null list or an out-of-range position. The cast requires every item
        // to be a RunTime.
        return items != null
                && position < items.size() && position >= 0 ? (RunTime) items
                .get(position) : null;
    }

    /**
     * Caches the header, plate, two duration views and detail layout for a row.
     */
    private class RunTimeHolder extends BaseViewHolder{
        RelativeLayout headerLayout;
        TextView plateNumberText;//车牌号
        TextView currentDayText;//当日时间
        TextView queryTimeText;//查询时间
        LinearLayout detailLayout;
    }
}
