/*
 * Holds one inspection result for a forklift. It records the forklift id and plate, brand and
 * model, a name, the abnormal items, the record time, and both office levels by id and name. It is
 * a plain bean over BaseModel, with no persistence annotations and no checks in its setters.
 */
package com.zennolix.forklift.model;

public class InspectionRecord extends BaseModel {
	/**
	 * abnormalNameList is a single String, not a collection, so any splitting into separate items
	 * is left to callers.
	 */
	private String abnormalNameList;
	private String brand;
	private String forkliftId;
	/**
	 * id is separate from forkliftId, and setting one leaves the other unchanged.
	 */
	private String id;
	private String model;
	private String name;
	private String officeId;
	private String officeName;
	private String plateNumber;
	/**
	 * recordTime is a long that reads 0 until set, and no unit is fixed here.
	 */
	private long recordTime;
	private String topOfficeId;
	private String topOfficeName;

	public String getAbnormalNameList() {
		return abnormalNameList;
	}

	public String getBrand() {
		return brand;
	}

	public String getForkliftId() {
		return forkliftId;
	}

	public String getId() {
		return id;
	}

	public String getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public String getOfficeId() {
		return officeId;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public String getTopOfficeId() {
		return topOfficeId;
	}

	public String getTopOfficeName() {
		return topOfficeName;
	}

	public void setAbnormalNameList(String abnormalNameList) {
		this.abnormalNameList = abnormalNameList;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setForkliftId(String forkliftId) {
		this.forkliftId = forkliftId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public void setTopOfficeId(String topOfficeId) {
		this.topOfficeId = topOfficeId;
	}

	public void setTopOfficeName(String topOfficeName) {
		this.topOfficeName = topOfficeName;
	}

}
