/*
 * Holds everything a goods detail view reads: seller and advertiser ids, name, category, prices,
 * sales, media urls, status codes and a preview list of evaluations. There are only getters and
 * setters, so no field is derived from another.
 */
package com.dj.dianji.bean;

import java.util.List;

public class GoodsDetailBean extends BaseBean {

    private String advertiserId;
    private String avatar;
    private String categoryName;
    /**
     * courierFee, price and salePrice are strings, so any sum such as a sale price plus the
     * courier fee must parse each value first.
     */
    private String courierFee;
    private String id;
    private String inspectionReport;
    private String name;
    /**
     * A string count held apart from orderEvaluateVoList, so it is not the list's size and can be
     * larger than the number of entries in the preview.
     */
    private String orderEvaluateCount;
    /**
     * Null until set, so an item with no evaluations may give null instead of an empty list.
     */
    private List<GoodsDetailCommentBean> orderEvaluateVoList;
    private String price;
    /**
     * saleNum is kept as text like the prices.
     */
    private String saleNum;
    private String salePrice;
    private String seller;
    private String sellerName;
    /**
     * sellerType and skuStatus are ints that default to 0. A missing value therefore reads the
     * same as a real 0.
     */
    private int sellerType;
    /**
     * The three image and video url fields and videoCoverUrl are separate strings, so a video url
     * can be present without a cover and the reverse.
     */
    private String skuDetailImgUrl;
    private String skuImgUrl;
    private int skuStatus;
    private String skuVideoUrl;
    private String videoCoverUrl;

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCourierFee() {
        return courierFee;
    }

    public String getId() {
        return id;
    }

    public String getInspectionReport() {
        return inspectionReport;
    }

    public String getName() {
        return name;
    }

    public String getOrderEvaluateCount() {
        return orderEvaluateCount;
    }

    public List<GoodsDetailCommentBean> getOrderEvaluateVoList() {
        return orderEvaluateVoList;
    }

    public String getPrice() {
        return price;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSeller() {
        return seller;
    }

    public String getSellerName() {
        return sellerName;
    }

    public int getSellerType() {
        return sellerType;
    }

    public String getSkuDetailImgUrl() {
        return skuDetailImgUrl;
    }

    public String getSkuImgUrl() {
        return skuImgUrl;
    }

    public int getSkuStatus() {
        return skuStatus;
    }

    public String getSkuVideoUrl() {
        return skuVideoUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCourierFee(String courierFee) {
        this.courierFee = courierFee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInspectionReport(String inspectionReport) {
        this.inspectionReport = inspectionReport;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderEvaluateCount(String orderEvaluateCount) {
        this.orderEvaluateCount = orderEvaluateCount;
    }

    public void setOrderEvaluateVoList(List<GoodsDetailCommentBean> orderEvaluateVoList) {
        this.orderEvaluateVoList = orderEvaluateVoList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerType(int sellerType) {
        this.sellerType = sellerType;
    }

    public void setSkuDetailImgUrl(String skuDetailImgUrl) {
        this.skuDetailImgUrl = skuDetailImgUrl;
    }

    public void setSkuImgUrl(String skuImgUrl) {
        this.skuImgUrl = skuImgUrl;
    }

    public void setSkuStatus(int skuStatus) {
        this.skuStatus = skuStatus;
    }

    public void setSkuVideoUrl(String skuVideoUrl) {
        this.skuVideoUrl = skuVideoUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }
}
