/*
 * Row object for push notices stored per account. SystemPushNoticeBeanDao maps its five fields to
 * the columns _id, ACCOUNT_ID, TITLE, CONTENT and CREATE_TIME, in that order.
 */
package com.dalderen.arbp.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A push notice kept on the phone for an account (greenDAO entity, table SYSTEM_PUSH_NOTICE_BEAN);
 * the React Native notice list reads it as JSON.
 */
@Entity
public class SystemPushNoticeBean {
    /**
     * Left null for a new notice so that SQLite assigns the row id on insert; the DAO then writes
     * that id back into this field.
     */
    @Id(autoincrement = true)
    private Long id;
    private String accountId;
    private String title;
    private String content;
    private String createTime;

    /**
     * Used by the DAO when it reads a row; the argument order matches the column order.
     */
    public SystemPushNoticeBean(Long id, String accountId, String title, String content, String createTime) {
        this.id = id;
        this.accountId = accountId;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
    }

    public SystemPushNoticeBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
