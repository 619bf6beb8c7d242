/*
 * Displays one visitor's company, name and phone from the VisitorListBean passed as the "data"
 * extra, and lists that visitor's pass log fetched from the server. The request is posted with the
 * visitor's id, with this activity as the listener. onSuccess parses the reply as month groups and
 * flattens them into one row per log entry in mList. The adapter already holds mList, so
 * notifyDataSetChanged is enough to redraw.
 */
package com.dalderen.arbp.function.visitor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.door.bean.PassLogMonthBean;
import com.dalderen.arbp.function.visitor.adapter.VisitorPassLogAdapter;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
import com.dalderen.arbp.function.visitor.bean.VisitorPassLogBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 访客资料
 */
public class VisitorDataActivity extends BaseActivity implements OnNetRequestListener {
    private TextView company;
    private TextView tv_title;

    private ImageView img_btn_back;
    private TextView name;
    private TextView phone;
    private ListView mListView;


    private VisitorPassLogAdapter mAdapter;
    /**
     * The adapter is given this same list instance, which is refilled in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<VisitorPassLogBean> mList;
    private VisitorListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mList must exist before findViewById() builds the adapter with it, and sendRequest()
        // must come after it because it reads the visitor id from bean.
        mList = new ArrayList<>();
        setContentView(R.layout.activity_visitordata);
        findViewById();
        sendRequest();
    }

    private void findViewById() {
        bean = (VisitorListBean) getIntent().getSerializableExtra("data");
        company = (TextView) findViewById(R.id.tv_company);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("访客资料");
        img_btn_back =  (ImageView) findViewById(R.id.img_btn_back);

        name = (TextView) findViewById(R.id.tv_name);
        phone = (TextView) findViewById(R.id.tv_phone);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new VisitorPassLogAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        company.setText(bean.getCompany());
        name.setText(bean.getName());
        phone.setText(bean.getPhone());
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }


    private void sendRequest() {
        RequestNetwork.postRequest("访客通行日志", ConstantNet.VISITOR_PASS_LOG,
                APIProxy.paramsToMap("visitorId", bean.getVisitorId()), this);
    }


    @Override
    public void onSuccess(String title, String data) {
        try {
            Gson gson = new Gson();
            List<PassLogMonthBean> list =
                    gson.fromJson(data, new TypeToken<List<PassLogMonthBean>>() {
                    }.getType());
            // Clearing first keeps a repeated response from duplicating rows.
            mList.clear();
            for (PassLogMonthBean passLogMonthBean : list) {
                // Each group's date and week are copied onto every entry, and only its first entry
                // is flagged as a date title: a group of three entries yields three rows, the
                // first one flagged. A group with an empty log adds no rows.
                for (int i = 0; i < passLogMonthBean.getTransitLog().size(); i++) {
                    VisitorPassLogBean bean = new VisitorPassLogBean();
                    bean.setDate(passLogMonthBean.getDate());
                    bean.setWeek(passLogMonthBean.getWeek());
                    bean.setCurTime(passLogMonthBean.getTransitLog().get(i).getCurTime());
                    bean.setDeviceName(passLogMonthBean.getTransitLog().get(i).getDeviceName());
                    bean.setProjectName(passLogMonthBean.getTransitLog().get(i).getProjectName());
                    bean.setTypeName(passLogMonthBean.getTransitLog().get(i).getTypeName());
                    if (i == 0) {
                        bean.setDateTitle(true);
                    } else {
                        bean.setDateTitle(false);
                    }
                    mList.add(bean);
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(this, "数据解析失败");
        }
    }

    @Override
    public void onFaild(String title, String data) {
        // The failure payload itself is shown as the message.
        ToastUtils.showToastShort(this, data);
    }
}
