package com.dj.dianji.bean;

/**
 * One menu entry of the user page: its text, route code and icon url.
 */
public class MainMenuBean extends BaseBean {
    private String name;
    /**
     * Route by code, not by name: name is display text only.
     */
    private String code;
    private String icon;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
