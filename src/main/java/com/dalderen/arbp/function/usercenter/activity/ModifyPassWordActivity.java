/*
 * Changes the user's password after checking the three inputs on the client. Clicking confirm runs
 * the checks in a fixed order and stops at the first failure with a toast. When all pass and the
 * device reports a connection, it posts the old and new password, finishes on success and shows
 * the server's message on failure.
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
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.ToastUtils;

/**
 * 修改密码
 */
public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    private ImageView img_btn_back;
    private EditText edt_old_psw;
    private EditText edt_new_psw1;
    private EditText edt_new_psw2;
    private Button btn_confirm;
    private TextView tv_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        findViews();

    }

    private void findViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改密码");

        edt_old_psw = (EditText) findViewById(R.id.edt_old_psw);
        edt_new_psw1 = (EditText) findViewById(R.id.edt_new_psw1);
        edt_new_psw2 = (EditText) findViewById(R.id.edt_new_psw2);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        img_btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;

            case R.id.btn_confirm:
                // All checks use trimmed text. The order decides which message appears: "abc1234"
                // (7 characters) gets the too-short warning even if the confirmation differs, and
                // only input of 8 to 20 matching characters reaches the letters-and-digits test.
                if (edt_old_psw.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastShort(this, "原密码不能为空");
                } else if (edt_new_psw1.getText().toString().trim().length() < 8) {
                    ToastUtils.showToastShort(this, "新密码不能少于8位");
                } else if (!edt_new_psw1.getText().toString().trim().equals(edt_new_psw2.getText().toString().trim())) {
                    ToastUtils.showToastShort(this, "两次密码输入不一致");
                } else if (edt_new_psw1.getText().toString().trim().length() > 20) {
                    ToastUtils.showToastShort(this, "密码长度不能大于20位");
                } else if (!edt_new_psw1.getText().toString().trim().matches("^[a-zA-Z0-9]+$")) {
                    ToastUtils.showToastShort(this, "请输入8-20位数字或字母");
                } else {
                    // The connection is checked only after validation, so an offline user still
                    // sees input errors first.
                    if (NetWorkUtils.isConnectedByState(this)) {
                        // The second field is sent, and it equals the first because the match
                        // check has already passed.
                        String data = JsonTool.JosnNewPassData(edt_new_psw2.getText().toString().trim(), edt_old_psw.getText().toString().trim(), this);

                        RequestNetwork.postRequest("修改密码", ConstantNet.PASSWORD_BACK, APIProxy.getParams(data), this);
                    } else {
                        ToastUtils.showToastShort(this, "请检查网络");
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(String title, String data) {
        ToastUtils.showToastShort(this, "修改密码成功");
        finishiCurrentActivity();
    }

    @Override
    public void onFaild(String title, String data) {
        // data is the failure text from the network layer; the screen stays open so the user can
        // try again.
        ToastUtils.showToastShort(this, data);

    }


}
