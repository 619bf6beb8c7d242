/*
 * Builds and submits a property service order. onCreate fills the fixed service-type list and
 * requests the project address list, and the first address in that reply is preselected. The user
 * picks the address, the type and the expected time through child activities, and can attach up to
 * four pictures. onClick then checks the form and posts it. Every network reply comes back to
 * onSuccess or onFaild, which tell the requests apart by their title string. A successful "新建工单"
 * reply with a non-empty body starts the picture upload, and the screen closes after that upload
 * reply, or at once when there are no pictures or no id.
 */
package com.dalderen.arbp.function.property.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.ImagePagerActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.bean.AddressBean;
import com.dalderen.arbp.function.usercenter.activity.SelectPricturesDialogActivity;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.RegexUtil;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatePropertyServeActivity extends BaseActivity implements View
        .OnClickListener, OnNetRequestListener {
    private ImageView img_btn_back;
    private LinearLayout ll_select_address;
    private EditText edt_room_num;
    private TextView tv_select_address;
    private LinearLayout ll_serve_type;
    private TextView tv_serve_type;
    private EditText edt_serve_title;
    private EditText edt_serve_content;
    private LinearLayout ll_except_time;
    private TextView tv_except_time;
    private EditText edt_name;
    private EditText edt_phone;
    private ImageButton imgbtn_take_picture;
    private ImageView img_picture_one;
    private ImageView img_picture_two;
    private ImageView img_picture_three;
    private ImageView img_picture_four;
    private Button btn_confirm;
    /**
     * Project addresses parsed from the "服务地址" reply. The field stays null until that reply is
     * parsed, so tapping the address row does nothing before then.
     */
    private List<AddressBean> list;
    /**
     * The selected project address, set either from the first parsed address or from the picker
     * result. Its name, id and address go into the order, and submission is refused while it is
     * null.
     */
    private AddressBean bean;
    /**
     * The request codes pair each startActivityForResult call with its case in onActivityResult,
     * so the four values must stay distinct.
     */
    private static final int CODE_ADDRESS = 1001;
    private static final int CODE_TYPE = 1002;
    private static final int CODE_EXPECT_TIME = 1003;
    private ProgressDialog progressDialog;
    private static final int CODE_TAKE_PICTURE = 1004;

    /**
     * Picture files to upload. Each accepted picture is appended here and to listPath together, so
     * both lists keep the same order and length.
     */
    private List<File> mImgUrls;
    private Uri takePictureUri;
    /**
     * Paths handed to ImagePagerActivity. Index i holds the picture shown in the i-th filled
     * thumbnail slot.
     */
    private ArrayList<String> listPath;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImgUrls = new ArrayList<>();
        listPath = new ArrayList<>();
        setContentView(R.layout.activity_create_property_serve);
        findViews();
        // Fixed service types. Each AddressBean gets its index as id ("0" to "4"), the type text
        // as name and an empty address, so it can reuse the same picker as the addresses.
        typeServerlist = new ArrayList<>();
        String [] type = {"工程类","保洁类","保安类","客服类","其它"};
        for (int i = 0; i < 5; i++) {
            AddressBean bean = new AddressBean(i+"",type[i],"");
            typeServerlist.add(bean);
        }

        // This runs after findViews, so the reply can write the preselected address into
        // tv_select_address.
        getServerAddress();
    }
    private List<AddressBean> typeServerlist;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.btn_confirm:
                // The checks run in order and stop at the first failure, each with its own toast.
                // Address and type count as unset while their labels still show exactly these
                // placeholder strings.
                if (tv_select_address.getText().toString().trim().equals("请选择地址")) {
                    ToastUtils.showToastShort(CreatePropertyServeActivity.this, "请选择地址");
                    return;
                }
                if (tv_serve_type.getText().toString().trim().equals("服务单类型")) {
                    ToastUtils.showToastShort(CreatePropertyServeActivity.this, "服务单类型");
                    return;
                }
                // Title, content, name and room number are checked without trimming, so text made
                // only of spaces passes. Only the phone number is trimmed before its regex check.
                if (edt_serve_title.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(CreatePropertyServeActivity.this, "任务标题不能为空");
                    return;
                }
                if (edt_serve_content.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(CreatePropertyServeActivity.this, "报修内容不能为空");
                    return;
                }
                if (edt_name.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(CreatePropertyServeActivity.this, "姓名不能为空");
                    return;
                }
                if (!RegexUtil.isPhoneNum(edt_phone.getText().toString().trim())) {
                    ToastUtils.showToastShort(CreatePropertyServeActivity.this, "手机号输入错误");
                    return;
                }
                if (edt_room_num.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(CreatePropertyServeActivity.this, "室号不能为空");
                    return;
                }
                // This guards sendData, which reads bean's name, id and address without a null
                // check.
                if (bean == null) {
                    ToastUtils.showToastShort(CreatePropertyServeActivity.this, "参数有误");
                    return;
                }

                sendData();
                break;
            case R.id.ll_select_address:
                // The picker opens only after the address reply has set list. The chosen item
                // comes back under CODE_ADDRESS.
                if (list != null) {
                    Intent intentAddress = new Intent(this, DialogItmeActivity.class);
                    intentAddress.putExtra("name", "请选择项目名称");
                    intentAddress.putExtra("list", (Serializable) list);
                    startActivityForResult(intentAddress, CODE_ADDRESS);
                }
                break;
            case R.id.ll_serve_type:
                // The same list dialog is reused with the fixed type list, and its result comes
                // back under CODE_TYPE.
                Intent intentService = new Intent(this, DialogItmeActivity.class);
                intentService.putExtra("name", "选择服务单类型");
                intentService.putExtra("list", (Serializable) typeServerlist);
                startActivityForResult(intentService, CODE_TYPE);

                break;
            case R.id.ll_except_time:
                Intent intentSelect = new Intent(this, SelectPropertyTimeActivity.class);
                startActivityForResult(intentSelect, CODE_EXPECT_TIME);
                break;
            case R.id.imgbtn_take_picture:
                Intent intent = new Intent(this, SelectPricturesDialogActivity.class);
                intent.putExtra("isCrop",false);
                startActivityForResult(intent, CODE_TAKE_PICTURE);
                break;

            case R.id.img_picture_one:
                // Each thumbnail opens the pager at its own index only when that many paths exist.
                // For example, slot three needs listPath.size() > 2, so that page 2 exists.
                if (!listPath.isEmpty()) {
                    intent = new Intent(this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("data", listPath);
                    intent.putExtra("page", 0);
                    startActivity(intent);
                }
                break;

            case R.id.img_picture_two:
                if (listPath.size() > 1) {
                    intent = new Intent(this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("data", listPath);
                    intent.putExtra("page", 1);
                    startActivity(intent);
                }
                break;
            case R.id.img_picture_three:
                if (listPath.size() > 2) {
                    intent = new Intent(this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("data", listPath);
                    intent.putExtra("page", 2);
                    startActivity(intent);
                }
                break;

            case R.id.img_picture_four:

                if (listPath.size() > 3) {
                    intent = new Intent(this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("data", listPath);
                    intent.putExtra("page", 3);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void getServerAddress() {
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "获取数据中...");
        progressDialog.setCancelable(true);
        // The request body is built by JsonTool from this context. The reply returns to this
        // listener under the title "服务地址".
        String data = JsonTool.JosnToolLandingData(this);
        RequestNetwork.postRequest("服务地址", ConstantNet.SERVER_PROJECT_ADDRESS_LIST,
                APIProxy.getParams(data), this);

    }

    private  void sendData(){
        // This replaces the earlier dialog reference, and the reply handler dismisses whichever
        // dialog is current.
        progressDialog =ProgressDialog.show(this,"请稍等...","提交数据中...",true);
        progressDialog.setCancelable(true);
        // Fields in order: room number; the project name, id and address from bean; the
        // expected-time label; contact name and phone; the type label text rather than a type id;
        // then title and content.
        String data = JsonTool.JosnToolNewProperty(this,edt_room_num.getText().toString(),bean.getName(),
                bean.getId(),
                bean.getAddress(),tv_except_time.getText().toString()
                ,edt_name.getText().toString(),edt_phone.getText().toString(), tv_serve_type.getText().toString()
                ,edt_serve_title.getText().toString(),edt_serve_content.getText().toString());
        // Pictures are not part of this request. They are sent afterwards in sendImFile, using the
        // id returned in the reply.
        RequestNetwork.postRequest("新建工单",ConstantNet.NEW_PROPERTY,
                APIProxy.getParams(data),this);
    }

    private void findViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        ll_select_address = (LinearLayout) findViewById(R.id.ll_select_address);
        edt_room_num = (EditText) findViewById(R.id.edt_room_num);
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);
        ll_serve_type = (LinearLayout) findViewById(R.id.ll_serve_type);
        tv_serve_type = (TextView) findViewById(R.id.tv_serve_type);
        edt_serve_title = (EditText) findViewById(R.id.edt_serve_title);
        edt_serve_content = (EditText) findViewById(R.id.edt_serve_content);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("创建服务单");
        //期望时间
        ll_except_time = (LinearLayout) findViewById(R.id.ll_except_time);
        tv_except_time = (TextView) findViewById(R.id.tv_except_time);
        // The expected-time label starts as today's date in yyyy-MM-dd followed by a fixed time
        // window. It is replaced when SelectPropertyTimeActivity returns a "date" extra.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        tv_except_time.setText(date+"  09:00-12:00");
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        // Contact name and phone are prefilled from the logged-in user, and the user can still
        // edit them.
        edt_name.setText(UserBean.getInstance().getLoginName());
        edt_phone.setText(UserBean.getInstance().getMobilephone());
        //图片
        imgbtn_take_picture = (ImageButton) findViewById(R.id.imgbtn_take_picture);
        img_picture_one = (ImageView) findViewById(R.id.img_picture_one);
        img_picture_two = (ImageView) findViewById(R.id.img_picture_two);
        img_picture_three = (ImageView) findViewById(R.id.img_picture_three);
        img_picture_four = (ImageView) findViewById(R.id.img_picture_four);
        //提交按钮
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        //监听事件
        img_btn_back.setOnClickListener(this);
        ll_select_address.setOnClickListener(this);
        ll_serve_type.setOnClickListener(this);
        ll_except_time.setOnClickListener(this);
        imgbtn_take_picture.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        img_picture_one.setOnClickListener(this);
        img_picture_two.setOnClickListener(this);
        img_picture_three.setOnClickListener(this);
        img_picture_four.setOnClickListener(this);

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored entirely, including the call to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_ADDRESS:
                    if (data != null) {
                        // The list dialog returns the tapped item under "AddressBean". Both the
                        // field and the label are updated, so the submit check sees a
                        // non-placeholder label.
                        bean = (AddressBean) data.getSerializableExtra("AddressBean");
                        tv_select_address.setText(bean.getAddress()+"  "+bean.getName());
                    }
                    break;

                case CODE_TYPE:
                    if (data != null) {
                        AddressBean typeBean = (AddressBean) data.getSerializableExtra("AddressBean");
                        // Only the type name is kept. The type's id is not stored anywhere.
                        tv_serve_type.setText(typeBean.getName());
                    }

                    break;

                case CODE_EXPECT_TIME:
                    if (data != null) {
                        tv_except_time.setText(data.getStringExtra("date"));
                    }
                    break;


                case CODE_TAKE_PICTURE:
                    takePictureUri = data.getData();
                    File takePictureFile = null;
                    try {
                         // The returned URI is turned into a File so it can be checked for
                         // existence and later uploaded. A malformed URI leaves the file null,
                         // which falls through to the missing-picture toast.
                         takePictureFile = new File(new URI(takePictureUri.toString()));
                    }catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (takePictureFile != null && takePictureFile.exists()) {
                        // Slots are filled in order, first empty slot first, judged by whether the
                        // ImageView has a drawable yet. A fifth picture is refused with a toast
                        // and is added to neither list.
                        if (img_picture_one.getDrawable() == null) {
                            Glide.with(this).load(takePictureUri).crossFade().into(img_picture_one);
                            mImgUrls.add(takePictureFile);
                            listPath.add(takePictureFile.getPath());

                        } else if (img_picture_two.getDrawable() == null) {
                            Glide.with(this).load(takePictureUri).crossFade().into(img_picture_two);
                            mImgUrls.add(takePictureFile);
                            listPath.add(takePictureFile.getPath());
                        } else if (img_picture_three.getDrawable() == null) {
                            Glide.with(this).load(takePictureUri).crossFade().into(img_picture_three);
                            mImgUrls.add(takePictureFile);
                            listPath.add(takePictureFile.getPath());
                        } else if (img_picture_four.getDrawable() == null) {
                            Glide.with(this).load(takePictureUri).crossFade().into(img_picture_four);
                            mImgUrls.add(takePictureFile);
                            listPath.add(takePictureFile.getPath());

                        } else {
                            ToastUtils.showToastShort(this, "限制4张图片");
                        }

                    } else {
                        ToastUtils.showToastShort(this,"图像丢失");
                        // This return skips super.onActivityResult.
                        return;
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * id is the body of the create-order reply. All picture files go in one upload call, and its
     * reply arrives under the title "上传图片".
     */
    private void sendImFile(String id, List<File> mImgUrls) {
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在提交图片中");
        progressDialog.setCancelable(true);
        String data = JsonTool.JosnToolPropertyImage(id);
        RequestNetwork.uploadFile("上传图片", ConstantNet.PROPERTY_IMAGE, APIProxy.getParams(data),
                this, mImgUrls);
    }

    @Override
    public void onSuccess(String title, String data) {
        // The dialog is dismissed first, so it closes whichever request finished and whether or
        // not the branches below match.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (title.equals("新建工单")) {
            // These are static fields on PropertyServeTabActivity. They are set as soon as the
            // order is created, so they stay set even if the picture upload later fails.
            PropertyServeTabActivity.SEND_OK = true;
            PropertyServeTabActivity.mStateType = "1";
            if (!mImgUrls.isEmpty()) {
                // The response body is used directly as the new order id. Upload happens only when
                // it is neither "{}" nor empty; otherwise the order stands without its pictures.
                if (!data.equals("{}") && !data.equals("")) {
                    sendImFile(data,mImgUrls);
                } else {
                    ToastUtils.showToastShort(this,"服务单新建成功");
                    finishiCurrentActivity();
                }
            } else {
                ToastUtils.showToastShort(this,"服务单新建成功");
                finishiCurrentActivity();
            }

        } else if (title.equals("上传图片")) {
            // A successful upload ends the same way as an order without pictures.
            ToastUtils.showToastShort(this,"服务单新建成功");
            finishiCurrentActivity();
        } else if (title.equals("服务地址")) {
            // A body of "{}" means there is nothing to parse. Otherwise the body must be a JSON
            // array of objects with projectId, projictNanme and address. A parse error is only
            // logged, which leaves list with the entries parsed so far and no address preselected.
            if (!data.equals("{}")) {
                try {
                    list = new ArrayList<AddressBean>();
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0;i < jsonArray.length();i++) {
                        JSONObject json =  jsonArray.getJSONObject(i);
                        String projectId = json.getString("projectId");
                        String name = json.getString("projictNanme");
                        String address = json.getString("address");
                        AddressBean bean = new AddressBean(projectId, name, address);
                        list.add(bean);
                    }
                    // The first project is preselected, so the form can be submitted without
                    // opening the address picker.
                    if (list!= null && list.size() > 0) {
                        bean = list.get(0);
                        tv_select_address.setText(bean.getAddress() + "  " + bean.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFaild(String title, String data) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // A failed create keeps the screen open for another try. A failed upload closes it,
        // because by then the order itself was already created.
        if (title.equals("新建工单")) {
            ToastUtils.showToastShort(this,data);
        } else if (title.equals("上传图片")) {
            ToastUtils.showToastShort(this,data);
            finishiCurrentActivity();
        } else if (title.equals("服务地址")) {
            ToastUtils.showToastShort(this,data);
        }
    }
}
