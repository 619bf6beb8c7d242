/*
 * Collects free-text feedback and submits it after the user confirms in a popup. One click handler
 * serves the back button, the submit button and the popup's confirm button, because this activity
 * is passed to SettingShowPopwindow as its listener. Submitting posts the text, and success clears
 * the field, dismisses the popup and closes the screen.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.SettingShowPopwindow;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    private EditText edt_content;
    private ImageView img_btn_back;
    private Button btn_confirm;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViews();

    }

    private void findViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");

        edt_content = (EditText) findViewById(R.id.edt_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        img_btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup's confirm id is handled here as well because the popup reports its clicks to
        // this same listener.
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;

            case R.id.btn_confirm:
                String content = edt_content.getText().toString().trim();
                // Blank or all-space input is ignored with no message; from one to four trimmed
                // characters, e.g. "good", gives the at-least-5 warning.
                if (!content.isEmpty()) {
                    if (content.length() < 5) {
                        ToastUtils.showToastShort(this, "请输入至少5个字");
                    } else {
                        //确认是否提交反馈
                        SettingShowPopwindow.showPopwindow(this, btn_confirm, "确认提交？", "提交", "暂不提交", this);
                    }
                }
                break;
            case R.id.btn_set_popwindow_confirm:
                // The text is read and trimmed again at confirm time, so any edit made while the
                // popup was open is what gets sent.
                String data = JsonTool.JosnToolFeedback(edt_content.getText().toString().trim(), this);
                RequestNetwork.postRequest("意见反馈", ConstantNet.FEED_BACK, APIProxy.getParams(data), this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(String title, String data) {
        ToastUtils.showToastShort(this, "提交成功");
        edt_content.setText("");
        SettingShowPopwindow.dismiss();
        finishiCurrentActivity();
    }

    /**
     * The popup is left open on failure, so the user can confirm again.
     */
    @Override
    public void onFaild(String title, String data) {
        ToastUtils.showToastShort(this, "提交失败");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any popup still showing once this activity is destroyed.
        SettingShowPopwindow.dismiss();
    }

}
