/*
 * Plain bean for one visitor, with a getter and setter for each field. The three-argument
 * constructor fills only name, phone and sort letter, and leaves the ids and company null. It is
 * Serializable, which lets MyVisitorAdapter put it in an Intent as an extra.
 */
package com.dalderen.arbp.function.visitor.bean;

import java.io.Serializable;

/**
 * A visitor of the account, or a phone contact: name, phone and the A-Z/"#" letter it is sorted by.
 */
public class VisitorListBean implements Serializable {
    private String visitorId;
    private String accountId;
    private String name;
    private String phone;
    private String company;
    /**
     * Both adapters group rows by this letter. MyVisitorAdapter calls equals on it and
     * SortVisitorAdapter reads its first char, so it must be non-null and non-empty for any row
     * they show.
     */
    private String sortLetters;

    public VisitorListBean() {
    }

    /**
     * Leaves visitorId, accountId and company null.
     */
    public VisitorListBean(String name, String phone, String sortLetters) {
        this.name = name;
        this.phone = phone;
        this.sortLetters = sortLetters;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
