/*
 * Holds one start-count detail row: box, brand, creation time, office names, plate number and a
 * single start count, each behind a plain getter and setter. Neither it nor StartCount extends the
 * other, so moving data between them means copying the seven shared fields one by one.
 */
package com.zennolix.forklift.model;

public class StartCountDetail extends BaseModel {
    private String boxId;
    private String brand;
    private long createTime;
    private String officeName;
    private String plateNumber;
    /**
     * Defaults to 0, which cannot be told apart from a real zero count.
     */
    private int startCount;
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

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public void setTopOfficeName(String topOfficeName) {
        this.topOfficeName = topOfficeName;
    }
}
