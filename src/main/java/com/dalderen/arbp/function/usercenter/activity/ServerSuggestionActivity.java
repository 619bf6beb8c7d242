/*
 * Shows the user's complaints and suggestions in a pull-to-refresh, load-more list split into
 * three tabs, each with its own cached rows. A tab click, refresh, load-more or return from the
 * new-entry screen sets page and calls sendRequest with the current tab type. The answer comes
 * back in onSuccess or onFaild; onSuccess appends rows to the tab named by the request title and
 * posts a message to the handler, which redraws the list. mIndex, page and isLoading are shared by
 * every path, so page must be set before sendRequest reads it. onLoad and onRefresh start a
 * request only while isLoading is false.
 */
package com.dalderen.arbp.function.usercenter.activity;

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
import com.dalderen.arbp.function.usercenter.adapter.ComplaintsAndSuggestionAdapter;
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

public class ServerSuggestionActivity extends BaseActivity implements
        View.OnClickListener, OnNetRequestListener,
        AdapterView.OnItemClickListener, ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {

    private TextView tv_all;
    private TextView tv_complaints;
    private TextView tv_suggestion;
    private ImageView img_btn_back;
    private ImageView img_btn_add;
    private ListViewCompat listView;
    private ComplaintsAndSuggestionAdapter adapter;

    /**
     * Cached rows of the all, complaints ("01") and suggestions ("02") tabs. Each grows page by
     * page and is cleared only by a refresh or by a return from the new-entry screen while that
     * tab is current.
     */
    private List<ComplaintsAndSuggestionBean> listAll;
    private List<ComplaintsAndSuggestionBean> listComplain;
    private List<ComplaintsAndSuggestionBean> listAdvice;

    private View view_all_line;
    private View view_complaints_line;
    private View view_suggestion_line;

    /**
     * Request code for the new-entry screen; onActivityResult reloads only when it matches and the
     * result is RESULT_OK.
     */
    private static final int CODE_NEW = 1001;
    /**
     * The rows shown are picked from mIndex when the message is handled, not from the tab that
     * sent the request. Messages 1 and 3 bind a new adapter over those rows; 1 ends a load and 3
     * ends a pull-to-refresh.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            List<ComplaintsAndSuggestionBean> list = null;
            if(mIndex.equals("")){
                list = listAll;
            }else  if(mIndex.equals("01")){
                list = listComplain;
            }else if(mIndex.equals("02")){
                list = listAdvice;
            }
            switch(msg.what){
                case 1: {
                    listView.onLoadComplete();
                    adapter = new ComplaintsAndSuggestionAdapter(ServerSuggestionActivity.this, list);
                    listView.setAdapter(adapter);
                    break;
                }
                case 2:{
                    listView.onLoadComplete();
                    // Keeps the bound adapter and only asks it to redraw after rows were appended
                    // by a load-more.
                    adapter.notifyDataSetChanged();

                    break;
                }
                case 3:{
                    listView.onRefreshComplete();
                    adapter = new ComplaintsAndSuggestionAdapter(ServerSuggestionActivity.this, list);
                    listView.setAdapter(adapter);
                    break;
                }
            }
        };
    };
    /**
     * Type of the current tab: "" for all, "01" for complaints, "02" for suggestions. It is also
     * sent as the request type and comes back as the answer's title.
     */
    private String mIndex = "";
    private ProgressDialog progressDialog = null;
    /**
     * True from sendRequest until onSuccess or onFaild runs; onLoad and onRefresh start nothing
     * while it is set.
     */
    private boolean isLoading = false;
    /**
     * Set false by onRefresh and true by onLoad. For a first-page answer, true posts message 1 and
     * false posts message 3, which ends the pull-to-refresh instead of a load.
     */
    private boolean isOnRefresh = true;
    /**
     * Page number starting at 1, shared by all tabs. It is set back to 1 whenever a list is
     * fetched from scratch, and to the pages a tab holds when its cached rows are shown again.
     */
    private int page=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_suggestion);
        listAll = new ArrayList<ComplaintsAndSuggestionBean>();
        listComplain = new ArrayList<ComplaintsAndSuggestionBean>();
        listAdvice=new ArrayList<ComplaintsAndSuggestionBean>();
        // Views and listeners must exist before the first request, because a failed request
        // touches listView.
        findViewById();
        // First load is the all tab at page 1.
        sendRequest(mIndex);
    }

    /**
     * Posts the list request for one tab and page; the result or error returns through onSuccess
     * or onFaild with type as the title.
     */
    private void sendRequest(String type){
        // Set before the network check; the no-connection branch sends nothing and ends the load at
        // once as a failed request does.
        isLoading = true;
        if (!NetWorkUtils.isConnectedByState(ServerSuggestionActivity.this)) {
            onFaild(type, "无网络连接,请稍后再试...");
        } else {
            // A new dialog is made on each request and kept in progressDialog so that either
            // callback can dismiss it.
            progressDialog = MyProgressDialog.getNetDialog(ServerSuggestionActivity.
                    this, "请稍等...", "获取数据中...");
            progressDialog.setCancelable(true);
            // page goes out as a string, e.g. 2 becomes "2". The title is the tab's type, so the
            // answer goes to the list of the tab that asked for it.
            String data = JsonTool.JosnToolGetComplaintsList(type, page+"",ServerSuggestionActivity.this);
            RequestNetwork.postRequest(type,
                    ConstantNet.COMPLAINTS_AND_ADVICE_LIST, APIProxy.getParams(data),
                    ServerSuggestionActivity.this);
        }
    }



    /**
     * Binds the views, routes tab, back, add and list events to this activity, and paints the tab
     * bar for the current mIndex.
     */
    private void findViewById() {
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_complaints = (TextView) findViewById(R.id.tv_complaints);
        tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
        listView = (ListViewCompat) findViewById(R.id.listView);
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_add = (ImageView) findViewById(R.id.img_btn_add);
        view_all_line=findViewById(R.id.view_all_line);
        view_complaints_line=findViewById(R.id.view_complaints_line);
        view_suggestion_line=findViewById(R.id.view_suggestion_line);
        img_btn_back.setOnClickListener(this);
        img_btn_add.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_complaints.setOnClickListener(this);
        tv_suggestion.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        setBackGround();
    }

    /**
     * 实现选中变色.
     */
    private void setBackGround() {
        // Only the selected tab gets the highlight colour and a visible underline; the other two
        // turn grey with their underlines hidden. An mIndex outside these three values leaves the
        // bar as it was.
        if(mIndex.equals("")){
            tv_all.setTextColor(Color.parseColor("#33b2b0"));
            tv_complaints.setTextColor(Color.parseColor("#666666"));
            tv_suggestion.setTextColor(Color.parseColor("#666666"));
            view_all_line.setVisibility(View.VISIBLE);
            view_suggestion_line.setVisibility(View.INVISIBLE);
            view_complaints_line.setVisibility(View.INVISIBLE);
        }else  if(mIndex.equals("01")){
            tv_complaints.setTextColor(Color.parseColor("#33b2b0"));
            tv_all.setTextColor(Color.parseColor("#666666"));
            tv_suggestion.setTextColor(Color.parseColor("#666666"));
            view_all_line.setVisibility(View.INVISIBLE);
            view_suggestion_line.setVisibility(View.INVISIBLE);
            view_complaints_line.setVisibility(View.VISIBLE);
        }else if(mIndex.equals("02")){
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
                // A tab that already holds rows is redrawn from its cache with no request, and page
                // goes back to the pages of 10 rows it holds, the last one's size told to the list. Only an
                // empty tab starts over at page 1.
                if(listAll.isEmpty()){
                    page=1;
                    sendRequest(mIndex);
                }else{
                    // For 23 cached rows, page is (23+9)/10 = 3 and the size passed on is 23 -
                    // 2*10 = 3. For 20 rows, page is 2 and the size is 10.
                    page=(listAll.size()+9)/10;
                    listView.setResultSize(listAll.size()-(page-1)*10);
                    // Message 1 rebuilds the adapter over the cached rows of the newly selected
                    // tab.
                    handler.sendEmptyMessage(1);
                }

                break;

            case R.id.tv_complaints:
                mIndex = "01";
                setBackGround();
                if(listComplain.isEmpty()){
                    page=1;
                    sendRequest(mIndex);
                }else{
                    page=(listComplain.size()+9)/10;
                    listView.setResultSize(listComplain.size()-(page-1)*10);
                    handler.sendEmptyMessage(1);
                }

                break;

            case R.id.tv_suggestion:
                mIndex = "02";
                setBackGround();
                if(listAdvice.isEmpty()){
                    page=1;
                    sendRequest(mIndex);
                }else{
                    page=(listAdvice.size()+9)/10;
                    listView.setResultSize(listAdvice.size()-(page-1)*10);
                    handler.sendEmptyMessage(1);
                }

                break;

            case R.id.img_btn_add:

                Intent intent = new Intent(ServerSuggestionActivity.this,
                        NewComplaintsAndSuggestionActivity.class);
                // The result comes back in onActivityResult under CODE_NEW.
                startActivityForResult(intent, CODE_NEW);
                break;

        }
    }

    @Override
    public void onSuccess(String title, String data) {
        try {
            // Expects a JSON object whose "data" field is an array of entries. Any parse error
            // goes to the catch and ends the load as a failed request does.
            JSONObject json = new JSONObject(data);

            // A "data" value that is missing or is not an array of entries ends in the catch.
            List<ComplaintsAndSuggestionBean> list=new Gson().fromJson(json.getString("data"),
                    new TypeToken<List<ComplaintsAndSuggestionBean>>(){}.getType());
            // Rows are appended to the list of the tab that sent the request (its type is the title).
            if(title.equals("")){
                listAll.addAll(list);
            }else  if(title.equals("01")){
                listComplain.addAll(list);
            }else if(title.equals("02")){
                listAdvice.addAll(list);
            }

            // The list is told how many rows this page returned, whichever tab they went to.
            listView.setResultSize(list.size());

            isLoading = false;
            // Pages 2 and up are load-more answers. Fewer than 10 rows means the end was reached,
            // and the rows reach the screen through the existing adapter (message 2).
            if(page>=2){
                if(list.size()<10){
                    ToastUtils.showToastShort(ServerSuggestionActivity.this,"没有更多数据了");
                }
                handler.sendEmptyMessage(2);
            }else{
                if (isOnRefresh) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }

            // The dialog is closed only after the list update is posted; an exception before this
            // point leaves the dismissal to onFaild.
            if (progressDialog != null){
                progressDialog.dismiss();
            }


        } catch (Exception e) {
            e.printStackTrace();
            onFaild(title, "数据解析失败");
        }

    }

    @Override
    public void onFaild(String title, String data) {
        isLoading = false;
        // Ends the pull-to-refresh or load-more, and a failed load-more asks for the same page again.
        listView.onRefreshComplete();
        listView.onLoadComplete();
        // Example: a load-more for page 3 fails, page goes back to 2, and the next onLoad asks for
        // page 3 again. Page 1 is never lowered, so a failed first load stays at 1.
        if (page > 1) {
            page--;
        }
        ToastUtils.showToastShort(ServerSuggestionActivity.this, data);
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLoad() {
        // Ignored while a request is running, so page is not raised twice for one pending answer.
        if (!isLoading) {
            isOnRefresh = true;
            page++;
            sendRequest(mIndex);
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isOnRefresh = false;
            // The tab's rows are dropped before the request, so the first page replaces them
            // instead of being appended. A failed refresh leaves the tab empty.
            listClear();
            page=1;
            sendRequest(mIndex);
        }
    }

    /**
     * Empties only the current tab's cache; the other tabs keep their rows.
     */
    private void listClear(){
        if(mIndex.equals("")){
            listAll.clear();
        }else  if(mIndex.equals("01")){
            listComplain.clear();
        }else if(mIndex.equals("02")){
            listAdvice.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ServerSuggestionActivity.this,ComplaintsSuggestionDetailActivity.class);
        String complaintId="";
        // Position minus one indexes the current tab's rows, so list position 1 opens row 0. The
        // entry's id goes to the detail screen as the "complaintId" extra.
        if(mIndex.equals("")){
            complaintId=listAll.get(position-1).getComplaintId();
        }else  if(mIndex.equals("01")){
            complaintId=listComplain.get(position-1).getComplaintId();
        }else if(mIndex.equals("02")){
            complaintId=listAdvice.get(position-1).getComplaintId();
        }
      intent.putExtra("complaintId",complaintId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed new-entry screen leaves the lists untouched.
        if(resultCode != RESULT_OK){
            return;
        }
        switch(requestCode){
            case CODE_NEW:
                // Reloads the current tab from page 1 so the new entry can appear; the other tabs
                // keep their cached rows.
                page=1;
                setBackGround();
                listClear();
                sendRequest(mIndex);
                break;
        }
    }
}
