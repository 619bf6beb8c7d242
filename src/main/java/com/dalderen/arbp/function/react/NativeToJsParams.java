/*
 * Holds the values a React Native screen is started with; ReactMainActivity fills it and Gson
 * turns it into the JSON string passed as the screenProps launch option, so the field names become
 * the JSON keys.
 */
package com.dalderen.arbp.function.react;

import com.dalderen.arbp.bean.NoticeEntity;
import com.dalderen.arbp.bean.react.TokenEntity;

import java.io.Serializable;

public class NativeToJsParams implements Serializable {

    /**
     * Filled only for the RN_NOTICE_DETAIL view type.
     */
    private NoticeEntity noticeEntity;
    private String rnviewType;
    private TokenEntity tokenEntity;

    public NoticeEntity getNoticeEntity() {
        return noticeEntity;
    }

    public void setNoticeEntity(NoticeEntity noticeEntity) {
        this.noticeEntity = noticeEntity;
    }

    public String getRnviewType() {
        return rnviewType;
    }

    public void setRnviewType(String rnviewType) {
        this.rnviewType = rnviewType;
    }

    public TokenEntity getTokenEntity() {
        return tokenEntity;
    }

    public void setTokenEntity(TokenEntity tokenEntity) {
        this.tokenEntity = tokenEntity;
    }
}
