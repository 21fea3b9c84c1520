// Stand-in for Aliyun player's MediaInfo (com.aliyun.player.nativeclass), which the registry doesn't serve:
// the prepared media's tracks.
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {
    private final List<TrackInfo> trackInfos;

    public MediaInfo(List<TrackInfo> trackInfos) {
        this.trackInfos = new ArrayList<>(trackInfos);
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
