/*
 * Sends form POSTs and multipart uploads through OkHttpUtils and routes every outcome through one
 * shared callback. A transport error, or a body that is not a JSON object, goes to onFaild with a
 * fixed text. A "code" equal to SUCCESS_CODE passes "data" as text to onSuccess, and any other
 * code passes the server's "message". The title is handed back unchanged, so one listener can tell
 * its requests apart.
 */
package com.dalderen.arbp.net;

import android.content.Context;

import com.dalderen.arbp.utils.other.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 网络请求：解开服务器的返回 {"code","message","data"}，回调在主线程
 */
public class RequestNetwork {

    public static final String SUCCESS_CODE = "000000000";

    public static void postRequest(String title, String url, Map<String, String> params, OnNetRequestListener listener) {
        OkHttpUtils.post().url(url).params(params).build().execute(callback(title, listener));
    }

    public static void postRequest(Context context, String title, String url, Map<String, String> params, OnNetRequestListener listener) {
        // The context becomes the request tag, so all requests made with it can be cancelled
        // together by that tag.
        OkHttpUtils.post().url(url).tag(context).params(params).build().execute(callback(title, listener));
    }

    public static void uploadFile(String title, String url, Map<String, String> params, OnNetRequestListener listener, List<File> files) {
        // Every file is sent under the same form field name, "file".
        OkHttpUtils.post().url(url).params(params).files("file", files).build().execute(callback(title, listener));
    }

    public static void uploadFile(String title, String url, Map<String, String> params, OnNetRequestListener listener, File file) {
        // Wraps the single file in a list and reuses the list upload.
        uploadFile(title, url, params, listener, Collections.singletonList(file));
    }

    private static StringCallback callback(final String title, final OnNetRequestListener listener) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e(title, "请求出错 " + e);
                // The exception goes only to the log; the listener gets a fixed text instead.
                listener.onFaild(title, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.i(title, response);
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (Exception e) {
                    // A body that is not a JSON object ends here, before any code check.
                    listener.onFaild(title, "数据解析失败");
                    return;
                }
                if (SUCCESS_CODE.equals(json.optString("code"))) {
                    Object data = json.opt("data");
                    // A missing or JSON null "data" becomes "", and an object or array arrives as
                    // its JSON text.
                    listener.onSuccess(title, data == null || data == JSONObject.NULL ? "" : data.toString());
                } else {
                    // Falls back to the fixed text when "message" is absent. The listener is
                    // called without a null check, so callers must pass one.
                    listener.onFaild(title, json.optString("message", "请求失败"));
                }
            }
        };
    }
}
