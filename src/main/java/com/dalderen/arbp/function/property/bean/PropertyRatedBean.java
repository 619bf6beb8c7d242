/*
 * Carries the order taker's details shown on the rating page as plain strings, including score and
 * order count. Fields are only read through getters.
 */
package com.dalderen.arbp.function.property.bean;

/**
 * 评价页面的接单人信息
 */
public class PropertyRatedBean {

    private String headpath;
    private String name;
    private String score;
    private String billCount;
    private String serverCode;
    private String serverTitle;
    private String accountId;

    public String getHeadpath() {
        return headpath;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getBillCount() {
        return billCount;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerTitle() {
        return serverTitle;
    }

    public String getAccountId() {
        return accountId;
    }
}
