/*
 * Lists vehicle repair records, one row per RepairRecord in the inherited items list. getView
 * inflates listview_item_repair_record once per row and caches six text views in a
 * RepairRecordHolder stored as the view's tag. Each call binds plate number, organization names,
 * bill code, cost and repair date through bindText. The row layout uses the same view ids as the
 * maintenance list.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.RepairRecord;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.TimeFormatter;

/**
 * 车辆维修记录adapter
 **/
public class RepairRecordAdapter extends ModelAdapter {


    public RepairRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RepairRecordHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_repair_record, null);
            // Applies -5dp top and bottom padding, with no top offset for a row inflated at
            // position 0. It runs only at inflation, so a recycled view keeps the padding from the
            // position it was created at.
            convertView.setPaddingRelative(0,position==0?0:DensityUtil.dipToPx(context,-5),0,DensityUtil.dipToPx(context,-5));
            holder = new RepairRecordHolder();
            holder.plateNumberText = (TextView) convertView.findViewById(R.id.list_item_maintenance_plate_number);
            holder.topOfficeText = (TextView) convertView.findViewById(R.id.list_item_maintenance_toplevel_organization_name);
            holder.officeText = (TextView) convertView.findViewById(R.id.list_item_maintenance_organization_name);
            holder.billsCodeText = (TextView) convertView.findViewById(R.id.list_item_maintenance_bills_code);
            holder.repairedMoneyText = (TextView) convertView.findViewById(R.id.list_item_maintenance_repaired_money);
            holder.repairedTimeText = (TextView) convertView.findViewById(R.id.list_item_maintenance_repaired_time);
            convertView.setTag(holder);
        } else {
            holder = (RepairRecordHolder) convertView.getTag();
        }

        // The cast requires every item to be a RepairRecord; a null item binds nothing.
        final RepairRecord repairRecord = (RepairRecord) getItem(position);
        if (repairRecord != null) {
            bindText(holder.plateNumberText, repairRecord.getPlateNumber());
            bindText(holder.topOfficeText, repairRecord.getTopOfficeName());
            bindText(holder.officeText, repairRecord.getOfficeName());
            bindText(holder.billsCodeText, repairRecord.getBillsCode());
            // The cost is shown as the raw value followed by the currency unit string.
            bindText(holder.repairedMoneyText, (repairRecord.getRepairedMoney()+context.getString(R.string.currency_unit)));
            // The repair time is shown as a date through TimeFormatter.formatDate.
            bindText(holder.repairedTimeText, TimeFormatter.formatDate(repairRecord.getRepairedTime()));
        }
        return convertView;
    }

    /**
     * Caches the six text views bound in getView.
     */
    private class RepairRecordHolder extends BaseViewHolder{
        TextView plateNumberText;
        TextView topOfficeText;
        TextView officeText;
        TextView billsCodeText;
        TextView repairedMoneyText;
        TextView repairedTimeText;
    }

}
