package com.dalderen.arbp.function.visitor.bean;

/**
 * The texts to share an invitation with; position is the invite record's row, set by the app.
 */
public class InviteShareBean {
    private Integer position;
    private String mobilephone;
    private String message;
    private String messageTitle;
    private String url;

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getUrl() {
        return url;
    }
}
