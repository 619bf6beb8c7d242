/*
 * Runs a sign-up screen built on invitation codes, in three stages. Typing an 8-character
 * invitation code asks the presenter for a phone number. The user then requests and enters an SMS
 * verification code, and the verification result switches the screen to either an existing-account
 * panel (login) or a password panel (register). The one next-step button picks its action from
 * bt_type, which leaves 0 only in onTestCodeInvicationSuccess, and the values captured there are
 * what the later login or register call sends. Presenter callbacks update the views and dismiss
 * the progress dialog, and a MyCount timer holds the resend link disabled for 60 seconds.
 */
package com.dalderen.arbp.function.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.ActivityManagerStack;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.function.login.contract.LoginContract;
import com.dalderen.arbp.function.login.presenter.LoginCodePresenter;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.function.usercenter.activity.ClauseActivity;
import com.dalderen.arbp.utils.other.GlideCircleTransform;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.RegexUtil;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 邀请码注册
 */

public class RegisterCodeActivity extends BaseActivity implements View.OnClickListener, LoginContract.MCodeView {
    private EditText edt_code;
    private TextView tv_phone;
    private EditText edt_message_code;
    private TextView tv_send_message;
    private Button btn_next_step;
    private TextView tv_login;
    private TextView tv_xieyi;
    /**
     * Created by doLogin or doRegister just before the presenter call; each login or register
     * callback dismisses it and sets it back to null.
     */
    private ProgressDialog progressDialog = null;
    private LoginContract.MCodePresenter mPresenter;
    /**
     * Created only when an SMS send succeeds; cancelled before a new send, on send failure and in
     * onDestroy.
     */
    private MyCount myCount;
    private TextView tv_title;
    private ImageView img_btn_back;
    /**
     * strTestCode, strPhoneNum and codeYq stay null until onTestCodeInvicationSuccess fills them,
     * and doLogin and doRegister can only be reached after that, because bt_type is still 0 before
     * it.
     */
    private String strTestCode;
    private String strPhoneNum;
    private String codeYq;

    //ll_code_check 验证邀请码

    private LinearLayout ll_code_check;

    //ll_exit_account是否注册已注册过的邀请码
    private LinearLayout ll_exit_account;
    private TextView tv_exit_account_name;

    //ll_input_psw输入密码界面
    private LinearLayout ll_input_psw;
    private CheckBox cb_eye1;
    private CheckBox cb_eye2;
    private EditText edt_psw1;
    private EditText edt_psw2;
    /**
     * Only onTestCodeInvicationSuccess changes this, to 1 or 2, and nothing sets it back to 0.
     */
    private int bt_type = 0;        //0(测试邀请码)  1(登录)  2（注册）
    private ImageView img_exit_account_header;
    /**
     * Holds the four-character text "null" rather than a null reference, and only the register
     * branch of onTestCodeInvicationSuccess replaces it; doRegister sends whatever it holds.
     */
    private String strUserName = "null";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_register);
        // The presenter must exist before findView, because findView prefills edt_code and the
        // text watcher then calls mPresenter at once when the prefilled code has 8 characters.
        mPresenter = getPresenter(this, this);
        findView();
    }

    /**
     * 初始化View
     */
    private void findView() {
        edt_code = (EditText) findViewById(R.id.edt_code);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        edt_message_code = (EditText) findViewById(R.id.edt_message_code);
        tv_send_message = (TextView) findViewById(R.id.tv_send_message);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        ll_code_check = (LinearLayout) findViewById(R.id.ll_code_check);
        ll_exit_account = (LinearLayout) findViewById(R.id.ll_exit_account);
        tv_exit_account_name = (TextView) findViewById(R.id.tv_exit_account_name);
        ll_input_psw = (LinearLayout) findViewById(R.id.ll_input_psw);
        cb_eye1 = (CheckBox) findViewById(R.id.cb_eye1);
        cb_eye2 = (CheckBox) findViewById(R.id.cb_eye2);
        // Checked shows the password as plain text, unchecked masks it; the cursor is then moved
        // to the end so it stays after the last character after the switch. Editable text is
        // Spannable, so the cast holds.
        cb_eye1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_psw1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_psw1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                CharSequence text = edt_psw1.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        });
        cb_eye2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_psw2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_psw2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                CharSequence text = edt_psw2.getText();
                if (text != null) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }

            }
        });
        // The password fields are looked up after the eye listeners that use them; this works
        // because those listener bodies run only on a later check change.
        edt_psw1 = (EditText) findViewById(R.id.edt_psw1);
        edt_psw2 = (EditText) findViewById(R.id.edt_psw2);
        img_exit_account_header = (ImageView) findViewById(R.id.img_exit_account_header);

        tv_send_message.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        // Draws the agreement link underlined.
        tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册账号");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);
        // The length is counted on the raw text, spaces included, while the lookup gets trimmed
        // text. Example: typing the 8th character calls getPhoneNumByCode; a 9th shows a toast and
        // clears the phone; deleting back to 7 clears the phone.
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 8) {
                    mPresenter.getPhoneNumByCode(edt_code.getText().toString().trim());
                } else if (s.length() > 8) {
                    ToastUtils.showToastShort(RegisterCodeActivity.this, "请输入8位正确邀请码");
                    tv_phone.setText("");
                } else {
                    tv_phone.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text fires the watcher above, so an 8-character code passed in the "code"
        // extra starts the phone lookup straight away. If the extra is missing, the field stays
        // empty.
        edt_code.setText(getIntent().getStringExtra("code"));

        // Tapping the phone field only warns when no number has been looked up yet.
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
            // Back and the login link both just leave this screen.
            case R.id.tv_login:
                finishiCurrentActivity();
                break;
            case R.id.tv_phone:
                if (tv_phone.getText().toString().equals("")) {
                    ToastUtils.showToastShort(RegisterCodeActivity.this, "输入的邀请码有误");
                }
                break;
            case R.id.tv_send_message:
                sendCodeInvitation();
                break;
            // The same button first verifies the invitation and SMS codes, then logs in or
            // registers, depending on the stage set by the verification result.
            case R.id.btn_next_step:
                if (bt_type == 0) {
                    testCodeInvitation();
                } else if (bt_type == 1) {
                    doLogin();
                } else if (bt_type == 2) {
                    doRegister();
                }
                break;
            case R.id.tv_xieyi:
                Intent intent = new Intent(RegisterCodeActivity.this, ClauseActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in order: network, empty, letters and digits only, length 8 to 20, then the two
     * fields match. Example: "abcd1234" typed in both fields passes, while "abc 1234" fails the
     * character check, since trim removes only outer spaces. The match compares untrimmed text,
     * but the password sent is trimmed.
     */
    private void doRegister() {
        if (!NetWorkUtils.isConnectedByState(RegisterCodeActivity.this)) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请检查网络");
            return;
        }
        if (edt_psw1.getText().toString().isEmpty()) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "密码不能为空");
            return;
        }
        if (!edt_psw1.getText().toString().trim().matches("^[a-zA-Z0-9]+$")) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请输入8-20位数字或字母");
            return;
        }
        if (edt_psw1.getText().toString().trim().length() < 8) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "密码不能少于8位");
            return;
        }
        if (edt_psw1.getText().toString().trim().length() > 20) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "密码长度不能大于20位");
            return;
        }
        if (!edt_psw1.getText().toString().equals(edt_psw2.getText().toString())) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "两次密码输入不一致");
            return;
        }
        // setCancelable(true) lets the user dismiss the dialog with back; the success and failure
        // callbacks dismiss it otherwise.
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在注册中...");
        progressDialog.setCancelable(true);
        mPresenter.doRegister(strPhoneNum, codeYq, strTestCode, strUserName, edt_psw1.getText().toString().trim());

    }

    /**
     * Only the network is checked; the phone and invitation code sent are the ones captured at
     * verification, not the fields' current text.
     */
    private void doLogin() {
        if (!NetWorkUtils.isConnectedByState(RegisterCodeActivity.this)) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请检查网络");
            return;
        }
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在登录中...");
        progressDialog.setCancelable(true);
        mPresenter.doLogin(strPhoneNum, codeYq);
    }

    /**
     * The length check here is "< 8", but a code longer than 8 still stops further on, because the
     * watcher has cleared tv_phone and the empty-phone check fails. The phone and invitation code
     * are sent untrimmed, and only the SMS code is trimmed.
     */
    private void testCodeInvitation() {
        if (!NetWorkUtils.isConnectedByState(RegisterCodeActivity.this)) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请检查网络");
            return;
        }
        if (edt_code.getText().toString().isEmpty()) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请输入邀请码");
            return;
        }
        if (edt_code.getText().toString().length() < 8) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请输入8位邀请码");
            return;
        }
        if (tv_phone.getText().toString().trim().isEmpty()) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "手机号码不能为空");
            return;
        }

        if (!RegexUtil.isPhoneNum(tv_phone.getText().toString().trim())) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "手机号码格式有误");
            return;
        }
        if (edt_message_code.getText().toString().isEmpty()) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请输入验证码");
            return;
        }
        mPresenter.testCodeInvitation(tv_phone.getText().toString(), edt_code.getText().toString(), edt_message_code.getText().toString().trim());
    }

    /**
     * Unlike verification, this requires exactly 8 characters before asking for an SMS to the
     * looked-up phone.
     */
    private void sendCodeInvitation() {
        if (!NetWorkUtils.isConnectedByState(RegisterCodeActivity.this)) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请检查网络");
            return;
        }
        if (edt_code.getText().toString().isEmpty()) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请输入邀请码");
            return;
        }
        if (edt_code.getText().toString().length() != 8) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "请输入8位邀请码");
            return;
        }
        if (tv_phone.getText().toString().trim().isEmpty()) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "手机号码不能为空");
            return;
        }
        if (!RegexUtil.isPhoneNum(tv_phone.getText().toString().trim())) {
            ToastUtils.showToastShort(RegisterCodeActivity.this, "手机号码格式有误");
            return;
        }
        // The link is disabled before the request so repeated taps can't send again; only
        // onSendCodeInvicationFaild or the timer's onFinish enables it again.
        tv_send_message.setEnabled(false);
        if (myCount != null) {
            myCount.cancel();
        }
        mPresenter.sendCodeInvitation(tv_phone.getText().toString().trim());
    }

    /**
     * Ignores both parameters and passes this activity as both view and activity.
     */
    @Override
    public LoginContract.MCodePresenter getPresenter(BaseView view, Activity activity) {
        return new LoginCodePresenter(this, this);
    }

    @Override
    public void onGetPhoneNumByCodeSuccess(String phoneNum) {
        // The phone shown here is what the SMS send and the verification later read.
        tv_phone.setText(phoneNum);
    }

    @Override
    public void onGetPhoneNumByCodeFaild(String message) {
        ToastUtils.showToastShort(RegisterCodeActivity.this, message);
    }

    @Override
    public void onSendCodeInvicationSuccess() {
        // 60 seconds with 1-second ticks. onTick shows whole seconds left, e.g. 59,500 ms / 1000 =
        // 59, shown as "59s".
        myCount = new MyCount(60 * 1000, 1000);
        myCount.start();
        ToastUtils.showToastShort(RegisterCodeActivity.this, "验证码已发送");
    }

    /**
     * Stops any countdown and re-enables the link labelled for resending, so the user can retry at
     * once.
     */
    @Override
    public void onSendCodeInvicationFaild(String message) {
        ToastUtils.showToastShort(RegisterCodeActivity.this, message);
        if (myCount != null) {
            myCount.cancel();
        }
        tv_send_message.setText("重新发送");
        tv_send_message.setEnabled(true);
    }

    /**
     * The phone, invitation code and SMS code are frozen here, so editing the hidden fields later
     * has no effect on login or register. isNeedRegister true shows the password panel (stage 2)
     * and keeps loginName for registration. Otherwise the existing account's name and round avatar
     * are shown for login (stage 1), with the default head drawable while loading or on error.
     */
    @Override
    public void onTestCodeInvicationSuccess(boolean isNeedRegister, String headPath, String loginName) {
        strTestCode = edt_message_code.getText().toString().trim();
        strPhoneNum = tv_phone.getText().toString().trim();
        codeYq = edt_code.getText().toString().trim();
        if (isNeedRegister) {
            strUserName = loginName;
            bt_type = 2;
            ll_code_check.setVisibility(View.GONE);
            ll_exit_account.setVisibility(View.GONE);
            ll_input_psw.setVisibility(View.VISIBLE);
        } else {
            ll_code_check.setVisibility(View.GONE);
            ll_exit_account.setVisibility(View.VISIBLE);
            ll_input_psw.setVisibility(View.GONE);
            bt_type = 1;
            Glide.with(this).load(headPath).placeholder(R.drawable.icon_exist_account_head)
                    .error(R.drawable.icon_exist_account_head)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(this)).into(img_exit_account_header);
            tv_exit_account_name.setText(loginName);
        }
    }

    @Override
    public void onTestCodeInvicationFaild(String message) {
        ToastUtils.showToastShort(RegisterCodeActivity.this, message);
    }

    /**
     * Opens the main tab screen, asks ActivityManagerStack to finish LoginActivity, then calls
     * finishiCurrentActivity; onDoRegisterSuccess does the same steps.
     */
    @Override
    public void onDoLoginSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Intent intent = new Intent(RegisterCodeActivity.this, MainTabActivity.class);
        startActivity(intent);
        ActivityManagerStack.getInstance().finishActivity(LoginActivity.class);
        finishiCurrentActivity();
    }

    @Override
    public void onDoLoginFaild(String message) {
        // The dialog is dismissed before the toast, so the user can try again from the same stage.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        ToastUtils.showToastShort(RegisterCodeActivity.this, message);
    }

    @Override
    public void onDoRegisterSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        Intent intent = new Intent(RegisterCodeActivity.this, MainTabActivity.class);
        startActivity(intent);
        ActivityManagerStack.getInstance().finishActivity(LoginActivity.class);
        finishiCurrentActivity();
    }

    @Override
    public void onDoRegisterFaild(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        ToastUtils.showToastShort(RegisterCodeActivity.this, message);
    }

    /**
     * Cancelling stops onTick and onFinish from touching this screen's views after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCount != null) {
            myCount.cancel();
        }
    }

    /**
     * An inner, non-static class, so its callbacks can reach tv_send_message; it shows the seconds
     * left and, when done, restores the resend label and enables the link.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_send_message.setText("重新发送");
            tv_send_message.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_send_message.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
