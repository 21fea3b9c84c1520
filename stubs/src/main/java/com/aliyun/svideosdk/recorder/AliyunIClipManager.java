// Stand-in for the Aliyun short-video SDK's AliyunIClipManager (com.aliyun.svideosdk.recorder), which the registry doesn't serve.
// The recorded parts (clips) and the duration limits, in milliseconds.
package com.aliyun.svideosdk.recorder;

public interface AliyunIClipManager {
    void setMinDuration(int minDuration);

    void setMaxDuration(int maxDuration);

    int getMinDuration();

    int getMaxDuration();

    /** Total duration of the recorded parts. */
    int getDuration();

    /** Removes the last part. */
    void deletePart();

    void deleteAllPart();
}
