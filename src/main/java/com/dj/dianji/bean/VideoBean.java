/*
 * Describes one video entry: id, name, an image URL and a cover URL, the video URL, cooperation
 * mode, start time, play time and two flags. It only stores and returns values, and nothing is
 * derived.
 */
package com.dj.dianji.bean;

public class VideoBean extends BaseBean{

    /**
     * id : 2017062800000F30C7BD299B32930001
     * cooperationMode : 0
     * startTime : 2020-01-06
     * playTime : 30000000
     *
     * yn : 1
     * isFree : 1
     */

    private static final long serialVersionUID = 2166370867363068393L;
    private String id;
    private String name;
    private String imgUrl;
    private String videoCoverUrl;
    private String videoUrl;
    /**
     * cooperationMode is text, so the sample value 0 arrives as "0"; compare it with equals rather
     * than by parsing.
     */
    private String cooperationMode;
    private String startTime;
    /**
     * playTime is a primitive long and reads 0 when never set.
     */
    private long playTime;
    /**
     * yn is an int but isFree is a String, although both show 1 in the sample. Test yn == 1 but
     * "1".equals(getIsFree()), because isFree == "1" compares references.
     */
    private int yn;
    private String isFree;

    public String getCooperationMode() {
        return cooperationMode;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getName() {
        return name;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getYn() {
        return yn;
    }

    public void setCooperationMode(String cooperationMode) {
        this.cooperationMode = cooperationMode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setYn(int yn) {
        this.yn = yn;
    }
}
