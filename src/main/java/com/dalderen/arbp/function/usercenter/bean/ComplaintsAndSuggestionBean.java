/*
 * Holds one complaint or suggestion as twelve read-only strings, covering the submitted side
 * (code, type, author, organisation, text, time) and the reply side (reply time, text, author).
 * Both statusCode and status are kept. Renaming any field changes which JSON key fills it.
 */
package com.dalderen.arbp.function.usercenter.bean;

/**
 * One complaint or suggestion as the list and detail requests return it (Gson: field names are the JSON keys).
 */
public class ComplaintsAndSuggestionBean {

    private String complaintId;
    private String complaintCode;
    private String statusCode;
    private String status;
    private String infoTypeName;
    private String createUser;
    private String orgName;
    private String contents;
    private String createTime;
    private String replyTime;
    /**
     * The reply fields are null in any response that does not include them.
     */
    private String replyContents;
    private String replyUser;

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintCode() {
        return complaintCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }

    public String getInfoTypeName() {
        return infoTypeName;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getContents() {
        return contents;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getReplyContents() {
        return replyContents;
    }

    public String getReplyUser() {
        return replyUser;
    }
}
