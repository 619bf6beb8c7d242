/*
 * Shows the signed-in user's profile from the UserBean singleton: head image, login id, real name,
 * sex and a company list parsed from stored JSON. Tapping the head or sex row opens a chooser for
 * a result, and onActivityResult sends an upload or post request tagged with a title string.
 * onSuccess and onFaild switch on that same title to update the view, the local database through
 * DataHelper and the UserBean. The picked file and chosen sex wait in fields between the request
 * and its callback, and company rows open a detail screen by company id.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.database.DataHelper;
import com.dalderen.arbp.function.usercenter.adapter.CompanyListAdapter;
import com.dalderen.arbp.function.usercenter.bean.CompanyListBeanv;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.GlideCircleTransform;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class UserDataActivity extends BaseActivity implements View.OnClickListener,OnNetRequestListener,AdapterView.OnItemClickListener {
    private ImageView img_btn_back,img_user_header;
    private TextView tv_title,tv_login_name,tv_user_real_name,tv_user_sex;
    private LinearLayout ll_user_header,ll_login_name,ll_user_sex;
    /**
     * imgHeaderFile and imgHeaderUri are set in onActivityResult and read again in onSuccess to
     * redraw the header and save its path, so they must survive until the upload callback arrives.
     */
    private File imgHeaderFile=null;
    private Uri imgHeaderUri=null;
    /**
     * Label returned by the sex chooser, kept until the "修改性别" request succeeds and then written
     * to the view, database and UserBean.
     */
    private String strSex;
    private ProgressDialog progressDialog;
    private static final int CODE_SELECT_PICTURE=1001;
    private static final int CODE_SET_SEX=1002;
    private ListView listView_company;
    private List<CompanyListBeanv> mList;
    private CompanyListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        // The list and adapter exist before findViews so the ListView gets its adapter right after
        // lookup, and getCompanyList fills this same list instance that the adapter reads.
        mList = new ArrayList<>();
        mAdapter = new CompanyListAdapter(this,mList);
        findViews();
        listView_company.setAdapter(mAdapter);
        getCompanyList();
    }

    private void findViews(){
        img_btn_back=(ImageView)findViewById(R.id.img_btn_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("个人资料");
        ll_user_header=(LinearLayout)findViewById(R.id.ll_user_header);
        listView_company = (ListView) findViewById(R.id.listView_company);
        img_user_header=(ImageView)findViewById(R.id.img_user_header);
        ll_login_name=(LinearLayout)findViewById(R.id.ll_login_name);
        tv_login_name=(TextView)findViewById(R.id.tv_login_name);
        tv_user_real_name=(TextView)findViewById(R.id.tv_user_real_name);
        ll_user_sex=(LinearLayout)findViewById(R.id.ll_user_sex);
        tv_user_sex=(TextView)findViewById(R.id.tv_user_sex);
        img_btn_back.setOnClickListener(this);
        ll_user_header.setOnClickListener(this);
        ll_login_name.setOnClickListener(this);
        ll_user_sex.setOnClickListener(this);
        tv_login_name.setText(UserBean.getInstance().getLoginId());
        listView_company.setOnItemClickListener(this);
        // The same default drawable is shown while loading and when loading fails, and the picture
        // is cropped to a circle.
        Glide.with(this)
                .load(UserBean.getInstance().getHeadPath())
                .placeholder(R.drawable.icon_exist_account_head)
                .error(R.drawable.icon_exist_account_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .transform(new GlideCircleTransform(this))
                .into(img_user_header);
        /**
         * 当显示内容为空时 用 “ 去设置 ” 代替
         */
        String name = UserBean.getInstance().getLoginId();
        if (name == null || name.equals("")) {
            name = "去设置";
        }
        tv_login_name.setText(name);
        tv_user_real_name.setText(UserBean.getInstance().getLoginName());
        tv_user_sex.setText(UserBean.getInstance().getSex());
    }

    /**
     * Nothing changes when the stored JSON is null. A parse error, or a null parse result that
     * makes addAll throw, is caught and printed, leaving the list as it was, and the adapter is
     * notified either way.
     */
    private void getCompanyList() {
        if (UserBean.getInstance().getCompanies() != null) {
            try {
                List<CompanyListBeanv> companies = new Gson().fromJson(UserBean.getInstance().getCompanies(), new TypeToken<List<CompanyListBeanv>>() {}.getType());
                mList.addAll(companies);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_back:finishiCurrentActivity();break;
            case R.id.ll_user_header: {
                Intent intent_im=new Intent(this, SelectPricturesDialogActivity.class);
                intent_im.putExtra("isCrop",true); //设置是否可编辑照片
                startActivityForResult(intent_im,CODE_SELECT_PICTURE);
                break;
            }
            case R.id.ll_user_sex:{
                Intent intent_sex=new Intent(this,ChoiceSexDialogActivity.class);
                // sign tells the chooser the current choice: 1 when the stored sex contains "男", 2
                // when it contains "女", 0 otherwise, so a stored "男" sends 1.
                int sign;
                if (UserBean.getInstance().getSex().contains("男")) {
                    sign = 1;
                } else if (UserBean.getInstance().getSex().contains("女")) {
                    sign = 2;
                } else {
                    sign = 0;
                }
                intent_sex.putExtra("data",sign);
                intent_sex.putExtra("type",true);
                startActivityForResult(intent_sex,CODE_SET_SEX);
                break;
            }
            case R.id.ll_login_name: {
                Intent intent_name = new Intent(this,AccountSafetyActivity.class);
                startActivity(intent_name);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String type;
        // Any result other than RESULT_OK sends no request, and the super call below runs in every
        // case.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case CODE_SELECT_PICTURE:{
                    // The returned Uri string is turned into a java.io.File through java.net.URI.
                    // A syntax error is caught and handled like a missing file, with a toast and
                    // an early return.
                    imgHeaderUri=data.getData();
                    try {
                        imgHeaderFile=new File(new URI(imgHeaderUri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        imgHeaderFile=null;
                    }
                    if(imgHeaderFile==null||!imgHeaderFile.exists()){
                        ToastUtils.showToastShort(this,"图像丢失");
                        return;
                    }
                    // The dialog is created only for the head upload, and onSuccess or onFaild
                    // dismisses it. Being cancelable, the user can close it before the reply.
                    progressDialog= MyProgressDialog.getNetDialog(this,"请稍等...","上传头像中");
                    progressDialog.setCancelable(true);
                    String dataImage= JsonTool.JosnToolPropertyImage(this);
                    // "上传头像" is the title the callbacks compare against, so it must match their
                    // strings exactly.
                    RequestNetwork.uploadFile("上传头像",ConstantNet.UPLOAD_HEAD,APIProxy.getParams(dataImage),this,imgHeaderFile);
                    break;
                }

                case CODE_SET_SEX:{
                    strSex=data.getStringExtra("data");
                    // "男" maps to type "1" and any other label to "2", the same numbering the
                    // chooser receives.
                    if(strSex.equals("男")){
                        type="1";
                    }else{
                        type="2";
                    }
                    String dataSex= JsonTool.JosnToolUpSex(type,this);
                    // "修改性别" is the title onSuccess and onFaild match for this request.
                    RequestNetwork.postRequest("修改性别",ConstantNet.UPLOAD_SEX,APIProxy.getParams(dataSex),this);
                    break;
                }

            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imgHeaderFile=null;
    }

    @Override
    public void onSuccess(String title, String data) {
        // A helper and an empty ContentValues are built on every success, even when the title
        // matches neither branch.
        DataHelper helper=new DataHelper(this);
        ContentValues cValue = new ContentValues();
        if ("上传头像".equals(title)) {
            Glide.with(this)
                    .load(imgHeaderUri)
                    .placeholder(R.drawable.icon_exist_account_head)
                    .error(R.drawable.icon_exist_account_head)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .transform(new GlideCircleTransform(this))
                    .into(img_user_header);
            // The local file path, not the Uri, is what UserBean and the "headPath" column store,
            // so the next start loads the header from that path.
            UserBean.getInstance().setHeadPath(imgHeaderFile.getPath());
            ToastUtils.showToastShort(this, "上传头像成功");

            cValue.put("headPath", imgHeaderFile.getPath());
            helper.updateInfo(cValue);
        } else if ("修改性别".equals(title)) {
            tv_user_sex.setText(strSex);
            cValue.put("sex", strSex);
            helper.updateInfo(cValue);
            UserBean.getInstance().setSex(strSex);
            ToastUtils.showToastShort(this, "修改成功");
        }

        // progressDialog is only assigned on the head upload path, so a sex change made before any
        // upload finds it null.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    @Override
    public void onFaild(String title, String data) {
        // A failed head upload shows a fixed message, while a failed sex change shows the data
        // text passed to the callback.
        if ("上传头像".equals(title)) {
            ToastUtils.showToastShort(this, "上传头像失败");
        } else if ("修改性别".equals(title)) {
            ToastUtils.showToastShort(this, data);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Intent intent = new Intent(this, CompanyDetailActivity.class);
        // position indexes mList directly, which matches the adapter rows because the adapter was
        // built on this same list.
        intent.putExtra("data", mList.get(position).getCompanyId());
        startActivity(intent);
    }
}
