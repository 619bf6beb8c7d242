/*
 * Backs a list of VisitorPassLogBean. Each row shows the time, the type name and "project/device".
 * The date-and-week header shows only where the bean's isDateTitle flag is set. The adapter does
 * not work out where a day begins, so whoever builds the list has to set that flag on the right
 * beans. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.dalderen.arbp.function.visitor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.visitor.bean.VisitorPassLogBean;

import java.util.List;

/**
 * A visitor's passes: time, pass type and project/device, under a date header on each day's first.
 */
public class VisitorPassLogAdapter extends BaseAdapter {
    private Activity activity;
    private List<VisitorPassLogBean> list;

    public VisitorPassLogAdapter(Activity activity, List<VisitorPassLogBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_visitor_pass_log, null);
            holder = new ViewHolder();
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_in_out = (TextView) convertView.findViewById(R.id.tv_in_out);
            holder.tv_zhaji = (TextView) convertView.findViewById(R.id.tv_zhaji);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VisitorPassLogBean bean = list.get(position);
        // Visibility is set in both cases, because a recycled view may still show the header from
        // its previous row.
        holder.tv_date.setVisibility(bean.isDateTitle() ? View.VISIBLE : View.GONE);
        // Set even while hidden; a null date or week shows as "null" through string concatenation.
        holder.tv_date.setText(bean.getDate() + " " + bean.getWeek());
        holder.tv_time.setText(bean.getCurTime());
        holder.tv_in_out.setText(bean.getTypeName());
        // Project "A" and device "Gate1" give "A/Gate1"; a null part shows as "null".
        holder.tv_zhaji.setText(bean.getProjectName() + "/" + bean.getDeviceName());
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_date, tv_time, tv_in_out, tv_zhaji;
    }
}
