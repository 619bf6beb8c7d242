/*
 * Carries one service order's details, and the same type also serves as each progress step in
 * pList, so a step has every field of an order. OrderScheduleAdapterTV reads only type, parameter,
 * servertime and billDesc from each step. All values are strings apart from the two lists.
 */
package com.dalderen.arbp.function.property.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务单详情；pList 的每一项是进度中的一步（type, parameter, servertime, billDesc）
 */
public class PropertyServerDetailBean {

    private String billDesc;
    private String billCode;
    private String project;
    private String address;
    private String servertime;
    private String billType;
    private String customerName;
    private String phone;
    private String type;
    private String parameter;
    private String realservertime;
    private String preservertime;
    private String statusCode;
    private String isSend;
    private String pdAccountId;
    /**
     * Declared as ArrayList, but exposed through getPicPath as a List.
     */
    private ArrayList<String> picPath;
    /**
     * A step can itself carry a pList, so the type nests as deep as the data goes, and each level
     * may be null.
     */
    private List<PropertyServerDetailBean> pList;

    public String getBillDesc() {
        return billDesc;
    }

    public String getBillCode() {
        return billCode;
    }

    public String getProject() {
        return project;
    }

    public String getAddress() {
        return address;
    }

    public String getServertime() {
        return servertime;
    }

    public String getBillType() {
        return billType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getParameter() {
        return parameter;
    }

    public String getRealservertime() {
        return realservertime;
    }

    public String getPreservertime() {
        return preservertime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getIsSend() {
        return isSend;
    }

    public String getPdAccountId() {
        return pdAccountId;
    }

    /**
     * Returns the stored list itself, so changes made by a caller affect this bean.
     */
    public List<String> getPicPath() {
        return picPath;
    }

    /**
     * Null when the data has no steps. Callers must check before passing it to
     * OrderScheduleAdapterTV, whose getCount calls size().
     */
    public List<PropertyServerDetailBean> getpList() {
        return pList;
    }
}
