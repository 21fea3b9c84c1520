package com.dj.dianji.bean;

/**
 * The WeChat OAuth reply: the access token and the user's openid.
 */
public class WechatBean extends BaseBean {
    /**
     * The underscore matches the JSON key access_token, since Gson reads field names as they
     * stand.
     */
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
