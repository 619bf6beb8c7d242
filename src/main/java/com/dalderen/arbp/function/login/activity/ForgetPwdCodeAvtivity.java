/*
 * Runs the first step of password recovery: the user requests an SMS code for a phone number and
 * enters it, and a successful check moves on to NewPasswordActivity with the number. The activity
 * is its own network listener for both requests and tells them apart by comparing the title with
 * the strings it passed to postRequest. A CountDownTimer held in myCount throttles resending for
 * 60 seconds. It is cancelled on a new request, on a send failure and on destruction. Two text
 * watchers restyle the next button when both fields are non-empty.
 */
package com.dalderen.arbp.function.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.RegexUtil;
import com.dalderen.arbp.utils.other.ToastUtils;

public class ForgetPwdCodeAvtivity extends BaseActivity implements View.OnClickListener,
		OnNetRequestListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		findViewById();
	}

	private TextView tv_send_message, tv_title;
	private Button btn_next_step;
	private ImageView img_btn_back;
	private EditText edt_phone, edt_message_code;

	private void findViewById() {
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);
		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("找回密码");
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_message_code = (EditText) findViewById(R.id.edt_message_code);

		edt_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the other field directly, since s holds only this field's text. Only the
				// style changes and the button stays clickable, so onClick does its own check of
				// the code field.
				if (s.toString().length() > 0
						&& edt_message_code.getText().toString().length() > 0) {
					btn_next_step
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.bg_login_btn_p));
					btn_next_step.setTextColor(Color.parseColor("#ffffff"));

				} else {
					btn_next_step
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.bg_login_btn_n));
					btn_next_step.setTextColor(Color.parseColor("#7d8488"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		edt_message_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Mirror of the phone watcher, so typing in either field re-evaluates both.
				if (s.toString().length() > 0
						&& edt_phone.getText().toString().length() > 0) {
					btn_next_step
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.bg_login_btn_p));
					btn_next_step.setTextColor(Color.parseColor("#ffffff"));
				} else {
					btn_next_step
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.bg_login_btn_n));
					btn_next_step.setTextColor(Color.parseColor("#7d8488"));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		btn_next_step.setOnClickListener(this);
		img_btn_back.setOnClickListener(this);
		tv_send_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		case R.id.tv_send_message:
			if (!NetWorkUtils
					.isConnectedByState(ForgetPwdCodeAvtivity.this)) {
				ToastUtils.showToastShort(ForgetPwdCodeAvtivity.this, "请检查网络");
				break;
			}
			// Only the phone field is validated before sending; trim removes surrounding spaces
			// for the check, but getCode sends the untrimmed text.
			if (RegexUtil.isPhoneNum(edt_phone.getText().toString().trim())) {
				getCode();
			} else {
				ToastUtils.showToastShort(ForgetPwdCodeAvtivity.this, "请输入正确手机号");
			}
			break;
		case R.id.btn_next_step:
			if (!NetWorkUtils
					.isConnectedByState(ForgetPwdCodeAvtivity.this)) {
				ToastUtils.showToastShort(ForgetPwdCodeAvtivity.this, "请检查网络");
				break;
			}
			// Only the code is checked here; the phone number is sent as typed, without format
			// validation.
			if (edt_message_code.getText().toString().trim().isEmpty()) {
				ToastUtils.showToastShort(ForgetPwdCodeAvtivity.this, "请输入验证码");
				break;
			}

			getCheckCode();
			break;

		default:
			break;
		}
	}

	private void getCheckCode() {
		String data = JsonTool.JosnToolData(edt_phone.getText().toString(),
				UserBean.getInstance().getSn(), edt_message_code.getText()
				.toString().trim(), null);
		RequestNetwork.postRequest("验证验证码", ConstantNet.CHECX_PHONE_CODE,
				APIProxy.getParams(data), this);
	}

	MyCount myCount;
	private void getCode() {
		// Cancels a running countdown so two timers never write to tv_send_message at once.
		if(myCount!=null){
			myCount.cancel();
		}
		// Stays disabled until the countdown finishes or the send fails, which blocks repeated
		// taps while a request is in flight.
		tv_send_message.setEnabled(false);
		String data = JsonTool.JosnTooAllcode(edt_phone.getText()
				.toString(), UserBean.getInstance().getSn());
		RequestNetwork.postRequest("手机验证码", ConstantNet.SEND_PAW_CODE,
				APIProxy.getParams(data), this);
	}

	@Override
	public void onSuccess(String title, String data) {
		if (title.equals("验证验证码")) {
			Intent intent = new Intent(ForgetPwdCodeAvtivity.this,
					NewPasswordActivity.class);
			// The untrimmed phone text is passed on under the loginName key.
			intent.putExtra("loginName", edt_phone.getText().toString());
			startActivity(intent);
			finishiCurrentActivity();
		} else if (title.equals("手机验证码")) {
			try {
				ToastUtils.showToastShort(ForgetPwdCodeAvtivity.this,
						"验证码已发送");
				// 60000 ms with 1000 ms ticks updates the label about once a second, counting down
				// in whole seconds, before onFinish re-enables the send link.
				myCount = new MyCount(60000, 1000);
				myCount.start();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToastShort(ForgetPwdCodeAvtivity.this,
						"数据解析失败");
			}
		}
	}

	@Override
	public void onFaild(String title, String data) {
		// Only a failed send re-enables the send link; a failed verification just shows the
		// message.
		if (title.equals("手机验证码")) {
			tv_send_message.setEnabled(true);
			if(myCount!=null){
				myCount.cancel();
			}
		}
		// Every failure, from either request, shows the callback's data string as a toast.
		ToastUtils.showToastShort(ForgetPwdCodeAvtivity.this, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating views after the activity is gone.
		if(myCount!=null){
			myCount.cancel();
		}
	}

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
			// Integer division truncates, e.g. 59400 ms left shows 59s.
			tv_send_message.setText(millisUntilFinished / 1000 + "s");
		}
	}
}
