/*
 * Shows a work-order list fetched from the server ten rows at a time, with pull-to-refresh and
 * load-more from the SwipeRefreshListView. pageNo is the shared state. getdata resets it to 1,
 * loadMore raises it, and a failed or offline load lowers it again. A page-1 response replaces the
 * rows and any later page is appended. Tapping a row opens the detail screen for a result. Either
 * an OK result or the adapter's refresh callback reloads from page 1. The bean from the
 * two-argument constructor is read in createView, itemClick and each request, so it must be set
 * before the view is created.
 */
package com.dalderen.arbp.function.bbgj.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseFragment;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersDetailActivity;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersTabActivity;
import com.dalderen.arbp.function.bbgj.orders.adapter.OrdersListAdapter;
import com.dalderen.arbp.function.bbgj.orders.bean.OrdersListBean;
import com.dalderen.arbp.function.bbgj.orders.bean.OrdersNoticeItemBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.SwipeRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接单列表Fragment
 */
@SuppressLint("ValidFragment")
public class OrdersListFragment extends BaseFragment implements SwipeRefreshListView.LoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshListView.ItemClickListener,
        OrdersListAdapter.OnRefreshDataListener {
    /**
     * onActivityResult reloads only when this code comes back together with RESULT_OK.
     */
    public static final int CODE_REFRESH = 10010;//intent刷新界面请求码
    private SwipeRefreshListView listView;
    private LinearLayout propertyserver_linear;
    private OrdersListAdapter adapter;
    /**
     * Shared with the adapter: created in createView, filled in onSuccess and followed by
     * notifyDataSetChanged, and indexed by itemClick.
     */
    private List<OrdersListBean> listBusinesAll = null;
    /**
     * Created only in getdata; load-more requests dismiss the last dialog created.
     */
    private ProgressDialog dialog;
    /**
     * 1-based page index, sent as the pageNo parameter.
     */
    private int pageNo = 1;
    private String type = "1";
    private OrdersNoticeItemBean ordersNoticeItemBean;//工单Bean

    /**
     * Leaves ordersNoticeItemBean null, and createView dereferences it.
     */
    public OrdersListFragment() {

    }

    /**
     * @param ordersNoticeItemBean 工单数据
     * @param type 列表类型
     */
    @SuppressLint("ValidFragment")
    public OrdersListFragment(OrdersNoticeItemBean ordersNoticeItemBean, String type) {
        this.ordersNoticeItemBean = ordersNoticeItemBean;
        this.type = type;
    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_orders_list;
    }

    @Override
    protected void createView(View rootView) {
        listBusinesAll = new ArrayList<OrdersListBean>();
        propertyserver_linear = (LinearLayout) rootView.findViewById(R.id.ll_serve_no_data);
        listView = (SwipeRefreshListView) rootView.findViewById(R.id.listView);

        listView.setListViewLineHigh(1, getResources().getDrawable(R.color.gray_light));
        listView.setLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setItemClickListener(this);
        listView.setEmptView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_gongdan_no_data, null));
        // The pd and jd values from the bean go to the adapter, and this fragment is its refresh
        // listener.
        adapter = new OrdersListAdapter(getActivity(), listBusinesAll,
                ordersNoticeItemBean.getPd(), ordersNoticeItemBean.getJd(), OrdersListFragment.this);
        listView.setAdapter(adapter);

        // The first load runs as soon as the views are wired.
        getdata();
    }

    /**
     * 获取数据
     */
    public void getdata() {
        dialog = MyProgressDialog.getNetDialog(getActivity(), "请稍等...", "正在获取数据中...");
        // Reset before the request so its response replaces the rows rather than appending.
        pageNo = 1;
        sendRequest();
    }

    private void sendRequest() {
        if (!NetWorkUtils.isConnectedByState(getActivity())) {
            // No request is made: the load ends here as a failed one does.
            if (pageNo > 1) {
                // Undoes loadMore's increment so the next load-more asks for the same page.
                // Example: page 2 is shown, loadMore makes it 3, and with no network it drops back
                // to 2.
                pageNo--;
            }
            listView.setRefreshing(false);
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.showToastShort(getActivity(), "无网络连接,请稍后再试...");
        } else {
            // The page this request asks for; pageNo may change before the answer comes.
            final int requestPageNo = pageNo;
            //请求参数
            Map<String, String> params = APIProxy.paramsToMap("accountId",
                    UserBean.getInstance().getAccountId(),//用户ID
                    "isAdmin", OrdersTabActivity.isAdmin,//是否是物业人员;0-不是,1-是
                    "type", type,//列表类型
                    "projectId", ordersNoticeItemBean.getProjectId(),//项目编号
                    "serverType", OrdersTabActivity.serverType,//工单类别;666-物业工单;999-临时工单
                    "pageSize", "10",//分页的每页数据条数
                    "pageNo", pageNo + "");//分页索引

            //请求接单列表
            RequestNetwork.postRequest("接单列表",
                    ConstantNet.BUSINESS_LIST_URL, params, new OnNetRequestListener() {
                        @Override
                        public void onSuccess(String title, String data) {
                            // The spinner stops before parsing, so it also stops when parsing
                            // fails.
                            listView.setRefreshing(false);

                            try {
                                JSONObject response = new JSONObject(data);
                                // The response's "data" field holds a JSON array that Gson turns
                                // into beans; if the field is missing a JSONException is thrown
                                // and the toast is shown.
                                String arr = response.getString("data");
                                List<OrdersListBean> list = new Gson().fromJson(arr,
                                        new TypeToken<List<OrdersListBean>>() {
                                        }.getType());
                                // Uses the page this request asked for, not the current pageNo.
                                // Example: page 1 clears and refills the rows; page 3 appends up
                                // to ten more.
                                if (requestPageNo == 1) {
                                    listBusinesAll.clear();
                                }
                                listBusinesAll.addAll(list);
                                // A short page means no more pages. A full page of exactly 10
                                // leaves load-more on, even when the next page comes back empty.
                                listView.setEnd(list.size() < 10);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showToastShort(getActivity(), "数据解析失败");
                            }
                            // Runs after a parse failure too, so the list keeps showing the rows
                            // it already held.
                            adapter.notifyDataSetChanged();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onFaild(String title, String data) {
                            // Rolls back the current pageNo, not requestPageNo; after a failed
                            // load of page 3 it becomes 2, and page 1 is never lowered.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            listView.setRefreshing(false);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Shows the failure text passed to the listener.
                            ToastUtils.showToastShort(getActivity(), data);
                        }
                    });
        }
    }

    //分页数据
    @Override
    public void loadMore() {
        // Raised before the request; sendRequest lowers it again if the request cannot be made or
        // fails.
        pageNo++;
        sendRequest();
    }

    //刷新
    @Override
    public void onRefresh() {
        getdata();
    }

    //item点击
    @Override
    public void itemClick(int position) {
        Intent intent = new Intent(getActivity(), OrdersDetailActivity.class);
        // position indexes listBusinesAll, the list the adapter draws from.
        intent.putExtra("serverId", listBusinesAll.get(position).getServerId());
        intent.putExtra("pd", ordersNoticeItemBean.getPd());
        intent.putExtra("jd", ordersNoticeItemBean.getJd());
        // The detail screen's result comes back to onActivityResult under CODE_REFRESH.
        startActivityForResult(intent, CODE_REFRESH);//跳转并回传值
    }

    //工单详情页面返回成功后
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other resultCode, or any request code other than CODE_REFRESH, leaves the list
        // unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case CODE_REFRESH:
                    onRefresh();//刷新列表
                    break;
                default:
                    break;
            }
        }
    }

    //适配器通知后刷新数据
    @Override
    public void refresh() {
        // Called by the adapter after a return, revoke or completion. It reloads from page 1.
        getActivity().setResult(Activity.RESULT_OK);
        onRefresh();
    }
}
