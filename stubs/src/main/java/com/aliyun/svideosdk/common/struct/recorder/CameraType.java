// Stand-in for the Aliyun short-video SDK's CameraType (com.aliyun.svideosdk.common.struct.recorder), which the registry doesn't serve.
package com.aliyun.svideosdk.common.struct.recorder;

public enum CameraType {
    BACK, FRONT
}
