/*
 * ORMLite entity that ties a forklift to one template, copying the template's name next to its ID.
 * Because FORKLIFT_ID is the primary key, each forklift has at most one row. A second create for
 * the same forklift fails, while createOrUpdate replaces the earlier link.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TABLE_VEHICLE_RELATED_TEMPLATE")
public class VehicleRelatedTemplate {
    //车辆ID，作为主键
    @DatabaseField(columnName = "FORKLIFT_ID",id = true)
    protected String forkliftId;

    //模板ID
    @DatabaseField(columnName = "TEMPLATE_ID")
    protected String templateId;

    //模板名
    @DatabaseField(columnName = "TEMPLATE_NAME")
    protected String templateName;

    public String getForkliftId() {
        return forkliftId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * ORMLite's update locates the row by this key. Changing it on a loaded object and then
     * calling update targets the row with the new key, leaving the old row in place.
     */
    public void setForkliftId(String forkliftId) {
        this.forkliftId = forkliftId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
