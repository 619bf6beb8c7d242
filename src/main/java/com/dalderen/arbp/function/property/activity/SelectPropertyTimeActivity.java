/*
 * Lets the user pick a month, day and time slot from three wheels, then returns the choice as the
 * "date" extra of a RESULT_OK intent. The wheel listeners keep three strings, selectorMonth,
 * selectorDay and selectorTime, in step with the wheels, starting from today's month and day and
 * the second time item. The confirm button rejects a date before today and joins the strings into
 * year, month, day and time. A touch that reaches the activity and ends with ACTION_UP calls
 * finishiCurrentActivity without setting a result.
 */
package com.dalderen.arbp.function.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.utils.other.TimeDate;
import com.dalderen.arbp.widgets.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectPropertyTimeActivity extends BaseActivity {
	private WheelView wheelview_month;
	private WheelView wheelview_day;
	private WheelView wheelview_time;
	private Button btn_dialog_confirm;
	private TimeDate timeDate;
	private Calendar calendar;
	private StringBuffer alltime;
	/**
	 * Gives today's month and day as four digits, e.g. "0412". Its first two characters are the
	 * current month used by the confirm check.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("MMdd");
	private String selectorMonth;
	private String selectorDay;
	private String selectorTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFinishOnTouchOutside(false);
		alltime = new StringBuffer();
		timeDate = new TimeDate();
		calendar = Calendar.getInstance();
		setContentView(R.layout.activity_select_property_time);
		wheelview_month = (WheelView) findViewById(R.id.wheelview_month);
		wheelview_day = (WheelView) findViewById(R.id.wheelview_day);
		wheelview_time = (WheelView) findViewById(R.id.wheelview_time);
		btn_dialog_confirm = (Button) findViewById(R.id.btn_dialog_confirm);
		// 设置月份
		wheelview_month.setItems(timeDate.getMonth(true));
		// Calendar.MONTH is 0-based and is used directly as the wheel index. selectorMonth instead
		// stores the 1-based value padded to two digits, e.g. index 2 gives "03".
		wheelview_month.setSeletion(calendar.get(Calendar.MONTH)); // 默认选中
		selectorMonth = (calendar.get(Calendar.MONTH) + 1) + "";
		if (Integer.parseInt(selectorMonth) < 10) {
			selectorMonth = "0" + selectorMonth;
		}
		wheelview_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
                // Picking a month rebuilds the day wheel for that month and resets the day to the
                // first. This keeps a day that does not exist in the new month from staying
                // selected.
                selectorMonth = item.replace("月", "");
				wheelview_day.setSeletion(0);
				List<String> list = timeDate.getDay(Integer.parseInt(selectorMonth), true);
				wheelview_day.setItems(list);
				selectorDay = "01";
			}
		});
		wheelview_day.setSeletion(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		wheelview_day.setItems(timeDate.getDay(calendar.get(Calendar.MONTH) + 1, true));
		selectorDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
		if (Integer.parseInt(selectorDay) < 10) {
			selectorDay = "0" + selectorDay;
		}
		wheelview_day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				// The day item is stripped of its suffix and padded, e.g. "5日" gives "05", so the
				// day always adds two digits to the MMdd number.
				selectorDay = item.replace("日", "");
				if (Integer.parseInt(selectorDay) < 10) {
					selectorDay = "0" + selectorDay;
				}
			}
		});
		wheelview_time.setSeletion(1);
		wheelview_time.setItems(timeDate.getTime());
		// The default time string is the same second item the wheel is set to, so confirming
		// without touching the wheel returns what is shown.
		selectorTime = timeDate.getTime().get(1);
		wheelview_time.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectorTime = item;
			}
		});
		btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A month before the current one is that month of next year. In the current month,
				// month and day are joined as MMdd and compared as a number with today. For
				// example today "0412" gives 412, and "04" + "05" gives 405, which is rejected.
				boolean nextYear = selectorMonth.compareTo(format.format(new Date()).substring(0, 2)) < 0;
				if (!nextYear && Integer.parseInt(selectorMonth + selectorDay) < Integer.valueOf(format.format(new Date()))) {
					Toast.makeText(SelectPropertyTimeActivity.this, "所选日期不能小于当前日期", Toast.LENGTH_SHORT).show();
				} else {
					// The year is the current one or the next, giving e.g. "yyyy-03-05  " followed
					// by the time item.
					alltime.append((Calendar.getInstance().get(Calendar.YEAR) + (nextYear ? 1 : 0)) + "-" + selectorMonth + "-"
							+ selectorDay + "  " + selectorTime);
					Intent intent = new Intent(SelectPropertyTimeActivity.this,
							CreatePropertyServeActivity.class);
					// alltime is created once in onCreate and is appended to only on this accepted
					// path.
					intent.putExtra("date", alltime.toString());
					setResult(RESULT_OK, intent);
					finishiCurrentActivity();
				}
			}
		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			finishiCurrentActivity();
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}
}
