// Stand-in for Aliyun player's CacheConfig (com.aliyun.player.nativeclass), which the registry doesn't serve.
// Kept by the player; the stand-in downloads nothing, so there is nothing to cache.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public int mMaxSizeMB;
}
