/*
 * Shows the current account's visitors as a letter-indexed, searchable list and returns the tapped
 * one to the caller. onCreate posts a request for ConstantNet.MY_VISITORS with the account id.
 * onSuccess parses the JSON reply into dataSourceList and signals handler, which rebuilds the
 * beans with sort letters, sorts them with pinyinComparator and builds the adapter over a copy
 * held in listData. The search box refilters listData from dataSourceList, the side bar jumps to a
 * letter's first row, and a tap sends the bean back as the "bean" extra with RESULT_OK. The
 * progress dialog is dismissed on every outcome: empty or filled list, parse failure, or request
 * failure.
 */
package com.dalderen.arbp.function.visitor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.visitor.adapter.SortVisitorAdapter;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
import com.dalderen.arbp.net.APIProxy;
import com.dalderen.arbp.net.ConstantNet;
import com.dalderen.arbp.net.OnNetRequestListener;
import com.dalderen.arbp.net.RequestNetwork;
import com.dalderen.arbp.utils.other.CharacterParser;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.PinyinComparator;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.widgets.ClearEditText;
import com.dalderen.arbp.widgets.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 邀请我的访客
 */
public class InviteMyVisitorActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {

    private ListView listView;
    private ImageView img_btn_back;
    private SideBar sideBar; //右侧字母滑动条
    private List<VisitorListBean> dataSourceList; //数据源
    /**
     * Null until a non-empty reply is handled. The adapter is built over it, and filterData
     * refills it in place.
     */
    private List<VisitorListBean> listData; //显示的数据
    private TextView tv_letter_dialog; //最中间的弹出窗 显示字母
    private SortVisitorAdapter adapter; // 适配器
    private ClearEditText mClearEditText;
    private ProgressDialog progressDialog;
    private CharacterParser characterParser;//汉字转换成拼音的类
    private PinyinComparator pinyinComparator;//根据拼音来排列ListView里面的数据类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);

        // Starts empty so that onSuccess can append to it and handler's size check has a list to
        // test.
        dataSourceList = new ArrayList<VisitorListBean>();
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "获取数据中...");
        progressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
        initViews();

        // This activity is passed as the listener, so the reply arrives in onSuccess or onFaild.
        RequestNetwork.postRequest("我的访客列表", ConstantNet.MY_VISITORS,
                APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId()), this);
    }

    private void initViews() {
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        ((TextView) findViewById(R.id.tv_title)).setText("邀请访客");
        img_btn_back.setOnClickListener(this);

        pinyinComparator = new PinyinComparator();

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the filtered listData, so a tap after searching returns the
                // bean shown in that row.
                intent.putExtra("bean", listData.get(position));
                setResult(RESULT_OK, intent);
                finishiCurrentActivity();
            }
        });

        sideBar = (SideBar) findViewById(R.id.sideBar);
        tv_letter_dialog = (TextView) findViewById(R.id.tv_letter_dialog);
        // Drawable alpha runs from 0 to 255, so 100 leaves the popup's background about 39%
        // opaque.
        tv_letter_dialog.getBackground().setAlpha(100);
        sideBar.setTextView(tv_letter_dialog);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 数据未加载或为空时没有可定位的列表
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row has that letter, and the list stays where it is.
                if (position != -1) {
                    listView.setSelection(position);
                }

            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.edt_search);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * Created on the thread that builds the activity. Any message, whatever its what value, runs
     * this refresh once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The size is checked before filledData, which can drop entries.
            if (dataSourceList.size() == 0) {
                // 为空数据隐藏滑动条
                sideBar.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.VISIBLE);

                // Replaces the parsed beans with new copies that carry sort letters.
                dataSourceList = filledData(dataSourceList);

                // 根据a-z进行排序源数据
                Collections.sort(dataSourceList, pinyinComparator);
                // listData is a separate copy, so filtering can clear it while dataSourceList
                // keeps the full sorted list.
                listData = new ArrayList<VisitorListBean>();
                listData.addAll(dataSourceList);
                adapter = new SortVisitorAdapter(InviteMyVisitorActivity.this, listData);
                listView.setAdapter(adapter);
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
        }
    }

    /**
     * Copies only name, accountId, phone and visitorId and adds a sort letter. Other fields of the input
     * beans are not carried over. Example: a getSelling result starting with "w" gives "W", and
     * one starting with a digit or symbol gives "#".
     */
    private List<VisitorListBean> filledData(List<VisitorListBean> data) {
        List<VisitorListBean> mSortList = new ArrayList<VisitorListBean>();

        for (int i = 0; i < data.size(); i++) {
            VisitorListBean sortModel = new VisitorListBean();

            sortModel.setName(data.get(i).getName());

            sortModel.setAccountId(data.get(i).getAccountId());
            sortModel.setPhone(data.get(i).getPhone());
            sortModel.setVisitorId(data.get(i).getVisitorId());

            //汉字转换成拼音
            if (!data.get(i).getName().equals("")) {
                String pinyin = characterParser.getSelling(data.get(i).getName());
                // Only the first character of the getSelling result decides the group.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                mSortList.add(sortModel);
            }

        }
        return mSortList;
    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 过滤关键字
     */
    private void filterData(String filterStr) {
        // 数据未加载或为空时没有可过滤的列表
        if (adapter == null) {
            return;
        }

        listData.clear();
        if (TextUtils.isEmpty(filterStr)) {
            listData.addAll(dataSourceList);
        } else {
            // Iterating dataSourceList keeps its sorted order, so filtered rows stay grouped by
            // letter. Example: filter "w" keeps names containing w or W and names whose getSelling
            // result starts with w.
            for (VisitorListBean sortModel : dataSourceList) {
                String name = sortModel.getName();
                if (name.toUpperCase().contains(filterStr.toUpperCase())
                        || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toUpperCase())) {
                    listData.add(sortModel);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String title, String data) {
        List<VisitorListBean> list;
        try {
            // The TypeToken carries the generic List<VisitorListBean> type, so Gson builds beans
            // rather than maps.
            list = new Gson().fromJson(data, new TypeToken<List<VisitorListBean>>() {
            }.getType());
            // Appends to the list created in onCreate; handler then does all the view work.
            dataSourceList.addAll(list);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(this, "数据解析失败");
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onFaild(String title, String data) {
        // data becomes the toast text, and no list is built.
        ToastUtils.showToastShort(this, data);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }
}
