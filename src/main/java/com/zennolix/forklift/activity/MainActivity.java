package com.zennolix.forklift.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.activity.tabfragment.ManageFragment;
import com.zennolix.forklift.activity.tabfragment.NotificationFragment;
import com.zennolix.forklift.activity.tabfragment.UserInfoFragment;
import com.zennolix.forklift.crashupload.FileUploadManager;
import com.zennolix.forklift.database.ForkliftDbHelper;
import com.zennolix.forklift.dao.InspectionTemplateDao;
import com.zennolix.forklift.dao.VehicleBaseRecordDao;
import com.zennolix.forklift.dao.VehicleInspectionDao;
import com.zennolix.forklift.dao.VehicleRelatedTemplateDao;
import com.zennolix.forklift.model.Count;
import com.zennolix.forklift.model.Inspection;
import com.zennolix.forklift.model.VehicleBaseRecord;
import com.zennolix.forklift.model.VehicleInspection;
import com.zennolix.forklift.model.VehicleInspectionTemplate;
import com.zennolix.forklift.model.VehicleRelatedTemplate;
import com.zennolix.forklift.presenter.InspectionParser;
import com.zennolix.forklift.presenter.LoginPresenter;
import com.zennolix.forklift.presenter.NotificationPresenter;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.push.PushManager;
import com.zennolix.forklift.push.callback.ApiResultListener;
import com.zennolix.forklift.util.AppPreferences;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts the three bottom tabs. The tab order is notifications (0), manage (1) and mine (2), and
 * index-based code in this class relies on that order.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationBar.OnTabSelectedListener {
    private ArrayList<Fragment> tabFragments;    //通知，管理，我的三个碎片
    private Fragment currentFragment;//当前显示的碎片
    private BottomNavigationBar bottomBar;
    protected LoginPresenter userSession;           //用户会话交互
    /**
     * These are static, so every instance shares them and other classes can read the last touch
     * point without holding a reference to this activity.
     */
    public static int touchX;                   //当前屏幕触摸点的x坐标
    public static int touchY;                   //当前屏幕触摸点的y坐标
    public static int screenWidth;              //屏幕宽度（像素），通知页的弹出菜单读取
    public static int screenHeight;             //屏幕高度（像素）
    //未读计数标签
    private TextBadgeItem unreadBadge;
    //未读消息广播接收器
    private UnreadCountReceiver unreadReceiver;

    /**
     * 初始化数据
     */
    private void initData() {
        // Must run before the welcome-launch block at the end, which calls methods on this
        // presenter.
        userSession = new LoginPresenter(null, this);
        //显示是否开启推送通知
        if (AppPreferences.getInstance().isFirstRequestNotification()) {
            // The dialog only appears while notifications are disabled. Choosing cancel clears
            // this flag, so the check stops on later launches. Choosing confirm leaves the flag
            // set, so the check repeats next launch.
            checkNotificationEnabled();
        }
        //  初始化推送
        initPush();
        //启动时加载首个碎片
        initFirstFragment();
        //上传本地文件
        FileUploadManager.getInstance(this).upload();
        //未读消息广播接收器
        if (unreadReceiver == null) {
            // Registered before sendUnreadCountBroadcast() below so the first count is not missed.
            // The null check prevents a second registration, and onDestroy unregisters it.
            unreadReceiver = new UnreadCountReceiver();
            IntentFilter unReadFilter = new IntentFilter();
            unReadFilter.addAction("bx_broadcast_action_update_unread_notification_count");
            registerReceiver(unreadReceiver, unReadFilter);
        }
        //创建各个数据表
        ForkliftDbHelper.getInstance(this).createAllTables();
        //更新未读通知数角标
        sendUnreadCountBroadcast();
        //设置百度地图类型
        AppPreferences.getInstance().setMapType(2);
        //预加载设备档案统计，以及基础档案
        loadRecordCount();
        // This runs on every creation, so it overwrites any map type chosen in
        // MapSwitchingActivity with 2, the value that screen assigns to its Baidu row.
        loadVehicleBaseData();
        //校验点数据
        loadInspectionData();

        //初始化信息
        if (getIntent() != null && "WelcomActivity".equals(getIntent().getStringExtra("from_which_activity"))) {
            // Token, user info and organizations are fetched only when the activity was started
            // with the welcome-screen extra. Other entry paths skip them.
            String account = AppPreferences.getInstance().getLoginAccount();
            String accountPassword = AppPreferences.getInstance().getLoginPassword();
            userSession.fetchToken(account, accountPassword);
            userSession.loadUserInfo();
            userSession.loadOrganizations();
        }
    }

    /**
     * The list position must match the tab order added in initBottomNavigation, because
     * onTabSelected(position) indexes into it directly.
     */
    private ArrayList<Fragment> createTabFragments() {
        ArrayList<Fragment> listFragments = new ArrayList<>();
        listFragments.add(new NotificationFragment());
        listFragments.add(new ManageFragment());
        listFragments.add(new UserInfoFragment());
        return listFragments;
    }

    /**
     * 初始化底部的tab按钮区域
     */
    private void initBottomNavigation() {
        // Must run before initData(), because initFirstFragment() uses bottomBar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        //添加当前的tab按钮：通知，管理，我的
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        //通知
        BottomNavigationItem tabNotificationItem = new BottomNavigationItem(R.drawable.ic_tab_message_selected, R.string.tab_manage_notification_caption);
        tabNotificationItem.setActiveColorResource(R.color.tab_bottom_bar_selected);
        tabNotificationItem.setInActiveColorResource(R.color.tab_bottom_bar_selected);
        tabNotificationItem.setInactiveIconResource(R.drawable.ic_tab_message__default);
        //未读消息计数
        unreadBadge = new TextBadgeItem();
        unreadBadge.setBackgroundColor(Color.RED);
        unreadBadge.setBorderWidth(2);
        tabNotificationItem.setBadgeItem(unreadBadge);
        bottomBar.addItem(tabNotificationItem);
        //管理
        BottomNavigationItem tabManageItem = new BottomNavigationItem(R.drawable.ic_tab_manage_selected, R.string.tab_manage_caption);
        tabManageItem.setActiveColorResource(R.color.tab_bottom_bar_selected);
        tabManageItem.setInActiveColorResource(R.color.tab_bottom_bar_selected);
        tabManageItem.setInactiveIconResource(R.drawable.ic_tab_manage_default);
        bottomBar.addItem(tabManageItem);
        //我的
        BottomNavigationItem tabMyItem = new BottomNavigationItem(R.drawable.ic_tab_my_selected, R.string.tab_my_caption);
        tabMyItem.setActiveColorResource(R.color.tab_bottom_bar_selected);
        tabMyItem.setInActiveColorResource(R.color.tab_bottom_bar_selected);
        tabMyItem.setInactiveIconResource(R.drawable.ic_tab_my_default);
        bottomBar.addItem(tabMyItem);
        //监听tab按钮点击变化
        bottomBar.setTabSelectedListener(this);
        //初始化tab按钮对应的碎片
        tabFragments = createTabFragments();


    }

    /**
     * Downloads inspection points and templates. Each template is also linked to every forklift in
     * its id list.
     */
    private void loadInspectionData() {
        HttpManager.getInstance().get(this, ApiUrls.inspectContentUrl(),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String errorString) {
                        LogUtils.logError(MainActivity.class.getSimpleName(), "vehicleInspection-fail-error=" + errorString);

                    }

                    @Override
                    public void onError(final String json) {
                        // The response body arrives in this callback. Parsing and database saves
                        // run on a separate thread.
                        LogUtils.logInfo(MainActivity.class.getSimpleName(), "loadInspectionDataFromNet-json=" + json);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<Inspection> inspections;
                                //解析表单校验项数据
                                inspections = InspectionParser.parseInspections(json);
                                if (inspections != null) {
                                    for (Inspection inspection : inspections) {
                                        if (inspection instanceof VehicleInspection) {
                                            //保存表单校验项（点数据）到数据库
                                            VehicleInspectionDao.getInstance().save((VehicleInspection) inspection);
                                        } else if (inspection instanceof VehicleInspectionTemplate) {
                                            //保存表单模板记录到数据库
                                            InspectionTemplateDao.getInstance().save((VehicleInspectionTemplate) inspection);
                                            //将表单模板和叉车记录的对应关系一起保存到数据库
                                            String forkliftIdList = ((VehicleInspectionTemplate) inspection).getForkliftIdList();
                                            String forkliftId;
                                            String forkliftIds[];
                                            VehicleRelatedTemplate relatedTemplate;
                                            // A null id list saves the template with no forklift
                                            // links. A list like "12,15" saves two link rows, both
                                            // carrying this template's id and name.
                                            if (forkliftIdList != null) {
                                                //如果返回的模板有叉车ID列表,就把模板关联到每个叉车
                                                forkliftIds = forkliftIdList.split(",");
                                                for (int i = 0; i < forkliftIds.length; i++) {
                                                    forkliftId = forkliftIds[i];
                                                    relatedTemplate = new VehicleRelatedTemplate();
                                                    relatedTemplate.setForkliftId(forkliftId);
                                                    relatedTemplate.setTemplateId(((VehicleInspectionTemplate) inspection).getId());
                                                    relatedTemplate.setTemplateName(((VehicleInspectionTemplate) inspection).getTemplateName());
                                                    VehicleRelatedTemplateDao.getInstance().save(relatedTemplate);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }).start();
                    }
                });
    }

    /**
     * 加载叉车基础档案列表数据
     */
    private void loadVehicleBaseData() {
        // Only the first page of up to 500 records is requested. Records beyond 500 are never
        // loaded here.
        String pageNum = String.valueOf(1);
        String pageSize = String.valueOf(500);

        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpManager.getInstance().getWithQuery(this, ApiUrls.forkliftRecordUrl(), params,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(String errorString) {
                        LogUtils.logInfo(MainActivity.class.getSimpleName(), "loadVehicleBaseDate-fail-error=" + errorString);
                    }

                    @Override
                    public void onError(final String json) {
                        // The response body arrives in this callback. Parsing and the table
                        // replacement run on a separate thread.
                        LogUtils.logInfo(MainActivity.class.getSimpleName(), "loadDataFromNet-json=" + json);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<VehicleBaseRecord> vehicleBaseRecords;
                                HashMap<String, Object> jsonMap = JsonUtils.parseJsonToMap(json);
                                if (JsonUtils.isSuccess(jsonMap)) {
                                    //1.解析json数据为基础叉车档案对象列表
                                    vehicleBaseRecords = JsonUtils.parseJsonToList(JsonUtils.getRows(jsonMap), VehicleBaseRecord.class);
                                    // An empty or unparsable list leaves the stored records
                                    // untouched rather than clearing the table.
                                    if (vehicleBaseRecords != null && vehicleBaseRecords.size() > 0) {
                                        //2.将数据库中的数据全部删除，然后把这个列表保存到数据库
                                        VehicleBaseRecordDao.getInstance().replaceAll(vehicleBaseRecords);
                                    }
                                }
                            }
                        }).start();
                    }
                });
    }

    /**
     * 加载档案记录数据
     */
    private void loadRecordCount() {
        HttpManager.getInstance().get(this, ApiUrls.forkliftRecordStatisticsUrl(), new ResponseCallback() {
            @Override
            public void onSuccess(String errorString) {
                LogUtils.logError(MainActivity.class.getSimpleName(), "loadRecordCount-fail-error=" + errorString);

            }

            @Override
            public void onError(final String json) {
                // The response body arrives in this callback and is parsed on a separate thread.
                LogUtils.logInfo(MainActivity.class.getSimpleName(), "VehicleRecordCountUrl:" + ApiUrls.forkliftRecordStatisticsUrl() + "。loadRecordCount-json=" + json);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, Object> jsonMap = JsonUtils.parseJsonToMap(json);
                        if (JsonUtils.isSuccess(jsonMap)) {
                            Count recordCount = JsonUtils.parseJsonToObject(JsonUtils.getResult(jsonMap), Count.class);
                            // A total of 0 is not stored, so the previously saved count is kept.
                            if (recordCount != null && recordCount.getTotalNum() != 0) {
                                AppPreferences.getInstance().setVehicleTotalCount(recordCount.getTotalNum());
                            }
                        }
                    }
                }).start();
            }
        });
    }


    /**
     * 发送未读消息更新通知
     */
    private void sendUnreadCountBroadcast() {
        //通过线程查询返回未读消息数，然后发送广播
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The count is read on a worker thread, and the result reaches the UI only through
                // the broadcast that UnreadCountReceiver handles.
                int unReadCount = new NotificationPresenter().getTotalUnreadCount();
                //更新数量角标的广播
                Intent intent = new Intent("bx_broadcast_action_update_unread_notification_count");
                Bundle bundle = new Bundle();
                bundle.putInt("bx_unread_notification_count", unReadCount);
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * 启动时加载首个碎片：从通知进入时显示通知碎片，否则显示管理碎片
     */
    private void initFirstFragment() {
        //默认不是从通知进入
        int firstFragmentIndex = 0;
        // Without extras, or with the notification flag false, the manage tab is shown.
        if (getIntent() != null && getIntent().getExtras() != null) {
            boolean isNotification = getIntent().getExtras().getBoolean("bundle_data_is_notificaion", false);
            firstFragmentIndex = isNotification ? 1 : 0;
        }
        // XOR with 1 turns the start flag into a tab position: 0 (normal start) becomes 1
        // (manage), and 1 (from a notification) becomes 0 (notifications).
        bottomBar.setFirstSelectedPosition(firstFragmentIndex ^ 1);
        // This instance is not taken from tabFragments, so the first tab switch compares against
        // this object.
        currentFragment = (firstFragmentIndex == 0) ? new ManageFragment() : new NotificationFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, currentFragment);
        transaction.commit();
        bottomBar.initialise();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before normal dispatch, so the coordinates are updated even when a child
        // consumes the event.
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // initBottomNavigation must come first. It creates bottomBar and tabFragments, which
        // initData uses.
        initBottomNavigation();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unreadReceiver != null) {
            unregisterReceiver(unreadReceiver);
        }
        LogUtils.logInfo(MainActivity.class.getSimpleName(), "onDestroy");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and the home screen is started, so this activity stays alive in its
        // task instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            //将应用程序主页移到后台，而不是程序退出
            //构建一个intent来调用Home
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            //FLAG_ACTIVITY_NEW_TASK设置一个新的Task
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(homeIntent);
            return true;
        } else {
            //非BACK键的事件交系统处理
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onTabSelected(int position) {
        // Positions outside the fragment list are ignored.
        if (tabFragments != null && position < tabFragments.size()) {
            switchFragment(tabFragments.get(position));
        }
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }


    public void initPush() {
        //申请推送token
        PushManager.PushTokenHelper.getToken(new ApiResultListener() {
            @Override
            public void onResult(int status) {
                LogUtils.logInfo(MainActivity.class.getSimpleName(), "get token: end code=" + status);
            }
        });
    }

    /**
     * 切换碎片内容
     */
    private void switchFragment(Fragment targetFragment) {
        // Fragments are hidden and shown rather than replaced, so each tab keeps its view state. A
        // fragment is added only the first time it is shown.
        if (targetFragment != currentFragment) {
            // 如果之前没有添加过则需要先添加，并且隐藏当前碎片，显示目标碎片
            if (!targetFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.fl_container, targetFragment).commit();
            } else {
                //直接隐藏当前碎片，显示目标碎片
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(targetFragment).commit();
            }
            currentFragment = targetFragment;
        }
    }

    /**
     * 未读消息广播接收器
     */
    public class UnreadCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //未读计数
            if (intent != null && intent.getExtras() != null) {
                // Counts above 99 are shown as "99+": 150 displays "99+" and 5 displays "5". A
                // missing extra reads as 0 and takes the else branch.
                int unReadCount = intent.getExtras().getInt("bx_unread_notification_count", 0);
                LogUtils.logInfo(MainActivity.class.getSimpleName(), "UnReadCountReceiver-unReadCount=" + unReadCount);
                // Broadcasts that arrive before the badge or bar exists are dropped.
                if (unreadBadge != null && bottomBar != null) {
                    unreadBadge.setText(String.valueOf(unReadCount));
                    if (unReadCount > 0) {
                        unreadBadge.show();
                        if (unReadCount > 99) {
                            unreadBadge.setText("99+");
                        }
                    } else {
                        unreadBadge.hide();
                    }
                }
            }
        }
    }

    /**
     * 检查通知的权限是否开启
     */
    public void checkNotificationEnabled() {
        // The settings intent differs by API level. On 8.0+ the package goes in EXTRA_APP_PACKAGE.
        // From 5.0 to 7.1 it goes in the "app_package" and "app_uid" extras. On 4.4 and on
        // 4.0.3–4.3 the app details screen is opened instead.
        boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        //如果通知权限没有开启的话，则弹出弹框， 以提示用户跳转到打开通知页面
        if (!isEnabled) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.caption_alert_tip))
                    .setMessage(getString(R.string.open_notification_tip))
                    .setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppPreferences.getInstance().setFirstRequestNotification(false);
                            dialog.cancel();
                        }
                    }).setPositiveButton(getString(R.string.mine_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent intent = new Intent();
                            int currentapiVersion = Build.VERSION.SDK_INT;
                            // Android 8.0 以上
                            if (currentapiVersion >= Build.VERSION_CODES.O) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                                // 5.0 - 8.0
                            } else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra("app_package", getPackageName());
                                intent.putExtra("app_uid", getApplicationInfo().uid);
                                // 4.4
                            } else if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // 4.0.3 以上 - 4.4
                            } else if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                            }
                            startActivity(intent);
                        }

                    }).create();
            // Button colors are set after show(), because getButton returns null until the dialog
            // has been shown.
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            //设置两个按钮的文字颜色
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.alert_button_text));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.alert_button_text));
        }
    }
}
