// Stand-in for the Aliyun short-video SDK's VideoCodecs (com.aliyun.svideosdk.common.struct.encoder), which the registry doesn't serve.
package com.aliyun.svideosdk.common.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE
}
