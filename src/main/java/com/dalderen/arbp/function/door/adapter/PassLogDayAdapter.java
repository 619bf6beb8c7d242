/*
 * Binds a list of single pass-log entries to a ListView, one row each, showing the entry time, the
 * pass type name, and the project and device joined by a slash. Rows are recycled through the
 * view's tag, which carries a holder with the three text views.
 */
package com.dalderen.arbp.function.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.door.bean.PassLogDayBean;

import java.util.List;

public class PassLogDayAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This holds the holder of the row currently being bound; every getView call overwrites it,
     * and it is only used within that call.
     */
    private ViewHolde viewHolde;
    private List<PassLogDayBean> menuList;
    public PassLogDayAdapter(Context mContext, List<PassLogDayBean> menuList){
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
        // A new row inflates the layout once and caches its views in the tag; a recycled row just
        // reads the tag back.
        if (convertView == null) {
            viewHolde = new ViewHolde();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pass_log_day, null);
            viewHolde.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolde.tv_in_out = (TextView) convertView.findViewById(R.id.tv_in_out);
            viewHolde.tv_zhaji = (TextView) convertView.findViewById(R.id.tv_zhaji);
            convertView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolde) convertView.getTag();
        }

        PassLogDayBean bean = menuList.get(position);
        viewHolde.tv_time.setText(bean.getCurTime());
        viewHolde.tv_in_out.setText(bean.getPassTypeName());
        // The text is project/device, e.g. project A and device Gate 1 give A/Gate 1.
        viewHolde.tv_zhaji.setText(bean.getProjectName()+"/"+bean.getDeviceName());
        return convertView;
    }

    private class ViewHolde {
        TextView tv_time;
        TextView tv_in_out;
        TextView tv_zhaji;
    }

}
