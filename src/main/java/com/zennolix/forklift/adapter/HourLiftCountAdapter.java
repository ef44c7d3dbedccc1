/*
 * Renders per-hour counts grouped under date headers, reusing the entry/leave row layout. getView
 * inflates a row once, keeps its views in a HourLiftHolder stored as the view's tag, and on every
 * call fills in the date, hour and count text. Whether a row shows its date header depends on the
 * item before it, so items with equal dates need to be adjacent in the list. Tapping a row's
 * toggle area shows or hides that row's detail section.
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
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.HourLiftCount;

/**
 * 按日期分组显示每小时计数的adapter
 **/
public class HourLiftCountAdapter extends ModelAdapter {

    public HourLiftCountAdapter(Context context) {
        super(context);
    }


    @Override
    public int getCount() {
        // Returns zero when no list has been set, so an adapter without data renders an empty
        // list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing; getView checks
        // for null and skips binding.
        return items != null && position < items.size() && position >= 0 ? (BaseModel) items
                .get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HourLiftHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_entry_leave,
                    null);
            holder = new HourLiftHolder();
            holder.headerLayout = (RelativeLayout) convertView
                    .findViewById(R.id.list_item_car_header_layout);
            holder.dateText = (TextView) convertView
                    .findViewById(R.id.list_item_car_date);
            holder.dateLabel = (TextView) convertView
                    .findViewById(R.id.fragment_trail_item_date_label);
            TextView totalCountLabel=(TextView) convertView
                    .findViewById(R.id.list_item_car_total);
            holder.detailLayout = (LinearLayout) convertView
                    .findViewById(R.id.list_item_car_detail);
            holder.hourText = (TextView) convertView
                    .findViewById(R.id.frg_car_item_hour);
            holder.countText = (TextView) convertView
                    .findViewById(R.id.frg_car_item_count);
            holder.toggleLayout = (RelativeLayout) convertView
                    .findViewById(R.id.fragment_car_list_item_date_toggle);
            convertView.setTag(holder);
        } else {
            holder = (HourLiftHolder) convertView.getTag();
        }

        HourLiftCount data = (HourLiftCount) getItem(position);
        if (data != null) {

            holder.dateText.setText(data.getDate());
            holder.hourText.setText(data.getHour());
            // The count line is built as prefix resource + count + suffix resource; for example, a
            // count of 12 is placed between the two strings.
            holder.countText.setText(context.getString(R.string.hour_count_prefix) + data.getCounts()+context.getString(R.string.hour_count_suffix));

            // All three views are made visible again on every bind because a recycled row may
            // still be GONE from an earlier position.
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.toggleLayout.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);

            // The first row always keeps its date header. Later rows hide the header when their
            // date equals the previous item's date, so dates A, A, B show headers only on rows 0
            // and 2.
            if (position > 0){
                HourLiftCount prevData = (HourLiftCount) getItem(position - 1);

                if (data.getDate().equals(prevData.getDate())){
                    holder.toggleLayout.setVisibility(View.GONE);
                    holder.dateText.setVisibility(View.GONE);
                }else {
                    holder.toggleLayout.setVisibility(View.VISIBLE);
                    holder.dateText.setVisibility(View.VISIBLE);
                }

            }

            // The listener is set again on each bind so that it targets this row's holder; each
            // tap flips detailLayout between VISIBLE and GONE.
            holder.toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.detailLayout.getVisibility() == View.VISIBLE){
                        holder.detailLayout.setVisibility(View.GONE);
                    }else {
                        holder.detailLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            // dateLabel receives the same date string as dateText, passed through bindText.
            bindText(holder.dateLabel, data.getDate());


        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    private class HourLiftHolder extends BaseViewHolder{
        RelativeLayout headerLayout;
        TextView dateText;
        TextView dateLabel;//日期label
        TextView hourText;
        TextView countText;
        LinearLayout detailLayout;
        RelativeLayout toggleLayout;
    }
}
