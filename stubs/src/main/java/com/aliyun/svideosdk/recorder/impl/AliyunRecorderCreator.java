// Stand-in for the Aliyun short-video SDK's AliyunRecorderCreator (com.aliyun.svideosdk.recorder.impl), which the
// registry doesn't serve.
package com.aliyun.svideosdk.recorder.impl;

import android.content.Context;

import com.aliyun.svideosdk.recorder.AliyunIRecorder;

public class AliyunRecorderCreator {

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new StandInRecorder(context);
    }
}
