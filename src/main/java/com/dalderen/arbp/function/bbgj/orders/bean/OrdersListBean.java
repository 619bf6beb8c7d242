/*
 * Holds one row of the order-taking list as nine read-only strings. There are no setters and no
 * constructor that takes values, so the private fields must be filled directly by whatever builds
 * the object, and every getter returns null until they are.
 */
package com.dalderen.arbp.function.bbgj.orders.bean;

/**
 * 接单列表的一行
 */
public class OrdersListBean {

    /**
     * The spelling of this field name is kept as it stands, because getTittle and any code that
     * fills fields by name depend on it.
     */
    private String tittle;
    private String address;
    private String statusCode;
    private String isSend;
    private String name;
    private String monadtime;
    private String monadrype;
    private String pdAccountId;
    private String serverId;

    public String getTittle() {
        return tittle;
    }

    public String getAddress() {
        return address;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getIsSend() {
        return isSend;
    }

    public String getName() {
        return name;
    }

    public String getMonadtime() {
        return monadtime;
    }

    public String getMonadrype() {
        return monadrype;
    }

    public String getPdAccountId() {
        return pdAccountId;
    }

    public String getServerId() {
        return serverId;
    }
}
