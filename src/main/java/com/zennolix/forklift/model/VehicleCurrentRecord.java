/*
 * Holds a vehicle's readings (position, fuel, battery, speed, counters and status codes) together
 * with descriptive fields, as a plain object with no ORMLite table or column annotations. Apart
 * from getLocationTypeResource, which turns the numeric locationType into an Android string
 * resource id, every method is a plain getter or setter. Most numeric fields are primitives that
 * read 0 when never set, while surplusOil, longitude and latitude are Double and can be null.
 */
package com.zennolix.forklift.model;

import com.zennolix.forklift.R;

public class VehicleCurrentRecord extends BaseModel{

    private String id;
    private String boxId;
    /**
     * surplusOil and the coordinates are boxed Double and can be null, unlike the primitive float
     * and int readings below, which default to 0.
     */
    private Double surplusOil;
    private Double longitude;
    private Double latitude;
    private float mileage;
    private float fuelConsumption;
    private int speed;
    private int batteryPower;
    private float temperature;
    private float voltage;
    private float battery;
    private int liftTimes;
    /**
     * A numeric code read by getLocationTypeResource. The values 1, 2 and 3 have their own labels,
     * and any other value, including the default 0, falls back to the none label.
     */
    private int locationType;
    private String location;
    private String plateNumber;
    private String machineCode;
    private String driverName;
    private String authDriverId;
    private String authDriverName;
    private long activeTime;
    private String officeName;
    private String topOfficeName;
    private String model;
    private String brand;
    private String type;
    private String maintainStatus;
    private String yearCheckStatus;
    /**
     * currentHour and totalTime are primitive int here but Integer in VehicleBaseRecord, so
     * copying from that class unboxes the value and throws NullPointerException on null.
     */
    private int signal;
    private int currentHour;
    private int totalHour;
    private int totalTime;
    private int alarm;
    private int oilPressure;
    private int chargeTimes;
    private int overDischargeTimes;
    private int overChargeTimes;
    private int rpm;
    private int speedLimit;
    /**
     * runningStatus is an int code here, while VehicleBaseRecord stores a String under the same
     * name.
     */
    private int runningStatus;
    private int startOrStop;
    private String content;


    /**
     * Returns a string resource id, not text, which callers resolve with Context.getString or
     * Resources.getString. Each case returns directly, so there is no fall-through: locationType 2
     * yields R.string.location_type_base_station, while 0 or 4 leave the switch and reach the
     * final return.
     */
    public int getLocationTypeResource() {
        switch (locationType) {
            case 1:
                return R.string.location_type_gps;
            case 2:
                return R.string.location_type_base_station;
            case 3:
                return R.string.location_type_wifi;
        }
        // Reached for every value other than 1, 2 and 3, including negative numbers, so the method
        // returns a label for any int.
        return R.string.location_type_none;
    }


    /**
     * activeTime is a primitive long and reads 0 when never set.
     */
    public long getActiveTime() {
        return activeTime;
    }

    public int getAlarm() {
        return alarm;
    }

    public String getAuthDriverId() {
        return authDriverId;
    }

    public String getAuthDriverName() {
        return authDriverName;
    }

    public float getBattery() {
        return battery;
    }

    public int getBatteryPower() {
        return batteryPower;
    }

    public String getBoxId() {
        return boxId;
    }

    public String getBrand() {
        return brand;
    }

    public int getChargeTimes() {
        return chargeTimes;
    }

    public String getContent() {
        return content;
    }

    public int getCurrentHour() {
        return currentHour;
    }

    public String getDriverName() {
        return driverName;
    }

    public float getFuelConsumption() {
        return fuelConsumption;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null when no latitude was set, because the field is a boxed Double.
     */
    public Double getLatitude() {
        return latitude;
    }

    public int getLiftTimes() {
        return liftTimes;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the raw code, while getLocationTypeResource gives the displayable label.
     */
    public int getLocationType() {
        return locationType;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMachineCode() {
        return machineCode;
    }

    public String getMaintainStatus() {
        return maintainStatus;
    }

    public float getMileage() {
        return mileage;
    }

    public String getModel() {
        return model;
    }

    public String getOfficeName() {
        return officeName;
    }

    public int getOilPressure() {
        return oilPressure;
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

    public int getRpm() {
        return rpm;
    }

    public int getRunningStatus() {
        return runningStatus;
    }

    public int getSignal() {
        return signal;
    }

    public int getSpeed() {
        return speed;
    }

    public int getSpeedLimit() {
        return speedLimit;
    }

    public int getStartOrStop() {
        return startOrStop;
    }

    /**
     * May return null, unlike float readings such as getFuelConsumption, which default to 0.
     */
    public Double getSurplusOil() {
        return surplusOil;
    }

    public float getTemperature() {
        return temperature;
    }

    public String getTopOfficeName() {
        return topOfficeName;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public String getType() {
        return type;
    }

    public float getVoltage() {
        return voltage;
    }

    public String getYearCheckStatus() {
        return yearCheckStatus;
    }

    /**
     * Setters store values unchanged with no range checks, so a negative speed or battery level is
     * kept as given.
     */
    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setAuthDriverId(String authDriverId) {
        this.authDriverId = authDriverId;
    }

    public void setAuthDriverName(String authDriverName) {
        this.authDriverName = authDriverName;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }

    public void setBatteryPower(int batteryPower) {
        this.batteryPower = batteryPower;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setChargeTimes(int chargeTimes) {
        this.chargeTimes = chargeTimes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrentHour(int currentHour) {
        this.currentHour = currentHour;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setFuelConsumption(float fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLiftTimes(int liftTimes) {
        this.liftTimes = liftTimes;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Any int is accepted. Values outside 1 to 3 are not rejected and only map to the none label.
     */
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public void setMaintainStatus(String maintainStatus) {
        this.maintainStatus = maintainStatus;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setOilPressure(int oilPressure) {
        this.oilPressure = oilPressure;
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

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }

    public void setRunningStatus(int runningStatus) {
        this.runningStatus = runningStatus;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSpeedLimit(int speedLimit) {
        this.speedLimit = speedLimit;
    }

    public void setStartOrStop(int startOrStop) {
        this.startOrStop = startOrStop;
    }

    /**
     * Accepts null, which getSurplusOil later returns unchanged.
     */
    public void setSurplusOil(Double surplusOil) {
        this.surplusOil = surplusOil;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTopOfficeName(String topOfficeName) {
        this.topOfficeName = topOfficeName;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public void setYearCheckStatus(String yearCheckStatus) {
        this.yearCheckStatus = yearCheckStatus;
    }
}
