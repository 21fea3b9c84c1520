// Stand-in for the Aliyun short-video SDK's AliyunVideoParam (com.aliyun.svideosdk.common.struct.common), which the registry doesn't serve.
// Encoding parameters, made with its Builder.
package com.aliyun.svideosdk.common.struct.common;

import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;

public class AliyunVideoParam {
    private final int gop;
    private final int frameRate;
    private final VideoQuality videoQuality;
    private final VideoCodecs videoCodec;

    private AliyunVideoParam(Builder builder) {
        gop = builder.gop;
        frameRate = builder.frameRate;
        videoQuality = builder.videoQuality;
        videoCodec = builder.videoCodec;
    }

    public int getGop() {
        return gop;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public VideoCodecs getVideoCodec() {
        return videoCodec;
    }

    /**
     * Keeps only these four settings; the SDK's Builder also takes others, such as output width
     * and height, that this one lacks.
     */
    public static class Builder {
        private int gop;
        private int frameRate;
        private VideoQuality videoQuality;
        private VideoCodecs videoCodec;

        public Builder gop(int gop) {
            this.gop = gop;
            return this;
        }

        public Builder frameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder videoQuality(VideoQuality videoQuality) {
            this.videoQuality = videoQuality;
            return this;
        }

        public Builder videoCodec(VideoCodecs videoCodec) {
            this.videoCodec = videoCodec;
            return this;
        }

        public AliyunVideoParam build() {
            return new AliyunVideoParam(this);
        }
    }
}
