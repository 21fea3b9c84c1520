// Stand-in for Aliyun player's AliListPlayer (com.aliyun.player), which the registry doesn't serve:
// a player over a list of URLs, each under a caller's uid; moveTo switches to one and prepares it.
package com.aliyun.player;

public interface AliListPlayer extends IPlayer {

    void addUrl(String url, String uid);

    void removeSource(String uid);

    /** False when no source has that uid. */
    boolean moveTo(String uid);

    String getCurrentUid();

    int getPreloadCount();

    void setPreloadCount(int count);
}
