/*
 * Holds one forklift usage record with numeric timestamps. Begin, end and creation times are
 * longs, alongside a box id, brand, plate, driver and office names and two statistics counters.
 * Fields are plain and unannotated, and each setter stores its argument without checks, so the
 * longs and ints read 0 until set.
 */
package com.zennolix.forklift.model;

public class ForkRecord extends BaseModel {
	
	/**
	 * beginDate, endDate and createTime carry no unit or format in this class, whereas
	 * ForkDetailRecord holds begin and end as Strings.
	 */
	private long beginDate;
	private String boxId;
	private String brand;
	private long createTime;
	private String driverName;
	private long endDate;
	private String officeName;
	private String plateNumber;
	private String topOfficeName;
	/**
	 * queryStatisticsCount and statisticsCount are separate ints, each set on its own. Nothing
	 * here derives one from the other or keeps them in step.
	 */
	private int queryStatisticsCount;
	private int statisticsCount;

	
	

	public long getBeginDate() {
		return beginDate;
	}

	public String getBoxId() {
		return boxId;
	}

	public String getBrand() {
		return brand;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDriverName() {
		return driverName;
	}

	public long getEndDate() {
		return endDate;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public int getQueryStatisticsCount() {
		return queryStatisticsCount;
	}

	public int getStatisticsCount() {
		return statisticsCount;
	}

	public String getTopOfficeName() {
		return topOfficeName;
	}

	public void setBeginDate(long beginDate) {
		this.beginDate = beginDate;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setQueryStatisticsCount(int queryStatisticsCount) {
		this.queryStatisticsCount = queryStatisticsCount;
	}

	public void setStatisticsCount(int statisticsCount) {
		this.statisticsCount = statisticsCount;
	}

	public void setTopOfficeName(String topOfficeName) {
		this.topOfficeName = topOfficeName;
	}

	
	
	
}
