/*
 * Form for creating a visitor from a name, phone and company, either typed in or filled from a
 * contact picked in ContactsListActivity. Confirm and invite both validate the fields and post the
 * visitor to ConstantNet.INVITATION_VISITORS, and the reply returns through onSuccess or onFaild.
 * isInvite records which button started the request. On success, confirm closes the screen, while
 * invite opens InviteVisitorActivity and this screen closes once that one returns.
 */
package com.dalderen.arbp.function.visitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.ToastUtils;

/**
 * 新建访客
 */
public class CreateNewVisitorActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    private ImageView img_btn_back;
    private EditText edt_company; // 公司名称
    private EditText edt_phone; // 手机号码
    private EditText edt_name; // 访客姓名
    private ImageView img_add_visitor_phone;
    private TextView tv_title;
    private Button btn_confirm;
    private Button btn_invite;
    private static final int CODE_SELECT_VISITOR_BY_PHONE = 1001; // 通讯录请求码

    /**
     * Set on each confirm or invite tap and read in onSuccess; nothing resets it between requests.
     */
    private boolean isInvite = false; //是否直接邀请

    /**
     * Request code for InviteVisitorActivity. Any result for it closes this screen, whatever the
     * result code.
     */
    public static final int CODE_INVITE_VISITOR = 10020; //邀请访客请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_newvisitor);
        findViewBuId();
    }

    private void findViewBuId() {
        edt_company = (EditText) findViewById(R.id.edt_company);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_name = (EditText) findViewById(R.id.edt_name);
        img_add_visitor_phone = (ImageView) findViewById(R.id.img_add_visitor_phone);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_invite = (Button) findViewById(R.id.btn_invite);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新建访客");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);

        img_btn_back.setOnClickListener(this);
        img_add_visitor_phone.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_invite.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.img_add_visitor_phone:
                // The picked contact comes back in onActivityResult under
                // CODE_SELECT_VISITOR_BY_PHONE.
                Intent intent = new Intent(this, ContactsListActivity.class);
                startActivityForResult(intent, CODE_SELECT_VISITOR_BY_PHONE);
                break;
            // No break here. The invite button runs the same validation and request as confirm;
            // isInvite tells which of the two was tapped last.
            case R.id.btn_invite:
            case R.id.btn_confirm:
                isInvite = v.getId() == R.id.btn_invite;
                // 过滤空格和横线
                String phone = edt_phone.getText().toString().replace(" ", "").replace("-", "");
                if (edt_name.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastShort(this, "名字不能为空");

                } else if (phone.length() < 3 || phone.length() > 15) {
                    ToastUtils.showToastShort(this, "手机号输入错误");
                } else {
                    // Name and company are trimmed and the company may be empty; the phone sent is
                    // the stripped one.
                    String data = JsonTool.JosnToolSendVisitorData(edt_name.getText().toString().trim(), phone, edt_company.getText().toString().trim(), this);
                    RequestNetwork.postRequest("新建访客",
                            ConstantNet.INVITATION_VISITORS,
                            APIProxy.getParams(data), this);
                }
                break;

        }

    }

    @Override
    public void onSuccess(String title, String data) {
        ToastUtils.showToastShort(this, "新建访客成功");
        // RESULT_OK is set before either branch, so the caller receives it whenever this screen
        // finishes.
        setResult(RESULT_OK);
        if (isInvite) { //邀请
            Intent intent = new Intent(this, InviteVisitorActivity.class);
            intent.putExtra("type", false);
            // The bean passed on carries only a name and a phone, read again from the fields; the
            // phone is stripped the same way as for the request.
            VisitorListBean bean = new VisitorListBean();
            bean.setName(edt_name.getText().toString());
            bean.setPhone(edt_phone.getText().toString().replace(" ", "").replace("-", ""));
            intent.putExtra("data", bean);
            startActivityForResult(intent, CODE_INVITE_VISITOR);
        } else {
            finishiCurrentActivity();
        }
    }

    @Override
    public void onFaild(String title, String data) {
        // data becomes the toast text, and the form stays open for another try.
        ToastUtils.showToastShort(this, data);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_SELECT_VISITOR_BY_PHONE:
                    // The contact's phone is shown as stored; spaces and hyphens are removed only
                    // on submit.
                    VisitorListBean bean = (VisitorListBean) data.getSerializableExtra("bean");
                    edt_name.setText(bean.getName());
                    edt_phone.setText(bean.getPhone());
                    break;

            }

        }
        // Checked outside the RESULT_OK test, so returning from the invite screen by any means
        // also closes this one.
        if (requestCode == CODE_INVITE_VISITOR) {
            finishiCurrentActivity();
        }
    }

}
