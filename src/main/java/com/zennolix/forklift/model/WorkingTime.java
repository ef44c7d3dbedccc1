/*
 * Plain data holder for one driver's time totals: the current day, week and month plus last week.
 * Each total sits alongside the driver's ID, nickname, office name and top office name. It has no
 * ORMLite annotations, so it maps to no table here, and its values are set only through the
 * setters.
 */
package com.zennolix.forklift.model;

/**
 * 描述:行驶时间数据模型
 */

public class WorkingTime extends BaseModel{

    /**
     * The time totals are int and default to 0, so a driver with no figure set for a period reads
     * the same as one with zero time.
     */
    private int currentDayTime;

    private int currentMonthTime;

    private int currentWeekTime;

    private String driverId;

    private int lastWeekTime;

    private String nickName;

    private String officeName;

    /**
     * An int, unlike the long createTime in YearCheck, so any value stored here must fit in 32
     * bits, at most 2,147,483,647.
     */
    private int queryTime;

    private String topOfficeName;

    public int getCurrentDayTime() {
        return currentDayTime;
    }

    public int getCurrentMonthTime() {
        return currentMonthTime;
    }

    public int getCurrentWeekTime() {
        return currentWeekTime;
    }

    public String getDriverId() {
        return driverId;
    }

    public int getLastWeekTime() {
        return lastWeekTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public int getQueryTime() {
        return queryTime;
    }

    public String getTopOfficeName() {
        return topOfficeName;
    }

    /**
     * The setters accept negative values without checking. Nothing here keeps the week total at or
     * above the day total, or the month total at or above the week total.
     */
    public void setCurrentDayTime(int currentDayTime) {
        this.currentDayTime = currentDayTime;
    }

    public void setCurrentMonthTime(int currentMonthTime) {
        this.currentMonthTime = currentMonthTime;
    }

    public void setCurrentWeekTime(int currentWeekTime) {
        this.currentWeekTime = currentWeekTime;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setLastWeekTime(int lastWeekTime) {
        this.lastWeekTime = lastWeekTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public void setQueryTime(int queryTime) {
        this.queryTime = queryTime;
    }

    public void setTopOfficeName(String topOfficeName) {
        this.topOfficeName = topOfficeName;
    }
}
