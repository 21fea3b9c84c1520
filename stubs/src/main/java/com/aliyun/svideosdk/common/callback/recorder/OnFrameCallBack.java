// Stand-in for the Aliyun short-video SDK's OnFrameCallBack (com.aliyun.svideosdk.common.callback.recorder), which the registry doesn't serve.
// Camera preview frames; the stand-in has no camera, so it never calls it.
package com.aliyun.svideosdk.common.callback.recorder;

import android.hardware.Camera;

import java.util.List;

@SuppressWarnings("deprecation")
public interface OnFrameCallBack {
    void onFrameBack(byte[] bytes, int width, int height, Camera.CameraInfo cameraInfo);

    void openFailed();

    Camera.Size onChoosePreviewSize(List<Camera.Size> sizes, Camera.Size preferred);
}
