package com.dalderen.arbp.bean;

import java.io.Serializable;

/**
 * A focus notice of SYSTEM_NOTICE (one marquee line; sent whole, as JSON, to the notice detail
 * screen).
 */
public class NoticePaomadengVo implements Serializable {
    private String noticeId;
    private String title;
    private String content;
    private String createTime;

    public String getTitle() {
        return title;
    }
}
