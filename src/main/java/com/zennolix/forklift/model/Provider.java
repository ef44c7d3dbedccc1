/*
 * Carries one provider record: contact, banking, tax and registration details, attachment
 * references, an owning top office and creation data. Each field has a plain getter and setter
 * that stores or returns the value unchanged, with no validation, trimming or copying. Callers
 * fill and read it field by field in any order.
 */
package com.zennolix.forklift.model;

public class Provider extends BaseModel {

    private String address;
    /**
     * Attachment ids and URLs are each held as one string; any splitting into separate entries is
     * left to the code that reads them.
     */
    private String attachIds;
    private String attachUrls;
    /**
     * Bank details, business number and tax number are kept as strings, so leading zeros and
     * separators stay exactly as given.
     */
    private String bankName;
    private String bankNumber;
    private String billingType;
    private String businessNumber;
    private String code;
    private String createId;
    /**
     * Primitive long, so an unset creation time reads as 0 rather than null; callers cannot tell a
     * missing value from a zero one.
     */
    private long createTime;
    /**
     * Boxed Integer, unlike the long fields, so it stays null until set; unboxing it into an int
     * while null throws NullPointerException.
     */
    private Integer delFlag;
    private String email;
    private String fax;
    /**
     * Also a primitive long that defaults to 0 when no value was set.
     */
    private long filingDate;
    private String linkman;
    private String mobile;
    private String orgCode;
    private String serviceType;
    private String supplierName;
    private String taxNumber;
    private String telephone;
    private String topOfficeId;
    /**
     * Office id and name are stored independently; nothing here keeps the name in step with the
     * id, so setting one leaves the other unchanged.
     */
    private String topOfficeName;

    public String getAddress() {
        return address;
    }

    public String getAttachIds() {
        return attachIds;
    }

    public String getAttachUrls() {
        return attachUrls;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public String getBillingType() {
        return billingType;
    }

    public String getBusinessNumber() {
        return businessNumber;
    }

    public String getCode() {
        return code;
    }

    public String getCreateId() {
        return createId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * May return null; compare with equals or check for null before unboxing.
     */
    public Integer getDelFlag() {
        return delFlag;
    }

    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public long getFilingDate() {
        return filingDate;
    }

    public String getLinkman() {
        return linkman;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTopOfficeId() {
        return topOfficeId;
    }

    public String getTopOfficeName() {
        return topOfficeName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    public void setAttachUrls(String attachUrls) {
        this.attachUrls = attachUrls;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public void setBillingType(String billingType) {
        this.billingType = billingType;
    }

    public void setBusinessNumber(String businessNumber) {
        this.businessNumber = businessNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFilingDate(long filingDate) {
        this.filingDate = filingDate;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTopOfficeId(String topOfficeId) {
        this.topOfficeId = topOfficeId;
    }

    public void setTopOfficeName(String topOfficeName) {
        this.topOfficeName = topOfficeName;
    }
}
