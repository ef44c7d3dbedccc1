/*
 * Holds one driver's queryTime and totalTime alongside an id, a name and a nickname; the int
 * fields read 0 until they are set.
 */
package com.zennolix.forklift.model;

public class DriverTime extends BaseModel {
    private String driverId;
    private String driverName;
    private String nickName;
    private int queryTime;
    private int totalTime;

    public DriverTime() {}

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        // When driverName is null the nickname is returned instead, so the result is null only
        // when both are null, and an empty driverName is still returned as it is.
        return driverName != null ? driverName :  nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public int getQueryTime() {
        return queryTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQueryTime(int queryTime) {
        this.queryTime = queryTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
