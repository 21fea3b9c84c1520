// Stand-in for Aliyun player's AliPlayerFactory (com.aliyun.player), which the registry doesn't serve.
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer(context);
    }

    public static AliListPlayer createAliListPlayer(Context context, String traceId) {
        return new StandInListPlayer(context);
    }
}
