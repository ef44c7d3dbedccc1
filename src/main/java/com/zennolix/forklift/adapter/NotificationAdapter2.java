/*
 * Lists notifications in one of two modes fixed at construction: mode 0 shows YearCheck reminders,
 * and mode 1 shows ElectronicFence alarms with a reverse-geocoded location. setData stores the
 * list, sorts it newest first and then by unread count in descending order, and redraws.
 * Collections.sort is stable, so items with equal unread counts stay in time order. getView reuses
 * a NotificationHolder per row and branches on mode. In mode 1 the address arrives asynchronously,
 * so each row's location view is tagged with its forklift id to match the callback to the row.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.zennolix.forklift.R;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.presenter.BasePresenter;
import com.zennolix.forklift.presenter.GpsPresenter;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CoordinateTransform;
import com.zennolix.forklift.util.TimeFormatter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationAdapter2 extends ModelAdapter {
    /**
     * getView reads this on every bind; any value other than 0 or 1 leaves rows unbound.
     */
    public int mode; // 0: 年检提醒 1: 电子围栏报警


    /**
     * Created only in mode 1 and null otherwise; only the mode-1 branch of getView uses it.
     */
    private BasePresenter geocoder;

    public NotificationAdapter2(Context context, int mode) {
        super(context);
        this.mode = mode;
        if (mode == 1) {
            // The GpsPresenter is built with a null first argument and this adapter's context.
            geocoder = new GpsPresenter(null, context);
        }
    }

    /**
     * Replaces the item in place without re-sorting or notifying; the list shows the change only
     * after a later notifyDataSetChanged.
     */
    public void replaceNotification(int position, Notification notification) {
        items.set(position, notification);
    }

    /**
     * Orders by unread count from high to low, so counts 2, 5, 0 become 5, 2, 0. Every element
     * must be a Notification, or the cast throws ClassCastException.
     */
    public void sortByUnreadCount(List<BaseModel> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<BaseModel>() {
            @Override
            public int compare(BaseModel lhs, BaseModel rhs) {
                Notification d1 = (Notification) lhs;
                Notification d2 = (Notification) rhs;
                return d2.getUnReadCount() - d1.getUnReadCount();
            }
        });
    }

    /**
     * The list is kept by reference and sorted in place, which also reorders the caller's list.
     * Sorting by time first and by unread count second gives unread order with newest first among
     * ties.
     */
    public void setData(List data) {
        items = data;
        sortByTime(items);
        sortByUnreadCount(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null && position < items.size() && position >= 0 ? (BaseModel) items
                .get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_notification,
                    null);
            holder = new NotificationHolder();
            holder.plateNumberText = (TextView) convertView.findViewById(R.id.list_item_notification_plate_number);
            holder.dateText = (TextView) convertView.findViewById(R.id.list_item_notification_date);
            holder.locationText = (TextView) convertView.findViewById(R.id.list_item_notification_location);
            holder.unReadCountText = (TextView) convertView.findViewById(R.id.list_item_notification_unread_count);
            convertView.setTag(holder);
        } else {
            holder = (NotificationHolder) convertView.getTag();
        }
        if (mode == 0) {
            // 年检提醒
            YearCheck notification = (YearCheck) getItem(position);
            // These defaults are what a null item shows: empty strings and a count of 0.
            String plateNumber = "";
            String yearCheckTime = "";
            String yearCheckName = "";
            int unReadCount = 0;
            if (notification != null) {
                plateNumber = notification.getPlateNumber();
                yearCheckTime = TimeFormatter.formatDateTime(notification.getTime());
                unReadCount = notification.getUnReadCount();
                // Type codes 1 to 5 each select a string resource; any other code gives an empty
                // label.
                yearCheckName = notification.getType() == 1 ? context.getString(R.string.driving_test_exam) :
                        notification.getType() == 2 ? context.getString(R.string.business_exam) :
                                notification.getType() == 3 ? context.getString(R.string.item_yearCheck) :
                                        notification.getType() == 4 ? context.getString(R.string.item_insurance) :
                                                notification.getType() == 5 ? yearCheckName += context.getString(R.string.other) : "";
            }
            bindText(holder.plateNumberText, plateNumber);
            bindText(holder.dateText, yearCheckTime);
            bindText(holder.locationText, yearCheckName);
            bindText(holder.unReadCountText, unReadCount + "");
        } else if (mode == 1) {
            final ElectronicFence notification = (ElectronicFence) getItem(position);
            if (notification != null) {
                // The tag records which forklift this row currently displays; the geocode callback
                // checks it before writing.
                holder.locationText.setTag(notification.getForkliftId());
                bindText(holder.plateNumberText, notification.getPlateNumber());
                bindText(holder.unReadCountText, notification.getUnReadCount() + "");
                bindText(holder.dateText, TimeFormatter.formatDateTime(notification.getOutDate()));

                // The address lookup runs only when the stored map type is 2, after converting the
                // coordinates with CoordinateTransform.transformCoord; other map types leave the
                // location text as it was.
                if (AppPreferences.getInstance().getMapType() == 2) {
                    double[] bd = CoordinateTransform.transformCoord(notification.getLatitude(), notification.getLongitude());
                    // Only a two-element result is used, as latitude then longitude.
                    if (bd.length == 2) {
                        final NotificationHolder capturedHolder = holder;

                        geocoder.reverseGeocode(new LatLng(bd[0], bd[1]), new StringCallback() {

                            @Override
                            public void onStringResult(String address) {
                                if (address != null) {
                                    // The row may have been recycled for another item before the
                                    // lookup returns, so the address is written only if the tag
                                    // still holds this notification's forklift id. The text is the
                                    // prefix resource, then the address, then the suffix resource.
                                    if (capturedHolder.locationText.getTag().equals(notification.getForkliftId())) {
                                        bindText(capturedHolder.locationText, context.getString(R.string.dangqian) + address + context.getString(R.string.switch_area));
                                    }
                                } else {
                                    // When the address is null, the location is set to a single
                                    // space, and the tag is not checked.
                                    bindText(capturedHolder.locationText, " ");
                                }
                            }
                        });
                    }
                }
            }
        }
        return convertView;
    }


    /**
     * Orders newest first by comparing times in whole seconds; for example, time values 1500 and
     * 1999 both become 1 and compare as equal.
     */
    public void sortByTime(List<BaseModel> list) {
        if (list == null) {
            return;
        }
        Collections.sort(list, new Comparator<BaseModel>() {
            @Override
            public int compare(BaseModel lhs, BaseModel rhs) {
                Notification d1 = (Notification) lhs;
                Notification d2 = (Notification) rhs;
                int t1 = (int) (d1.getTime() / 1000);
                int t2 = (int) (d2.getTime() / 1000);
                return t2 - t1;
            }
        });
    }

    /**
     * Caches the four text views shared by both modes; mode 0 shows the check-type label in
     * locationText.
     */
    private class NotificationHolder extends BaseViewHolder {
        TextView plateNumberText;
        TextView dateText;
        TextView locationText;
        TextView unReadCountText;
    }
}
