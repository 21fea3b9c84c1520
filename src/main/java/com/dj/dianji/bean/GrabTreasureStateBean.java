package com.dj.dianji.bean;

/**
 * One grab-treasure time slot: its id, begin and end time and the state the client derives.
 */
public class GrabTreasureStateBean extends BaseBean {
    /**
     * Own fixed id; changing it stops copies serialized earlier from being read back.
     */
    private static final long serialVersionUID = -4137952315062871263L;
    private String id;
    /**
     * Set by the client: 1 not begun, 2 waiting, 3 running, 4 ended.
     */
    private int state;
    /**
     * Text shown for state; it is kept apart from state and is not derived from it here.
     */
    private String stateDes;
    /**
     * Begin and end are the server's text; parse them before comparing.
     */
    private String beginTimeValue;
    private String endTimeValue;

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getStateDes() {
        return stateDes;
    }

    public String getBeginTimeValue() {
        return beginTimeValue;
    }

    public String getEndTimeValue() {
        return endTimeValue;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStateDes(String stateDes) {
        this.stateDes = stateDes;
    }

    public void setBeginTimeValue(String beginTimeValue) {
        this.beginTimeValue = beginTimeValue;
    }

    public void setEndTimeValue(String endTimeValue) {
        this.endTimeValue = endTimeValue;
    }
}
