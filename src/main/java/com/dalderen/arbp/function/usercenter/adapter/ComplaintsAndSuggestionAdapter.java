/*
 * Binds each ComplaintsAndSuggestionBean in the caller's list to one row of the complaints layout,
 * reusing recycled rows through a holder kept in the view tag. Because the adapter keeps the
 * caller's list rather than a copy, changes to that list appear after notifyDataSetChanged.
 */
package com.dalderen.arbp.function.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.usercenter.bean.ComplaintsAndSuggestionBean;

import java.util.List;

public class ComplaintsAndSuggestionAdapter extends BaseAdapter {
    private Context mContext;
    private List<ComplaintsAndSuggestionBean> list;

    public ComplaintsAndSuggestionAdapter(Context mContext, List<ComplaintsAndSuggestionBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position, so click handlers must
        // read beans from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHodler viewHodler;
        // A new row is inflated only when nothing is recycled. Its TextViews are cached in a
        // holder set as the tag, so reused rows skip the findViewById calls.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_complaints_suggestion, null);
            viewHodler.name = (TextView) convertView.findViewById(R.id.adp_com_name_tv);
            viewHodler.title = (TextView) convertView.findViewById(R.id.adp_com_title_tv);
            viewHodler.conten = (TextView) convertView.findViewById(R.id.adp_com_content_tv);
            viewHodler.time = (TextView) convertView.findViewById(R.id.adp_com_time_tv);
            viewHodler.type = (TextView) convertView.findViewById(R.id.adp_com_type_tv);
            viewHodler.status = (TextView) convertView.findViewById(R.id.adp_com_status_tv);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        ComplaintsAndSuggestionBean bean = list.get(position);
        // Only the submitter and time get fixed prefixes. The complaint code fills the title view,
        // and content, type and status are shown as stored.
        viewHodler.name.setText("提交人:" + bean.getCreateUser());
        viewHodler.conten.setText(bean.getContents());
        viewHodler.title.setText(bean.getComplaintCode());
        viewHodler.time.setText("提交时间:" + bean.getCreateTime());
        viewHodler.type.setText(bean.getInfoTypeName());
        viewHodler.status.setText(bean.getStatus());
        return convertView;
    }

    /**
     * Holds the six TextViews of one inflated row.
     */
    class ViewHodler {
        private TextView name;
        private TextView title;
        private TextView time;
        private TextView type;
        private TextView status;
        private TextView conten;
    }
}
