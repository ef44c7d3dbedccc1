/*
 * Builds endpoint URLs by appending a fixed relative path to a base URL read from the application
 * meta-data key "base_url" in the manifest. Every method calls getBaseUrl again, so the package
 * manager is queried on each call and nothing is cached. getBaseUrl goes through
 * BoXinApplication.getInstance(), so these methods work only after the application's onCreate has
 * run. None of the relative paths starts with "/", so the configured base needs a trailing slash
 * for the joined URL to be well formed.
 */
package com.zennolix.forklift.api;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zennolix.forklift.BoXinApplication;
import com.zennolix.forklift.crashupload.CrashHandler;
import com.zennolix.forklift.util.LogUtils;

public class ApiUrls {

    /**
     * 维修记录统计
     */
    public static String repairRecordsUrl() {
        return getBaseUrl() + "repair/records";
    }

    /**
     * 根据id  获取当前工作状态 操作时间 停止时间等信息 用于计算驾驶员绩效  绩效应用详情
     */
    public static String vehicleTimeDetailUrl() {
        return getBaseUrl() + "vehicle/time/app/detail";
    }

    /**
     * 应用内报表
     */
    public static String vehicleTimeTableUrl() {
        return getBaseUrl() + "vehicle/time/table";
    }


    /**
     * 漏装漏卸柱状图
     */
    public static String startHistoryChartUrl() {
        return getBaseUrl() + "start/history/chart/modal/table";
    }

    /**
     * 漏装漏卸画表
     */
    public static String startHistoryTableUrl() {
        return getBaseUrl() + "start/history/table";
    }

    /**
     * 维修保养-报表
     */
    public static String maintainReportUrl() {
        return getBaseUrl() + "maintain/records/app/report";
    }

    /**
     * 修改用户头像
     */
    public static String avatarUploadUrl() {
        return getBaseUrl() + "sys/users/app/upload/avatar";
    }

    /**
     * 车辆控制
     */
    public static String vehicleControlsUrl() {
        return getBaseUrl() + "vehicle/controls/app";
    }

    /**
     * app新增点检记录
     */
    public static String inspectRecordAddUrl() {
        return getBaseUrl() + "vehicle/inspects/app/add/record";
    }

    /**
     * app 车辆统计  数量 类型 工作时间
     */
    public static String forkliftRecordStatisticsUrl() {
        return getBaseUrl() + "vehicle/forklifts/app/record/statistics";
    }

    /**
     * 流水记录 根据id查询流水列表
     */
    public static String forkliftRecordUrl() {
        return getBaseUrl() + "vehicle/forklifts/app/record";
    }

    /**
     * 通知移动端工作时间和停止时间的的剩余时间
     */
    public static String nanhangTerminalDataUrl() {
        return getBaseUrl() + "upgrade/nanhang/terminal/data";
    }

    /**
     * 根据id  获取当前工作状态 操作时间 停止时间等信息 用于计算驾驶员绩效  司机应用详情
     */
    public static String driverTimeDetailUrl() {
        return getBaseUrl() + "driver/time/app/detail";
    }

    /**
     * 司机应用内报表
     */
    public static String driverTimeTableUrl() {
        return getBaseUrl() + "driver/time/table";
    }

    /**
     * 设备管理  叉车（维修详情、维修登记、维修统计、保养、保养统计、漏装漏卸、漏装漏卸统计）表格形式
     */
    public static String forkliftManageUrl() {
        return getBaseUrl() + "vehicle/forklifts/app/manage";
    }

    /**
     * 叉车调度临时表
     */
    public static String dispatchUrl() {
        return getBaseUrl() + "vehicle/dispatchs/app";
    }

    /**
     * 身份验证信息
     */
    public static String authInfoUrl() {
        // The id segment is fixed, so this always yields base + "auth/info/1".
        return getBaseUrl() + "auth/info/" + 1;
    }

    /**
     * Returns the raw meta-data string, or "" when the lookup fails or the value is null or empty.
     * With "" every builder returns only its relative path; for example, loginUrl then gives
     * "auth/login".
     */
    public static String getBaseUrl() {
        String baseConst = null;
        try {
            ApplicationInfo appInfo = BoXinApplication.getInstance().getPackageManager()
                    .getApplicationInfo(BoXinApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            // Reads the string stored under "base_url" in the application's manifest meta-data;
            // the GET_META_DATA flag above is what makes metaData available here.
            baseConst = appInfo.metaData.getString("base_url");
        } catch (PackageManager.NameNotFoundException e) {
            // The error is logged with a report built by CrashHandler, and baseConst stays null,
            // so the empty-string check below handles this case.
            LogUtils.logError("UrlConfig", "getBaseUrl,err:" + CrashHandler.getInstance().buildReport(e));
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing key and a blank value
        // both lead to "".
        if (TextUtils.isEmpty(baseConst)) {
            return "";
        }
        return baseConst;
    }

    /**
     * 查询充电位
     */
    public static String chargeTableModalUrl() {
        return getBaseUrl() + "charge/table/modal";
    }

    public static String chargeTableUrl() {
        return getBaseUrl() + "charge/table";
    }

    /**
     * 版本号
     */
    public static String versionUrl() {
        return getBaseUrl() + "version/android";
    }

    /**
     * 碰撞记录 图表
     */
    public static String collisionChartUrl() {
        return getBaseUrl() + "collision/record/chart/modal/table";
    }

    /**
     * 碰撞记录
     */
    public static String collisionTableUrl() {
        return getBaseUrl() + "collision/record/table";
    }

    public static String contractsUrl() {
        return getBaseUrl() + "contracts";
    }

    public static String driversRecordUrl() {
        return getBaseUrl() + "drivers/app/record";
    }

    public static String electricFenceUrl() {
        return getBaseUrl() + "vehicle/forklifts/app/electricfence";
    }

    /**
     * 货叉高度 图表
     */
    public static String forkRecordChartUrl() {
        return getBaseUrl() + "fork/record/chart/modal/table";
    }

    /**
     * 货叉高度
     */
    public static String forkRecordTableUrl() {
        return getBaseUrl() + "fork/record/table";
    }

    /**
     * 华为推送token查询和上传
     */
    public static String huaweiPushTokenUrl() {
        return getBaseUrl() + "huawei/push/token";
    }

    public static String inspectContentUrl() {
        return getBaseUrl() + "vehicle/inspects/app/content";
    }

    public static String inspectsUrl() {
        return getBaseUrl() + "vehicle/inspects";
    }

    /**
     * 高度 图表接口（用于生成柱状图、表格）
     */
    public static String liftTableUrl() {
        // Ends with "?", so a caller appends the query string directly, as in base + "lift/table?"
        // + "a=1"; adding another "?" would double it.
        return getBaseUrl() + "lift/table?";
    }

    /**
     * 叉车高度模型 叉车高度历史数据统计表
     */
    public static String liftModalTableUrl() {
        // Like liftTableUrl, the result already ends with "?" and expects only the query
        // parameters to follow.
        return getBaseUrl() + "lift/modal/table?";
    }

    public static String loginUrl() {
        return getBaseUrl() + "auth/login";
    }

    public static String maintainRecordsUrl() {
        return getBaseUrl() + "maintain/records";
    }

    /**
     * 人脸识别
     */
    public static String faceDriveResultUrl() {
        return getBaseUrl() + "sys/face/app/drive/result";
    }

    public static String faceDriveUrl() {
        return getBaseUrl() + "sys/face/app/drive";
    }

    /**
     * 接收自己的消息
     */
    public static String messageUrl() {
        return getBaseUrl() + "message/app";
    }

    public static String officesUrl() {
        return getBaseUrl() + "offices/app";
    }

    public static String suppliersUrl() {
        return getBaseUrl() + "suppliers";
    }

    /**
     * 查看图片路径
     */
    public static String commonStaticUrl(String path) {
        // The path is appended as given, with no encoding, so "a/b.jpg" gives base +
        // "common/static/a/b.jpg".
        return (getBaseUrl() + "common/static/" + path);
    }
}
