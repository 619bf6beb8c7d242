/*
 * Lists complaints and suggestions under three tabs (all, type 01, type 02), each with its own
 * cached list, and pages through them ten rows at a time with pull-to-refresh and load-more.
 * sendRequest posts the current tab's type and page, and the type comes back as the response
 * title, so onSuccess appends rows to the list of the tab that asked and then sends handler a
 * message that either rebuilds the adapter or only notifies it. isLoading blocks overlapping
 * refresh and load-more calls. Tapping a row opens ComplaintsDetailActivity, and a RESULT_OK from
 * it reloads the current tab from page 1.
 */
package com.dalderen.arbp.function.bbgj.complainnts.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.bbgj.complainnts.adapter.ComplaintsAndAdviceAdapter;
import com.dalderen.arbp.function.usercenter.bean.ComplaintsAndSuggestionBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.ListViewCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComplaintsListActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener, AdapterView.OnItemClickListener, ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {

    private TextView tv_all;
    private TextView tv_complaints;
    private TextView tv_suggestion;
    private ListViewCompat listView;
    private ImageView img_btn_back;
    private View view_all_line;
    private View view_complaints_line;
    private View view_suggestion_line;
    private ComplaintsAndAdviceAdapter adapter;
    /**
     * Draws the list of the tab named by mIndex at the time the message runs. what 1 ends
     * load-more and sets a new adapter, 2 ends load-more and only notifies the existing adapter of
     * appended rows, and 3 ends pull-to-refresh and sets a new adapter. Message 2 relies on
     * adapter already wrapping the same list object that onSuccess appended to.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<ComplaintsAndSuggestionBean> list = null;
            if (mIndex.equals("")) {
                list = listAll;
            } else if (mIndex.equals("01")) {//投诉
                list = listComplain;
            } else if (mIndex.equals("02")) { //建议
                list = listAdvice;
            }

            switch (msg.what) {
                case 1:
                    listView.onLoadComplete();
                    adapter = new ComplaintsAndAdviceAdapter(ComplaintsListActivity.this, list);
                    listView.setAdapter(adapter);
                    break;
                case 2:
                    listView.onLoadComplete();
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    listView.onRefreshComplete();
                    adapter = new ComplaintsAndAdviceAdapter(ComplaintsListActivity.this, list);
                    listView.setAdapter(adapter);
                    break;
            }
        }
    };
    private List<ComplaintsAndSuggestionBean> listAll;
    private List<ComplaintsAndSuggestionBean> listComplain;
    private List<ComplaintsAndSuggestionBean> listAdvice;
    /**
     * Current tab type: "" for all, "01" and "02" for the other two tabs. It picks the cached
     * list, the request type and the tab highlight.
     */
    private String mIndex = "";
    private ProgressDialog progressDialog = null;
    /**
     * Set true by every sendRequest call and reset in onSuccess or onFaild. While true,
     * onLoad and onRefresh do nothing.
     */
    private boolean isLoading = false; //判断是否正在加载
    /**
     * Request code for the detail screen; onActivityResult reloads only for this code.
     */
    private static final int CODE_REFRESH = 1001;

    /**
     * Picks the handler message for a page-1 answer: true (initial load, or after load-more) sends
     * 1, false (set by onRefresh) sends 3 so the pull-to-refresh indicator is closed.
     */
    private boolean isOnRefresh = true;

    // 页数
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbgj_complaitnts_list);
        // The three caches must exist before the first request, since onSuccess appends into them.
        listAll = new ArrayList<>();
        listComplain = new ArrayList<>();
        listAdvice = new ArrayList<>();
        findViewById();
        sendRequest(mIndex);
    }

    private void sendRequest(String mIndex) {
        isLoading = true;
        // With no connection no request is made, and the load ends as a failed one.
        if (!NetWorkUtils.isConnectedByState(this)) {
            onFaild("投诉建议处理列表", "无网络连接,请稍后再试...");
        } else {
            // A new dialog replaces the field on each request; onSuccess and onFaild dismiss the
            // latest one.
            progressDialog = MyProgressDialog.getNetDialog(ComplaintsListActivity.this, "请稍等...", "获取数据中...");
            progressDialog.setCancelable(true);//设置进度条可以按键取消
            // JsonTool builds the request body from the type and the page number as text, e.g.
            // page 2 is passed as "2".
            String data = JsonTool.JosnToolGetComplaintsList(mIndex, page + "", this);
            // The title is the tab's type, so the answer goes to the list of the tab that asked.
            RequestNetwork.postRequest(mIndex,
                    ConstantNet.BBGJ_COMPLAINTS_AND_ADVICE_LIST, APIProxy
                            .getParams(data), this);
        }
    }

    private void findViewById() {
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_complaints = (TextView) findViewById(R.id.tv_complaints);
        tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
        listView = (ListViewCompat) findViewById(R.id.listView);
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        view_all_line = findViewById(R.id.view_all_line);
        view_complaints_line = findViewById(R.id.view_complaints_line);
        view_suggestion_line = findViewById(R.id.view_suggestion_line);
        img_btn_back.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_complaints.setOnClickListener(this);
        tv_suggestion.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        setBackGround();
    }

    /**
     * Highlights the selected tab's label and underline and greys the other two; INVISIBLE keeps
     * the hidden underlines' space, so the tab row doesn't shift.
     */
    private void setBackGround() {
        if (mIndex.equals("")) {
            tv_all.setTextColor(Color.parseColor("#33b2b0"));
            tv_complaints.setTextColor(Color.parseColor("#666666"));
            tv_suggestion.setTextColor(Color.parseColor("#666666"));
            view_all_line.setVisibility(View.VISIBLE);
            view_suggestion_line.setVisibility(View.INVISIBLE);
            view_complaints_line.setVisibility(View.INVISIBLE);
        } else if (mIndex.equals("01")) {
            tv_complaints.setTextColor(Color.parseColor("#33b2b0"));
            tv_all.setTextColor(Color.parseColor("#666666"));
            tv_suggestion.setTextColor(Color.parseColor("#666666"));
            view_all_line.setVisibility(View.INVISIBLE);
            view_suggestion_line.setVisibility(View.INVISIBLE);
            view_complaints_line.setVisibility(View.VISIBLE);
        } else if (mIndex.equals("02")) {
            tv_suggestion.setTextColor(Color.parseColor("#33b2b0"));
            tv_complaints.setTextColor(Color.parseColor("#666666"));
            tv_all.setTextColor(Color.parseColor("#666666"));
            view_all_line.setVisibility(View.INVISIBLE);
            view_suggestion_line.setVisibility(View.VISIBLE);
            view_complaints_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.tv_all:
                mIndex = "";
                setBackGround();
                // A tab that already holds items is redrawn from its cache, and page goes back to
                // the last page it holds (10 items a page), whose size the list is told. An empty tab is
                // fetched from page 1.
                if (listAll.isEmpty()) {
                    page = 1;
                    sendRequest(mIndex);
                } else {
                    // Example: 23 cached rows give page (23+9)/10 = 3 and a result size of 23-20 =
                    // 3, while 30 rows give page 3 and a size of 10. Message 1 then rebuilds the
                    // adapter from the cache without a request.
                    page = (listAll.size() + 9) / 10;
                    listView.setResultSize(listAll.size() - (page - 1) * 10);
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.tv_complaints:
                mIndex = "01";
                setBackGround();
                if (listComplain.isEmpty()) {
                    page = 1;
                    sendRequest(mIndex);
                } else {
                    // Same page and size arithmetic as the all tab, applied to the type 01 cache.
                    page = (listComplain.size() + 9) / 10;
                    listView.setResultSize(listComplain.size() - (page - 1) * 10);
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.tv_suggestion:
                mIndex = "02";
                setBackGround();
                if (listAdvice.isEmpty()) {
                    page = 1;
                    sendRequest(mIndex);
                } else {
                    // Same page and size arithmetic as the all tab, applied to the type 02 cache.
                    page = (listAdvice.size() + 9) / 10;
                    listView.setResultSize(listAdvice.size() - (page - 1) * 10);
                    handler.sendEmptyMessage(1);
                }
                break;
        }

    }

    @Override
    public void onSuccess(String title, String data) {
        try {
            // The body must be a JSON object whose "data" field holds a JSON array of rows;
            // anything else throws and is handled as a failed load.
            JSONObject json = new JSONObject(data);
            List<ComplaintsAndSuggestionBean> list
                    = new Gson().fromJson(json.getString("data"),
                    new TypeToken<List<ComplaintsAndSuggestionBean>>() {
                    }.getType());
            // Rows go to the list of the tab that sent the request (its type is the title).
            if (title.equals("")) {
                listAll.addAll(list);
            } else if (title.equals("01")) {
                listComplain.addAll(list);
            } else if (title.equals("02")) {
                listAdvice.addAll(list);
            }
            // The list is told how many rows this page brought, e.g. 7 for a short last page or 10
            // for a full one.
            listView.setResultSize(list.size());
            isLoading = false;
            // Pages after the first were appended to a list the adapter already wraps, so the
            // adapter is only notified. Fewer than 10 rows means there is no further page, which
            // is shown as a toast.
            if (page >= 2) {
                if (list.size() < 10) {
                    ToastUtils.showToastShort(
                            ComplaintsListActivity.this,
                            "没有更多数据了");
                }
                handler.sendEmptyMessage(2);
            } else if (isOnRefresh) {
                handler.sendEmptyMessage(1);
            } else {

                handler.sendEmptyMessage(3);
            }
            if (progressDialog != null)
                progressDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure goes through onFaild, so isLoading is reset, a load-more page is
            // rolled back and both list indicators are closed.
            onFaild(title, "数据解析失败");
        }
    }

    @Override
    public void onFaild(String title, String data) {
        isLoading = false;
        // The page that was not loaded is asked for again by the next load-more.
        if (page > 1) {
            page--;
        }
        // Both completions are called because this method ends whichever of pull-to-refresh,
        // load-more or the initial load was running.
        listView.onRefreshComplete();
        listView.onLoadComplete();
        ToastUtils.showToastShort(
                ComplaintsListActivity.this,
                data);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLoad() {

        // Ignored while a request is in flight, so page can't advance twice for one answer.
        if (!isLoading) {
            isOnRefresh = true;
            // The page is advanced before the request. onFaild rolls it back if that request fails.
            page++;
            sendRequest(mIndex);
        }
    }

    @Override
    public void onRefresh() {

        if (!isLoading) {
            isOnRefresh = false;
            // Empties only the current tab's cache before asking for page 1, so fresh rows aren't
            // appended after stale ones.
            listClear();
            page = 1;
            sendRequest(mIndex);
        }
    }

    /**
     * Clears the cache of the tab named by mIndex; the other tabs keep their rows.
     */
    private void listClear() {
        if (mIndex.equals("")) {
            listAll.clear();
        } else if (mIndex.equals("01")) {
            listComplain.clear();
        } else if (mIndex.equals("02")) {
            listAdvice.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ComplaintsDetailActivity.class);
        String complaintId = "";
        if (mIndex.equals("")) {
            // The position is shifted down by one before indexing, so list position 1 maps to item
            // 0 of the current tab's cache.
            complaintId = listAll.get(position - 1).getComplaintId();
        } else if (mIndex.equals("01")) {
            complaintId = listComplain.get(position - 1).getComplaintId();
        } else if (mIndex.equals("02")) {
            complaintId = listAdvice.get(position - 1).getComplaintId();
        }
        intent.putExtra("complaintId", complaintId);
        startActivityForResult(intent, CODE_REFRESH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen sets RESULT_OK after a reply is sent. The current tab is emptied and
        // reloaded from page 1, while the other tabs keep their cached rows.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_REFRESH:
                    page = 1;
                    setBackGround();
                    listClear();
                    sendRequest(mIndex);
                    break;
            }
        }
    }
}
