package com.dalderen.arbp.function.usercenter.bean;

/**
 * One company of the user, from the login's "companies" JSON array (Gson: field names are the JSON keys).
 */
public class CompanyListBeanv {

    private String companyId;
    private String companyName;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
