// Stand-in for Aliyun player's TrackInfo (com.aliyun.player.nativeclass), which the registry doesn't serve:
// one track of the prepared media.
package com.aliyun.player.nativeclass;

public class TrackInfo {

    public enum Type {
        TYPE_VIDEO, TYPE_AUDIO
    }

    private final Type type;
    private final int videoWidth;
    private final int videoHeight;

    public TrackInfo(Type type, int videoWidth, int videoHeight) {
        this.type = type;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public Type getType() {
        return type;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
