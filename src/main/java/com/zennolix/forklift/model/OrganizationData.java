/*
 * Stored row of TABLE_OFFICE_LIST with an id, a name and a parent id, all text. There are no
 * setters, so the ORM fills the fields by reflection when rows are read.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One office of the organisation list (offices/app); pid is its parent's id, "-1" for a company.
 */
@DatabaseTable(tableName = "TABLE_OFFICE_LIST")
public class OrganizationData extends BaseModel {
    @DatabaseField(id = true, columnName = "ID")
    private String id;
    @DatabaseField(columnName = "NAME")
    private String name;
    @DatabaseField(columnName = "PID")
    private String pid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }
}
