// Stand-in for the Aliyun short-video SDK's VideoQuality (com.aliyun.svideosdk.common.struct.common), which the registry doesn't serve.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    HD
}
