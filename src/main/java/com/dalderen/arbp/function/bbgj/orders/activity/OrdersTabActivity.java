/*
 * Shows the orders of one notice item (received as the "data" extra) in three pages: waiting, in
 * progress and complete. The radio group and the ViewPager drive each other, so tapping a tab
 * moves the pager and swiping checks the tab. A toggled row of bill-type buttons sets the public
 * static fields serverType and isAdmin; each change is followed by getdata() on all three
 * fragments. Those statics are cleared when the row is hidden and in onDestroy. A RESULT_OK from a
 * started screen is passed up through setResult.
 */
package com.dalderen.arbp.function.bbgj.orders.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.bbgj.orders.OrdersListFragment;
import com.dalderen.arbp.function.bbgj.orders.bean.OrdersNoticeItemBean;

import java.util.ArrayList;
import java.util.List;

public class OrdersTabActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_btn_back;
    private RadioButton rb_serve_wait;
    private RadioButton rb_serve_ing;
    private RadioButton rb_serve_complete;
    private RadioGroup rg_tab;
    private ViewPager viewPager;
    private OrdersListFragment waitFragment;
    private OrdersListFragment ingFragment;
    private OrdersListFragment comFragment;
    /**
     * The list position is the page index: 0 waiting, 1 in progress, 2 complete. These match the
     * status strings "1", "2" and "3" given to the fragments.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private LinearLayout ll_types;
    /**
     * setPermissionsButton fills this once, and index i holds the button for
     * getBillTypeList().get(i).
     */
    private List<TextView> buttonlist = null;
    /**
     * This is static, so it outlives the activity instance until onDestroy resets it. It holds the
     * chosen bill type id, or null while the type row is hidden.
     */
    public static String serverType = null;
    /**
     * This is "1" while the type row is shown and null otherwise.
     */
    public static String isAdmin = null;
    /**
     * This holds the type button last tapped. It stays null when button 0 was highlighted only by
     * opening the row.
     */
    private TextView tv_lastType = null;
    private OrdersNoticeItemBean ordersNoticeItemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_tab);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll_types = (LinearLayout) findViewById(R.id.ll_types);
        buttonlist = new ArrayList<>();
        // Precondition: the intent must carry a serialized OrdersNoticeItemBean under "data".
        // setPermissionsButton and the type toggle read its bill type list.
        ordersNoticeItemBean = (OrdersNoticeItemBean) getIntent().getSerializableExtra("data");

        // This calls the class's own no-argument helper, not the View lookup. It must run before
        // the pager listener is added, because onPageSelected uses rg_tab.
        findViewById();

        waitFragment = new OrdersListFragment(ordersNoticeItemBean, "1");
        ingFragment = new OrdersListFragment(ordersNoticeItemBean, "2");
        comFragment = new OrdersListFragment(ordersNoticeItemBean, "3");
        fragments.add(waitFragment);
        fragments.add(ingFragment);
        fragments.add(comFragment);

        // A limit of 3 with only three pages keeps every fragment's page kept alive when it is not
        // visible.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the matching radio button makes the tab highlight follow swipes.
                switch (position) {
                    case 0:
                        rg_tab.check(R.id.rb_serve_wait);
                        break;
                    case 1:
                        rg_tab.check(R.id.rb_serve_ing);
                        break;
                    case 2:
                        rg_tab.check(R.id.rb_serve_complete);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The "stateType" extra is 1-based and defaults to 1, so it maps to page index 0. For
        // example, 3 opens page 2 (complete).
        viewPager.setCurrentItem(getIntent().getIntExtra("stateType", 1) - 1);

        setPermissionsButton();
    }

    private void findViewById() {
        findViewById(R.id.img_btn_types).setOnClickListener(this);
        rb_serve_wait = (RadioButton) findViewById(R.id.rb_serve_wait);
        rb_serve_ing = (RadioButton) findViewById(R.id.rb_serve_ing);
        rb_serve_complete = (RadioButton) findViewById(R.id.rb_serve_complete);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // All three tabs are reset to grey before the chosen one turns white, so only one
                // stays highlighted.
                rb_serve_wait.setTextColor(Color.parseColor("#666666"));
                rb_serve_ing.setTextColor(Color.parseColor("#666666"));
                rb_serve_complete.setTextColor(Color.parseColor("#666666"));
                switch (checkedId) {
                    case R.id.rb_serve_wait:
                        rb_serve_wait.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_serve_ing:
                        rb_serve_ing.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.rb_serve_complete:
                        rb_serve_complete.setTextColor(Color.parseColor("#ffffff"));
                        viewPager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);
    }

    //设置权限按钮
    private void setPermissionsButton() {
        // This guard builds the buttons only once; later calls do nothing while the list is
        // non-empty.
        if (buttonlist.isEmpty()) {
            ll_types.removeAllViews();
            // One button is made per bill type, and its view id is set to its index, 0 to n-1.
            for (int i = 0; i < ordersNoticeItemBean.getBillTypeList().size(); i++) {
                final int typeIndex = i;
                final TextView textView = new TextView(this);
                textView.setId(i);
                textView.setTextSize(17f);
                textView.setPadding(0, 20, 0, 17);
                textView.setGravity(Gravity.CENTER);
                // A weight of 1 splits the row equally, so four types each take a quarter.
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                textView.setText(ordersNoticeItemBean.getBillTypeList().get(typeIndex).getTypeName());
                textView.setTextColor(Color.parseColor("#81939D"));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tapped type's id becomes the shared filter value.
                        serverType = ordersNoticeItemBean.getBillTypeList().get(typeIndex).getTypeId();

                        // If no button was tapped yet, button 0 holds the highlight set when the
                        // row opened, so it is greyed instead. For example: open the row (button 0
                        // dark), then tap button 2; button 0 turns grey, button 2 turns dark, and
                        // tv_lastType becomes button 2.
                        if (tv_lastType != null)
                            tv_lastType.setTextColor(Color.parseColor("#81939D"));
                        else
                            buttonlist.get(0).setTextColor(Color.parseColor("#81939D"));
                        textView.setTextColor(Color.parseColor("#334B6E"));
                        tv_lastType = textView;
                        // All three lists are reloaded so every tab reflects the new type.
                        waitFragment.getdata();
                        ingFragment.getdata();
                        comFragment.getdata();
                    }
                });
                buttonlist.add(textView);
                ll_types.addView(textView);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.img_btn_types:
                // The types button toggles the row. Hiding it clears both statics and any tapped
                // highlight, then reloads. Showing it selects the first type and reloads.
                if (ll_types.getVisibility() == View.VISIBLE) {
                    ll_types.setVisibility(View.GONE);
                    isAdmin = null;
                    serverType = null;
                    if(tv_lastType != null){
                        tv_lastType.setTextColor(Color.parseColor("#81939D"));
                        tv_lastType = null;
                    }
                    waitFragment.getdata();
                    ingFragment.getdata();
                    comFragment.getdata();
                    break;
                }else {
                    ll_types.setVisibility(View.VISIBLE);
                    isAdmin = "1";
                    // Opening the row preselects the first bill type. This needs a non-empty type
                    // list, and buttonlist.get(0) below needs the same.
                    serverType = ordersNoticeItemBean.getBillTypeList().get(0).getTypeId();
                    // tv_lastType is left null here, and the type click handler relies on that to
                    // grey button 0 later.
                    buttonlist.get(0).setTextColor(Color.parseColor("#334B6E"));
                    waitFragment.getdata();
                    ingFragment.getdata();
                    comFragment.getdata();
                    break;
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An order changed in a screen started from here: the overview reloads its counts.
            setResult(RESULT_OK);
            // The row buttons start accept/dispatch from this activity: reload all three lists.
            if (requestCode == OrdersListFragment.CODE_REFRESH) {
                waitFragment.getdata();
                ingFragment.getdata();
                comFragment.getdata();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics are reset so the next instance, or any other reader, starts with no type
        // filter.
        serverType = null;
        isAdmin = null;
    }

    /**
     * Pages come straight from the fragments list, so the page count is its size, 3.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
