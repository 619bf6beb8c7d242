/*
 * Holds one row of the owner's service order list as six read-only strings.
 */
package com.dalderen.arbp.function.property.bean;

/**
 * 业主服务单列表的一行
 */
public class PropertyServiceBean {

    private String statusCode;
    private String name;
    private String address;
    private String tittle;
    private String monadtime;
    private String serverId;

    public String getStatusCode() {
        return statusCode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTittle() {
        return tittle;
    }

    public String getMonadtime() {
        return monadtime;
    }

    public String getServerId() {
        return serverId;
    }
}
