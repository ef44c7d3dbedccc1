/*
 * Mutable bean holding a date, an hour and the count for that hour. counts starts at 0 until it is
 * set, and date and hour are kept as text.
 */
package com.zennolix.forklift.model;

/**
 * Lifts counted in one hour of one day (HourLiftCountPresenter.groupByHour).
 */
public class HourLiftCount extends BaseModel {
    private String date;
    private String hour;
    private int counts;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }
}
