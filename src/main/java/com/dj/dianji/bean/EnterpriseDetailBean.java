/*
 * Holds an enterprise's registration record: identity and license data, category, area, contact
 * people, and the handler and task ids attached to it. Every field, ids included, is a String, and
 * the setters store values as given, with no validation or formatting.
 */
package com.dj.dianji.bean;

public class EnterpriseDetailBean extends BaseBean {
    private String id;
    private String categoryName;
    /**
     * categoryName, categoryId, categoryPath and categoryPathName are set independently, so
     * nothing here keeps the path and the name derived from it in sync.
     */
    private String categoryId;
    private String shortName;
    private String businessLicenseNo;
    private String name;
    /**
     * The six area fields (name, id, path, code path, code path name and code) are independent
     * strings, so updating one area field never changes the others; a caller changing the area
     * must set all of them together.
     */
    private String areaName;
    private String areaId;
    private String areaPath;
    private String areaCodePath;
    private String areaCodePathName;
    private String address;
    private String phone;
    private String leaderName;
    private String categoryPathName;
    private String categoryPath;
    /**
     * The license image is stored as a string reference, not as image data.
     */
    private String businessLicenseImg;
    /**
     * The identity card number and phone are stored as plain text.
     */
    private String idCardNo;
    private String userId;
    private String areaCode;
    /**
     * handlerId and taskId are separate string fields; nothing here checks them against each other
     * or against userId.
     */
    private String handlerId;
    private String taskId;
    /**
     * Like the other fields, this phone stays null until set, so any display or submission of it
     * needs a null check.
     */
    private String introducerPhone;

    public String getAddress() {
        return address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaCodePath() {
        return areaCodePath;
    }

    public String getAreaCodePathName() {
        return areaCodePathName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaPath() {
        return areaPath;
    }

    public String getBusinessLicenseImg() {
        return businessLicenseImg;
    }

    public String getBusinessLicenseNo() {
        return businessLicenseNo;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public String getCategoryPathName() {
        return categoryPathName;
    }

    public String getHandlerId() {
        return handlerId;
    }

    public String getId() {
        return id;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public String getIntroducerPhone() {
        return introducerPhone;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaCodePath(String areaCodePath) {
        this.areaCodePath = areaCodePath;
    }

    public void setAreaCodePathName(String areaCodePathName) {
        this.areaCodePathName = areaCodePathName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaPath(String areaPath) {
        this.areaPath = areaPath;
    }

    public void setBusinessLicenseImg(String businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
    }

    public void setBusinessLicenseNo(String businessLicenseNo) {
        this.businessLicenseNo = businessLicenseNo;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setCategoryPathName(String categoryPathName) {
        this.categoryPathName = categoryPathName;
    }

    public void setHandlerId(String handlerId) {
        this.handlerId = handlerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setIntroducerPhone(String introducerPhone) {
        this.introducerPhone = introducerPhone;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
