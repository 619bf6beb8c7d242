/*
 * Describes one cell of the pass-area grid. A single type field selects the kind of cell, and the
 * project, area and device fields sit side by side, so a header cell built with the two-argument
 * constructor leaves the area and device fields null. Only type can be changed after construction.
 */
package com.dalderen.arbp.function.door.bean;

import java.io.Serializable;

/**
 * One cell of the pass-area grid: a project header (10001), an area (10002) or a device (10003).
 */
public class MyPassAreaBean implements Serializable {
    /**
     * This initializer runs with the no-arg constructor, so cells made that way count as areas
     * unless setType changes them.
     */
    private int type = 10002;
    private String projectName;
    private String arrangeId;
    private String arrangeName;
    private String deviceName;
    private String deviceCode;
    private String deviceType;

    public MyPassAreaBean() {
    }

    /**
     * Sets only type and projectName, which is what a header cell needs. All area and device
     * fields stay null.
     */
    public MyPassAreaBean(int type, String projectName) {
        this.type = type;
        this.projectName = projectName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getArrangeId() {
        return arrangeId;
    }

    public String getArrangeName() {
        return arrangeName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
