/*
 * Backs a list of contacts, showing each row's name and phone under a letter header that appears
 * only on the first row of its sort-letter group. getView reuses rows through a ViewHolder kept in
 * the view's tag. It shows the header only when getPositionForSection, given the row's first sort
 * character, returns that same row. The list is held by reference, so the owner must call
 * notifyDataSetChanged after changing it.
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
 * 访客本地通讯录
 */
public class ContactsListAdapter extends BaseAdapter {

    private List<VisitorListBean> personList;
    private Activity context;

    public ContactsListAdapter(List<VisitorListBean> personList, Activity context) {
        this.personList = personList;
        this.context = context;

    }

    @Override
    public int getCount() {
        return personList.size();
    }

    @Override
    public Object getItem(int position) {
        return personList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered; the holder cached in the
        // tag avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_contacts_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter_title);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_call_name);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_call_phone);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null sort letter hides the letter header; name and phone below are still set for the
        // row.
        try {
            char section = getSectionForPosition(position);

            // Example: with sort letters A, A, B, position 1 finds section 'A' first at 0, so its
            // header is hidden, while positions 0 and 2 show theirs.
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(personList.get(position).getSortLetters());
            } else {
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvName.setText(personList.get(position).getName());
        viewHolder.tvNumber.setText(personList.get(position).getPhone());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvLetter,tvName,tvNumber;
    }

    /**
     * 获取分类标题的char ascii值
     * */
    private char getSectionForPosition(int position) {
        // A null sort-letter string throws NullPointerException here, which getView catches to
        // hide the header.
        return personList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类标题的首字母char值获取其第一次出现在联系人列表中的位置
     *
     * @param section 分类首字母char值
     * @return int 该分类第一次出现的位置，未找到时返回-1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first match wins; getView runs it once for every row it
        // binds.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = personList.get(i).getSortLetters();
            // Only the first character of the upper-cased sort letters is compared with section.
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        // No row starts this section; since positions are never negative, getView never matches
        // -1.
        return -1;
    }
}
