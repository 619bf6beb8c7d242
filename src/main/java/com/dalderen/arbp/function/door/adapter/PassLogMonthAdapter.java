/*
 * Binds one row per day of a pass-log month to a ListView. Each row shows the day's date and
 * weekday, then a zao entry and a wan entry taken from that day's transit log, each with its time,
 * pass type and project/device. Tapping the row's tv_all view opens PassLogDayActivity with the
 * whole day bean. Rows are recycled through the view's tag, which holds all eight text views.
 */
package com.dalderen.arbp.function.door.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.door.acyivity.PassLogDayActivity;
import com.dalderen.arbp.function.door.bean.PassLogDayBean;
import com.dalderen.arbp.function.door.bean.PassLogMonthBean;

import java.util.List;

public class PassLogMonthAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHolde viewHolde;
    private List<PassLogMonthBean> menuList;

    public PassLogMonthAdapter(Context mContext, List<PassLogMonthBean> menuList) {
        this.mContext = mContext;
        this.menuList = menuList;
    }

    @Override
    public int getCount() {
        return menuList.size();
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
        if (convertView == null) {
            viewHolde = new ViewHolde();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pass_log_month, null);
            viewHolde.tv_all = (TextView) convertView.findViewById(R.id.tv_all);
            viewHolde.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

            viewHolde.tv_time_zao = (TextView) convertView.findViewById(R.id.tv_time_zao);
            viewHolde.tv_in_out_zao = (TextView) convertView.findViewById(R.id.tv_in_out_zao);
            viewHolde.tv_zhaji_zao = (TextView) convertView.findViewById(R.id.tv_zhaji_zao);

            viewHolde.tv_time_wan = (TextView) convertView.findViewById(R.id.tv_time_wan);
            viewHolde.tv_in_out_wan = (TextView) convertView.findViewById(R.id.tv_in_out_wan);
            viewHolde.tv_zhaji_wan = (TextView) convertView.findViewById(R.id.tv_zhaji_wan);
            convertView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolde) convertView.getTag();
        }

        // The bean is final so the click listener below can capture it for this row.
        final PassLogMonthBean bean = menuList.get(position);
        // Index 0 fills the zao columns and index 1 the wan columns; a day with one entry shows it
        // in both.
        PassLogDayBean beanDayZao = bean.getTransitLog().get(0);
        PassLogDayBean beanDayWan = bean.getTransitLog().get(bean.getTransitLog().size() > 1 ? 1 : 0);
        // The date is split on dashes and its second and third parts kept, e.g. 2024-03-05 with
        // week Tue shows 03-05 Tue; a date with fewer than three parts would throw.
        viewHolde.tv_date.setText(bean.getDate().split("-")[1] + "-" + bean.getDate().split("-")[2] + " " + bean.getWeek());

        viewHolde.tv_time_zao.setText(beanDayZao.getCurTime());
        viewHolde.tv_time_wan.setText(beanDayWan.getCurTime());
        viewHolde.tv_in_out_zao.setText(beanDayZao.getPassTypeName());
        viewHolde.tv_in_out_wan.setText(beanDayWan.getPassTypeName());
        viewHolde.tv_zhaji_zao.setText(beanDayZao.getProjectName() + "/" + beanDayZao.getDeviceName());
        viewHolde.tv_zhaji_wan.setText(beanDayWan.getProjectName() + "/" + beanDayWan.getDeviceName());

        // The listener is set again on every bind, so a recycled row opens the day it now shows.
        viewHolde.tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PassLogDayActivity.class);
                // Passing the bean as an extra requires PassLogMonthBean to be Serializable or
                // Parcelable.
                intent.putExtra("bean",bean);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolde {
        TextView tv_all;

        TextView tv_date;
        TextView tv_time_zao;
        TextView tv_in_out_zao;
        TextView tv_zhaji_zao;

        TextView tv_time_wan;
        TextView tv_in_out_wan;
        TextView tv_zhaji_wan;
    }


}
