/*
 * Lets the user pick a year and a month on two wheels, starting on the current ones, and hands the
 * pick back to the calling activity. onCreate fills both wheels, seeds selectorYear and
 * selectorMonth, and wires listeners that keep those two strings in step with the wheels. Confirm
 * joins them into the "date" result extra. Cancel, or any touch-up that reaches the activity,
 * finishes with no result.
 */
package com.dalderen.arbp.function.door.acyivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.utils.other.TimeDate;
import com.dalderen.arbp.widgets.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SelectPassLogTimeActivity extends BaseActivity {
    private WheelView wheelview_year;
    private WheelView wheelview_month;
    private TextView tv_dialog_cancel;
    private TextView tv_dialog_confirm;
    private TimeDate timeDate;
    private Calendar calendar;
    private String selectorYear;
    private String selectorMonth;
    private StringBuffer alltime;//全部日期
    private SimpleDateFormat formatter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches are not allowed to close the window; onTouchEvent handles dismissal
        // instead.
        setFinishOnTouchOutside(false);
        formatter = new SimpleDateFormat("yyyyMMdd");
        alltime = new StringBuffer();
        timeDate = new TimeDate();
        calendar = Calendar.getInstance();
        setContentView(R.layout.activity_select_passlog_time);
        wheelview_year = (WheelView) findViewById(R.id.wheelview_year);
        wheelview_month = (WheelView) findViewById(R.id.wheelview_month);

        tv_dialog_confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        tv_dialog_cancel = (TextView) findViewById(R.id.tv_dialog_cancel);

        //year
        wheelview_year.setItems(timeDate.get10Year(calendar.get(Calendar.YEAR)));
        // The current year is the last of the ten.
        wheelview_year.setSeletion(9);
        selectorYear = calendar.get(Calendar.YEAR) + "年";
        //month
        wheelview_month.setItems(timeDate.getMonth(true));
        // Calendar.MONTH is 0-based and is used directly as the wheel index, e.g. March gives 2.
        wheelview_month.setSeletion(calendar.get(Calendar.MONTH));
        // The stored month is 1-based and padded to two digits: March gives 03月, October gives
        // 10月.
        selectorMonth = (calendar.get(Calendar.MONTH) + 1)+"";
        if (Integer.parseInt(selectorMonth) < 10) {
            selectorMonth = "0" + selectorMonth + "月";
        } else {
            selectorMonth = selectorMonth + "月";
        }
        wheelview_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorYear = item;
                // Changing the year moves the month wheel back to its first item, so selectorMonth
                // is reset to 01月 to match what is shown.
                wheelview_month.setSeletion(0);
                List<String> list=timeDate.getMonth(true);
                wheelview_month.setItems(list);
                selectorMonth = "01月";
            }
        });

        wheelview_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorMonth = item;
            }
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Year text then month text, e.g. the seeded 2024年 and 03月 give 2024年03月.
                alltime.append(selectorYear + selectorMonth);
                Intent intent = new Intent();
                intent.putExtra("date", alltime.toString());
                setResult(RESULT_OK, intent);
                finishiCurrentActivity();
            }
        });

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no setResult call here, so the caller gets the default canceled result.
                finishiCurrentActivity();
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed arrive here; a finger lift closes the picker and
        // counts as handled, and other actions get default handling.
        boolean handled = true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishiCurrentActivity();
        } else {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

}
