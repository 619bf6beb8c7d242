package com.dalderen.arbp.function.property.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.property.activity.PropertyRatedActivity;
import com.dalderen.arbp.function.property.activity.PropertyServeTabActivity;
import com.dalderen.arbp.function.property.bean.PropertyServiceBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.MyAlertDialog;

import java.util.List;
import java.util.Map;

/**
 * 业主服务列表
 */
public class PropertyServiceListAdapter extends BaseAdapter {

    private Activity activity;
    private List<PropertyServiceBean> list;
    private String mStateType;
    private OnCancelServeListener listener;
    private MyAlertDialog dialog;

    public interface OnCancelServeListener {
        public void onSuccess();
    }

    public PropertyServiceListAdapter(Activity activity,
                                      List<PropertyServiceBean> list, String mStateType, OnCancelServeListener listener) {
        super();
        this.activity = activity;
        this.list = list;
        this.listener = listener;
        this.mStateType = mStateType;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_property_serve, null);
            viewHodler.tv_serve_btn = (TextView) convertView.findViewById(R.id.tv_serve_btn);//按钮
            viewHodler.tv_serve_status = (TextView) convertView.findViewById(R.id.tv_serve_status);//服务的状态
            viewHodler.tv_serve_name = (TextView) convertView.findViewById(R.id.tv_serve_name);//人物名称
            viewHodler.tv_serve_title = (TextView) convertView.findViewById(R.id.tv_serve_title);//服务内容
            viewHodler.tv_serve_time = (TextView) convertView.findViewById(R.id.tv_serve_time);//服务时间
            viewHodler.tv_serve_address = (TextView) convertView.findViewById(R.id.tv_serve_address);//服务地址
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        //获得数据
        final PropertyServiceBean bean = list.get(position);

        if(bean.getStatusCode().equals("02") || bean.getStatusCode().equals("04")){
            viewHodler.tv_serve_btn.setText("取消");
            viewHodler.tv_serve_btn.setTextColor(0xffffffff);
            viewHodler.tv_serve_btn.setVisibility(View.VISIBLE);
            viewHodler.tv_serve_status.setText("待接单");
            viewHodler.tv_serve_btn.setBackgroundResource(R.drawable.bg_btn_cancel);
        }else if(bean.getStatusCode().equals("07")){
            viewHodler.tv_serve_btn.setText("评价");
            viewHodler.tv_serve_btn.setVisibility(View.VISIBLE);
            viewHodler.tv_serve_btn.setTextColor(0xffffffff);
            viewHodler.tv_serve_status.setText("待评价");
            viewHodler.tv_serve_btn.setBackgroundResource(R.drawable.bg_login_btn_n);
        }else if(bean.getStatusCode().equals("08")){
            viewHodler.tv_serve_status.setText("已评价");
            viewHodler.tv_serve_btn.setVisibility(View.GONE);
        }else if(bean.getStatusCode().equals("09")){
            viewHodler.tv_serve_status.setText("已取消");
            viewHodler.tv_serve_btn.setVisibility(View.GONE);
        }else if(bean.getStatusCode().equals("06")){
            viewHodler.tv_serve_btn.setVisibility(View.GONE);
            viewHodler.tv_serve_status.setText("进行中");
        }else if(bean.getStatusCode().equals("10")){
            viewHodler.tv_serve_btn.setVisibility(View.GONE);
            viewHodler.tv_serve_status.setText("已退回");
        }

        String nameTypt = "";
        mStateType = PropertyServeTabActivity.mStateType;
        if(mStateType.equals("1")){
            nameTypt = "联系人:";
        }
        else if(mStateType.equals("2")){
            nameTypt = "接单人:";

        }
        else if(mStateType.equals("3")){
            nameTypt = "完成人:";

        }

        // 赋值
        viewHodler.tv_serve_name.setText(nameTypt + (bean.getName() == null || bean.getName().equals("null") ? "" : bean.getName()));
        viewHodler.tv_serve_address.setText(bean.getAddress());
        viewHodler.tv_serve_title.setText(bean.getTittle());
        viewHodler.tv_serve_time.setText(bean.getMonadtime());

        final TextView bt = viewHodler.tv_serve_btn;
        //添加监听器
        viewHodler.tv_serve_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bt_conten = bt.getText().toString();
                if(bt_conten.equals("取消")){
                    //取消按钮
                    setDialog("取消服务单", "确定取消该工单？", list.get(position).getServerId());
                }else if(bt_conten.equals("评价")){
                    // 跳转到评价页面
                    Intent intent = new Intent(activity,PropertyRatedActivity.class);
                    intent.putExtra("billId",list.get(position).getServerId());
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHodler {
        private TextView tv_serve_status;
        private TextView tv_serve_name;
        private TextView tv_serve_title;
        private TextView tv_serve_time;
        private TextView tv_serve_address;
        private TextView tv_serve_btn;
    }

    /**
     * 通用对话框
     *
     * @param title      标题
     * @param content    内容
     */
    private void setDialog(String title, String content, final String serverId) {
        dialog = new MyAlertDialog(activity, true);
        dialog.setTitle(title);//标题
        dialog.setContentTv(content);//内容
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = JsonTool.JosnToolVisitorsDetail(serverId,activity);
                Map<String,String> map = APIProxy.getParams(data);
                sendCacelAndReminder(ConstantNet.SERVER_CANCEL, map);
            }
        });
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog!=null)dialog.dismiss();
            }
        });
    }

    /**
     * 发送取消和催单
     *
     * @param url （地址）
     */
    private void sendCacelAndReminder(String url,Map<String,String> addParams) {
        RequestNetwork.postRequest("取消服务单",url, addParams, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String content) {
                if(dialog!=null)dialog.dismiss();
                ToastUtils.showToastShort(activity,"取消服务单成功");
                if(listener!=null)listener.onSuccess();
            }

            @Override
            public void onFaild(String tag, String content) {
                if(dialog!=null)dialog.dismiss();
                ToastUtils.showToastShort(activity,content);
            }
        });
    }


}
