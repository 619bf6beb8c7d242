/*
 * Fetches pass logs for one account and date by posting to one of two endpoints and turning the
 * JSON reply into a typed list. Both methods follow the same path: the callback's data string is
 * parsed with Gson, and a parse exception becomes a failure with a fixed message. A network
 * failure passes its data string straight to the caller's listener.
 */
package com.dalderen.arbp.function.door.model;

import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.function.door.bean.PassLogDayBean;
import com.dalderen.arbp.function.door.bean.PassLogMonthBean;
import com.dalderen.arbp.function.door.contract.PassLogContract;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PassLogModel implements PassLogContract.PassLogModel {

    @Override
    public void getPassLogByMonth(String accountId, String date, final OnBaseModelListener<List<PassLogMonthBean>, String> listener) {
        RequestNetwork.postRequest("获取通行日志-月", ConstantNet.GET_PASS_LOG_MONTH, APIProxy.paramsToMap("accountId",accountId,"date",date), new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                List<PassLogMonthBean> list = null;
                try {
                    // The anonymous TypeToken subclass keeps the element type at runtime, so Gson
                    // builds PassLogMonthBean objects rather than generic maps.
                    list = new Gson().fromJson(data, new TypeToken<List<PassLogMonthBean>>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFaild("解析失败");
                    // Returning here keeps onSuccess from also firing after the failure has been
                    // reported.
                    return;
                }
                // Gson returns null for a null or empty data string, so the listener can receive a
                // null list here.
                listener.onSuccess(list);
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });
    }

    @Override
    public void getPassLogByDay(String accountId, String date, final OnBaseModelListener<List<PassLogDayBean>, String> listener) {
        RequestNetwork.postRequest("获取通行日志-日", ConstantNet.GET_PASS_LOG_DAY, APIProxy.paramsToMap("accountId",accountId,"date",date), new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                List<PassLogDayBean> list = null;
                try {
                    list = new Gson().fromJson(data, new TypeToken<List<PassLogDayBean>>() {}.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFaild("解析失败");
                    return;
                }
                listener.onSuccess(list);
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });
    }
}
