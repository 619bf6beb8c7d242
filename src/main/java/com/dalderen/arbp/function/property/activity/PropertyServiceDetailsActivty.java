/*
 * Shows one property service order. onCreate reads the order id from the "serverId" extra and
 * posts a details request. onSuccess parses the JSON reply with Gson into a
 * PropertyServerDetailBean and keeps its picture paths and schedule list in fields, then posts a
 * message whose handler copies everything onto the views. The order's status code decides whether
 * the bottom button cancels the order or opens the rating screen. A confirmed cancel posts a
 * second request, and its success re-issues the details request so the same handler redraws the
 * page. Network callbacks are told apart only by the title string passed to
 * RequestNetwork.postRequest.
 */
package com.dalderen.arbp.function.property.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.ErrorActivity;
import com.dalderen.arbp.base.ImagePagerActivity;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.function.property.adapter.OrderScheduleAdapterIM;
import com.dalderen.arbp.function.property.adapter.OrderScheduleAdapterTV;
import com.dalderen.arbp.function.property.bean.PropertyServerDetailBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.CantScrollListView;
import com.dalderen.arbp.widgets.MyAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:物业服务订单详情
 **/

public class PropertyServiceDetailsActivty extends BaseActivity implements
        View.OnClickListener, OnNetRequestListener {

    private CantScrollListView listview_time_line_content,
            listview_time_line_img;
    private Button btn_next_step;
    private ImageView pro_server_im1, pro_server_im2, pro_server_im3,
            pro_server_im4;
    private LinearLayout horizontalListView, ll_time_line,
            ll_property_detail_gone;
    private String serverId;
    private TextView tv_serve_num, tv_serve_type, tv_project, tv_address,
            tv_content, tv_name, tv_expect_time, tv_phone, tv_status,
            tv_feedback_title0, tv_feedback_content0, tv_feedback_title1,
            tv_feedback_content1, tv_title;
    private ImageView img_btn_back;
    /**
     * Schedule entries shared by both timeline adapters. It starts empty in onCreate and is
     * replaced by the bean's pList on each successful details load.
     */
    private List<PropertyServerDetailBean> listSchedule;
    private OrderScheduleAdapterTV adapter_tv;
    private OrderScheduleAdapterIM adapter_im;
    private ProgressDialog progressDialog;
    private MyAlertDialog dialog;
    /**
     * Picture URLs taken from the bean. The four image slots and the pager opened from them both
     * index into this list, so slot n opens the pager at page n.
     */
    private ArrayList<String> picPathList;
    /**
     * Last parsed order, or null until the first details reply arrives, so the handler does
     * nothing before then. onClick reads its status code when the bottom button is tapped.
     */
    private PropertyServerDetailBean propertyBean = null;
    /**
     * Built with the no-argument constructor while the activity is constructed, so messages run on
     * that thread's looper. onSuccess reaches the views only through sendEmptyMessage(0). The
     * message content is ignored because everything is read from the fields.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (propertyBean != null) {
                tv_content.setText(propertyBean.getBillDesc());
                // The detail block is revealed only once order data has arrived.
                ll_property_detail_gone.setVisibility(View.VISIBLE);
                tv_serve_num.setText("单号:" + propertyBean.getBillCode());
                tv_project.setText(propertyBean.getProject());
                tv_address.setText(propertyBean.getAddress());
                tv_expect_time.setText(propertyBean.getServertime());
                tv_serve_type.setText(propertyBean.getBillType());
                tv_name.setText(propertyBean.getCustomerName());
                tv_phone.setText(propertyBean.getPhone());
                // The raw type text is shown first and then overwritten below for the accepted
                // case, where it reads as in progress.
                tv_status.setText(propertyBean.getType());
                // An accepted order shows who took it and the expected time, and a finished one
                // shows who completed it and the actual time. Any other type leaves the feedback
                // labels and timeline as they were before this load.
                if (propertyBean.getType().equals("已接单")) {
                    tv_status.setText("进行中");
                    tv_feedback_title0.setText("接单人：");
                    tv_feedback_content0.setText(propertyBean.getParameter());
                    tv_feedback_title1.setText("预计完成时间：");
                    tv_feedback_content1.setText(propertyBean.getServertime());
                    ll_time_line.setVisibility(View.VISIBLE);
                } else if (propertyBean.getType().equals("已完成")) {
                    tv_feedback_title0.setText("完成人：");
                    tv_feedback_content0.setText(propertyBean.getParameter());
                    tv_feedback_title1.setText("实际完成时间：");
                    tv_feedback_content1.setText(propertyBean.getRealservertime());
                    ll_time_line.setVisibility(View.VISIBLE);
                }
                // The status code decides the button: 02 or 04 offer cancelling, 07 offers rating,
                // and every other code hides it. onClick repeats the 07 check to choose the
                // action.
                if (propertyBean.getStatusCode().equals("02") || propertyBean.getStatusCode().equals("04")) {
                    btn_next_step.setVisibility(View.VISIBLE);
                    btn_next_step.setText("取消该服务单");
                } else if (propertyBean.getStatusCode().equals("07")) {
                    btn_next_step.setVisibility(View.VISIBLE);
                    btn_next_step.setText("马上评价");
                } else {
                    btn_next_step.setVisibility(View.GONE);
                }

                // New adapters are built on every load, so a reload after cancelling replaces the
                // timeline with the fresh listSchedule.
                adapter_tv = new OrderScheduleAdapterTV(
                        PropertyServiceDetailsActivty.this, listSchedule);
                listview_time_line_content.setAdapter(adapter_tv);
                adapter_im = new OrderScheduleAdapterIM(
                        PropertyServiceDetailsActivty.this, listSchedule);
                listview_time_line_img.setAdapter(adapter_im);

                // With no pictures, the picture strip keeps the visibility it had.
                if (picPathList.size() != 0) {
                    horizontalListView.setVisibility(View.VISIBLE);
                    // Picture i goes into slot i, on the first load and on a reload alike. A
                    // fifth picture or later is never shown.
                    for (int i = 0; i < picPathList.size(); i++) {
                        if (i == 0) {
                            glideMethod(i, pro_server_im1);
                        } else if (i == 1) {
                            glideMethod(i, pro_server_im2);
                        } else if (i == 2) {
                            glideMethod(i, pro_server_im3);
                        } else if (i == 3) {
                            glideMethod(i, pro_server_im4);
                        }
                    }
                }
                // The wait dialog is dismissed only after all views are filled.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_serve_detail);
        listSchedule = new ArrayList<PropertyServerDetailBean>();
        // The wait dialog is cancelable, so the user can dismiss it with back while the request
        // runs.
        progressDialog = MyProgressDialog.getNetDialog(
                PropertyServiceDetailsActivty.this, "请稍等...", "获取数据中...");
        progressDialog.setCancelable(true);
        // This id is used for the details request, for the cancel request and as the billId handed
        // to the rating screen.
        serverId = getIntent().getStringExtra("serverId");
        findViewById();
        // The details and cancel requests are built from the same serverId payload. They differ
        // only in title and endpoint.
        String data = JsonTool.JosnToolVisitorsDetail(serverId,
                PropertyServiceDetailsActivty.this);
        RequestNetwork.postRequest("订单详情", ConstantNet.SERVER_INFO,
                APIProxy.getParams(data), this);
    }

    /**
     * Looks up every view once and registers this activity as click listener for the four picture
     * slots, the bottom button and the back icon. It runs before the request is posted, since the
     * handler writes to these fields.
     */
    private void findViewById() {
        ll_property_detail_gone = (LinearLayout) findViewById(R.id.ll_property_detail_gone);
        pro_server_im1 = (ImageView) findViewById(R.id.pro_server_im1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服务单详情");
        pro_server_im2 = (ImageView) findViewById(R.id.pro_server_im2);
        pro_server_im3 = (ImageView) findViewById(R.id.pro_server_im3);
        pro_server_im4 = (ImageView) findViewById(R.id.pro_server_im4);
        tv_feedback_title0 = (TextView) findViewById(R.id.tv_feedback_title0);
        tv_feedback_content0 = (TextView) findViewById(R.id.tv_feedback_content0);
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        horizontalListView = (LinearLayout) findViewById(R.id.horizon_listview);
        tv_feedback_title1 = (TextView) findViewById(R.id.tv_feedback_title1);
        tv_feedback_content1 = (TextView) findViewById(R.id.tv_feedback_content1);
        ll_time_line = (LinearLayout) findViewById(R.id.ll_time_line);
        listview_time_line_content = (CantScrollListView) findViewById(R.id.listview_time_line_content);
        listview_time_line_img = (CantScrollListView) findViewById(R.id.listview_time_line_img);
        tv_serve_num = (TextView) findViewById(R.id.tv_serve_num);
        tv_serve_type = (TextView) findViewById(R.id.tv_serve_type);
        tv_project = (TextView) findViewById(R.id.tv_project);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_expect_time = (TextView) findViewById(R.id.tv_expect_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_status = (TextView) findViewById(R.id.tv_status);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);

        pro_server_im1.setOnClickListener(this);
        pro_server_im2.setOnClickListener(this);
        pro_server_im3.setOnClickListener(this);
        pro_server_im4.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        img_btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            // With status 07, the rating screen is opened for this order and this screen is
            // finished. Any other code leads to the cancel confirmation.
            case R.id.btn_next_step:
                if (propertyBean.getStatusCode().equals("07")) {
                    Intent intentPage = new Intent(
                            PropertyServiceDetailsActivty.this,
                            PropertyRatedActivity.class);
                    intentPage.putExtra("billId", serverId);
                    startActivity(intentPage);
                    finishiCurrentActivity();
                    break;
                }
                setDialog("取消服务单", "确定取消该工单？");
                break;
            case R.id.pro_server_im1:
            // A slot opens the pager only when it holds a drawable. The pager gets the whole list
            // and starts at this slot's index.
            if (pro_server_im1.getDrawable() != null) {
                intent = new Intent(PropertyServiceDetailsActivty.this,
                        ImagePagerActivity.class);
                intent.putStringArrayListExtra("data", picPathList);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
            break;
            case R.id.pro_server_im2:
            if (pro_server_im2.getDrawable() != null) {
                intent = new Intent(PropertyServiceDetailsActivty.this,
                        ImagePagerActivity.class);
                intent.putStringArrayListExtra("data", picPathList);
                intent.putExtra("page", 1);
                startActivity(intent);
            }
            break;
            case R.id.pro_server_im3:
            if (pro_server_im3.getDrawable() != null) {
                intent = new Intent(PropertyServiceDetailsActivty.this,
                        ImagePagerActivity.class);
                intent.putStringArrayListExtra("data", picPathList);
                intent.putExtra("page", 2);
                startActivity(intent);
            }
            break;
            case R.id.pro_server_im4:
            if (pro_server_im4.getDrawable() != null) {
                intent = new Intent(PropertyServiceDetailsActivty.this,
                        ImagePagerActivity.class);
                intent.putStringArrayListExtra("data", picPathList);
                intent.putExtra("page", 3);
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Builds the confirmation dialog. The negative button only dismisses it, and the positive one
     * posts the cancel request, whose reply comes back through onSuccess or onFaild under the
     * cancel title.
     */
    private void setDialog(String title, String message) {
        dialog = new MyAlertDialog(PropertyServiceDetailsActivty.this, true);
        dialog.setTitle(title);
        dialog.setContentTv(message);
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
                // The dialog is not dismissed here. onSuccess dismisses it once the cancel
                // succeeds; on failure it stays up while a toast shows the server's message.
                String data = JsonTool.JosnToolVisitorsDetail(serverId,
                        PropertyServiceDetailsActivty.this);
                RequestNetwork.postRequest("取消订单",
                        ConstantNet.SERVER_CANCEL, APIProxy.getParams(data),
                        PropertyServiceDetailsActivty.this);
            }
        });
        dialog.setNegativeButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog keeps it from outliving the activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
        // When the static MainTabActivity.isRunApplicat is 0, the main tab screen is started as
        // this one is destroyed.
        if (MainTabActivity.isRunApplicat == 0) {
            Intent intent = new Intent(PropertyServiceDetailsActivty.this, MainTabActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(String title, String data) {
        // Dispatches on the request title. A details reply of exactly "{}" is treated as no data:
        // the error screen opens and this screen is finished.
        if ("订单详情".equals(title)) {
            if (data.equals("{}")) {
                Intent intent = new Intent(PropertyServiceDetailsActivty.this,
                        ErrorActivity.class);
                startActivity(intent);
                finishiCurrentActivity();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                try {
                    Gson gson = new Gson();
                    // Parsing, or casting the picture list to ArrayList, can throw. In that case a
                    // toast is shown and no message is posted, so the views keep their previous
                    // contents.
                    propertyBean = gson.fromJson(data, PropertyServerDetailBean.class);
                    picPathList = (ArrayList<String>) propertyBean.getPicPath();
                    listSchedule = propertyBean.getpList();
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastShort(PropertyServiceDetailsActivty.this,
                            "数据解析失败");
                }
            }

        } else if ("取消订单".equals(title)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.showToastShort(PropertyServiceDetailsActivty.this, "取消服务单成功");
            PropertyServeTabActivity.SEND_OK = true;
            PropertyServeTabActivity.mStateType = "1";
            //取消成功后手动刷新本页面数据
            String detailData = JsonTool.JosnToolVisitorsDetail(serverId, this);
            // The reply to this request goes through the details branch above, so the handler
            // redraws the status, button and timeline.
            RequestNetwork.postRequest("订单详情", ConstantNet.SERVER_INFO,
                    APIProxy.getParams(detailData), this);
        }
    }

    @Override
    public void onFaild(String title, String data) {
        // A failed details load leaves nothing to show, so the error screen replaces this one. A
        // failed cancel only toasts the server's data and keeps both the page and the dialog.
        if ("订单详情".equals(title)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Intent intent = new Intent(PropertyServiceDetailsActivty.this,
                    ErrorActivity.class);
            startActivity(intent);
            finishiCurrentActivity();
        } else if ("取消订单".equals(title)) {
            ToastUtils.showToastShort(PropertyServiceDetailsActivty.this, data);
        }
    }
    /**
     * glide最原始加载操作
     *
     * @param posotion
     */
    private void glideMethod(int posotion, ImageView imageView) {
        // Loads the path at the given index of picPathList into the view with a cross-fade. The
        // same account icon shows while loading and on error, and both the source and the resized
        // image are cached on disk. The index must be below picPathList.size().
        Glide.with(this)
                .load(picPathList.get(posotion))
                .crossFade()
                .placeholder(R.drawable.icon_exist_account_head)
                .error(R.drawable.icon_exist_account_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
