/*
 * Holds one forklift usage record as plain unannotated fields with getters and setters. It carries
 * a box id, brand, plate, driver name, office names and a begin and end date.
 */
package com.zennolix.forklift.model;

public class ForkDetailRecord extends BaseModel {

	/**
	 * beginDate and endDate are Strings here, while ForkRecord keeps the same dates as longs, so
	 * moving values between the two types needs an explicit conversion.
	 */
	private String beginDate;
	private String boxId;
	private String brand;
	private String driverName;
	private String endDate;
	/**
	 * Only the office and top-office names are kept, not their ids.
	 */
	private String officeName;
	private String plateNumber;
	private String topOfficeName;

	public String getBeginDate() {
		return beginDate;
	}

	public String getBoxId() {
		return boxId;
	}

	public String getBrand() {
		return brand;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getTopOfficeName() {
		return topOfficeName;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setTopOfficeName(String topOfficeName) {
		this.topOfficeName = topOfficeName;
	}

}
