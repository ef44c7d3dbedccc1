/*
 * ORMLite base record: the four annotated fields are columns inherited by each notice table, and
 * the other three are plain bean fields with no column.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * Columns every notice table shares. The id is the server's notice id. time, unReadCount and
 * totalCount are not stored: the summary queries fill them.
 */
public class Notification extends BaseModel {
    /**
     * ID is the primary key, so a table holds one row per notice id. The id is given through setId
     * and is not generated.
     */
    @DatabaseField(id = true, columnName = "ID")
    private int id;
    @DatabaseField(columnName = "FORKLIFT_ID")
    private String forkliftId;
    @DatabaseField(columnName = "TYPE")
    private int type;
    /**
     * Stays false until setRead stores true, so a new notice reads as unread.
     */
    @DatabaseField(columnName = "READ")
    private boolean read;
    private long time;
    /**
     * Both counts stay 0 on a record read from a table until the summary code sets them.
     */
    private int unReadCount;
    private int totalCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getForkliftId() {
        return forkliftId;
    }

    public void setForkliftId(String forkliftId) {
        this.forkliftId = forkliftId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
