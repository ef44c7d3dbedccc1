/*
 * Bundles seven integer counts covering vehicles, drivers, repairs and motTestCount, each read and
 * written through its own accessor with no derived values.
 */
package com.zennolix.forklift.model;

public class SummaryModel extends BaseModel {

    /**
     * Every counter is a primitive int that starts at 0, so an unfilled summary shows zeros rather
     * than nulls.
     */
    private int motTestCount;

    private int onlineVehicleCount;

    private int repairCount;

    private int totalDriverCount;

    private int totalVehicleCount;

    /**
     * Nothing here ties working or online counts to their totals: workingVehicleCount may be set
     * to 12 while totalVehicleCount is 10 without any check, so consumers that compute ratios must
     * guard against such values and against a zero total.
     */
    private int workingDriverCount;

    private int workingVehicleCount;


    public int getMotTestCount() {
        return motTestCount;
    }

    public int getOnlineVehicleCount() {
        return onlineVehicleCount;
    }

    public int getRepairCount() {
        return repairCount;
    }

    public int getTotalDriverCount() {
        return totalDriverCount;
    }

    public int getTotalVehicleCount() {
        return totalVehicleCount;
    }

    public int getWorkingDriverCount() {
        return workingDriverCount;
    }

    public int getWorkingVehicleCount() {
        return workingVehicleCount;
    }

    public void setMotTestCount(int motTestCount) {
        this.motTestCount = motTestCount;
    }

    public void setOnlineVehicleCount(int onlineVehicleCount) {
        this.onlineVehicleCount = onlineVehicleCount;
    }

    public void setRepairCount(int repairCount) {
        this.repairCount = repairCount;
    }

    public void setTotalDriverCount(int totalDriverCount) {
        this.totalDriverCount = totalDriverCount;
    }

    public void setTotalVehicleCount(int totalVehicleCount) {
        this.totalVehicleCount = totalVehicleCount;
    }

    public void setWorkingDriverCount(int workingDriverCount) {
        this.workingDriverCount = workingDriverCount;
    }

    public void setWorkingVehicleCount(int workingVehicleCount) {
        this.workingVehicleCount = workingVehicleCount;
    }
}
