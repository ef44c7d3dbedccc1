/*
 * Holds one usage row for a plate number: fault count, lift count, total time and a usage date,
 * each passed through plain accessors.
 */
package com.zennolix.forklift.model;

public class RunTimeDetail extends BaseModel {
    private int faultCount;
    private int liftTimes;
    private String plateNumber;
    private int totalTime;
    /**
     * The date stays a string, so sorting or comparing rows by it is textual unless the caller
     * parses it.
     */
    private String useDate;

    public int getFaultCount() {
        return faultCount;
    }

    public int getLiftTimes() {
        return liftTimes;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setFaultCount(int faultCount) {
        this.faultCount = faultCount;
    }

    public void setLiftTimes(int liftTimes) {
        this.liftTimes = liftTimes;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
