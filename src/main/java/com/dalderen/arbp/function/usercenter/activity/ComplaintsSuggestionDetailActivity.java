/*
 * Shows one complaint or suggestion and, once it has been answered, the reply to it. onCreate
 * hides the reply block and posts a detail request keyed by the "complaintId" extra. onSuccess
 * parses the response with Gson into the bean field and then signals the handler. The handler
 * fills the views from that bean, choosing the layout by status code and the type colour by type
 * name.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.usercenter.bean.ComplaintsAndSuggestionBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.google.gson.Gson;

/**
 * 投诉建议详情
 */
public class ComplaintsSuggestionDetailActivity extends BaseActivity implements OnNetRequestListener {
    private TextView name, type, title, conten, time, yConten, yTime,
            status, tv_title;
    private TextView yName;
    private ImageView back;
    private LinearLayout ac_details_com_lin;
    /**
     * Written by onSuccess and read by the handler; the handler does nothing while it is null.
     */
    private ComplaintsAndSuggestionBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_suggestion_detail);
        findViewById();

        // The complaint id from the intent becomes the request body.
        String data = JsonTool.JosnComplaintsAndAdviceDetails(getIntent().getStringExtra("complaintId"));
        RequestNetwork.postRequest("投诉建议详情", ConstantNet.COMPLAINTS_AND_ADVICE_INFO, APIProxy.getParams(data), this);

    }

    private void findViewById() {
        name = (TextView) findViewById(R.id.ac_details_com_name_tv);
        title = (TextView) findViewById(R.id.ac_details_com_title_tv);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("投诉建议");
        conten = (TextView) findViewById(R.id.ac_details_com_content_tv);
        time = (TextView) findViewById(R.id.ac_details_com_time_tv);
        type = (TextView) findViewById(R.id.ac_details_com_type_tv);
        status = (TextView) findViewById(R.id.ac_details_com_status_tv);
        // 回复部分
        yTime = (TextView) findViewById(R.id.ac_details_com_time_ytv);
        yConten = (TextView) findViewById(R.id.ac_details_com_content_ytv);
        yName = (TextView) findViewById(R.id.ac_details_com_name_ytv);
        back = (ImageView) findViewById(R.id.img_btn_back);
        ac_details_com_lin = (LinearLayout) findViewById(R.id.ac_details_com_lin);
        // Hidden until a response with a replied status shows it, so unanswered items never show
        // an empty reply block.
        ac_details_com_lin.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is being created, so it runs
     * handleMessage on the main looper and the views are updated there whatever thread onSuccess
     * was called on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bean != null) {
                // Codes "04" and "05" show the reply fields, hide the status line and show only
                // the creator's name. Any other code shows the name with the organisation, e.g.
                // creator "A" and org "B" gives "A(B)", plus the status text.
                if (bean.getStatusCode().equals("04")
                        || bean.getStatusCode().equals("05")) {
                    //已回复状态，显示回复部分
                    yTime.setText(bean.getReplyTime());
                    yConten.setText(bean.getReplyContents());
                    yName.setText(bean.getReplyUser());
                    ac_details_com_lin.setVisibility(View.VISIBLE);
                    status.setVisibility(View.GONE);
                    name.setText(bean.getCreateUser());
                } else {
                    name.setText(bean.getCreateUser() + "(" + bean.getOrgName() + ")");
                    status.setText(bean.getStatus());
                }
                conten.setText(bean.getContents());
                title.setText(bean.getComplaintCode());
                time.setText(bean.getCreateTime());
                // "投诉" is drawn in #EDAE37 and "建议" in red; any other type name keeps the view's
                // existing colour.
                if (bean.getInfoTypeName().equals("投诉")) {
                    type.setTextColor(Color.parseColor("#EDAE37"));
                } else if (bean.getInfoTypeName().equals("建议")) {
                    type.setTextColor(Color.RED);
                }
                type.setText(bean.getInfoTypeName());
            }
        }
    };


    @Override
    public void onSuccess(String title, String data) {
        // If fromJson throws, this empty bean stays in place but no message is sent, so nothing is
        // redrawn; if Gson returns null for empty input, the message is sent and the handler skips
        // it.
        bean = new ComplaintsAndSuggestionBean();

        try {
            bean = new Gson().fromJson(data, ComplaintsAndSuggestionBean.class);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(this, "数据解析失败");

        }

    }

    @Override
    public void onFaild(String title, String data) {
        // data here is the failure text from the network layer.
        ToastUtils.showToastShort(this, data);
    }

}
