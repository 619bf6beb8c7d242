/*
 * Loads and shows the company details for a company taken from the launching intent. onCreate
 * builds the request body from the "data" extra, creates a progress dialog and posts the request
 * with this activity as the callback. onSuccess cancels the dialog, parses the JSON into fields,
 * replaces missing or "null" values with empty text, fills the text views and loads the logo as a
 * circle only when a path exists. onFaild cancels the dialog and shows the returned message in a
 * toast.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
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

import org.json.JSONObject;

public class CompanyDetailActivity extends BaseActivity implements OnNetRequestListener {
    private ImageView img_company_icon;
    private TextView tv_company_name;
    private TextView tv_company_city;
    private TextView tv_company_address;

    private TextView tv_company_phone;
    private ImageView img_btn_back;
    private TextView tv_title;
    private ProgressDialog dialog;
    /**
     * Kept as fields, so a value read by an earlier successful response survives into a later one
     * if that later parse stops early.
     */
    private String strImgPath, compaName, city, address, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        findViewById();
        //解析Json
        String data = JsonTool.JosnToolCompan(getIntent().getStringExtra("data"));
        // Created before the request goes out so that either callback can cancel it.
        dialog = MyProgressDialog.getNetDialog(this, "请稍等...", "请求数据中...");
        // The title string is passed through to onSuccess/onFaild as their first argument.
        RequestNetwork.postRequest("所属公司", ConstantNet.COMPANY_DETAILS, APIProxy.getParams(data), this);

    }

    private void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("所属公司");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_company_icon = (ImageView) findViewById(R.id.img_company_icon);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_city = (TextView) findViewById(R.id.tv_company_city);
        tv_company_address = (TextView) findViewById(R.id.tv_company_address);
        tv_company_phone = (TextView) findViewById(R.id.tv_company_phone);
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }


    @Override
    public void onSuccess(String title, String data) {
        // Guarded because the callbacks only assume the dialog field was set in onCreate.
        if (dialog != null) {
            dialog.cancel();
        }

        try {
            // getString throws on a missing key. Fields after the first missing one then keep
            // their previous values, which are null on the first response. A company without a
            // logo has no image path, which reads as "".
            JSONObject json = new JSONObject(data);
            strImgPath = json.optString("headpath");
            compaName = json.getString("companyName");
            city = json.getString("city");
            phone = json.getString("phone");
            address = json.getString("address");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each check covers both a field that was never read (null) and one whose text is the word
        // "null"; either way the view shows an empty string.
        if (compaName == null || compaName.equals("null")) {
            compaName = "";
        }
        if (city == null || city.equals("null")) {
            city = "";
        }
        if (address == null || address.equals("null")) {
            address = "";
        }
        if (phone == null || phone.equals("null")) {
            phone = "";
        }
        tv_company_name.setText(compaName);
        tv_company_city.setText(city);
        tv_company_address.setText(address);
        tv_company_phone.setText(phone);
        // With an empty or missing path nothing is loaded, so the image view keeps whatever the
        // layout gave it; otherwise the welcome logo is shown while loading and on error, and the
        // result is cached on disk and cropped to a circle.
        if (strImgPath != null && !strImgPath.equals("")) {
            Glide.with(this).load(strImgPath).placeholder(R.drawable.icon_welcome_logo).
                    error(R.drawable.icon_welcome_logo).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(this)).into(img_company_icon);
        }
    }

    @Override
    public void onFaild(String title, String data) {
        if (dialog != null) {
            dialog.cancel();
        }
        // data here is the failure text from the network layer, shown as is.
        ToastUtils.showToastShort(this, data);
    }
}
