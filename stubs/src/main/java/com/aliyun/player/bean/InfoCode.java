// Stand-in for Aliyun player's InfoCode (com.aliyun.player.bean), which the registry doesn't serve.
package com.aliyun.player.bean;

public enum InfoCode {
    /** extraValue is the playback position in milliseconds. */
    CurrentPosition,
    /** A looping player has reached the end and starts the next pass. */
    LoopingStart
}
