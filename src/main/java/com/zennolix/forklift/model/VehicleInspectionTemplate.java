/*
 * ORMLite entity for TABLE_VEHICLE_INSPECTION_TEMPLATE. It adds a string primary key and a
 * template name to whatever Inspection already declares.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TABLE_VEHICLE_INSPECTION_TEMPLATE")
public class VehicleInspectionTemplate extends Inspection {

    @DatabaseField(columnName = "ID", id = true)
    private String id;

    @DatabaseField(columnName = "TEMPLATE_NAME")
    private String templateName;

    private String forkliftIdList;

    public String getForkliftIdList() {
        return forkliftIdList;
    }

    public String getId() {
        return id;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setForkliftIdList(String forkliftIdList) {
        this.forkliftIdList = forkliftIdList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
