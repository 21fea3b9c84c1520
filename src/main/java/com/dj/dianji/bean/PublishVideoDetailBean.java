/*
 * Holds one published video promotion's settings and statistics: media URLs, category, run period,
 * spread and viewer counts, spread content, play time, coin cost and balance, refer type with its
 * display name, cooperation mode and county. Every value except playTime is a String, so each
 * count or coin amount must be parsed before arithmetic or comparison. The accessors only store
 * and return references, and no field depends on another.
 */
package com.dj.dianji.bean;

public class PublishVideoDetailBean extends BaseBean{

    /**
     * id : 2017062800000F30C7BD299B32930001
     * videoCategoryName : 。。
     * startTime : 2020-01-14
     * endTime : 2020-02-13
     * numberOfSpread : 4
     * numberOfViewer : 2
     * spreadContent : 2
     * playTime : 402000000
     * spreadOtherContent :
     * coinCost : 5
     * coinBalance : 0
     * referType : 2
     * referTypeName : 商城商品广告(3-10)金币播放
     * cooperationMode : 1
     * county : 0
     *
     */

    private String id;
    private String name;
    private String videoCoverUrl;
    private String videoUrl;
    private String videoCategoryName;
    /**
     * startTime and endTime are unparsed text, and nothing here checks that endTime falls at or
     * after startTime.
     */
    private String startTime;
    private String endTime;
    private String numberOfSpread;
    private String numberOfViewer;
    /**
     * spreadContent and spreadOtherContent are independent fields; the sample shows
     * spreadOtherContent as an empty string, so check it for both null and empty.
     */
    private String spreadContent;
    /**
     * A primitive long defaults to 0 when never set, while the String fields default to null.
     */
    private long playTime;
    private String spreadOtherContent;
    /**
     * Checking whether coinBalance covers coinCost needs numeric parsing: as Strings,
     * "10".compareTo("5") is negative, so a balance of 10 would look smaller than a cost of 5.
     */
    private String coinCost;
    private String coinBalance;
    /**
     * referType is a String code paired with referTypeName as its readable text; compare codes
     * with equals, e.g. "2".equals(getReferType()), because == on Strings checks identity.
     */
    private String referType;
    private String referTypeName;
    private String cooperationMode;
    /**
     * county is text too, so a value of 0 arrives as "0", which is neither null nor empty.
     */
    private String county;

    public String getCoinBalance() {
        return coinBalance;
    }

    public String getCoinCost() {
        return coinCost;
    }

    public String getCooperationMode() {
        return cooperationMode;
    }

    public String getCounty() {
        return county;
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

    public String getNumberOfSpread() {
        return numberOfSpread;
    }

    public String getNumberOfViewer() {
        return numberOfViewer;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getReferType() {
        return referType;
    }

    public String getReferTypeName() {
        return referTypeName;
    }

    public String getSpreadContent() {
        return spreadContent;
    }

    public String getSpreadOtherContent() {
        return spreadOtherContent;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getVideoCategoryName() {
        return videoCategoryName;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCoinBalance(String coinBalance) {
        this.coinBalance = coinBalance;
    }

    public void setCoinCost(String coinCost) {
        this.coinCost = coinCost;
    }

    public void setCooperationMode(String cooperationMode) {
        this.cooperationMode = cooperationMode;
    }

    public void setCounty(String county) {
        this.county = county;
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

    public void setNumberOfSpread(String numberOfSpread) {
        this.numberOfSpread = numberOfSpread;
    }

    public void setNumberOfViewer(String numberOfViewer) {
        this.numberOfViewer = numberOfViewer;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setReferType(String referType) {
        this.referType = referType;
    }

    public void setReferTypeName(String referTypeName) {
        this.referTypeName = referTypeName;
    }

    public void setSpreadContent(String spreadContent) {
        this.spreadContent = spreadContent;
    }

    public void setSpreadOtherContent(String spreadOtherContent) {
        this.spreadOtherContent = spreadOtherContent;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVideoCategoryName(String videoCategoryName) {
        this.videoCategoryName = videoCategoryName;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
