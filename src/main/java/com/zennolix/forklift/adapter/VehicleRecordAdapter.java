/*
 * Fills one row per vehicle in a status list from the VehicleCurrentRecord items held by
 * ModelAdapter. updateItems, unlike setItems, hands the new list to a VehicleControlPresenter for
 * coordinate conversion before the refresh. getView inflates a row once and caches its views in a
 * holder. On each bind it sets the texts, the text colors for battery and rpm, and a background,
 * icon and status label chosen by running status. onError shows a reported message as a short
 * toast.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.presenter.ErrorCallback;
import com.zennolix.forklift.presenter.VehicleControlPresenter;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastManager;

import java.util.ArrayList;

public class VehicleRecordAdapter extends ModelAdapter implements ErrorCallback {

	/**
	 * Built with a null first argument and this adapter's context; in this class only updateItems
	 * uses it.
	 */
	private VehicleControlPresenter recordLoader;
	/**
	 * Alarm levels compared with getAlarm() when choosing the speed text color.
	 */
	private static final Integer ALARM_NORMAL = 0;
	private static final Integer ALARM_LEVEL_ONE = 1;
	private static final Integer ALARM_LEVEL_TWO = 2;
	private static final Integer ALARM_LEVEL_THREE = 3;
	/**
	 * Rpm values: zero turns the speed text red, and the limits are the highlight thresholds for
	 * each alarm level.
	 */
	private static final Double RPM_ZERO = 0.0;
	private static final Double RPM_LIMIT_ONE = 5.0;
	private static final Double RPM_LIMIT_TWO = 8.0;
	private static final Double RPM_LIMIT_THREE = 10.0;
	private static final Double RPM_LIMIT_DEFAULT = 15.0;
	
	public VehicleRecordAdapter(Context context) {
		super(context);
		this.recordLoader = new VehicleControlPresenter(null, context);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

    @Override
	public void updateItems(ArrayList items) {
		this.items = items;
		// The list goes to the presenter for coordinate conversion before the refresh is
		// requested.
		recordLoader.convertCoordinates(items);
		notifyDataSetChanged();
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		VehicleRecordViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.vehicle_record_item_layout, null);
			holder = new VehicleRecordViewHolder();
			holder.plateNumberView = (TextView)view.findViewById(R.id.vehicle_plate_number_view);
			holder.brandView = (TextView)view.findViewById(R.id.brand_view);
			holder.modelView = (TextView)view.findViewById(R.id.model_view);
			holder.topOfficeView = (TextView)view.findViewById(R.id.top_office_view);
			holder.statusIconView = (ImageView)view.findViewById(R.id.status_icon_view);
			holder.statusView = (TextView)view.findViewById(R.id.status_view);
			holder.officeView = (TextView)view.findViewById(R.id.office_view);
			holder.driverView = (TextView)view.findViewById(R.id.driver_view);
			holder.alarmLayout = (LinearLayout)view.findViewById(R.id.alarm_status_layout);
			holder.batteryView = (TextView)view.findViewById(R.id.battery_view);
			holder.speedView = (TextView)view.findViewById(R.id.speed_view);
			holder.activeTimeView = (TextView)view.findViewById(R.id.active_time_view);
			view.setTag(holder);
		} else {
			holder = (VehicleRecordViewHolder) view.getTag();
		}

		// getItem returns null for an out-of-range position, and the row then comes back with
		// whatever it showed before.
		VehicleCurrentRecord currentRecord = (VehicleCurrentRecord) getItem(position);

		if (currentRecord != null) {
			bindText(holder.plateNumberView, currentRecord.getPlateNumber());
			bindText(holder.brandView, currentRecord.getBrand());
			bindText(holder.modelView, currentRecord.getModel());
			// Office, top office and driver names fall back to the no_this_info string when empty,
			// so these three views always get text. Plate, brand and model are skipped by bindText
			// when empty.
			bindText(holder.topOfficeView, TextUtils.isEmpty(currentRecord.getTopOfficeName()) ? context.getString(R.string.no_this_info) : currentRecord.getTopOfficeName());
			bindText(holder.officeView, TextUtils.isEmpty(currentRecord.getOfficeName()) ? context.getString(R.string.no_this_info) : currentRecord.getOfficeName());
			bindText(holder.driverView, TextUtils.isEmpty(currentRecord.getDriverName()) ? context.getString(R.string.no_this_info) : currentRecord.getDriverName());

            // Battery 0 is red, 1 to 20 uses the speed-alert color, and anything above 20 or below
            // 0 is gray; for example, 15 gets the alert color and 21 gets gray.
            if (currentRecord.getBattery() == 0){
				holder.batteryView.setTextColor(context.getResources().getColor(R.color.forklift_red));
            } else {
				if (currentRecord.getBattery() >= 0 && currentRecord.getBattery() <= 20){
					holder.batteryView.setTextColor(context.getResources().getColor(R.color.play_control_speed_at));
				} else {
					holder.batteryView.setTextColor(context.getResources().getColor(R.color.gray_666666));
				}
            }

            // Rpm 0 is red whatever the alarm; with the alarm normal, any other rpm is gray.
            if (currentRecord.getRpm() == RPM_ZERO){
				holder.speedView.setTextColor(context.getResources().getColor(R.color.forklift_red));
            } else {
				if (currentRecord.getAlarm() == ALARM_NORMAL){
					holder.speedView.setTextColor(context.getResources().getColor(R.color.gray_666666));
				} else {
					// Alarm level 1 highlights at rpm 5 or more, level 2 at 8 or more, level 3 at
					// 10 or more and any other level at 15 or more. For example, at level 2 an rpm
					// of 6 is gray and 9 is highlighted.
					if (currentRecord.getAlarm() == ALARM_LEVEL_ONE){
						if (currentRecord.getRpm() >= RPM_LIMIT_ONE) {
							holder.speedView.setTextColor(context.getResources().getColor(R.color.play_control_speed_at));
						} else {
							holder.speedView.setTextColor(context.getResources().getColor(R.color.gray_666666));
						}
					} else if (currentRecord.getAlarm() == ALARM_LEVEL_TWO){
						if (currentRecord.getRpm() >= RPM_LIMIT_TWO) {
							holder.speedView.setTextColor(context.getResources().getColor(R.color.play_control_speed_at));
						} else {
							holder.speedView.setTextColor(context.getResources().getColor(R.color.gray_666666));
						}
					} else {
						if (currentRecord.getRpm() >= (currentRecord.getAlarm() == ALARM_LEVEL_THREE ? RPM_LIMIT_THREE : RPM_LIMIT_DEFAULT)) {
							holder.speedView.setTextColor(context.getResources().getColor(R.color.play_control_speed_at));
						} else {
							holder.speedView.setTextColor(context.getResources().getColor(R.color.gray_666666));
						}
					}

				}
            }

			// Type 1 shows the battery percent and the alarm section, and type 2 shows the speed
			// in km/h and hides the alarm section. A null or other type leaves both views and the
			// section as they were.
			if (currentRecord.getType() != null) {
				if (currentRecord.getType().equals("1")){
					bindText(holder.batteryView, currentRecord.getBattery() + "%");
					holder.alarmLayout.setVisibility(View.VISIBLE);
				} else if (currentRecord.getType().equals("2")) {
					bindText(holder.speedView, currentRecord.getSpeed() == 0 ? "0km/h" : currentRecord.getSpeed() + "km/h");
					holder.alarmLayout.setVisibility(View.GONE);
				}
			}
            
            // Running status picks the label, background, icon and status color: 1 is running in
            // green, 2 is standby in blue, 3 is charging with a yellow background and gray text,
            // and 4, 0 or any other value is offline in gray. For statuses 1 to 3 the label
            // depends on type 1 or 2; any other type keeps the previous label.
            switch (currentRecord.getRunningStatus()) {
	            case 1:
					if ("1".equals(currentRecord.getType())){
						bindText(holder.statusView, context.getString(R.string.alpha_running));
					} else if ("2".equals(currentRecord.getType())) {
						bindText(holder.statusView, context.getString(R.string.car_running));
					}
	            	// The background is set on the whole row view, so each case sets it to
	            	// override a recycled row's color.
	            	view.setBackground(context.getResources().getDrawable(R.drawable.vehicle_type_green_background));
	            	holder.statusIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_alphabet_g));
	                holder.statusView.setTextColor(context.getResources().getColor(R.color.running_green));
	                break;
	            case 2:
					if ("1".equals(currentRecord.getType())){
						bindText(holder.statusView, context.getString(R.string.alpha_standby));
					} else if ("2".equals(currentRecord.getType())) {
						bindText(holder.statusView, context.getString(R.string.car_standby));
					}
	            	view.setBackground(context.getResources().getDrawable(R.drawable.vehicle_type_blue_background));
	            	holder.statusIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_alphabet_b));
	                holder.statusView.setTextColor(context.getResources().getColor(R.color.running_blue));
	                break;
	            case 3:
					if ("1".equals(currentRecord.getType())){
						bindText(holder.statusView, context.getString(R.string.alpha_charging));
					} else if ("2".equals(currentRecord.getType())) {
						bindText(holder.statusView, context.getString(R.string.car_charging));
					}
	            	view.setBackground(context.getResources().getDrawable(R.drawable.vehicle_type_yellow_background));
	            	holder.statusIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_alphabet_c));
	                holder.statusView.setTextColor(context.getResources().getColor(R.color.gray_666666));
	                break;
				case 4:
					bindText(holder.statusView, context.getString(R.string.offline));
					view.setBackground(context.getResources().getDrawable(R.drawable.vehicle_type_gray_background));
					holder.statusIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_alphabet_o));
					holder.statusView.setTextColor(context.getResources().getColor(R.color.running_gray));
					break;
	            case 0:
	            default:
					bindText(holder.statusView, context.getString(R.string.offline));
	            	view.setBackground(context.getResources().getDrawable(R.drawable.vehicle_type_gray_background));
	            	holder.statusIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_alphabet_o));
	                holder.statusView.setTextColor(context.getResources().getColor(R.color.running_gray));
	                break;
            }
            
            bindText(holder.activeTimeView, TimeFormatter.formatDateTime(currentRecord.getActiveTime()));
		}
		return view;
	}

	/**
	 * Implements ErrorCallback by showing the message as a short toast through the shared
	 * ToastManager.
	 */
	@Override
	public void onError(String msg) {
		ToastManager.getInstance().showShort(context, msg);
	}

	public class VehicleRecordViewHolder extends BaseViewHolder {
		TextView plateNumberView;
		TextView brandView;
		TextView modelView;
		ImageView statusIconView;
		TextView statusView;
		LinearLayout alarmLayout;
		TextView batteryView;
		TextView speedView;
		TextView activeTimeView;
		TextView topOfficeView;
		TextView officeView;
		TextView driverView;
	}
}
