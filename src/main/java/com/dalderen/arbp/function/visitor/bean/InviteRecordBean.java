/*
 * Holds one invitation record. Every field is private with a getter but no setter or constructor.
 * Values can therefore only be filled in by reflection, and otherwise stay null.
 */
package com.dalderen.arbp.function.visitor.bean;

/**
 * One sent invitation in the invite records; passStatus is HTML.
 */
public class InviteRecordBean {
    private String applyId;
    private String visitorName;
    private String invitationDate;
    /**
     * Kept as a String like the other fields, so it has to be parsed before any arithmetic.
     */
    private String limitCount;
    private String projectName;
    private String visitorDate;
    private String arriveTime;
    private String passStatus;

    public String getApplyId() {
        return applyId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getInvitationDate() {
        return invitationDate;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getVisitorDate() {
        return visitorDate;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getPassStatus() {
        return passStatus;
    }
}
