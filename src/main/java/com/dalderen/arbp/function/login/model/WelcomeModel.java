/*
 * Welcome-screen model that refreshes user data: it posts an account id to
 * ConstantNet.USER_NEW_DATA through RequestNetwork and passes the reply to the listener as a
 * JSONObject, or passes an error string on parse or network failure.
 */
package com.dalderen.arbp.function.login.model;

import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.PublicNetRequest;
import com.dalderen.arbp.function.login.contract.WelcomeContract;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeModel implements WelcomeContract.MModel {


    @Override
    public void getRefreshUserData(String accountId, final OnBaseModelListener<JSONObject, String> listener) {
        // logInfo is built with an empty login name, unlike the login models, which pass the name
        // being used.
        Map<String, String> params = APIProxy.paramsToMap(
                "accountId", accountId,
                "logInfo", PublicNetRequest.logJsonStr(APP.mContext, ""));

        RequestNetwork.postRequest("刷新数据", ConstantNet.USER_NEW_DATA, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // jsonObject is null only after a JSONException while parsing, which is reported
                // as 数据异常. Network failures keep RequestNetwork's own message through onFaild
                // below.
                if (jsonObject == null){
                    listener.onFaild("数据异常");
                }else{
                    listener.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });
    }
}
