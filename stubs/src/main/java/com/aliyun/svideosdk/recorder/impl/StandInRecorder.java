// Part of the Aliyun short-video SDK stand-in (com.aliyun.svideosdk.recorder.impl), which the registry doesn't
// serve. There is no camera or encoder here: the recorder keeps its settings, times each part from startRecording
// to stopRecording (reporting progress, and stopping at the clip manager's max duration), adds it to the clip
// manager and reports it; finishRecording reports the output path of the recorded parts, but writes no media.
package com.aliyun.svideosdk.recorder.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.svideosdk.common.callback.recorder.OnFrameCallBack;
import com.aliyun.svideosdk.common.callback.recorder.OnTextureIdCallBack;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;
import com.aliyun.svideosdk.recorder.AliyunIClipManager;
import com.aliyun.svideosdk.recorder.AliyunIRecorder;
import com.aliyun.svideosdk.recorder.RecordCallback;

class StandInRecorder implements AliyunIRecorder {
    /** finishRecording with nothing recorded. */
    static final int ERROR_NO_CLIP = -1;
    /** startRecording without an output path. */
    static final int ERROR_NO_OUTPUT = -2;

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final StandInClipManager mClipManager = new StandInClipManager();
    private RecordCallback mCallback;
    private OnFrameCallBack mFrameCallback;
    private OnTextureIdCallBack mTextureCallback;
    private SurfaceView mDisplayView;
    private MediaInfo mMediaInfo;
    private String mOutputPath;
    private CameraType mCamera = CameraType.FRONT;
    private FlashType mFlash = FlashType.OFF;
    private boolean mBeauty;
    private float mExposureRatio;
    private int mFocusMode;
    private boolean mPreviewing;
    private boolean mInitReported;
    private boolean mRecording;
    private long mClipStartedAt;

    private final Runnable mProgress = this::reportProgress;

    StandInRecorder(Context context) {
        mContext = context;
    }

    @Override
    public void setDisplayView(SurfaceView view) {
        mDisplayView = view;
    }

    @Override
    public void setOnFrameCallback(OnFrameCallBack callback) {
        mFrameCallback = callback;
    }

    @Override
    public void setOnTextureIdCallback(OnTextureIdCallBack callback) {
        mTextureCallback = callback;
    }

    @Override
    public AliyunIClipManager getClipManager() {
        return mClipManager;
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    @Override
    public void setExposureCompensationRatio(float ratio) {
        // Exposure and focus are only stored; there is no camera for them to adjust, as the SDK
        // would.
        mExposureRatio = ratio;
    }

    @Override
    public void setFocusMode(int mode) {
        mFocusMode = mode;
    }

    @Override
    public void setRecordCallback(RecordCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setOutputPath(String outputPath) {
        mOutputPath = outputPath;
    }

    @Override
    public void startPreview() {
        // Nothing is drawn in the display view, where the SDK shows the camera preview.
        mPreviewing = true;
        if (!mInitReported) {
            mInitReported = true;
            mHandler.post(() -> {
                if (mCallback != null) {
                    mCallback.onInitReady();
                }
            });
        }
    }

    @Override
    public void stopPreview() {
        mPreviewing = false;
    }

    @Override
    public void startRecording() {
        if (mRecording) {
            return;
        }
        if (mOutputPath == null || mOutputPath.isEmpty()) {
            post(() -> mCallback.onError(ERROR_NO_OUTPUT));
            return;
        }
        if (mClipManager.getDuration() >= mClipManager.getMaxDuration()) {
            post(() -> mCallback.onMaxDuration());
            return;
        }
        mRecording = true;
        mClipStartedAt = SystemClock.uptimeMillis();
        mHandler.postDelayed(mProgress, PROGRESS_INTERVAL_MS);
    }

    private long clipDuration() {
        long elapsed = SystemClock.uptimeMillis() - mClipStartedAt;
        return Math.min(elapsed, (long) mClipManager.getMaxDuration() - mClipManager.getDuration());
    }

    private void reportProgress() {
        if (!mRecording) {
            return;
        }
        long duration = clipDuration();
        if (mCallback != null) {
            mCallback.onProgress(duration);
        }
        if (mClipManager.getDuration() + duration >= mClipManager.getMaxDuration()) {
            if (mCallback != null) {
                mCallback.onMaxDuration();
            }
            stopRecording();
        } else {
            mHandler.postDelayed(mProgress, PROGRESS_INTERVAL_MS);
        }
    }

    @Override
    public void stopRecording() {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mHandler.removeCallbacks(mProgress);
        final long duration = clipDuration();
        final boolean valid = duration > 0;
        if (valid) {
            mClipManager.addPart((int) duration);
        }
        post(() -> mCallback.onComplete(valid, duration));
    }

    @Override
    public void finishRecording() {
        stopRecording();
        final String outputPath = mOutputPath;
        if (mClipManager.getPartCount() == 0) {
            post(() -> mCallback.onError(ERROR_NO_CLIP));
        } else {
            post(() -> mCallback.onFinish(outputPath));
        }
    }

    @Override
    public void cancelRecording() {
        mRecording = false;
        mHandler.removeCallbacks(mProgress);
    }

    @Override
    public int switchCamera() {
        // Only flips the stored type and returns its ordinal; no camera is switched as in the SDK.
        mCamera = mCamera == CameraType.FRONT ? CameraType.BACK : CameraType.FRONT;
        return mCamera.ordinal();
    }

    @Override
    public void setLight(FlashType flashType) {
        // Only stored; no torch is turned on as the SDK does.
        mFlash = flashType;
    }

    @Override
    public void setBeautyStatus(boolean on) {
        // Only stored; no beauty filter is applied to any image.
        mBeauty = on;
    }

    @Override
    public void destroy() {
        cancelRecording();
        mPreviewing = false;
        mHandler.removeCallbacksAndMessages(null);
        mCallback = null;
        mFrameCallback = null;
        mTextureCallback = null;
        mDisplayView = null;
    }

    /** Runs a callback report on the main thread, if a callback is set by then. */
    private void post(Runnable report) {
        mHandler.post(() -> {
            if (mCallback != null) {
                report.run();
            }
        });
    }
}
