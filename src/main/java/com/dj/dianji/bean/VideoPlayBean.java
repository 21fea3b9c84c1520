/*
 * Holds what a player screen needs for one video: its URLs and name, author details, refer type
 * and origin, spread content, a state code, like and coin counts, and the viewer's follow, like
 * and coin flags. Each count and its flag have separate setters, so a local update must keep the
 * two in step by hand. Defaults matter here: unset primitives read as 0 or false, while videoState
 * starts at -2.
 */
package com.dj.dianji.bean;

public class VideoPlayBean extends BaseBean{

    /**
     * videoId : 2017062800000F30C7BD299B32930001
     * authorId : 040101
     * authorImgUrl :
     * referType : 3
     *
     */

    private String videoId;
    private String videoUrl;
    private String videoName;
    private String videoCoverUrl;
    private String authorId;
    private String authorName;
    private String authorImgUrl;
    /**
     * referType is a String even though its codes are digits, so compare it with equals, e.g.
     * "3".equals(getReferType()) for the sample.
     */
    private String referType; // 1: 普通视频,2:商城商品广告,3:拼团广告,4:抢拍广告 ,5:网站推广
    /**
     * origin is a primitive int, so it reads 0 when never set, which matches neither listed
     * source.
     */
    private int origin; // 来源 1 平台经营主体 2 第三方经营主体

    /**
     * spreadContent : 1
     * spreadOtherContent :
     * videoState : 1
     * awesomeNum : 559
     * goldCoinNum : 66
     * authorFollow : true
     * awesome : true
     * goldCoin : false
     */
    private String spreadContent; // 视频推广内容 1：独立站（携带speadOtherContent字段）,2：自营商品,3：金币视频（网销商品推广）
    private String spreadOtherContent;
    /**
     * The initializer -2 matches none of the listed states, so a getVideoState() result of -2
     * shows the value was never set, and a switch over the listed states falls to its default
     * branch for it.
     */
    private int videoState = -2; // 视频状态 -1：系统打赏，0：金币禁用，1：打赏禁用，2充值金币要看，4充值VIP要看，5普通视频
    /**
     * awesomeNum and awesome are stored separately: setAwesome(true) leaves awesomeNum unchanged,
     * so after a like the count must be set too, e.g. from 559 to 560.
     */
    private int awesomeNum;
    private int goldCoinNum;
    /**
     * Primitive booleans, so each reads false when never set.
     */
    private boolean authorFollow;
    private boolean awesome;
    private boolean goldCoin;


    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorImgUrl() {
        return authorImgUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getAwesomeNum() {
        return awesomeNum;
    }

    public int getGoldCoinNum() {
        return goldCoinNum;
    }

    public int getOrigin() {
        return origin;
    }

    public String getReferType() {
        return referType;
    }

    public String getSpreadContent() {
        return spreadContent;
    }

    public String getSpreadOtherContent() {
        return spreadOtherContent;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoState() {
        return videoState;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAuthorFollow() {
        return authorFollow;
    }

    public boolean isAwesome() {
        return awesome;
    }

    public boolean isGoldCoin() {
        return goldCoin;
    }

    public void setAuthorFollow(boolean authorFollow) {
        this.authorFollow = authorFollow;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorImgUrl(String authorImgUrl) {
        this.authorImgUrl = authorImgUrl;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAwesome(boolean awesome) {
        this.awesome = awesome;
    }

    public void setAwesomeNum(int awesomeNum) {
        this.awesomeNum = awesomeNum;
    }

    public void setGoldCoin(boolean goldCoin) {
        this.goldCoin = goldCoin;
    }

    public void setGoldCoinNum(int goldCoinNum) {
        this.goldCoinNum = goldCoinNum;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setReferType(String referType) {
        this.referType = referType;
    }

    public void setSpreadContent(String spreadContent) {
        this.spreadContent = spreadContent;
    }

    public void setSpreadOtherContent(String spreadOtherContent) {
        this.spreadOtherContent = spreadOtherContent;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
