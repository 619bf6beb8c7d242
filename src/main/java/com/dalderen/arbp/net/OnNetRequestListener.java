/*
 * The callback pair used by RequestNetwork; data holds the payload on success and a message text
 * on failure.
 */
package com.dalderen.arbp.net;

/**
 * 网络请求回调，title为发起请求时的标题
 */
public interface OnNetRequestListener {

    void onSuccess(String title, String data);

    void onFaild(String title, String data);
}
