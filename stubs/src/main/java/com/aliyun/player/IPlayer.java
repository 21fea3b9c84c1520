// Stand-in for Aliyun player's IPlayer (com.aliyun.player), which the registry doesn't serve.
// Written from the app's calls: the controls and listeners AliPlayer and AliListPlayer share.
package com.aliyun.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;

/**
 * Declares only the calls listed here; the SDK's IPlayer has more, such as seekTo, so code that
 * seeks will not compile against this stub.
 */
public interface IPlayer {

    enum ScaleMode {
        SCALE_TO_FILL, SCALE_ASPECT_FILL, SCALE_ASPECT_FIT
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    /** States: 0 idle, 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 completion, 7 error. */
    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void redraw();

    void setCacheConfig(CacheConfig cacheConfig);

    PlayerConfig getConfig();

    void setConfig(PlayerConfig config);

    ScaleMode getScaleMode();

    void setScaleMode(ScaleMode scaleMode);

    void setAutoPlay(boolean autoPlay);

    boolean isLoop();

    void setLoop(boolean loop);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();

    MediaInfo getMediaInfo();

    int getVideoRotation();

    /** Milliseconds; 0 while unknown. */
    long getDuration();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnStateChangedListener(OnStateChangedListener listener);
}
