/*
 * Lists lift counts per plate: each row shows the plate, the lift times and the query lift times,
 * each count followed by a localized "times" suffix. It inflates the same start-count layout as
 * ForkRecordAdapter but binds a different set of view ids inside it, and it caches them in a
 * holder stored as the row tag.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.LiftCount;

public class LiftCountAdapter extends ModelAdapter {
    private class LiftCountHolder extends BaseViewHolder {
        TextView plateView;
        TextView liftTimesView;
        LinearLayout container;
        TextView queryLiftTimesView;
    }

    public LiftCountAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiftCountAdapter.LiftCountHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_start_count_item, null);
            holder = new LiftCountAdapter.LiftCountHolder();

            // The container is made visible once, at inflate; recycled rows keep that state.
            holder.container = (LinearLayout) convertView.findViewById(R.id.start_count_container);
            holder.container.setVisibility(View.VISIBLE);
            holder.plateView = (TextView) convertView.findViewById(R.id.lift_plate_view);
            holder.liftTimesView = (TextView) convertView.findViewById(R.id.lift_times_view);
            holder.queryLiftTimesView = (TextView) convertView.findViewById(R.id.lift_query_times_view);

            convertView.setTag(holder);
        } else {
            holder = (LiftCountAdapter.LiftCountHolder) convertView.getTag();
        }

        LiftCount model = (LiftCount) getItem(position);
        if (model != null) {
            bindText(holder.plateView, model.getPlateNumber());
            // A count of 12 is shown as "12" followed by the times string.
            bindText(holder.liftTimesView, model.getLiftTimes() + context.getString(R.string.times));
            bindText(holder.queryLiftTimesView, model.getQueryLiftTimes() + context.getString(R.string.times));
        }

        return convertView;
    }

    @Override
    public BaseModel getItem(int position) {
        // Returns null for a missing list or for a position outside [0, size), and getView's null
        // check then skips binding.
        return items != null && position < items.size() && position >= 0 ?
                items.get(position) : null;
    }
}
