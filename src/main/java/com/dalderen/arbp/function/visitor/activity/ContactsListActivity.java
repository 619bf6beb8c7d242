/*
 * Lists phone contacts so that one can be picked and returned to the caller. initData loads the
 * contacts on a pool thread through getContactsList.getNumber, drops entries whose phone repeats,
 * and posts the result to handler. On the UI side, handler either builds the adapter over listData
 * or hides the side bar when the result is empty. dataSourceList keeps the full loaded list, while
 * listData is the subset on screen; the search box refilters listData and the side bar scrolls
 * through it. A tap returns the tapped bean as the "bean" extra with RESULT_OK.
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
import com.dalderen.arbp.database.GetContactsList;
import com.dalderen.arbp.function.visitor.adapter.ContactsListAdapter;
import com.dalderen.arbp.function.visitor.bean.VisitorListBean;
import com.dalderen.arbp.utils.other.CharacterParser;
import com.dalderen.arbp.utils.other.MyProgressDialog;
import com.dalderen.arbp.utils.other.ThreadPoolManagerUtils;
import com.dalderen.arbp.widgets.ClearEditText;
import com.dalderen.arbp.widgets.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class ContactsListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SideBar.OnTouchingLetterChangedListener {
    private ImageView img_btn_back;
    private TextView tv_title;
    private ProgressDialog progressDialog;
    private ListView listView_contacts;
    private List<VisitorListBean> dataSourceList; //数据源
    private SideBar sidebar_letter; //右侧字母滑动条
    private TextView tv_letter_dialog; //最中间的弹出窗 显示字母
    private ContactsListAdapter adapter; // 适配器
    private ClearEditText edt_contacts_search;
    private GetContactsList getContactsList;
    /**
     * Null until a non-empty load finishes. It is the list handed to the adapter, and filterData
     * clears and refills it in place, so item positions index into it.
     */
    private List<VisitorListBean> listData; //显示的数据


    private CharacterParser characterParser;//汉字转换成拼音的类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        findViewById();
        initData();
    }


    private void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("通讯录");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        listView_contacts = (ListView) findViewById(R.id.listView_contacts);
        sidebar_letter = (SideBar) findViewById(R.id.sidebar_letter);
        tv_letter_dialog = (TextView) findViewById(R.id.tv_letter_dialog);
        edt_contacts_search = (ClearEditText) findViewById(R.id.edt_contacts_search);
        sidebar_letter.setTextView(tv_letter_dialog);
        sidebar_letter.setOnTouchingLetterChangedListener(this);

        edt_contacts_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 把输入的内容与数据源进行模糊查询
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

        img_btn_back.setOnClickListener(this);
        listView_contacts.setOnItemClickListener(this);

    }

    private void initData() {
        characterParser = CharacterParser.getInstance();
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "获取数据中...");
        progressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
        getContactsList = GetContactsList.getInstance();
        ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so no view is touched here; the list is passed on to
                // handler instead.
                List<VisitorListBean> dataList = getContactsList.getNumber(ContactsListActivity.this);
                // On an empty result listData stays null and no adapter is built, which is why
                // filterData and onTouchingLetterChanged check adapter for null.
                if (dataList.size() != 0) {
                    dataList = removeDuplicate(dataList);//去重
                    // listData is a separate copy, so filtering can clear it without losing the
                    // deduplicated list that handler keeps as dataSourceList.
                    listData = new ArrayList<VisitorListBean>();
                    listData.addAll(dataList);
                }
                handler.obtainMessage(1, dataList).sendToTarget();
            }
        });
    }

    /**
     * Created as a field on the thread that constructs the activity, so messages sent from the
     * pool thread are handled there. Only what == 1 is acted on.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    dataSourceList = (List<VisitorListBean>) msg.obj;
                    if (dataSourceList.size() == 0) {
                        // 为空数据隐藏滑动条
                        sidebar_letter.setVisibility(View.GONE);

                    } else {
                        sidebar_letter.setVisibility(View.VISIBLE);
                        adapter = new ContactsListAdapter(listData, ContactsListActivity.this);
                        listView_contacts.setAdapter(adapter);
                    }

                    // Reached for both empty and non-empty results, so the dialog is dismissed
                    // either way.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;


            }
        }
    };


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 过滤关键字
     */
    private void filterData(String filterStr) {
        // 没有数据时没有可过滤的列表
        if (adapter == null) {
            return;
        }

        listData.clear();
        if (TextUtils.isEmpty(filterStr)) {
            listData.addAll(dataSourceList);
        } else {
            for (VisitorListBean sortModel : dataSourceList) {
                String name = sortModel.getName();
                // A bean matches when its name contains the filter text, ignoring case, or when
                // the getSelling result for the name starts with it. Example: filter "li" keeps a
                // bean whose getSelling result is "lisi".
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // position counts rows of the currently filtered listData, not of dataSourceList.
        intent.putExtra("bean", listData.get(position));
        setResult(RESULT_OK, intent);
        finishiCurrentActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 通讯录未加载或为空时没有可定位的列表
        if (adapter == null) {
            return;
        }
        // Looks up the first row for the touched letter's first char. A result of -1 means no row
        // has that letter, and the list stays where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView_contacts.setSelection(position);
        }
    }

    /**
     * 通讯录去重
     */
    private List<VisitorListBean> removeDuplicate(List<VisitorListBean> list) {
        // Keeps the first bean for each phone and removes later ones in place, returning the same
        // list. j runs downward, so a removal only shifts entries that were already checked.
        // Example: phones A,B,A,A become A,B; for i=0, j=3 and j=2 are removed and j=1 is kept.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getPhone().equals(list.get(i).getPhone())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

}
