/*
 * Holds start-count data for one vehicle: its box, brand, plate, office names and creation time,
 * plus two counters, startCount and queryStartCount. It matches StartCountDetail field for field
 * except for queryStartCount.
 */
package com.zennolix.forklift.model;

public class StartCount extends BaseModel {
    private String boxId;
    private String brand;
    /**
     * Primitive long, read as 0 when never set.
     */
    private long createTime;
    private String officeName;
    private String plateNumber;
    /**
     * Both counters are ints defaulting to 0; no relation between them is enforced here.
     */
    private int queryStartCount;
    private int startCount;
    /**
     * Office names are stored as given, with no office ids held alongside them.
     */
    private String topOfficeName;

    public String getBoxId() {
        return boxId;
    }

    public String getBrand() {
        return brand;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getQueryStartCount() {
        return queryStartCount;
    }

    public int getStartCount() {
        return startCount;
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

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setQueryStartCount(int queryStartCount) {
        this.queryStartCount = queryStartCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setTopOfficeName(String topOfficeName) {
        this.topOfficeName = topOfficeName;
    }
}
