/*
 * Holds a collision summary for one vehicle: box id, brand, plate, driver, office and top-level
 * office names, a collision count with a query-prefixed twin, and a creation time. It is a plain
 * accessor bean with no validation, so whatever a caller sets is returned unchanged.
 */
package com.zennolix.forklift.model;

public class CollisionRecord extends BaseModel {

    private String boxId;
    private String brand;
    /**
     * This count and queryCollisionCount are separate fields, and no method relates them.
     */
    private int collisionCount;
    private int queryCollisionCount;
    /**
     * A raw long with no unit or time zone handling in this class.
     */
    private long createTime;
    private String driverName;
    private String officeName;
    private String plateNumber;
    private String topOfficeName;

    /**
     * Leaves the counts and createTime at 0 and the strings null until the setters run.
     */
    public CollisionRecord() {
    }

    public String getBoxId() {
        return boxId;
    }

    public String getBrand() {
        return brand;
    }

    public int getCollisionCount() {
        return collisionCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getQueryCollisionCount() {
        return queryCollisionCount;
    }

    public String getTopOfficeName() {
        return topOfficeName;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCollisionCount(int collisionCount) {
        this.collisionCount = collisionCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setQueryCollisionCount(int queryCollisionCount) {
        this.queryCollisionCount = queryCollisionCount;
    }

    public void setTopOfficeName(String topOfficeName) {
        this.topOfficeName = topOfficeName;
    }

}
