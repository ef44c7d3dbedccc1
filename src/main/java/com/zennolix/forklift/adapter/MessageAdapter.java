/*
 * Lists message summaries in one of two modes chosen at construction. Mode 0 shows notification
 * categories with an unread count and a time, and mode 1 shows electronic-fence alerts. The
 * adapter keeps its own list, items2, in place of the base list. updateItems sorts that list by
 * unread count, highest first, and getCount and getItem read only from it.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.presenter.GpsPresenter;
import com.zennolix.forklift.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MessageAdapter extends ModelAdapter {
    /**
     * Mode 0 binds notifications and mode 1 binds fences. With any other value, rows are inflated
     * but no text is bound.
     */
    public int mode;
    /**
     * This is the list the rows are drawn from. It is replaced by updateItems and reordered in
     * place by sortByUnreadCount.
     */
    public ArrayList<BaseModel> items2;

    public MessageAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
        if(mode==1){
            GpsPresenter gpsPresenter = new GpsPresenter(null, context);
        }

    }

    /**
     * Sorts in descending order of unread count, so counts 2, 7 and 0 come out as 7, 2 and 0.
     * Collections.sort is stable, so entries with equal counts keep their order. Each element is
     * cast to Notification.
     */
    public void sortByUnreadCount(){
        if(items2 == null)
            return;
        Comparator descComparator = new Comparator<BaseModel>() {
            @Override
            public int compare(BaseModel o1, BaseModel o2) {
                int unReadCount = ((Notification)o1).getUnReadCount();
                return ((Notification)o2).getUnReadCount()-unReadCount;
            }
        };
        Collections.sort(items2, descComparator);
    }

    @Override
    public void updateItems(ArrayList items) {
        // The caller's list is stored as it is and then sorted in place, so the caller's own list
        // is reordered as well.
        this.items2 = items;
        sortByUnreadCount();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items2==null?0:items2.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside 0 to size - 1, or a missing list, yields null, and getView then
        // leaves the row unbound.
        if (!(items2==null)&&position<items2.size()&&position>=0)
            return  items2.get(position);
        else return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder = new MessageHolder();
            holder.time = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.type = (TextView) convertView.findViewById(R.id.tv_message_type);
            holder.count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        BaseModel baseModel = (BaseModel) getItem(position);

        if(baseModel !=null){
            String label;
            if(mode==0){
                Notification notification = (YearCheck) baseModel;
                String time = TimeFormatter.formatDateTime(notification.getTime());
                int count = notification.getUnReadCount();
                label = "";
                // Type codes 5, 4, 3, 2 and 1 map to the oil, cargo, fuel, annual-check and
                // maintenance labels. Any other code leaves the label empty. For code 5, appending
                // to the empty string gives the same result as assigning.
                if (notification.getType()==5)
                    label+=context.getString(R.string.message_type_oil);
                else if(notification.getType()==4)
                    label = context.getString(R.string.message_type_cargo);
                else if(notification.getType()==3)
                    label = context.getString(R.string.message_type_fuel);
                else if(notification.getType()==2)
                    label = context.getString(R.string.message_type_annual_check);
                else if (notification.getType()==1)
                    label = context.getString(R.string.message_type_maintain);
                bindText(holder.count, count+"");
                bindText(holder.time, time);
                bindText(holder.type, label);
            }
            else if(mode==1){
                // In mode 1, only ElectronicFence items are bound, and any other model leaves the
                // recycled row's text as it was.
                if(baseModel instanceof ElectronicFence){
                    ElectronicFence electronicFence = (ElectronicFence) baseModel;
                    // The fence's box id is stored as the tag of the type view.
                    holder.type.setTag(electronicFence.getBoxId());
                    if (electronicFence!=null){
                        bindText(holder.time, TimeFormatter.formatDateTime(electronicFence.getOutDate()));
                        bindText(holder.count, electronicFence.getUnReadCount()+"");
                        bindText(holder.type, context.getString(R.string.message_type_fence));

                    }
                }

            }

        }


        return convertView;
    }

    private class MessageHolder extends BaseViewHolder {
        TextView time;
        TextView type;
        TextView count;

    }
}
