/*
 * Read-only bean of one date and the seconds worked on it, defaulting to 0.
 */
package com.zennolix.forklift.model;

/**
 * One day of a driver's working time (driverTimeDetailUrl); time is in seconds.
 */
public class WorkingTimeDetail extends BaseModel {
    private String date;
    private int time;

    public String getDate() {
        return date;
    }

    public int getTime() {
        return time;
    }
}
