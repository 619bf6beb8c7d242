package com.dalderen.arbp.bean;

import java.io.Serializable;

/**
 * The notice handed to the React Native notice detail: noticeType 0 = focus (marquee) notice, 1 =
 * hot notice; message = the notice as JSON.
 */
public class NoticeEntity implements Serializable {
    private int noticeType;
    private String message;

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
