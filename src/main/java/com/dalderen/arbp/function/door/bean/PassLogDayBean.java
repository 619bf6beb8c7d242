package com.dalderen.arbp.function.door.bean;

import java.io.Serializable;

/**
 * One pass record. The door logs name its pass type passTypeName, the visitor log typeName.
 */
public class PassLogDayBean implements Serializable {
    private String curTime;
    private String passTypeName;
    private String typeName;
    private String projectName;
    private String deviceName;

    public String getCurTime() {
        return curTime;
    }

    public String getPassTypeName() {
        return passTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
