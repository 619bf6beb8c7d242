/*
 * Fetches and deletes the visitors of the account held by UserBean, relaying outcomes to an
 * OnBaseModelListener. Both methods post a string parameter map through RequestNetwork. The list
 * reply is parsed straight from the body, and the delete reply is reduced to the caller's row
 * position. Network failures pass their message through unchanged, while a list that fails to
 * parse is reported as a failure instead of a partial result.
 */
package com.dalderen.arbp.function.visitor.model;

import com.dalderen.arbp.base.OnBaseModelListener;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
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

public class MyVisitorModel implements VisitorContract.MVisitorModel {
    @Override
    public void getVisitorList(final OnBaseModelListener<List<VisitorListBean>, String> listener) {
        Map<String, String> params = APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId());
        RequestNetwork.postRequest("我的访客列表", ConstantNet.MY_VISITORS, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                List<VisitorListBean> list = null;
                try {
                    // The body itself is the JSON array, with no wrapper object to unwrap, unlike
                    // the invite-record list.
                    list = new Gson().fromJson(data, new TypeToken<List<VisitorListBean>>() {}.getType());
                } catch (JsonSyntaxException e) {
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
    public void deleteVisitor(final int position, String id, final OnBaseModelListener<Integer, String> listener) {
        // Both the visitor id and the current account id are sent with the delete.
        Map<String, String> params = APIProxy.paramsToMap("visitor", "" + id, "accountId", UserBean.getInstance().getAccountId());
        RequestNetwork.postRequest("删除我的访客", ConstantNet.DELETE_VISITOR, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                // Success ignores the body and returns the position the caller passed in.
                listener.onSuccess(position);
            }

            @Override
            public void onFaild(String title, String data) {
                listener.onFaild(data);
            }
        });
    }
}
