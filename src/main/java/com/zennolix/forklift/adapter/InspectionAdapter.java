/*
 * Shows inspection records with plate, vehicle brand and model, offices and the formatted record
 * time, plus an optional name line and an abnormality marker. Row views are inflated once per new
 * row and cached in a holder kept as the view tag; updateItems replaces the list reference and
 * redraws. Whether the optional parts show is decided on every bind from the record's fields.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.InspectionRecord;
import com.zennolix.forklift.util.TimeFormatter;

import java.util.ArrayList;

public class InspectionAdapter extends ModelAdapter {
    private class InspectionHolder extends BaseViewHolder {
        TextView plateView;
        TextView topOfficeView;
        TextView officeView;
        TextView brandView;
        TextView modelView;
        LinearLayout nameContainer;
        TextView nameView;
        TextView recordTimeView;
        ImageView abnormalIcon;
    }

    public InspectionAdapter(Context context) {
        super(context);
    }

    @Override
    public void updateItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InspectionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_inspection_item, null);
            holder = new InspectionHolder();
            holder.plateView = (TextView) convertView.findViewById(R.id.plate_number_view);
            holder.brandView = (TextView) convertView.findViewById(R.id.brand_view);
            holder.modelView = (TextView) convertView.findViewById(R.id.model_view);
            holder.topOfficeView = (TextView) convertView.findViewById(R.id.top_office_view);
            holder.officeView = (TextView) convertView.findViewById(R.id.office_view);
            holder.nameContainer = (LinearLayout) convertView.findViewById(R.id.name_container);
            LinearLayout recordTimeContainer = (LinearLayout) convertView.findViewById(R.id.record_time_container);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.recordTimeView = (TextView) convertView.findViewById(R.id.record_time_view);
            holder.abnormalIcon = (ImageView) convertView.findViewById(R.id.abnormal_icon);

            convertView.setTag(holder);
        } else {
            holder = (InspectionHolder) convertView.getTag();
        }

        InspectionRecord model = (InspectionRecord) getItem(position);
        if (model != null) {
            bindText(holder.plateView, model.getPlateNumber());
            bindText(holder.brandView, model.getBrand());
            bindText(holder.modelView, model.getModel());
            bindText(holder.topOfficeView, model.getTopOfficeName());
            bindText(holder.officeView, model.getOfficeName());
            // The record time is formatted by TimeFormatter.formatDateTime.
            bindText(holder.recordTimeView, TimeFormatter.formatDateTime(model.getRecordTime()));

            // The name block is collapsed with GONE rather than emptied, so no blank line takes up
            // space; the VISIBLE branch is needed because a recycled row may have been hidden for
            // an earlier record.
            if (model.getName() == null) {
                holder.nameContainer.setVisibility(View.GONE);
            } else {
                holder.nameContainer.setVisibility(View.VISIBLE);
                bindText(holder.nameView, model.getName());
            }

            // The abnormal icon shows only when the abnormal name list has non-whitespace text;
            // null, "" and "   " all hide it.
            if (model.getAbnormalNameList() == null || "".equals(model.getAbnormalNameList().trim())) {
                holder.abnormalIcon.setVisibility(View.GONE);
            } else {
                holder.abnormalIcon.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
