/*
 * Holds one driver's profile as a mutable bean over BaseModel. It covers identity and account
 * fields, placement in both the direct and the top-level office, personal details, the forklift
 * and plate the driver is tied to, and audit fields for creation, modification and deletion. Each
 * setter stores its argument as given, with no validation, trimming or null check, and each getter
 * returns the stored field. Any rules about allowed values therefore live in the code that fills
 * or reads the object. Primitive fields read 0 or false until they are set.
 */
package com.zennolix.forklift.model;

public class Driver extends BaseModel {

	/**
	 * Kept as a String, unlike the numeric primitives below, so an unset id reads as null rather
	 * than 0.
	 */
	private String id;
	private String operateModel;
	private String job;// 岗位名称
	/**
	 * officeId and officeName are separate fields, as are topOfficeId and topOfficeName. Nothing
	 * here keeps an id consistent with its name, so update both together.
	 */
	private String officeId; // 归属机构ID
	private String officeName;// 归属机构名称
	private String topOfficeId;// 顶级机构ID
	private String topOfficeName;// 顶级机构名称
	private String jobStatus;// 从业状态
	private String accountNumber;// 员工账号
	/**
	 * age, sex and workingStatus are ints that default to 0 when never set, so a stored 0 looks
	 * the same as a missing value. sex is kept as a bare int, and this class maps it to no labels.
	 */
	private int age;// 年龄
	private int sex;// 性别
	private String nativePlace;// 籍贯
	private String address;// 家庭住址
	private String idCard;// 身份证
	private String mobile;// 手机号
	private String nickname;// 昵称
	/**
	 * Stored and returned exactly as passed to setPassword, with no hashing or encoding applied in
	 * this class.
	 */
	private String password;// 登陆密码
	private String certificateCode;// 驾驶证编号
	private int workingStatus;// 工作状态
	private int workHour;
	/**
	 * plateNumber and drivingPlateNumber are independent fields, as are forkliftId and
	 * drivingForkliftId. Setting one field of a pair leaves the other unchanged.
	 */
	private String plateNumber;// 车牌
	private String drivingForkliftId;// 驾驶叉车ID
	private String drivingPlateNumber;// 驾驶车牌
	private String degree;// 学历
	private String school;// 毕业院校
	private String major;// 专业
	private String nation;// 民族
	/**
	 * joinDate, createTime and modifyTime are longs that default to 0. This class does no
	 * conversion on them and fixes no time unit.
	 */
	private long joinDate;// 入职时间
	private String forkliftId;
	private String employeeCode;// 员工code
	/**
	 * Plain boolean flag, false by default, read through isChecked rather than a get accessor,
	 * which is the JavaBeans form for booleans.
	 */
	private boolean checked;
	private String createId;
	private long createTime;
	private String modifyId;
	private long modifyTime;
	/**
	 * delFlag is an int that defaults to 0. The class gives no meaning to particular values, so
	 * leaving deleted rows out is up to callers.
	 */
	private int delFlag;

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getAddress() {
		return address;
	}

	public int getAge() {
		return age;
	}

	public String getCertificateCode() {
		return certificateCode;
	}

	public String getCreateId() {
		return createId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDegree() {
		return degree;
	}

	public int getDelFlag() {
		return delFlag;
	}

	public String getDrivingForkliftId() {
		return drivingForkliftId;
	}

	public String getDrivingPlateNumber() {
		return drivingPlateNumber;
	}

	public String getEmployeeCode() {
		return employeeCode;
	}

	public String getForkliftId() {
		return forkliftId;
	}

	public String getId() {
		return id;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getJob() {
		return job;
	}

	public String getJobStatus() {
		return jobStatus;
	}

	public long getJoinDate() {
		return joinDate;
	}

	public String getMajor() {
		return major;
	}

	public String getMobile() {
		return mobile;
	}

	public String getModifyId() {
		return modifyId;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public String getNation() {
		return nation;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOfficeId() {
		return officeId;
	}

	public String getOfficeName() {
		return officeName;
	}

	public String getOperateModel() {
		return operateModel;
	}

	public String getPassword() {
		return password;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getSchool() {
		return school;
	}

	public int getSex() {
		return sex;
	}

	public String getTopOfficeId() {
		return topOfficeId;
	}

	public String getTopOfficeName() {
		return topOfficeName;
	}

	public int getWorkHour() {
		return workHour;
	}

	public int getWorkingStatus() {
		return workingStatus;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setCertificateCode(String certificateCode) {
		this.certificateCode = certificateCode;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setDelFlag(int delFlag) {
		this.delFlag = delFlag;
	}

	public void setDrivingForkliftId(String drivingForkliftId) {
		this.drivingForkliftId = drivingForkliftId;
	}

	public void setDrivingPlateNumber(String drivingPlateNumber) {
		this.drivingPlateNumber = drivingPlateNumber;
	}

	public void setEmployeeCode(String employeeCode) {
		this.employeeCode = employeeCode;
	}

	public void setForkliftId(String forkliftId) {
		this.forkliftId = forkliftId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}

	public void setJoinDate(long joinDate) {
		this.joinDate = joinDate;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setModifyId(String modifyId) {
		this.modifyId = modifyId;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOfficeId(String officeId) {
		this.officeId = officeId;
	}

	public void setOfficeName(String officeName) {
		this.officeName = officeName;
	}

	public void setOperateModel(String operateModel) {
		this.operateModel = operateModel;
	}

	/**
	 * Overwrites the stored password with the argument, null included.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setTopOfficeId(String topOfficeId) {
		this.topOfficeId = topOfficeId;
	}

	public void setTopOfficeName(String topOfficeName) {
		this.topOfficeName = topOfficeName;
	}

	public void setWorkingStatus(int workingStatus) {
		this.workingStatus = workingStatus;
	}

}
