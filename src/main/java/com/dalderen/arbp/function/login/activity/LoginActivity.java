/*
 * Login screen that fills the name and password fields from the ACache entries "name" and "psw"
 * and passes the entered credentials to a LoginAccountPresenter made through getPresenter. Two
 * mirrored text watchers switch the login button's background and text colour while both fields
 * are non-empty. The presenter answers through onLoginSuccess, which opens MainTabActivity and
 * finishes this screen, or through onLoginFaild, which shows the message. Both callbacks close the
 * progress dialog opened on the login click. On each resume the clipboard is read for an
 * eight-character alphanumeric code in square brackets, and a YesOrNoDialog offers to register
 * with it; onPause dismisses that dialog.
 */
package com.dalderen.arbp.function.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.function.login.contract.LoginContract;
import com.dalderen.arbp.function.login.presenter.LoginAccountPresenter;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.YesOrNoDialog;
import com.yuntongxun.ecsdk.ECInitParams;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.MAccountView {
    /**
     * Replaced on each login click and dismissed by whichever presenter callback arrives; it is
     * null before the first attempt, which the callbacks check.
     */
    private ProgressDialog progressDialog;//加载框
    private ACache cache;//缓存
    /**
     * Static, so one value is shared across the process; it starts as AUTO and each onCreate of
     * this screen sets it to FORCE_LOGIN.
     */
    public static ECInitParams.LoginMode RongYunLoginMode = ECInitParams.LoginMode.AUTO;

    private EditText edt_loginName;
    private EditText edt_loginPsw;
    private Button btn_login;
    private TextView tv_register;
    private TextView tv_forget_psw;
    private LoginContract.MAccountPresenter mAccountPresenter;
    private CheckBox cb_eye;
    private ClipboardManager clipboardManager;//剪切板
    /**
     * Kept in a field so onPause and the dialog's own buttons can dismiss it; replaced each time a
     * code is found.
     */
    private YesOrNoDialog codeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongYunLoginMode = ECInitParams.LoginMode.FORCE_LOGIN;//强制登录
        setContentView(R.layout.activity_login);
        cache = ACache.get(this);
        // The cast relies on getPresenter below returning a LoginAccountPresenter; a presenter
        // that did not implement MAccountPresenter would throw ClassCastException here.
        mAccountPresenter = (LoginContract.MAccountPresenter) getPresenter(this, this);
        // Must follow setContentView, for the view lookups, and the cache assignment, because
        // findView restores the saved name and password from cache.
        findView();
    }

    private void findView() {
        btn_login = (Button) findViewById(R.id.btn_login);
        edt_loginName = (EditText) findViewById(R.id.edt_loginName);
        edt_loginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher and the password watcher apply the same rule, each testing its own
                // new text and the other field's current text. edt_loginPsw is assigned further
                // down, but the first change here comes from the setText calls after that point.
                if (s.toString().length() > 0 && edt_loginPsw.getText().toString().length() > 0) {
                    // Only the look changes and the button stays clickable, so onClick repeats the
                    // empty check.
                    btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_p));
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_n));
                    btn_login.setTextColor(Color.parseColor("#7d8488"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_loginPsw = (EditText) findViewById(R.id.edt_loginPsw);
        edt_loginPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && edt_loginName.getText().toString().length() > 0) {
                    btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_p));
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_n));
                    btn_login.setTextColor(Color.parseColor("#7d8488"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Setting the text fires the watchers. The name call sees an empty password and greys the
        // button, then the password call sees both fields filled, so the button starts filled when
        // both cached values are non-empty.
        edt_loginName.setText(cache.getAsString("name"));
        edt_loginPsw.setText(cache.getAsString("psw"));
        cb_eye = (CheckBox) findViewById(R.id.cb_eye);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_psw = (TextView) findViewById(R.id.tv_forget_psw);
        tv_register.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        cb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edt_loginPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_loginPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The cursor is put back at the end after the switch. The cast holds because an
                // EditText's text is Editable, which extends Spannable.
                CharSequence charSequence = edt_loginPsw.getText();
                if (charSequence != null) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Since onResume checks the clipboard again, a code still on it brings a new dialog when
        // the screen returns.
        if (codeDialog != null) {
            codeDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkClipData();
    }

    /**
     * 判断剪切板有没有复制的文本，有则取出判断是否为邀请码
     */
    private void checkClipData() {
        // An empty clipboard, a clip without text, or a ']' before the first '[' makes a call
        // below throw; the catch only logs it, so no dialog appears.
        try {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String paste = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                paste = item.getText().toString();
            }else {
                paste = clipboardManager.getText().toString();
            }
            // Example: copied text "join [Ab12Cd34] now" yields "Ab12Cd34" from between the first
            // '[' and the first ']'. That is eight letters and digits, so the dialog opens, while
            // "[Ab12]" fails the length check.
            if (!paste.equals("") && paste.contains("[") && paste.contains("]")) {
                final String code = paste.substring(paste.indexOf("[") + 1, paste.indexOf("]"));
                if (code.matches("^[a-zA-Z0-9]+$") && code.length() == 8) {
                    setDialog(code);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置弹框
    private void setDialog(final String code) {
        // The "是" handler and the cancel listener both replace the clipboard with empty text, so
        // the same code is not offered on the next resume. "是" also passes the code to
        // RegisterCodeActivity as the "code" extra, while the "否" handler leaves the clipboard as
        // it is.
        codeDialog = new YesOrNoDialog(LoginActivity.this).setCancelableMy(true)
                .setTitle("邀请码：" + code)
                .setMessage("系统检测到邀请码，是否马上进行注册？")
                .setConfirmOnClickListener("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        codeDialog.dismiss();
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                        Intent intent = new Intent(LoginActivity.this, RegisterCodeActivity.class);
                        intent.putExtra("code", code);
                        startActivity(intent);
                    }
                }).setCancelOnClickListener("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (codeDialog != null) {
                            codeDialog.dismiss();
                        }
                    }
                }).setOnCancelListenerMy(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                    }
                })
                .showDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_psw://忘记密码
                Intent intent = new Intent(this, ForgetPwdCodeAvtivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login://登录
                // Network state is checked before the fields, and each break leaves the switch
                // without reaching the presenter.
                if (!NetWorkUtils.isConnectedByState(this)) {
                    ToastUtils.showToastShort(this, "请检查网络");
                    break;
                }
                if (edt_loginName.getText().toString().isEmpty() || edt_loginPsw.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, "用户名密码不能为空");
                    break;
                }
                // A new dialog is made for each attempt; because it is cancelable, the user can
                // close it while the request is in flight.
                progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在登录中...");
                progressDialog.setCancelable(true);
                // Name and password are passed untrimmed, and the reply comes back through
                // onLoginSuccess or onLoginFaild.
                mAccountPresenter.doLogin(edt_loginName.getText().toString(), edt_loginPsw.getText().toString());
                break;
            case R.id.tv_register://注册
                Intent registerIntent = new Intent(this, RegisterCodeActivity.class);
                startActivity(registerIntent);
                break;
        }
    }

    @Override
    public void onLoginSuccess(JSONObject jsonObject) {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        finishiCurrentActivity();
    }

    @Override
    public void onLoginFaild(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showToastShort(this, message);
    }

    @Override
    public BasePresenter getPresenter(BaseView view, Activity activity) {
        // Called from onCreate with this activity as both view and context; the cast to
        // MAccountView holds because this class implements it.
        return new LoginAccountPresenter((LoginContract.MAccountView) view, activity);
    }
}
