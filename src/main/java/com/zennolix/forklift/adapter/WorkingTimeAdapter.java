/*
 * Turns working-time records into rows that show a nickname, the current day's working time and
 * the working time for the queried period, using the holder pattern with a WorkingTimeHolder in
 * the row's tag. getItem is overridden to return null instead of failing when a position is out of
 * range.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.WorkingTime;
import com.zennolix.forklift.util.TimeFormatter;

import java.util.List;

public class WorkingTimeAdapter extends ModelAdapter{

    public WorkingTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkingTimeHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_working_time, null);
            holder = new WorkingTimeHolder();
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_working_time);
            // The container is made visible once, at inflation, and recycled rows keep that
            // visibility.
            holder.container.setVisibility(View.VISIBLE);
            holder.nickName = (TextView) convertView.findViewById(R.id.tv_nick_name);
            holder.currentDayTime = (TextView) convertView.findViewById(R.id.tv_current_day_time);
            holder.queryTime = (TextView) convertView.findViewById(R.id.tv_query_time);
            convertView.setTag(holder);
        }else{
            holder = (WorkingTimeHolder) convertView.getTag();
        }
        WorkingTime workingTime = (WorkingTime) getItem(position);
        // A null item binds nothing, so a recycled row keeps the text of its previous record.
        if (workingTime != null) {
            bindText(holder.nickName, workingTime.getNickName());
            // Both times are seconds and are shown as a localized duration, as the detail header shows them.
            bindText(holder.currentDayTime, TimeFormatter.formatDurationLocalized(context, workingTime.getCurrentDayTime()));
            bindText(holder.queryTime, TimeFormatter.formatDurationLocalized(context, workingTime.getQueryTime()));
        }
        return convertView;
    }

    @Override
    public BaseModel getItem(int position) {
        List<BaseModel> items = this.items;
        // The bounds check returns null for a missing list or a position outside 0 to size - 1.
        // For example, position 3 on a three-item list gives null.
        if(items!=null&&position<items.size()&&position>=0)
            return items.get(position);
        else
            return null;
    }

    private class WorkingTimeHolder extends BaseViewHolder {
        RelativeLayout container;
        TextView nickName;
        TextView currentDayTime;
        TextView queryTime;
    }
}
