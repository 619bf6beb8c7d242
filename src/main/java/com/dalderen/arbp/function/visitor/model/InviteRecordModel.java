/*
 * Sends the invite-record requests for the account held by UserBean and turns each response into a
 * callback on the supplied listener. Each method builds a string parameter map, posts it through
 * RequestNetwork, and maps the reply. The record list is unwrapped from a "data" field, a delete
 * only echoes the row position, and a repost parses the whole body into an InviteShareBean tagged
 * with that position. Parse errors and network failures both reach the listener's onFaild, so
 * callers see one failure path.
 */
package com.dalderen.arbp.function.visitor.model;

import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.visitor.bean.InviteRecordBean;
import com.dalderen.arbp.function.visitor.bean.InviteShareBean;
import com.dalderen.arbp.function.visitor.contract.VisitorContract;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteRecordModel implements VisitorContract.MInviteModel {


    @Override
    public void getInviteRecordList(int pageNo, final OnBaseModelListener<List<InviteRecordBean>, String> listener) {
        // Page size is fixed at 10, so pageNo selects a block of ten records, and the account id
        // is read from the UserBean singleton at call time.
        Map<String, String> params = APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "pageNo", pageNo + "", "pageSize", "10");
        RequestNetwork.postRequest("邀请记录", ConstantNet.INVITE_RECORD, params, new OnNetRequestListener() {

            @Override
            public void onSuccess(String title, String data) {
                List<InviteRecordBean> list;
                try {
                    JSONObject json = new JSONObject(data);
                    // The list sits as a JSON string under the body's "data" key. A body that is
                    // not an object, lacks that key, or holds malformed list JSON lands in the
                    // catch and returns before onSuccess.
                    list = new Gson().fromJson(json.getString("data"),
                            new TypeToken<List<InviteRecordBean>>() {}.getType());
                } catch (JSONException | JsonSyntaxException e) {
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

    @Override
    public void deleteInviteRecord(final int position, String id, final OnBaseModelListener<Integer, String> listener) {
        Map<String, String> params = APIProxy.paramsToMap("applyId", "" + id);
        RequestNetwork.postRequest("删除邀请记录", ConstantNet.DELETE_INVITE_RECORD, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                // The reply body is ignored, and success hands back the caller's position so it
                // can drop that row.
                listener.onSuccess(position);
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });
    }

    @Override
    public void rePostInvite(final Integer position, String id, final OnBaseModelListener<InviteShareBean, String> listener) {
        Map<String, String> params = APIProxy.paramsToMap("applyId", "" + id);
        RequestNetwork.postRequest("重发邀请记录", ConstantNet.RE_POST_INVITE, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                InviteShareBean bean;
                try {
                    // Unlike the record list, the whole body is the bean rather than a "data"
                    // field.
                    bean = new Gson().fromJson(data, InviteShareBean.class);
                    // The position is stamped on the bean so the success callback can tell which
                    // row was reposted.
                    bean.setPosition(position);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    listener.onFaild("数据解析失败");
                    return;
                }
                listener.onSuccess(bean);
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });
    }


}
