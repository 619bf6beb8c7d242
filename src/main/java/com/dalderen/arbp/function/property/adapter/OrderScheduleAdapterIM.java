package com.dalderen.arbp.function.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.property.bean.PropertyServerDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 给用户看的订单进度
 * 
 */
public class OrderScheduleAdapterIM extends BaseAdapter {

	private Context activity;
	private List<PropertyServerDetailBean> list;
	private List<ImageView> iconViews;
	private List<ImageView> lineViews;

	public OrderScheduleAdapterIM(Context activity,List<PropertyServerDetailBean> list) {
		super();
		this.activity = activity;
		this.list = list;
		this.iconViews = new ArrayList<ImageView>();
		this.lineViews = new ArrayList<ImageView>();
	}

	@Override
	public int getCount() {
		return  list.size() ;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adpter_order_schedule_img, null);
			viewHodler.img_schedule_icon = (ImageView)convertView.findViewById(R.id.img_schedule_icon);
			viewHodler.img_schedule_line = (ImageView)convertView.findViewById(R.id.img_schedule_line);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		iconViews.add(viewHodler.img_schedule_icon);
		lineViews.add(viewHodler.img_schedule_line);
		// The last row has no line below its dot; the first row's dot is yellow.
		viewHodler.img_schedule_line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
		viewHodler.img_schedule_icon.setBackgroundResource(position == 0 ? R.drawable.icon_dot_yellow : R.drawable.pr_icon_dot);
		return convertView;
	}

	class ViewHodler {
		private ImageView img_schedule_icon;
		private ImageView img_schedule_line;
	}
}
