/*
 * Read-only update notice holding a title, text, font colour, version name, download path and
 * force flag. It has no setters and no constructor arguments, so its fields are set only by
 * deserialization or reflection.
 */
package com.dalderen.arbp.bean;

import java.io.Serializable;

/**
 * A newer app version, as SYSTEM_CHECK_UPDATE sends it; isForce "1" = the update is forced, "0" =
 * optional.
 */
public class SystemUpdateVo implements Serializable {
    private String title;
    private String noticeContent;
    private String fontColor;
    private String versionName;
    private String downloadPath;
    /**
     * The flag is kept as text, so comparisons must use the strings "1" and "0".
     */
    private String isForce;

    public String getTitle() {
        return title;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getIsForce() {
        return isForce;
    }
}
