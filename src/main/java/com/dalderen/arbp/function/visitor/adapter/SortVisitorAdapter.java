/*
 * Backs a list of VisitorListBean rows with a letter header, reusing rows through a ViewHolder
 * tag. A row shows its header only when getPositionForSection returns that same row for the first
 * char of the row's letter. getPositionForSection scans from the top for the first bean whose
 * upper-cased letter starts with the char. Each lookup is therefore linear in the list size, and
 * every row bind runs one.
 */
package com.dalderen.arbp.function.visitor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;

import java.util.List;

/**
 * 邀请我的访客：visitors under their pinyin letter, for picking one.
 */
public class SortVisitorAdapter extends BaseAdapter {
    private Activity activity;
    private List<VisitorListBean> list;

    public SortVisitorAdapter(Activity activity, List<VisitorListBean> list) {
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_contacts_list, null);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter_title);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_call_name);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_call_phone);
            // The holder in the tag lets a recycled row skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VisitorListBean bean = list.get(position);
        // For letters A, A, B the lookup gives 0, 0, 2, so only rows 0 and 2 show a header. The
        // letter must be non-empty, since charAt(0) is read.
        if (position == getPositionForSection(bean.getSortLetters().charAt(0))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(bean.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.getName());
        holder.tvNumber.setText(bean.getPhone());
        return convertView;
    }

    /**
     * The first position whose sort letter is the given char, or -1.
     */
    public int getPositionForSection(int section) {
        // The scan stops at the first match, so rows with the same letter must sit together for
        // the header to show once per group.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        // -1 when no row's letter starts with the char, for example on an empty list; no row then
        // matches, so no header shows.
        return -1;
    }

    private static class ViewHolder {
        TextView tvLetter, tvName, tvNumber;
    }
}
