/*
 * Shows the monthly pass log, starting at the current month, and lets the user step one month back
 * or forward or pick a month in SelectPassLogTimeActivity. year and month hold the current choice.
 * Each change rebuilds the zero-padded monthStr, writes "yyyy年MM月" to tv_date and asks the
 * presenter for type 0 with "yyyy-MM". Results arrive in onGetLogSuccess and replace the shown
 * list.
 */
package com.dalderen.arbp.function.door.acyivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.BasePresenter;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.function.door.adapter.PassLogMonthAdapter;
import com.dalderen.arbp.function.door.bean.PassLogMonthBean;
import com.dalderen.arbp.function.door.contract.PassLogContract;
import com.dalderen.arbp.function.door.presenter.PassLogPresenter;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PassLogMonthActivity extends BaseActivity implements View.OnClickListener, PassLogContract.PassLogView<PassLogMonthBean> {

    private static final int CODE_SELECT_TIME = 1001;

    private TextView tv_title;
    private ImageView img_last_month;
    private ImageView img_next_month;
    private TextView tv_date;
    private ListView listView;
    private PassLogMonthAdapter mAdapter;
    private ProgressDialog dialog;
    private PassLogContract.PassLogPresenter mPresenter;
    private List<PassLogMonthBean> mList;

    /**
     * The 年 and 月 separators are what onCreate and onActivityResult split on: the text before 年 is
     * the year, and the text between 年 and 月 is the month.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");
    private int year, month;
    /**
     * month padded to two digits, so 3 becomes "03" and 11 stays "11". It is rebuilt at every
     * change of month.
     */
    private String monthStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_log_month);
        dialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在加载...");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("通行日志");
        findViewById(R.id.img_btn_back).setOnClickListener(this);
        img_last_month = (ImageView) findViewById(R.id.img_last_month);
        img_next_month = (ImageView) findViewById(R.id.img_next_month);
        tv_date = (TextView) findViewById(R.id.tv_date);
        img_last_month.setOnClickListener(this);
        img_next_month.setOnClickListener(this);
        tv_date.setOnClickListener(this);

        String date = dateFormat.format(new Date());
        // Integer.valueOf drops the leading zero, so "03" gives 3.
        year = Integer.valueOf(date.split("年")[0]);
        month = Integer.valueOf(date.split("年")[1].replace("月", ""));
        tv_date.setText(date);

        mPresenter = (PassLogContract.PassLogPresenter) getPresenter(this, this);

        listView = (ListView) findViewById(R.id.listView);
        mList = new ArrayList<>();
        mAdapter = new PassLogMonthAdapter(this, mList);
        listView.setAdapter(mAdapter);
        // The zero padding gives the server a "yyyy-MM" string, for example "-03" rather than
        // "-3".
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = "" + month;
        }
        mPresenter.getPassLog(0, year + "-" + monthStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.tv_date:
                startActivityForResult(new Intent(this, SelectPassLogTimeActivity.class), CODE_SELECT_TIME);
                break;
            case R.id.img_last_month:
                // Going back from January wraps to December of the year before, so month 1 in year
                // Y becomes month 12 in year Y-1.
                if (month == 1) {
                    year--;
                    month = 12;
                } else {
                    month--;
                }
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = "" + month;
                }
                tv_date.setText(year + "年" + monthStr + "月");
                // A new dialog is obtained for each request, and the field points at it so the
                // next result cancels this one.
                dialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在加载...");
                mPresenter.getPassLog(0, year + "-" + monthStr);
                break;
            case R.id.img_next_month:
                // Going forward from December wraps to January of the next year, so month 12 in
                // year Y becomes month 1 in year Y+1.
                if (month == 12) {
                    year++;
                    month = 1;
                } else {
                    month++;
                }
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = "" + month;
                }
                tv_date.setText(year + "年" + monthStr + "月");
                dialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在加载...");
                mPresenter.getPassLog(0, year + "-" + monthStr);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_SELECT_TIME:
                    // The picker's "date" extra must use the same 年/月 format as tv_date. year and
                    // month are parsed back from it, so the arrow buttons then step from the
                    // picked month.
                    tv_date.setText(data.getStringExtra("date"));
                    year = Integer.valueOf(tv_date.getText().toString().split("年")[0]);
                    month = Integer.valueOf(tv_date.getText().toString().split("年")[1].replace("月", ""));
                    if (month < 10) {
                        monthStr = "0" + month;
                    } else {
                        monthStr = "" + month;
                    }
                    // Unlike the arrow buttons, no new dialog is obtained here before the request.
                    mPresenter.getPassLog(0, year + "-" + monthStr);
                    break;
            }
        }
    }

    @Override
    public void onGetLogSuccess(List<PassLogMonthBean> list) {
        if (dialog != null)
            dialog.cancel();
        // The list is cleared first, so each month's result replaces the previous month's instead
        // of being appended.
        mList.clear();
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
        // Builds the presenter bound to this view. onCreate casts it to PassLogPresenter before
        // the first request.
        return new PassLogPresenter(activity, (PassLogContract.PassLogView) view);
    }
}
