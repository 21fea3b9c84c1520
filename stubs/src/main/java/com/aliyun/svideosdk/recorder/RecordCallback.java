// Stand-in for the Aliyun short-video SDK's RecordCallback (com.aliyun.svideosdk.recorder), which the registry doesn't serve.
// The recorder's reports: clip complete, whole recording finished, errors, progress of the current clip.
package com.aliyun.svideosdk.recorder;

import android.graphics.Bitmap;

public interface RecordCallback {
    void onComplete(boolean validClip, long clipDuration);

    void onFinish(String outputPath);

    void onError(int errorCode);

    void onInitReady();

    void onMaxDuration();

    void onProgress(long duration);

    void onDrawReady();

    void onPictureBack(Bitmap bitmap);

    void onPictureDataBack(byte[] data);
}
