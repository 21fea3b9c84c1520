/*
 * Pairs a url with a Marker listener. It only stores the two and neither starts a download nor
 * calls the listener itself.
 */
package com.dj.dianji.bean;

import app.callback2.Marker;

public class DownloadTask {
    private String url;
    private Marker listener;

    public Marker getListener() {
        return listener;
    }

    public String getUrl() {
        return url;
    }

    public void setListener(Marker listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
