/*
 * Hosts one PropertyServeListFragment under three radio tabs whose checked state selects the list
 * state "1", "2" or "3". The public statics mStateType and page hold the selected state and page
 * number, and page resets on each tab change or reload; SEND_OK lets other screens, such as the
 * rating screen, ask for a reload. Reloads go through updateData, reached from the fragment's
 * cancel callback or from onResumeFragments when SEND_OK is set; it selects the tab matching
 * mStateType, which reloads through the tab listener or checkTab. onDestroy resets the statics
 * because they outlive the activity.
 */
package com.dalderen.arbp.function.property.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.function.property.adapter.PropertyServiceListAdapter;
import com.dalderen.arbp.function.property.fragment.PropertyServeListFragment;

public class PropertyServeTabActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_btn_back, img_btn_add;
    /**
     * Static, so its value survives this activity and is shared across instances; written by the
     * tab listener here and by other activities.
     */
    public static String mStateType = "1";
    public static boolean SEND_OK = false;
    public static int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_serve_tab);
        fragmentManager = getSupportFragmentManager();
        findViewById();
        // serveListFragment is created here; both the tab listener and updateData call into it.
        setDefaulFragment();

    }

    private void setDefaulFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        serveListFragment = new PropertyServeListFragment();
        // After the adapter reports a cancelled service, the list is reloaded for the current
        // state.
        serveListFragment.setOnCancelServeListener(new PropertyServiceListAdapter.OnCancelServeListener() {
            @Override
            public void onSuccess() {
                updateData();
            }
        });
        transaction.replace(R.id.fm_property_layout, serveListFragment);
        transaction.commit();
    }

    private FragmentManager fragmentManager;
    private PropertyServeListFragment serveListFragment;
    private RadioButton rb_serve_wait, rb_serve_ing, rb_serve_complete;
    private RadioGroup rg_tab;

    private void findViewById() {
        rb_serve_wait = (RadioButton) findViewById(R.id.rb_serve_wait);
        rb_serve_ing = (RadioButton) findViewById(R.id.rb_serve_ing);
        rb_serve_complete = (RadioButton) findViewById(R.id.rb_serve_complete);
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // All tabs go grey first so only the newly checked one ends up white.
                rb_serve_wait.setTextColor(Color.parseColor("#666666"));
                rb_serve_ing.setTextColor(Color.parseColor("#666666"));
                rb_serve_complete.setTextColor(Color.parseColor("#666666"));
                switch (checkedId) {
                    case R.id.rb_serve_wait: {
                        // mStateType and page are updated before getdata() is called.
                        mStateType = "1";
                        page = 1;
                        serveListFragment.getdata();
                        rb_serve_wait.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    }

                    case R.id.rb_serve_ing: {
                        mStateType = "2";
                        page = 1;
                        serveListFragment.getdata();
                        rb_serve_ing.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    }
                    case R.id.rb_serve_complete: {
                        mStateType = "3";
                        page = 1;
                        serveListFragment.getdata();
                        rb_serve_complete.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    }
                }
            }
        });

        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);
        img_btn_add = (ImageView) findViewById(R.id.img_btn_add);
        img_btn_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back: {
                finishiCurrentActivity();
                break;
            }
            case R.id.img_btn_add: {
                Intent intent = new Intent(this, CreatePropertyServeActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    private void updateData() {
        // Any mStateType other than "1", "2" or "3" leaves the list unreloaded, though page is
        // still reset.
        page = 1;
        if (mStateType.equals("1")) {
            checkTab(rb_serve_wait);
        } else if (mStateType.equals("2")) {
            checkTab(rb_serve_ing);
        } else if (mStateType.equals("3")) {
            checkTab(rb_serve_complete);
        }
    }

    // Checking another tab reloads through the tab listener; the checked tab reloads here.
    private void checkTab(RadioButton tab) {
        if (tab.isChecked()) {
            serveListFragment.getdata();
        } else {
            tab.setChecked(true);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Checked here rather than in onCreate so a flag set while this activity was in the
        // background, such as a submitted rating setting state "3", is acted on when it returns,
        // after its fragments have resumed; the flag is cleared so the reload runs once.
        if (SEND_OK) {
            updateData();
            SEND_OK = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this reset the next instance would start with the last state instead of "1",
        // since statics persist across instances.
        page = 1;
        mStateType = "1";
    }
}
