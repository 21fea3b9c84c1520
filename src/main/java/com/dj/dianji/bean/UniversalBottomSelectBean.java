package com.dj.dianji.bean;

/**
 * One option of a bottom picker: its id, text and state.
 */
public class UniversalBottomSelectBean extends BaseBean {
    private String id;
    private String name;
    /**
     * Starts true: an option is selectable unless it is turned off.
     */
    private boolean enable = true;
    /**
     * Independent of enable; nothing here clears select when an option is turned off.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
