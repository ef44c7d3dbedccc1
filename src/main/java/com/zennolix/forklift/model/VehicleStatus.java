/*
 * Holds a vehicle's id, plate number and type together with paired counters. Each of time, charge,
 * over-charge and over-discharge has a plain field and a query-prefixed field. Getters return the
 * stored values without combining, checking or converting them, so any totals or differences must
 * be worked out by the caller. The ints default to 0 and the strings to null until they are set.
 */
package com.zennolix.forklift.model;

public class VehicleStatus extends BaseModel {
    private String id;
    private String plateNumber;
    private int type;
    /**
     * Each query-prefixed field is separate from its plain twin; setting queryTime leaves
     * totalTime unchanged.
     */
    private int queryTime;
    private int totalTime;
    private int chargeTimes;
    private int queryChargeTimes;
    private int overChargeTimes;
    private int queryOverChargeTimes;
    private int overDischargeTimes;
    private int queryOverDischargeTimes;

    /**
     * Leaves every counter at 0 and id and plateNumber null, so a partly filled record reads 0 for
     * any counter it was not given.
     */
    public VehicleStatus() {}

    public int getChargeTimes() {
        return chargeTimes;
    }

    public String getId() {
        return id;
    }

    public int getOverChargeTimes() {
        return overChargeTimes;
    }

    public int getOverDischargeTimes() {
        return overDischargeTimes;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getQueryChargeTimes() {
        return queryChargeTimes;
    }

    public int getQueryOverChargeTimes() {
        return queryOverChargeTimes;
    }

    public int getQueryOverDischargeTimes() {
        return queryOverDischargeTimes;
    }

    public int getQueryTime() {
        return queryTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getType() {
        return type;
    }

    public void setChargeTimes(int chargeTimes) {
        this.chargeTimes = chargeTimes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOverChargeTimes(int overChargeTimes) {
        this.overChargeTimes = overChargeTimes;
    }

    public void setOverDischargeTimes(int overDischargeTimes) {
        this.overDischargeTimes = overDischargeTimes;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setQueryChargeTimes(int queryChargeTimes) {
        this.queryChargeTimes = queryChargeTimes;
    }

    public void setQueryOverChargeTimes(int queryOverChargeTimes) {
        this.queryOverChargeTimes = queryOverChargeTimes;
    }

    public void setQueryOverDischargeTimes(int queryOverDischargeTimes) {
        this.queryOverDischargeTimes = queryOverDischargeTimes;
    }

    public void setQueryTime(int queryTime) {
        this.queryTime = queryTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(int type) {
        this.type = type;
    }
}
