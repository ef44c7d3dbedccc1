/*
 * ORMLite entity for TABLE_NOTIFICATION_YEAR_CHECK. It adds plate number, creation time and
 * content columns to whatever Notification declares.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TABLE_NOTIFICATION_YEAR_CHECK")
public class YearCheck extends Notification {
    //车牌号
    @DatabaseField(columnName = "PLATE_NUMBER")
    private String plateNumber;
    //日期
    @DatabaseField(columnName = "CREATE_TIME")
    private long createTime;
    //内容
    @DatabaseField(columnName = "CONTENT")
    private String content;

    public String getContent() {
        return this.content;
    }

    /**
     * createTime is a primitive long, so it returns 0 when never set. A missing time therefore
     * cannot be told apart from a stored 0.
     */
    public long getCreateTime() {
        return this.createTime;
    }

    public String getPlateNumber() {
        return this.plateNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
