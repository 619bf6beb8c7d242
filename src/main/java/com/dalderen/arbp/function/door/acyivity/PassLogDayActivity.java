/*
 * Shows the pass log entries for one day picked in the month view. It reads a PassLogMonthBean
 * from the intent, shows its date as month-day with the weekday, and asks the presenter for logs
 * with type 1 and that date. The presenter answers through onGetLogSuccess or onGetLogFaild, and
 * both cancel the progress dialog.
 */
package com.dalderen.arbp.function.door.acyivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.function.door.adapter.PassLogDayAdapter;
import com.dalderen.arbp.function.door.bean.PassLogDayBean;
import com.dalderen.arbp.function.door.bean.PassLogMonthBean;
import com.dalderen.arbp.function.door.contract.PassLogContract;
import com.dalderen.arbp.function.door.presenter.PassLogPresenter;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PassLogDayActivity extends BaseActivity implements View.OnClickListener, PassLogContract.PassLogView<PassLogDayBean> {


    private TextView tv_title;
    private TextView tv_date;
    private ListView listView;
    private PassLogDayAdapter mAdapter;
    private ProgressDialog dialog;
    private PassLogContract.PassLogPresenter mPresenter;
    private List<PassLogDayBean> mList;
    private PassLogMonthBean monthBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_log_day);
        dialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在加载...");
        // getPresenter builds a PassLogPresenter bound to this view. It must be set before
        // getPassLog is called below.
        mPresenter = (PassLogContract.PassLogPresenter) getPresenter(this, this);
        monthBean = (PassLogMonthBean) getIntent().getSerializableExtra("bean");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("通行日志");
        findViewById(R.id.img_btn_back).setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        // The date must have three dash-separated parts such as yyyy-MM-dd, and it is shown as
        // MM-dd followed by the weekday. Fewer parts make the split indexing throw.
        tv_date.setText(monthBean.getDate().split("-")[1] + "-" + monthBean.getDate().split("-")[2] + " " + monthBean.getWeek());
        listView = (ListView) findViewById(R.id.listView);
        mList = new ArrayList<>();
        mAdapter = new PassLogDayAdapter(this, mList);
        listView.setAdapter(mAdapter);
        // Passes 1 with a full date, where PassLogMonthActivity passes 0 with a year-month string.
        mPresenter.getPassLog(1, monthBean.getDate());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
        }
    }

    @Override
    public void onGetLogSuccess(List<PassLogDayBean> list) {
        if (dialog != null)
            dialog.cancel();
        // Entries are appended rather than replaced, since this screen makes a single request in
        // onCreate.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetLogFaild(String msg) {
        if (dialog != null)
            dialog.cancel();
        ToastUtils.showToastShort(this,msg);
    }

    @Override
    public BasePresenter getPresenter(BaseView view, Activity activity) {
        return new PassLogPresenter(activity, (PassLogContract.PassLogView) view);
    }
}
