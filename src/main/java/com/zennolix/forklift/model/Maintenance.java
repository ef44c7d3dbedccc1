/*
 * Holds one repair or maintenance bill for a forklift. It carries the bill number, maintenance id,
 * level and type, repair time, cost and tax, service and supplier names, the driver's nickname and
 * mobile, and the office names. All fields are private, with getters and setters that store values
 * unchanged, and no field is annotated for persistence.
 */
package com.zennolix.forklift.model;

public class Maintenance extends BaseModel {

	private String billsCode;// 维修单号
	private String driverMobile;// 驾驶电话
	/**
	 * id is kept apart from maintainInfoId, and this class links neither to another object.
	 */
	private String id;
	private String maintainInfoId;// 保养Id
	private String maintainLevel;// 保养等级
	private String maintainType;// 保养类型
	private String nickname;// 昵称
	/**
	 * Office and top office are kept only by name here, unlike Driver, which also stores their
	 * ids.
	 */
	private String officeName;// 机构名称
	private String plateNumber;// 车牌号
	/**
	 * repairedMoney and tax are Strings, so this class does no rounding, currency handling or
	 * numeric validation. Summing or comparing costs needs parsing first, and a blank or
	 * non-numeric value is stored as given.
	 */
	private String repairedMoney;// 维修价格
	/**
	 * repairedTime is the only numeric field, a long that reads 0 if never set.
	 */
	private long repairedTime;// 维修时间
	private String serviceName;// 售后服务名称
	private String supplierName;// 供应商名称
	private String tax;// 税
	private String topOfficeName;// 顶级机构名称

	public String getBillsCode() {
		return billsCode;
	}

	public String getDriverMobile() {
		return driverMobile;
	}

	public String getId() {
		return id;
	}

	public String getMaintainInfoId() {
		return maintainInfoId;
	}

	public String getMaintainLevel() {
		return maintainLevel;
	}

	public String getMaintainType() {
		return maintainType;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getRepairedMoney() {
		return repairedMoney;
	}

	public long getRepairedTime() {
		return repairedTime;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public String getTax() {
		return tax;
	}

	public String getTopOfficeName() {
		return topOfficeName;
	}

	public void setBillsCode(String billsCode) {
		this.billsCode = billsCode;
	}

	public void setDriverMobile(String driverMobile) {
		this.driverMobile = driverMobile;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMaintainInfoId(String maintainInfoId) {
		this.maintainInfoId = maintainInfoId;
	}

	public void setMaintainLevel(String maintainLevel) {
		this.maintainLevel = maintainLevel;
	}

	public void setMaintainType(String maintainType) {
		this.maintainType = maintainType;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setRepairedMoney(String repairedMoney) {
		this.repairedMoney = repairedMoney;
	}

	public void setRepairedTime(long repairedTime) {
		this.repairedTime = repairedTime;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public void setTopOfficeName(String topOfficeName) {
		this.topOfficeName = topOfficeName;
	}

}
