/*
 * Lists fifteen fixed help questions, each paired with a bundled HTML page under the app's assets,
 * and opens the chosen page in HtmlActivity. The rows are built once in onCreate into mList. The
 * adapter shows mList and onItemClick indexes it by position, so the two must keep the same order.
 */
package com.dalderen.arbp.function.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.HtmlActivity;
import com.dalderen.arbp.function.usercenter.adapter.HelpListAdapter;
import com.dalderen.arbp.function.usercenter.bean.HelpBean;

import java.util.ArrayList;
import java.util.List;

public class UseHelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ImageView img_btn_back;
    private TextView tv_title;
    private ListView listView;


    private List<HelpBean> mList;
    private HelpListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinghelp);

        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("使用帮助");
        listView = (ListView) findViewById(R.id.listView);

        // Entries appear in the order they are added, and each page's file number rises with that
        // order, from 1.html to 15.html.
        mList = new ArrayList<HelpBean>();
        //如何邀请临时访客
        mList.add(new HelpBean("如何邀请临时访客","file:///android_asset/help/1.html"));
        //如何发布工单
        mList.add(new HelpBean("如何发布工单","file:///android_asset/help/2.html"));
        //如何更改手机号
        mList.add(new HelpBean("如何更改手机号","file:///android_asset/help/3.html"));
        //如何找回密码
        mList.add(new HelpBean("如何找回密码","file:///android_asset/help/4.html"));
        //如何修改密码
        mList.add(new HelpBean("如何修改密码","file:///android_asset/help/5.html"));
        //如何退出登录
        mList.add(new HelpBean("如何退出登录","file:///android_asset/help/6.html"));
        //手机扫码通过闸机时，闸机没反应，档板没有打开，是什么原因
        mList.add(new HelpBean("手机扫码通过闸机时，闸机没反应，档板没有打开，是什么原因","file:///android_asset/help/7.html"));
        //在无网络的情况下可以使用爱包办APP进行扫描通行吗
        mList.add(new HelpBean("在无网络的情况下可以使用爱包办APP进行扫描通行吗","file:///android_asset/help/8.html"));
        //下载了爱包办APP，但登录时，总是提示无法连接网络
        mList.add(new HelpBean("下载了爱包办APP，但登录时，总是提示无法连接网络","file:///android_asset/help/9.html"));
        //通过爱包办APP邀请访客功能生成的二维码有效期是多久
        mList.add(new HelpBean("通过爱包办APP邀请访客功能生成的二维码有效期是多久","file:///android_asset/help/10.html"));
        //邀请的访客因某种原因打不开短信链接也没有微信怎么办
        mList.add(new HelpBean("邀请的访客因某种原因打不开短信链接也没有微信怎么办","file:///android_asset/help/11.html"));
        //手机是WP系统或者不是智能手机，不能下载安装APP怎么办
        mList.add(new HelpBean("手机是WP系统或者不是智能手机，不能下载安装APP怎么办","file:///android_asset/help/12.html"));
        //智能手机在有无线网络的情况下，仍下载不了爱包办APP，怎么办
        mList.add(new HelpBean("智能手机在有无线网络的情况下，仍下载不了爱包办APP，怎么办","file:///android_asset/help/13.html"));
        //员工离职了，怎么停用其闸机或门禁的通行权限
        mList.add(new HelpBean("员工离职了，怎么停用其闸机或门禁的通行权限","file:///android_asset/help/14.html"));
        //如果管理员需要变更，怎么处理
        mList.add(new HelpBean("如果管理员需要变更，怎么处理","file:///android_asset/help/15.html"));

        // The adapter gets mList, and onItemClick reads the clicked row from the same mList by
        // position.
        mAdapter = new HelpListAdapter(this,mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);


        // The back icon just closes this screen through the base activity.
        img_btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UseHelpActivity.this.finishiCurrentActivity();

            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes mList directly, so position 0 opens help/1.html. Every page opens under
        // the same title, passed with its path as the "title" and "webHtml" extras.
        Intent intent = new Intent(this,HtmlActivity.class);
        intent.putExtra("title","帮助中心");
        intent.putExtra("webHtml",mList.get(position).getHtmlSrc());
        startActivity(intent);
    }
}
