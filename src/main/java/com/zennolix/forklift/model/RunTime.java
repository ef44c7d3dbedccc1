/*
 * Holds running-time figures for day, current week, last week, month and a queryTime value,
 * together with the box, forklift and plate identifiers they belong to; values are stored and
 * returned unchanged.
 */
package com.zennolix.forklift.model;

public class RunTime extends BaseModel {
    private String boxId;
    /**
     * All period totals are ints that default to 0 when unset, so a zero may mean either no
     * running time or no data. Nothing checks that the day total fits within the week or the week
     * within the month.
     */
    private int currentDayTime;
    private int currentMonthTime;
    private int currentWeekTime;
    private String forkliftId;
    private int lastWeekTime;
    private String plateNumber;
    private int queryTime;

    public String getBoxId() {
        return boxId;
    }

    public int getCurrentDayTime() {
        return currentDayTime;
    }

    public int getCurrentMonthTime() {
        return currentMonthTime;
    }

    public int getCurrentWeekTime() {
        return currentWeekTime;
    }

    public String getForkliftId() {
        return forkliftId;
    }

    public int getLastWeekTime() {
        return lastWeekTime;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getQueryTime() {
        return queryTime;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setCurrentDayTime(int currentDayTime) {
        this.currentDayTime = currentDayTime;
    }

    public void setCurrentMonthTime(int currentMonthTime) {
        this.currentMonthTime = currentMonthTime;
    }

    public void setCurrentWeekTime(int currentWeekTime) {
        this.currentWeekTime = currentWeekTime;
    }

    public void setForkliftId(String forkliftId) {
        this.forkliftId = forkliftId;
    }

    public void setLastWeekTime(int lastWeekTime) {
        this.lastWeekTime = lastWeekTime;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setQueryTime(int queryTime) {
        this.queryTime = queryTime;
    }
}
