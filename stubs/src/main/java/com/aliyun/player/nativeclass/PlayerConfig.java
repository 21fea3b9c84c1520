// Stand-in for Aliyun player's PlayerConfig (com.aliyun.player.nativeclass), which the registry doesn't serve.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** Whether stop() clears the last frame. */
    public boolean mClearFrameWhenStop;
}
