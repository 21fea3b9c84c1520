/*
 * Carries one upload-authorization response as four Strings: a video id, an upload address, an
 * upload auth value and a request id. Values are stored and returned as they are, with no decoding
 * or validation.
 */
package com.dj.dianji.bean;

public class VideoImgUploadTokenBean extends BaseBean{

    /**
     * videoId : 4ae6a1a6244a4c359d75a65b40640e35
     * requestId : 5UCS4DBL9L66KNPH
     */

    private String videoId;
    /**
     * uploadAddress and uploadAuth do not appear in the sample, so they can be null.
     */
    private String uploadAddress;
    private String uploadAuth;
    private String requestId;

    public String getRequestId() {
        return requestId;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setUploadAddress(String uploadAddress) {
        this.uploadAddress = uploadAddress;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
