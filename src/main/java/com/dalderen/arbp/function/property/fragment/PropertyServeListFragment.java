/*
 * Shows one tab's service work orders as a paged list with pull-to-refresh and load-more, and
 * opens a details screen when a row is tapped. createView binds the views, builds the adapter over
 * listBusinesAll and calls getdata. getdata, onRefresh and onLoad all go through sendRequest,
 * which posts a request for the page and tab held in the static PropertyServeTabActivity.page and
 * mStateType. Replies append rows to listBusinesAll and message the handler, which swaps between
 * the list and the no-data view, ends the list's load or refresh state and dismisses the progress
 * dialog. The isLoading flag keeps a second request from starting until the first one ends.
 */
package com.dalderen.arbp.function.property.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseFragment;
import com.dalderen.arbp.function.property.activity.PropertyServeTabActivity;
import com.dalderen.arbp.function.property.activity.PropertyServiceDetailsActivty;
import com.dalderen.arbp.function.property.adapter.PropertyServiceListAdapter;
import com.dalderen.arbp.function.property.bean.PropertyServiceBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.ListViewCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyServeListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {

    /**
     * Rows shown by the adapter, which is built over this same list object, so the list is only
     * cleared or appended to in place, each time followed by notifyDataSetChanged.
     */
    private List<PropertyServiceBean> listBusinesAll = null;

    private ListViewCompat listview;
    private PropertyServiceListAdapter adapter;

    private boolean isLoading = false;
    /**
     * True after onLoad and for the first load, false after onRefresh; when page 1 ends it selects
     * message 1 (onLoadComplete) or message 3 (onRefreshComplete).
     */
    private boolean isOnRefresh = true;
    private ProgressDialog dialog;
    private LinearLayout propertyserver_linear;
    /**
     * The adapter receives this value when createView builds it, so setOnCancelServeListener must
     * be called before createView for the listener to reach the adapter.
     */
    private PropertyServiceListAdapter.OnCancelServeListener onCancelServeListener;

    @Override
    public int setRootViewId() {
        return R.layout.fragment_property_serve_list;
    }

    @Override
    protected void createView(View rootView) {
        listBusinesAll = new ArrayList<PropertyServiceBean>();

        propertyserver_linear = (LinearLayout) rootView.findViewById(R.id.ll_serve_no_data);
        listview = (ListViewCompat) rootView.findViewById(R.id.listView_property_serve);
        listview.setOnRefreshListener(this);
        listview.setOnLoadListener(this);
        listview.setOnItemClickListener(this);


        adapter=new PropertyServiceListAdapter(getActivity(),
                listBusinesAll,
                PropertyServeTabActivity.mStateType,
                onCancelServeListener);
        listview.setAdapter(adapter);

        getdata();

    }


    /**
     * Starts over from an empty list but leaves the page number alone, so whatever
     * PropertyServeTabActivity.page holds is the page requested.
     */
    public void getdata() {
        if (!listBusinesAll.isEmpty()) {
            listBusinesAll.clear();
            adapter.notifyDataSetChanged();
        }
        dialog = MyProgressDialog.getNetDialog(getActivity(),
                "请稍等...",
                "正在获取数据中...");
        dialog.setCancelable(true);
        sendRequest();
    }

    private void sendRequest() {
        // Cleared when the request ends. While it is true, onLoad and onRefresh do nothing.
        isLoading = true;
        if (!NetWorkUtils.isConnectedByState(getActivity())) {
            ToastUtils.showToastShort(getActivity(), "无网络连接,请稍后再试...");
            endFailedRequest();
        } else {
            // The request body carries the current tab and page, so both statics must be set
            // before this call.
            String data = JsonTool.JosnToolPropertyData(PropertyServeTabActivity.mStateType, PropertyServeTabActivity.page + "", getActivity());
            getDataList(APIProxy.getParams(data));
        }
    }

    /**
     * Ends a request that brought no rows as the handler ends any other, and lets the next
     * load-more ask for the same page again.
     */
    private void endFailedRequest() {
        isLoading = false;
        // The page never goes below 1. Example: a failed load-more of page 3 moves page back to 2,
        // so the next onLoad asks for page 3 again.
        if (PropertyServeTabActivity.page > 1) {
            PropertyServeTabActivity.page--;
        }
        handler.sendEmptyMessage(isOnRefresh ? 1 : 3);
    }

    /**
     * Messages 1 and 2 end a load-more and message 3 ends a refresh. Every message first picks the
     * list or the no-data view by whether listBusinesAll has rows, then refreshes the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!listBusinesAll.isEmpty() && listBusinesAll != null) {
                propertyserver_linear.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            } else {
                propertyserver_linear.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            }
            switch (msg.what) {
                case 1:
                    listview.onLoadComplete();
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    listview.onLoadComplete();
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    listview.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    };


    public void setOnCancelServeListener(PropertyServiceListAdapter.OnCancelServeListener onCancelServeListener) {
        this.onCancelServeListener = onCancelServeListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PropertyServiceDetailsActivty.class);
        // Positions from the list view run one ahead of listBusinesAll indices, so row position 1
        // opens element 0.
        intent.putExtra("serverId", listBusinesAll.get(position - 1).getServerId());
        startActivity(intent);
    }

    private void getDataList(Map<String, String> addParams) {
        // The tab the rows are asked for: the answer for a tab that was left meanwhile is dropped.
        final String stateType = PropertyServeTabActivity.mStateType;
        RequestNetwork.postRequest("获取工单列表", ConstantNet.SERVER_LIST, addParams, new OnNetRequestListener() {
            @Override
            public void onSuccess(String title, String json) {
                if (!stateType.equals(PropertyServeTabActivity.mStateType)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String arr = jsonObject.getString("data");
                    List<PropertyServiceBean> list = new Gson().fromJson(arr, new TypeToken<List<PropertyServiceBean>>() {
                    }.getType());
                    // setResultSize gets the row count of this page alone, not the running total.
                    listview.setResultSize(list.size());
                    listBusinesAll.addAll(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToastShort(getActivity(), "数据解析失败");
                }
                isLoading = false;
                // Ten rows per page are assumed. At page 3 with 25 rows in total, 25 < 30, so the
                // no-more-data toast shows. Any page from 2 up ends through message 2.
                if (PropertyServeTabActivity.page >= 2) {
                    if (listBusinesAll.size() < PropertyServeTabActivity.page * 10)
                        ToastUtils.showToastShort(getActivity(), "没有更多数据了");

                    handler.sendEmptyMessage(2);
                } else {
                    // Page 1 ends as a load-more (message 1) or a refresh (message 3), as
                    // isOnRefresh was set by the caller.
                    if (isOnRefresh) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFaild(String title, String json) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.showToastShort(getActivity(), json);
                // endFailedRequest clears isLoading, steps the page back and lets the handler end
                // the list's load or refresh state.
                endFailedRequest();
            }
        });
    }

    @Override
    public void onLoad() {
        if (!isLoading) {
            // The page is raised before the request; a failure steps it back again in
            // endFailedRequest.
            isOnRefresh = true;
            PropertyServeTabActivity.page++;
            sendRequest();
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isOnRefresh = false;
            // Old rows are removed and page is reset to 1 before sending, so the reply replaces
            // the list rather than extending it.
            if (!listBusinesAll.isEmpty()) {
                listBusinesAll.clear();
                adapter.notifyDataSetChanged();
            }
            PropertyServeTabActivity.page = 1;
            sendRequest();
        }

    }
}
