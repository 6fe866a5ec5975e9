/*
 * Keeps two separate activity lists, one filled by addActionToday and one by addActionCurrent; the
 * getters return the live lists, so changes made through them affect this object.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;

/**
 * 活动类型详情
 */
public class ActTypeDetailBean {

    private ArrayList<ActBean> actListToday = new ArrayList<ActBean>();
    private ArrayList<ActBean> actListCurrent = new ArrayList<ActBean>();

    public void addActionToday(ActBean action) {
        actListToday.add(action);
    }

    public void addActionCurrent(ActBean action) {
        actListCurrent.add(action);
    }

    public ArrayList<ActBean> getActionListToday() {
        return actListToday;
    }

    public ArrayList<ActBean> getActionListCurrent() {
        return actListCurrent;
    }
}
