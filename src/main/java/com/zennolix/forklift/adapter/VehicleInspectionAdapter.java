/*
 * Shows vehicle inspection items, each with its content text and a radio group with two buttons.
 * Choosing a button writes 1 or 2 back into the item through setRadioGroup and records the same
 * value in radioStates under the inspection id. getRadioStates exposes that map. Each bind
 * restores the group's check from the item, attaches a fresh listener, and stores the row position
 * as the group's id so the listener can find the item.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.VehicleInspection;
import com.zennolix.forklift.util.LogUtils;

import java.util.HashMap;
import java.util.List;

public class VehicleInspectionAdapter extends ModelAdapter {

    /**
     * Maps each inspection id to 0 (no choice), 1 (first button) or 2 (second button). An entry is
     * created with 0 the first time that inspection is bound.
     */
    private HashMap<Integer, Integer> radioStates = new HashMap<>();


    public VehicleInspectionAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a missing list or for any position outside 0 to size - 1.
        if (items!=null&&position<items.size()&&position>=0)
        return  items.get(position);
        else return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        InspectionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vehicle_inspection, null);
            holder = new InspectionHolder();
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.radio_group);
            RadioButton radioButton1 = (RadioButton) convertView.findViewById(R.id.radio_button1);
            RadioButton radioButton2 = (RadioButton) convertView.findViewById(R.id.radio_button2);
            convertView.setTag(holder);
        } else {
            holder = (InspectionHolder) convertView.getTag();
        }
        final VehicleInspection inspection = (VehicleInspection) getItem(position);
        if (inspection!=null) {
            holder.content.setText(inspection.getContent());
        }

        // Detach the listener of a recycled row so restoring the check state does not write into the previous item
        holder.radioGroup.setOnCheckedChangeListener(null);
        // The check is restored from the value stored on the item: 1 and 2 select the matching
        // button, and anything else clears the group.
        switch (inspection.getRadioGroup()) {
            case 1:
                holder.radioGroup.check(R.id.radio_button1);
                break;
            case 2:
                holder.radioGroup.check(R.id.radio_button2);
                break;
            default:
                holder.radioGroup.clearCheck();
                break;
        }

        // The group's id is set to the row position, and the listener reads it back through
        // group.getId() to look up the item it should update.
        holder.radioGroup.setId(position);
        // A 0 is written only when the id is absent, so a choice already recorded for this
        // inspection survives later binds.
        if (!radioStates.containsKey(inspection.getId())){
            radioStates.put(inspection.getId(), 0);
        }
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.logInfo("VehicleInspectionAdapter","onCheckedChanged: groupId="+group.getId()+";checkedId="+checkedId);
                VehicleInspection item = (VehicleInspection) getItem(group.getId());
                if(item == null) return;
                LogUtils.logInfo("VehicleInspectionAdapter","onCheckedChanged: item="+item);
                // A check change with any other id, such as -1 from clearing, falls through both
                // cases and changes nothing. Otherwise, both the item found by the group id and
                // the map entry for the inspection bound here take the chosen value.
                switch (checkedId) {
                    case R.id.radio_button1:
                        item.setRadioGroup(1);
                        radioStates.put(inspection.getId(), 1);
                        break;
                    case R.id.radio_button2:
                        item.setRadioGroup(2);
                        radioStates.put(inspection.getId(), 2);
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the adapter's own map rather than a copy, so it reflects every choice made so far.
     */
    public HashMap<Integer, Integer> getRadioStates() {
        return radioStates;
    }

    public class InspectionHolder extends BaseViewHolder {

        TextView content;
        RadioGroup radioGroup;
    }
}
