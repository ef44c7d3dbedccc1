/*
 * Lists vehicle maintenance records, one row per Maintenance item in the inherited items list.
 * getView inflates listview_item_maintenance once per row and caches its six text views in a
 * MaintenanceHolder stored as the view's tag. Each call then binds plate number, organization
 * names, bill code, cost and repair date through the inherited bindText. Item lookup comes from
 * ModelAdapter's getItem.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.Maintenance;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.TimeFormatter;

/**
 * 车辆保养adapter
 **/
public class MaintenanceAdapter extends ModelAdapter {

    public MaintenanceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MaintenanceHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_maintenance, null);
            // Applies -5dp top and bottom padding to pull rows together; a row inflated at
            // position 0 gets no top offset. This runs only at inflation, so a recycled view keeps
            // the padding chosen for the position it was created at.
            convertView.setPaddingRelative(0,position==0?0:DensityUtil.dipToPx(context,-5),0,DensityUtil.dipToPx(context,-5));
            holder = new MaintenanceHolder();
            holder.plateNumberText = (TextView) convertView.findViewById(R.id.list_item_maintenance_plate_number);
            holder.topOfficeText = (TextView) convertView.findViewById(R.id.list_item_maintenance_toplevel_organization_name);
            holder.officeText = (TextView) convertView.findViewById(R.id.list_item_maintenance_organization_name);
            holder.billsCodeText = (TextView) convertView.findViewById(R.id.list_item_maintenance_bills_code);
            holder.repairedMoneyText = (TextView) convertView.findViewById(R.id.list_item_maintenance_repaired_money);
            holder.repairedTimeText = (TextView) convertView.findViewById(R.id.list_item_maintenance_repaired_time);
            convertView.setTag(holder);
        } else {
            holder = (MaintenanceHolder) convertView.getTag();
        }
        // The cast requires every item to be a Maintenance; when getItem returns null, nothing is
        // bound.
        Maintenance maintenance = (Maintenance) getItem(position);
        if (maintenance != null) {
            bindText(holder.plateNumberText, maintenance.getPlateNumber());
            bindText(holder.topOfficeText, maintenance.getTopOfficeName());
            bindText(holder.officeText, maintenance.getOfficeName());
            bindText(holder.billsCodeText, maintenance.getBillsCode());
            // The amount is shown as the raw value followed by the currency unit string; for
            // example, 350 is followed directly by the unit text.
            bindText(holder.repairedMoneyText, (maintenance.getRepairedMoney()+context.getString(R.string.currency_unit)));
            // The repair time is formatted as a date through TimeFormatter.formatDate.
            bindText(holder.repairedTimeText, TimeFormatter.formatDate(maintenance.getRepairedTime()));
        }
        return convertView;
    }

    /**
     * Caches the six text views so a recycled row can be rebound without lookups.
     */
    private class MaintenanceHolder extends BaseViewHolder{
        TextView plateNumberText;
        TextView topOfficeText;
        TextView officeText;
        TextView billsCodeText;
        TextView repairedMoneyText;
        TextView repairedTimeText;
    }
}
