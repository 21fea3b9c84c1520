// Stand-in for Aliyun player's InfoBean (com.aliyun.player.bean), which the registry doesn't serve:
// one piece of playback information (its code and value) for OnInfoListener.
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode code;
    private long extraValue;

    public InfoCode getCode() {
        return code;
    }

    public void setCode(InfoCode code) {
        this.code = code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }
}
