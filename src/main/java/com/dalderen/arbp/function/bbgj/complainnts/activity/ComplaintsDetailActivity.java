/*
 * Shows one complaint or suggestion and lets the user send a reply to it. onCreate binds the
 * views, with both content blocks hidden, then posts a detail request keyed by the complaintId
 * extra and the current account. This activity is that request's listener, so onSuccess parses the
 * JSON into bean and signals the handler, which fills the views. sendCom posts a reply for the
 * same complaintId through its own listener and, on success, returns RESULT_OK and finishes so the
 * caller can reload. A failure of either request only closes the dialog and toasts the returned
 * message.
 */
package com.dalderen.arbp.function.bbgj.complainnts.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.usercenter.bean.ComplaintsAndSuggestionBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.google.gson.Gson;

public class ComplaintsDetailActivity extends BaseActivity implements OnNetRequestListener {


    private TextView title;
    private TextView name;
    private TextView conten;
    private TextView time;
    private TextView type;
    private TextView status;

    private TextView yTime;
    private TextView yConten;
    private TextView yName;
    private ImageView back;
    /**
     * Filled by onSuccess from the detail response; the handler skips every view update while it
     * is null.
     */
    private ComplaintsAndSuggestionBean bean;
    /**
     * Created on the main thread with no Looper argument, so handleMessage runs on that thread's
     * Looper; the message's what value is not read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bean != null) {
                // Status 04 or 05 selects the reply layout: ac_details_com_lin shows the reply
                // time, text and user, the status line is hidden and the author is shown alone.
                // Any other code shows ac_details_com_lin1 and the status text, and the author is
                // followed by the org name in parentheses, e.g. "creator(org)".
                if (bean.getStatusCode().equals("04")||bean.getStatusCode().equals("05")){
                    yTime.setText(bean.getReplyTime());
                    yConten.setText(bean.getReplyContents());
                    yName.setText(bean.getReplyUser());
                    ac_details_com_lin.setVisibility(View.VISIBLE);
                    ac_details_com_lin1.setVisibility(View.GONE);
                    status.setVisibility(View.GONE);
                    name.setText(bean.getCreateUser());
                }else {
                    ac_details_com_lin.setVisibility(View.GONE);
                    ac_details_com_lin1.setVisibility(View.VISIBLE);
                    name.setText(bean.getCreateUser()+"(" + bean.getOrgName()+")");
                    status.setText(bean.getStatus());
                }
                conten.setText(bean.getContents());
                title.setText(bean.getComplaintCode());
                time.setText(bean.getCreateTime());
                // Each of the two known type labels gets its own text colour; any other label
                // keeps the colour the layout gave the view, and its text is still shown.
                if (bean.getInfoTypeName().equals("投诉")){
                    type.setTextColor(Color.parseColor("#EDAE37"));
                }else if (bean.getInfoTypeName().equals("建议")){
                    type.setTextColor(Color.parseColor("#FF0000"));
                }
                type.setText(bean.getInfoTypeName());
            }


        }
    };
    /**
     * Shared by the detail load and the reply; sendCom replaces it with a new non-cancelable
     * dialog, and each listener cancels whichever dialog the field holds when it answers.
     */
    private ProgressDialog progressDialog = null;
    private EditText ac_details_com_con_ed;
    private TextView tv_title;
    private LinearLayout ac_details_com_lin;
    private LinearLayout ac_details_com_lin1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbgj_complaints_detail);
        findViewById();
        progressDialog = MyProgressDialog.getNetDialog(
                ComplaintsDetailActivity.this, "请稍等...",
                "获取数据中...");
        // Cancelable only for the detail load; the reply dialog in sendCom is not.
        progressDialog.setCancelable(true);//设置进度条可以按键取消
        RequestNetwork.postRequest("投诉建议处理详情", ConstantNet.BBGJ_COMPLAINTS_AND_ADVICE_INFO,
                APIProxy.paramsToMap(
                        "complaintId", getIntent().getStringExtra("complaintId"),
                        "accountId", UserBean.getInstance().getAccountId()),
                ComplaintsDetailActivity.this);

    }

    /**
     * Sends the text of ac_details_com_con_ed as the reply; an empty field sends a fixed thank-you
     * text instead, so an empty string is never posted.
     */
    public void sendCom(View view) {

        String str = ac_details_com_con_ed.getText().toString();
        if (str.isEmpty())
            str = "感谢你对我们工作支持和监督,我们会加以改进！";
        progressDialog = MyProgressDialog.getNetDialog(
                ComplaintsDetailActivity.this, "请稍等...",
                "获取数据中...");
        progressDialog.setCancelable(false);
        // The reply has its own listener, so its answer never reaches this activity's onSuccess,
        // which would try to parse it as a detail record.
        RequestNetwork.postRequest("投诉建议回复", ConstantNet.BBGJ_NEW_COMPLAINTS_PROJECT,
                APIProxy.paramsToMap(
                        "complaintId", getIntent().getStringExtra("complaintId"),
                        "replyContents", str,
                        "accountId", UserBean.getInstance().getAccountId()),
                new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String title, String data) {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        ToastUtils.showToastShort(
                                ComplaintsDetailActivity.this,
                                data);
                        // RESULT_OK tells ComplaintsListActivity, which started this screen with
                        // CODE_REFRESH, to clear its current tab and fetch it again from page 1.
                        setResult(RESULT_OK);
                        finishiCurrentActivity();
                    }

                    @Override
                    public void onFaild(String title, String data) {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        ToastUtils.showToastShort(
                                ComplaintsDetailActivity.this,
                                data);
                    }
                });

    }

    /**
     * Binds the views and wires the back button; both content blocks start hidden, so neither
     * shows until the handler has read the status code.
     */
    private void findViewById() {
        name = (TextView) findViewById(R.id.ac_details_com_name_tv);
        title= (TextView) findViewById(R.id.ac_details_com_title_tv);
        ac_details_com_con_ed= (EditText) findViewById(R.id.ac_details_com_con_ed);

        tv_title = (TextView) findViewById(R.id.tv_title);
                tv_title.setText("投诉建议处理");

        conten= (TextView) findViewById(R.id.ac_details_com_content_tv);
        time= (TextView) findViewById(R.id.ac_details_com_time_tv);
        type= (TextView) findViewById(R.id.ac_details_com_type_tv);
        status= (TextView) findViewById(R.id.ac_details_com_status_tv);

        yTime = (TextView) findViewById(R.id.ac_details_com_time_ytv);
        yConten = (TextView) findViewById(R.id.ac_details_com_content_ytv);
        yName = (TextView) findViewById(R.id.ac_details_com_name_ytv);
        yName = (TextView) findViewById(R.id.ac_details_com_name_ytv);

        back = (ImageView) findViewById(R.id.img_btn_back);

        ac_details_com_lin = (LinearLayout) findViewById(R.id.ac_details_com_lin);
        ac_details_com_lin1 = (LinearLayout) findViewById(R.id.ac_details_com_lin1);

        ac_details_com_lin1.setVisibility(View.GONE);
        ac_details_com_lin.setVisibility(View.GONE);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });


}
    @Override
    public void onSuccess(String title, String data) {
        if (progressDialog != null)
            progressDialog.cancel();
        bean = new ComplaintsAndSuggestionBean();
        if (progressDialog != null)
            progressDialog.cancel();
        try {
            // Invalid JSON throws here, so the handler is not signalled, a parse-failure toast is
            // shown and bean keeps the empty instance created above. An empty response makes Gson
            // return null, which the handler then skips.
            bean = new Gson().fromJson(data,ComplaintsAndSuggestionBean.class);
            handler.sendEmptyMessage(0);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(
                    ComplaintsDetailActivity.this,
                    "数据解析失败");
        }
    }

    @Override
    public void onFaild(String title, String data) {
        if (progressDialog != null)
            progressDialog.cancel();
        ToastUtils.showToastShort(
                ComplaintsDetailActivity.this,
                data);
    }
}
