/*
 * Binds ChargeTimeDetail records into a list of single charging sessions grouped under date
 * labels. For each row getView formats the begin date, the localized total duration and a
 * begin~end time range. It shows the date label only when the row's day differs from the previous
 * row's day and shows a divider otherwise, then adds the battery range and a colored charge-type
 * label. Grouping compares each row only with the item just before it, so only adjacent sessions
 * of the same day share one label.
 */
package com.zennolix.forklift.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.ChargeTimeDetail;
import com.zennolix.forklift.util.TimeFormatter;

public class ChargeTimeDetailAdapter extends ModelAdapter {
	
	public ChargeTimeDetailAdapter(Context context) {
		super(context);
	}

	@SuppressLint("SetTextI18n")
	@SuppressWarnings("ConstantConditions")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ChargeTimeDetailViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.start_count_detail_item_layout, null);
			holder = new ChargeTimeDetailViewHolder();
			holder.rangeLayout = (LinearLayout)view.findViewById(R.id.range_layout);
			// rangeLayout and timeLayout are switched on once at inflation, and this adapter never
			// hides them again.
			holder.rangeLayout.setVisibility(View.VISIBLE);
			holder.timeLayout = (LinearLayout)view.findViewById(R.id.charge_time_layout);
			holder.timeLayout.setVisibility(View.VISIBLE);
			holder.dateRangeView = (TextView)view.findViewById(R.id.date_range_view);
			holder.batteryRangeView = (TextView)view.findViewById(R.id.battery_range_view);
			holder.totalTimeView = (TextView)view.findViewById(R.id.charge_time_view);
			holder.chargeTypeView = (TextView)view.findViewById(R.id.charge_type_view);
			holder.dateView = (TextView)view.findViewById(R.id.charge_date_view);
			holder.sameDayDivider = view.findViewById(R.id.same_day_divider);
			view.setTag(holder);
		} else {
			holder = (ChargeTimeDetailViewHolder) view.getTag();
		}

		ChargeTimeDetail chargeTimeDetail = (ChargeTimeDetail) getItem(position);
		if (chargeTimeDetail != null) {
			String day = TimeFormatter.formatDateSlash(context, chargeTimeDetail.getBeginTime());
			String totalTime = TimeFormatter.formatDurationLocalized(context, chargeTimeDetail.getTotalTime());
			String beginTime, endTime;
			// When begin and end format to the same date, only hours and minutes are shown. A
			// session from 23:30 to 01:10 the next day crosses dates, so both ends also carry
			// month and day.
			if (day.equals(TimeFormatter.formatDateSlash(context, chargeTimeDetail.getEndTime()))) {
				beginTime = TimeFormatter.formatHourMinute(chargeTimeDetail.getBeginTime());
				endTime = TimeFormatter.formatHourMinute(chargeTimeDetail.getEndTime());
			} else {
				beginTime = TimeFormatter.formatMonthDayHourMinute(chargeTimeDetail.getBeginTime());
				endTime = TimeFormatter.formatMonthDayHourMinute(chargeTimeDetail.getEndTime());
			}
			bindText(holder.dateView, day);
			// The date label is reset to visible and the divider hidden first, so position 0
			// always shows its date and a recycled row does not keep the previous row's state.
			holder.dateView.setVisibility(View.VISIBLE);
			holder.sameDayDivider.setVisibility(View.GONE);
			if (position > 0 ) {
				ChargeTimeDetail prevChargeTimeDetail = (ChargeTimeDetail) getItem(position - 1);
				// A row whose begin date equals the previous row's begin date hides its own date
				// and shows the divider instead.
				if (day.equals(TimeFormatter.formatDateSlash(context, prevChargeTimeDetail.getBeginTime()))) {
					holder.dateView.setVisibility(View.GONE);
					holder.sameDayDivider.setVisibility(View.VISIBLE);
				} else {
					holder.dateView.setVisibility(View.VISIBLE);
					holder.sameDayDivider.setVisibility(View.GONE);
				}
			}
			bindText(holder.dateRangeView, beginTime + "~" +endTime);
			bindText(holder.totalTimeView, totalTime + "");

			int beginElectricity = chargeTimeDetail.getBeforeBattery();
			int endTElectricity = chargeTimeDetail.getAfterBattery();
			holder.batteryRangeView.setVisibility(View.VISIBLE);
			// A before value of 20 and an after value of 80 are shown as (20%~80%).
			bindText(holder.batteryRangeView, "(" + beginElectricity + "%~" + endTElectricity + "%)");
			holder.chargeTypeView.setVisibility(View.VISIBLE);
			// Type 1 reads as normal charge in the theme color, type 2 as over charge, and every
			// other value as over discharge; the last two use gray text.
			if (chargeTimeDetail.getChargeType() == 1) {
				bindText(holder.chargeTypeView, context.getString(R.string.normal_charge));
				holder.chargeTypeView.setTextColor(context.getResources().getColor(R.color.themeColor));
			} else if (chargeTimeDetail.getChargeType() == 2) {
				bindText(holder.chargeTypeView, context.getString(R.string.over_charge));
				holder.chargeTypeView.setTextColor(context.getResources().getColor(R.color.text_color_666666));
			} else {
				bindText(holder.chargeTypeView, context.getString(R.string.over_discharge));
				holder.chargeTypeView.setTextColor(context.getResources().getColor(R.color.text_color_666666));
			}
		}
		return view;
	}

	private class ChargeTimeDetailViewHolder extends BaseViewHolder {
		TextView dateRangeView;
		LinearLayout rangeLayout;
		TextView batteryRangeView;
		TextView chargeTypeView;
		TextView totalTimeView;
		TextView dateView;
		View sameDayDivider;
		LinearLayout timeLayout;
	}
}
