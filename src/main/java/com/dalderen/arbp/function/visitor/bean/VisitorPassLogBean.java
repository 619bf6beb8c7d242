/*
 * Bean for one pass record shown by VisitorPassLogAdapter. date and week fill the day header;
 * curTime, typeName, projectName and deviceName fill the row itself. Every field is a String
 * except isDateTitle, which starts false. A header therefore shows only on records where
 * setDateTitle(true) was called.
 */
package com.dalderen.arbp.function.visitor.bean;

/**
 * One row of a visitor's pass log; isDateTitle marks the first record of a day.
 */
public class VisitorPassLogBean {
    private String date;
    private String week;
    private String curTime;
    private String deviceName;
    private String projectName;
    private String typeName;
    /**
     * The adapter reads this through isDateTitle(); it is set only through setDateTitle.
     */
    private boolean isDateTitle;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isDateTitle() {
        return isDateTitle;
    }

    public void setDateTitle(boolean dateTitle) {
        isDateTitle = dateTitle;
    }
}
