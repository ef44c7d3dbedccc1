/*
 * Describes one repair entry: the vehicle and driver it concerns, supplier and service names,
 * costs, times, and a maintainInfoId alongside its own id. All sixteen fields are private and
 * reached only through simple getters and setters that pass values through unchanged, so no field
 * depends on another.
 */
package com.zennolix.forklift.model;

public class RepairRecord extends BaseModel {

    private String billsCode;
    private String driverMobile;
    /**
     * Failure and repaired times are primitive longs, so either one reads 0 when unset; no
     * ordering between them is enforced.
     */
    private long failureTime;
    /**
     * The record's own identifier, separate from maintainInfoId.
     */
    private String id;
    private String maintainInfoId;
    private String maintainType;
    private String nickname;
    private String officeName;
    private String plateNumber;
    /**
     * Capitalised unlike the other fields; the getter and setter still use the usual
     * getRepairCycle and setRepairCycle names.
     */
    private String RepairCycle;
    /**
     * Amount and tax are stored as text, so no rounding or parsing happens here; arithmetic on
     * them needs explicit conversion by the caller.
     */
    private String repairedMoney;
    private long repairedTime;
    private String serviceName;
    private String supplierName;
    private String tax;
    private String topOfficeName;


    public String getBillsCode() {
        return billsCode;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public long getFailureTime() {
        return failureTime;
    }

    public String getId() {
        return id;
    }

    public String getMaintainInfoId() {
        return maintainInfoId;
    }

    public String getMaintainType() {
        return maintainType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getRepairCycle() {
        return RepairCycle;
    }

    public String getRepairedMoney() {
        return repairedMoney;
    }

    public long getRepairedTime() {
        return repairedTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTax() {
        return tax;
    }

    public String getTopOfficeName() {
        return topOfficeName;
    }

    public void setBillsCode(String billsCode) {
        this.billsCode = billsCode;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public void setFailureTime(long failureTime) {
        this.failureTime = failureTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaintainInfoId(String maintainInfoId) {
        this.maintainInfoId = maintainInfoId;
    }

    public void setMaintainType(String maintainType) {
        this.maintainType = maintainType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /**
     * The parameter name differs from the field only in case, so the assignment reaches the field
     * without needing this.
     */
    public void setRepairCycle(String repairCycle) {
        RepairCycle = repairCycle;
    }

    public void setRepairedMoney(String repairedMoney) {
        this.repairedMoney = repairedMoney;
    }

    public void setRepairedTime(long repairedTime) {
        this.repairedTime = repairedTime;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTopOfficeName(String topOfficeName) {
        this.topOfficeName = topOfficeName;
    }
}
