/*
 * Holds a grab-treasure draft as fourteen String fields. The three category levels and three area
 * levels each keep a display name and a code in two fields. The begin date and time are kept in
 * two more. Every setter changes only its own field, and nothing links a name to its code.
 */
package com.dj.dianji.bean;

/**
 * The draft of a grab-treasure goods: its category, area and start date and time, kept between the publish steps.
 */
public class GrabTreasureGoodsAddBean extends BaseBean {
    /**
     * First category level shown to the user; categoryFirstCode holds its code, and both setters
     * must be called when the level changes, or the shown name and the stored code disagree.
     */
    private String categoryFirst;
    private String categoryFirstCode;
    /**
     * Second and third levels follow the same name-and-code pairing as the first; clearing a
     * higher level here does not clear the lower ones.
     */
    private String categorySecond;
    private String categorySecondCode;
    private String categoryThird;
    private String categoryThirdCode;
    /**
     * The area levels pair names with codes like the categories: province, then city, then
     * district, each set on its own.
     */
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;
    /**
     * Date and time are stored apart as plain text, with no format or range checked here; a caller
     * that needs a single moment must combine them.
     */
    private String beginDate;
    private String beginTime;

    public String getCategoryFirst() {
        return categoryFirst;
    }

    public String getCategoryFirstCode() {
        return categoryFirstCode;
    }

    public String getCategorySecond() {
        return categorySecond;
    }

    public String getCategorySecondCode() {
        return categorySecondCode;
    }

    public String getCategoryThird() {
        return categoryThird;
    }

    public String getCategoryThirdCode() {
        return categoryThirdCode;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setCategoryFirst(String categoryFirst) {
        this.categoryFirst = categoryFirst;
    }

    public void setCategoryFirstCode(String categoryFirstCode) {
        this.categoryFirstCode = categoryFirstCode;
    }

    public void setCategorySecond(String categorySecond) {
        this.categorySecond = categorySecond;
    }

    public void setCategorySecondCode(String categorySecondCode) {
        this.categorySecondCode = categorySecondCode;
    }

    public void setCategoryThird(String categoryThird) {
        this.categoryThird = categoryThird;
    }

    public void setCategoryThirdCode(String categoryThirdCode) {
        this.categoryThirdCode = categoryThirdCode;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
}
