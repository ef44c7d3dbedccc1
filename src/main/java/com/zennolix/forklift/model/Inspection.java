/*
 * Holds an inspection's office id and top office id, each tagged with an ORMLite column name,
 * OFFICE_ID and TOP_OFFICE_ID, with plain accessors.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;

public class Inspection extends BaseModel{

	@DatabaseField(columnName= "OFFICE_ID")
	private String officeId;// 所属公司
	@DatabaseField(columnName= "TOP_OFFICE_ID")
	private String topOfficeId;// 顶级机构ID

	public String getOfficeId() {
		return officeId;
	}

	public String getTopOfficeId() {
		return topOfficeId;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	public void setTopOfficeId(String topOfficeId) {
		this.topOfficeId = topOfficeId;
	}

}
