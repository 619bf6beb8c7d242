/*
 * Fills the text column of the order progress list from a list of progress steps. Each row shows
 * the step's type joined with its parameter, its time, and its description. The three TextViews
 * are looked up once per inflated row and kept in a holder on the view's tag, so recycled rows
 * skip findViewById.
 */
package com.dalderen.arbp.function.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.property.bean.PropertyServerDetailBean;

import java.util.List;

/**
 * 订单进度的文字列，与 OrderScheduleAdapterIM 逐行对应
 */
public class OrderScheduleAdapterTV extends BaseAdapter {

	private Context activity;
	private List<PropertyServerDetailBean> list;

	public OrderScheduleAdapterTV(Context activity, List<PropertyServerDetailBean> list) {
		super();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		// A new row is inflated only when there is no view to reuse. Its holder is stored as the
		// tag, and the else branch reads it back.
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_order_schedule_tv, null);
			viewHodler.type = (TextView) convertView.findViewById(R.id.tv_schedule_type);
			viewHodler.time = (TextView) convertView.findViewById(R.id.tv_schedule_time);
			viewHodler.desc = (TextView) convertView.findViewById(R.id.tv_schedule_desc);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		PropertyServerDetailBean bean = list.get(position);
		// Type and parameter are joined with two spaces. For example, "A" and "B" give "A  B".
		// String concatenation turns a null part into the text "null".
		viewHodler.type.setText(bean.getType() + "  " + bean.getParameter());
		viewHodler.time.setText(bean.getServertime());
		viewHodler.desc.setText(bean.getBillDesc());
		return convertView;
	}

	/**
	 * Holds the three text views of one row. It is an inner class, so each holder also refers to
	 * its adapter.
	 */
	class ViewHodler {
		private TextView type;
		private TextView time;
		private TextView desc;
	}
}
