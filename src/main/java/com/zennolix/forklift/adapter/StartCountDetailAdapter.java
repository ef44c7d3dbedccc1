/*
 * Shows StartCountDetail items as a vertical timeline of start events. Each row carries a dot icon
 * and two formatted forms of the event's creation time. The row's position decides the decoration:
 * the first row gets extra top padding and the last row gets an end-point icon.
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
import com.zennolix.forklift.model.StartCountDetail;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.TimeFormatter;

public class StartCountDetailAdapter extends ModelAdapter {
	
	public StartCountDetailAdapter(Context context) {
		super(context);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		StartCountDetailViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.start_count_detail_item_layout, null);
			holder = new StartCountDetailViewHolder();
			holder.timeView = (TextView)view.findViewById(R.id.time_view);
			holder.container = (RelativeLayout)view.findViewById(R.id.detail_container);
			holder.dateView = (TextView)view.findViewById(R.id.date_view);
			TextView plateNumberView = (TextView)view.findViewById(R.id.detail_plate_number_view);
			TextView personNameView = (TextView)view.findViewById(R.id.person_name_view);
			holder.iconView = (ImageView)view.findViewById(R.id.icon_view);
			holder.container.setVisibility(View.VISIBLE);
			view.setTag(holder);
		} else {
			holder = (StartCountDetailViewHolder) view.getTag();
		}

		// Padding and icon are set again on every bind because a recycled view may have been at
		// another position. With four items, position 0 gets 15dp of top padding converted to
		// pixels, and position 3 gets ic_endpoint.
		view.setPadding(0, position == 0 ? DensityUtil.dip2px(context, 15.0F) : 0, 0, 0);
		holder.iconView.setImageDrawable(getCount() - 1 == position ?
				context.getResources().getDrawable(R.drawable.ic_endpoint) :
				context.getResources().getDrawable(R.drawable.ic_point));

		StartCountDetail startCountDetail = (StartCountDetail) getItem(position);
		if (startCountDetail != null) {
			// timeView receives the date format and dateView the time format of the same creation
			// time.
			bindText(holder.timeView, TimeFormatter.formatDate(startCountDetail.getCreateTime()));
			bindText(holder.dateView, TimeFormatter.formatTime(startCountDetail.getCreateTime()));
		}
		return view;
	}

	private class StartCountDetailViewHolder extends BaseViewHolder {
		TextView timeView;
		RelativeLayout container;
		TextView dateView;
		ImageView iconView;
	}
}
