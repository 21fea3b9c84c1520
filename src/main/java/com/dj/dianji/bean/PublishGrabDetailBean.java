/*
 * Holds the details of one published listing for display: product naming and category, stock, sale
 * dates, prices and fees, participant and winner counts, media URLs and an area name. Every
 * numeric value except playTime is kept as text, so a caller must parse it before doing
 * arithmetic. The getters and setters only copy references, and nothing is computed or validated
 * here.
 */
package com.dj.dianji.bean;

public class PublishGrabDetailBean extends BaseBean{

    /**
     * categoryName : 食品饮料
     * id : 28349
     * name : 公转齐达内滚回家消防署
     * stock : 20
     * startTime : 2019-12-05
     * endTime : 2019-12-06
     * salePrice : 3
     * numberOfParticipants : 23
     * numberOfWinners : 54
     * courierFee : 5
     * count : 7
     * publishFee : 615
     */

    private String categoryName;
    private String id;
    private String name;
    /**
     * stock and the counts are Strings, so parse them with Integer.parseInt, which throws
     * NumberFormatException on null, empty or decimal text such as "3.5".
     */
    private String stock;
    /**
     * Dates stay as plain text in year-month-day form, so string order matches date order only
     * while every value keeps that exact form.
     */
    private String startTime;
    private String endTime;
    private String skuImgUrl;
    /**
     * Price and fee fields are text, and comparing them as Strings misorders numbers:
     * "615".compareTo("7") is negative even though 615 > 7.
     */
    private String salePrice;
    private String numberOfParticipants;
    private String numberOfWinners;
    private String courierFee;
    private String count;
    private String publishFee;

    /**
     * id : 2017062800000F30C7BD299B32930001
     * name : 菜篮子变魔法，年货节惠民购上线
     * startTime : 2019-12-23
     * endTime : 2019-12-24
     * numberOfWinners : 1
     */
    private long playTime;
    /**
     * The Javadoc above this group repeats id, name, startTime, endTime and numberOfWinners, which
     * map to the fields already declared; playTime, videoCoverUrl, skuVideoUrl and areaName are
     * the only additions.
     */
    private String videoCoverUrl;
    private String skuVideoUrl;
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCount() {
        return count;
    }

    public String getCourierFee() {
        return courierFee;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNumberOfParticipants() {
        return numberOfParticipants;
    }

    public String getNumberOfWinners() {
        return numberOfWinners;
    }

    /**
     * playTime is a primitive long, so an instance whose value was never set reports 0 rather than
     * null.
     */
    public long getPlayTime() {
        return playTime;
    }

    public String getPublishFee() {
        return publishFee;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSkuImgUrl() {
        return skuImgUrl;
    }

    public String getSkuVideoUrl() {
        return skuVideoUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStock() {
        return stock;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setCourierFee(String courierFee) {
        this.courierFee = courierFee;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberOfParticipants(String numberOfParticipants) {
        this.numberOfParticipants = numberOfParticipants;
    }

    public void setNumberOfWinners(String numberOfWinners) {
        this.numberOfWinners = numberOfWinners;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setPublishFee(String publishFee) {
        this.publishFee = publishFee;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSkuImgUrl(String skuImgUrl) {
        this.skuImgUrl = skuImgUrl;
    }

    public void setSkuVideoUrl(String skuVideoUrl) {
        this.skuVideoUrl = skuVideoUrl;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }
}
