/*
 * Binds StartCount items into the start-count section of running_time_item_layout, using the
 * inflate-once, holder-in-tag pattern shared by the ModelAdapter subclasses. Each bind logs the
 * plate and count, then writes the plate, the start count and the query start count; the two
 * counts are followed by the localized times unit.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.StartCount;
import com.zennolix.forklift.util.LogUtils;

public class StartCountAdapter extends ModelAdapter{

	public StartCountAdapter(Context context) {
		super(context);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		StartCountViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.running_time_item_layout, null);
			holder = new StartCountViewHolder();
			holder.container = (LinearLayout)view.findViewById(R.id.start_count_layout);
			// This adapter switches on only the start-count section and leaves the other sections
			// of the shared layout untouched.
			holder.container.setVisibility(View.VISIBLE);
			holder.plateNumberView = (TextView)view.findViewById(R.id.plate_number_view);
			holder.startCountView = (TextView)view.findViewById(R.id.start_count_view);
			holder.queryStartCountView = (TextView)view.findViewById(R.id.query_start_count_view);
			view.setTag(holder);
		} else {
			holder = (StartCountViewHolder) view.getTag();
		}

		StartCount startCount = getItem(position);
		LogUtils.logInfo("RunningTimeAdapter", "StartCountAdapter" + startCount.getPlateNumber() +"-"+startCount.getStartCount());

		if (startCount != null) {
			String plateNumber = startCount.getPlateNumber();
			bindText(holder.plateNumberView, plateNumber);
			// The count text is never empty because it starts with the number, so bindText always
			// writes it.
			bindText(holder.startCountView, startCount.getStartCount() + context.getString(R.string.unit_times));
			bindText(holder.queryStartCountView, startCount.getQueryStartCount() + context.getString(R.string.unit_times));
		}
		return view;
	}

	@Override
	public StartCount getItem(int position) {
		// Returns null when the list is missing or the position lies outside 0..size-1.
		return items != null && position < items.size() && position >= 0 ? (StartCount) items.get(position) : null;
	}

	private class StartCountViewHolder extends BaseViewHolder {
		LinearLayout container;
		TextView plateNumberView;
		TextView startCountView;
		TextView queryStartCountView;
	}


}
