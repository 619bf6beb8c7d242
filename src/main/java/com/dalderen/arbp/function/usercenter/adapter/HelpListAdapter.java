/*
 * Lists HelpBean entries by name, one question per row, in a single-text-view row. Rows are reused
 * through convertView, and each row's id is its position. The list is held by reference, not
 * copied.
 */
package com.dalderen.arbp.function.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.usercenter.bean.HelpBean;

import java.util.List;

/**
 * 使用帮助列表：每行显示一个问题
 */
public class HelpListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HelpBean> list;

    public HelpListAdapter(Context mContext, List<HelpBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the HelpBean itself, so the caller can open the chosen question's details.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row root's layout params,
            // and the ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_help_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_help_name)).setText(list.get(position).getName());
        return convertView;
    }
}
