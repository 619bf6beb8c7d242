/*
 * Invitation-code login model: it covers looking up a phone number from an invitation code,
 * sending a verification code, checking that code, then logging in or registering. Most calls post
 * through RequestNetwork and hand parsed JSON or an error string to the caller's listener. The
 * check call instead uses OkHttpUtils directly and reads the server's own result code, so it can
 * turn one failure code into a signal to register. Phone requests add the serial from the shared
 * UserBean singleton.
 */
package com.dalderen.arbp.function.login.model;

import android.support.annotation.NonNull;

import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.PublicNetRequest;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.login.contract.LoginContract;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.LogUtils;
import com.dalderen.arbp.utils.other.MacConfirm;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodeModel implements LoginContract.MCodeModel {

    @Override
    public void getPhoneNumByCode(String code, @NonNull final OnBaseModelListener<String, String> listener) {
        // The code is wrapped by JsonTool, and APIProxy.getParams then turns that string into the
        // form parameters.
        String data = JsonTool.JosnCodeLandingData(code);


        RequestNetwork.postRequest("根据邀请码获取手机号", ConstantNet.GET_PHONE_NUM_BY_CODE, APIProxy.getParams(data), new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                JSONObject jsonObject = null;
                String phoneNum = "";
                // Missing the phone field counts as bad data too. If the reply parses but has no
                // "phone" key, getString throws, jsonObject is reset to null, and the listener
                // gets 数据异常 instead of an empty phone number.
                try {
                    jsonObject = new JSONObject(data);
                    phoneNum = jsonObject.getString("phone");
                } catch (JSONException e) {
                    e.printStackTrace();
                    jsonObject = null;
                }

                if (jsonObject == null) {
                    listener.onFaild("数据异常");
                } else {
                    listener.onSuccess(phoneNum);
                }
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });


    }

    @Override
    public void sendCodeInvitation(String phoneNum, @NonNull final OnBaseModelListener<String, String> listener) {
        // The request pairs the phone number with the device serial taken from UserBean.
        String data = JsonTool.JosnToolGetQ(phoneNum, UserBean.getInstance().getSn());
        RequestNetwork.postRequest("发送验证码", ConstantNet.SEND_CODE_INVITATION, APIProxy.getParams(data), new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                // A successful send carries no payload, so the listener only receives an empty
                // string.
                listener.onSuccess("");
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });


    }

    @Override
    public void testCodeInvitation(String phoneNum, String code, String testCode, @NonNull final OnBaseModelListener<JSONObject, String> listener) {
        String data = JsonTool.JosnToolData(phoneNum, UserBean.getInstance().getSn(), testCode, code);

        // This posts with OkHttpUtils rather than RequestNetwork, so the raw response, including
        // its code and message fields, reaches this callback. The Connection: close header asks
        // the server to drop the connection after replying.
        OkHttpUtils
                .post()
                .url(ConstantNet.TEST_CODE_INVITATION)
                .addHeader("Connection", "close")
                .params(APIProxy.getParams(data))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("验证码", "请求出错");
                        listener.onFaild("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("请求结果",response);
                        boolean isSuccess = true;
                        JSONObject jsonObject = null;
                        String faildMsg = "";
                        boolean isNeedRegister = false;
                        try {
                            jsonObject = new JSONObject(response);
                            // Only code 000000000 counts as success. Any other code marks failure
                            // and takes its message. Code 100100008 additionally sets
                            // isNeedRegister, so for example {"code":"100100008","message":"..."}
                            // ends in onSuccess, while code 100100001 with a message ends in
                            // onFaild with that message.
                            if (!jsonObject.getString("code").equals("000000000")) {
                                isSuccess = false;
                                faildMsg = jsonObject.getString("message");
                                if (jsonObject.getString("code").equals("100100008"))
                                    isNeedRegister = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isSuccess = false;
                            faildMsg = "请求异常";
                        }

                        if (isSuccess) {
                            listener.onSuccess(jsonObject);
                        } else {
                            // The need-to-register case is delivered through onSuccess with the
                            // whole reply, so the listener has to read the code itself to tell
                            // login from registration.
                            if (isNeedRegister) {
                                listener.onSuccess(jsonObject);
                            } else {
                                listener.onFaild(faildMsg);
                            }
                        }
                    }
                });
    }


    @Override
    public void doLogin(String phoneNum, String code, @NonNull final OnBaseModelListener<JSONObject, String> listener) {
        // The invitation code fills both invitationCode and loginName, and it is also the name
        // given to logInfo.
        Map<String, String> params = APIProxy.paramsToMap(
                "invitationCode", code,
                "loginName", code,
                "logInfo", PublicNetRequest.logJsonStr(APP.mContext, code));

        RequestNetwork.postRequest("执行登录", ConstantNet.LOGIN_INVITATION, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // jsonObject stays null only when parsing threw a JSONException, which is reported
                // as 数据异常. Server-side failures arrive separately through onFaild.
                if (jsonObject == null) {
                    listener.onFaild("数据异常");
                } else {
                    listener.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });
    }


    @Override
    public void doRegister(String phoneNum, String code, String password, String userName, @NonNull final OnBaseModelListener<JSONObject, String> listener) {
        // Registration sends the password through MacConfirm.MD5 and takes loginName from
        // userName, while logInfo is keyed by the phone number.
        Map<String, String> params = APIProxy.paramsToMap(
                "invitationCode", code,
                "pwd", MacConfirm.MD5(password),
                "phone", phoneNum,
                "loginName", userName,
                "logInfo", PublicNetRequest.logJsonStr(APP.mContext, phoneNum));

        RequestNetwork.postRequest("执行注册", ConstantNet.REGISTER_CODE, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in doLogin, a reply that will not parse becomes 数据异常, and any parsed object
                // is passed on unchecked.
                if (jsonObject == null) {
                    listener.onFaild("数据异常");
                } else {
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
