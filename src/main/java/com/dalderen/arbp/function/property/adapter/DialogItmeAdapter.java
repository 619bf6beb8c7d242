/*
 * Lists AddressBean entries by their name in a single-text-view row. Rows are reused through
 * convertView, and each row's id is simply its position.
 */
package com.dalderen.arbp.function.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.bean.AddressBean;

import java.util.ArrayList;

/**
 * 选择列表（项目、类型、组织、室号）：每行显示名称
 */
public class DialogItmeAdapter extends BaseAdapter {

    private Context activity;
    private ArrayList<AddressBean> list;

    public DialogItmeAdapter(Context activity, ArrayList<AddressBean> list) {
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
        // Returns the bean itself, so the caller can read its name and other fields directly from
        // the chosen row.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent drops the root element's layout_* attributes, so the
            // row takes the list's default layout params.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_dialog_itme, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(list.get(position).getName());
        return convertView;
    }
}
