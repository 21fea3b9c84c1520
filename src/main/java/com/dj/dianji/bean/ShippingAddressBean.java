/*
 * Represents a shipping address and, through addressList, also a list of addresses of the same
 * type, so one class fits both a single-address response and a list response. Setters and getters
 * copy plain values in and out with no validation. The region is carried twice: once as the
 * comma-separated areaCodePath and once as the separate province, city and township names.
 */
package com.dj.dianji.bean;

import java.util.List;

public class ShippingAddressBean extends BaseBean{

    /**
     * opt : 1
     * areaInfo : 测试地址信息开发1号
     * address :
     * id : 28884
     * areaCodePath : 312,330,337
     * userId : 37805
     * code :
     * cityName : 考拉市
     * provinceName : 一二三省
     * townshipName : 沙沙区
     */

    private static final long serialVersionUID = 3666400298373340746L;
    /**
     * opt is a primitive int, so it reads 0 when never set; the samples show both 0 and 1, and
     * nothing in this class gives those values meaning.
     */
    private int opt;
    private String areaInfo;
    private String address;
    private String phone;
    private String userName;
    private String id;
    /**
     * areaCodePath holds codes joined by commas, three in each sample. areaCodePath.split(",") on
     * "312,330,337" yields three elements, and on an empty string it yields one empty element.
     */
    private String areaCodePath;
    /**
     * userId is a String, so a sample value such as "040000" keeps its leading zero; parsed to an
     * int it would become 40000.
     */
    private String userId;
    private String code;
    private String cityName;
    private String provinceName;
    private String townshipName;
    /**
     * areaInfo : 测试地址信息开发1号
     * id : 17146
     * areaCodePath : 312,318,323
     * userId : 040000
     * opt : 0
     * code : null
     * cityName : 石家庄市
     * provinceName : 河北省
     * townshipName : 新华区
     */
    private List<ShippingAddressBean> addressList;

    public String getAddress() {
        return address;
    }

    /**
     * Returns the stored list itself, not a copy, so edits to it change this bean. It is null
     * until set, and each entry has its own addressList, which the sample entries leave unfilled.
     */
    public List<ShippingAddressBean> getAddressList() {
        return addressList;
    }

    public String getAreaCodePath() {
        return areaCodePath;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public int getOpt() {
        return opt;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getTownshipName() {
        return townshipName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressList(List<ShippingAddressBean> addressList) {
        this.addressList = addressList;
    }

    public void setAreaCodePath(String areaCodePath) {
        this.areaCodePath = areaCodePath;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setTownshipName(String townshipName) {
        this.townshipName = townshipName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
