/*
 * Displays one of two list kinds chosen at construction. listType 0 shows mixed notifications
 * (fault codes, breakdown reports, scheduling, maintenance and annual checks), each mapped to a
 * title, time and plain-text content. listType 1 shows electronic-fence exits whose text is an
 * address fetched asynchronously: the constructor creates a GpsPresenter as resolver, and getView
 * asks it to reverse-geocode each row's coordinates and binds the result in a callback. Because a
 * callback can arrive after its row has been recycled, each content view is tagged with its
 * record's box id, and the callback checks that tag before writing.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.zennolix.forklift.R;
import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.FaultCode;
import com.zennolix.forklift.model.MaintenanceNotification;
import com.zennolix.forklift.model.Scheduling;
import com.zennolix.forklift.model.VehicleBreakdown;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.presenter.BasePresenter;
import com.zennolix.forklift.presenter.GpsPresenter;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CoordinateTransform;
import com.zennolix.forklift.util.TimeFormatter;

import java.util.ArrayList;

public class NotificationAdapter extends ModelAdapter {
    private class NotificationHolder extends BaseViewHolder {
        TextView dateView;
        TextView contentView;
        TextView titleView;
        TextView extraView;
    }

    /**
     * Created only when listType is 1 and null otherwise; getView uses it only in the type-1
     * branch.
     */
    private BasePresenter addressResolver;

    // 0: notification list, 1: electronic fence list
    public int listType;

    public NotificationAdapter(Context context, int listType) {
        super(context);

        this.listType = listType;
        if (listType == 1) {
            addressResolver = new GpsPresenter(null, context);
        }
    }

    @Override
    public void updateItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports zero rows while no list has been set, so the list can be shown before data
        // arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null && position < items.size() && position >= 0 ? items.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NotificationHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_notification_item, null);
            holder = new NotificationHolder();
            TextView attachmentPrefix = (TextView) view.findViewById(R.id.attachment_prefix);
            holder.dateView = (TextView) view.findViewById(R.id.notification_date_view);
            holder.titleView = (TextView) view.findViewById(R.id.title_view);
            holder.contentView = (TextView) view.findViewById(R.id.content_view);
            holder.extraView = (TextView) view.findViewById(R.id.extra_info_view);
            view.setTag(holder);
        } else {
            holder = (NotificationAdapter.NotificationHolder) convertView.getTag();
            view = convertView;
        }

        // The instanceof chain below picks the labels; an item of another type, or null, leaves
        // time, title and content as empty strings, which are still bound and so clear the row.
        BaseModel item = (BaseModel) getItem(position);
        String time = "";
        String title = "";
        String content = "";
        if (listType == 0) {
            if (item instanceof FaultCode) {
                FaultCode model = (FaultCode) item;
                time = TimeFormatter.formatDateTime(model.getDate());
                // The date, plate, analysis and component values are wrapped in orange font tags
                // and substituted in order into the fault_code_template string; Html.fromHtml
                // parses the markup and toString drops the styling, so only plain text reaches the
                // view. A null plate or error code becomes "", a null analysis or component a
                // single space.
                String timeTemplate = "<font color='#f74101'>" + TimeFormatter.formatDateTime(model.getDate()) +
                        "</font>";
                String plateNumberTemplate = "<font color='#f74101'>" + (model.getPlateNumber() == null ?
                        "" : model.getPlateNumber()) + "</font>";
                String errCodeTemplate = model.getErrCode() == null ? "" : model.getErrCode();
                String descTemplate = "<font color='#f74101'>"+ (model.getErrorCodeAnalyze() == null ? " " : model.getErrorCodeAnalyze()) + "</font>";
                String suggestionTemplate = "<font color='#f74101'>"+ (model.getComponent() == null ? " " : model.getComponent()) + "</font>";

                content = Html.fromHtml(String.format(context.getString(R.string.fault_code_template), timeTemplate,
                        plateNumberTemplate, errCodeTemplate, descTemplate, suggestionTemplate)).toString();
                title = context.getString(R.string.fault_code);
            } else if (item instanceof VehicleBreakdown) {
                VehicleBreakdown model = (VehicleBreakdown) item;
                time = TimeFormatter.formatDateTime(model.getReportTime());
                content = model.getWordUrl();
                title = context.getString(R.string.fault_report_template);
                // Only breakdown reports reveal the extra info view; the other types in this
                // branch leave its visibility unchanged.
                holder.extraView.setVisibility(View.VISIBLE);

            } else if (item instanceof Scheduling) {
                Scheduling model = (Scheduling) item;
                time = TimeFormatter.formatDateTime(model.getCreateTime());
                // Scheduling and annual-check content is HTML and is reduced to plain text the
                // same way; maintenance content is used as it is.
                content = Html.fromHtml(model.getContent()).toString();
                title = context.getString(R.string.Scheduling);
            } else if(item instanceof MaintenanceNotification) {
                MaintenanceNotification model = (MaintenanceNotification) item;
                time = TimeFormatter.formatDateTime(model.getCreateTime());
                content = model.getContent();
                title = context.getString(R.string.maintenance_notification);
            } else if (item instanceof YearCheck) {
                YearCheck model = (YearCheck) item;
                time = TimeFormatter.formatDateTime(model.getCreateTime());
                content = Html.fromHtml(model.getContent()).toString();
                title = context.getString(R.string.annual_check);
            }

            bindText(holder.dateView, time);
            bindText(holder.contentView, content);
            bindText(holder.titleView, title);
        } else if (listType == 1) {
            if (item instanceof ElectronicFence) {
                final ElectronicFence model = (ElectronicFence) item;
                // The box id tag is set before the request is sent, so a late callback for an
                // earlier record on this recycled row can tell that the row has moved on.
                holder.contentView.setTag(model.getBoxId());
                if (model != null) {
                    time = TimeFormatter.formatDateTime(model.getOutDate());
                    bindText(holder.dateView, time);
                    // Address lookup runs only when the stored map type is 2; the coordinates
                    // first pass through CoordinateTransform.transformCoord, and a result that
                    // does not have exactly two values skips the request.
                    if (AppPreferences.getInstance().getMapType() == 2) {
                        double[] coord = CoordinateTransform.transformCoord(model.getLatitude(), model.getLongitude());
                        if (coord.length == 2) {
                            addressResolver.reverseGeocode(new LatLng(coord[0], coord[1]), new StringCallback() {
                                @Override
                                public void onStringResult(String str) {
                                    // A null address blanks the content, while a non-null one is
                                    // framed by the reach_plate and electronic_fence_tips strings
                                    // and bound only if the tag still equals this record's box id.
                                    if (str == null) {
                                        bindText(holder.contentView, " ");
                                    } else {
                                        // only bind if the row still shows the same record
                                        if (holder.contentView.getTag().equals(model.getBoxId())) {
                                            bindText(holder.contentView, context.getString(R.string.reach_plate) +
                                                    str + context.getString(R.string.electronic_fence_tips));
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }

        return view;
    }
}
