/*
 * Collects a visitor's name, phone, project, organization, room and visit date, submits them as an
 * invitation, then offers to share the server's invitation text by WeChat or SMS. On start it
 * fetches the projects and organizations for the account; the first project and first organization
 * are preselected, which triggers a room-number fetch whose first result fills the room field. The
 * project, organization, room, time and contact pickers are separate activities started for a
 * result, and onActivityResult writes their choices back into the shared fields projectId,
 * zuzhiId, addressBean and shihaos. Every network reply arrives in onSuccess and is told apart by
 * the request title string passed to RequestNetwork.postRequest.
 */
package com.dalderen.arbp.function.visitor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.bean.AddressBean;
import com.dalderen.arbp.function.property.activity.DialogItmeActivity;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.SettingShowPopwindow;
import com.dalderen.arbp.widgets.YesOrNoDialog;
import com.dalderen.arbp.wxapi.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 邀请访客
 */
public class InviteVisitorActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    /**
     * Request codes tell onActivityResult which picker returned.
     */
    private static final int CODE_SELECT_CONTACTS = 1001;
    private static final int CODE_SELECT_MY_VISITOR = 1002;
    private static final int CODE_SELECT_PROJECT = 1003;
    private static final int CODE_SELECT_TIME = 1004;
    private static final int CODE_SELECT_ZUZHI = 1005;
    private static final int CODE_SELECT_SHIHAO = 1006;

    private EditText name, edt_visitor_shihao;

    private ImageView img_btn_back, img_new_visitor_by_phone;

    private TextView tv_title, tv_visitor_time, tv_visitor_address, tv_invite_record;

    private LinearLayout ll_visitor_address, ll_visitor_time;

    private Button btn_confirm;

    /**
     * Visitor chosen from contacts, from "my visitors" or passed in by the caller; when set, its
     * visitor id goes into the invitation request, otherwise an empty id is sent.
     */
    private VisitorListBean mBean;

    /**
     * Both ids stay "0" until the organization response or a picker supplies real ones, so a
     * submit before then sends "0".
     */
    private String projectId = "0";
    private String zuzhiId = "0";

    /**
     * list holds every project with its nested organizations from the organization response;
     * shihaos holds the rooms of the organization currently selected and is rebuilt on each room
     * response.
     */
    private ArrayList<AddressBean> list, shihaos;
    /**
     * Project currently selected; the organization picker reads its organization list, so that
     * picker does nothing until a project is set.
     */
    private AddressBean addressBean;


    private EditText edt_visitor_phone;

    private String mTime;
    private YesOrNoDialog shareDialog;
    /**
     * Filled from the invitation response in dialog() and read later by the WeChat and SMS share
     * actions, so both depend on dialog() having parsed the response first.
     */
    private String message = "", messageTitle = "", url = "";
    /**
     * Created in regToWx() from onCreate; senWXContent() relies on it being non-null.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lists are created before the organization request goes out, because onSuccess
        // appends to list and clears shihaos.
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        shihaos = new ArrayList<>();
        setContentView(R.layout.activity_invite_visitor);
        findViewById();

        // The views are bound by findViewById() before this request, since its reply writes into
        // tv_visitor_address and zuzhiTv.
        String data = JsonTool.JosnToolLandingData(InviteVisitorActivity.this);
        RequestNetwork.postRequest("获取组织", ConstantNet.VISITORS_GETPROORGBYACCID, APIProxy.getParams(data), this);

        regToWx();
    }

    private void findViewById() {
        Intent intent = getIntent();
        name = (EditText) findViewById(R.id.edt_visitor_name);
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_new_visitor_by_phone = (ImageView) findViewById(R.id.img_new_visitor_by_phone);
        img_new_visitor_by_phone.setOnClickListener(this);
        tv_title.setText("邀请访客");
        edt_visitor_phone = (EditText) findViewById(R.id.edt_visitor_phone);
        edt_visitor_shihao=(EditText)findViewById(R.id.edt_visitor_shihao);
        zuzhiLayout=(LinearLayout)findViewById(R.id.ll_visitor_zuzhi);
        shihaoLayout=(LinearLayout)findViewById(R.id.ll_visitor_shihao);

        // The visit date defaults to today in yyyy-MM-dd form; the time picker can replace it.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());

        tv_visitor_time = (TextView) findViewById(R.id.tv_visitor_time);
        zuzhiTv=(TextView)findViewById(R.id.tv_visitor_zuzhi);
        tv_visitor_time.setText(date);
        tv_visitor_address = (TextView) findViewById(R.id.tv_visitor_address);
        tv_invite_record = (TextView) findViewById(R.id.tv_invite_record);

        ll_visitor_address = (LinearLayout) findViewById(R.id.ll_visitor_address);
        ll_visitor_time = (LinearLayout) findViewById(R.id.ll_visitor_time);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);

        img_btn_back.setOnClickListener(this);
        shihaoLayout.setOnClickListener(this);
        tv_invite_record.setOnClickListener(this);
        ll_visitor_time.setOnClickListener(this);
        zuzhiLayout.setOnClickListener(this);

        btn_confirm.setOnClickListener(this);

        ll_visitor_address.setOnClickListener(this);

        // The "type" extra defaults to true, so only a caller that passes false prefills the form;
        // that caller must also supply a VisitorListBean under "data", whose phone is stripped of
        // spaces and dashes.
        if (!intent.getBooleanExtra("type", true)) {
            mBean = (VisitorListBean) intent.getSerializableExtra("data");
            name.setText(mBean.getName());
            edt_visitor_phone.setText(mBean.getPhone().replace(" ", "").replace("-", ""));
        }

    }

    private LinearLayout zuzhiLayout,shihaoLayout;
    private TextView zuzhiTv;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.btn_confirm:
                // Checks run in this order and only the first failure is toasted, so the request
                // is sent only when all five pass.
                if (name.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(InviteVisitorActivity.this, "名字不能为空");
                } else if (edt_visitor_phone.getText().length() < 3 || edt_visitor_phone.getText().length() > 15) {
                    ToastUtils.showToastShort(InviteVisitorActivity.this, "手机号输入错误");
                } else if (tv_visitor_address.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(InviteVisitorActivity.this, "地址不能为空");
                } else if (zuzhiTv.getText().toString().isEmpty()){
                    ToastUtils.showToastShort(InviteVisitorActivity.this, "组织不能为空");
                } else if (edt_visitor_shihao.getText().toString().isEmpty()){
                    ToastUtils.showToastShort(InviteVisitorActivity.this, "楼层室号不能为空");
                } else {
                    String visitorId="";
                    if (mBean==null){
                        visitorId="";
                    }else{
                        visitorId=mBean.getVisitorId();
                    }
                    // The room and phone are sent with spaces and dashes removed and the name and
                    // date trimmed; the reply is handled under the invitation title in onSuccess.
                    String data = JsonTool.JosnToolYaoQingVisitor(InviteVisitorActivity.this,
                            name.getText().toString().trim(),edt_visitor_shihao.getText().toString().replace(" ", "").replace("-", ""),
                            edt_visitor_phone.getText().toString().replace(" ", "").replace("-", ""),
                            projectId,zuzhiId,tv_visitor_time.getText().toString().trim(),visitorId);
                    RequestNetwork.postRequest("邀请访客", ConstantNet.INVITATION_VISITORS_ADD, APIProxy.getParams(data), this);
                }
                break;
            case R.id.tv_invite_record:
                Intent intentRecord = new Intent(this, VisitorManagerActivity.class);
                intentRecord.putExtra("pageIndex",1);
                startActivity(intentRecord);
                break;
            case R.id.img_new_visitor_by_phone:
                SettingShowPopwindow.showPopwindow(InviteVisitorActivity.this, img_new_visitor_by_phone,
                        "请选择联系人", "本地通讯录", "我的访客", this);
                break;
            case R.id.ll_visitor_address:
                // The project list is filled only by the organization response, so tapping the
                // address row before it arrives, or when the account has no projects, does
                // nothing.
                if (list.size()!=0){
                    Intent intentAddress = new Intent(InviteVisitorActivity.this, DialogItmeActivity.class);
                    intentAddress.putExtra("name", "请选择项目名称");
                    intentAddress.putExtra("list", list);
                    startActivityForResult(intentAddress, CODE_SELECT_PROJECT);
                }
                break;
            case R.id.ll_visitor_zuzhi:
                // Needs a selected project that has at least one organization; otherwise the tap
                // is ignored.
                if (addressBean != null && !addressBean.getOrganizationAddresses().isEmpty()){
                    Intent intentZuzhi = new Intent(InviteVisitorActivity.this, DialogItmeActivity.class);
                    intentZuzhi.putExtra("name", "请选择组织名称");
                    intentZuzhi.putExtra("list", addressBean.getOrganizationAddresses());
                    startActivityForResult(intentZuzhi, CODE_SELECT_ZUZHI);
                }
                break;
            case R.id.ll_visitor_shihao:
                // Rooms exist only after a room response for the current organization, so the
                // picker opens only then; the room field can still be typed by hand.
                if (!shihaos.isEmpty()){
                    Intent intentShi = new Intent(InviteVisitorActivity.this, DialogItmeActivity.class);
                    intentShi.putExtra("name", "请选择室号");
                    intentShi.putExtra("list", shihaos);
                    startActivityForResult(intentShi, CODE_SELECT_SHIHAO);
                }
                break;
            case R.id.ll_visitor_time:
                Intent intentTime = new Intent(InviteVisitorActivity.this, SelectVisitorTimeActivity.class);
                startActivityForResult(intentTime, CODE_SELECT_TIME);
                break;
            // This id and the next belong to the two buttons of the popup opened by the phone
            // icon, which reports its clicks back to this listener.
            case R.id.btn_set_popwindow_confirm:
                // 本地通讯录
                Intent intent = new Intent();
                intent.setClass(InviteVisitorActivity.this, ContactsListActivity.class);
                startActivityForResult(intent, CODE_SELECT_CONTACTS);
                break;
            case R.id.btn_set_popwindow_confirm2:
                // 我的访客
                Intent intentMyVisitor = new Intent(InviteVisitorActivity.this, InviteMyVisitorActivity.class);
                startActivityForResult(intentMyVisitor, CODE_SELECT_MY_VISITOR);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave every field unchanged; on success the result Intent is read
        // without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_SELECT_CONTACTS:
                case CODE_SELECT_MY_VISITOR:
                    // Contact and my-visitor pickers both return a VisitorListBean under "bean",
                    // which replaces mBean so its visitor id is used on the next submit.
                    mBean = (VisitorListBean) data.getSerializableExtra("bean");
                    name.setText(mBean.getName());
                    edt_visitor_phone.setText(mBean.getPhone().replace(" ", "").replace("-", ""));
                    break;

                case CODE_SELECT_PROJECT:
                    AddressBean bean = (AddressBean) data.getSerializableExtra("AddressBean");
                    projectId = bean.getId();
                    tv_visitor_address.setText(bean.getName());

                    // The returned bean is matched to the stored project by name, not id, and the
                    // loop stops at the first match, so of two projects sharing a name the earlier
                    // one supplies the organizations.
                    for (int i = 0; i < list.size(); i++) {
                        synchronized (this) {
                            if (bean.getName().equals(list.get(i).getName())) {
                                // Choosing a project selects its first organization and refetches
                                // room numbers. Any earlier organization choice is replaced; a
                                // project without organizations leaves none chosen.
                                boolean hasZuzhi = !list.get(i).getOrganizationAddresses().isEmpty();
                                zuzhiId = hasZuzhi ? list.get(i).getOrganizationAddresses().get(0).getId() : "0";
                                zuzhiTv.setText(hasZuzhi ? list.get(i).getOrganizationAddresses().get(0).getName() : "");
                                addressBean = list.get(i);

                                if (hasZuzhi) {
                                    String orgJson = JsonTool.JosnToolorgId(zuzhiId);
                                    RequestNetwork.postRequest("获取室号", ConstantNet.INVITATION_RESOURCEBYGID, APIProxy.getParams(orgJson), this);
                                }

                                break;
                            }
                        }
                    }
                    break;
                case CODE_SELECT_TIME:
                    tv_visitor_time.setText(data.getStringExtra("date"));
                    break;
                case CODE_SELECT_ZUZHI:
                    AddressBean zuzhiBean = (AddressBean) data.getSerializableExtra("AddressBean");
                    // Picking an organization by hand refetches its rooms; the reply replaces
                    // shihaos and overwrites the room field with the first room, or clears it if
                    // there are none.
                    zuzhiId=zuzhiBean.getId();
                    zuzhiTv.setText(zuzhiBean.getName());
                    String orgJson = JsonTool.JosnToolorgId(zuzhiId);
                    RequestNetwork.postRequest("获取室号", ConstantNet.INVITATION_RESOURCEBYGID, APIProxy.getParams(orgJson), this);
                    break;
                case CODE_SELECT_SHIHAO:
                    AddressBean shihaoBean = (AddressBean) data.getSerializableExtra("AddressBean");
                    // Only the room name is kept; the room id returned with it is not stored.
                    edt_visitor_shihao.setText(shihaoBean.getName());
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * 分享
     */
    private void dialog(String content) {

        try {
            JSONObject jsonObject = new JSONObject(content);
            // getString throws when a key is absent; the catch below then swallows it, no share
            // dialog appears and the activity stays open.
            message = jsonObject.getString("message");
            messageTitle = jsonObject.getString("messageTitle");
            url = jsonObject.getString("url");
            mTime = tv_visitor_time.getText().toString().trim();
            // The time field is set at start-up, so this fallback to today only applies if it has
            // been emptied.
            if (mTime.isEmpty()){
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
                mTime = df.format(new Date());// new Date()为获取当前系统时间
            }

            shareDialog = new YesOrNoDialog(InviteVisitorActivity.this);
            shareDialog.setTitle("      "+"被邀请人："+name.getText()+"      ").setMessage("地址："+tv_visitor_address.getText().toString()
                    +edt_visitor_shihao.getText().toString()+ "\n时间：" + mTime).setConfirmOnClickListener("微信发送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WeChat message uses the url, title and message parsed above; the
                    // activity then closes whichever share button is used.
                    senWXContent();
                    if (shareDialog != null) {
                        shareDialog.cancel();
                    }
                    finishiCurrentActivity();
                }
            }).setCancelOnClickListener("短信发送", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the SMS app addressed to the entered phone with spaces and dashes
                    // removed and the server message as the body.
                    Uri smsToUri = Uri.parse("smsto:" + edt_visitor_phone.getText().toString().replace(" ", "").replace("-", ""));
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    intent.putExtra("sms_body", message);
                    startActivity(intent);
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                    }
                    finishiCurrentActivity();
                }
            }).showDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void senWXContent() {
        WXWebpageObject webpage = new WXWebpageObject();
        // 分享的页面地址
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = messageTitle;
        msg.description = message;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_wx_bbw);
        // The icon resource is turned into thumbnail bytes for the shared web page card.
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the card to a chat the user picks, not to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 注册微信
     */
    private void regToWx() {
        // Must run before any share, because senWXContent() calls api.sendReq.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    private String buildTransaction(final String type) {
        // Tags the request with the type plus the current milliseconds, e.g. "webpage" and 1234
        // give "webpage1234"; a null type yields only the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the share dialog's window from outliving the activity.
        if (shareDialog != null){
            shareDialog.dismiss();
        }

    }

    @Override
    public void onSuccess(String title, String data) {
        if ("邀请访客".equals(title)) {
            // The result is set before the share dialog opens, so the caller receives RESULT_OK
            // whichever share button later finishes the activity.
            setResult(RESULT_OK);
            dialog(data);
        } else if ("获取组织".equals(title)) {
            // An empty array reply leaves list empty, so the project, organization and room
            // pickers all stay inactive.
            if (!data.equals("[]")) {
                try {
                    // Each array element is a project with projectId, projectName and an orgList
                    // of orgId and orgName entries; a missing key aborts the rest of the parse
                    // through the catch.
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray json = jsonArray.getJSONObject(i).getJSONArray("orgList");
                        JSONObject object=jsonArray.getJSONObject(i);

                        AddressBean projectAddress = new AddressBean();
                        projectAddress.setId(object.getString("projectId"));
                        projectAddress.setName(object.getString("projectName"));

                        ArrayList<AddressBean> orgList = new ArrayList<>();

                        for (int j = 0; j < json.length(); j++) {
                            AddressBean organizationAddress = new AddressBean();
                            JSONObject jsonObject = json.getJSONObject(j);

                            organizationAddress.setId(jsonObject.getString("orgId"));
                            organizationAddress.setName(jsonObject.getString("orgName"));
                            orgList.add(organizationAddress);
                        }
                        projectAddress.setOrganizationAddresses(orgList);
                        // Projects are appended without clearing; the only organization request is
                        // sent once from onCreate.
                        list.add(projectAddress);
                    }
                    // Preselects the first project and, if it has one, its first organization,
                    // then requests that organization's rooms so the form is complete without any
                    // picker use.
                    if (!list.isEmpty()){
                        projectId = list.get(0).getId();
                        tv_visitor_address.setText(list.get(0).getName());
                        addressBean = list.get(0);

                        if (!list.get(0).getOrganizationAddresses().isEmpty()){
                            zuzhiId = list.get(0).getOrganizationAddresses().get(0).getId();
                            zuzhiTv.setText(list.get(0).getOrganizationAddresses().get(0).getName());
                            String orgJson = JsonTool.JosnToolorgId(zuzhiId);
                            RequestNetwork.postRequest("获取室号", ConstantNet.INVITATION_RESOURCEBYGID, APIProxy.getParams(orgJson), this);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else  if (title.equals("获取室号")){
            // Rooms from an earlier organization are dropped before the new reply is parsed, so
            // shihaos only ever holds one organization's rooms.
            if (!shihaos.isEmpty()){
                shihaos.clear();
            }
            try {
                JSONArray jsonArray = new JSONArray(data);

                for (int j = 0; j < jsonArray.length(); j++) {
                    AddressBean organizationAddress = new AddressBean();
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    organizationAddress.setId(jsonObject.getString("resourceId"));
                    organizationAddress.setName(jsonObject.getString("resourceName"));
                    shihaos.add(organizationAddress);
                }
                // The first room is written into the field; an organization with no rooms clears
                // it, which makes the submit check fail until a room is typed.
                if (!shihaos.isEmpty()){
                    edt_visitor_shihao.setText(shihaos.get(0).getName());
                }else{
                    edt_visitor_shihao.setText("");
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFaild(String title, String data) {
        // Every failed request, whatever its title, just toasts the server data; no field or
        // selection is reset.
        ToastUtils.showToastShort(InviteVisitorActivity.this, data);

    }

}
