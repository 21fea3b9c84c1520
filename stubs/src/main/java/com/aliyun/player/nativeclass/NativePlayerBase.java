// Stand-in for Aliyun player's NativePlayerBase (com.aliyun.player.nativeclass), which the registry doesn't serve:
// the players' base, which keeps the application Context of the last player created (getContext).
package com.aliyun.player.nativeclass;

import android.content.Context;

public class NativePlayerBase {
    private static Context sContext;

    protected NativePlayerBase(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** Null until a player has been created. */
    public static Context getContext() {
        return sContext;
    }
}
