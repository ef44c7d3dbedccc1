/*
 * ORMLite entity for one row of TABLE_VEHICEL_MESSAGE, on top of whatever DataModel contributes.
 * Each row carries a forklift's descriptive record: brand, battery and wheel types, owning company
 * and department, supplier and service contacts, and maintenance and run state. Every column is
 * held as a String, including counts, heights and dates, so any arithmetic or date logic must
 * parse the values first. The class only stores and returns values: no setter validates, and no
 * field is derived from another.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite uses this table name verbatim in its SQL, so changing it points the class at a different
 * table rather than renaming the existing one.
 */
@DatabaseTable(tableName = "TABLE_VEHICEL_MESSAGE")
public class VehicleMessage extends DataModel {
    /**
     * Each columnName is set explicitly, so a Java field can be renamed without touching the
     * schema. Editing a columnName string, however, stops the field from reading data stored under
     * the old column.
     */
    @DatabaseField(columnName = "BACK_WHEEL_TYPE")
    protected String backWheelType;
    @DatabaseField(columnName = "BATTERY_BRAND")
    protected String batteryBrand;
    @DatabaseField(columnName = "BATTERY_TYPE")
    protected String batteryType;
    @DatabaseField(columnName = "BRAND")
    protected String brand;
    @DatabaseField(columnName = "CODE")
    protected String code;
    @DatabaseField(columnName = "COMPANY")
    protected String company;
    /**
     * The first-use date is stored as free text with no format imposed here, so callers must agree
     * on one before parsing or comparing.
     */
    @DatabaseField(columnName = "DATE_FOR_FIRST_USE")
    protected String dateForFirstUse;
    @DatabaseField(columnName = "DEPARTMENT")
    protected String department;
    /**
     * Held as text, so sorting or comparing raw values is lexicographic: "10" orders before "9"
     * unless both are parsed to numbers first.
     */
    @DatabaseField(columnName = "FAULT_COUNT")
    protected String faultCount;
    @DatabaseField(columnName = "FRONT_WHEEL_TYPE")
    protected String frontWheelType;
    @DatabaseField(columnName = "HEIGHT")
    protected String height;
    @DatabaseField(columnName = "LOAD")
    protected String load;
    @DatabaseField(columnName = "MAINTENANCE_PERIOD")
    protected String maintenancePeriod;
    @DatabaseField(columnName = "MAINTENANCE_RUN")
    protected String maintenanceRun;
    /**
     * The field is matingBox but the column is MATINGBOX, so ORMLite queries written with column
     * names must use the upper-case form with no separator.
     */
    @DatabaseField(columnName = "MATINGBOX")
    protected String matingBox;
    @DatabaseField(columnName = "NEXT_ANNUAL_EXAMINATION_DATE")
    protected String nextAnnualExaminationDate;
    @DatabaseField(columnName = "NUM")
    protected String num;
    @DatabaseField(columnName = "PROPERTY_NUM")
    protected String propertyNum;
    @DatabaseField(columnName = "PROVIDER")
    protected String provider;
    @DatabaseField(columnName = "PROVIDER_CONTACTS")
    protected String providerContacts;
    @DatabaseField(columnName = "PROVIDER_PHONE")
    protected String providerPhone;
    @DatabaseField(columnName = "REPAIR_STATE")
    protected String repairState;
    @DatabaseField(columnName = "RUN_STATE")
    protected String runState;
    @DatabaseField(columnName = "SERVICE")
    protected String service;
    @DatabaseField(columnName = "SERVICE_CONTACTS")
    protected String serviceContacts;
    @DatabaseField(columnName = "SERVICE_PHONE")
    protected String servicePhone;
    @DatabaseField(columnName = "SHU_JU")
    protected String shuJu;
    @DatabaseField(columnName = "TOTAL_RUN_TIME")
    protected String totalRunTime;
    @DatabaseField(columnName = "TYPE")
    protected String type;
    @DatabaseField(columnName = "VEHICLE_SOURCE")
    protected String vehicleSource;

    /**
     * ORMLite builds each queried row by calling this no-argument constructor and then filling the
     * fields by reflection. Removing it, or leaving only constructors with arguments, breaks
     * loading.
     */
    public VehicleMessage() {
    }

    public String getBackWheelType() {
        return this.backWheelType;
    }

    public String getBatteryBrand() {
        return this.batteryBrand;
    }

    public String getBatteryType() {
        return this.batteryType;
    }

    public String getBrand() {
        return this.brand;
    }

    public String getCode() {
        return this.code;
    }

    public String getCompany() {
        return this.company;
    }

    public String getDateForFirstUse() {
        return this.dateForFirstUse;
    }

    public String getDepartment() {
        return this.department;
    }

    /**
     * Returns the stored text, or null when the column was NULL or never set, so null-check and
     * parse it before treating it as a count.
     */
    public String getFaultCount() {
        return this.faultCount;
    }

    public String getFrontWheelType() {
        return this.frontWheelType;
    }

    public String getHeight() {
        return this.height;
    }

    public String getLoad() {
        return this.load;
    }

    public String getMaintenancePeriod() {
        return this.maintenancePeriod;
    }

    public String getMaintenanceRun() {
        return this.maintenanceRun;
    }

    public String getMatingBox() {
        return this.matingBox;
    }

    /**
     * Returns the raw text unchanged. Ordering two dates by comparing these strings is correct
     * only if every stored value uses the same zero-padded, largest-unit-first format.
     */
    public String getNextAnnualExaminationDate() {
        return this.nextAnnualExaminationDate;
    }

    public String getNum() {
        return this.num;
    }

    public String getPropertyNum() {
        return this.propertyNum;
    }

    public String getProvider() {
        return this.provider;
    }

    public String getProviderContacts() {
        return this.providerContacts;
    }

    public String getProviderPhone() {
        return this.providerPhone;
    }

    public String getRepairState() {
        return this.repairState;
    }

    public String getRunState() {
        return this.runState;
    }

    public String getService() {
        return this.service;
    }

    public String getServiceContacts() {
        return this.serviceContacts;
    }

    public String getServicePhone() {
        return this.servicePhone;
    }

    public String getShuJu() {
        return this.shuJu;
    }

    public String getTotalRunTime() {
        return this.totalRunTime;
    }

    public String getType() {
        return this.type;
    }

    public String getVehicleSource() {
        return this.vehicleSource;
    }

    /**
     * Accepts null as well, and ORMLite then writes SQL NULL to BACK_WHEEL_TYPE the next time this
     * object is created or updated.
     */
    public void setBackWheelType(String backWheelType) {
        this.backWheelType = backWheelType;
    }

    public void setBatteryBrand(String batteryBrand) {
        this.batteryBrand = batteryBrand;
    }

    public void setBatteryType(String batteryType) {
        this.batteryType = batteryType;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDateForFirstUse(String dateForFirstUse) {
        this.dateForFirstUse = dateForFirstUse;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Accepts any string, including a non-numeric one, and that exact text is what gets persisted
     * and later returned.
     */
    public void setFaultCount(String faultCount) {
        this.faultCount = faultCount;
    }

    public void setFrontWheelType(String frontWheelType) {
        this.frontWheelType = frontWheelType;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public void setMaintenancePeriod(String maintenancePeriod) {
        this.maintenancePeriod = maintenancePeriod;
    }

    public void setMaintenanceRun(String maintenanceRun) {
        this.maintenanceRun = maintenanceRun;
    }

    public void setMatingBox(String matingBox) {
        this.matingBox = matingBox;
    }

    public void setNextAnnualExaminationDate(String nextAnnualExaminationDate) {
        this.nextAnnualExaminationDate = nextAnnualExaminationDate;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPropertyNum(String propertyNum) {
        this.propertyNum = propertyNum;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderContacts(String providerContacts) {
        this.providerContacts = providerContacts;
    }

    public void setProviderPhone(String providerPhone) {
        this.providerPhone = providerPhone;
    }

    /**
     * No set of allowed repair states is checked here, so whatever text is set is what later reads
     * and saves see.
     */
    public void setRepairState(String repairState) {
        this.repairState = repairState;
    }

    public void setRunState(String runState) {
        this.runState = runState;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setServiceContacts(String serviceContacts) {
        this.serviceContacts = serviceContacts;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setShuJu(String shuJu) {
        this.shuJu = shuJu;
    }

    /**
     * Stored exactly as given, with no unit attached or checked, so the writer's own convention
     * for run time is what ends up in the column.
     */
    public void setTotalRunTime(String totalRunTime) {
        this.totalRunTime = totalRunTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Like every setter here, this only assigns the field. The database row stays unchanged until
     * this object is passed to a DAO create or update.
     */
    public void setVehicleSource(String vehicleSource) {
        this.vehicleSource = vehicleSource;
    }
}
