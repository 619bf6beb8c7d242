/*
 * Holds the logged-in user's account data in one shared in-memory instance, read and written
 * through getters and setters. Nothing here saves or loads it, so the values last only as long as
 * the process. Every field starts as an empty string.
 */
package com.dalderen.arbp.base;

/**
 * 当前登录用户
 */
public class UserBean {

    /**
     * The instance is created eagerly with the class, so getInstance never returns null and all
     * callers share one object.
     */
    private static final UserBean instance = new UserBean();

    /**
     * With empty-string defaults, getters give "" rather than null before anything is set, but any
     * setter can still store null.
     */
    private String accountId = "";
    private String accountCode = "";
    private String companies = "";
    private String currentTime = "";
    private String email = "";
    private String headPath = "";
    private String loginId = "";
    private String loginName = "";
    private String mobilephone = "";
    private String qrId = "";
    private String sex = "";
    private String sn = "";
    private String token = "";

    public static UserBean getInstance() {
        return instance;
    }

    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public String getAccountCode() { return accountCode; }
    public void setAccountCode(String accountCode) { this.accountCode = accountCode; }
    public String getCompanies() { return companies; }
    public void setCompanies(String companies) { this.companies = companies; }
    public String getCurrentTime() { return currentTime; }
    public void setCurrentTime(String currentTime) { this.currentTime = currentTime; }
    /**
     * email can be set, but this class offers no getter for it.
     */
    public void setEmail(String email) { this.email = email; }
    public String getHeadPath() { return headPath; }
    public void setHeadPath(String headPath) { this.headPath = headPath; }
    public String getLoginId() { return loginId; }
    public void setLoginId(String loginId) { this.loginId = loginId; }
    public String getLoginName() { return loginName; }
    public void setLoginName(String loginName) { this.loginName = loginName; }
    public String getMobilephone() { return mobilephone; }
    public void setMobilephone(String mobilephone) { this.mobilephone = mobilephone; }
    public String getQrId() { return qrId; }
    public void setQrId(String qrId) { this.qrId = qrId; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getSn() { return sn; }
    public void setSn(String sn) { this.sn = sn; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
