/*
 * Maps one fault-code notification onto table TABLE_NOTIFICATION_FAULT_CODE through ORMLite. It
 * extends Notification with a box id, error code, analysis text, component, plate number and date,
 * each read and written through plain accessors.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TABLE_NOTIFICATION_FAULT_CODE")
public class FaultCode extends Notification {
	@DatabaseField(columnName = "BOX_ID")
	private String boxId;
	/**
	 * The Java field is errCode but the column is ERROR_CODE, so queries by column must use the
	 * annotated name.
	 */
	@DatabaseField(columnName = "ERROR_CODE")
	private String errCode;
	@DatabaseField(columnName = "DATE")
	private long date;
	/**
	 * The column name here is PLATENUMBER, with no underscore, unlike PLATE_NUMBER in the
	 * electronic-fence table.
	 */
	@DatabaseField(columnName = "PLATENUMBER")
	private String plateNumber;
	@DatabaseField(columnName = "COMPONENT")
	private String component;
	@DatabaseField(columnName = "ERROR_CODE_ANALYZE")
	private String errorCodeAnalyze;
	
	
	public String getBoxId() {
		return boxId;
	}
	public String getComponent() {
		return component;
	}
	public long getDate() {
		return date;
	}
	public String getErrCode() {
		return errCode;
	}
	public String getErrorCodeAnalyze() {
		return errorCodeAnalyze;
	}
	public String getPlateNumber() {
		return plateNumber;
	}
	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}
	public void setComponent(String component) {
		this.component = component;
	}
	public void setDate(long date) {
		this.date = date;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public void setErrorCodeAnalyze(String errorCodeAnalyze) {
		this.errorCodeAnalyze = errorCodeAnalyze;
	}
	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}
	
	
	
}
