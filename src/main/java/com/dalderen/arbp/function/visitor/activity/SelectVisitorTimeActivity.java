/*
 * Shows year, month and day wheels preset to today, lets the user pick a start date, and returns
 * it to the caller. Each wheel listener stores its part as a string in selectorYear, selectorMonth
 * or selectorDay. Changing the year resets the month, and changing the month rebuilds the day list
 * from TimeDate. On confirm the three strings are joined and compared with today: an earlier date
 * is refused with a toast, and any other date goes back in the "date" extra with RESULT_OK.
 */
package com.dalderen.arbp.function.visitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.utils.other.TimeDate;
import com.dalderen.arbp.widgets.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * @Description: 选择开始时间
 */
public class SelectVisitorTimeActivity extends BaseActivity {

    private WheelView wheelview_year;
    private WheelView wheelview_month;
    private WheelView wheelview_day;


    private Button btn_dialog_confirm;
    private TextView tv_dialog_time_title;

    /**
     * Month and day are kept as two-digit strings so that year+month+day forms an eight-digit
     * yyyyMMdd number comparable with the formatter output.
     */
    private String selectorYear;
    private String selectorMonth;
    private String selectorDay;

    private Calendar calendar;
    private TimeDate timeDate;
    private SimpleDateFormat formatter;

    private StringBuffer alltime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform does not finish the activity on outside touches; onTouchEvent instead
        // finishes it on any ACTION_UP that reaches the activity.
        setFinishOnTouchOutside(false);
        // The pattern matches the joined selection, so today's date becomes a comparable integer
        // at confirm time.
        formatter = new SimpleDateFormat("yyyyMMdd");
        alltime = new StringBuffer();
        timeDate = new TimeDate();
        calendar = Calendar.getInstance();
        setContentView(R.layout.activity_select_visitor_time);
        wheelview_year = (WheelView) findViewById(R.id.wheelview_year);
        tv_dialog_time_title = (TextView) findViewById(R.id.tv_dialog_time_title);
        tv_dialog_time_title.setText("开始时间");
        wheelview_year.setPadding(80, 0, 0, 0);
        wheelview_month = (WheelView) findViewById(R.id.wheelview_month);
        wheelview_day = (WheelView) findViewById(R.id.wheelview_day);
        wheelview_day.setPadding(0, 0, 80, 0);

        btn_dialog_confirm = (Button) findViewById(R.id.btn_dialog_confirm);


        wheelview_year.setItems(timeDate.getYear(calendar.get(Calendar.YEAR)));
        wheelview_year.setSeletion(1);
        selectorYear = calendar.get(Calendar.YEAR) + "";
        wheelview_month.setItems(timeDate.getMonth(false));
        wheelview_month.setSeletion(calendar.get(Calendar.MONTH));
        // Calendar.MONTH is zero-based, so it serves directly as the wheel index but needs +1 for
        // the value; index 2 gives "3", padded to "03".
        selectorMonth = (calendar.get(Calendar.MONTH) + 1) + "";
        if (Integer.parseInt(selectorMonth) < 10) {
            selectorMonth = "0" + selectorMonth;
        }
        wheelview_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorYear = item;
                // A new year sends the month wheel back to its first entry, and selectorMonth is
                // set to match as "01"; the day list and selectorDay are left unchanged.
                wheelview_month.setSeletion(0);
                List<String> month = timeDate.getMonth(false);
                wheelview_month.setItems(month);
                selectorMonth = "01";
            }
        });
        wheelview_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorMonth = item;
                wheelview_day.setSeletion(0);
                // Leading zeros are stripped before parsing, so "09" becomes 9 and the day list is
                // built for that month; the day wheel returns to its first entry, recorded as
                // "01".
                List<String> day = timeDate.getDay(Integer.parseInt(selectorMonth.replaceFirst("^0*", "")), false);
                wheelview_day.setItems(day);
                selectorDay = "01";
            }
        });

        // DAY_OF_MONTH is one-based, so subtracting 1 gives the wheel index; day 5 is index 4.
        wheelview_day.setSeletion(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wheelview_day.setItems(timeDate.getDay(calendar.get(Calendar.MONTH) + 1, false));
        selectorDay = calendar.get(Calendar.DATE) + "";
        if (selectorDay.length() < 2) {
            selectorDay = "0" + selectorDay;
        }
        wheelview_day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorDay = item;

            }
        });


        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are eight-digit numbers that fit in an int. Fixed-width digits make
                // the comparison order by year, then month, then day. A selection equal to today
                // passes; only earlier ones are rejected.
                if (Integer.parseInt(selectorYear + selectorMonth + selectorDay)
                        < Integer.parseInt(formatter.format(System.currentTimeMillis()))) {
                    Toast.makeText(SelectVisitorTimeActivity.this, "日期不能小于当前", Toast.LENGTH_SHORT).show();

                } else {
                    // The result uses dashes, unlike the compact form used for the comparison.
                    alltime.append(selectorYear + "-" + selectorMonth + "-" + selectorDay);
                    Intent data=new Intent();
                    data.putExtra("date", alltime.toString());
                    setResult(RESULT_OK,data);
                   finishiCurrentActivity();
                }
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release finishes the activity and reports the event as handled; every other action
        // goes to the default handler.
        boolean touch = true;
        if (event.getAction() == MotionEvent.ACTION_UP){
            finishiCurrentActivity();

        }else {
            touch=super.onTouchEvent(event);
        }
        return touch;
    }

}
