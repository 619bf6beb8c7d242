/*
 * Shows complaint and suggestion records in a list, one row per bean, with the bean at the same
 * position supplying each row's text. Each new row view is given a holder in its tag, so a reused
 * row skips the view lookups. Type and status labels are coloured by matching their text against
 * fixed values.
 */
package com.dalderen.arbp.function.bbgj.complainnts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.usercenter.bean.ComplaintsAndSuggestionBean;

import java.util.List;

public class ComplaintsAndAdviceAdapter extends BaseAdapter {

    private Context activity;
    /**
     * Held by reference, not copied; getCount and getView read it on every call, so a null list
     * throws and changes show after notifyDataSetChanged.
     */
    private List<ComplaintsAndSuggestionBean> list = null;

    public ComplaintsAndAdviceAdapter(Context activity, List<ComplaintsAndSuggestionBean> list) {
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
        // Rows expose no item object or id here; getView reads the bean straight from the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A row is inflated and its six text views looked up only when the list view has none to
        // reuse; reused rows take the holder back from the tag.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_bbgj_complaints_list, null);

            viewHodler.name = (TextView) convertView.findViewById(R.id.adp_com_name_tv);//提交人
            viewHodler.title = (TextView) convertView.findViewById(R.id.adp_com_title_tv);//标题
            viewHodler.conten = (TextView) convertView.findViewById(R.id.adp_com_content_tv);//内容
            viewHodler.time = (TextView) convertView.findViewById(R.id.adp_com_time_tv);//提交时间
            viewHodler.type = (TextView) convertView.findViewById(R.id.adp_com_type_tv);//信息类别
            viewHodler.status = (TextView) convertView.findViewById(R.id.adp_com_status_tv);//状态
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // position must be below list.size(), which getCount reports.
        ComplaintsAndSuggestionBean bean = list.get(position);
        //名字,标题,内容,信息类别,提交时间,状态
        viewHodler.name.setText("提交人:" + bean.getCreateUser());
        viewHodler.conten.setText(bean.getContents());
        viewHodler.title.setText(bean.getComplaintCode());
        viewHodler.time.setText("提交时间:" + bean.getCreateTime());
        //信息类别
        if (bean.getInfoTypeName().equals("投诉")) {//投诉
            viewHodler.type.setTextColor(Color.parseColor("#EDAE37"));
        } else if (bean.getInfoTypeName().equals("建议")) {
            viewHodler.type.setTextColor(Color.RED);
        } else {
            viewHodler.type.setTextColor(Color.GRAY);
        }
        viewHodler.type.setText(bean.getInfoTypeName());
        //状态
        if (bean.getStatus().equals("已回复")) {
            viewHodler.status.setTextColor(Color.parseColor("#EDAE37"));
        } else if (bean.getStatus().equals("待回复")) {
            viewHodler.status.setTextColor(Color.RED);
        } else {
            viewHodler.status.setTextColor(Color.GRAY);
        }
        viewHodler.status.setText(bean.getStatus());
        return convertView;
    }

    /**
     * Holds the six text views found once per inflated row, so getView only sets text and colour
     * on reuse.
     */
    class ViewHodler {
        private TextView name;//名字
        private TextView title;//标题
        private TextView conten;//内容
        private TextView type;//信息类别
        private TextView time;//提交时间
        private TextView status;//状态
    }

}
