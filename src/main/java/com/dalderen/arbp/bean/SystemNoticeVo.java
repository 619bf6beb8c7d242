/*
 * Serializable value object for notice data: the count of unread focus notices, one HotNoticeVo
 * and a list of NoticePaomadengVo entries, each field reached through a plain getter and setter.
 */
package com.dalderen.arbp.bean;

import java.io.Serializable;
import java.util.List;

public class SystemNoticeVo implements Serializable {
    private int focusNoticeNoReadCount;
    private HotNoticeVo hotNotice;
    private List<NoticePaomadengVo> focusNoticeTitleObjArray;

    public int getFocusNoticeNoReadCount() {
        return focusNoticeNoReadCount;
    }

    public void setFocusNoticeNoReadCount(int focusNoticeNoReadCount) {
        this.focusNoticeNoReadCount = focusNoticeNoReadCount;
    }

    public HotNoticeVo getHotNotice() {
        return hotNotice;
    }

    public void setHotNotice(HotNoticeVo hotNotice) {
        this.hotNotice = hotNotice;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes to it show up in this
     * object; it is null until the setter is called.
     */
    public List<NoticePaomadengVo> getFocusNoticeTitleObjArray() {
        return focusNoticeTitleObjArray;
    }

    public void setFocusNoticeTitleObjArray(List<NoticePaomadengVo> focusNoticeTitleObjArray) {
        this.focusNoticeTitleObjArray = focusNoticeTitleObjArray;
    }
}
