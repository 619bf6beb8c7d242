/*
 * Fetches the page address with a plain GET to ConstantNet.HTML_PAGER, parses the body into
 * HtmlUrlBean with Gson, and reports the result through the listener. Each request ends in exactly
 * one onSuccess or onFaild call.
 */
package com.dalderen.arbp.function.maintab.model;

import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.function.maintab.bean.HtmlUrlBean;
import com.dalderen.arbp.function.maintab.contract.TabContract;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.utils.other.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class HomePagerModel implements TabContract.MHomePageModel {


    @Override
    public void getHomePagerUrl(final OnBaseModelListener<HtmlUrlBean, String> listener) {
        OkHttpUtils.get()
                .url(ConstantNet.HTML_PAGER)
                .build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 // Only an empty string is logged here. The listener gets the
                                 // exception message, which can be null.
                                 LogUtils.e("获取html地址", "");
                                 e.printStackTrace();
                                 listener.onFaild(e.getMessage());
                             }

                             @Override
                             public void onResponse(String response, int id) {
                                 LogUtils.e("获取html地址", response);
                                 // Gson returns null for an empty body, and that null reaches
                                 // onSuccess unchanged. Only malformed JSON is turned into a
                                 // failure.
                                 HtmlUrlBean bean = null;
                                 try {
                                     bean = new Gson().fromJson(response, HtmlUrlBean.class);
                                 } catch (JsonSyntaxException e) {
                                     e.printStackTrace();
                                     listener.onFaild("数据解析失败");
                                     // Returning here keeps onSuccess from also firing after the
                                     // failure.
                                     return;
                                 }
                                 listener.onSuccess(bean);
                             }
                         }
                );
    }
}
