/*
 * Maps one electronic-fence notification row onto table TABLE_NOTIFICATION_ELECTRONIC_FENCE
 * through ORMLite. It adds a box id, plate, radius, two coordinate pairs, an out date and a
 * location type to the fields of Notification. ORMLite reads and writes each annotated field under
 * the column name given in its annotation. Renaming a Java field therefore leaves storage as it
 * is, but changing a columnName changes the stored schema.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TABLE_NOTIFICATION_ELECTRONIC_FENCE")
public class ElectronicFence extends Notification {
	@DatabaseField(columnName = "BOX_ID")
	private String boxId;
	@DatabaseField(columnName = "RADIUS")
	private double radius;
	@DatabaseField(columnName = "LATITUDE")
	private double latitude;
	@DatabaseField(columnName = "LONGITUDE")
	private double longitude;
	@DatabaseField(columnName = "OUT_DATE")
	private long outDate;
	@DatabaseField(columnName = "PLATE_NUMBER")
	private String plateNumber;
	@DatabaseField(columnName = "LOCATION_TYPE")
	private int locationType;
	/**
	 * eLatitude and eLongitude are a second coordinate pair, kept apart from latitude and
	 * longitude. Their accessors keep the lower-case e as written, as in geteLatitude.
	 */
	@DatabaseField(columnName = "ELATITUDE")
	private double eLatitude;
	@DatabaseField(columnName = "ELONGITUDE")
	private double eLongitude;
	
	
	
	public String getBoxId() {
		return boxId;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public long getOutDate() {
		return outDate;
	}
	public String getPlateNumber() {
		return plateNumber;
	}

	public double getRadius() {
		return radius;
	}
	public double geteLatitude() {
		return eLatitude;
	}
	public double geteLongitude() {
		return eLongitude;
	}
	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setOutDate(long outDate) {
		this.outDate = outDate;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	
	public void setRadius(double radius) {
		this.radius = radius;
	}

	public void seteLatitude(double eLatitude) {
		this.eLatitude = eLatitude;
	}
	public void seteLongitude(double eLongitude) {
		this.eLongitude = eLongitude;
	}
	
	
}
