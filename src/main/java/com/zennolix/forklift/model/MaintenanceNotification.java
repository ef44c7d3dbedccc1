/*
 * Maps one vehicle-maintenance notification onto table TABLE_NOTIFICATION_VEHICLE_MAINTENANCE
 * through ORMLite. It adds content, message type, plate, office ids and audit fields to those of
 * Notification, each under an explicit column name, with plain accessors.
 */
package com.zennolix.forklift.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "TABLE_NOTIFICATION_VEHICLE_MAINTENANCE")
public class MaintenanceNotification extends Notification {
	@DatabaseField(columnName = "CONTENT")
	private String content;
	/**
	 * createId and modifyId are ints in this table, whereas Driver keeps createId and modifyId as
	 * Strings, so copying ids between them needs a conversion.
	 */
	@DatabaseField(columnName = "CREATE_ID")
	private int createId;
	@DatabaseField(columnName = "CREATE_TIME")
	private long createTime;
	/**
	 * messageType is a free String, and this class defines no allowed values for it.
	 */
	@DatabaseField(columnName = "MESSAGE_TYPE")
	private String messageType;
	@DatabaseField(columnName = "MODIFY_ID")
	private int modifyId;
	/**
	 * Only office ids are stored here, not office names.
	 */
	@DatabaseField(columnName = "OFFICE_ID")
	private String officeId;
	@DatabaseField(columnName = "PLATE_NUMBER")
	private String plateNumber;
	@DatabaseField(columnName = "TOP_OFFICE_ID")
	private String topOfficeId;


	public String getContent() {
		return content;
	}

	public int getCreateId() {
		return createId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getMessageType() {
		return messageType;
	}

	public int getModifyId() {
		return modifyId;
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

	public void setCreateId(int createId) {
		this.createId = createId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setModifyId(int modifyId) {
		this.modifyId = modifyId;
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
