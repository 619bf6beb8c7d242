package com.dalderen.arbp.net;

import com.dalderen.arbp.ServerTestBase;
import com.dalderen.arbp.utils.other.MacConfirm;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestNetworkTest extends ServerTestBase {

    private final String[] result = new String[2];

    private final OnNetRequestListener listener = new OnNetRequestListener() {
        @Override
        public void onSuccess(String title, String data) {
            result[0] = "ok:" + title;
            result[1] = data;
        }

        @Override
        public void onFaild(String title, String data) {
            result[0] = "fail:" + title;
            result[1] = data;
        }
    };

    @Test
    public void successPassesTheDataOfTheEnvelope() throws Exception {
        RequestNetwork.postRequest("登录", ConstantNet.LOGING,
                APIProxy.paramsToMap("loginName", "liming", "pwd", MacConfirm.MD5("Resident123"), "logInfo", null), listener);
        waitFor(() -> result[0] != null);
        assertEquals("ok:登录", result[0]);
        assertEquals("A001", new JSONObject(result[1]).getString("accountId"));
    }

    @Test
    public void failurePassesTheServersMessage() {
        RequestNetwork.postRequest("登录", ConstantNet.LOGING,
                APIProxy.paramsToMap("loginName", "liming", "pwd", MacConfirm.MD5("wrong")), listener);
        waitFor(() -> result[0] != null);
        assertEquals("fail:登录", result[0]);
        assertTrue(result[1].length() > 0 && !result[1].equals("网络错误"));
    }

    @Test
    public void networkErrorIsReadable() {
        RequestNetwork.postRequest("登录", "http://127.0.0.1:1/api/loging", APIProxy.paramsToMap(), listener);
        waitFor(() -> result[0] != null);
        assertEquals("fail:登录", result[0]);
        assertEquals("网络错误", result[1]);
    }

    @Test
    public void jsonParamsArriveAsOneField() {
        RequestNetwork.postRequest("发送验证码", ConstantNet.SEND_PAW_CODE,
                APIProxy.getParams("{\"phone\":\"13800000001\",\"sn\":\"\"}"), listener);
        waitFor(() -> result[0] != null);
        assertEquals("ok:发送验证码", result[0]);
        assertTrue(server().smsCode("13800000001") != null);
    }

    @Test
    public void uploadSendsTheFileAsMultipart() throws Exception {
        File file = File.createTempFile("head", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        RequestNetwork.uploadFile("上传头像", ConstantNet.UPLOAD_HEAD,
                APIProxy.getParams("{\"fileType\":\"jpg\",\"bussinessID\":\"A001\"}"), listener, file);
        waitFor(() -> result[0] != null);
        assertEquals("ok:上传头像", result[0]);
        assertTrue(server().account("A001").headPath.contains("files/"));
    }
}
