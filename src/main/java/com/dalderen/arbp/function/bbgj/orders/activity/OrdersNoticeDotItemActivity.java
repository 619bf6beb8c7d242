/*
 * Shows a pull-to-refresh list of order notice items for the logged-in account. onCreate wires the
 * views and binds the adapter to mList. getData posts the account id, parses the JSON array reply
 * and swaps it into mList in place. A pull refresh, or a RESULT_OK from a screen started here,
 * runs the same load again.
 */
package com.dalderen.arbp.function.bbgj.orders.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.bbgj.orders.adapter.OrdersNoticeDotItemAdapter;
import com.dalderen.arbp.function.bbgj.orders.bean.OrdersNoticeItemBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.SwipeRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class OrdersNoticeDotItemActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView img_btn_back;
    private TextView tv_title;
    private SwipeRefreshListView listView;
    /**
     * The same list instance is given to the adapter, so it is only ever cleared and refilled,
     * never reassigned; a new list would leave the adapter showing stale rows.
     */
    private List<OrdersNoticeItemBean> mList;
    private OrdersNoticeDotItemAdapter mAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_notice_dot_item);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服务单");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
        listView = (SwipeRefreshListView) findViewById(R.id.listView);
        mList = new ArrayList<>();
        mAdapter = new OrdersNoticeDotItemAdapter(OrdersNoticeDotItemActivity.this, mList);
        listView.setAdapter(mAdapter);

        listView.setOnRefreshListener(this);
        // The swipe spinner starts hidden because getData shows its own progress dialog for the
        // first load.
        listView.setRefreshing(false);

        getData();
    }

    /**
     * Each call creates a new dialog and stores it in progressDialog, which both callbacks cancel.
     * On success the rows are replaced; on failure the server's message text is shown as a toast.
     */
    private void getData() {
        progressDialog = MyProgressDialog.getNetDialog(OrdersNoticeDotItemActivity.this, "请稍等...", "获取数据中...");
        String url = ConstantNet.GET_ORDERS_ITEM_NOTICE;
        RequestNetwork.postRequest(OrdersNoticeDotItemActivity.this,"获取接单数据", url, APIProxy.paramsToMap(
                "accountId", UserBean.getInstance().getAccountId() + ""), new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String data) {
                progressDialog.cancel();
                listView.setRefreshing(false);

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // OrdersNoticeItemBean objects rather than generic maps.
                List<OrdersNoticeItemBean> list = gson.fromJson(data, new TypeToken<List<OrdersNoticeItemBean>>() {
                }.getType());
                // Clearing first makes a refresh replace the rows rather than append: 5 old items
                // and a 3-item reply leave 3 rows.
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFaild(String title, String data) {
                progressDialog.cancel();
                // The spinner is stopped on failure too; otherwise a failed pull refresh would
                // keep spinning.
                listView.setRefreshing(false);
                ToastUtils.showToastShort(OrdersNoticeDotItemActivity.this, data);
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK reloads; a cancelled child screen leaves the current list untouched.
        if(resultCode==RESULT_OK){
            onRefresh();
        }

    }

}
