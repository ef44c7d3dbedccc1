/*
 * Persists one inspection item as a row of TABLE_VEHICLE_INSPECTION_CONTENT through ORMLite,
 * holding its text, template id and name, a radio group value and a checked flag on top of the
 * Inspection parent. Every method is a plain accessor.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TABLE_VEHICLE_INSPECTION_CONTENT")
public class VehicleInspection extends Inspection {
    /**
     * The int id is the primary key and is not generated, so callers must assign distinct values,
     * and two records left at the default 0 share one key.
     */
    @DatabaseField(columnName = "ID", id = true)
    private int id;
    @DatabaseField(columnName = "CONTENT")
    private String content;
    @DatabaseField(columnName = "TEMPLATE_ID")
    private String templateId;
    @DatabaseField(columnName = "TEMPLATE_NAME")
    private String templateName;
    /**
     * The field is radioGroup but the column is RADIO_GROUND. Existing tables use the annotation
     * string, so renaming the field must leave that string as it is.
     */
    @DatabaseField(columnName = "RADIO_GROUND")
    private int radioGroup;
    /**
     * isCheck returns false until setCheck(true) is called.
     */
    @DatabaseField(columnName = "CHECK")
    private boolean check;

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getRadioGroup() {
        return radioGroup;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRadioGroup(int radioGroup) {
        this.radioGroup = radioGroup;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
