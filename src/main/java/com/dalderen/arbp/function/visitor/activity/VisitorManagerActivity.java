/*
 * Hosts two tabs, the visitor list and the invite record, as fragments in one container switched
 * by a radio group. A popup from the add button opens either visitor creation or visitor
 * invitation. The visitor fragment is added at start; the invite fragment is added the first time
 * its tab is chosen and afterwards is only shown or hidden, so each keeps its state. Results from
 * the two launched screens refresh the fragments that show the changed data.
 */
package com.dalderen.arbp.function.visitor.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.visitor.fragment.InviteRecordFragment;
import com.dalderen.arbp.function.visitor.fragment.MyVisitorFragment;

public class VisitorManagerActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton rb_my_visitor;
    private RadioButton rb_invite_record;
    private ImageView img_btn_add;
    private ImageView img_btn_back;
    private RadioGroup rg_tab;
    private FragmentManager manager;
    private MyVisitorFragment myVisitorFragment;
    private InviteRecordFragment mInviteRecordFragment;

    /**
     * Built on the first tap of the add button and reused afterwards.
     */
    private PopupWindow popupWindow;
    /**
     * Request code for the create screen; the invite screen uses the literal 10023, and
     * onActivityResult matches both.
     */
    private static final int CODE_NEW_VISITOR = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_manager);
        manager = getSupportFragmentManager();
        initViews();
    }

    private void initViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);
        img_btn_add = (ImageView) findViewById(R.id.img_btn_add);
        img_btn_add.setOnClickListener(this);
        rb_my_visitor = (RadioButton) findViewById(R.id.rb_my_visitor);
        rb_invite_record = (RadioButton) findViewById(R.id.rb_invite_record);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        myVisitorFragment = new MyVisitorFragment();
        mInviteRecordFragment = new InviteRecordFragment();
        // Only the first tab's fragment is committed here, so the invite fragment stays unattached
        // until its tab is checked.
        manager.beginTransaction().add(R.id.fm_layout, myVisitorFragment).commit();
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both labels go back to white, then the checked one gets the highlight colour.
                rb_my_visitor.setTextColor(Color.parseColor("#ffffff"));
                rb_invite_record.setTextColor(Color.parseColor("#ffffff"));
                switch (checkedId) {
                    case R.id.rb_my_visitor:
                        rb_my_visitor.setTextColor(Color.parseColor("#0E7345"));
                        // Hiding the other fragment and either showing this one or adding it the
                        // first time keeps both instances alive, so switching back does not
                        // recreate them.
                        if (myVisitorFragment.isAdded()) {
                            manager.beginTransaction().hide(mInviteRecordFragment).show(myVisitorFragment).commit();
                        } else {
                            manager.beginTransaction().hide(mInviteRecordFragment).add(R.id.fm_layout, myVisitorFragment).commit();
                        }
                        break;
                    case R.id.rb_invite_record:
                        rb_invite_record.setTextColor(Color.parseColor("#0E7345"));
                        if (mInviteRecordFragment.isAdded()) {
                            manager.beginTransaction().hide(myVisitorFragment).show(mInviteRecordFragment).commit();
                        } else {
                            manager.beginTransaction().hide(myVisitorFragment).add(R.id.fm_layout, mInviteRecordFragment).commit();
                        }
                        break;
                }
            }
        });
        // The listener is set before this check, so checking the second tab for pageIndex 1 runs
        // the same switch and adds the invite fragment; any other value leaves the initial tab.
        int index = getIntent().getIntExtra("pageIndex", 0);
        if (index == 1) {
            rb_invite_record.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.img_btn_add:   //+号
                if (popupWindow == null) {
                    // Width is a fixed 300 pixels; height wraps the menu content.
                    popupWindow = new PopupWindow(300, ActionBar.LayoutParams.WRAP_CONTENT);
                    popupWindow.setOutsideTouchable(true);
                    View contentView = LayoutInflater.from(this).inflate(R.layout.layout_visitor_add_pop, null);
                    // Both menu items route back to this activity's onClick by view id and are
                    // handled in the cases below.
                    contentView.findViewById(R.id.tv_create_visitor).setOnClickListener(this);
                    contentView.findViewById(R.id.tv_invite_visitor).setOnClickListener(this);
                    popupWindow.setContentView(contentView);
                    // A background drawable together with setOutsideTouchable lets a touch outside
                    // the popup close it.
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
                }
                popupWindow.showAsDropDown(img_btn_add);
                break;
            case R.id.tv_create_visitor:     //新建访客
                // The popup is dismissed before the new screen starts so it is not left open on
                // return.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intent = new Intent(VisitorManagerActivity.this, CreateNewVisitorActivity.class);
                startActivityForResult(intent, CODE_NEW_VISITOR);
                break;
            case R.id.tv_invite_visitor:   //邀请访客
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Intent intentInvite = new Intent(VisitorManagerActivity.this,
                        InviteVisitorActivity.class);
                // InviteVisitorActivity receives the boolean "type" extra set to true.
                intentInvite.putExtra("type", true);
                startActivityForResult(intentInvite, 10023);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A new visitor refreshes both tabs, an invitation only the
        // invite record; both fragment objects exist from initViews, even if the invite one has
        // not been added yet.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_NEW_VISITOR:
                    myVisitorFragment.refreData();
                    mInviteRecordFragment.onRefresh();
                    break;
                case 10023:
                    mInviteRecordFragment.onRefresh();
                    break;
            }
        }
    }
}
