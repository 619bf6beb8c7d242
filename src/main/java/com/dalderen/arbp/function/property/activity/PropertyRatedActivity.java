/*
 * Shows one service work order for rating and submits the rating. onCreate reads the billId extra,
 * opens a cancelable progress dialog and posts a load request titled "获取评价". onSuccess parses the
 * reply into bean and signals handler, which fills the header image and text views, then closes
 * the dialog. Rating bars snap to whole stars as the user drags them. The confirm button needs
 * bean to be loaded; it sends the rounded ratings, the comment text, the bean's account id and
 * billId, and on success flags PropertyServeTabActivity to reload its "3" tab before finishing.
 */
package com.dalderen.arbp.function.property.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.property.bean.PropertyRatedBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.GlideCircleTransform;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

/**
 * 物业服务评价
 */

public class PropertyRatedActivity extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, OnNetRequestListener {
    private ImageView img_btn_back;
    private TextView tv_property_score, tv_property_number;
    private ImageView img_rated_header;
    private TextView tv_rated_name, tv_serve_num, tv_serve_content;
    private RatingBar rating_jineng, rating_x, rating_taidu, rating_yirong, rating_shijian;
    private EditText edt_rated_content;
    private Button btn_confirm;
    /**
     * Work order id from the launching intent's "billId" extra, sent both with the load request
     * and with the submitted evaluation.
     */
    private String billId;
    private ProgressDialog dialog;
    /**
     * Null until the load request returns a non-empty reply; submitting is refused while it is
     * null.
     */
    private PropertyRatedBean bean;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; any
     * message re-renders the views from bean, and the message's own content is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (bean != null) {
                Glide.with(PropertyRatedActivity.this)
                        .load(bean.getHeadpath())
                        .crossFade()
                        .placeholder(R.drawable.icon_exist_account_head)
                        .error(R.drawable.icon_exist_account_head)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(PropertyRatedActivity.this))
                        .into(img_rated_header);

                tv_rated_name.setText(bean.getName());
                tv_property_score.setText(bean.getScore() + "分");
                tv_property_number.setText(bean.getBillCount() + "单");
                tv_serve_num.setText("服务单号：" + bean.getServerCode());
                tv_serve_content.setText(bean.getServerTitle());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back: {
                finishiCurrentActivity();
                break;
            }

            case R.id.btn_confirm: {
                // bean carries the account id the evaluation is filed against, so nothing can be
                // sent before the load succeeds.
                if (bean == null) {
                    ToastUtils.showToastShort(this, "参数有误");
                    return;
                }
                // Argument order must match sendEvaluateData: jineng, taidu, accountId, comment
                // text, yirong, shijian, billId.
                String data =
                        JsonTool.sendEvaluateData(math(rating_jineng.getRating()), math(rating_taidu.getRating()),
                                bean.getAccountId(), edt_rated_content.getText().toString(), math(rating_yirong.getRating()),
                                math(rating_shijian.getRating()), billId);
                // The title string is how onSuccess and onFaild tell this reply from the load
                // reply, so it must match the strings checked there.
                RequestNetwork.postRequest("提交评价", ConstantNet.SEND_EVALUATE_DATA, APIProxy.getParams(data), this);
                break;
            }
        }
    }

    /**
     * Rounds a star value with Math.rint, which sends ties to the even neighbour (2.5 gives 2, 3.5
     * gives 4); 0 + int is integer addition before the empty string turns it into text, so 3.0f
     * becomes "3".
     */
    private String math(float rating) {
        return 0 + (int) Math.rint(rating) + "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_serve_rated);
        billId = getIntent().getStringExtra("billId");

        // Being cancelable, the user can close the dialog early; the load reply is still handled
        // when it arrives.
        dialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
        dialog.setCancelable(true);

        // Views must be bound before the request is posted, since the reply fills them.
        findViews();

        String data = JsonTool.updateEvaluateData(billId);
        RequestNetwork.postRequest("获取评价", ConstantNet.UPDATE_EVALUATE_DATA, APIProxy.getParams(data), this);
    }

    private void findViews() {
        tv_property_score = (TextView) findViewById(R.id.tv_property_score);
        tv_property_number = (TextView) findViewById(R.id.tv_property_number);

        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("工单评价");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_rated_header = (ImageView) findViewById(R.id.img_rated_header);
        tv_rated_name = (TextView) findViewById(R.id.tv_rated_name);
        tv_serve_num = (TextView) findViewById(R.id.tv_serve_num);
        tv_serve_content = (TextView) findViewById(R.id.tv_serve_content);
        rating_jineng = (RatingBar) findViewById(R.id.rating_jineng);
        rating_x = (RatingBar) findViewById(R.id.rating_x);
        rating_taidu = (RatingBar) findViewById(R.id.rating_taidu);
        rating_yirong = (RatingBar) findViewById(R.id.rating_yirong);
        rating_shijian = (RatingBar) findViewById(R.id.rating_shijian);
        setRatingBarColor(rating_jineng);
        setRatingBarColor(rating_x);
        setRatingBarColor(rating_taidu);
        setRatingBarColor(rating_yirong);
        setRatingBarColor(rating_shijian);
        edt_rated_content = (EditText) findViewById(R.id.edt_rated_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        img_btn_back.setOnClickListener(this);
        rating_jineng.setOnRatingBarChangeListener(this);
        rating_taidu.setOnRatingBarChangeListener(this);
        rating_yirong.setOnRatingBarChangeListener(this);
        rating_shijian.setOnRatingBarChangeListener(this);
    }

    private void setRatingBarColor(RatingBar ratingBar) {
        // Layer 2 of a RatingBar's progress drawable holds the filled stars; only that layer is
        // tinted, leaving the empty and partial star layers unchanged.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor("#EDAE37"), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        switch (ratingBar.getId()) {
            case R.id.rating_jineng: {
                rating_jineng.setRating((float) Math.rint(rating));
                break;
            }
            case R.id.rating_taidu: {
                rating_taidu.setRating((float) Math.rint(rating));
                break;
            }
            case R.id.rating_yirong: {
                rating_yirong.setRating((float) Math.rint(rating));
                break;
            }
            case R.id.rating_shijian: {
                rating_shijian.setRating((float) Math.rint(rating));
                break;
            }
        }
    }

    @Override
    public void onSuccess(String title, String data) {
        if ("获取评价".equals(title)) {
            try {

                // An empty JSON object means there is no data; bean stays null and the views keep
                // their layout defaults.
                if (!data.equals("{}")) {
                    Gson gson = new Gson();
                    bean = gson.fromJson(data, PropertyRatedBean.class);
                    // View updates are handed to handler instead of being done inline.
                    handler.sendEmptyMessage(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastShort(this, "数据解析失败");
            }
            // Runs after both a successful parse and a parse failure, so the dialog closes either
            // way.
            if (dialog != null) {
                dialog.dismiss();
            }

        } else if ("提交评价".equals(title)) {
            btn_confirm.setVisibility(View.GONE);
            ToastUtils.showToastShort(this, "提交评价成功");
            // These statics make PropertyServeTabActivity switch to and reload its "3" tab on its
            // next onResumeFragments.
            PropertyServeTabActivity.SEND_OK = true;
            PropertyServeTabActivity.mStateType = "3";
            finishiCurrentActivity();
        }
    }

    @Override
    public void onFaild(String title, String data) {
        // For the load, the dialog is closed; for a failed submit, the confirm button stays
        // visible so the user can retry.
        if ("获取评价".equals(title)) {
            ToastUtils.showToastShort(this, data);
            if (dialog != null) {
                dialog.dismiss();
            }

        } else if ("提交评价".equals(title)) {
            ToastUtils.showToastShort(this, data);
        }
    }
}
