/*
 * Backs a list of VisitorListBean rows. getView reuses inflated rows through a ViewHolder kept in
 * the view tag. It shows the letter header only where the letter differs from the row above. Each
 * row's content area opens VisitorDataActivity with the bean as the "data" extra. The delete
 * button closes the swipe menu and hands the row position to the listener set by the host; the
 * adapter never removes the row itself, so the host has to change the list and call
 * notifyDataSetChanged.
 */
package com.dalderen.arbp.function.visitor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.visitor.activity.VisitorDataActivity;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

/**
 * 我的访客：rows under their pinyin letter; a tap opens the visitor's details, a row slid open
 * shows the delete button.
 */
public class MyVisitorAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The caller's list is stored, not a copy, so changes the caller makes show once the view is
     * refreshed.
     */
    private List<VisitorListBean> list;
    /**
     * Null until setOnDeleteVisitorListener is called; a delete tap then only closes the menu.
     */
    private OnDeleteVisitorListener onDeleteVisitorListener;

    public MyVisitorAdapter(Activity activity, List<VisitorListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnDeleteVisitorListener(OnDeleteVisitorListener onDeleteVisitorListener) {
        this.onDeleteVisitorListener = onDeleteVisitorListener;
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
        // The id is the position, so it shifts when rows before it are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_my_visitor, null);
            holder = new ViewHolder();
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.content = convertView.findViewById(R.id.ll_content);
            holder.delete = (Button) convertView.findViewById(R.id.btn_delete);
            holder.swipMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipMenuLayout);
            // The holder in the tag lets a recycled row skip the findViewById calls below.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bean and position are final so the listeners below capture this row's values; every bind
        // sets new listeners, so a recycled view never keeps an earlier row's.
        final VisitorListBean bean = list.get(position);
        // Each letter is compared with the previous row's, so the list must already be grouped by
        // letter: for letters A, A, B the header shows on rows 0 and 2. The letter must be
        // non-null, since it is the receiver of equals.
        String letter = bean.getSortLetters();
        // The letter shows on the first row of its group only.
        if (position == 0 || !letter.equals(list.get(position - 1).getSortLetters())) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(letter);
        } else {
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_name.setText(bean.getName());
        holder.tv_phone.setText(bean.getPhone());
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VisitorDataActivity.class);
                // Sent as a Serializable extra, which VisitorListBean implements.
                intent.putExtra("data", bean);
                activity.startActivity(intent);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slid-open menu is closed before the listener is told.
                holder.swipMenuLayout.quickClose();
                if (onDeleteVisitorListener != null) {
                    // position is the one this view was last bound to, since getView sets a new
                    // listener on each bind.
                    onDeleteVisitorListener.detele(position);
                }
            }
        });
        return convertView;
    }

    public interface OnDeleteVisitorListener {
        void detele(int position);
    }

    private static class ViewHolder {
        TextView tv_letter, tv_name, tv_phone;
        View content;
        Button delete;
        SwipeMenuLayout swipMenuLayout;
    }
}
