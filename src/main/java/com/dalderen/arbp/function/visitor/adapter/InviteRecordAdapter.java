/*
 * Renders invitation records as swipeable rows with visitor name, send time, project and
 * access-valid date, an optional arrival time and an HTML-formatted status. Row clicks go back
 * through the two callback interfaces passed to the constructor. Tapping the status asks for a
 * resend only when it reads 重发. The swipe menu's delete button closes the menu and reports the
 * record's apply id and position. The list is held by reference and rows are recycled through a
 * ViewHodler kept in each view's tag.
 */
package com.dalderen.arbp.function.visitor.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.visitor.bean.InviteRecordBean;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class InviteRecordAdapter extends BaseAdapter {
    private Activity activity;
    private List<InviteRecordBean> list;
    /**
     * Checked for null before each delete callback.
     */
    private OnDeleteInviteRecordListener onDeleteInviteRecordListener;
    private OnRePostInviteListener onRePostInviteListener;

    public InviteRecordAdapter(Activity activity, List<InviteRecordBean> list,
                               OnDeleteInviteRecordListener onDeleteInviteRecordListener,
                               OnRePostInviteListener onRePostInviteListener) {
        this.activity = activity;
        this.list = list;
        this.onDeleteInviteRecordListener = onDeleteInviteRecordListener;
        this.onRePostInviteListener = onRePostInviteListener;
    }


    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHodler viewHodler;
        // A row is inflated only when no recycled view is offered; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_invite_record, null);
            viewHodler.tv_arriveTime = (TextView) convertView.findViewById(R.id.tv_arriveTime);
            viewHodler.tv_sendTime = (TextView) convertView.findViewById(R.id.tv_sendTime);
            viewHodler.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
            viewHodler.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHodler.delete = (Button) convertView.findViewById(R.id.btn_delete_record);
            viewHodler.swipMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipMenuLayout);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Captured as final for the click handlers below; each bind installs fresh listeners, so a
        // recycled row always reports its current record and position.
        final InviteRecordBean bean = list.get(position);
        viewHodler.tv_name.setText(bean.getVisitorName());
        viewHodler.tv_sendTime.setText("发送时间：" + bean.getInvitationDate());
        viewHodler.tv_project_name.setText("同行人数:" + bean.getLimitCount());
        viewHodler.tv_project_name.setText(bean.getProjectName() +
                "（门禁有效日期：" + bean.getVisitorDate() + "）");

        // Arrival time is shown only when non-null and non-empty; otherwise GONE removes the line
        // from the layout.
        if (bean.getArriveTime() != null && !bean.getArriveTime().equals("")) {
            viewHodler.tv_arriveTime.setVisibility(View.VISIBLE);
            viewHodler.tv_arriveTime.setText("到达时间：" + bean.getArriveTime());
        } else {
            viewHodler.tv_arriveTime.setVisibility(View.GONE);
        }

        // The status string is parsed as HTML, so its markup shows as styled text, and the plain
        // text left over is what the click handler below compares.
        viewHodler.tv_status.setText(Html.fromHtml(bean.getPassStatus()));

        viewHodler.tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend fires only when the displayed plain text equals 重发 exactly; clicks on any
                // other status do nothing.
                if (((TextView) v).getText().toString().equals("重发")) {
                    onRePostInviteListener.onRePostInvite(position);
                }
            }
        });
        // The anonymous listener can only capture final locals, hence this copy of the holder.
        final ViewHodler finalViewHodler = viewHodler;
        viewHodler.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swipe menu before reporting, so the row is not left open whether or
                // not a listener handles the delete.
                finalViewHodler.swipMenuLayout.quickClose();
                if (onDeleteInviteRecordListener!=null){
                    onDeleteInviteRecordListener.detele(bean.getApplyId(), position);
                }
            }
        });
        return convertView;
    }

    /**
     * applyId identifies the record; position is its index in the adapter's list.
     */
    public interface OnDeleteInviteRecordListener {
        void detele(String applyId,int position);
    }
    public interface OnRePostInviteListener {
        void onRePostInvite(int position);
    }

    /**
     * Per-row cache of child views, stored in the row's tag.
     */
    class ViewHodler {
        private TextView tv_name, tv_sendTime, tv_status, tv_project_name, tv_arriveTime;

        private Button delete;

        private SwipeMenuLayout swipMenuLayout;
    }
}
