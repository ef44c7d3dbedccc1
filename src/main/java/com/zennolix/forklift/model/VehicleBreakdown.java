/*
 * Stores a reported vehicle breakdown as a row of TABLE_NOTIFICATION_BREAK_DOWN, adding a plate
 * number, a report time and photo, voice and word URLs to what the Notification parent holds. This
 * class declares no id column of its own, and every method is a plain accessor with no logic.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * description：通知车辆故障信息表
 */
@DatabaseTable(tableName = "TABLE_NOTIFICATION_BREAK_DOWN")
public class VehicleBreakdown extends Notification{
    @DatabaseField(columnName = "PLATE_NUMBER")
    private String plateNumber;//车牌号
    /**
     * A primitive long, so a breakdown saved without a report time stores 0.
     */
    @DatabaseField(columnName = "REPORT_TIME")
    private long reportTime;
    /**
     * Only URL strings are stored here, not the media itself, and each may be null.
     */
    @DatabaseField(columnName = "PHOTO_URL")
    private String photoUrl;
    @DatabaseField(columnName = "VOICE_URL")
    private String voiceUrl;
    @DatabaseField(columnName = "WORD_URL")
    private String wordUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public long getReportTime() {
        return reportTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getWordUrl() {
        return wordUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setWordUrl(String wordUrl) {
        this.wordUrl = wordUrl;
    }
}
