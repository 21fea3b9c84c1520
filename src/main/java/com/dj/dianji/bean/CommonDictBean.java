package com.dj.dianji.bean;

/**
 * One entry of a server dictionary: a key to send back and the text to show.
 */
public class CommonDictBean extends BaseBean {
    /**
     * key is what goes back to the server; several report keys are joined with commas.
     */
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
