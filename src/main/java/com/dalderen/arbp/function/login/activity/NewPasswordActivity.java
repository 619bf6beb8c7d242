/*
 * Lets the user set a new password for the login name received in the "loginName" intent extra.
 * The password is typed twice, checked locally, and posted with the name to
 * ConstantNet.PASSWORD_BACK through RequestNetwork. The activity is its own OnNetRequestListener:
 * onSuccess shows a toast asking the user to log in again and finishes the screen, and onFaild
 * shows the returned data. Two mirrored text watchers switch the next button's background and text
 * colour while both fields hold text.
 */
package com.dalderen.arbp.function.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class NewPasswordActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    private EditText edt_new_psw1;
    private EditText edt_new_psw2;
    private Button btn_next_step;
    private ImageView img_btn_back;
    private TextView tv_title;
    private String loginName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pwd);
        // Null when the extra is missing; it is passed to JosnPassData unchanged.
        loginName = getIntent().getStringExtra("loginName");
        findViews();
    }

    private void findViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);
        edt_new_psw1 = (EditText) findViewById(R.id.edt_new_psw1);
        edt_new_psw2 = (EditText) findViewById(R.id.edt_new_psw2);
        edt_new_psw1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers use the same rule: the next button takes its filled style only
                // while both fields hold text. btn_next_step is assigned after these watchers are
                // attached, and no text is set before that, so the first change comes from the
                // user.
                if (s.toString().length() > 0 && edt_new_psw2.getText().toString().length() > 0) {
                    btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_p));
                    btn_next_step.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_n));
                    btn_next_step.setTextColor(Color.parseColor("#7d8488"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt_new_psw2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && edt_new_psw1.getText().toString().length() > 0) {
                    btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_p));
                    btn_next_step.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_n));
                    btn_next_step.setTextColor(Color.parseColor("#7d8488"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Sets the title bar text to "找回密码" for this screen.
        tv_title.setText("找回密码");
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back://返回
                finishiCurrentActivity();
                break;
            case R.id.btn_next_step://下一步
                // Checks run in order and stop at the first failure, each on trimmed text. For
                // example, " abc12345 " trims to eight letters and digits and passes, "abc1234"
                // fails the minimum length, and "abc_12345" passes the length checks but fails the
                // letters-and-digits pattern.
                if (edt_new_psw1.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastShort(this, "请输入密码");
                    break;
                }
                if (edt_new_psw1.getText().toString().trim().length() < 8) {
                    ToastUtils.showToastShort(this, "密码长度不能少于8位");
                    break;
                }
                if (edt_new_psw1.getText().toString().trim().length() > 20) {
                    ToastUtils.showToastShort(this, "密码长度不能大于20位");
                    break;
                }
                if (!edt_new_psw1.getText().toString().trim().matches("^[a-zA-Z0-9]+$")) {
                    ToastUtils.showToastShort(this, "请输入8-20位数字或字母");
                    break;
                }
                // The second field is trimmed too, so the two entries may differ only by
                // surrounding spaces.
                if (!edt_new_psw1.getText().toString().trim().equals(edt_new_psw2.getText().toString().trim())) {
                    ToastUtils.showToastShort(this, "两次密码输入不一致");
                    break;
                }
                // After the check above, the trimmed second field equals the trimmed first. The
                // title "找回密码" comes back as the title argument of onSuccess or onFaild.
                String data = JsonTool.JosnPassData(loginName, edt_new_psw2.getText().toString().trim());
                RequestNetwork.postRequest("找回密码", ConstantNet.PASSWORD_BACK, APIProxy.getParams(data), this);
                break;
        }
    }

    @Override
    public void onSuccess(String title, String data) {
        ToastUtils.showToastShort(this, "密码修改成功，请重新登录");
        finishiCurrentActivity();
    }

    @Override
    public void onFaild(String title, String data) {
        // The server's failure data is shown directly as the toast text, and the screen stays open
        // for another try.
        ToastUtils.showToastShort(this, data);
    }
}
