/*
 * Shows the account code, phone and login name from UserBean, and routes to screens for changing
 * the phone, the password, or the password kept in the React Native view. Changing the login name
 * happens here. setDialog builds an input dialog whose confirm button checks the network and the
 * text, then posts the update. The activity itself receives the reply as OnNetRequestListener.
 * mName carries the name from the dialog to onSuccess, which writes it to the local database,
 * UserBean and the screen.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.database.DataHelper;
import com.dalderen.arbp.function.react.ReactMainActivity;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.MyAlertDialog;

public class AccountSafetyActivity extends BaseActivity implements View.OnClickListener,OnNetRequestListener{

	private TextView tv_title;
	private ImageView img_btn_back;
	private LinearLayout ll_modify_phone,ll_tongxing_password,ll_modify_password, ll_modify_login_name;
	private TextView tv_account_phone,tv_account_id, tv_login_name;
	private MyAlertDialog dialog;
	/**
	 * Set on each confirm before the request is sent; onSuccess relies on it still holding the
	 * name that was sent.
	 */
	private String mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safety);
		findViews();
	}

	private void findViews() {
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("账号与安全");

		ll_modify_phone = (LinearLayout) findViewById(R.id.ll_modify_phone);
		ll_tongxing_password = (LinearLayout) findViewById(R.id.ll_tongxing_password);
		ll_modify_password = (LinearLayout) findViewById(R.id.ll_modify_password);
		ll_modify_login_name=(LinearLayout) findViewById(R.id.ll_modify_login_name);

		tv_login_name=(TextView)findViewById(R.id.tv_login_name);
		tv_account_phone = (TextView) findViewById(R.id.tv_account_phone);
		tv_account_id = (TextView) findViewById(R.id.tv_account_id);

		img_btn_back.setOnClickListener(this);
		ll_tongxing_password.setOnClickListener(this);
		ll_modify_login_name.setOnClickListener(this);
		ll_modify_phone.setOnClickListener(this);
		ll_modify_password.setOnClickListener(this);

		tv_account_id.setText(UserBean.getInstance().getAccountCode());
		tv_account_phone.setText(UserBean.getInstance().getMobilephone());
		tv_login_name.setText(UserBean.getInstance().getLoginId());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_modify_phone:
				Intent intent=new Intent(this,ModifyPhoneActivity.class);
				intent.putExtra("type",true);
				startActivity(intent);
				break;
			case R.id.ll_modify_login_name:
				// The dialog starts with the current login name as its content.
				setDialog("设置登录名","输入登录名",tv_login_name.getText().toString());
				break;
			case R.id.ll_modify_password:
				Intent pswIntent=new Intent(this,ModifyPassWordActivity.class);
				startActivity(pswIntent);
				break;
			case R.id.ll_tongxing_password:
				Intent reactIntent = new Intent();
				// ReactMainActivity reads these statics when it builds its delegate, so they are
				// set before startActivity. Clearing noticeEntity drops any notice left from an
				// earlier launch.
				ReactMainActivity.rnviewType = "k_txmm_v2";
				ReactMainActivity.noticeEntity = null;
				reactIntent.setClass(this, ReactMainActivity.class);
				startActivity(reactIntent);
				break;
			case R.id.img_btn_back:
				finishiCurrentActivity();
				break;
		}
	}
	private void setDialog(String title, String hint, String content) {
		dialog = new MyAlertDialog(this, false);
		dialog.setTitle(title);
		dialog.setHint(hint);
		dialog.setContent(content);
		dialog.setNegativeButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetWorkUtils.isConnectedByState(AccountSafetyActivity.this)) {
					ToastUtils.showToastShort(AccountSafetyActivity.this, "无网络连接,请稍后再试...");
				} else {
					mName = dialog.getContent();
					// Content equal to the text 不能为空 is treated as an empty name and is not sent.
					if (mName.equals("不能为空")) {
						ToastUtils.showToastShort(AccountSafetyActivity.this, "登录名不能为空");
					} else {
						// Only ASCII letters and digits are accepted, at least one of them. For
						// example, abc123 passes, while ab_c or a Chinese name is refused.
						if(mName.matches("^[a-zA-Z0-9]+$")){
							String data = JsonTool.JosnToolUpdataNickName(mName, AccountSafetyActivity.this);
							RequestNetwork.postRequest("修改登录名",ConstantNet.UPLOGIN_NAME, APIProxy.getParams(data), AccountSafetyActivity.this);
						}else{
							ToastUtils.showToastShort(AccountSafetyActivity.this,"请输入字母或数字");
						}
					}
				}
			}
		});
	}

	@Override
	public void onSuccess(String title, String json) {
		ToastUtils.showToastShort(this,"修改成功");
		DataHelper helper = new DataHelper(this);
		ContentValues cValue = new ContentValues();
		cValue.put("loginId", mName);
		helper.updateInfo(cValue);
		UserBean.getInstance().setLoginId(mName);
		tv_login_name.setText(mName);
		// Only success dismisses the dialog. On failure it stays open so the name can be corrected
		// and sent again.
		dialog.dismiss();
	}

	@Override
	public void onFaild(String title, String json) {
		// The reply text from the server is shown as it is.
		ToastUtils.showToastShort(this, json);
	}
}
