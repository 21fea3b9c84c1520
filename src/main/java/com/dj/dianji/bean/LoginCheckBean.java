package com.dj.dianji.bean;

/**
 * Whether a mobile number logs in ("LOGIN") or must register ("REG").
 */
public class LoginCheckBean extends BaseBean {
    /**
     * A plain string; compare it with equals, not ==.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
