/*
 * Shows one row per project with three counts (waiting, received and completed) and hides any
 * count whose text is exactly "0". Tapping any of the three sections opens OrdersTabActivity for a
 * result, passing the section as stateType 1, 2 or 3 and the project's bean as data. The context
 * must be an Activity, since it is cast to one to start that screen.
 */
package com.dalderen.arbp.function.bbgj.orders.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersTabActivity;
import com.dalderen.arbp.function.bbgj.orders.bean.OrdersNoticeItemBean;

import java.util.List;

public class OrdersNoticeDotItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<OrdersNoticeItemBean> mList;
	public OrdersNoticeDotItemAdapter(Context mContext, List<OrdersNoticeItemBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}
	@Override
	public int getCount() {
		// The list must not be null; getItem returns the bean itself.
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_orders_notice_dot_item, null);
			viewHolder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
			viewHolder.tv_ing_num = (TextView) convertView.findViewById(R.id.tv_ing_num);
			viewHolder.tv_wait_num = (TextView) convertView.findViewById(R.id.tv_wait_num);
			viewHolder.tv_completed_num = (TextView) convertView.findViewById(R.id.tv_completed_num);
			viewHolder.ll_wait = (LinearLayout) convertView.findViewById(R.id.ll_wait);
			viewHolder.ll_ing = (LinearLayout) convertView.findViewById(R.id.ll_ing);
			viewHolder.ll_completed = (LinearLayout) convertView.findViewById(R.id.ll_completed);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// One listener per bind serves all three sections and tells them apart by view id. A click
		// from any other view would open the screen with no stateType extra. The
		// setOnClickListener calls below replace the listener a recycled row held from its earlier
		// position.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrdersTabActivity.class);
				switch (v.getId()) {
					case R.id.ll_wait:
						intent.putExtra("stateType",1);
						break;
					case R.id.ll_ing:
						intent.putExtra("stateType",2);
						break;
					case R.id.ll_completed:
						intent.putExtra("stateType",3);
						break;
				}
				// The bean goes in as a Serializable extra, so OrdersNoticeItemBean must implement it.
				intent.putExtra("data", mList.get(position));
				// For a result: the overview reloads its counts when an order has changed.
				((Activity) mContext).startActivityForResult(intent, 0);
			}
		};
		viewHolder.ll_completed.setOnClickListener(listener);
		viewHolder.ll_ing.setOnClickListener(listener);
		viewHolder.ll_wait.setOnClickListener(listener);
		OrdersNoticeItemBean bean = mList.get(position);
		viewHolder.tv_project_name.setText(bean.getProjectName());
		// Counts are compared as text: "0" hides the badge, but "00" or an empty string would
		// still show it, and a null count throws. Each branch sets visibility both ways so that a
		// recycled row does not keep a badge hidden.
		if (bean.getWaitCount().equals("0")) {
			viewHolder.tv_wait_num.setVisibility(View.GONE);
		}else{
			viewHolder.tv_wait_num.setVisibility(View.VISIBLE);
			viewHolder.tv_wait_num.setText(bean.getWaitCount());
		}
		if (bean.getReceivedCount().equals("0")) {
			viewHolder.tv_ing_num.setVisibility(View.GONE);
		}else {
			viewHolder.tv_ing_num.setVisibility(View.VISIBLE);
			viewHolder.tv_ing_num.setText(bean.getReceivedCount());
		}
		if (bean.getCompleteCount().equals("0")){
			viewHolder.tv_completed_num.setVisibility(View.GONE);
		}else{
			viewHolder.tv_completed_num.setVisibility(View.VISIBLE);
			viewHolder.tv_completed_num.setText(bean.getCompleteCount());
		}
		return convertView;
	}
	/**
	 * Cached in the row's tag so a recycled row skips the view lookups.
	 */
	private class ViewHolder{
		private TextView tv_project_name,tv_wait_num,tv_ing_num,tv_completed_num;
		private LinearLayout ll_wait,ll_ing,ll_completed;
	}
}
