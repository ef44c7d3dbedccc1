/*
 * Binds each VehicleCurrentRecord to a recycled list row, colouring signal, battery and rpm by
 * fixed thresholds and choosing battery or fuel layouts from the record's type string. When the
 * user holds at least one of four privileges, tapping a row opens a popup action menu anchored at
 * its more icon; options lead to second-level popups and then to a ConfirmDialog. Confirming sends
 * a command through the shared vehicleController with code 1 from the start/stop submenu, 2 from
 * the speed-limit submenu or 3 from the alarm submenu, and writes the new value into the record.
 * The popupWindow and option-layout fields belong to the most recent showActionMenu call, which
 * the submenus and confirm steps compare against and dismiss, so that method must run before any
 * of them.
 */
package com.zennolix.forklift.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.manager.SchedulingActivity;
import com.zennolix.forklift.model.VehicleCurrentRecord;
import com.zennolix.forklift.presenter.ErrorCallback;
import com.zennolix.forklift.presenter.VehicleControlPresenter;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.CoordinateTransform;
import com.zennolix.forklift.util.DensityUtil;
import com.zennolix.forklift.util.PrivilegeChecker;
import com.zennolix.forklift.util.TimeFormatter;
import com.zennolix.forklift.util.ToastManager;

import java.util.ArrayList;

/**
 * 车辆列表适配器
 */
public class VehicleListAdapter extends ModelAdapter implements ErrorCallback {

    /**
     * Alarm levels as compared with record.getAlarm(). Levels 1 to 3 double as the preset
     * speed-limit values compared with getSpeedLimit() in showLimitMenu, and 0 is the value the
     * alarm submenu sends to switch the alarm limit off.
     */
    private static final Integer ALARM_NONE = 0;
    private static final Integer ALARM_LEVEL_1 = 1;
    private static final Integer ALARM_LEVEL_2 = 2;
    private static final Integer ALARM_LEVEL_3 = 3;

    /**
     * Rpm colour thresholds, one per alarm level: at level 1 the rpm text turns ff7e31 from 5, at
     * level 2 from 8, and at any other non-zero level from 15 (10.0 + 5.0). ZERO_RPM marks the
     * grey case.
     */
    private static final Double ZERO_RPM = 0.0;
    private static final Double RPM_LIMIT_LOW = 5.0;
    private static final Double RPM_LIMIT_MID = 8.0;
    private static final Double RPM_LIMIT_HIGH = 10.0 + 5.0;

    /**
     * 每个车辆单项的数据
     */
    public class VehicleViewHolder extends BaseViewHolder {
        /**
         * Child views looked up once when a row is inflated and kept in the row's tag. In getView,
         * rpmText receives the speed string in km/h and speedText the forward/backward label, so
         * the field names do not match their content.
         */
        TextView plateNumberText;
        TextView brandText;
        TextView modelText;
        ImageView statusIcon;
        TextView statusText;
        TextView locationText;
        TextView locationTypeText;
        TextView activeTimeText;
        TextView topOfficeText;
        TextView officeText;
        TextView driverText;
        TextView liftTimesText;//举升次数
        LinearLayout liftTimesLayout;//举升次数布局
        RelativeLayout rootLayout;
        ImageView moreIcon;
        LinearLayout pauseLayout;
        LinearLayout fuelLayout;//剩余油量布局

        LinearLayout authLayout;
        TextView batteryPowerText;//电池电量

        LinearLayout limitLayout;
        TextView signalText;//信号强度
        TextView plateSummaryText;//车牌号、品牌、型号汇总文本

        TextView fuelText;//剩余油量

        LinearLayout batteryLayout;//剩余电量布局
        TextView batteryPercentText;

        TextView rpmText;
        TextView speedText;
    }

    /**
     * Context from the constructor, used to inflate rows and menus, resolve strings, colours and
     * drawables, build dialogs, start SchedulingActivity and show toasts.
     */
    Context context3;
    /**
     * One presenter shared by all rows and by the click listener classes; it sends vehicle
     * commands, adjusts speed, reverse-geocodes row locations and converts coordinates when the
     * list is updated.
     */
    VehicleControlPresenter vehicleController;

    /**
     * 构造方法
     *
     * @param context 上下文环境
     */
    public VehicleListAdapter(Context context) {
        super(context);
        context3 = context;
        // The adapter passes itself to sendCommand later, which it can do because it implements
        // ErrorCallback; onError then shows any reported message.
        vehicleController = new VehicleControlPresenter(null, context3);
    }

    /**
     * 获取当前列表项
     *
     * @param i         索引
     * @param view      上一个缓存项
     * @param viewGroup 父容器
     * @return 列表项视图
     */
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        View contentView = null;
        VehicleViewHolder vehicleViewHolder = null;
        // A null convertView means a fresh row: it is inflated without a parent, every child is
        // looked up once and the holder is stored in the row's tag. A recycled row skips all
        // lookups and takes its holder back from that tag.
        if (view == null) {
            contentView = LayoutInflater.from(context3).inflate(R.layout.forklift_list_item, null);

            vehicleViewHolder = new VehicleViewHolder();
            vehicleViewHolder.plateNumberText = (TextView) contentView.findViewById(R.id.plate_number_text);
            vehicleViewHolder.brandText = (TextView) contentView.findViewById(R.id.brand_text);
            vehicleViewHolder.modelText = (TextView) contentView.findViewById(R.id.model_text);
            vehicleViewHolder.topOfficeText = (TextView) contentView.findViewById(R.id.top_office_text);
            vehicleViewHolder.statusIcon = (ImageView) contentView.findViewById(R.id.status_icon);
            vehicleViewHolder.statusText = (TextView) contentView.findViewById(R.id.status_text);
            vehicleViewHolder.officeText = (TextView) contentView.findViewById(R.id.office_text);
            vehicleViewHolder.driverText = (TextView) contentView.findViewById(R.id.driver_text);
            vehicleViewHolder.liftTimesLayout = (LinearLayout) contentView.findViewById(R.id.ll_elevate);
            vehicleViewHolder.liftTimesText = (TextView) contentView.findViewById(R.id.elevate_text);
            vehicleViewHolder.fuelLayout = (LinearLayout) contentView.findViewById(R.id.ll_remain_fuel);
            vehicleViewHolder.fuelText = (TextView) contentView.findViewById(R.id.fuel_remian_text);
            vehicleViewHolder.batteryLayout = (LinearLayout) contentView.findViewById(R.id.ll_battery);
            vehicleViewHolder.batteryPercentText = (TextView) contentView.findViewById(R.id.battery_percent_text);
            vehicleViewHolder.rpmText = (TextView) contentView.findViewById(R.id.rpm_text);
            vehicleViewHolder.speedText = (TextView) contentView.findViewById(R.id.speed_text);
            vehicleViewHolder.locationTypeText = (TextView) contentView.findViewById(R.id.location_type_text);
            vehicleViewHolder.locationText = (TextView) contentView.findViewById(R.id.location_text);
            vehicleViewHolder.activeTimeText = (TextView) contentView.findViewById(R.id.active_time_text);
            vehicleViewHolder.rootLayout = (RelativeLayout) contentView.findViewById(R.id.forklift_list_item);
            vehicleViewHolder.moreIcon = (ImageView) contentView.findViewById(R.id.more_icon);
            vehicleViewHolder.pauseLayout = (LinearLayout) contentView.findViewById(R.id.ll_pause_reminder);
            vehicleViewHolder.pauseLayout = (LinearLayout) contentView.findViewById(R.id.ll_pause_reminder);
            vehicleViewHolder.authLayout = (LinearLayout) contentView.findViewById(R.id.ll_auth);
            vehicleViewHolder.batteryPowerText = (TextView) contentView.findViewById(R.id.battery_power_text);
            vehicleViewHolder.limitLayout = (LinearLayout) contentView.findViewById(R.id.ll_limit);
            vehicleViewHolder.signalText = (TextView) contentView.findViewById(R.id.signal_text);
            vehicleViewHolder.plateSummaryText = (TextView) contentView.findViewById(R.id.plate_summary_text);
            // The tag is the only link between a row and its holder, so the else branch below
            // depends on it being set here.
            contentView.setTag(vehicleViewHolder);
        } else {
            contentView = view;
            vehicleViewHolder = (VehicleViewHolder) contentView.getTag();
        }

        //初始化控件
        final VehicleCurrentRecord record = (VehicleCurrentRecord) getItem(i);
        // The record id on locationText lets the asynchronous geocode callback check that this
        // recycled row still shows the same record. The position tags on rootLayout and moreIcon
        // are what showActionMenu reads back to fetch the item.
        vehicleViewHolder.locationText.setTag(record.getId());
        vehicleViewHolder.rootLayout.setTag(i);
        vehicleViewHolder.moreIcon.setTag(i);

        //为控件设置显示数据
        if (record != null) {
            bindText(vehicleViewHolder.plateNumberText, record.getPlateNumber());
            bindText(vehicleViewHolder.brandText, record.getBrand());
            bindText(vehicleViewHolder.modelText, record.getModel());
            // The summary joins plate number, brand and model with two spaces each, for example
            // plate A1, brand B and model C give "A1  B  C".
            bindText(vehicleViewHolder.plateSummaryText, record.getPlateNumber()
                    + "  " + record.getBrand() + "  " + record.getModel());
            // Null or empty office, top office and driver names, as judged by TextUtils.isEmpty,
            // fall back to the no_info string.
            bindText(vehicleViewHolder.topOfficeText, (TextUtils.isEmpty(record.getTopOfficeName())) ?
                    context3.getString(R.string.no_info) : record.getTopOfficeName());
            bindText(vehicleViewHolder.officeText, (TextUtils.isEmpty(record.getOfficeName())) ?
                    context3.getString(R.string.no_info) : record.getOfficeName());
            bindText(vehicleViewHolder.driverText, (TextUtils.isEmpty(record.getDriverName())) ?
                    context3.getString(R.string.no_info) : record.getDriverName());
            // Battery power is shown as the raw number plus a percent sign, for example 85 becomes
            // 85%.
            bindText(vehicleViewHolder.batteryPowerText, record.getBatteryPower() + "%");

            //设置信号强度字体颜色
            if (record.getSignal() > -50) {
                // Signal above -50 uses 14b664, below -94 uses ff7e31, and -94 through -50
                // inclusive use ffa231; for example -70 falls in the middle band and -94 itself is
                // still ffa231. The number is shown with a trailing space.
                vehicleViewHolder.signalText.setTextColor(context3.getResources().getColor(R.color.common_color_14b664));
            } else if (record.getSignal() < -94) {
                vehicleViewHolder.signalText.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
            } else {
                vehicleViewHolder.signalText.setTextColor(context3.getResources().getColor(R.color.common_color_ffa231));
            }
            bindText(vehicleViewHolder.signalText, record.getSignal() + " ");

            //设置剩余电量字体颜色
            if (record.getBattery() == 0) {//0%
                // Battery colour: exactly 0 is cccccc, 1 to 20 is ff7e31 (the 0 in the second test
                // is already taken by the first branch), anything else is 14b664. For example 20
                // gives ff7e31 and 21 gives 14b664.
                vehicleViewHolder.batteryPercentText.setTextColor(context3.getResources().getColor(R.color.common_color_cccccc));
            } else if (record.getBattery() >= 0 && record.getBattery() <= 20) {//20%及以下
                vehicleViewHolder.batteryPercentText.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
            } else {//其余
                vehicleViewHolder.batteryPercentText.setTextColor(context3.getResources().getColor(R.color.common_color_14b664));
            }

            //设置暂停提醒显示
            if (record.getStartOrStop() == 1) {
                // The pause reminder shows only for startOrStop 1, the value confirmStartStop
                // stores after the app_lifted option is confirmed; any other value hides it.
                vehicleViewHolder.pauseLayout.setVisibility(View.VISIBLE);
            } else {
                vehicleViewHolder.pauseLayout.setVisibility(View.GONE);
            }

            //设置举升次数，有权限才显示
            if (PrivilegeChecker.getInstance().isUpgradeCount()) {
                // Lift count shows only with the upgrade-count privilege, and type "2" rows hide
                // it again further down whatever the privilege says.
                vehicleViewHolder.liftTimesLayout.setVisibility(View.VISIBLE);
                bindText(vehicleViewHolder.liftTimesText, record.getLiftTimes() + "");
            } else {
                vehicleViewHolder.liftTimesLayout.setVisibility(View.GONE);
            }


            //转速字体颜色设置
            Double limit1, limit2, limit3;
            // The Double constant is unboxed, so this is a numeric test of the float rpm against
            // 0.0. Zero rpm is cccccc; with alarm 0 any non-zero rpm is 14b664; with an alarm
            // level the text turns ff7e31 once rpm reaches that level's threshold. For example
            // alarm 2 with rpm 9 gives ff7e31 because 9 >= 8, while rpm 7 stays 14b664. The signed
            // value is compared, so a negative rpm stays below every threshold.
            if (record.getRpm() != ZERO_RPM) {//转速非0
                if (record.getAlarm() == ALARM_NONE) {
                    vehicleViewHolder.rpmText.setTextColor(context3.getResources().getColor(R.color.common_color_14b664));
                } else if (record.getAlarm() == ALARM_LEVEL_1) {
                    limit1 = RPM_LIMIT_LOW;
                    if (record.getRpm() >= limit1) {
                        vehicleViewHolder.rpmText.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                    } else {
                        vehicleViewHolder.rpmText.setTextColor(context3.getResources().getColor(R.color.common_color_14b664));
                    }
                } else if (record.getAlarm() == ALARM_LEVEL_2) {
                    limit2 = RPM_LIMIT_MID;
                    if (record.getRpm() >= limit2) {
                        vehicleViewHolder.rpmText.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                    } else {
                        vehicleViewHolder.rpmText.setTextColor(context3.getResources().getColor(R.color.common_color_14b664));
                    }
                } else {//其他告警等级
                    limit3 = RPM_LIMIT_HIGH;
                    if (record.getRpm() >= limit3) {
                        vehicleViewHolder.rpmText.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                    } else {
                        vehicleViewHolder.rpmText.setTextColor(context3.getResources().getColor(R.color.common_color_14b664));
                    }
                }
            } else {//转速为0
                vehicleViewHolder.rpmText.setTextColor(context3.getResources().getColor(R.color.common_color_cccccc));
            }

            //速度（正为前进，负为后退）
            float rpmValue = record.getRpm();
            // The signed rpm drives two texts: runningMode becomes its magnitude plus km/h, for
            // example -3.5 gives 3.5km/h, and speedText becomes the forward label when positive,
            // backward when negative, or no_rpm when zero. At zero runningMode keeps the plain
            // number, 0.0.
            String runningMode = "" + rpmValue;
            if (rpmValue == 0) {
                bindText(vehicleViewHolder.speedText, context3.getString(R.string.no_rpm));
            } else {//转速不为0
                if (Math.abs(rpmValue) < 15) {
                    runningMode = rpmValue > 0 ? rpmValue + "km/h" : Math.abs(rpmValue) + "km/h";
                } else {
                    runningMode = rpmValue > 0 ? rpmValue + "km/h" : Math.abs(rpmValue) + "km/h";
                }
                //设置前进后退显示值
                if (rpmValue > 0) {
                    bindText(vehicleViewHolder.speedText, context3.getString(R.string.str_forward));
                } else {
                    bindText(vehicleViewHolder.speedText, context3.getString(R.string.str_backward));
                }
            }

            //判断是否为电动车或燃油车
            if (record.getType() != null) {
                // Type "1": the battery percent and forward/backward label are shown and rpmText
                // carries runningMode, so rpm -3.5 shows 3.5km/h with the backward label.
                if (record.getType().equals("1")) {
                    //电动车布局显示
                    bindText(vehicleViewHolder.batteryPercentText, record.getBattery() + "%");
                    vehicleViewHolder.speedText.setVisibility(View.VISIBLE);
                    vehicleViewHolder.fuelLayout.setVisibility(View.GONE);
                    vehicleViewHolder.batteryLayout.setVisibility(View.VISIBLE);
                    bindText(vehicleViewHolder.rpmText, runningMode);
                } else if (record.getType().equals("2")) {
                    //燃油车布局显示
                    bindText(vehicleViewHolder.fuelText, record.getSurplusOil() == null ? "0.0L" : record.getSurplusOil() + "L");
                    // Type "2": fuel is getSurplusOil plus L, or 0.0L when it is null, and rpmText
                    // carries the reported speed rather than rpm, for example speed 12 shows
                    // 12km/h, while the direction label is hidden.
                    bindText(vehicleViewHolder.rpmText, record.getSpeed() == 0 ? "0km/h" : record.getSpeed() + "km/h");
                    vehicleViewHolder.speedText.setVisibility(View.GONE);
                    vehicleViewHolder.fuelLayout.setVisibility(View.VISIBLE);
                    vehicleViewHolder.batteryLayout.setVisibility(View.GONE);
                    //燃油车不需要显示举升次数
                    vehicleViewHolder.liftTimesLayout.setVisibility(View.GONE);
                }
            }

            //车辆运行状态
            switch (record.getRunningStatus()) {
                // Statuses 1 to 3 each pick text, row background, icon and text colour; the status
                // text depends on type "1" or "2" and is not set here for other types. Every case,
                // including offline, hides authLayout and limitLayout.
                case 1:
                    if ("1".equals(record.getType())) {
                        bindText(vehicleViewHolder.statusText, context3.getString(R.string.running));
                    } else if ("2".equals(record.getType())) {
                        bindText(vehicleViewHolder.statusText, context3.getString(R.string.mam_running));
                    }
                    vehicleViewHolder.authLayout.setVisibility(View.GONE);
                    vehicleViewHolder.limitLayout.setVisibility(View.GONE);
                    contentView.setBackground(context3.getResources().getDrawable(R.drawable.forklift_status_running));
                    vehicleViewHolder.statusIcon.setImageDrawable(context3.getResources().getDrawable(R.drawable.icon_status_running));
                    vehicleViewHolder.statusText.setTextColor(context3.getResources().getColor(R.color.common_color_24c160));
                    break;
                case 2:
                    if ("1".equals(record.getType())) {
                        bindText(vehicleViewHolder.statusText, context3.getString(R.string.idling));
                    } else if ("2".equals(record.getType())) {
                        bindText(vehicleViewHolder.statusText, context3.getString(R.string.mam_stop));
                    }
                    vehicleViewHolder.authLayout.setVisibility(View.GONE);
                    vehicleViewHolder.limitLayout.setVisibility(View.GONE);
                    contentView.setBackground(context3.getResources().getDrawable(R.drawable.forklift_status_idling));
                    vehicleViewHolder.statusIcon.setImageDrawable(context3.getResources().getDrawable(R.drawable.icon_status_idl));
                    vehicleViewHolder.statusText.setTextColor(context3.getResources().getColor(R.color.color_status_idling));
                    break;
                case 3:
                    if ("1".equals(record.getType())) {
                        bindText(vehicleViewHolder.statusText, context3.getString(R.string.str_charge));
                    } else if ("2".equals(record.getType())) {
                        bindText(vehicleViewHolder.statusText, context3.getString(R.string.mam_charge));
                    }
                    vehicleViewHolder.authLayout.setVisibility(View.GONE);
                    vehicleViewHolder.limitLayout.setVisibility(View.GONE);
                    contentView.setBackground(context3.getResources().getDrawable(R.drawable.forklift_status_charging));

                    vehicleViewHolder.statusIcon.setImageDrawable(context3.getResources().getDrawable(R.drawable.icon_status_charging));
                    vehicleViewHolder.statusText.setTextColor(context3.getResources().getColor(R.color.common_color_14b664));
                    break;

                // Status 4 and any unrecognised value render as offline with the same text for
                // every type. Elsewhere, status 4 also blocks speed changes and start/stop
                // commands.
                case 4:
                default:
                    bindText(vehicleViewHolder.statusText, context3.getString(R.string.str_offline));
                    contentView.setBackground(context3.getResources().getDrawable(R.drawable.forklift_status_unknown));
                    vehicleViewHolder.statusIcon.setImageDrawable(context3.getResources().getDrawable(R.drawable.icon_status_ofl));
                    vehicleViewHolder.statusText.setTextColor(context3.getResources().getColor(R.color.common_color_ffa231));
                    vehicleViewHolder.authLayout.setVisibility(View.GONE);
                    vehicleViewHolder.limitLayout.setVisibility(View.GONE);
                    break;
            }
            // getLocationTypeResource returns a string resource id, which is resolved to text
            // here.
            bindText(vehicleViewHolder.locationTypeText, context3.getString(record.getLocationTypeResource()));

            //坐标非空且地图类型为2时，解析地址
            if (record.getLongitude() != null && record.getLatitude() != null
                    && AppPreferences.getInstance().getMapType() == 2) {
                // This runs only with map type 2 and both coordinates present. The coordinates go
                // through CoordinateTransform with latitude first, and the returned array is read
                // as latitude at index 0 and longitude at index 1 for the LatLng passed to
                // reverseGeocode.
                double[] correctedLocation = CoordinateTransform.
                        transformCoord(record.getLatitude(), record.getLongitude());

                // A final copy of the holder so the anonymous callback can capture it.
                final VehicleViewHolder holder = vehicleViewHolder;
                vehicleController.reverseGeocode(new LatLng(correctedLocation[0], correctedLocation[1]),
                        new StringCallback() {
                            @Override
                            public void onStringResult(String result) {
                                // Rows are recycled, so the callback writes only while
                                // locationText still carries this record's id. A null result shows
                                // a single space. The result is also cached on the record, so
                                // later bindings show it without waiting for another lookup.
                                if (holder.locationText.getTag().equals(record.getId())) {
                                    if (result != null) {
                                        bindText(holder.locationText, result);
                                    } else {
                                        bindText(holder.locationText, " ");
                                    }
                                    record.setLocation(result);
                                }
                            }
                        });
            }

            // Shows whatever location the record already holds, or a space when it has none.
            // Because the callback stores its result on the record, this line and the callback
            // show the same text whichever of them runs last.
            bindText(vehicleViewHolder.locationText, record.getLocation() != null ? record.getLocation() : " ");
            bindText(vehicleViewHolder.activeTimeText, TimeFormatter.formatDateTime(record.getActiveTime()));

            // The more icon and the card's tap handler are set up only when at least one of the
            // dispatch, start/stop, alarm-speed or speed-limit privileges holds; the menu then
            // shows each option by its own privilege.
            if (PrivilegeChecker.getInstance().isDispatchVehicle()
                    || PrivilegeChecker.getInstance().isStartStopVehicle()
                    || PrivilegeChecker.getInstance().isAlarmSpeedSetting()
                    || PrivilegeChecker.getInstance().isSetSpeedLimit()) {

                vehicleViewHolder.moreIcon.setVisibility(View.VISIBLE);

                //为卡片设置点击事件监听器
                final VehicleViewHolder holder = vehicleViewHolder;
                // The whole card opens the menu, but the menu is anchored at moreIcon, whose tag
                // holds this row's position.
                vehicleViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        View anchor = holder.moreIcon;
                        showActionMenu(anchor);
                    }
                });
            } else {
                vehicleViewHolder.moreIcon.setVisibility(View.GONE);
            }
        }
        return contentView;
    }

    /**
     * 更新数据，并标记为更新状态
     *
     * @param list 车辆集合
     */
    @Override
    public void updateItems(ArrayList list) {
        // Replaces the backing list and hands it to vehicleController.convertCoordinates before
        // redrawing; setItems below does the same without that call.
        items = list;
        vehicleController.convertCoordinates(list);
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     *
     * @param list 车辆集合
     */
    @Override
    public void setItems(ArrayList list) {
        // Replaces the backing list and redraws without the coordinate conversion that updateItems
        // performs.
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Option layouts of the most recent action menu. showLimitMenu and confirmLimitChange tell the
     * speed-limit path from the alarm path by comparing a layout with secondOptionLayout and
     * thirdOptionLayout by reference, so these fields must belong to the menu currently open.
     */
    private LinearLayout firstOptionLayout;//暂停/启动
    private LinearLayout secondOptionLayout;//限速
    private LinearLayout thirdOptionLayout;//告警限速
    private LinearLayout fourthOptionLayout;//车辆调度
    private LinearLayout fifthOptionLayout;//申请权限
    private View popupContentView;
    /**
     * The open first-level menu. Submenu clicks, applyMenuChoice, the dispatch handler and
     * StartStopClickListener all dismiss it, so each of them relies on showActionMenu having
     * created it first.
     */
    PopupWindow popupWindow;

    /**
     * 显示操作菜单
     *
     * @param anchor 锚定视图
     */
    private void showActionMenu(final View anchor) {
        // The anchor is moreIcon, whose tag is the row position set in getView, so this fetches
        // the tapped row's record.
        final VehicleCurrentRecord item = (VehicleCurrentRecord) getItem((int) anchor.getTag());

        LayoutInflater inflater = LayoutInflater.from(context3);

        // A fresh menu view is inflated on every call and its option layouts replace the fields
        // above.
        popupContentView = inflater.inflate(R.layout.forklift_settings_dropdown,
                null,
                false);
        firstOptionLayout = (LinearLayout) popupContentView.findViewById(R.id.first_selection_layout);
        secondOptionLayout = (LinearLayout) popupContentView.findViewById(R.id.second_selection_layout);
        thirdOptionLayout = (LinearLayout) popupContentView.findViewById(R.id.third_selection_layout);
        fourthOptionLayout = (LinearLayout) popupContentView.findViewById(R.id.fourth_selection_layout);
        fifthOptionLayout = (LinearLayout) popupContentView.findViewById(R.id.fifth_selection_layout);
        final View lineView1 = popupContentView.findViewById(R.id.line1);
        final View lineView2 = popupContentView.findViewById(R.id.line2);
        final View lineView3 = popupContentView.findViewById(R.id.line3);
        final View lineView4 = popupContentView.findViewById(R.id.line4);

        // A focusable popup sized to its content; outside touches are allowed to reach it, and the
        // transparent background keeps the inflated layout's own look.
        popupWindow = new PopupWindow(popupContentView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setOutsideTouchable(true);

        //透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        //菜单相对锚定视图的偏移
        int xOffset = DensityUtil.dpToPx(context3, 99.0F);
        // The menu drops below the anchor, shifted 99 dp to the left after DensityUtil converts dp
        // to pixels, with no vertical shift.
        int yOffset = 0;
        popupWindow.showAsDropDown(anchor, -xOffset, yOffset);
        // Each option shows by its own privilege, in order: start/stop, speed limit, alarm speed,
        // dispatch and terminal data.
        firstOptionLayout.setVisibility(PrivilegeChecker.getInstance().isStartStopVehicle() ?
                View.VISIBLE : View.GONE);
        secondOptionLayout.setVisibility(PrivilegeChecker.getInstance().isSetSpeedLimit() ?
                View.VISIBLE : View.GONE);
        thirdOptionLayout.setVisibility(PrivilegeChecker.getInstance().isAlarmSpeedSetting() ?
                View.VISIBLE : View.GONE);
        fourthOptionLayout.setVisibility(PrivilegeChecker.getInstance().isDispatchVehicle() ?
                View.VISIBLE : View.GONE);
        fifthOptionLayout.setVisibility(PrivilegeChecker.getInstance().isRequestTerminalData() ?
                View.VISIBLE : View.GONE);
        // Every option starts with the selector background because the first three listeners below
        // swap in a pressed drawable when tapped.
        firstOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));
        secondOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));
        thirdOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));
        fourthOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));
        fifthOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));
        // Each divider follows the privilege of the option after it in order, so line1 shows with
        // the speed-limit option and line4 with the terminal-data option.
        lineView1.setVisibility(PrivilegeChecker.getInstance().isSetSpeedLimit() ?
                View.VISIBLE : View.GONE);
        lineView2.setVisibility(PrivilegeChecker.getInstance().isAlarmSpeedSetting() ?
                View.VISIBLE : View.GONE);
        lineView3.setVisibility(PrivilegeChecker.getInstance().isDispatchVehicle() ?
                View.VISIBLE : View.GONE);
        lineView4.setVisibility(PrivilegeChecker.getInstance().isRequestTerminalData() ?
                View.VISIBLE : View.GONE);

        // Each of the first three options marks itself pressed, resets the other two of those
        // three to the selector, then opens a submenu at the same anchor; options four and five
        // keep their backgrounds.
        View.OnClickListener pauseListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //进入下级菜单
                v.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_list_corner_pressed));
                secondOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));
                thirdOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));
                showStartStopMenu(anchor, anchor.getTag());
            }
        };
        firstOptionLayout.setOnClickListener(pauseListener);

        View.OnClickListener limitListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //进入下级菜单
                v.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_list_corner_pressed));
                firstOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));
                thirdOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));

                // Passing secondOptionLayout selects the speed-limit path inside showLimitMenu and
                // later confirmLimitChange.
                showLimitMenu(anchor, anchor.getTag(), secondOptionLayout);
            }
        };
        secondOptionLayout.setOnClickListener(limitListener);

        View.OnClickListener alarmLimitListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //进入下级菜单
                v.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_list_corner_pressed));
                firstOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));
                secondOptionLayout.setBackground(context3.getResources().getDrawable(R.drawable.selector_menu_item));

                // Passing thirdOptionLayout selects the alarm-speed path inside showLimitMenu and
                // later confirmLimitChange.
                showLimitMenu(anchor, anchor.getTag(), thirdOptionLayout);
            }
        };
        thirdOptionLayout.setOnClickListener(alarmLimitListener);

        // Dispatch builds a dialog whose behaviour depends on the authorised driver name of the
        // row's record.
        View.OnClickListener dispatchVehicleListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final com.zennolix.forklift.view.ConfirmDialog confirmDialog = new com.zennolix.forklift.view.ConfirmDialog(context3);

                // With a null or empty authorised driver name the dialog only informs, and confirm
                // just closes it.
                if (item.getAuthDriverName() == null || item.getAuthDriverName().length() == 0) {
                    confirmDialog.getMessageView().setText(context3.getString(R.string.is_cancel_dispatch_vehicle));
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                } else {
                    confirmDialog.getMessageView().setText(context3.getString(R.string.confirm_dispatch_vehicle));
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            // Otherwise confirm opens SchedulingActivity with the forklift id,
                            // authorised driver id, plate number and authorised driver name as
                            // extras.
                            Intent intent = new Intent(context3, SchedulingActivity.class);
                            intent.putExtra("forkliftId", item.getId());
                            intent.putExtra("authDriverId", item.getAuthDriverId());
                            intent.putExtra("plateNumber", item.getPlateNumber());
                            intent.putExtra("authDriverName", item.getAuthDriverName());
                            context3.startActivity(intent);
                        }
                    });
                }

                // The first-level menu is dismissed right after the dialog appears, whichever
                // branch was taken.
                confirmDialog.show();
                popupWindow.dismiss();
            }
        };
        fourthOptionLayout.setOnClickListener(dispatchVehicleListener);

        // The fifth option delegates to StartStopClickListener, which reuses this adapter's
        // context, presenter and popupWindow and the record captured here.
        View.OnClickListener startStopListener = new StartStopClickListener(this, item);
        fifthOptionLayout.setOnClickListener(startStopListener);
    }

    /**
     * 暂停/启动二级菜单
     *
     * @param anchor 锚定视图
     * @param tag    列表项索引
     */
    private void showStartStopMenu(final View anchor, final Object tag) {
        // The item is read from the anchor's position tag; the tag argument carries the same
        // position and is copied onto both options so confirmStartStop can find the record from
        // the tapped view.
        final VehicleCurrentRecord item = (VehicleCurrentRecord) getItem((int) anchor.getTag());
        LayoutInflater inflater = LayoutInflater.from(context3);
        View popupContentView = inflater.inflate(R.layout.vehicle_start_stop_dropdown,
                null,
                false);

        final LinearLayout appLimitedLayout = (LinearLayout) popupContentView.findViewById(R.id.app_limited_layout);
        final LinearLayout appLiftedLayout = (LinearLayout) popupContentView.findViewById(R.id.app_lifted_layout);
        final TextView textAppLimited = (TextView) popupContentView.findViewById(R.id.text_app_limited);
        final TextView textAppLifted = (TextView) popupContentView.findViewById(R.id.text_app_lifted);
        int tempWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        int tempHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        final PopupWindow menuWindow = new PopupWindow(popupContentView,
                tempWidth,
                tempHeight, true);
        // The constructor's focusable flag is switched off here, so this submenu opens without
        // taking focus.
        menuWindow.setFocusable(false);
        menuWindow.setTouchable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 189 dp left of the anchor, which places it 90 dp further left than the first-level menu.
        int xOffset = DensityUtil.dpToPx(context3, 189.0F);
        int yOffset = 0;
        menuWindow.showAsDropDown(anchor, -xOffset, yOffset);

        // These tags are what confirmStartStop casts back to an int position.
        appLimitedLayout.setTag(tag);
        appLiftedLayout.setTag(tag);
        // startOrStop 2 highlights the limited option and only the lifted option acts, sending 1;
        // startOrStop 1 does the reverse and sends 2. Tapping the highlighted current state only
        // shows a toast. Any other value leaves both options without listeners.
        if (item.getStartOrStop() == 2) {
            textAppLimited.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));

            appLiftedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // confirmStartStop builds and shows its dialog first; the submenu and the
                    // first-level menu close afterwards.
                    confirmStartStop(v, 1);
                    menuWindow.dismiss();
                    popupWindow.dismiss();
                }
            });
            appLimitedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //当前状态不可再次选择
                    onError(context3.getString(R.string.is_on_dispatch_no_edit));
                }
            });
        } else if (item.getStartOrStop() == 1) {
            textAppLifted.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));

            appLimitedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmStartStop(v, 2);
                    menuWindow.dismiss();
                    popupWindow.dismiss();
                }
            });
            appLiftedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //当前状态不可再次选择
                    onError(context3.getString(R.string.is_on_control_no_edit));
                }
            });
        }
    }

    /**
     * 限速二级菜单
     *
     * @param anchor          锚定视图
     * @param tag             列表项索引
     * @param limitParentMenu 一级菜单视图
     */
    private void showLimitMenu(final View anchor, final Object tag, final LinearLayout limitParentMenu) {
        // limitParentMenu chooses the mode: thirdOptionLayout gives the alarm-speed list, anything
        // else the speed-limit list.
        final VehicleCurrentRecord item = (VehicleCurrentRecord) getItem((int) anchor.getTag());

        LayoutInflater inflater = LayoutInflater.from(context3);
        View popupContentView = inflater.inflate(R.layout.werks_limit_dropdown,
                null,
                false);

        final LinearLayout secondaryFirstSelection = (LinearLayout) popupContentView.findViewById(R.id.secondary_first_selection);
        final LinearLayout secondarySecondSelection = (LinearLayout) popupContentView.findViewById(R.id.secondary_second_selection);
        final LinearLayout secondaryThirdSelection = (LinearLayout) popupContentView.findViewById(R.id.secondary_third_selection);
        final LinearLayout secondaryFourthSelection = (LinearLayout) popupContentView.findViewById(R.id.secondary_fourth_selection);
        final LinearLayout selfDefined = (LinearLayout) popupContentView.findViewById(R.id.self_defined);
        final TextView textSecondaryFirstSelection = (TextView) popupContentView.findViewById(R.id.text_secondary_first_selection);
        final TextView textSecondarySecondSelection = (TextView) popupContentView.findViewById(R.id.text_secondary_second_selection);
        final TextView textSecondaryThirdSelection = (TextView) popupContentView.findViewById(R.id.text_secondary_third_selection);
        final TextView textSecondaryFourthSelection = (TextView) popupContentView.findViewById(R.id.text_secondary_fourth_selection);
        final TextView textSelfDefined = (TextView) popupContentView.findViewById(R.id.text_self_defined);
        int tempWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        int tempHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        final PopupWindow menuWindow = new PopupWindow(popupContentView,
                tempWidth,
                tempHeight, true);
        menuWindow.setFocusable(false);
        menuWindow.setTouchable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Every entry carries the row position so confirmLimitChange can fetch the record from the
        // tapped view.
        secondaryFirstSelection.setTag(tag);
        secondarySecondSelection.setTag(tag);
        secondaryThirdSelection.setTag(tag);
        secondaryFourthSelection.setTag(tag);
        selfDefined.setTag(tag);

        int xOffset = DensityUtil.dpToPx(context3, 189.0F);
        int yOffset = 0;
        menuWindow.showAsDropDown(anchor, -xOffset, yOffset);

        // Alarm mode: the first to third entries send values 1, 2 and 3 and selfDefined sends 0,
        // all with function code 3. The entry matching the current level is highlighted and only
        // toasts; for example alarm 2 highlights the second entry and tapping it shows
        // is_limited_speed_no_edit.
        if (limitParentMenu == thirdOptionLayout) {//显示的是告警限速卡片
            bindText(textSecondaryFirstSelection, context3.getString(R.string.str_severe_alarm));
            bindText(textSecondarySecondSelection, context3.getString(R.string.str_level_alarm));
            bindText(textSecondaryThirdSelection, context3.getString(R.string.str_primary_alarm));
            bindText(textSelfDefined, context3.getString(R.string.str_close_alarm));
            selfDefined.setVisibility(View.VISIBLE);

            // With the alarm already at 0, the off entry is highlighted and refuses a second
            // selection.
            if (item.getAlarm() == ALARM_NONE) {//未开启告警
                textSelfDefined.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                selfDefined.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_sanjicaidan_btn_background));

                selfDefined.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onError(context3.getString(R.string.is_alarm_closed_no_edit));
                    }
                });
            } else {
                selfDefined.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyMenuChoice(menuWindow,
                                v,
                                thirdOptionLayout,
                                3,
                                0);
                    }
                });
            }
            // Each level check is independent, so exactly one entry is highlighted when the alarm
            // is 0 to 3; for any other value none is.
            if (item.getAlarm() == ALARM_LEVEL_1) {//重度告警
                textSecondaryFirstSelection.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                secondaryFirstSelection.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_sanjicaidan_btn_background));

                secondaryFirstSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onError(context3.getString(R.string.is_limited_speed_no_edit, context3.getString(R.string.str_severe_alarm)));
                    }
                });
            } else {
                secondaryFirstSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyMenuChoice(menuWindow,
                                v,
                                thirdOptionLayout,
                                3,
                                1);
                    }
                });
            }

            if (item.getAlarm() == ALARM_LEVEL_2) {//中度告警
                textSecondarySecondSelection.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                secondarySecondSelection.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_sanjicaidan_btn_background));

                secondarySecondSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onError(context3.getString(R.string.is_limited_speed_no_edit, context3.getString(R.string.str_level_alarm)));
                    }
                });
            } else {
                secondarySecondSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyMenuChoice(menuWindow,
                                v,
                                thirdOptionLayout,
                                3,
                                2);
                    }
                });
            }

            if (item.getAlarm() == ALARM_LEVEL_3) {//轻度告警
                textSecondaryThirdSelection.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                secondaryThirdSelection.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_sanjicaidan_btn_background));

                secondaryThirdSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onError(context3.getString(R.string.is_limited_speed_no_edit, context3.getString(R.string.str_primary_alarm)));
                    }
                });
            } else {
                secondaryThirdSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyMenuChoice(menuWindow,
                                v,
                                thirdOptionLayout,
                                3,
                                3);
                    }
                });
            }

        } else {//限速卡片
            // Speed-limit mode: the first to third entries send 1, 2 and 3 with function code 2,
            // and the fourth, shown only with the custom-limit privilege, opens a numeric input.
            secondaryFourthSelection.setVisibility(PrivilegeChecker.getInstance().isCustomSpeedLimit() ? View.VISIBLE : View.GONE);

            // A current preset of 1 to 3 highlights its entry, refuses reselection with a toast
            // and relabels the fourth entry no_limit.
            if (item.getSpeedLimit() == ALARM_LEVEL_1) {//重度限速
                textSecondaryFirstSelection.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                textSecondaryFourthSelection.setText(context3.getString(R.string.no_limit));
                secondaryFirstSelection.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_sanjicaidan_btn_background));

                secondaryFirstSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onError(context3.getString(R.string.self_limited, context3.getString(R.string.str_severe_alarm)));
                    }
                });
            } else {
                secondaryFirstSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyMenuChoice(menuWindow,
                                v,
                                secondOptionLayout,
                                2,
                                1);
                    }
                });
            }
            if (item.getSpeedLimit() == ALARM_LEVEL_2) {//中度限速
                textSecondarySecondSelection.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                textSecondaryFourthSelection.setText(context3.getString(R.string.no_limit));
                secondarySecondSelection.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_sanjicaidan_btn_background));

                secondarySecondSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onError(context3.getString(R.string.self_limited, context3.getString(R.string.str_level_speed)));
                    }
                });
            } else {
                secondarySecondSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyMenuChoice(menuWindow,
                                v,
                                secondOptionLayout,
                                2,
                                2);
                    }
                });
            }

            if (item.getSpeedLimit() == ALARM_LEVEL_3) {//轻度限速
                textSecondaryThirdSelection.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                textSecondaryFourthSelection.setText(context3.getString(R.string.no_limit));
                secondaryThirdSelection.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_sanjicaidan_btn_background));

                secondaryThirdSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onError(context3.getString(R.string.self_limited, context3.getString(R.string.str_primary_alarm)));
                    }
                });
            } else {
                secondaryThirdSelection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyMenuChoice(menuWindow,
                                v,
                                secondOptionLayout,
                                2,
                                3);
                    }
                });
            }

            //自定义限速（以0.1km/h为单位）
            if (item.getSpeedLimit() >= 10) {
                // Values of 10 or more are read as a custom limit in tenths of km/h, for example
                // 125 shows 12.5km/h and is highlighted; values below 10, such as presets 1 to 3,
                // skip this block.
                textSecondaryFourthSelection.setText((double) item.getSpeedLimit() / 10 + "km/h");
                textSecondaryFourthSelection.setTextColor(context3.getResources().getColor(R.color.common_color_ff7e31));
                secondaryFourthSelection.setBackground(context3.getResources().getDrawable(R.drawable.common_menu_sanjicaidan_btn_background));
            }

            // The fourth entry stays active even when highlighted; it passes the current limit,
            // which confirmLimitChange replaces with the typed value.
            secondaryFourthSelection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyMenuChoice(menuWindow,
                            v,
                            secondOptionLayout,
                            2,
                            item.getSpeedLimit());
                }
            });
        }
    }

    /**
     * 应用菜单选择
     *
     * @param menuWindow   小视图窗口
     * @param anchor       锚定视图
     * @param parentLayout 一级菜单视图
     * @param functionCode 功能码
     * @param value        值
     */
    private void applyMenuChoice(PopupWindow menuWindow,
                                 View anchor,
                                 LinearLayout parentLayout,
                                 int functionCode,
                                 int value) {
        // The confirmation dialog is built and shown before both popups close; functionCode and
        // value pass through unchanged.
        confirmLimitChange(anchor, parentLayout, functionCode, value);
        menuWindow.dismiss();
        popupWindow.dismiss();
    }

    /**
     * 确认暂停或启动
     *
     * @param view        触发事件的控件
     * @param startOrStop 操作码
     */
    private void confirmStartStop(View view, final int startOrStop) {
        // The tapped option's id picks the message, and its tag, the row position, picks the
        // record.
        final int id = view.getId();
        final VehicleCurrentRecord record = (VehicleCurrentRecord) getItem((int) view.getTag());
        //判断是否有权限执行操作
        if (PrivilegeChecker.getInstance().isStartStopVehicle()) {
            // With the start/stop privilege a centred dialog is built; without it only the denied
            // toast appears.
            final com.zennolix.forklift.view.ConfirmDialog confirmDialog = new com.zennolix.forklift.view.ConfirmDialog(context3);
            confirmDialog.getWindow().setGravity(Gravity.CENTER);
            // A command is sent only for running status 1, 2 or 3; for any other status confirm
            // just closes the dialog. After sending, startOrStop is stored on the record so the
            // next submenu and the pause reminder reflect it once the row is bound again.
            if (record.getRunningStatus() != 1 &&
                    record.getRunningStatus() != 2 &&
                    record.getRunningStatus() != 3) {
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            } else {
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        //执行发送命令任务
                        vehicleController.sendCommand(record.getBoxId(),
                                1,
                                startOrStop,
                                VehicleListAdapter.this);
                        record.setStartOrStop(startOrStop);
                    }
                });
            }
            // Status 4 gets an offline message. A status outside 1 to 4 shows no dialog for these
            // two options. An unknown id shows the generic is_confirm_start_stop message.
            switch (id) {
                case R.id.app_limited_layout:
                    if (record.getRunningStatus() == 1 ||
                            record.getRunningStatus() == 2 ||
                            record.getRunningStatus() == 3) {
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_close_aps));
                        confirmDialog.show();
                    } else if (record.getRunningStatus() == 4) {
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_close_aps_off_line));
                        confirmDialog.show();
                    }
                    break;
                case R.id.app_lifted_layout:
                    if (record.getRunningStatus() == 1 ||
                            record.getRunningStatus() == 2 ||
                            record.getRunningStatus() == 3) {
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_open_aps));
                        confirmDialog.show();
                    } else if (record.getRunningStatus() == 4) {
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_open_aps_off_line));
                        confirmDialog.show();
                    }
                    break;
                default:
                    confirmDialog.getMessageView().setText(context3.getString(R.string.is_confirm_start_stop));
                    confirmDialog.show();
                    break;
            }
        } else {
            // Reached only when the start/stop privilege is missing.
            showPermissionDenied();
        }
    }

    /**
     * 确认限速变更
     *
     * @param view         触发事件的控件
     * @param parentLayout 菜单视图
     * @param functionCode 功能码
     * @param value        值
     */
    private void confirmLimitChange(View view,
                                    LinearLayout parentLayout,
                                    final int functionCode,
                                    final int value) {
        // The tapped entry's id picks the message, and its tag, the row position, picks the
        // record.
        int id = view.getId();
        final VehicleCurrentRecord record = (VehicleCurrentRecord) getItem((int) view.getTag());
        final com.zennolix.forklift.view.ConfirmDialog confirmDialog = new com.zennolix.forklift.view.ConfirmDialog(context3);
        confirmDialog.getWindow().setGravity(Gravity.CENTER);
        // Offline records, status 4, get a dialog that only informs, before any privilege check.
        if (record.getRunningStatus() == 4) {
            confirmDialog.getMessageView().setText(context3.getString(R.string.is_on_device_off_line_no_edit));
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.show();
        } else {
            // The path is chosen by a privilege together with the first-level layout that opened
            // the submenu; without a matching pair only the denied toast appears.
            if (PrivilegeChecker.getInstance().isSetSpeedLimit() && (parentLayout == secondOptionLayout)) {
                switch (id) {
                    case R.id.secondary_second_selection:
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_widely_limited));
                        confirmDialog.show();
                        break;
                    case R.id.secondary_third_selection:
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_medium_limited));
                        confirmDialog.show();
                        break;
                    case R.id.secondary_first_selection:
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_lightly_limited));
                        confirmDialog.show();
                        break;
                    case R.id.secondary_fourth_selection:
                        // The custom entry swaps the message for the input field and raises the
                        // keyboard; the confirm listener uses the input's visibility to know a
                        // typed value is expected.
                        confirmDialog.getMessageView().setVisibility(View.GONE);
                        confirmDialog.getInputView().setVisibility(View.VISIBLE);
                        confirmDialog.showSoftInput();
                        confirmDialog.show();
                        break;
                    default:
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_confirm_start_stop));
                        confirmDialog.show();
                        break;
                }
                //确认按钮监听事件
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Presets send value unchanged. With the input shown, the text is parsed
                        // as km/h and scaled to tenths with truncation, for example 12.5 gives 125
                        // and 7.25 gives 72. Text that fails to parse, empty text included,
                        // returns early and leaves the dialog open for another try.
                        int speed = value;
                        if (confirmDialog.getInputView().getVisibility() == View.VISIBLE) {
                            try {
                                speed = (int) (Double.parseDouble(confirmDialog.getInputView().getText().toString()) * 10);
                            } catch (NumberFormatException e) {
                                return;
                            }
                        }
                        confirmDialog.dismiss();
                        vehicleController.sendCommand(record.getBoxId(),
                                functionCode,
                                speed,
                                VehicleListAdapter.this);
                        // The record is updated right after sending, without waiting for a result,
                        // and the list is not redrawn here; the next menu opened for this row
                        // reads the new value.
                        record.setSpeedLimit(speed);
                    }
                });
            } else if (PrivilegeChecker.getInstance().isAlarmSpeedSetting()
                    & (parentLayout == thirdOptionLayout)) {
                // Alarm path: the value 0 to 3 from the submenu is sent with functionCode and
                // stored as the record's alarm level, which also moves the rpm colour threshold
                // when the row is bound again.
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        vehicleController.sendCommand(record.getBoxId(),
                                functionCode,
                                value,
                                VehicleListAdapter.this);
                        record.setAlarm(value);
                    }
                });
                // The message follows the tapped entry; selfDefined is the entry that switches the
                // alarm limit off.
                switch (id) {
                    case R.id.self_defined:
                        confirmDialog.getMessageView().setText(R.string.is_close_alarm_limit);
                        confirmDialog.show();
                        break;
                    case R.id.secondary_first_selection:
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_open_severe_alarm_limit));
                        confirmDialog.show();
                        break;
                    case R.id.secondary_second_selection:
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_open_level_alarm_limit));
                        confirmDialog.show();
                        break;
                    case R.id.secondary_third_selection:
                        confirmDialog.getMessageView().setText(R.string.is_open_primary_alarm_limit);
                        confirmDialog.show();
                        break;
                    default:
                        confirmDialog.getMessageView().setText(context3.getString(R.string.is_confirm_start_stop));
                        confirmDialog.show();
                        break;
                }
            } else {
                // Reached when neither privilege matches the layout that opened the submenu.
                showPermissionDenied();
            }
        }
    }

    /**
     * 弹出提示信息
     *
     * @param message 提示信息
     */
    @Override
    public void onError(String message) {
        // Serves as the presenter's error callback and also reports local refusals such as
        // reselecting the current state; each message appears as a short toast.
        ToastManager.getInstance().showShort(context3, message);
    }

    /**
     * 显示权限拒绝提示信息
     */
    private void showPermissionDenied() {
        // Shown when the user lacks the privilege for the chosen action.
        ToastManager.getInstance().showShort(context3, context3.getString(R.string.message_rejected));
    }


}
