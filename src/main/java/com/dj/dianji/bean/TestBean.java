/*
 * Holds two public string fields and prints them as two labelled lines from toString.
 */
package com.dj.dianji.bean;

import androidx.annotation.NonNull;

public class TestBean {
    // xcode :B
    public String xcode;
    public String songList;

    @NonNull
    @Override
    public String toString() {
        // A null field appears as the text null.
        return "xcode: " + xcode + "\nsongList: " + songList;
    }
}
