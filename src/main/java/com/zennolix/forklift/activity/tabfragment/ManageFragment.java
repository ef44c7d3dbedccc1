/*
 * Builds the management tab: a rotating image banner and three icon grids (main functions,
 * efficiency analysis, other services) whose entries depend on PrivilegeChecker's answers. The
 * views are inflated and bound in onCreateView. The banner and the shared context are set up once
 * in onActivityCreated. The grids are rebuilt from scratch on every onResume, so their contents
 * follow the privilege checks each time the tab comes back. Each entry pairs an icon resource with
 * a localized label, and a tap is routed by comparing the tapped label with the same label arrays:
 * it either launches a screen or shows a coming-soon toast, and section headers and dividing lines
 * are hidden when their sections end up empty.
 */
package com.zennolix.forklift.activity.tabfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zennolix.forklift.R;
import com.zennolix.forklift.activity.efficent.ChargeActivity;
import com.zennolix.forklift.activity.efficent.CollisionRecordActivity;
import com.zennolix.forklift.activity.efficent.ForkRecordActivity;
import com.zennolix.forklift.activity.efficent.LiftActivity;
import com.zennolix.forklift.activity.efficent.RunTimeActivity;
import com.zennolix.forklift.activity.efficent.StartCountActivity;
import com.zennolix.forklift.activity.efficent.WorkingTimeActivity;
import com.zennolix.forklift.activity.manager.AfterSaleActivity;
import com.zennolix.forklift.activity.manager.BaiduGPSActivity;
import com.zennolix.forklift.activity.manager.GPSActivity;
import com.zennolix.forklift.activity.manager.BreakdownUploadActivity;
import com.zennolix.forklift.activity.manager.ContractActivity;
import com.zennolix.forklift.activity.manager.DriverActivity;
import com.zennolix.forklift.activity.manager.EmploymentActivity;
import com.zennolix.forklift.activity.manager.InspectionRecordActivity;
import com.zennolix.forklift.activity.manager.MaintenanceActivity;
import com.zennolix.forklift.activity.manager.MallActivity;
import com.zennolix.forklift.activity.manager.ProviderActivity;
import com.zennolix.forklift.activity.manager.RentActivity;
import com.zennolix.forklift.activity.manager.RepairRecordActivity;
import com.zennolix.forklift.activity.manager.StartVehicleWithFaceActivity;
import com.zennolix.forklift.activity.manager.VehicleControlActivity;
import com.zennolix.forklift.activity.manager.VehicleInspectionActivity;
import com.zennolix.forklift.activity.manager.VehicleRecordActivity;
import com.zennolix.forklift.adapter.BaseListAdapter;
import com.zennolix.forklift.model.Authorized;
import com.zennolix.forklift.proxy.GlideImageLoader;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.LanguageUtils;
import com.zennolix.forklift.util.PrivilegeChecker;
import com.zennolix.forklift.util.ToastManager;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;

public class ManageFragment extends BaseTabFragment implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreateView assigns this and the other eight view fields through
     * ManageFragment_ViewBinding. They are null until then, so nothing may touch them earlier.
     */
    Banner mBanner;
    /**
     * Header container for the main section; it is set to GONE when no main entry passes its
     * privilege check.
     */
    LinearLayout mainIcon;
    GridView gridMain;

    LinearLayout efficiencyAnalysisIcon;
    GridView efficiencyAnalysis;

    LinearLayout otherIcon;
    GridView gridOther;
    /**
     * firstDividingLine is hidden when either the main or the efficiency section is empty.
     * secondDividingLine is hidden when the other-services section is empty, or when main and
     * efficiency are both empty.
     */
    LinearLayout firstDividingLine;
    LinearLayout secondDividingLine;

    /**
     * Replaced by new lists on each onResume. Each list holds only the entries whose privilege
     * check passed, in the order the checks run.
     */
    private ArrayList<Authorized> mainAuthorizedList;
    private ArrayList<Authorized> efficiencyAuthorizedList;
    private ArrayList<Authorized> otherAuthorizedList;

    /**
     * Kept as fields because the click listeners read the tapped entry back through these adapters
     * with getItem(position).
     */
    private BaseAdapter mainAdapter = null;
    private BaseAdapter efficiencyAdapter = null;
    private BaseAdapter otherAdapter = null;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // init runs here, after onCreateView has bound the views, so mBanner is already set and
        // getActivity() returns the host.
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_manage, container, false);
        // Must run before init or initAuthorizedGrids, which both dereference the bound view
        // fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    private void init() {
        // Every grid click listener builds its intents from this context. It is set once here and
        // is not refreshed on resume.
        context = getActivity();
        initBanner();
        setStatusBarTransparent();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here rather than once in init lets the icons reflect the current privilege
        // checks whenever the tab is shown again, at the cost of recreating all three lists and
        // adapters each time.
        initAuthorizedGrids();
    }

    private void initBanner() {
        ArrayList<String> list = new ArrayList<>();
        // Language code 1 selects the first pair of image names; any other value selects the pair
        // with English file names. These strings are handed to GlideImageLoader as the banner's
        // image sources.
        if (LanguageUtils.getLanguage() == 1) {
            list.add("icon_home_top_logo.jpg");
            list.add("icon_home_top_logo2.jpg");
        } else {
            list.add("icon_home_top_logo1_english.jpg");
            list.add("icon_home_top_logo2_english.jpg");
        }
        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(list);
        mBanner.setBannerAnimation(Transformer.Default);
        // The delay is in milliseconds, so with auto-play on, the banner advances every 7 seconds.
        mBanner.setDelayTime(7000);
        mBanner.isAutoPlay(true);
        mBanner.setIndicatorGravity(6);
        // start() comes last so that it applies every setting made above when playback begins.
        mBanner.start();
    }

    private void showComingSoonToast(){
        // Shared by the other-services entries that open no screen. Their branches leave intent
        // null, so only this toast shows.
        ToastManager.getInstance().showShort(getActivity(), getString(R.string.coming_soon));
    }

    private void initAuthorizedGrids() {
        mainAuthorizedList = new ArrayList<>();
        efficiencyAuthorizedList = new ArrayList<>();
        otherAuthorizedList = new ArrayList<>();

        // Labels are read at run time so they follow the current locale. The listeners close over
        // these arrays and match a tapped item by its label, so index i here must stay paired with
        // the i-th branch of the matching listener and with the i-th privilege check.
        final String[] mainNames = {getString(R.string.vehicle_location), getString(R.string.vehicle_control)
                , getString(R.string.driver_management), getString(R.string.fault_report)};

        final String[] efficiencyNames = {getString(R.string.vehicle_run_time), getString(R.string.vehicle_work_time)
                , getString(R.string.vehicle_work_time_report), getString(R.string.vehicle_run_status)
                , getString(R.string.vehicle_lift_cycle), getString(R.string.collison_warning)
                , getString(R.string.fork_warning)};

        final String[] otherNames = {getString(R.string.vehicle_archive), getString(R.string.provider)
                , getString(R.string.contract_management), getString(R.string.vehicle_inspection_plan)
                , getString(R.string.inspection_record), getString(R.string.vehicle_maintenance)
                , getString(R.string.repair_management), getString(R.string.time_sharing_report)
                , getString(R.string.after_sales), getString(R.string.spare_part_library)
                , getString(R.string.mall), getString(R.string.driver_recruitment)
                , getString(R.string.finance_service), getString(R.string.insurance_service)
                , getString(R.string.used_vehicle_trade), getString(R.string.start_vehicle_with_face)};

        // Each passing check appends one icon and label, and denied ones are skipped, so a grid
        // position does not map to a fixed array index. Example: if only location and fault report
        // pass, position 1 holds mainNames[3].
        if (PrivilegeChecker.getInstance().isVehicleLocation()) {
            mainAuthorizedList.add(new Authorized(R.mipmap.icon_car_location, mainNames[0]));
        }
        if (PrivilegeChecker.getInstance().isVehicleControl()) {
            mainAuthorizedList.add(new Authorized(R.mipmap.icon_car_control, mainNames[1]));
        }
        if (PrivilegeChecker.getInstance().isDriverManagement()) {
            mainAuthorizedList.add(new Authorized(R.mipmap.icon_driver_management, mainNames[2]));
        }
        if (PrivilegeChecker.getInstance().isFaultReport()) {
            mainAuthorizedList.add(new Authorized(R.mipmap.icon_car_breakdown, mainNames[3]));
        }
        if (mainAuthorizedList.size() == 0) {   //如果主要功能一个权限都没有，则把分割线也隐藏
            mainIcon.setVisibility(View.GONE);
            firstDividingLine.setVisibility(View.GONE);
        }
        // The main section always uses home_custom_grid. It can hold at most four entries, which
        // never exceeds the >4 threshold the other two sections use to switch layouts.
        mainAdapter = new BaseListAdapter<Authorized>(mainAuthorizedList, R.layout.home_custom_grid) {
            @Override
            public void convert(SimpleViewHolder holder, Authorized authorized) {
                // getId() returns the icon resource id passed as the first Authorized argument,
                // not a list position.
                holder.setImageOrBackground(R.id.drawee, authorized.getId());
                holder.setText2(R.id.tv_info, authorized.getName());
            }
        };
        gridMain.setAdapter(mainAdapter);//设置适配器
        //通过监听响应item的点击
        gridMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // The label, not the position, decides the target screen, because positions shift
                // with privileges. An empty label leaves intent null.
                String itemName = ((Authorized) mainAdapter.getItem(position)).getName();
                if (!TextUtils.isEmpty(itemName)) {
                    if (itemName.equals(mainNames[0])) {
                        // Map type 2 opens the Baidu location screen and 1 the Gaode one; for any
                        // other value intent stays null and the tap does nothing.
                        if (AppPreferences.getInstance().getMapType() == 2) {
                            intent = new Intent(context, BaiduGPSActivity.class);
                        } else if (AppPreferences.getInstance().getMapType() == 1) {
                            intent = new Intent(context, GPSActivity.class);
                        }
                    } else if (itemName.equals(mainNames[1])) {   //车辆控制
                        intent = new Intent(context, VehicleControlActivity.class);
                    } else if (itemName.equals(mainNames[2])) {  //司机管理
                        intent = new Intent(context, DriverActivity.class);
                    } else if (itemName.equals(mainNames[3])) {  //故障上报
                        intent = new Intent(context, BreakdownUploadActivity.class);
                    }
                }
                // An entry that matches no branch leaves intent null, and the tap is ignored.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        // Seven checks, each adding at most one entry, so this list holds zero to seven items in
        // array order.
        if (PrivilegeChecker.getInstance().isDriverWorkTime()) {
            efficiencyAuthorizedList.add(new Authorized(R.mipmap.icon_driver_work_time, efficiencyNames[0]));
        }
        if (PrivilegeChecker.getInstance().isStartCount()) {
            efficiencyAuthorizedList.add(new Authorized(R.mipmap.icon_start_counts, efficiencyNames[1]));
        }
        if (PrivilegeChecker.getInstance().isFaceDriving()) {
            efficiencyAuthorizedList.add(new Authorized(R.mipmap.icon_driving_with_face, efficiencyNames[2]));
        }
        if (PrivilegeChecker.getInstance().isPowerManagement()) {
            efficiencyAuthorizedList.add(new Authorized(R.mipmap.icon_powers_data, efficiencyNames[3]));
        }
        if (PrivilegeChecker.getInstance().isUpgradeCount()) {
            efficiencyAuthorizedList.add(new Authorized(R.mipmap.icon_lift_counts, efficiencyNames[4]));
        }
        if (PrivilegeChecker.getInstance().isCollisionCount()) {
            efficiencyAuthorizedList.add(new Authorized(R.mipmap.icon_collision_counts, efficiencyNames[5]));
        }
        if (PrivilegeChecker.getInstance().isForkCount()) {
            efficiencyAuthorizedList.add(new Authorized(R.mipmap.icon_fork_counts, efficiencyNames[6]));
        }

        if (efficiencyAuthorizedList.size() == 0) {  //如果效率分析一个权限都没有，则把分割线也隐藏
            efficiencyAnalysisIcon.setVisibility(View.GONE);
            firstDividingLine.setVisibility(View.GONE);
        }
        // Example: main with 2 entries and efficiency with 0 hides the efficiency header and the
        // first line but keeps the second line. Only when both counts are 0 does the second line
        // go as well.
        if (efficiencyAuthorizedList.size() == 0 && mainAuthorizedList.size() == 0) {   //如果效率分析和主要功能都没有权限，则第二条分割线也隐藏
            secondDividingLine.setVisibility(View.GONE);
        }
        // More than four entries switch to home_custom_grid_1; four or fewer use home_custom_grid,
        // like the main section. The two convert bodies are identical, so only the row layout
        // differs.
        if (efficiencyAuthorizedList.size() > 4) {
            efficiencyAdapter = new BaseListAdapter<Authorized>(efficiencyAuthorizedList, R.layout.home_custom_grid_1) {
                @Override
                public void convert(SimpleViewHolder holder, Authorized authorized) {
                    holder.setImageOrBackground(R.id.drawee, authorized.getId());
                    holder.setText2(R.id.tv_info, authorized.getName());
                }
            };
        } else {
            efficiencyAdapter = new BaseListAdapter<Authorized>(efficiencyAuthorizedList, R.layout.home_custom_grid) {
                @Override
                public void convert(SimpleViewHolder holder, Authorized authorized) {
                    holder.setImageOrBackground(R.id.drawee, authorized.getId());
                    holder.setText2(R.id.tv_info, authorized.getName());
                }
            };
        }
        efficiencyAnalysis.setAdapter(efficiencyAdapter);//设置适配器
        // The header background is chosen by entry count: 1 to 4 gets frame, 5 to 8 gets frame_2.
        // The count here never exceeds 7. A count of 0 matches neither branch, so the background
        // is left unchanged while the header is hidden.
        if (efficiencyAuthorizedList.size() > 0 && efficiencyAuthorizedList.size() <= 4) {
            efficiencyAnalysisIcon.setBackground(getResources().getDrawable(R.mipmap.frame));
        } else if (4 < efficiencyAuthorizedList.size() && efficiencyAuthorizedList.size() <= 8) {
            efficiencyAnalysisIcon.setBackground(getResources().getDrawable(R.mipmap.frame_2));
        }

        //通过监听响应item的点击
        efficiencyAnalysis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // All seven labels have a branch, so every entry that reaches this grid launches
                // an activity.
                String itemName = ((Authorized) efficiencyAdapter.getItem(position)).getName();
                if (!TextUtils.isEmpty(itemName)) {
                    if (itemName.equals(efficiencyNames[0])) {   //车辆行驶时间
                        intent = new Intent(context, RunTimeActivity.class);
                    } else if (itemName.equals(efficiencyNames[1])) {   //司机工时
                        intent = new Intent(context, WorkingTimeActivity.class);
                    } else if (itemName.equals(efficiencyNames[2])) {
                        intent = new Intent(context, ChargeActivity.class);
                    } else if (itemName.equals(efficiencyNames[3])) {  //发动机启动次数
                        intent = new Intent(context, StartCountActivity.class);
                    } else if (itemName.equals(efficiencyNames[4])) {  //提升启动次数
                        intent = new Intent(context, LiftActivity.class);
                    } else if (itemName.equals(efficiencyNames[5])) {  //碰撞次数
                        intent = new Intent(context, CollisionRecordActivity.class);
                    } else if (itemName.equals(efficiencyNames[6])) {  //叉起货物启动
                        intent = new Intent(context, ForkRecordActivity.class);
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });


        // Sixteen checks, one per label in otherNames, appended in array order, so this list holds
        // zero to sixteen entries.
        if (PrivilegeChecker.getInstance().isVehicleArchive()) {
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_vehicle_record, otherNames[0]));
        }
        if (PrivilegeChecker.getInstance().isSupplier()) {
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_vehicle_provider, otherNames[1]));
        }
        if (PrivilegeChecker.getInstance().isContractManagement()) {
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_contract1, otherNames[2]));
        }
        if (PrivilegeChecker.getInstance().isVehicleInspection()) {
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_inspection_plan, otherNames[3]));
        }
        if (PrivilegeChecker.getInstance().isInspectionRecord()) {
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_inspection_record, otherNames[4]));
        }
        if (PrivilegeChecker.getInstance().isMaintenanceManagement()) {
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_inspection_maintenance, otherNames[5]));
        }
        if (PrivilegeChecker.getInstance().isRepairManagement()) {
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_repair_record, otherNames[6]));
        }
        if (PrivilegeChecker.getInstance().isTimeShareReport()) { //分时租赁图标
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_rent, otherNames[7]));
        }
        if (PrivilegeChecker.getInstance().isAfterSales()) { //客户服务图标
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_after_sales, otherNames[8]));
        }
        if (PrivilegeChecker.getInstance().isPartsLibrary()) { //零件图标
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_spare_part_library, otherNames[9]));
        }
        if (PrivilegeChecker.getInstance().isMall()) { //商城图标
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_mall, otherNames[10]));
        }
        if (PrivilegeChecker.getInstance().isDriverRecruitment()) { //司机招聘图标
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_driver_recruitment, otherNames[11]));
        }
        if (PrivilegeChecker.getInstance().isFinanceService()) { //金融服务图标
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_finance_service, otherNames[12]));
        }
        if (PrivilegeChecker.getInstance().isInsuranceService()) { //保险服务图标
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_insurance_service, otherNames[13]));
        }
        if (PrivilegeChecker.getInstance().isUsedCarTrade()) { //二手车交易图标
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_used_vehicle_trade, otherNames[14]));
        }

        if (PrivilegeChecker.getInstance().isStartVehicleWithFace()) {
            // This entry reuses the vehicle-record icon, so only its label tells it apart from the
            // archive entry in the grid and in the click listener.
            otherAuthorizedList.add(new Authorized(R.mipmap.icon_vehicle_record, otherNames[15]));
        }
        if (otherAuthorizedList.size() == 0) {  //如果其他服务一个权限都没有，则把第二条分割线也隐藏
            otherIcon.setVisibility(View.GONE);
            secondDividingLine.setVisibility(View.GONE);
        }

        // Uses the same more-than-four threshold and the same two row layouts as the efficiency
        // section.
        if (otherAuthorizedList.size() > 4) {
            otherAdapter = new BaseListAdapter<Authorized>(otherAuthorizedList, R.layout.home_custom_grid_1) {
                @Override
                public void convert(SimpleViewHolder holder, Authorized authorized) {
                    holder.setImageOrBackground(R.id.drawee, authorized.getId());
                    holder.setText2(R.id.tv_info, authorized.getName());
                }
            };
        } else {
            otherAdapter = new BaseListAdapter<Authorized>(otherAuthorizedList, R.layout.home_custom_grid) {
                @Override
                public void convert(SimpleViewHolder holder, Authorized authorized) {
                    holder.setImageOrBackground(R.id.drawee, authorized.getId());
                    holder.setText2(R.id.tv_info, authorized.getName());
                }
            };
        }
        gridOther.setAdapter(otherAdapter);//设置适配器
        //通过监听响应item的点击
        gridOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels 9, 12, 13 and 14 show a toast and leave intent null, so no screen opens.
                // Every other label in otherNames starts an activity.
                String itemName = ((Authorized) otherAdapter.getItem(position)).getName();
                Intent intent = null;
                if (!TextUtils.isEmpty(itemName)) {
                    if (itemName.equals(otherNames[0])) {  //车辆档案
                        intent = new Intent(context, VehicleRecordActivity.class);
                    } else if (itemName.equals(otherNames[1])) {  //供应商
                        intent = new Intent(context, ProviderActivity.class);
                    } else if (itemName.equals(otherNames[2])) {  //合同管理
                        intent = new Intent(context, ContractActivity.class);
                    } else if (itemName.equals(otherNames[3])) {  //维检计划
                        intent = new Intent(context, VehicleInspectionActivity.class);
                    } else if (itemName.equals(otherNames[4])) {  //巡检记录
                        intent = new Intent(context, InspectionRecordActivity.class);
                    } else if (itemName.equals(otherNames[5])) {  //维护管理
                        intent = new Intent(context, MaintenanceActivity.class);
                    } else if (itemName.equals(otherNames[6])) {  //维修记录
                        intent = new Intent(context, RepairRecordActivity.class);
                    } else if (itemName.equals(otherNames[7])) {  //分时租赁
                        intent = new Intent(context, RentActivity.class);
                    } else if (itemName.equals(otherNames[8])) {  //客户服务
                        intent = new Intent(context, AfterSaleActivity.class);
                    } else if (itemName.equals(otherNames[9])) {  //零件库
                        showComingSoonToast();
                    } else if (itemName.equals(otherNames[10])) {  //商城
                        intent = new Intent(context, MallActivity.class);
                    } else if (itemName.equals(otherNames[11])) {  //司机招聘
                        intent = new Intent(context, EmploymentActivity.class);
                    } else if (itemName.equals(otherNames[12])) {  //金融服务
                        showComingSoonToast();
                    } else if (itemName.equals(otherNames[13])) {  //保险服务
                        showComingSoonToast();
                    } else if (itemName.equals(otherNames[14])) {  //二手车交易
                        showComingSoonToast();
                    } else if (itemName.equals(otherNames[15])) {  //靠脸开车
                        intent = new Intent(context, StartVehicleWithFaceActivity.class);
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        // Header background by count: 1 to 4 gets frame, 5 to 8 gets frame_2, 9 to 12 gets
        // frame_3, and everything else gets frame_4. Example: 10 entries satisfy 8 < 10 <= 12 and
        // get frame_3, while 13 to 16 get frame_4. A count of 0 also reaches the final else, while
        // the header is hidden.
        if (otherAuthorizedList.size() > 0 && otherAuthorizedList.size() <= 4) {
            otherIcon.setBackground(getResources().getDrawable(R.mipmap.frame));
        } else if (4 < otherAuthorizedList.size() && otherAuthorizedList.size() <= 8) {
            otherIcon.setBackground(getResources().getDrawable(R.mipmap.frame_2));
        } else if (8 < otherAuthorizedList.size() && otherAuthorizedList.size() <= 12) {
            otherIcon.setBackground(getResources().getDrawable(R.mipmap.frame_3));
        } else {
            otherIcon.setBackground(getResources().getDrawable(R.mipmap.frame_4));
        }
    }

}
