/*
 * Account-and-password login model: it builds the login form, posts it through RequestNetwork to
 * ConstantNet.LOGING, and hands the reply to the listener as a JSONObject or an error string.
 */
package com.dalderen.arbp.function.login.model;

import android.support.annotation.NonNull;

import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.PublicNetRequest;
import com.dalderen.arbp.function.login.contract.LoginContract;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.MacConfirm;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description :方式1登录
 */

public class LoginAccountModel implements LoginContract.MAccountModel {


    @Override
    public void doLogin(String loginName, String password, @NonNull final OnBaseModelListener<JSONObject, String> listener) {
        // The password is passed through MacConfirm.MD5 before it is sent, and logInfo is built
        // from the app context and the login name.
        Map<String, String> params = APIProxy.paramsToMap(
                "loginName", loginName,
                "pwd", MacConfirm.MD5(password),
                "logInfo", PublicNetRequest.logJsonStr(APP.mContext, loginName));

        RequestNetwork.postRequest("登录", ConstantNet.LOGING, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                // Any exception while parsing, including malformed JSON, goes to onFaild with the
                // exception message instead of escaping the network callback.
                try {
                    listener.onSuccess(new JSONObject(data));
                } catch (Exception e) {
                    listener.onFaild(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });
    }


}
