package com.dj.dianji.bean;

/**
 * One evaluation phrase the user can pick; key is sent, value is shown.
 */
public class EvaluateBean extends BaseBean {
    private String key;
    private String value;
    /**
     * Picker state only; starts false.
     */
    private Boolean checked = false;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Boxed: after setChecked(null) this returns null, and unboxing that to boolean throws.
     */
    public Boolean isChecked() {
        return checked;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
}
