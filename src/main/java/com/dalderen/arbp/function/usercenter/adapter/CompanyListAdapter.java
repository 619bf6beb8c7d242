/*
 * Lists CompanyListBeanv entries by company name in a single-text-view row. Rows are reused
 * through convertView, and each row's id is its position. The list is held by reference, so the
 * caller's changes show after notifyDataSetChanged.
 */
package com.dalderen.arbp.function.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.usercenter.bean.CompanyListBeanv;

import java.util.List;

/**
 * 所属公司列表：每行显示公司名称
 */
public class CompanyListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CompanyListBeanv> list;

    public CompanyListAdapter(Context mContext, List<CompanyListBeanv> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself, so the caller can get the companyId of the tapped row.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the row root's layout_* attributes
            // without adding the view to the list itself, which the ListView does.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_company_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_company_name)).setText(list.get(position).getCompanyName());
        return convertView;
    }
}
