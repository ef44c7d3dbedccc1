/*
 * Maps one scheduling notification row to TABLE_NOTIFICATION_VEHICLE_SCHEDULING through ORMLite
 * annotations, adding content, creation time, read and urgent flags, message type, and office and
 * plate identifiers to Notification. ORMLite reads and writes the annotated fields by column name;
 * the accessors only pass values through.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="TABLE_NOTIFICATION_VEHICLE_SCHEDULING")
public class Scheduling extends Notification {

    /**
     * The column name comes from the annotation, so renaming this Java field leaves the table
     * unchanged, while editing columnName changes the schema the database must already have.
     */
    @DatabaseField(columnName = "CONTENT")
    private String content;
    /**
     * Stored as a primitive long, so a row built without a creation time is saved with 0.
     */
    @DatabaseField(columnName = "CREATE_TIME")
    private long createTime;
    /**
     * Read and urgent flags are text columns rather than booleans, so callers must compare them as
     * strings.
     */
    @DatabaseField(columnName = "IS_READ")
    private String isRead;
    @DatabaseField(columnName = "IS_URGENT")
    private String isUrgent;
    @DatabaseField(columnName = "MESSAGE_TYPE")
    private String messageType;
    @DatabaseField(columnName = "OFFICE_ID")
    private String officeId;
    @DatabaseField(columnName = "PLATE_NUMBER")
    private String plateNumber;
    @DatabaseField(columnName = "TOP_OFFICE_ID")
    private String topOfficeId;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getIsUrgent() {
        return isUrgent;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getTopOfficeId() {
        return topOfficeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setIsUrgent(String isUrgent) {
        this.isUrgent = isUrgent;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setTopOfficeId(String topOfficeId) {
        this.topOfficeId = topOfficeId;
    }
}
