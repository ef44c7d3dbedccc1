/*
 * Answers whether the signed-in user holds each named app feature. Every check fetches the
 * PrivilegeDao singleton and calls hasPermission with a fixed permission name, so answers come
 * from the DAO at call time. getInstance also fills a static map from SessionManager's privilege
 * list, keyed by permission name and holding each entry's checked flag. resetInstance drops only
 * the instance, so the map is rebuilt on the next getInstance.
 */
package com.zennolix.forklift.util;

import com.zennolix.forklift.api.SessionManager;
import com.zennolix.forklift.dao.PrivilegeDao;
import com.zennolix.forklift.model.Privilege;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegeChecker {
	private static volatile PrivilegeChecker instance = null;
	/**
	 * Static, and replaced whole by loadPrivileges rather than updated in place; it holds whatever
	 * SessionManager listed when the instance was made.
	 */
	private static HashMap<String, Boolean> privilegeCache = null;
	
	public static void resetInstance(){
		// Leaves privilegeCache as it is; the old map stays until getInstance runs again and
		// reloads it.
		instance = null;
	}

	public static PrivilegeChecker getInstance(){
		if(instance == null){
			synchronized (PrivilegeChecker.class) {
				instance = new PrivilegeChecker();
				// Runs only when a new instance is made, so later privilege changes in
				// SessionManager reach the map only after resetInstance is called.
				loadPrivileges();
			}
		}
		return instance;
	}

	//初始化权限名称缓存
	private static void loadPrivileges(){
		privilegeCache = new HashMap<>();
		// A null list leaves an empty map, not a null one.
		ArrayList<Privilege> privileges = SessionManager.getInstance().getPrivileges();
		if(privileges != null){
			for(Privilege privilege : privileges){
				// A name listed twice keeps the flag of its last entry, since put replaces the
				// earlier one.
				privilegeCache.put(privilege.getPermissionName(), privilege.isChecked());
			}
		}
	}

	/**
	 * 调度车辆
	 * */
	public boolean isDispatchVehicle(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		// The argument is a Unicode-escaped literal passed as the exact string, so any edit to it
		// must match the stored permission name character for character.
		return privilegeDao.hasPermission("\u8c03\u5ea6\u8f66\u8f86");
	}

	/**
	 * 请求终端数据
	 * */
	public boolean isRequestTerminalData(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u8bf7\u6c42\u7ec8\u7aef\u6570\u636e");
	}

	/**
	 * 设置限速
	 * */
	public boolean isSetSpeedLimit(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u8bbe\u7f6e\u9650\u901f");
	}

	/**
	 * 自定义限速
	 * */
	public boolean isCustomSpeedLimit(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u81ea\u5b9a\u4e49\u9650\u901f");
	}

	/**
	 * 启动次数
	 * */
	public boolean isStartCount(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u542f\u52a8\u6b21\u6570");
	}

	/**
	 * 启停车辆
	 * */
	public boolean isStartStopVehicle(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u542f\u505c\u8f66\u8f86");
	}

	/**
	 * 司机工作时间
	 * */
	public boolean isDriverWorkTime(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u53f8\u673a\u5de5\u4f5c\u65f6\u95f4");
	}

	/**
	 * 售后服务
	 * */
	public boolean isAfterSales(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u552e\u540e\u670d\u52a1");
	}

	/**
	 * 设置报警速度
	 * */
	public boolean isAlarmSpeedSetting(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u8bbe\u7f6e\u62a5\u8b66\u901f\u5ea6");
	}

	/**
	 * 故障上报
	 * */
	public boolean isFaultReport(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u6545\u969c\u4e0a\u62a5");
	}

	/**
	 * 刷脸开车
	 * */
	public boolean isFaceDriving(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		// isStartVehicleWithFace returns this result, so changing this name changes both checks.
		return privilegeDao.hasPermission("\u5237\u8138\u5f00\u8f66");
	}

	/**
	 * 电源管理
	 * */
	public boolean isPowerManagement(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u7535\u6e90\u7ba1\u7406");
	}

	/**
	 * 碰撞次数
	 * */
	public boolean isCollisionCount(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u78b0\u649e\u6b21\u6570");
	}

	/**
	 * 零部件库
	 * */
	public boolean isPartsLibrary(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u96f6\u90e8\u4ef6\u5e93");
	}

	/**
	 * 合同管理
	 * */
	public boolean isContractManagement(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u5408\u540c\u7ba1\u7406");
	}

	/**
	 * 车辆控制
	 * */
	public boolean isVehicleControl(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u8f66\u8f86\u63a7\u5236");
	}

	/**
	 * 司机管理
	 * */
	public boolean isDriverManagement(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u53f8\u673a\u7ba1\u7406");
	}

	/**
	 * 司机招聘
	 * */
	public boolean isDriverRecruitment(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u53f8\u673a\u62db\u8058");
	}

	/**
	 * 金融服务
	 * */
	public boolean isFinanceService(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u91d1\u878d\u670d\u52a1");
	}

	/**
	 * 叉货次数
	 * */
	public boolean isForkCount(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u53c9\u8d27\u6b21\u6570");
	}

	/**
	 * 车辆定位
	 * */
	public boolean isVehicleLocation(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u8f66\u8f86\u5b9a\u4f4d");
	}

	/**
	 * 车辆点检
	 * */
	public boolean isVehicleInspection(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u8f66\u8f86\u70b9\u68c0");
	}

	/**
	 * 点检记录
	 * */
	public boolean isInspectionRecord(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u70b9\u68c0\u8bb0\u5f55");
	}

	/**
	 * 保险服务
	 * */
	public boolean isInsuranceService(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u4fdd\u9669\u670d\u52a1");
	}

	/**
	 * 提升次数
	 * */
	public boolean isUpgradeCount(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u63d0\u5347\u6b21\u6570");
	}

	/**
	 * 商城
	 * */
	public boolean isMall(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u5546\u57ce");
	}

	/**
	 * 保养管理
	 * */
	public boolean isMaintenanceManagement(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u4fdd\u517b\u7ba1\u7406");
	}

	/**
	 * 旧车交易
	 * */
	public boolean isUsedCarTrade(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u65e7\u8f66\u4ea4\u6613");
	}

	/**
	 * 供应商
	 * */
	public boolean isSupplier(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u4f9b\u5e94\u5546");
	}

	/**
	 * 车辆档案
	 * */
	public boolean isVehicleArchive(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u8f66\u8f86\u6863\u6848");
	}

	/**
	 * 分时租赁上报
	 * */
	public boolean isTimeShareReport(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u5206\u65f6\u79df\u8d41\u4e0a\u62a5");
	}

	/**
	 * 维修管理
	 * */
	public boolean isRepairManagement(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		return privilegeDao.hasPermission("\u7ef4\u4fee\u7ba1\u7406");
	}

	/**
	 * 车辆利用率
	 * */
	public boolean isVehicleUtilization(){
		PrivilegeDao privilegeDao = PrivilegeDao.getInstance();
		// Like every check here, this asks the DAO again on each call; this method keeps no result
		// between calls.
		return privilegeDao.hasPermission("\u8f66\u8f86\u5229\u7528\u7387");
	}

	/**
	 * The face-scan start of a vehicle: the same privilege as isFaceDriving.
	 * */
	public boolean isStartVehicleWithFace(){
		return isFaceDriving();
	}
}
