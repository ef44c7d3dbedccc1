/*
 * Binds ChargeTime records into the rows of a charge-count list, one row per item of
 * ModelAdapter's list. getView inflates running_time_item_layout only when there is no view to
 * recycle and caches its sub-views in a ChargeTimeViewHolder kept in the view's tag. On each call
 * it picks which count section to show from the charge type, then writes every count followed by
 * the localized times unit. getItem narrows the base lookup to ChargeTime and returns null for an
 * out-of-range position, and the row is then returned unbound.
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
import com.zennolix.forklift.model.ChargeTime;

public class ChargeTimeAdapter extends ModelAdapter {
	
	public ChargeTimeAdapter(Context context) {
		super(context);
	}

	@SuppressLint("SetTextI18n")
	@SuppressWarnings("ConstantConditions")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ChargeTimeViewHolder holder;
		// A null view means there is no row to recycle, so the layout is inflated and its views
		// are looked up once; a recycled view already carries its holder in the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.running_time_item_layout,
					null);
			holder = new ChargeTimeViewHolder();
			holder.normalLayout = (LinearLayout) view.findViewById(R.id.normal_layout);
			// Only normalLayout is switched on here; the three count sections get their visibility
			// on every bind below.
			holder.normalLayout.setVisibility(View.VISIBLE);
			holder.chargeLayout = (LinearLayout) view.findViewById(R.id.charge_times_layout);
			holder.overChargeLayout = (LinearLayout) view.findViewById(R.id.over_charge_times_layout);
			holder.overDischargeLayout = (LinearLayout) view.findViewById(R.id.over_discharge_times_layout);
			holder.plateNumberView = (TextView) view.findViewById(R.id.charge_plate_number_view);
			holder.chargeTimesView = (TextView) view.findViewById(R.id.charge_times_view);
			holder.overChargeTimesView = (TextView) view.findViewById(R.id.over_charge_times_view);
			holder.overDischargeTimesView = (TextView) view.findViewById(R.id.over_discharge_times_view);
			holder.queryChargeTimesView = (TextView) view.findViewById(R.id.query_charge_times_view);
			holder.queryOverChargeTimesView = (TextView) view.findViewById(R.id.query_over_charge_times_view);
			holder.queryOverDischargeTimesView = (TextView) view.findViewById(R.id.query_over_discharge_times_view);
			view.setTag(holder);
		} else {
			holder = (ChargeTimeViewHolder) view.getTag();
		}

		ChargeTime chargeTime = getItem(position);
		if (chargeTime != null) {
			// Type 2 shows only the over-charge section, type 3 only the over-discharge section,
			// and any other value, such as 1, only the plain charge section. All three are set
			// each time because a recycled row may still show another type's section.
			if (chargeTime.getChargeType() == 2) {
				holder.chargeLayout.setVisibility(View.GONE);
				holder.overChargeLayout.setVisibility(View.VISIBLE);
				holder.overDischargeLayout.setVisibility(View.GONE);
			} else if (chargeTime.getChargeType() == 3){
				holder.chargeLayout.setVisibility(View.GONE);
				holder.overChargeLayout.setVisibility(View.GONE);
				holder.overDischargeLayout.setVisibility(View.VISIBLE);
			} else {
				holder.chargeLayout.setVisibility(View.VISIBLE);
				holder.overChargeLayout.setVisibility(View.GONE);
				holder.overDischargeLayout.setVisibility(View.GONE);
			}
			String plateNumber = chargeTime.getPlateNumber();
			String unit = context.getString(R.string.unit_times);
			// bindText skips a null or empty plate number, so a recycled row would keep the
			// previous plate. The count strings are never empty because they start with the
			// number, for example 12 followed by the unit.
			bindText(holder.plateNumberView, plateNumber);
			bindText(holder.chargeTimesView, chargeTime.getChargeTimes() + unit);
			bindText(holder.overChargeTimesView, chargeTime.getOverChargeTimes() + unit);
			bindText(holder.overDischargeTimesView, chargeTime.getOverDischargeTimes() + unit);
			bindText(holder.queryChargeTimesView, chargeTime.getQueryChargeTimes() + unit);
			bindText(holder.queryOverDischargeTimesView, chargeTime.getQueryOverDischargeTimes() + unit);
			bindText(holder.queryOverChargeTimesView, chargeTime.getQueryOverChargeTimes() + unit);
		}
		return view;
	}

	@Override
	public ChargeTime getItem(int position) {
		return items != null && position < items.size() && position >= 0 ? (ChargeTime) items
				.get(position) : null;
	}

	private class ChargeTimeViewHolder extends BaseViewHolder {
		LinearLayout normalLayout;
		LinearLayout chargeLayout;
		LinearLayout overChargeLayout;
		LinearLayout overDischargeLayout;
		TextView plateNumberView;
		TextView chargeTimesView;
		TextView overChargeTimesView;
		TextView overDischargeTimesView;
		TextView queryChargeTimesView;
		TextView queryOverDischargeTimesView;
		TextView queryOverChargeTimesView;
	}
}
