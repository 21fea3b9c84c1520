/*
 * Groups a user info bean with a top list of menu entries and rest, a list of menu rows.
 */
package com.dj.dianji.bean;

import java.util.ArrayList;
import java.util.List;

public class MineInfoBean extends BaseBean {
    private static final long serialVersionUID = 5832054418934291112L;
    /**
     * Each inner ArrayList is one group of MainMenuBean. Because the element type is ArrayList and
     * not List, setRest only accepts lists whose rows are ArrayLists.
     */
    private List<ArrayList<MainMenuBean>> rest;
    private List<MainMenuBean> top;
    private MineUserInfoBean userInfo;

    public List<ArrayList<MainMenuBean>> getRest() {
        return rest;
    }

    public List<MainMenuBean> getTop() {
        return top;
    }

    public MineUserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setRest(List<ArrayList<MainMenuBean>> rest) {
        this.rest = rest;
    }

    public void setTop(List<MainMenuBean> top) {
        this.top = top;
    }

    public void setUserInfo(MineUserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

}
