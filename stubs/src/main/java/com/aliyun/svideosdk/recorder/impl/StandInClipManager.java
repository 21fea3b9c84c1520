// Part of the Aliyun short-video SDK stand-in (com.aliyun.svideosdk.recorder.impl), which the registry doesn't
// serve: the list of recorded parts' durations and the min/max limits.
package com.aliyun.svideosdk.recorder.impl;

import com.aliyun.svideosdk.recorder.AliyunIClipManager;

import java.util.ArrayList;
import java.util.List;

class StandInClipManager implements AliyunIClipManager {
    private final List<Integer> mParts = new ArrayList<>();
    private int mMinDuration;
    private int mMaxDuration = Integer.MAX_VALUE;

    void addPart(int duration) {
        mParts.add(duration);
    }

    int getPartCount() {
        return mParts.size();
    }

    @Override
    public void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    @Override
    public int getMinDuration() {
        return mMinDuration;
    }

    @Override
    public int getMaxDuration() {
        return mMaxDuration;
    }

    @Override
    public int getDuration() {
        int total = 0;
        for (int part : mParts) {
            total += part;
        }
        return total;
    }

    /**
     * Drops only the stored duration; no clip file exists to delete, whereas the SDK removes the
     * last part's recorded file.
     */
    @Override
    public void deletePart() {
        if (!mParts.isEmpty()) {
            mParts.remove(mParts.size() - 1);
        }
    }

    @Override
    public void deleteAllPart() {
        mParts.clear();
    }
}
