/*
 * Makes three POST requests through RequestNetwork and turns each string response into the typed
 * result of an OnBaseModelListener. Network failures are passed on as the message string.
 * getMessageCount parses the body into a JSONObject. checkSystemNotice and checkUpdateNoticeNew
 * use Gson, and both treat a body shorter than three characters as having no result.
 * checkSystemNotice also stores its parsed notice in a static field on ReactMainActivity.
 */
package com.dalderen.arbp.function.maintab.model;

import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.bean.SystemNoticeVo;
import com.dalderen.arbp.bean.SystemUpdateVo;
import com.dalderen.arbp.function.maintab.contract.TabContract;
import com.dalderen.arbp.function.react.ReactMainActivity;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.ApkUtils;
import com.dalderen.arbp.utils.other.DevUtils;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TabModel implements TabContract.MTabModel {

    @Override
    public void getMessageCount(String accountId, final OnBaseModelListener<JSONObject, String> listener) {
        // The account id is packed by JsonTool and wrapped by APIProxy.getParams, the same
        // wrapping checkSystemNotice uses for its JSON string.
        String data = JsonTool.JosnToolNewData(accountId);
        RequestNetwork.postRequest("获取公共消息", ConstantNet.MESSAGE_COUNT, APIProxy.getParams(data), new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String title, String data) {
                        JSONObject jsonObject = null;
                        try {
                            // A body that is not a JSON object leaves jsonObject null, and that
                            // is reported as a parse failure rather than a success.
                            jsonObject = new JSONObject(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            listener.onSuccess(jsonObject);
                        } else {
                            listener.onFaild("数据解析失败");
                        }
                    }

                    @Override
                    public void onFaild(String title, String data) {
                        // The request title is dropped; only the failure text is passed on.
                        listener.onFaild(data);
                    }
                }
        );

    }

    @Override
    public void checkSystemNotice(final OnBaseModelListener<SystemNoticeVo, String> listener) {
        // If any put throws, the exception is printed and the request still goes out with the keys
        // added up to that point.
        JSONObject params = new JSONObject();
        try {
            params.put("code", "IBB");
            params.put("appSystem", "01");
            params.put("appVersion", ApkUtils.getVersionName(APP.mContext));
            params.put("accountId", UserBean.getInstance().getAccountId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        RequestNetwork.postRequest("获取系统提醒", ConstantNet.SYSTEM_NOTICE, APIProxy.getParams(params.toString()), new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String title, String data) {

                        SystemNoticeVo notice;
                        // A body under three characters, such as "" or "{}" (length 2), counts as
                        // no notice and gives onSuccess(null) without parsing.
                        if (data.length() < 3) {
                            listener.onSuccess(null);
                        } else {
                            try {
                                notice = new Gson().fromJson(data, SystemNoticeVo.class);
                                // The static field is set only when parsing succeeds, and before
                                // the listener runs. A short body or a parse failure leaves
                                // whatever value it held before.
                                ReactMainActivity.systemNoticeVo = notice;
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onFaild("数据解析失败");
                                return;
                            }
                            listener.onSuccess(notice);
                        }

                    }

                    @Override
                    public void onFaild(String title, String data) {
                        listener.onFaild(data);
                    }
                }
        );

    }


    @Override
    public void checkUpdateNoticeNew(final OnBaseModelListener<SystemUpdateVo, String> listener) {

        //mac地址
        String mac = DevUtils.getMacByWifi(APP.mContext);
        String net = NetWorkUtils.getNetType(APP.mContext);
        // Keys and values are passed as alternating arguments. The code value here differs from
        // the one in checkSystemNotice, and device id, MAC address, network type and device
        // version are added.
        Map<String, String> params = APIProxy.paramsToMap("code", "ARPM",
                "appSystem", "01",
                "appVersion", ApkUtils.getVersionName(APP.mContext),
                "accountId", UserBean.getInstance().getAccountId(),
                "terminalId", DevUtils.getDevId(APP.mContext),
                "terminalMac", mac,
                "terminalNet", net,
                "terminalModelAVersion", DevUtils.devVersionInfo()
        );

        // This map goes to postRequest directly, without APIProxy.getParams, and the request is
        // logged under the same title as checkSystemNotice.
        RequestNetwork.postRequest("获取系统提醒", ConstantNet.SYSTEM_CHECK_UPDATE, params, new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String title, String data) {

                        SystemUpdateVo notice;
                        // Same three-character rule as checkSystemNotice, but the parsed result is
                        // only handed to the listener and not stored anywhere.
                        if (data.length() < 3) {
                            listener.onSuccess(null);
                        } else {
                            try {
                                notice = new Gson().fromJson(data, SystemUpdateVo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onFaild("数据解析失败");
                                return;
                            }
                            listener.onSuccess(notice);
                        }

                    }

                    @Override
                    public void onFaild(String title, String data) {
                        listener.onFaild(data);
                    }
                }
        );

    }

}
