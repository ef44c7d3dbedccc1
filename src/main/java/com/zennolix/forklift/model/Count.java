package com.zennolix.forklift.model;

import java.io.Serializable;

/**
 * This class implements Serializable with no serialVersionUID, so adding or renaming fields
 * changes the default id and breaks reading older serialized forms.
 */
public class Count implements Serializable {

    /**
     * Nothing here enforces an order between the working, online and total counts; each is stored
     * as given.
     */
    private int workingNum;
    private int onlineNum;
    private int totalNum;
    // 故障数量
    private int faultNum;
    // 故障总数
    private int faultTotalNum;
    // 保养数量
    private int maintainNum;
    // 年检数量
    private int yearcheckNum;

    public Count() {

    }

    /**
     * @return the workingNum
     */
    public int getWorkingNum() {
        return workingNum;
    }

    /**
     * @param workingNum the workingNum to set
     */
    public void setWorkingNum(int workingNum) {
        this.workingNum = workingNum;
    }

    /**
     * @return the onlineNum
     */
    public int getOnlineNum() {
        return onlineNum;
    }

    /**
     * @param onlineNum the onlineNum to set
     */
    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    /**
     * @return the totalNum
     */
    public int getTotalNum() {
        return totalNum;
    }

    /**
     * @param totalNum the totalNum to set
     */
    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /**
     * @return the faultNum
     */
    public int getFaultNum() {
        return faultNum;
    }

    /**
     * @param faultNum the faultNum to set
     */
    public void setFaultNum(int faultNum) {
        this.faultNum = faultNum;
    }

    /**
     * @return the faultTotalNum
     */
    public int getFaultTotalNum() {
        return faultTotalNum;
    }

    /**
     * @param faultTotalNum the faultTotalNum to set
     */
    public void setFaultTotalNum(int faultTotalNum) {
        this.faultTotalNum = faultTotalNum;
    }

    /**
     * @return the maintainNum
     */
    public int getMaintainNum() {
        return maintainNum;
    }

    /**
     * @param maintainNum the maintainNum to set
     */
    public void setMaintainNum(int maintainNum) {
        this.maintainNum = maintainNum;
    }

    /**
     * @return the yearcheckNum
     */
    public int getYearcheckNum() {
        return yearcheckNum;
    }

    /**
     * @param yearcheckNum the yearcheckNum to set
     */
    public void setYearcheckNum(int yearcheckNum) {
        this.yearcheckNum = yearcheckNum;
    }

}
