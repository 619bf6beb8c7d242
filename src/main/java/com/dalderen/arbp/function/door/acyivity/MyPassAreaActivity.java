/*
 * Shows the user's pass areas in a two-column grid grouped by project, and lets the user filter
 * them by project from a drop-down list. onCreate builds the adapter over dataList and posts one
 * request. onSuccess parses the reply as a map from project name to areas. It fills projectNames
 * with an "all" entry followed by the map keys and flattens everything into dataAllList with a
 * header item before each project. dataList is what the adapter shows: it is refilled in place
 * from dataAllList or from one entry of resultMap when a project is picked. Tapping an item opens
 * MyPassAreaOpenDoorActivity with that item.
 */
package com.dalderen.arbp.function.door.acyivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.door.adapter.MyPassAreaRecycleAdapter;
import com.dalderen.arbp.function.door.bean.MyPassAreaBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.JsonTool;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyPassAreaActivity extends BaseActivity implements OnNetRequestListener ,MyPassAreaRecycleAdapter.OnAreaItemClickListener, View.OnClickListener {
    /**
     * The adapter renders dataList, which is only cleared and refilled in place so the adapter
     * keeps the same reference. dataAllList keeps every project with its header item.
     */
    private List<MyPassAreaBean> dataList;
    private List<MyPassAreaBean> dataAllList;
    private ImageView img_btn_back;
    private RecyclerView recyclerView;
    private MyPassAreaRecycleAdapter mAdapter;
    private TextView tv_title;
    private TextView tv_project_name;
    /**
     * Index 0 is the "all" entry, and index i from 1 on is the i-th key of resultMap in iteration
     * order, so popup positions map straight onto these indices.
     */
    private String[] projectNames;
    private ProgressDialog progressDialog;
    /**
     * The parsed reply keyed by project name. The popup reads it to show one project's areas
     * without a header.
     */
    private Map<String, List<MyPassAreaBean>> resultMap;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pass_area);
        dataList = new ArrayList<>();
        dataAllList = new ArrayList<>();
        findViews();
        String data = JsonTool.JosnToolLandingData(this);
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "正在加载...");
        // The adapter gets dataList by reference, so later changes only need notifyDataSetChanged.
        mAdapter = new MyPassAreaRecycleAdapter(this, dataList,this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter);
        // The reply arrives in onSuccess or onFaild, because this activity is passed as the
        // listener.
        RequestNetwork.postRequest("通行区域", ConstantNet.MY_PASS_AREA, APIProxy.getParams(data), this);
    }

    private void findViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的通行区域");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_project_name.setOnClickListener(this);
        img_btn_back.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String title, String data) {
        // 区分项目
        try {
            resultMap = new Gson().fromJson(data, new TypeToken<Map<String, List<MyPassAreaBean>>>() {
            }.getType());
            // One extra slot holds the "all" entry at index 0, so two projects give an array of
            // length 3.
            projectNames = new String[resultMap.size() + 1];
            projectNames[0] = "全部";
            Set<Map.Entry<String, List<MyPassAreaBean>>> sets = resultMap.entrySet();
            Iterator<Map.Entry<String, List<MyPassAreaBean>>> iterator = sets.iterator();
            int i = 1;
            while (iterator.hasNext()) {
                Map.Entry<String, List<MyPassAreaBean>> entry = iterator.next();
                projectNames[i] = entry.getKey();
                // Before each project's areas, a TYPE_PROJECT header item carrying the project
                // name is inserted. For example, {A:[a1,a2], B:[b1]} becomes [A header, a1, a2, B
                // header, b1].
                dataAllList.add(new MyPassAreaBean(MyPassAreaRecycleAdapter.TYPE_PROJECT, projectNames[i]));
                dataAllList.addAll(entry.getValue());
                i++;
            }
            // If the map is empty, the grid stays empty and the project label is left unchanged.
            dataList.clear();
            if (resultMap.size() > 0) {
                dataList.addAll(dataAllList);
                tv_project_name.setText(projectNames[0]);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(this,"数据解析失败");
        }

        // The dialog is cancelled after both a successful parse and a parse failure.
        if (progressDialog != null)
            progressDialog.cancel();
    }

    @Override
    public void onFaild(String title, String data) {
        if (progressDialog != null)
            progressDialog.cancel();
        ToastUtils.showToastShort(this,data);

    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(MyPassAreaActivity.this, MyPassAreaOpenDoorActivity.class);
        // position indexes dataList, the currently filtered list, so the item passed is the one on
        // screen. The next screen reads it back with getSerializableExtra under the same key.
        intent.putExtra("data", dataList.get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.tv_project_name:
                // Until the areas have arrived there are no project names to pick from.
                if (projectNames == null) {
                    break;
                }
                // The popup is built once and reused, and its ArrayAdapter holds the projectNames
                // array as it was at that first build.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    View contentView = LayoutInflater.from(this).inflate(R.layout.layout_my_pass_area_pop, null);
                    ListView listView = (ListView) contentView.findViewById(R.id.listView);

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.adapter_pass_area_projectnames, R.id.tv_name, projectNames);
                    listView.setAdapter(arrayAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dataList.clear();
                            // Position 0 restores every project with its header. Any other
                            // position shows only that project's areas from resultMap, without a
                            // header. For example, picking B in {A:[a1], B:[b1]} leaves dataList
                            // as [b1].
                            if (position == 0) {
                                dataList.addAll(dataAllList);
                            } else {
                                dataList.addAll(resultMap.get(projectNames[position]));
                            }
                            mAdapter.notifyDataSetChanged();
                            tv_project_name.setText(projectNames[position]);
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow.setContentView(contentView);
                    // A background drawable is set so that setOutsideTouchable lets a tap outside
                    // the popup dismiss it.
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
                    popupWindow.setOutsideTouchable(true);
                }
                // The list drops down directly under the project label.
                popupWindow.showAsDropDown(tv_project_name);

                break;
            default:
                break;
        }
    }
}
