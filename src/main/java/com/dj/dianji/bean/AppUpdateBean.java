package com.dj.dianji.bean;

/**
 * The latest app version the server offers: code, name, apk url and whether the update is forced.
 */
public class AppUpdateBean extends BaseBean {
    /**
     * Compared with the installed version code.
     */
    private int versionCode;
    private String versionName;
    /**
     * Download address of the apk.
     */
    private String url;
    /**
     * 1 forces the update.
     */
    private int forceUpdate;

    /**
     * 0 when the server omits the field, because it is a primitive int.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 0 when the server omits the field, because it is a primitive int.
     */
    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
