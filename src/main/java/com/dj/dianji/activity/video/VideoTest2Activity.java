/*
 * Records video in segments with the Aliyun short-video recorder and saves the finished video,
 * showing a segment timeline and a running clock. onCreate reads the intent extras, binds the
 * views and configures the recorder, in that order. The start and stop buttons each produce one
 * segment, and the recorder callbacks report back through onClipValidated on the UI thread.
 * Finishing is triggered by the complete button, by reaching the maximum duration, or after every
 * segment when need_clip is false; onFinish then publishes the file and clears the parts. Shared
 * flags such as recording, finished and maxDurationReached tie the callbacks, button handlers and
 * lifecycle methods together.
 */
package com.dj.dianji.activity.video;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.svideosdk.common.callback.recorder.OnFrameCallBack;
import com.aliyun.svideosdk.common.callback.recorder.OnTextureIdCallBack;
import com.aliyun.svideosdk.common.struct.common.AliyunVideoParam;
import com.aliyun.svideosdk.common.struct.common.VideoDisplayMode;
import com.aliyun.svideosdk.common.struct.common.VideoQuality;
import com.aliyun.svideosdk.common.struct.encoder.VideoCodecs;
import com.aliyun.svideosdk.common.struct.recorder.CameraType;
import com.aliyun.svideosdk.common.struct.recorder.FlashType;
import com.aliyun.svideosdk.common.struct.recorder.MediaInfo;
import com.aliyun.svideosdk.recorder.AliyunIClipManager;
import com.aliyun.svideosdk.recorder.AliyunIRecorder;
import com.aliyun.svideosdk.recorder.RecordCallback;
import com.aliyun.svideosdk.recorder.impl.AliyunRecorderCreator;
import com.dj.dianji.R;
import com.dj.dianji.base.BaseMVPActivity;
import com.dj.dianji.widget.RecordTimelineView;

import app.util.ThreadUtils;
import app.mvp.MvpView;
import app.storage.StoragePaths;
import app.presenter.EmptyPresenter2;
import app.util.MediaUtils;
import app.util.CompareUtils;
import app.util.OrientationListener;

import java.util.List;

public class VideoTest2Activity extends BaseMVPActivity<EmptyPresenter2> implements MvpView, View.OnClickListener,
        View.OnTouchListener {

    public static final String RESULT_TYPE = "result_type";
    public static final int RESULT_TYPE_CROP = 4001;
    public static final int RESULT_TYPE_RECORD = 4002;
    public static final String NEED_GALLERY = "need_gallery";
    public static final String OUTPUT_PATH = "output_path";
    public SurfaceView previewView;
    public TextView startButton;
    public TextView stopButton;
    public TextView lightButton;
    public TextView completeButton;
    public TextView deleteButton;
    public TextView switchCameraButton;
    public TextView beautyButton;
    public TextView uploadButton;
    public TextView timeView;
    public RecordTimelineView timelineView;
    public AliyunIRecorder recorder;
    /**
     * Index into computeVideoSize's width table: 0 to 3, and the default extra is 2.
     */
    public int videoResolution;
    public VideoQuality videoQuality = VideoQuality.HD;
    /**
     * Aspect selector for computeVideoSize: 0 means 3:4, 2 means 9:16, and any other value gives a
     * square frame.
     */
    public int videoRatio = 0;
    public VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;
    public boolean beautyEnabled = true;
    public int timelineBgColor;
    public int minDuration;
    public int maxDuration;
    /**
     * True between the first and second press of the delete button, while the last timeline
     * segment is selected but not yet removed.
     */
    public boolean deleteMode = false;
    public FlashType flashType = FlashType.OFF;
    public CameraType cameraType = CameraType.FRONT;
    public AliyunIClipManager clipManager;
    /**
     * Passed to setExposureCompensationRatio when the recorder is set up.
     */
    public float exposureRatio = 0.5f;
    /**
     * Set by the frame callback: cleared on every delivered frame and set when the camera fails to
     * open; onTouch reads it to show the permission tip.
     */
    public boolean cameraOpenFailed;
    /**
     * Raised by onMaxDuration and consumed by the next onComplete, which then finishes the
     * recording.
     */
    public boolean maxDurationReached;
    public VideoDisplayMode displayMode = VideoDisplayMode.SCALE;
    /**
     * True from a start press until the segment is validated or cancelled; onPause uses it to
     * decide whether to cancel.
     */
    public boolean recording = false;
    /**
     * When false, onComplete finishes the whole recording after each single segment.
     */
    public boolean needClip;
    public int gop;
    public int progressBgColor;
    public int progressColor;
    /**
     * Set once onFinish has produced the output file; start and stop are ignored until a delete
     * clears it.
     */
    public boolean finished;
    public boolean recordError;
    public boolean finishing;

    /**
     * Stores colour resource ids, not colour values; findViews passes them to the timeline, so
     * this must run before findViews.
     */
    public final void initColors() {
        progressBgColor = R.color.alivc_common_bg_pink;
        progressColor = android.R.color.holo_red_dark;
        timelineBgColor = R.color.alivc_common_bg_gray_bright;
    }

    /**
     * Each value falls back to a default when the extra is absent, for example 2000 ms minimum and
     * 30000 ms maximum duration.
     */
    public final void readIntentExtras() {
        videoResolution = getIntent().getIntExtra("video_resolution", 2);
        minDuration = getIntent().getIntExtra("min_duration", 2000);
        maxDuration = getIntent().getIntExtra("max_duration", 30000);
        videoRatio = getIntent().getIntExtra("video_ratio", 0);
        gop = getIntent().getIntExtra("video_gop", 5);
        // Serializable extras come back as null when missing, so each enum is reset to its field
        // default afterwards.
        videoQuality = (VideoQuality) getIntent().getSerializableExtra("video_quality");
        if (videoQuality == null) {
            videoQuality = VideoQuality.HD;
        }
        videoCodec = (VideoCodecs) getIntent().getSerializableExtra("video_codec");
        if (videoCodec == null) {
            videoCodec = VideoCodecs.H264_HARDWARE;
        }
        needClip = getIntent().getBooleanExtra("need_clip", true);
        AliyunVideoParam videoParam = new AliyunVideoParam.Builder().gop(gop).frameRate(25).videoQuality(videoQuality).videoCodec(videoCodec).build();
        int frameRate = getIntent().getIntExtra("video_framerate", 25);

        displayMode = (VideoDisplayMode) getIntent().getSerializableExtra("crop_mode");
        if (displayMode == null) {
            displayMode = VideoDisplayMode.SCALE;
        }

        int minCropDuration = getIntent().getIntExtra("min_crop_duration", 2000);
        int minVideoDuration = getIntent().getIntExtra("min_video_duration", 2000);
        int maxVideoDuration = getIntent().getIntExtra("max_video_duration", 10000);
        int sortMode = getIntent().getIntExtra("sort_mode", 2);
    }

    /**
     * Returns {width, height} in pixels using integer arithmetic. For example, resolution 2 with
     * ratio 0 gives 540 × 720, and ratio 2 gives 540 × 960. An unknown resolution leaves width 0,
     * so the height is also 0.
     */
    public final int[] computeVideoSize() {
        int width = 0;
        int height = 0;
        switch (videoResolution) {
            case 0: // 360分辨率
                width = 360;
                break;
            case 1: // 480分辨率
                width = 480;
                break;
            case 2: // 540分辨率
                width = 540;
                break;
            case 3: // 720分辨率
                width = 720;
                break;
            default:
        }

        switch (videoRatio) {
            case 0: //3:4
                // Integer division truncates; for width 360 this is 1440 / 3 = 480.
                height = width * 4 / 3;
                break;
            case 2: // 9:16
                height = width * 16 / 9;
                break;
            default:
                height = width;
        }
        return new int[]{width, height};
    }

    /**
     * Posts the timeline update to the UI thread, so it can be called from recorder callbacks. A
     * valid segment sets its duration on the timeline and marks it complete; an invalid one resets
     * the current duration to 0. In both cases the clock is hidden and recording is cleared.
     */
    public final void onClipValidated(final boolean valid, final long duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    timelineView.setDuration((int) duration);
                    timelineView.clipComplete();
                } else {
                    timelineView.setDuration(0);
                }
                Log.e("validClip", "validClip : " + valid);
                timeView.setVisibility(View.GONE);
                recording = false;
            }
        });
    }

    /**
     * Must run after readIntentExtras and findViews, because it uses the duration limits, the size
     * settings, previewView and timelineView.
     */
    public final void setupRecorder() {
        recorder = AliyunRecorderCreator.getRecorderInstance(this);
        recorder.setDisplayView(previewView);
        // The frame callback is used only to track whether the camera opened.
        recorder.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void onFrameBack(byte[] bytes, int i, int i1, Camera.CameraInfo cameraInfo) {
                cameraOpenFailed = false;
            }

            @Override
            public void openFailed() {
                cameraOpenFailed = true;
            }

            @Override
            public Camera.Size onChoosePreviewSize(List<Camera.Size> list, Camera.Size size) {
                return null;
            }
        });
        // Both texture hooks return the incoming texture id unchanged, so frames are rendered
        // without extra processing.
        recorder.setOnTextureIdCallback(new OnTextureIdCallBack() {
            @Override
            public int onTextureIdBack(int textureID, int textureWidth, int textureHeight, float[] matrix) {
                return textureID;
            }

            @Override
            public int onScaledIdBack(int textureID, int textureWidth, int textureHeight, float[] matrix) {
                return textureID;
            }

            @Override
            public void onTextureDestroyed() {

            }
        });
        // Limits are set on the clip manager first and then read back into the timeline, so the
        // timeline shows the values the clip manager holds.
        clipManager = recorder.getClipManager();
        clipManager.setMinDuration(minDuration);
        clipManager.setMaxDuration(maxDuration);
        timelineView.setMaxDuration(clipManager.getMaxDuration());
        timelineView.setMinDuration(clipManager.getMinDuration());
        int[] sizes = computeVideoSize();
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setVideoWidth(sizes[0]);
        mediaInfo.setVideoHeight(sizes[1]);
        mediaInfo.setVideoCodec(videoCodec);
        mediaInfo.setCrf(25);
        recorder.setMediaInfo(mediaInfo);
        recorder.setExposureCompensationRatio(exposureRatio);
        recorder.setFocusMode(0);
        recorder.setRecordCallback(new RecordCallback() {
            @Override
            public void onComplete(boolean valid, long cilpDuration) {
                CompareUtils.compareStrings("VideoTest2Activity", "onComplete");
                onClipValidated(valid, cilpDuration);
                if (maxDurationReached) {
                    maxDurationReached = false;
                    finishRecordingOnUi();
                }
                if (!needClip) {
                    finishRecordingOnUi();
                }
            }

            @Override
            public void onFinish(final String outputPath) {
                CompareUtils.compareLocales("VideoTest2Activity", "onFinish: ");
                finished = true;
                CompareUtils.compareLocales("VideoTest2Activity", "outputPath: " + outputPath);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    //保存至相册
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            MediaUtils.saveVideoToGallery(getApplicationContext(), outputPath);
                        }
                    });
                } else {
                    scanFile(outputPath);
                }
                clipManager.deleteAllPart();
            }

            @Override
            public void onError(int errorCode) {
                recordError = true;
                onClipValidated(false, 0);
            }

            @Override
            public void onInitReady() {
            }

            @Override
            public void onMaxDuration() {
                CompareUtils.compareStrings("VideoTest2Activity", "onMaxDuration");
                maxDurationReached = true;
            }

            @Override
            public void onProgress(final long duration) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timelineView.setDuration((int) duration);
                        int second = (int) (clipManager.getDuration() + duration) / 1000;
                        int min = second / 60;
                        second = second % 60;
                        timeView.setText(String.format("%1$02d:%2$02d", min, second));
                        if (timeView.getVisibility() != View.VISIBLE) {
                            timeView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onDrawReady() {

            }

            @Override
            public void onPictureBack(Bitmap bitmap) {

            }

            @Override
            public void onPictureDataBack(byte[] bytes) {

            }
        });
    }

    /**
     * 开始录制到文件
     */
    public final void startRecordingToFile() {
        // The millisecond timestamp gives every press its own file name in the camera directory.
        // The path is set even when finished blocks the start.
        String outputPath = StoragePaths.getCameraDir(this) + System.currentTimeMillis() + ".mp4";
        // 设置视频输出地址
        recorder.setOutputPath(outputPath);
        if (!finished) {
            recorder.startRecording();
            recording = true;
        }
    }

    /**
     * 停止录制
     */
    public final void stopRecordingNow() {
        if (!finished) {
            recorder.stopRecording();
        }
    }

    /**
     * 在主线程结束录制
     */
    public final void finishRecordingOnUi() {
        // finishRecording is always issued from the UI thread here; its result arrives later
        // through onFinish.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishing = false;
                recorder.finishRecording();
            }
        });
    }

    /**
     * Only the path and the video/mp4 type are passed; no completion listener is registered.
     */
    public final void scanFile(String path) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{path}, new String[]{"video/mp4"}, null);
    }

    public OrientationListener orientationListener;

    @Override
    public void onClick(View view) {
        if (view == switchCameraButton) {
            recorder.switchCamera(); //切换前后摄像头
        } else if (view == lightButton) {
            // The flash only alternates between TORCH and OFF, and each press pushes the new state
            // to the recorder.
            if(flashType == FlashType.TORCH){
               flashType = FlashType.OFF;
            } else {
                flashType = FlashType.TORCH;
            }
            recorder.setLight(flashType); //闪关灯设置
        } else if (view == beautyButton) {
            if (beautyEnabled) {
                beautyEnabled = false;
                beautyButton.setText("美颜 off");
            } else {
                beautyEnabled = true;
                beautyButton.setText("美颜 on");
            }
            recorder.setBeautyStatus(beautyEnabled);//美颜
        } else if (view == startButton) {
            startRecordingToFile();
        } else if (view == stopButton) {
            stopRecordingNow();
        } else if (view == deleteButton) {
             // Deleting takes two presses: the first selects the last segment, the second removes
             // it from both the timeline and the clip manager. Clearing finished lets recording
             // start again.
             if (!deleteMode) {
                timelineView.selectLast();
                deleteMode = true;
            } else {
                timelineView.deleteLast();
                clipManager.deletePart();
                finished = false;
                deleteMode = false;
            }
        } else if(view == uploadButton){

        } else if (view == completeButton) {
            // Completion is accepted only once the stored total reaches the minimum; with the
            // default 2000 ms limit, 1500 ms of recorded segments is ignored.
            if (clipManager.getDuration() >= clipManager.getMinDuration()) {
                finishRecordingOnUi();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recorder_test);
        // The presenter is attached before the recorder exists; it does not take part in
        // recording.
        setPresenter(new EmptyPresenter2());
        getPresenter().setView(this);
        initColors();
        initColors();
        readIntentExtras();
        findViews();
        setupRecorder();
    }

    public final void findViews() {
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root_view);
        previewView = (SurfaceView) findViewById(R.id.aliyun_preview);
        previewView.setOnTouchListener(this);
        beautyButton = (TextView) findViewById(R.id.switch_beauty);
        beautyButton.setOnClickListener(this);
        switchCameraButton = (TextView) findViewById(R.id.switch_camera);
        switchCameraButton.setOnClickListener(this);
        lightButton = (TextView) findViewById(R.id.switch_light);
        lightButton.setOnClickListener(this);
        startButton = (TextView) findViewById(R.id.start_record);
        startButton.setOnClickListener(this);
        stopButton = (TextView) findViewById(R.id.stop_record);
        stopButton.setOnClickListener(this);
        uploadButton = (TextView) findViewById(R.id.upload);
        uploadButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        completeButton = (TextView) findViewById(R.id.tv_complete);
        completeButton.setOnClickListener(this);
        timelineView = findViewById(R.id.aliyun_record_timeline);
        timelineView.setColor(progressBgColor, progressColor, R.color.alivc_common_bg_black_alpha_70, timelineBgColor);
        timeView = findViewById(R.id.aliyun_record_time);
        FrameLayout toolsBarLayout = findViewById(R.id.aliyun_tools_bar);
        FrameLayout recordLayout = findViewById(R.id.aliyun_record_layout);
    }

    @Override
    public boolean isSlideBack() {
        return false;
    }

    /**
     * The recorder is released after the superclass teardown, and the orientation callback is
     * cleared so it no longer reaches this activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recorder.destroy();
        if (orientationListener != null) {
            orientationListener.callback(null);
        }
    }

    /**
     * Any segment still in progress is cancelled rather than stopped, so it does not go through
     * onComplete validation. The preview is then stopped and hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (recording) {
            recorder.cancelRecording();
            recording = false;
        }
        recorder.stopPreview();
        previewView.setVisibility(View.INVISIBLE);
        // Only the stored flag is reset here; setLight is not called, so the next toggle turns the
        // torch back on.
        if (cameraType == CameraType.BACK && lightButton != null) {
            if (flashType == FlashType.TORCH) {
                flashType = FlashType.OFF;
            }
        }
    }

    /**
     * Reverses onPause: the preview surface is shown again and the preview restarts before
     * orientation tracking resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("MyGlSurfaceView", "onResume");
        previewView.setVisibility(View.VISIBLE);
        recorder.startPreview();
        if (orientationListener != null && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Returning true consumes every touch on views that use this listener. The permission tip
     * appears only for the start button after a failed camera open.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view == startButton) {
            if (cameraOpenFailed) {
                Toast.makeText(this, R.string.alivc_recorder_camera_permission_tip, Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }

    /**
     * These view callbacks are empty; calling them has no effect on this screen.
     */
    public void onSuccess() {

    }

    public void onError(String message) {

    }

    public void showTips(String tips) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
