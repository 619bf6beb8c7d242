/*
 * Runs a two-step phone-number change on one screen class, in a mode taken from the boolean "type"
 * extra. In the true mode the stored number is shown read-only, an unbind code is sent, and number
 * plus code are checked. On success the class relaunches itself in the false mode, where a new
 * number is typed, a binding code is sent, and the update is posted. Every network reply comes
 * back through onSuccess or onFaild and is routed by the exact title string given to postRequest.
 * A 60-second MyCount timer locks the send-code label between requests.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.database.DataHelper;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.RegexUtil;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.MyEditText;

/**
 * 更换手机号：验证原手机号，绑定新手机号
 */

public class ModifyPhoneActivity extends BaseActivity implements
		View.OnClickListener, OnNetRequestListener {

	private ImageView img_btn_back;
	private TextView tv_title;
	private MyEditText edt_phopne;
	private EditText edt_code;
	private TextView tv_send_message;
	private Button btn_next;
	private MyCount myCount;

	/**
	 * The initializer is replaced in onCreate, where a missing extra gives false, so an Intent
	 * without "type" opens the new-number mode.
	 */
	private boolean type = true;

	private ProgressDialog progressDialog = null;
	/**
	 * Holds the trimmed number read when the submit button was pressed, so onSuccess stores that
	 * value even if the field changed while the request was pending.
	 */
	private String phone = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone);

		type = getIntent().getBooleanExtra("type", false);

		findViews();
	}

	private void findViews() {
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("更换手机号");
		edt_phopne = (MyEditText) findViewById(R.id.edt_phopne);
		tv_send_message = (TextView) findViewById(R.id.tv_send_message);
		edt_code = (EditText) findViewById(R.id.edt_code);
		btn_next = (Button) findViewById(R.id.btn_next);

		tv_send_message.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		img_btn_back.setOnClickListener(this);

		edt_code.setText("");
		// True mode fills and locks the field with the stored number; false mode clears it, makes
		// it editable and focuses it for a new number.
		if (type) {
			edt_phopne.setStrTextHint("输入原手机号");
			edt_phopne.setText(UserBean.getInstance().getMobilephone());
			edt_phopne.setEnabled(false);
			btn_next.setText("下一步");
		} else {
			edt_phopne.setFocusableInTouchMode(true);
			edt_phopne.requestFocus();
			edt_phopne.setEnabled(true);
			edt_phopne.setText("");
			edt_phopne.setStrTextHint("输入新手机号");
			btn_next.setText("完成");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		case R.id.tv_send_message:
			if (!RegexUtil.isPhoneNum(edt_phopne.getText().toString().trim())) {
				ToastUtils.showToastShort(this, "手机号码格式有误");
			} else {
				// Both send-code callbacks dismiss this dialog once the reply arrives.
				progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...",
						"正在发生验证码...");
				progressDialog.setCancelable(true);
				// Any running countdown is stopped first, so two timers never write to the same
				// label.
				if (myCount != null) {
					myCount.cancel();
				}
				// The label stays disabled until a reply: onFaild re-enables it at once, while
				// success starts a countdown whose onFinish re-enables it.
				tv_send_message.setEnabled(false);

				// Both branches build the same payload from the field text and the user's sn; only
				// the endpoint differs, unbind for the stored number and binding for the new one.
				if (type) {
					String data = JsonTool.JosnTooAllcode(edt_phopne.getText()
							.toString(), UserBean.getInstance().getSn());
					RequestNetwork.postRequest("发送验证码",
							ConstantNet.SEND_CODE_UNBUNDIN,
							APIProxy.getParams(data), this);
				} else {
					String data = JsonTool.JosnTooAllcode(edt_phopne.getText()
							.toString(), UserBean.getInstance().getSn());
					RequestNetwork.postRequest("发送验证码",
							ConstantNet.SEND_CODE_BINDING,
							APIProxy.getParams(data), this);
				}

			}
			break;
		case R.id.btn_next:
			// Stored in the field rather than a local because the "重置手机号" success branch writes it
			// to the database and UserBean.
			phone = edt_phopne.getText().toString().trim();
			String code = edt_code.getText().toString().trim();
			if (!RegexUtil.isPhoneNum(phone)) {
				ToastUtils.showToastShort(this, "手机号码格式有误");
			} else if (code.isEmpty()) {
				ToastUtils.showToastShort(this, "请输入验证码");
			} else {
				// True mode verifies the code against the old number; false mode posts the number
				// update.
				if (type) {
					String data = JsonTool.JosnToolData(phone, UserBean
							.getInstance().getSn(), code, null);
					RequestNetwork.postRequest("验证手机号",
							ConstantNet.CHECX_PHONE_CODE,
							APIProxy.getParams(data), this);
				} else {
					String data = JsonTool.JosnToolBindPhone(phone, this);
					RequestNetwork.postRequest("重置手机号",
							ConstantNet.PHONR_UPDATE,
							APIProxy.getParams(data), this);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * An inner class, so its callbacks can update the activity's send-code label directly.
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
			// Integer division truncates, so 59,400 ms left shows "59s".
			tv_send_message.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	public void onSuccess(String title, String data) {
		if ("发送验证码".equals(title)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// 60,000 ms in total with a tick every 1,000 ms, so the label counts down in whole
			// seconds before onFinish restores the resend text.
			myCount = new MyCount(1000 * 60, 1000);
			myCount.start();
			ToastUtils.showToastShort(this, "验证码已发送");
		} else if ("验证手机号".equals(title)) {
			// Opens a fresh copy of this screen in the new-number mode and closes the current one,
			// so Back does not return to the verification step.
			Intent intent = new Intent(ModifyPhoneActivity.this,
					ModifyPhoneActivity.class);
			intent.putExtra("type", false);
			startActivity(intent);
			finishiCurrentActivity();
		} else if ("重置手机号".equals(title)) {
			ToastUtils.showToastShort(this, "手机号绑定成功");
			// The new number is written both to the local database and to the in-memory UserBean,
			// so each keeps the same value.
			DataHelper helper = new DataHelper(this);
			ContentValues cValue = new ContentValues();
			cValue.put("mobilephone", phone);
			helper.updateInfo(cValue);
			UserBean.getInstance().setMobilephone(phone);
			finishiCurrentActivity();
		}

	}

	@Override
	public void onFaild(String title, String data) {
		// A failed send cancels the timer and restores the label right away, so the user can retry
		// without waiting.
		if ("发送验证码".equals(title)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ToastUtils.showToastShort(this, data);
			tv_send_message.setText("重新发送");
			tv_send_message.setEnabled(true);
			if (myCount != null) {
				myCount.cancel();
			}
		} else if ("验证手机号".equals(title)) {
			ToastUtils.showToastShort(this, data);
		} else if ("重置手机号".equals(title)) {
			ToastUtils.showToastShort(this, data);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A countdown still running would keep updating this closed screen.
		if (myCount != null) {
			myCount.cancel();
		}
	}
}
