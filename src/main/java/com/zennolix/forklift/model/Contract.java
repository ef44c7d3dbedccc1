package com.zennolix.forklift.model;

/**
 * 合同实体
 */
public class Contract extends BaseModel {

    /**
     * attachIds is held as one String; any splitting into separate ids happens outside this class.
     */
    private String attachIds; // 附件id 数组
    /**
     * amount and delFlag are Integer, so they can be null when unset, unlike the long times, which
     * default to 0; unboxing a null into int throws NullPointerException.
     */
    private Integer amount; // 合同金额
    /**
     * beginTime and endTime are set independently, and nothing here checks that the end follows
     * the start.
     */
    private long beginTime; // 开始日期
    private String contractCode; // 合同编号
    /**
     * contractType holds a dictionary code as a String, not a display label.
     */
    private String contractType; // 合同类型 字典
    private String content; // 合同内容
    private String createId; // 创建人
    private long createTime;
    private Integer delFlag; // 删除标记
    private long endTime;
    /**
     * Each id is stored beside its name, as with officeId and officeName or topOfficeId and
     * topOfficeName; nothing here keeps the two in step.
     */
    private String officeId; // 部门id
    private String officeName;
    private String modifyId; // 更新人
    private long modifyTime; // 更新时间
    /**
     * supplierName, supplierMobile and supplierLinkman are copies stored beside supplierId,
     * updated only through their own setters.
     */
    private String supplierId; // 供应商
    private String supplierName;
    private String supplierMobile;
    private String supplierLinkman;
    private String topOfficeId;
    private String topOfficeName;

    /**
     * @return the attachIds
     */
    public String getAttachIds() {
        return attachIds;
    }

    /**
     * @param attachIds the attachIds to set
     */
    public void setAttachIds(String attachIds) {
        this.attachIds = attachIds;
    }

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the amount
     */
    public Integer getAmount() {
        // This may return null, so callers that unbox it must check first.
        return amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    /**
     * @return the beginTime
     */
    public long getBeginTime() {
        return beginTime;
    }

    /**
     * @param beginTime the beginTime to set
     */
    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * @return the contractCode
     */
    public String getContractCode() {
        return contractCode;
    }

    /**
     * @param contractCode the contractCode to set
     */
    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    /**
     * @return the contractType
     */
    public String getContractType() {
        return contractType;
    }

    /**
     * @param contractType the contractType to set
     */
    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    /**
     * @return the createId
     */
    public String getCreateId() {
        return createId;
    }

    /**
     * @param createId the createId to set
     */
    public void setCreateId(String createId) {
        this.createId = createId;
    }

    /**
     * @return the createTime
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the delFlag
     */
    public Integer getDelFlag() {
        // This may return null when no flag was set; compare it without unboxing.
        return delFlag;
    }

    /**
     * @param delFlag the delFlag to set
     */
    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    /**
     * @return the endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the officeId
     */
    public String getOfficeId() {
        return officeId;
    }

    /**
     * @param officeId the officeId to set
     */
    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    /**
     * @return the officeName
     */
    public String getOfficeName() {
        return officeName;
    }

    /**
     * @param officeName the officeName to set
     */
    public void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    /**
     * @return the modifyId
     */
    public String getModifyId() {
        return modifyId;
    }

    /**
     * @param modifyId the modifyId to set
     */
    public void setModifyId(String modifyId) {
        this.modifyId = modifyId;
    }

    /**
     * @return the modifyTime
     */
    public long getModifyTime() {
        return modifyTime;
    }

    /**
     * @param modifyTime the modifyTime to set
     */
    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * @return the supplierId
     */
    public String getSupplierId() {
        return supplierId;
    }

    /**
     * @param supplierId the supplierId to set
     */
    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    /**
     * @return the supplierName
     */
    public String getSupplierName() {
        return supplierName;
    }

    /**
     * @param supplierName the supplierName to set
     */
    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * @return the supplierMobile
     */
    public String getSupplierMobile() {
        return supplierMobile;
    }

    /**
     * @param supplierMobile the supplierMobile to set
     */
    public void setSupplierMobile(String supplierMobile) {
        this.supplierMobile = supplierMobile;
    }

    /**
     * @return the supplierLinkman
     */
    public String getSupplierLinkman() {
        return supplierLinkman;
    }

    /**
     * @param supplierLinkman the supplierLinkman to set
     */
    public void setSupplierLinkman(String supplierLinkman) {
        this.supplierLinkman = supplierLinkman;
    }

    /**
     * @return the topOfficeId
     */
    public String getTopOfficeId() {
        return topOfficeId;
    }

    /**
     * @param topOfficeId the topOfficeId to set
     */
    public void setTopOfficeId(String topOfficeId) {
        this.topOfficeId = topOfficeId;
    }

    /**
     * @return the topOfficeName
     */
    public String getTopOfficeName() {
        return topOfficeName;
    }

    /**
     * @param topOfficeName the topOfficeName to set
     */
    public void setTopOfficeName(String topOfficeName) {
        this.topOfficeName = topOfficeName;
    }

}
