/*
 * Holds charge statistics for one vehicle: the box and forklift ids, plate number, charge type,
 * and counts of charges, overcharges and over-discharges. Each count has a query-prefixed twin.
 * The class only stores and returns these values, with no validation or derivation between fields.
 */
package com.zennolix.forklift.model;

public class ChargeTime extends BaseModel {

    /**
     * Box, forklift and plate identifiers are plain strings that are never checked for null or
     * format here.
     */
    private String boxId;
    private int chargeTimes;
    /**
     * A plain int code, and this class defines no mapping for its values.
     */
    private int chargeType;
    private String forkliftId;
    /**
     * Each count and its query-prefixed twin are stored independently, and neither is ever
     * computed from the other.
     */
    private int overChargeTimes;
    private int overDischargeTimes;
    private String plateNumber;
    private int queryChargeTimes;
    private int queryOverChargeTimes;
    private int queryOverDischargeTimes;

    /**
     * Leaves every count at 0 and every string null until the setters run, so an unset count
     * cannot be told apart from a real 0.
     */
    public ChargeTime() {
    }

    public String getBoxId() {
        return boxId;
    }

    public int getChargeTimes() {
        return chargeTimes;
    }

    public int getChargeType() {
        return chargeType;
    }

    public String getForkliftId() {
        return forkliftId;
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

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setChargeTimes(int chargeTimes) {
        this.chargeTimes = chargeTimes;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setForkliftId(String forkliftId) {
        this.forkliftId = forkliftId;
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

}
