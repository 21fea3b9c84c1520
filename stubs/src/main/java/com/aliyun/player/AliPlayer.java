// Stand-in for Aliyun player's AliPlayer (com.aliyun.player), which the registry doesn't serve: a player of one URL source.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {

    void setDataSource(UrlSource source);
}
