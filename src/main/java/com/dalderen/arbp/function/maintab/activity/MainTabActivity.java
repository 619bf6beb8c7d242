/*
 * Hosts the main screen: a three-page pager holding a React Native home fragment, a pass-card
 * fragment and a user-center fragment, switched by six bottom-bar tabs whose icons and colours
 * onPageSelected keeps in step. onCreate sets the account id before building the pager, because
 * the React launch options read it, and builds the fragments before refreshMessageCount, which
 * calls into the pass-card fragment. A self-reposting Handler task starts PollingService every
 * three minutes until onDestroy cancels it. The presenter reports back through the view callbacks,
 * which show forced or optional update dialogs, hot-notice dialogs and a marquee message on the
 * pass-card page.
 */
package com.dalderen.arbp.function.maintab.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.ActivityManagerStack;
import com.dalderen.arbp.base.BaseActivity;
import com.dalderen.arbp.base.BaseView;
import com.dalderen.arbp.base.Constant;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.bean.HotNoticeVo;
import com.dalderen.arbp.bean.NoticeEntity;
import com.dalderen.arbp.bean.SystemUpdateVo;
import com.dalderen.arbp.bean.react.TokenEntity;
import com.dalderen.arbp.function.maintab.contract.TabContract;
import com.dalderen.arbp.function.maintab.fragment.PasscardFragment;
import com.dalderen.arbp.function.maintab.fragment.UserCenterFragment;
import com.dalderen.arbp.function.maintab.presenter.TabPresenter;
import com.dalderen.arbp.function.react.NativeToJsParams;
import com.dalderen.arbp.function.react.ReactMainActivity;
import com.dalderen.arbp.function.react.ReactMainServeFragment;
import com.dalderen.arbp.service.PollingService;
import com.dalderen.arbp.utils.PermissionUtil;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.ApkUtils;
import com.dalderen.arbp.utils.other.DevUtils;
import com.dalderen.arbp.utils.other.FileUtils;
import com.dalderen.arbp.utils.other.NetWorkUtils;
import com.dalderen.arbp.utils.other.SpUtils;
import com.dalderen.arbp.utils.other.ToastUtils;
import com.dalderen.arbp.utils.other.UpdateApkUtils;
import com.dalderen.arbp.utils.rongyun.SDKCoreHelper;
import com.dalderen.arbp.widgets.CantScrollViewpager;
import com.dalderen.arbp.widgets.YesOrNoDialog;
import com.gongwen.marqueen.MarqueeFactory;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

/**
 * 选项卡
 */
public class MainTabActivity extends BaseActivity implements TabContract.MTabView, View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView tv_main_tab1, tv_main_tabfirst, tv_main_tab2, tv_main_tab4, tv_main_tab5;
    private ImageView img_main_tabfirst, img_main_tab1, img_main_tab2, img_main_tab3, img_main_tab4, img_main_tab5;
    private LinearLayout ll_tab1, ll_tabfirst, ll_tab2, ll_tab3, ll_tab4, ll_tab5;
    private CantScrollViewpager viewPager;
    private ArrayList<Fragment> fragmentsList;
    private ReactMainServeFragment reactFragment;
    private PasscardFragment passcardFragment;
    private TabContract.MTabPresenter mPresenter;
    private ACache cache;
    /**
     * Public static so other classes can read it; onCreate sets it to 1.
     */
    public static int isRunApplicat = 0;//应用程序是否运行中标志


    private Handler pollingHandler = new Handler();//定时启动轮询服务

    /**
     * Each run starts PollingService and then schedules itself again 180000 ms (3 × 60 × 1000)
     * later, so the service is restarted every three minutes until onDestroy removes the pending
     * callback.
     */
    private Runnable pollingRunnable = new Runnable() {
        @Override
        public void run() {
            //启动轮询服务，每3分钟一次
            startService(new Intent(MainTabActivity.this, PollingService.class));
            pollingHandler.postDelayed(this, 1000 * 60 * 3);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        cache = ACache.get(this);
        // The presenter must exist before the update and notice checks and refreshMessageCount
        // below, which all go through it.
        mPresenter = getPresenter(this, this);
        SDKCoreHelper.init(this);
        isRunApplicat = 1;
        cache.put("isLanding1", "false");
        // Must come before findViewById(), which builds the React fragment whose launch options
        // read this account id.
        UserBean.getInstance().setAccountId(cache.getAsString("accId"));
        findViewById();
        //检查更新推送消息
        mPresenter.checkUpdateNoticeNew();
        //检查系统通知
        mPresenter.checkSystemNotice();
        // post runs the first poll at once; later runs are spaced by the runnable's own
        // postDelayed.
        pollingHandler.post(pollingRunnable);
        // Safe only after findViewById(), because it uses passcardFragment, which initViewPager
        // creates.
        refreshMessageCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pollingRunnable != null) {
            // Without this, the runnable would keep reposting itself and restarting the service
            // after the activity is gone.
            pollingHandler.removeCallbacks(pollingRunnable);
        }
        stopService(new Intent(this, PollingService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetWorkUtils.isConnectedByState(this)) {
            // The timestamp is stored as a decimal string, and only while a connection is up.
            cache.put("laningTime", System.currentTimeMillis() + "");
        }
        // On the first missing permission, the whole PERMISSION array is requested at once
        // (request code 18) and the loop stops. Before that, each granted permission sets the
        // device id again, so with all granted it is set once per array entry.
        for (int i = 0; i < PermissionUtil.PERMISSION.length; i++) {
            if (PermissionUtil.isLacksOfPermission(PermissionUtil.PERMISSION[i])) {
                ActivityCompat.requestPermissions(this, PermissionUtil.PERMISSION, 18);
                break;
            } else {
                //如果有了该权限获取设备ID
                UserBean.getInstance().setSn(DevUtils.getDevId(this));
            }
        }
    }

    /**
     * Binds the tab views, routes all six tab containers to onClick, then builds the pager. Tab 3
     * has no TextView here, and tab 3 is the only one without a colour change in onPageSelected.
     */
    private void findViewById() {
        img_main_tabfirst = (ImageView) findViewById(R.id.img_main_tabfirst);
        img_main_tab1 = (ImageView) findViewById(R.id.img_main_tab1);
        img_main_tab2 = (ImageView) findViewById(R.id.img_main_tab2);
        img_main_tab3 = (ImageView) findViewById(R.id.img_main_tab3);
        img_main_tab4 = (ImageView) findViewById(R.id.img_main_tab4);
        img_main_tab5 = (ImageView) findViewById(R.id.img_main_tab5);
        tv_main_tab1 = (TextView) findViewById(R.id.tv_main_tab1);
        tv_main_tabfirst = (TextView) findViewById(R.id.tv_main_tabfirst);
        tv_main_tab2 = (TextView) findViewById(R.id.tv_main_tab2);
        tv_main_tab4 = (TextView) findViewById(R.id.tv_main_tab4);
        tv_main_tab5 = (TextView) findViewById(R.id.tv_main_tab5);
        ll_tab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tabfirst = (LinearLayout) findViewById(R.id.ll_tabfirst);
        ll_tab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tab3 = (LinearLayout) findViewById(R.id.ll_tab3);
        ll_tab4 = (LinearLayout) findViewById(R.id.ll_tab4);
        ll_tab5 = (LinearLayout) findViewById(R.id.ll_tab5);

        ll_tab1.setOnClickListener(this);
        ll_tabfirst.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);
        ll_tab4.setOnClickListener(this);
        ll_tab5.setOnClickListener(this);
        initViewPager();
    }

    /**
     * 初始化Viewpager
     */
    private void initViewPager() {
        viewPager = (CantScrollViewpager) findViewById(R.id.viewPager);
        fragmentsList = new ArrayList<>();
        // The launch options are built once, here, so token, account id and menus are the values
        // at creation time and are not refreshed later.
        reactFragment = new ReactMainServeFragment.Builder()
                .setComponentName("IBaobanAPP")
                .setLaunchOptions(getHomeLaunchOptions())
                .build();
        fragmentsList.add(reactFragment);
        passcardFragment = new PasscardFragment();
        fragmentsList.add(passcardFragment);
        Fragment userCenterFragment = new UserCenterFragment();
        fragmentsList.add(userCenterFragment);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentsList));
        // With three pages, a limit of 3 keeps every fragment alive, so switching tabs does not
        // recreate the React view or lose pass-card state.
        viewPager.setOffscreenPageLimit(3);
        // The screen opens on page 1, the pass-card fragment, not the home page.
        viewPager.setCurrentItem(1);
        viewPager.addOnPageChangeListener(this);
        viewPager.setScrollble(false);
    }

    /**
     * Six tabs map onto three pages: first and 1 go to page 0, 2 and 3 to page 1, and 4 and 5 to
     * page 2. Only tab 3 also rechecks system notices and refreshes the pass-card fragment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tabfirst: //首页
            case R.id.ll_tab1:  //首页
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_tab2:  //办公
                viewPager.setCurrentItem(1);
                refreshMessageCount();
                break;
            case R.id.ll_tab3:  //通行证
                viewPager.setCurrentItem(1);
                mPresenter.checkSystemNotice();//检查系统通知
                passcardFragment.triggerRrefashClick();
                refreshMessageCount();
                break;
            case R.id.ll_tab4:  //服务
                viewPager.setCurrentItem(2);
                refreshMessageCount();
                break;
            case R.id.ll_tab5:  //我的
                viewPager.setCurrentItem(2);
                refreshMessageCount();
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Resets every icon and label to its unselected look, then marks the page's tab. Page 1 only
     * swaps tab 3's icon, and page 2 marks tab 5, so tabs 2 and 4 never appear selected.
     */
    @Override
    public void onPageSelected(int position) {
        img_main_tabfirst.setBackgroundResource(R.drawable.icon_main_home_n);
        img_main_tab1.setBackgroundResource(R.drawable.icon_main_home_n);
        img_main_tab2.setBackgroundResource(R.drawable.icon_main_bangong_n);
        img_main_tab3.setBackgroundResource(R.drawable.icon_main_pass_n);
        img_main_tab4.setBackgroundResource(R.drawable.icon_main_serve_n);
        img_main_tab5.setBackgroundResource(R.drawable.icon_main_my_n);
        tv_main_tabfirst.setTextColor(Color.parseColor("#999999"));
        tv_main_tab1.setTextColor(Color.parseColor("#999999"));
        tv_main_tab2.setTextColor(Color.parseColor("#999999"));
        tv_main_tab4.setTextColor(Color.parseColor("#999999"));
        tv_main_tab5.setTextColor(Color.parseColor("#999999"));
        switch (position) {
            case 0://首页
                img_main_tabfirst.setBackgroundResource(R.drawable.icon_main_home_p);
                tv_main_tabfirst.setTextColor(Color.parseColor("#0E7345"));
                break;
            case 1:
                img_main_tab3.setBackgroundResource(R.drawable.icon_main_pass_p);
                break;
            case 2:
                img_main_tab5.setBackgroundResource(R.drawable.icon_main_my_p);
                tv_main_tab5.setTextColor(Color.parseColor("#0E7345"));
                break;
            default:
                break;
        }
    }

    //退出时的时间  
    private long exitTime = 0;

    /**
     * Double-back exit: with exitTime starting at 0, the first press always shows the toast and
     * records the time. A second press within 2000 ms finishes every activity and ends the
     * process. For example, presses at 10000 and 11500 ms are 1500 apart and exit, while a press
     * at 12500 ms is 2500 apart and shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                exitTime = System.currentTimeMillis();
                ToastUtils.showToastShort(this, "再次点击，退出应用");
            } else {
                ActivityManagerStack.getInstance().finishAllActivity();
                System.exit(0);
            }
            // Consuming the event stops the default back handling from finishing only this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ViewPager适配器
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList;

        public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.fragmentList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    //************************************接口回调************************************

    @Override
    public TabContract.MTabPresenter getPresenter(BaseView view, Activity activity) {
        // Called from onCreate with this activity as both the view and the Activity, so the cast
        // always holds there.
        return new TabPresenter((TabContract.MTabView) view, activity);
    }

    @Override
    public void onGetMessageCountSuccess() {

    }

    @Override
    public void onGetMessageCountFaild(String message) {
        ToastUtils.showToastShort(this, message);
    }

    /**
     * Forced update: the dialog cannot be cancelled and has only a confirm button, which starts
     * the download. A font colour is applied only when the server sent a non-null, non-empty one.
     */
    @Override
    public void showQiangZhiDialog(final SystemUpdateVo bean) {
        final YesOrNoDialog qiangzhiDialog = new YesOrNoDialog(this);
        if (bean.getFontColor() != null && !bean.getFontColor().equals("")) {
            qiangzhiDialog.setMessageTextColor(bean.getFontColor());
        }
        qiangzhiDialog.setTitle(bean.getTitle())
                .setMessage(bean.getNoticeContent())
                .setCancelableMy(false)
                .setConfirmOnClickListener("更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doDownLoadApp(bean);
                    }
                })
                .showDialog();
    }

    @Override
    public void showAppUptateDialog(final SystemUpdateVo bean) {
        final YesOrNoDialog dialog = new YesOrNoDialog(this);
        // This dialog is cancellable, unlike the forced one.
        dialog.setTitle(bean.getTitle()).setMessage(bean.getNoticeContent()).setCancelableMy(true);
        // If the APK already saved at NEW_VERSION_FILE carries the offered version name, confirm
        // opens that file instead of downloading again.
        if (ApkUtils.getVersionNameByPath(this, Constant.NEW_VERSION_FILE).equals(bean.getVersionName())) {
            dialog.setConfirmOnClickListener("更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileUtils.openFile(new File(Constant.NEW_VERSION_FILE), MainTabActivity.this);
                }
            }).setCancelOnClickListener("忽略", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.setConfirmOnClickListener("更新", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doDownLoadApp(bean);
                }
            }).setCancelOnClickListener("忽略", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Ignoring the update still fetches it in the background, but only on Wi-Fi.
                    // On success a marquee on the pass-card page offers to open the saved APK.
                    if (NetWorkUtils.isWifi(APP.mContext)) {
                        UpdateApkUtils.downLoadApkBack(bean.getDownloadPath(), new UpdateApkUtils.OnDownApkListener() {
                            @Override
                            public void onSuccess() {
                                showPaomadeng("新版本已下载，请点击安装！", new MarqueeFactory.OnItemClickListener<TextView, String>() {
                                    @Override
                                    public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, String> holder) {
                                        FileUtils.openFile(new File(Constant.NEW_VERSION_FILE), MainTabActivity.this);
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
        dialog.showDialog();
    }

    @Override
    public void showPaomadeng(String content, MarqueeFactory.OnItemClickListener<TextView, String> onItemClickListener) {
        // Delegates to the pass-card fragment with an empty second argument, so the marquee needs
        // that fragment to exist.
        passcardFragment.showPaomadeng(content, "", onItemClickListener);
    }

    @Override
    public void doDownLoadApp(SystemUpdateVo bean) {
        UpdateApkUtils.downLoadApk(this, bean.getDownloadPath());
    }

    @Override
    public void showHotDialog(final HotNoticeVo hotNoticeVo) {
        final YesOrNoDialog tongzhiDialog = new YesOrNoDialog(this);
        // The title's padding spaces are part of the displayed text.
        tongzhiDialog.setTitle("        通知消息       ").setMessage(hotNoticeVo.getTitle()).setConfirmOnClickListener("查看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notice data reaches ReactMainActivity through its static fields, so they must be
                // set before startActivity. Type 1 marks a hot notice, and the message is the
                // whole HotNoticeVo as JSON.
                Intent intent = new Intent(MainTabActivity.this, ReactMainActivity.class);
                NoticeEntity noticeEntity = new NoticeEntity();
                noticeEntity.setNoticeType(1);
                noticeEntity.setMessage(new Gson().toJson(hotNoticeVo));
                ReactMainActivity.noticeEntity = noticeEntity;
                ReactMainActivity.rnviewType = "RN_NOTICE_DETAIL";
                startActivity(intent);
            }
        }).setCancelableMy(true).setCancelOnClickListener("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tongzhiDialog.dismiss();
            }
        }).showDialog();
    }

    /**
     * Packs a NativeToJsParams object as one JSON string under "screenProps". It carries the
     * token, base URL, app version, account id, stored menus (defaulting to the JSON "[]" when
     * none are saved) and ReactMainActivity's current menu index, with view type RN_MAIN_HOME.
     */
    protected Bundle getHomeLaunchOptions() {
        Bundle initialProperties = new Bundle();//这是给RN传递参数的
        NativeToJsParams params = new NativeToJsParams();
        TokenEntity tokenEntity = new TokenEntity();
        tokenEntity.setToken(UserBean.getInstance().getToken());
        tokenEntity.setKey("YOUR_RN_KEY");
        tokenEntity.setBaseUrl(APP.BASE_URL);
        tokenEntity.setAppVersion(ApkUtils.getVersionName(this));
        tokenEntity.setAccountId(UserBean.getInstance().getAccountId());
        tokenEntity.setVersion("1$0%0");
        tokenEntity.setServeMenus(SpUtils.getInstance().getString("menus", "[]"));
        tokenEntity.setIndex(ReactMainActivity.serveMenuIndex);
        params.setTokenEntity(tokenEntity);
        params.setRnviewType("RN_MAIN_HOME");
        initialProperties.putString("screenProps", new Gson().toJson(params));
        return initialProperties;
    }

    /**
     * Asks the presenter for the account's message count and redraws the pass-card fragment's
     * message view. Failures come back through onGetMessageCountFaild as a toast.
     */
    public void refreshMessageCount() {
        mPresenter.getMessageCount(UserBean.getInstance().getAccountId());
        passcardFragment.refreshMessageView();
    }
}
