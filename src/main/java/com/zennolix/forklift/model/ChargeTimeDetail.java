/*
 * Describes one charging session: an id, the forklift and plate, the charge type, begin and end
 * times as longs, the battery level before and after, and a total time. Only accessors exist, and
 * no field is computed from another.
 */
package com.zennolix.forklift.model;

public class ChargeTimeDetail extends BaseModel {

	private int id;
	private String forkliftId;
	private String plateNumber;
	private int chargeType;
	/**
	 * Begin and end are raw longs with no unit or ordering check, so an endTime set earlier than
	 * beginTime is kept as given.
	 */
	private long beginTime;
	private long endTime;
	/**
	 * The battery values are unbounded ints, and no percentage or other range is enforced.
	 */
	private int beforeBattery;
	private int afterBattery;
	/**
	 * This is stored on its own: changing beginTime or endTime does not recompute it, so the
	 * caller must keep the three consistent.
	 */
	private int totalTime;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setForkliftId(String forkliftId) {
		this.forkliftId = forkliftId;
	}

	public String getForkliftId() {
		return forkliftId;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setBeforeBattery(int beforeBattery) {
		this.beforeBattery = beforeBattery;
	}

	public int getBeforeBattery() {
		return beforeBattery;
	}

	public void setAfterBattery(int afterBattery) {
		this.afterBattery = afterBattery;
	}

	public int getAfterBattery() {
		return afterBattery;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getTotalTime() {
		return totalTime;
	}

}
