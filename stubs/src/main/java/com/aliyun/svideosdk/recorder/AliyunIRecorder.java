// Stand-in for the Aliyun short-video SDK's AliyunIRecorder (com.aliyun.svideosdk.recorder), which the registry doesn't serve.
// The recorder's controls as the app uses them.
package com.aliyun.svideosdk.recorder;

import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnFrameCallBack;
import com.aliyun.svideosdk.common.callback.recorder.OnTextureIdCallBack;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;

public interface AliyunIRecorder {
    void setDisplayView(SurfaceView view);

    void setOnFrameCallback(OnFrameCallBack callback);

    void setOnTextureIdCallback(OnTextureIdCallBack callback);

    AliyunIClipManager getClipManager();

    void setMediaInfo(MediaInfo mediaInfo);

    void setExposureCompensationRatio(float ratio);

    void setFocusMode(int mode);

    void setRecordCallback(RecordCallback callback);

    void setOutputPath(String outputPath);

    void startRecording();

    void stopRecording();

    void finishRecording();

    void cancelRecording();

    /** Returns the camera now in use (CameraType ordinal). */
    int switchCamera();

    void setLight(FlashType flashType);

    void setBeautyStatus(boolean on);

    void startPreview();

    void stopPreview();

    void destroy();
}
