/*
 * Carries one forklift's latest readings: last online and last location times, device number,
 * coordinates, speeds, voltage, engine speed, coolant temperature and plate. Every reading except
 * the two times is a String. The class does no parsing, so callers must convert values before
 * comparing them or computing with them.
 */
package com.zennolix.forklift.model;

public class ForkliftData extends BaseModel {
	private long lastLocalDateTime;// 最后在线时间
	private long lastBodyDateTime;// 最后定位时间
	private String number;// 设备号
	/**
	 * lat and lng are Strings with no range or format check, so an empty or non-numeric value is
	 * stored as given.
	 */
	private String lat;
	private String lng;
	private String gpsSpeed;// gps速度
	private String speed;// 速度
	private String voltage;// 插件电压
	/**
	 * engine_speed and cold_temperature keep their underscores in the accessor names, so their
	 * JavaBeans property names are engine_speed and cold_temperature.
	 */
	private String engine_speed;// 发动机转速
	private String cold_temperature;// 冷却剂温度
	private String license;// 车牌号

	
	public String getCold_temperature() {
		return cold_temperature;
	}

	public String getEngine_speed() {
		return engine_speed;
	}

	public String getGpsSpeed() {
		return gpsSpeed;
	}

	public long getLastBodyDateTime() {
		return lastBodyDateTime;
	}

	public long getLastLocalDateTime() {
		return lastLocalDateTime;
	}

	public String getLat() {
		return lat;
	}

	public String getLicense() {
		return license;
	}

	public String getLng() {
		return lng;
	}

	public String getNumber() {
		return number;
	}

	public String getSpeed() {
		return speed;
	}

	public String getVoltage() {
		return voltage;
	}

	public void setCold_temperature(String cold_temperature) {
		this.cold_temperature = cold_temperature;
	}

	public void setEngine_speed(String engine_speed) {
		this.engine_speed = engine_speed;
	}

	public void setGpsSpeed(String gpsSpeed) {
		this.gpsSpeed = gpsSpeed;
	}

	public void setLastBodyDateTime(long lastBodyDateTime) {
		this.lastBodyDateTime = lastBodyDateTime;
	}

	public void setLastLocalDateTime(long lastLocalDateTime) {
		this.lastLocalDateTime = lastLocalDateTime;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setVoltage(String voltage) {
		this.voltage = voltage;
	}

}
