/*
 * Builds the terminal description sent at login and posts operation logs to
 * ConstantNet.UPDATE_LOG, embedding that same description in each log. logJsonStr gathers the app
 * version, device id, Wi-Fi MAC, network type and device version into JSON. upDateLog sends it
 * along with the caller's token and texts.
 */
package com.dalderen.arbp.base;

import android.content.Context;

import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.ApkUtils;
import com.dalderen.arbp.utils.other.DevUtils;
import com.dalderen.arbp.utils.other.LogUtils;
import com.dalderen.arbp.utils.other.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共请求：终端信息与登录日志
 */
public class PublicNetRequest {

    /**
     * 登录时上送的终端信息
     */
    public static String logJsonStr(Context context, String loginName) {
        // If a put throws JSONException, the trace is printed and the JSON holds only the keys put
        // before it, so the result is never null.
        JSONObject json = new JSONObject();
        try {
            json.put("appSystem", "01");
            json.put("appVersion", ApkUtils.getVersionName(context));
            json.put("terminalId", DevUtils.getDevId(context));
            json.put("terminalMac", DevUtils.getMacByWifi(context));
            json.put("terminalNet", NetWorkUtils.getNetType(context));
            json.put("terminalModelAVersion", DevUtils.devVersionInfo());
            json.put("loginName", loginName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 上传操作日志
     */
    public static void upDateLog(Context context, String token, String loginName, String content, String extra) {
        // Parameters are passed as alternating key and value arguments, and logInfo carries the
        // terminal JSON as a string. Success triggers nothing further, and a failure is only
        // logged with the request title, so callers learn of neither.
        RequestNetwork.postRequest("上传日志", ConstantNet.UPDATE_LOG, APIProxy.paramsToMap("token", token,
                "loginName", loginName, "content", content, "extra", extra, "logInfo", logJsonStr(context, loginName)),
                new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String title, String data) {
                    }

                    @Override
                    public void onFaild(String title, String data) {
                        LogUtils.e(title, data);
                    }
                });
    }
}
