// Part of the Aliyun player stand-in (com.aliyun.player), which the registry doesn't serve.
// Keeps the source and state it is given and calls the listeners as the controls are used; it decodes and renders
// nothing. prepare() reads the source's duration, size and rotation with MediaMetadataRetriever (Robolectric's
// shadow supplies them in tests) and reports prepared, or an error when the source can't be read. While started,
// a clock advances the position and reports it (InfoCode.CurrentPosition) twice a second; at the end it loops
// (reporting InfoCode.LoopingStart) or completes.
package com.aliyun.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.NativePlayerBase;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class StandInPlayer extends NativePlayerBase implements AliPlayer {
    static final int IDLE = 0;
    static final int INITIALIZED = 1;
    static final int PREPARED = 2;
    static final int STARTED = 3;
    static final int PAUSED = 4;
    static final int STOPPED = 5;
    static final int COMPLETION = 6;
    static final int ERROR = 7;

    /**
     * These error codes are this stub's own; the SDK's ErrorInfo reports an ErrorCode enum value,
     * not these ints.
     */
    static final int ERROR_NO_SOURCE = 1;
    static final int ERROR_UNREADABLE_SOURCE = 2;

    private static final long POSITION_INTERVAL_MS = 500;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUri;
    private int mState = IDLE;
    private boolean mPreparing;
    private boolean mStartWhenPrepared;
    private boolean mAutoPlay;
    private boolean mLoop;
    private boolean mRenderingStarted;
    private ScaleMode mScaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private PlayerConfig mConfig = new PlayerConfig();
    private CacheConfig mCacheConfig;
    private SurfaceHolder mHolder;
    private Surface mSurface;
    private MediaInfo mMediaInfo = new MediaInfo(new ArrayList<>());
    private long mDuration;
    private int mRotation;
    /** Position when playback last started or paused; the clock adds the time since mStartedAt. */
    private long mPosition;
    private long mStartedAt;

    private OnPreparedListener mPreparedListener;
    private OnRenderingStartListener mRenderingStartListener;
    private OnInfoListener mInfoListener;
    private OnErrorListener mErrorListener;
    private OnCompletionListener mCompletionListener;
    private OnStateChangedListener mStateChangedListener;

    private final Runnable mPrepareTask = this::finishPrepare;
    private final Runnable mTick = this::tick;

    StandInPlayer(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setDataSource(UrlSource source) {
        setSource(source == null ? null : source.getUri());
    }

    void setSource(String uri) {
        halt();
        mUri = uri;
        mDuration = 0;
        mRotation = 0;
        mMediaInfo = new MediaInfo(new ArrayList<>());
        setState(INITIALIZED);
    }

    @Override
    public void prepare() {
        halt();
        mPreparing = true;
        mHandler.post(mPrepareTask);
    }

    private void finishPrepare() {
        mPreparing = false;
        if (mUri == null || mUri.isEmpty()) {
            reportError(ERROR_NO_SOURCE, "no data source");
            return;
        }
        if (!readMetadata(mUri)) {
            reportError(ERROR_UNREADABLE_SOURCE, "can't open the data source");
            return;
        }
        setState(PREPARED);
        if (mPreparedListener != null) {
            mPreparedListener.onPrepared();
        }
        if ((mAutoPlay || mStartWhenPrepared) && mState == PREPARED) {
            play();
        }
        mStartWhenPrepared = false;
    }

    private boolean readMetadata(String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (uri.startsWith("http://") || uri.startsWith("https://")) {
                retriever.setDataSource(uri, new HashMap<String, String>());
            } else if (uri.startsWith("content://") || uri.startsWith("file://")) {
                retriever.setDataSource(mContext, Uri.parse(uri));
            } else {
                retriever.setDataSource(uri);
            }
            mDuration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mRotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            int width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            List<TrackInfo> tracks = new ArrayList<>();
            if (width > 0 && height > 0) {
                tracks.add(new TrackInfo(TrackInfo.Type.TYPE_VIDEO, width, height));
            }
            if ("yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO))) {
                tracks.add(new TrackInfo(TrackInfo.Type.TYPE_AUDIO, 0, 0));
            }
            mMediaInfo = new MediaInfo(tracks);
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing left to free.
            }
        }
    }

    private static long parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void start() {
        if (mPreparing) {
            mStartWhenPrepared = true;
        } else if (mState == PREPARED || mState == PAUSED || mState == COMPLETION) {
            play();
        }
    }

    private void play() {
        if (mState == COMPLETION) {
            mPosition = 0;
        }
        mStartedAt = SystemClock.uptimeMillis();
        setState(STARTED);
        // Fires on the first play after each halt, with no frame drawn and whether or not a
        // display is set; the SDK calls onRenderingStart once the first frame is actually
        // rendered.
        if (!mRenderingStarted) {
            mRenderingStarted = true;
            if (mRenderingStartListener != null) {
                mRenderingStartListener.onRenderingStart();
            }
        }
        mHandler.removeCallbacks(mTick);
        // With no duration read, the clock never starts, so no position, loop or completion is
        // ever reported, unlike the SDK, which plays the stream through to its end.
        if (mDuration > 0) {
            mHandler.postDelayed(mTick, POSITION_INTERVAL_MS);
        }
    }

    private long currentPosition() {
        long position = mPosition;
        if (mState == STARTED) {
            position += SystemClock.uptimeMillis() - mStartedAt;
        }
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    private void tick() {
        if (mState != STARTED) {
            return;
        }
        long position = currentPosition();
        if (position >= mDuration) {
            report(InfoCode.CurrentPosition, mDuration);
            if (mLoop) {
                mPosition = 0;
                mStartedAt = SystemClock.uptimeMillis();
                report(InfoCode.LoopingStart, 0);
                mHandler.postDelayed(mTick, POSITION_INTERVAL_MS);
            } else {
                mPosition = mDuration;
                setState(COMPLETION);
                if (mCompletionListener != null) {
                    mCompletionListener.onCompletion();
                }
            }
            return;
        }
        report(InfoCode.CurrentPosition, position);
        mHandler.postDelayed(mTick, POSITION_INTERVAL_MS);
    }

    private void report(InfoCode code, long value) {
        if (mInfoListener != null) {
            InfoBean info = new InfoBean();
            info.setCode(code);
            info.setExtraValue(value);
            mInfoListener.onInfo(info);
        }
    }

    @Override
    public void pause() {
        mStartWhenPrepared = false;
        if (mState == STARTED) {
            mPosition = currentPosition();
            mHandler.removeCallbacks(mTick);
            setState(PAUSED);
        }
    }

    @Override
    public void stop() {
        halt();
        if (mState != IDLE && mState != INITIALIZED) {
            setState(STOPPED);
        }
    }

    /** Drops pending preparation and playback; the source stays. */
    private void halt() {
        mHandler.removeCallbacks(mPrepareTask);
        mHandler.removeCallbacks(mTick);
        mPreparing = false;
        mStartWhenPrepared = false;
        mRenderingStarted = false;
        mPosition = 0;
    }

    @Override
    public void release() {
        stop();
        mHandler.removeCallbacksAndMessages(null);
        mUri = null;
        mHolder = null;
        mSurface = null;
        mPreparedListener = null;
        mRenderingStartListener = null;
        mInfoListener = null;
        mErrorListener = null;
        mCompletionListener = null;
        mStateChangedListener = null;
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            if (mStateChangedListener != null) {
                mStateChangedListener.onStateChanged(state);
            }
        }
    }

    private void reportError(int code, String message) {
        halt();
        setState(ERROR);
        if (mErrorListener != null) {
            ErrorInfo info = new ErrorInfo();
            info.setCode(code);
            info.setMsg(message);
            info.setExtra(mUri);
            mErrorListener.onError(info);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mHolder = holder;
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    @Override
    public void redraw() {
        // Nothing is drawn.
    }

    @Override
    public void setCacheConfig(CacheConfig cacheConfig) {
        mCacheConfig = cacheConfig;
    }

    @Override
    public PlayerConfig getConfig() {
        return mConfig;
    }

    @Override
    public void setConfig(PlayerConfig config) {
        // Only kept; nothing reads it, so settings such as mClearFrameWhenStop have no effect
        // here, as they would in the SDK.
        mConfig = config != null ? config : new PlayerConfig();
    }

    @Override
    public ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public void setScaleMode(ScaleMode scaleMode) {
        // Only stored; with nothing rendered, no view is rescaled as in the SDK.
        mScaleMode = scaleMode;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    @Override
    public boolean isLoop() {
        return mLoop;
    }

    @Override
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    @Override
    public int getVideoRotation() {
        return mRotation;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mPreparedListener = listener;
    }

    @Override
    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
        mRenderingStartListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        mStateChangedListener = listener;
    }
}
