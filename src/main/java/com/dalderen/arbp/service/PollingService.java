/*
 * Fetches the current account's public message counts once per start command, stores them in the
 * shared MessageCountBean singleton and then broadcasts PUBLIC_MESSAGE_COUNT_ACTION so that
 * receivers can read the new counts. onStartCommand sends one POST request, and the listener's
 * callbacks run later with the JSON reply. The success callback fills MessageCountBean before it
 * sends the broadcast. Binding is not supported, so the service is only started.
 */
package com.dalderen.arbp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.property.bean.MessageCountBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：轮询服务
 */
public class PollingService extends Service {
    /**
     * 公共消息数量  通知
     */
    public static final String PUBLIC_MESSAGE_COUNT_ACTION = "com.bbw.arbp.public.message.count";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The request is only sent here; its result arrives later through the listener, after this
        // method has returned.
        getPublicMessageCount();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }

    /**
     * 获取公共消息数量
     */
    private void getPublicMessageCount() {
        // The request body is built from the account id held by the UserBean singleton, so an
        // account must be set before the service starts.
        String data = JsonTool.JosnToolNewData(UserBean.getInstance().getAccountId());
        RequestNetwork.postRequest("获取公共消息", ConstantNet.MESSAGE_COUNT, APIProxy.getParams(data), new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                JSONObject jsonObject = null;
                try {
                    // If parsing fails, jsonObject stays null and the else branch below logs the
                    // error.
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject != null) {
                    try {
                        // getInt throws if a key is missing or not an integer. Counts set before
                        // that key keep their new values, the later ones keep their old values,
                        // and no broadcast is sent.
                        MessageCountBean.getInstance().setSysInfoCount(jsonObject.getInt("sysInfoCount"));//系统消息条数
                        MessageCountBean.getInstance().setBillInfoCount(jsonObject.getInt("billInfoCount"));//账单消息条数
                        MessageCountBean.getInstance().setProInfoCount(jsonObject.getInt("proInfoCount"));//物业服务消息
                        MessageCountBean.getInstance().setLeaseInfoCount(jsonObject.getInt("leaseInfoCount"));//房屋租赁消息
                        MessageCountBean.getInstance().setTotalCount(jsonObject.getInt("totalCount"));//消息总条数

                        // The broadcast is sent only after all five counts are stored, so
                        // receivers read a full set from MessageCountBean. The intent carries no
                        // extras.
                        Intent intent = new Intent(PUBLIC_MESSAGE_COUNT_ACTION);
                        PollingService.this.sendBroadcast(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.e("公共消息轮询", "数据异常");
                    }
                } else {
                    LogUtils.e("公共消息轮询", "数据异常");
                }
            }

            @Override
            public void onFaild(String title, String data) {
                // On failure the error is only logged. The counts stay unchanged and nothing is
                // broadcast.
                LogUtils.e("公共消息轮询", data);
            }
        });
    }

}
