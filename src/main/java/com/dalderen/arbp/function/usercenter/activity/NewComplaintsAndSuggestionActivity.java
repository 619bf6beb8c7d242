/*
 * Collects a complaint or suggestion and posts it. onCreate fetches the list of target
 * organisations and parses it into projectList. The type is picked through ChoiceSexDialogActivity
 * and the target through DialogItmeActivity, and both results arrive in onActivityResult, which
 * fills tv_type and bean. Confirm checks the fields and posts the form, using bean's id. onSuccess
 * treats every title other than the project fetch as a successful submit, returns RESULT_OK and
 * closes. One progressDialog field is reused for both requests.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.bean.AddressBean;
import com.dalderen.arbp.function.property.activity.DialogItmeActivity;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新建投诉建议
 */

public class NewComplaintsAndSuggestionActivity extends BaseActivity
		implements OnNetRequestListener, View.OnClickListener {

	/**
	 * Request codes that onActivityResult uses to tell the type picker's result from the project
	 * picker's.
	 */
	private static final int CODE_SELECT_TYPE = 1001;
	private static final int CODE_SELECT_PROJECT = 1002;

	private ImageView img_btn_back;
	private TextView tv_type;
	private TextView tv_title;
	private TextView tv_project;
	private EditText edt_content;
	private Button btn_cancel;
	private Button btn_confirm;

	private ProgressDialog progressDialog = null;
	/**
	 * Filled only by the project fetch; while it is empty, tapping the project field does nothing.
	 */
	private List<AddressBean> projectList;
	/**
	 * Set only by the project picker; its id becomes the submitted target.
	 */
	private AddressBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		projectList = new ArrayList<AddressBean>();
		// Created before the initial fetch, and dismissed by whichever callback answers it.
		progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...",
				"正在获取数据中...");
		progressDialog.setCancelable(true);
		setContentView(R.layout.activity_new_complaints_suggestion);
		findViewById();
		// The title "投诉建议项目" is what onSuccess checks to tell the project list apart from the
		// submit reply.
		String data = JsonTool.JosnToolLandingData(this);
		RequestNetwork.postRequest("投诉建议项目",
				ConstantNet.NEW_COMPLAINTS_PROJECT, APIProxy.getParams(data),
				this);
	}

	private void findViewById() {
		img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("新建投诉建议");
		tv_project = (TextView) findViewById(R.id.tv_project);
		edt_content = (EditText) findViewById(R.id.edt_content);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);

		img_btn_back.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		tv_project.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);

	}

	@Override
	public void onSuccess(String title, String data) {
		// Each array element such as {"orgId":"7","orgName":"A"} becomes one AddressBean.
		// getString throws on a missing key, and the catch keeps the beans parsed before the
		// failing element.
		if (title.equals("投诉建议项目")) {
			try {
				JSONArray jsonArray = new JSONArray(data);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					AddressBean addressBean = new AddressBean();
					addressBean.setId(jsonObject.getString("orgId"));
					addressBean.setName(jsonObject.getString("orgName"));
					projectList.add(addressBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToastShort(this, "数据解析失败");
			}
		} else {
			this.setResult(RESULT_OK);
			finishiCurrentActivity();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onFaild(String title, String data) {
		// Only a failed submit shows a toast; a failed project fetch just closes the dialog and
		// leaves projectList empty.
		if (title.equals("提交建议")) {
			Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_btn_back:
			finishiCurrentActivity();
			break;
		case R.id.btn_confirm:
			// Checks run in order and only the first failure is shown: type, target, empty
			// content, then length.
			if (tv_type.getText().toString().isEmpty()) {
				Toast.makeText(this, "类型不能为空", Toast.LENGTH_SHORT).show();
			} else if (tv_project.getText().toString().isEmpty()) {
				Toast.makeText(this, "对象不能为空", Toast.LENGTH_SHORT).show();
			} else if (edt_content.getText().toString().isEmpty()) {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			} else if (edt_content.getText().toString().length() > 150) {
				Toast.makeText(this, "内容不能超150个字", Toast.LENGTH_SHORT).show();
			} else {
				String infoType;
				// The picked text "建议" maps to "02"; any other type text maps to "01".
				if (tv_type.getText().equals("建议")) {
					infoType = "02";
				} else {
					infoType = "01";
				}
				// Replaces the reference held in progressDialog, so the callbacks dismiss the
				// submit dialog.
				progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...",
						"正在提交数据中...");
				progressDialog.setCancelable(true);
				String data = JsonTool.JosnToolNewComplaintsAndAdvice(this,
						infoType, bean.getId(), edt_content.getText()
								.toString());
				RequestNetwork.postRequest("提交建议",
						ConstantNet.NEW_COMPLAINTS_SAVE,
						APIProxy.getParams(data), this);
			}
			break;
		case R.id.tv_type:
			// The picker is opened with "data" set to "1" and "type" set to false; the "data"
			// string it returns is shown as the type.
			Intent intent_sex = new Intent(NewComplaintsAndSuggestionActivity.this,
				ChoiceSexDialogActivity.class);
		    intent_sex.putExtra("data", "1");
		    intent_sex.putExtra("type", false);
		    startActivityForResult(intent_sex, CODE_SELECT_TYPE);
			break;
		case R.id.tv_project:
			// Does nothing until the fetch has added at least one project.
			if (!projectList.isEmpty()) {
				Intent intentService = new Intent(this, DialogItmeActivity.class);
				intentService.putExtra("name", "请选择投诉建议对象");
				intentService.putExtra("list", (Serializable) projectList);
				startActivityForResult(intentService, CODE_SELECT_PROJECT);
			}
			break;
		case R.id.btn_cancel:
			finishiCurrentActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the earlier type and target unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CODE_SELECT_TYPE:
				tv_type.setText(data.getStringExtra("data"));
				break;
			case CODE_SELECT_PROJECT:
				// The picked project comes back under the "AddressBean" key, and its name is
				// displayed.
				bean = (AddressBean) data.getSerializableExtra("AddressBean");
				tv_project.setText(bean.getName());
				break;
			default:
				break;
			}
		}
	}

}
