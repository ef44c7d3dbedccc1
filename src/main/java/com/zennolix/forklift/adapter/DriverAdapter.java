/*
 * Builds one list row per driver record, showing personal details, a two-state work status and
 * office and job data. getView inflates the row layout once, caches its child views in a
 * DriverHolder stored as the row's tag, and on reuse takes the holder back from the tag instead of
 * searching the view tree again. updateItems swaps the backing list and redraws, so callers pass
 * the whole new list rather than a change set. Numeric and string codes from the record are turned
 * into localized labels here.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.Driver;
import com.zennolix.forklift.util.TimeFormatter;

import java.util.ArrayList;

public class DriverAdapter extends ModelAdapter {
    /**
     * Holds the row's child views so a recycled row skips repeated findViewById calls; the fields
     * are filled once, when the row is inflated.
     */
    private class DriverHolder extends BaseViewHolder {
        TextView nicknameView;
        TextView sexView;
        TextView ageView;
        TextView mobileView;
        TextView statusView;
        ImageView statusIcon;
        TextView drivingPlateView;

        TextView topOfficeView;
        TextView officeView;
        TextView employeeCodeView;
        TextView jobView;
        TextView operateModelView;
        TextView joinDateView;
    }

    public DriverAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list
     * appear after the next notifyDataSetChanged.
     */
    @Override
    public void updateItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DriverHolder holder;
        // A null convertView means the list has no recycled row to offer, so a new one is inflated
        // and its holder built; otherwise the tag set below is reused, which relies on every row
        // of this adapter carrying a DriverHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_driver_item, null);
            holder = new DriverHolder();
            holder.nicknameView = (TextView) convertView.findViewById(R.id.nick_name_view);
            holder.sexView = (TextView) convertView.findViewById(R.id.sex_view);
            holder.ageView = (TextView) convertView.findViewById(R.id.age_view);
            holder.mobileView = (TextView) convertView.findViewById(R.id.mobile_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.status_view);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            holder.drivingPlateView = (TextView) convertView.findViewById(R.id.driving_forklift_label);

            holder.topOfficeView = (TextView) convertView.findViewById(R.id.top_office_view);
            holder.officeView = (TextView) convertView.findViewById(R.id.office_view);
            holder.employeeCodeView = (TextView) convertView.findViewById(R.id.job_number_view);
            holder.jobView = (TextView) convertView.findViewById(R.id.job_view);
            holder.operateModelView = (TextView) convertView.findViewById(R.id.operate_model_view);
            holder.joinDateView = (TextView) convertView.findViewById(R.id.join_date_view);

            convertView.setTag(holder);
        } else {
            holder = (DriverHolder) convertView.getTag();
        }

        // When the model is null, no field is bound and the row is returned as it is.
        Driver model = (Driver) getItem(position);
        if (model != null) {
            bindText(holder.nicknameView, model.getNickname());
            // Sex code 1 maps to male, 2 to female, and any other value, including 0, to unknown.
            if (model.getSex() == 1) {
                bindText(holder.sexView, context.getString(R.string.male));
            } else if ( model.getSex() == 2){
                bindText(holder.sexView, context.getString(R.string.female));
            } else {
                bindText(holder.sexView, context.getString(R.string.unknown));
            }
            // Age is joined with a localized suffix, so 35 becomes "35" followed by the years_old
            // string.
            bindText(holder.ageView, model.getAge() + context.getString(R.string.years_old));
            bindText(holder.mobileView, model.getMobile() + " ");

            // Working status 1 or 2 counts as driving, with green text and dot, a gray background
            // and the current plate; every other value is treated as waiting, with orange styling,
            // a white background and a blank plate. Both branches set visibility, colour and
            // background explicitly because a recycled row may still carry the other state's
            // styling.
            if (model.getWorkingStatus() == 1 || model.getWorkingStatus() == 2) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.drivingPlateView.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.VISIBLE);
                bindText(holder.statusView, context.getString(R.string.driving));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.driving_green));
                holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_green));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.mid_gray_background));
                bindText(holder.drivingPlateView, model.getDrivingPlateNumber());
            } else {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.drivingPlateView.setVisibility(View.VISIBLE);

                holder.statusIcon.setVisibility(View.VISIBLE);
                bindText(holder.statusView, context.getString(R.string.waiting_for_work));
                holder.statusView.setTextColor(context.getResources().getColor(R.color.waiting_orange));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.white_background));
                holder.statusIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_orange));
                convertView.setBackground(context.getResources().getDrawable(R.drawable.white_background));
                bindText(holder.drivingPlateView, " ");
            }

            bindText(holder.topOfficeView, model.getTopOfficeName());
            bindText(holder.officeView, model.getOfficeName());
            bindText(holder.employeeCodeView, model.getEmployeeCode());

            // Job code "1" is full-time and "2" part-time; any other string becomes a single
            // space, and a null job keeps the two-space default.
            String job = "  ";
            if (model.getJob() != null) {
                if (model.getJob().equals("1")) {
                    job = context.getString(R.string.full_time);
                } else if (model.getJob().equals("2")) {
                    job = context.getString(R.string.part_time);
                } else {
                    job = " ";
                }
            }
            bindText(holder.jobView, job);

            // Operate model "1" maps to work and "2" to patrol; other values and null both write a
            // single space, so a recycled row's old label is overwritten.
            if (model.getOperateModel() != null) {
                if (model.getOperateModel().equals("1")) {
                    bindText(holder.operateModelView, context.getString(R.string.work));
                } else if (model.getOperateModel().equals("2")){
                    bindText(holder.operateModelView, context.getString(R.string.patrol));
                } else {
                    bindText(holder.operateModelView, " ");
                }
            } else {
                bindText(holder.operateModelView, " ");
            }

            bindText(holder.joinDateView, TimeFormatter.formatDate(model.getJoinDate()));
        }

        return convertView;
    }
}
