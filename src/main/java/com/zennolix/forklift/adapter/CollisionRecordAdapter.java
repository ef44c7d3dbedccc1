/*
 * Binds CollisionRecord items into the collision section of running_time_item_layout. It uses the
 * same inflate-once, holder-in-tag pattern as the other ModelAdapter subclasses. Each bind logs
 * the plate and count, then writes the plate and the two counts, each followed by the times unit.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.CollisionRecord;
import com.zennolix.forklift.util.LogUtils;

public class CollisionRecordAdapter extends ModelAdapter{

	public CollisionRecordAdapter(Context context) {
		super(context);
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CollisionRecordViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.running_time_item_layout, null);
			holder = new CollisionRecordViewHolder();
			holder.container = (LinearLayout)view.findViewById(R.id.collision_layout);
			holder.container.setVisibility(View.VISIBLE);
			holder.plateNumberView = (TextView)view.findViewById(R.id.collision_plate_number_view);
			holder.collisionCountView = (TextView)view.findViewById(R.id.collision_count_view);
			holder.queryCollisionCountView = (TextView)view.findViewById(R.id.query_collision_count_view);
			view.setTag(holder);
		} else {
			holder = (CollisionRecordViewHolder) view.getTag();
		}

		CollisionRecord collisionRecord = getItem(position);
		// The log uses the tag RunningTimeAdapter and the prefix StartCountAdapter, the same text
		// StartCountAdapter logs, so lines from both adapters differ only in their values.
		LogUtils.logInfo("RunningTimeAdapter", "StartCountAdapter" + collisionRecord.getPlateNumber() +"-"+ collisionRecord.getCollisionCount());

		if (collisionRecord != null) {
			String plateNumber = collisionRecord.getPlateNumber();
			int collisionCount = 0;
			int queryCollisionCount = 0;
			// The query count is read only when the collision count is non-zero. With a collision
			// count of 0 and a query count of 4, both views show 0 followed by the unit.
			if (collisionRecord.getCollisionCount() != 0) {
				collisionCount = collisionRecord.getCollisionCount();
				queryCollisionCount = collisionRecord.getQueryCollisionCount();
			}
			bindText(holder.plateNumberView, plateNumber);
			bindText(holder.collisionCountView, collisionCount + context.getString(R.string.unit_times));
			bindText(holder.queryCollisionCountView, queryCollisionCount + context.getString(R.string.unit_times));
		}
		return view;
	}

	/**
	 * Returns null when the list is missing or the position lies outside 0..size-1.
	 */
	@Override
	public CollisionRecord getItem(int position) {
		return items != null && position < items.size() && position >= 0 ? (CollisionRecord) items
				.get(position) : null;
	}

	private class CollisionRecordViewHolder extends BaseViewHolder {
		LinearLayout container;
		TextView plateNumberView;
		TextView collisionCountView;
		TextView queryCollisionCountView;
	}
}
