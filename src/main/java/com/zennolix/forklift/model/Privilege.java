/*
 * One stored row of TABLE_POWER_INFO: an int key, a menu name and a granted flag.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One entry of the user's "permissions" (auth info): a menu name and whether it is granted.
 */
@DatabaseTable(tableName = "TABLE_POWER_INFO")
public class Privilege extends BaseModel {
    @DatabaseField(id = true, columnName = "ID")
    private int id;
    @DatabaseField(columnName = "MENU_NAME")
    private String permissionName;
    @DatabaseField(columnName = "CHECKED")
    private boolean checked;

    /**
     * This is the only setter, so the key can be assigned before saving; the name and the flag are
     * read-only here.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isChecked() {
        return checked;
    }
}
