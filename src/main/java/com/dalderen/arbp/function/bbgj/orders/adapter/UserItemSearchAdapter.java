/*
 * Lists employees for dispatch by name. A tap stores the row's empId in the static
 * WaitOrderActivity.bpaccountId and redraws the list, so rows whose empId matches it are
 * highlighted.
 */
package com.dalderen.arbp.function.bbgj.orders.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.bbgj.orders.activity.WaitOrderActivity;
import com.dalderen.arbp.function.bbgj.orders.bean.WaitOrderBean;

import java.util.List;

/**
 * 可派单员工列表；点一行即选中该员工（WaitOrderActivity.bpaccountId）
 */
public class UserItemSearchAdapter extends BaseAdapter {

	private Context activity;
	private List<WaitOrderBean> list;

	public UserItemSearchAdapter(Context activity, List<WaitOrderBean> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows are addressed only by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, which is why the text, background and click listener are set on every
		// call and not only when inflating.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_user_item_search, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_emp_name);
		final WaitOrderBean bean = list.get(position);
		name.setText(bean.empName);
		// the chosen employee is shown highlighted
		boolean chosen = bean.empId.equals(WaitOrderActivity.bpaccountId);
		name.setBackgroundColor(chosen ? Color.parseColor("#B2DFDB") : Color.WHITE);
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with A chosen, tapping B sets bpaccountId to B's empId, and the redraw
				// turns A white and highlights B.
				WaitOrderActivity.bpaccountId = bean.empId;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
