/*
 * Holds a lift count for one driver and forklift on one date. It carries ids, the driver name, the
 * plate, the date as both a long and a String, and two int counters, all stored as given by plain
 * setters.
 */
package com.zennolix.forklift.model;

public class LiftCount extends BaseModel {
	private String driverId;
	private String driverName;
	private String forkliftId;
	/**
	 * liftDate and liftDateStr are set separately and nothing here derives one from the other, so
	 * callers must update both to keep them matching.
	 */
	private long liftDate;
	private String liftDateStr;
	/**
	 * liftTimes and queryLiftTimes are independent ints that default to 0.
	 */
	private int liftTimes;
	private String plateNumber;
	private int queryLiftTimes;

	public String getDriverId() {
		return driverId;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getForkliftId() {
		return forkliftId;
	}

	public long getLiftDate() {
		return liftDate;
	}

	public String getLiftDateStr() {
		return liftDateStr;
	}

	public int getLiftTimes() {
		return liftTimes;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public int getQueryLiftTimes() {
		return queryLiftTimes;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setForkliftId(String forkliftId) {
		this.forkliftId = forkliftId;
	}

	public void setLiftDate(long liftDate) {
		this.liftDate = liftDate;
	}

	public void setLiftDateStr(String liftDateStr) {
		this.liftDateStr = liftDateStr;
	}

	public void setLiftTimes(int liftTimes) {
		this.liftTimes = liftTimes;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setQueryLiftTimes(int queryLiftTimes) {
		this.queryLiftTimes = queryLiftTimes;
	}

}
