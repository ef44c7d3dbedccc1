/*
 * Lists vehicles by plate number only, one text view per row, with the view looked up once on
 * inflate and kept in a holder set as the row tag for reuse.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.VehicleCurrentRecord;

public class VehiclePlateAdapter extends ModelAdapter {
    private class VehiclePlateHolder extends BaseViewHolder {
        TextView plateView;
    }

    public VehiclePlateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VehiclePlateHolder holder;
        // A new row is inflated only when nothing is recycled; a recycled row's holder comes from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vehicle_plate_item, null);
            holder = new VehiclePlateHolder();

            holder.plateView = (TextView) convertView.findViewById(R.id.vehicle_plate_number_view);

            convertView.setTag(holder);
        } else {
            holder = (VehiclePlateHolder) convertView.getTag();
        }

        VehicleCurrentRecord model = (VehicleCurrentRecord) getItem(position);
        // A null model leaves the row unbound, and it is returned unchanged.
        if (model != null) {
            bindText(holder.plateView, model.getPlateNumber());
        }

        return convertView;
    }
}
