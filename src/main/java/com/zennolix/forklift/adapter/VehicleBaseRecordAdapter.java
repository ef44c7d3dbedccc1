/*
 * Shows vehicle cards with the plate, brand, model, offices and check date, plus an overall status
 * worked out from three status codes: year-check, maintenance and fault. The adapter is also the
 * click listener for the three status buttons on each card. During a bind, each button's tag is
 * set to the row position, and onClick uses that tag to find the record and open a centred message
 * dialog for the year-check or maintenance status. updateItems replaces the base list and redraws.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.view.ConfirmDialog;

import java.util.ArrayList;

public class VehicleBaseRecordAdapter extends ModelAdapter implements View.OnClickListener {
    public VehicleBaseRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateItems(ArrayList items) {
        // The caller's list becomes the base adapter's list directly, and notifyDataSetChanged
        // then redraws every row from it.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VehicleHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vehicle, null);
            holder = new VehicleHolder();
            holder.plateNumber = (TextView) convertView.findViewById(R.id.tv_plate_number);
            holder.brand = (TextView) convertView.findViewById(R.id.tv_brand);
            holder.model = (TextView) convertView.findViewById(R.id.tv_model);

            holder.topOfficeName = (TextView) convertView.findViewById(R.id.tv_top_office_name);
            holder.officeName = (TextView) convertView.findViewById(R.id.tv_office_name);
            holder.yearCheckButton = (TextView) convertView.findViewById(R.id.tv_year_status);
            holder.maintainButton = (TextView) convertView.findViewById(R.id.tv_maintain_status);
            holder.faultButton = (TextView) convertView.findViewById(R.id.tv_fault_status);
            // The adapter itself is registered once, at inflation, as the listener for all three
            // buttons. onClick tells them apart by view id.
            holder.yearCheckButton.setOnClickListener(this);
            holder.maintainButton.setOnClickListener(this);
            holder.faultButton.setOnClickListener(this);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status_text);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_check_date);
            convertView.setTag(holder);
        } else {
            holder = (VehicleHolder) convertView.getTag();
        }
        VehicleBaseRecord record = (VehicleBaseRecord) getItem(position);
        // The button tags are refreshed on every bind, because a recycled row's buttons would
        // otherwise still point at the position they were built for.
        holder.yearCheckButton.setTag(position);
        holder.maintainButton.setTag(position);
        holder.faultButton.setTag(position);
        holder.dateText.setText(TimeFormatter.formatDate(record.getCheckDate()));
        if (record != null) {
            bindText(holder.plateNumber, record.getPlateNumber());
            bindText(holder.brand, record.getBrand());
            bindText(holder.model, record.getModel());
            bindText(holder.topOfficeName, record.getTopOfficeName());
            bindText(holder.officeName, record.getOfficeName());
            holder.plateNumber.setTag(record.getPlateNumber());
            String yearStatus = record.getYearCheckStatus();
            String maintainStatus = record.getMaintainStatus();
            String faultStatus = record.getFaultStatus();

            // With both year and maintenance status empty, binding stops here after clearing the
            // status text and icon and restoring the plain card colours and background.
            if (TextUtils.isEmpty(yearStatus) && TextUtils.isEmpty(maintainStatus)) {
                holder.statusText.setText("");
                holder.statusIcon.setImageDrawable(null);
                holder.dateText.setTextColor(context.getResources().getColor(R.color.text_color_white));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.vehicle_card_bg));
                return convertView;
            }
            // When all three codes are "1", the card shows the good label in green with the normal
            // icon and the plain background.
            if ("1".equals(yearStatus) && "1".equals(maintainStatus) && "1".equals(faultStatus)) {
                holder.dateText.setTextColor(context.getResources().getColor(R.color.text_color_white));
                holder.statusText.setText(context.getString(R.string.vehicle_status_good));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.text_color_green));
                holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.vehicle_icon_normal));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.vehicle_card_bg));
            } else {
                // The single & evaluates all three tests, and because each test calls equals on a
                // literal, a null status simply counts as false. Maintenance "2" with year and
                // fault both "1" gives the maintenance label.
                if ("2".equals(maintainStatus) & ("1").equals(yearStatus) & "1".equals(faultStatus)) {
                    holder.statusText.setText(context.getString(R.string.vehicle_status_maintain));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.text_color_white));
                } else if ("2".equals(faultStatus) & ("1").equals(yearStatus) & ("1".equals(maintainStatus) || "3".equals(maintainStatus))) {
                    holder.statusText.setText(context.getString(R.string.vehicle_status_malfunction));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.text_color_white));
                } else if ("1".equals(maintainStatus) & "2".equals(yearStatus) & "1".equals(faultStatus)) {
                    holder.statusText.setText(context.getString(R.string.vehicle_status_annual));
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.text_color_red));
                } else {
                    // In the fallback, for example year "2" and maintenance "2", the label is
                    // attention, and the date is red whenever the year status is "2".
                    if ("2".equals(yearStatus)) {
                        holder.dateText.setTextColor(context.getResources().getColor(R.color.text_color_red));
                    } else {
                        holder.dateText.setTextColor(context.getResources().getColor(R.color.text_color_white));
                    }
                    holder.statusText.setText(context.getString(R.string.vehicle_status_attention));
                }
                holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.vehicle_icon_warnning));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.text_color_red));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.vehicle_card_bg_red));
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int position = (int) v.getTag();
        VehicleBaseRecord record = (VehicleBaseRecord) getItem(position);
        if (record == null) return;
        String title;
        StringBuilder stringBuilder = new StringBuilder();
        switch (id) {
            case R.id.tv_year_status:
                String yearStatus = record.getYearCheckStatus();
                // An empty year status means no dialog. Status "1" shows the fixed normal text.
                // Any other value builds a message from the description, the valid-until text and
                // the formatted check date.
                if (TextUtils.isEmpty(yearStatus))
                    break;
                if ("1".equals(yearStatus)) {
                    title = context.getString(R.string.vehicle_year_status_normal);
                    showDialog(title);
                } else {
                    stringBuilder.append(context.getString(R.string.vehicle_year_status_description)).append(context.getString(R.string.vehicle_status_valid_until));
                    stringBuilder.append(TimeFormatter.formatDate(record.getCheckDate()));
                    title = stringBuilder.toString();
                    showDialog(title);
                }
                break;
            case R.id.tv_maintain_status:
                String maintainStatus = record.getMaintainStatus();
                // An empty maintenance status means no dialog. Status "1" shows the normal text.
                // Any other value builds a message from the description, the maintenance interval,
                // the hour unit, the exceed text and the hour unit again.
                if (TextUtils.isEmpty(maintainStatus))
                    break;
                if ("1".equals(maintainStatus)) {
                    title = context.getString(R.string.vehicle_maintain_status_normal);
                    showDialog(title);
                } else {
                    stringBuilder.append(context.getString(R.string.vehicle_maintain_status_description)).append(record.getMaintainInterval())
                            .append(context.getString(R.string.hour)).append(context.getString(R.string.vehicle_maintain_status_exceed))
                            .append(context.getString(R.string.hour));
                    title = stringBuilder.toString();
                    showDialog(title);
                }
                break;
        }
    }

    /**
     * Shows a ConfirmDialog centred in its window with the fixed message-dialog title. The
     * argument goes into the message view, not the title, and the confirm button only dismisses
     * the dialog.
     */
    private void showDialog(String title) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getTitleView().setText(context.getString(R.string.message_dialog_title));
        dialog.getMessageView().setText(title);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private class VehicleHolder extends BaseViewHolder {

        TextView plateNumber;
        TextView brand;
        TextView model;
        TextView topOfficeName;
        TextView officeName;
        TextView yearCheckButton;
        TextView maintainButton;
        TextView faultButton;
        ImageView statusIcon;
        TextView statusText;
        TextView dateText;
    }
}
