/*
 * Describes one vehicle's master data as a row of TABLE_VEHICLE_BASE_RECORD through ORMLite
 * annotations, where each annotated field is read from and written to the column named in its
 * annotation and the string ID column is the row key. The class holds no logic. Every method is a
 * plain getter or setter over one field, so values go in and out exactly as stored. When ORMLite
 * loads a row it fills the fields directly by default, so the setters serve application code that
 * builds or edits a record before saving it. Fields declared long or int read 0 when never set,
 * while Integer, Double and String fields read null.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name in this annotation, not the class name, decides where rows are stored, so
 * renaming the class keeps existing data reachable while changing this string points the class at
 * a different table.
 */
@DatabaseTable(tableName = "TABLE_VEHICLE_BASE_RECORD")
public class VehicleBaseRecord extends BaseModel{
    /**
     * Marked id = true, so this string is the primary key that ORMLite's id-based DAO calls such
     * as queryForId, update, deleteById and createOrUpdate use to find the row. It is not
     * generated, so it must be set before the first save, and two records with the same value
     * address the same row.
     */
    @DatabaseField(id = true, columnName = "ID")
    private String id;
    /**
     * Machine and failure codes are kept as opaque text, and nothing in this class checks their
     * form.
     */
    @DatabaseField(columnName = "MACHINE_CODE")
    private String machineCode;
    @DatabaseField(columnName = "FAILURE_CODE")
    private String failureCode;

    /**
     * Office id and office name are separate columns, so changing one through its setter leaves
     * the other as it was.
     */
    @DatabaseField(columnName = "OFFICE_ID")
    private String officeId;
    @DatabaseField(columnName = "FRAME_NUMBER")
    private String frameNumber;
    @DatabaseField(columnName = "OFFICE_NAME")
    private String officeName;

    /**
     * The field is named licensePlatetype but the column is LICENSE_PLATE_TYPE. Only the
     * annotation's columnName ties the field to the schema, so renaming the field is harmless,
     * while editing that string stops reads of existing rows from finding the column.
     */
    @DatabaseField(columnName = "LICENSE_PLATE_TYPE")
    private String licensePlatetype;
    @DatabaseField(columnName = "BRAND")
    private String brand;
    @DatabaseField(columnName = "MODEL")
    private String model;
    @DatabaseField(columnName = "TYPE")
    private String type;
    /**
     * The four status columns from here are plain strings, and this class enforces no set of
     * allowed values for them.
     */
    @DatabaseField(columnName = "RUNNING_STATUS")
    private String runningStatus;
    @DatabaseField(columnName = "FAULT_STATUS")
    private String faultStatus;
    @DatabaseField(columnName = "YEAR_CHECK_STATUS")
    private String yearCheckStatus;
    @DatabaseField(columnName = "MAINTAIN_STATUS")
    private String maintainStatus;

    @DatabaseField(columnName = "BACK_WHEEL")
    private String backWheel;
    /**
     * Rated load is stored as text, not as a number, so SQL sorting or comparison works character
     * by character: "1000" orders before "900" because '1' is less than '9'.
     */
    @DatabaseField(columnName = "RATED_LOAD")
    private String ratedLoad;

    @DatabaseField(columnName = "POWER_TYPE")
    private String powerType;
    @DatabaseField(columnName = "BATTERY_BRAND")
    private String batteryBrand;
    @DatabaseField(columnName = "BATTERY_MODEL")
    private String batteryModel;
    @DatabaseField(columnName = "ACCESSORY")
    private String accessory;
    /**
     * A primitive long, so a record saved without setting it stores 0 rather than NULL, and a
     * reader cannot tell an unset date from a stored 0.
     */
    @DatabaseField(columnName = "USE_DATE")
    private long useDate;
    @DatabaseField(columnName = "RATED_VOLUME")
    private String ratedVolume;
    @DatabaseField(columnName = "ROTATION_TYPE")
    private String rotationType;
    /**
     * A boxed Integer, so this column can hold NULL, and assigning a null getLiftHeight() result
     * to an int throws NullPointerException.
     */
    @DatabaseField(columnName = "LIFT_HEIGHT")
    private Integer liftHeight;
    @DatabaseField(columnName = "FRONT_WHEEL")
    private String frontWheel;
    @DatabaseField(columnName = "BOX_ID")
    private String boxId;
    @DatabaseField(columnName = "BILLING_TYPE")
    private String billingType;
    @DatabaseField(columnName = "NICKNAME")
    private String nickname;
    @DatabaseField(columnName = "PLATE_NUMBER")
    private String plateNumber;

    /**
     * Coordinates are Double and may be null for a record without a position, so unboxing them
     * before a null check throws NullPointerException.
     */
    @DatabaseField(columnName = "LATITUDE")
    private Double latitude;
    @DatabaseField(columnName = "LONGITUDE")
    private Double longitude;
    @DatabaseField(columnName = "DRIVER_MOBILE")
    private String driverMobile;
    /**
     * Both indexes are primitive int and read 0 when never set, unlike the Integer interval fields
     * further down, which read null.
     */
    @DatabaseField(columnName = "MAINTAIN_INDEX")
    private int maintainIndex;
    @DatabaseField(columnName = "CHECK_INDEX")
    private int checkIndex;

    /**
     * Like useDate, this is a long that reads 0 until it is set.
     */
    @DatabaseField(columnName = "CHECK_DATE")
    private long checkDate;

    /**
     * Each Integer column from here on can come back null from a row whose column is NULL.
     */
    @DatabaseField(columnName = "FAULT_COUNT")
    private Integer faultCount;
    @DatabaseField(columnName = "IS_BUY")
    private Integer isBuy;
    @DatabaseField(columnName = "LOAD_WEIGHT")
    private Integer loadWeight;
    @DatabaseField(columnName = "SUPPLIER")
    private String supplier;
    @DatabaseField(columnName = "SUPPLIER_LINKMAN")
    private String supplierLinkman;
    @DatabaseField(columnName = "SUPPLIER_MOBILE")
    private String supplierMobile;
    @DatabaseField(columnName = "SUPPLIER_NAME")
    private String supplierName;
    @DatabaseField(columnName = "ASSET_CODE")
    private String assetCode;
    @DatabaseField(columnName = "CURRENT_HOUR")
    private Integer currentHour;
    @DatabaseField(columnName = "TOTAL_TIME")
    private Integer totalTime;
    /**
     * Two separate interval columns are kept, and nothing in this class relates them to each other
     * or to currentHour and totalTime.
     */
    @DatabaseField(columnName = "MAINTAIN_INTERVAL")
    private Integer maintainInterval;
    @DatabaseField(columnName = "MAINTAIN_TWO_INTERVAL")
    private Integer maintainTwoInterval;
    @DatabaseField(columnName = "TOP_OFFICE_ID")
    private String topOfficeId;
    @DatabaseField(columnName = "TOP_OFFICE_NAME")
    private String topOfficeName;
    /**
     * Stored as a nullable Integer. This class only carries the value and filters nothing by it.
     */
    @DatabaseField(columnName = "DEL_FLAG")
    private Integer delFlag;
    @DatabaseField(columnName = "CREATE_ID")
    private String createId;

    /**
     * Unlike faultCount, driverCount is a primitive int, so a missing value reads 0 instead of
     * null.
     */
    @DatabaseField(columnName = "DRIVER_COUNT")
    private int driverCount;

    @DatabaseField(columnName = "MODIFY_ID")
    private String modifyId;
    /**
     * Modification and creation times are primitive longs that read 0 until set, and nothing in
     * this class fills them in when the record is saved.
     */
    @DatabaseField(columnName = "MODIFY_TIME")
    private long modifyTime;
    @DatabaseField(columnName = "SERVICE_PROVIDER")
    private String serviceProvider;
    @DatabaseField(columnName = "CREATE_TIME")
    private long createTime;
    @DatabaseField(columnName = "SERVICE_LINKMAN")
    private String serviceLinkman;
    @DatabaseField(columnName = "SERVICE_MOBILE")
    private String serviceMobile;
    @DatabaseField(columnName = "SERVICE_NAME")
    private String serviceName;

    /**
     * Getters return the field as stored, with no copying or defaulting, so any String getter may
     * return null.
     */
    public String getAccessory() {
        return accessory;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public String getBackWheel() {
        return backWheel;
    }

    public String getBatteryBrand() {
        return batteryBrand;
    }

    public String getBatteryModel() {
        return batteryModel;
    }

    public String getBillingType() {
        return billingType;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Returns 0 when no check date was set, because the field is a primitive long.
     */
    public long getCheckDate() {
        return checkDate;
    }

    public int getCheckIndex() {
        return checkIndex;
    }

    public String getCreateId() {
        return createId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * May return null, because currentHour is a boxed Integer. VehicleCurrentRecord keeps the same
     * name as a primitive int, so passing a null result to its setCurrentHour unboxes it and
     * throws NullPointerException.
     */
    public Integer getCurrentHour() {
        return currentHour;
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public int getDriverCount() {
        return driverCount;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public String getFailureCode() {
        return failureCode;
    }

    public Integer getFaultCount() {
        return faultCount;
    }

    public String getFaultStatus() {
        return faultStatus;
    }

    public String getFrameNumber() {
        return frameNumber;
    }

    public String getFrontWheel() {
        return frontWheel;
    }

    /**
     * Returns the primary key, which stays null on a record that has not been given one.
     */
    public String getId() {
        return id;
    }

    public Integer getIsBuy() {
        return isBuy;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLicensePlatetype() {
        return licensePlatetype;
    }

    public Integer getLiftHeight() {
        return liftHeight;
    }

    public Integer getLoadWeight() {
        return loadWeight;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public int getMaintainIndex() {
        return maintainIndex;
    }

    public Integer getMaintainInterval() {
        return maintainInterval;
    }

    public String getMaintainStatus() {
        return maintainStatus;
    }

    public Integer getMaintainTwoInterval() {
        return maintainTwoInterval;
    }

    public String getModel() {
        return model;
    }

    public String getModifyId() {
        return modifyId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getPowerType() {
        return powerType;
    }

    public String getRatedLoad() {
        return ratedLoad;
    }

    public String getRatedVolume() {
        return ratedVolume;
    }

    public String getRotationType() {
        return rotationType;
    }

    public String getRunningStatus() {
        return runningStatus;
    }

    public String getServiceLinkman() {
        return serviceLinkman;
    }

    public String getServiceMobile() {
        return serviceMobile;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getSupplierLinkman() {
        return supplierLinkman;
    }

    public String getSupplierMobile() {
        return supplierMobile;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTopOfficeId() {
        return topOfficeId;
    }

    public String getTopOfficeName() {
        return topOfficeName;
    }

    /**
     * Has the same null case as getCurrentHour: VehicleCurrentRecord.setTotalTime takes an int, so
     * passing a null result here throws while unboxing.
     */
    public Integer getTotalTime() {
        return totalTime;
    }

    public String getType() {
        return type;
    }

    public long getUseDate() {
        return useDate;
    }

    public String getYearCheckStatus() {
        return yearCheckStatus;
    }

    /**
     * Setters store the argument unchanged, accept null for every object-typed field and do no
     * validation.
     */
    public void setAccessory(String accessory) {
        this.accessory = accessory;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public void setBackWheel(String backWheel) {
        this.backWheel = backWheel;
    }

    public void setBatteryBrand(String batteryBrand) {
        this.batteryBrand = batteryBrand;
    }

    public void setBatteryModel(String batteryModel) {
        this.batteryModel = batteryModel;
    }

    public void setBillingType(String billingType) {
        this.billingType = billingType;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCheckDate(long checkDate) {
        this.checkDate = checkDate;
    }

    public void setCheckIndex(int checkIndex) {
        this.checkIndex = checkIndex;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCurrentHour(Integer currentHour) {
        this.currentHour = currentHour;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setDriverCount(int driverCount) {
        this.driverCount = driverCount;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public void setFailureCode(String failureCode) {
        this.failureCode = failureCode;
    }

    public void setFaultCount(Integer faultCount) {
        this.faultCount = faultCount;
    }

    public void setFaultStatus(String faultStatus) {
        this.faultStatus = faultStatus;
    }

    public void setFrameNumber(String frameNumber) {
        this.frameNumber = frameNumber;
    }

    public void setFrontWheel(String frontWheel) {
        this.frontWheel = frontWheel;
    }

    /**
     * Changing the id on a record loaded from the database makes later id-based updates target the
     * row with the new key, not the row it was read from.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setIsBuy(Integer isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * Accepts null, which ORMLite writes as NULL to the LATITUDE column.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLicensePlatetype(String licensePlatetype) {
        this.licensePlatetype = licensePlatetype;
    }

    public void setLiftHeight(Integer liftHeight) {
        this.liftHeight = liftHeight;
    }

    public void setLoadWeight(Integer loadWeight) {
        this.loadWeight = loadWeight;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public void setMaintainIndex(int maintainIndex) {
        this.maintainIndex = maintainIndex;
    }

    public void setMaintainInterval(Integer maintainInterval) {
        this.maintainInterval = maintainInterval;
    }

    public void setMaintainStatus(String maintainStatus) {
        this.maintainStatus = maintainStatus;
    }

    public void setMaintainTwoInterval(Integer maintainTwoInterval) {
        this.maintainTwoInterval = maintainTwoInterval;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModifyId(String modifyId) {
        this.modifyId = modifyId;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }

    public void setRatedLoad(String ratedLoad) {
        this.ratedLoad = ratedLoad;
    }

    public void setRatedVolume(String ratedVolume) {
        this.ratedVolume = ratedVolume;
    }

    public void setRotationType(String rotationType) {
        this.rotationType = rotationType;
    }

    /**
     * Takes a String, while VehicleCurrentRecord keeps runningStatus as an int, so moving a value
     * between the two needs an explicit conversion.
     */
    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }

    public void setServiceLinkman(String serviceLinkman) {
        this.serviceLinkman = serviceLinkman;
    }

    public void setServiceMobile(String serviceMobile) {
        this.serviceMobile = serviceMobile;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setSupplierLinkman(String supplierLinkman) {
        this.supplierLinkman = supplierLinkman;
    }

    public void setSupplierMobile(String supplierMobile) {
        this.supplierMobile = supplierMobile;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTopOfficeId(String topOfficeId) {
        this.topOfficeId = topOfficeId;
    }

    public void setTopOfficeName(String topOfficeName) {
        this.topOfficeName = topOfficeName;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Any long is accepted, including 0 and negative values.
     */
    public void setUseDate(long useDate) {
        this.useDate = useDate;
    }

    public void setYearCheckStatus(String yearCheckStatus) {
        this.yearCheckStatus = yearCheckStatus;
    }
}
