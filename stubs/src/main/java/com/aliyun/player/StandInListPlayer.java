// Part of the Aliyun player stand-in (com.aliyun.player), which the registry doesn't serve:
// the list player keeps the URLs by uid; moveTo makes one the source and prepares it. Nothing is preloaded.
package com.aliyun.player;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

class StandInListPlayer extends StandInPlayer implements AliListPlayer {
    private final Map<String, String> mUrls = new HashMap<>();
    private String mCurrentUid;
    private int mPreloadCount;

    StandInListPlayer(Context context) {
        super(context);
    }

    @Override
    public void addUrl(String url, String uid) {
        mUrls.put(uid, url);
    }

    @Override
    public void removeSource(String uid) {
        mUrls.remove(uid);
        if (uid != null && uid.equals(mCurrentUid)) {
            stop();
            mCurrentUid = null;
        }
    }

    @Override
    public boolean moveTo(String uid) {
        String url = mUrls.get(uid);
        if (url == null) {
            return false;
        }
        stop();
        mCurrentUid = uid;
        setSource(url);
        prepare();
        return true;
    }

    @Override
    public String getCurrentUid() {
        return mCurrentUid;
    }

    @Override
    public int getPreloadCount() {
        return mPreloadCount;
    }

    @Override
    public void setPreloadCount(int count) {
        mPreloadCount = count;
    }
}
