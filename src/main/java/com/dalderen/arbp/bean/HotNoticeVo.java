package com.dalderen.arbp.bean;

import java.io.Serializable;

/**
 * The hot notice of SYSTEM_NOTICE (shown in a dialog; sent whole, as JSON, to the notice detail
 * screen).
 */
public class HotNoticeVo implements Serializable {
    private String noticeId;
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }
}
