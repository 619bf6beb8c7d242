/*
 * Checks the React Native bridge modules and the web-backed screens under Robolectric with the
 * stub server. Each test first sets up a ReactMainActivity or the main tab, so the app's React
 * instance manager has a current context from which rn() takes MainServeModule or BTransModule.
 * The tests then call module methods directly and check the started intents, toasts, fragments,
 * files and WebView URLs that follow. The web screens fetch their links from the stub server. The
 * server's requestLog and monitor let tests count requests and hold replies back.
 */
package com.dalderen.arbp.function.react;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.ServerTestBase;
import com.dalderen.arbp.base.APP;
import com.dalderen.arbp.base.Constant;
import com.dalderen.arbp.base.FragmentLayoutActivity;
import com.dalderen.arbp.base.HtmlActivity;
import com.dalderen.arbp.bean.SystemPushNoticeBean;
import com.dalderen.arbp.function.bbgj.complainnts.activity.ComplaintsListActivity;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersNoticeDotItemActivity;
import com.dalderen.arbp.function.door.acyivity.MyPassAreaActivity;
import com.dalderen.arbp.function.door.acyivity.PassLogMonthActivity;
import com.dalderen.arbp.function.maintab.activity.BillDetailActivity;
import com.dalderen.arbp.function.maintab.activity.HomePageDetailActivity;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.function.maintab.fragment.HeadlinesFrament;
import com.dalderen.arbp.function.maintab.fragment.HomePageBaoBanFragment;
import com.dalderen.arbp.function.maintab.fragment.PasscardFragment;
import com.dalderen.arbp.function.maintab.fragment.UserCenterFragment;
import com.dalderen.arbp.function.property.activity.PropertyServeTabActivity;
import com.dalderen.arbp.function.usercenter.activity.ServerSuggestionActivity;
import com.dalderen.arbp.function.visitor.activity.InviteVisitorActivity;
import com.dalderen.arbp.function.visitor.activity.VisitorManagerActivity;
import com.dalderen.arbp.react.module.BTransModule;
import com.dalderen.arbp.react.module.MainServeModule;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReactModulesTest extends ServerTestBase {

    /**
     * Tests call this only after setting up a React screen or the main tab, which gives the
     * instance manager its current context.
     */
    private static ReactContext rn() {
        return ((APP) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Module calls start screens with no Activity to read from, so intents come from the
     * application's queue. Each call removes one, and null means nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static WebView web(Activity a, int parent) {
        return (WebView) ((ViewGroup) a.findViewById(parent)).getChildAt(0);
    }

    private static MainTabActivity main() {
        // login returns the login screen; the intent it started next is used to build the main
        // tab, as after a real login.
        return Robolectric.buildActivity(MainTabActivity.class, shadowOf(login("liming", "Resident123")).getNextStartedActivity()).setup().get();
    }

    @Test
    public void openNativeViewMenuCodes() {
        // Setting up the React screen creates the context the module is taken from.
        Robolectric.buildActivity(ReactMainActivity.class).setup();
        MainServeModule module = rn().getNativeModule(MainServeModule.class);
        // Each menu code paired with the screen it must start, checked in order against the next
        // started intent.
        Object[][] table = {
                {"Main_Serve_Znmj", FragmentLayoutActivity.class}, {"Main_Serve_Fkgl", VisitorManagerActivity.class},
                {"Main_Serve_Txqy", MyPassAreaActivity.class}, {"Main_Serve_Txrz", PassLogMonthActivity.class},
                {"Main_Serve_Wyfw", PropertyServeTabActivity.class}, {"Main_Serve_Notice", ReactMainActivity.class},
                {"Main_Serve_Wtgg", ReactMainActivity.class}, {"Main_Serve_Fwts", ServerSuggestionActivity.class},
                {"Main_Serve_Zdgl", ReactMainActivity.class}, {"Main_Serve_Kyl", HtmlActivity.class},
                {"10024", OrdersNoticeDotItemActivity.class}, {"10003", ComplaintsListActivity.class},
                {"10004", HtmlActivity.class}, {"10005", HtmlActivity.class}, {"10006", HtmlActivity.class},
                {"10007", HtmlActivity.class}, {"RN_SKIP", ReactMainActivity.class}, {"MainTabActivity", MainTabActivity.class},
                {"InviteVisitor", InviteVisitorActivity.class}, {"10002", ReactMainActivity.class},
                {"SERVE_MORE", ReactMainActivity.class}};
        for (Object[] row : table) {
            module.openNativeView((String) row[0], "k_txmm_v2");
            Intent i = next();
            // The code is the assertion message, so a failure names the menu.
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), i.getComponent().getClassName());
            // The door menu opens the fragment host with the passcard fragment and its title.
            if (row[0].equals("Main_Serve_Znmj")) {
                assertEquals(PasscardFragment.class, i.getSerializableExtra("fragment"));
                assertEquals("智能门禁", i.getStringExtra("title"));
            }
            // Codes that reopen the React screen choose its content through the static rnviewType:
            // a fixed value for Main_Serve_Zdgl, the second argument for RN_SKIP.
            if (row[0].equals("Main_Serve_Zdgl")) assertEquals("BILL", ReactMainActivity.rnviewType);
            if (row[0].equals("RN_SKIP")) assertEquals("k_txmm_v2", ReactMainActivity.rnviewType);
        }
        // The second argument also ends up in serveMenuIndex.
        assertEquals("k_txmm_v2", ReactMainActivity.serveMenuIndex);
        // The QR-code menu starts nothing. An unknown code starts nothing either and shows a
        // toast.
        module.openNativeView("Main_Serve_qrCode", "");
        assertNull(next());
        module.openNativeView("NO_SUCH_MENU", "");
        assertNull(next());
        assertEquals("程序猿正在努力开发中···", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshDotCountsDown() {
        MainTabActivity main = main();
        UserCenterFragment user = null;
        // Finds the user-center fragment among the main tab's fragments.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserCenterFragment) user = (UserCenterFragment) f;
        }
        TextView count = user.getView().findViewById(R.id.tv_notify_count_wd);
        View dot = user.getView().findViewById(R.id.view_main_notification);
        // Starts from two unread notices from the server. Each refreshDot(true) lowers the count
        // by one, and at zero the dot is hidden.
        waitFor(() -> count.getText().toString().equals("2条未读通知"));
        rn().getNativeModule(MainServeModule.class).refreshDot(true);
        waitFor(() -> count.getText().toString().equals("1条未读通知"));
        assertEquals(View.VISIBLE, dot.getVisibility());
        rn().getNativeModule(MainServeModule.class).refreshDot(true);
        waitFor(() -> count.getText().toString().equals("0条未读通知"));
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void rnUpdateUnzipsTheBundleThatTheNextScreenRuns() {
        ReactMainActivity first = Robolectric.buildActivity(ReactMainActivity.class).setup().get();
        // The first React screen runs the bundle packed in the APK's assets, as its root text
        // reports.
        assertTrue(rootText(first).contains("bundle = the APK's assets"));
        // The zip is fetched by its server path. It must be kept under NEW_REACT_NATIVE_ZIP_PATH
        // and unpacked to index.android.bundle under NEW_REACT_NATIVE_VERSION_PATH, with no
        // NEW_VERSION_FILE left behind.
        rn().getNativeModule(MainServeModule.class).rnUpdate("rn/jsBundle.zip");
        File bundle = new File(Constant.NEW_REACT_NATIVE_VERSION_PATH, "index.android.bundle");
        waitFor(bundle::isFile);
        assertTrue(new File(Constant.NEW_REACT_NATIVE_ZIP_PATH, "jsBundle.zip").isFile());
        assertFalse(new File(Constant.NEW_VERSION_FILE).exists());
        // A React screen set up after the update reports the unpacked bundle's absolute path.
        ReactMainActivity next = Robolectric.buildActivity(ReactMainActivity.class).setup().get();
        assertTrue(rootText(next).contains("bundle = " + bundle.getAbsolutePath()));
    }

    private static String rootText(Activity screen) {
        // The screen writes which bundle it runs into the first TextView of its root layout.
        ViewGroup content = screen.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void pushNoticesListDeleteAndClose() {
        ReactMainActivity screen = Robolectric.buildActivity(ReactMainActivity.class).setup().get();
        // Two notices for different accounts; the ids read below are the ones insert filled in.
        SystemPushNoticeBean mine = new SystemPushNoticeBean(), other = new SystemPushNoticeBean();
        mine.setAccountId("A001");
        other.setAccountId("A002");
        APP.mDaoSession.getSystemPushNoticeBeanDao().insert(mine);
        APP.mDaoSession.getSystemPushNoticeBeanDao().insert(other);
        BTransModule module = rn().getNativeModule(BTransModule.class);
        String[] json = new String[1];
        // The module answers through a callback whose first argument is the JSON string. It is
        // captured in a one-element array because a lambda cannot assign a local.
        module.getPushNoticeList("A001", args -> json[0] = (String) args[0]);
        // Only the asking account's notice is listed.
        assertTrue(json[0], json[0].contains("\"id\":" + mine.getId()) && !json[0].contains("A002"));
        module.deletePushNotice(String.valueOf(mine.getId()));
        module.getPushNoticeList("A001", args -> json[0] = (String) args[0]);
        // After deleting it by its id as a string, A001's list is empty.
        assertEquals("[]", json[0]);
        // NOTICE closes the React screen set up at the start.
        module.openNativeView("NOTICE");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void billPageLoadsTheServersLink() throws Exception {
        // Logs in so the bill link is built for the logged-in account, A001.
        main();
        BillDetailActivity bill = Robolectric.buildActivity(BillDetailActivity.class, new Intent()
                .putExtra("title", "我的账单").putExtra("requestUrl", "api/bill/link").putExtra("close", true)).setup().get();
        assertEquals("我的账单", ((TextView) bill.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, bill.findViewById(R.id.tv_close).getVisibility());
        // The page URL comes from the server's reply to requestUrl and carries the account id.
        waitFor(() -> String.valueOf(shadowOf(web(bill, R.id.ll_webview_parent)).getLastLoadedUrl()).contains("pages/bill.html?accountId=A001"));
        // A request path whose reply is not a link ends in the parse-failure toast.
        Robolectric.buildActivity(BillDetailActivity.class, new Intent().putExtra("requestUrl", "api/message_count")).setup();
        waitFor(() -> "数据解析失败".equals(ShadowToast.getTextOfLatestToast()));
        // The server's monitor is held until the screen is destroyed, so the link arrives at a
        // screen that is gone. waitForRequests lets it be handled, and the test passes if nothing
        // throws.
        synchronized (server()) { // the link comes back after the user has left the screen
            Robolectric.buildActivity(BillDetailActivity.class, new Intent().putExtra("requestUrl", "api/bill/link")).setup().destroy();
        }
        waitForRequests();
    }

    @Test
    public void webHomePageRefreshLinkAndSwipeBack() {
        FragmentLayoutActivity host = Robolectric.buildActivity(FragmentLayoutActivity.class, new Intent()
                .putExtra("title", "首页").putExtra("fragment", HomePageBaoBanFragment.class)).setup().get();
        SwipeRefreshLayout swipe = host.findViewById(R.id.swipeLayout);
        // The WebView is the swipe layout's last child.
        WebView page = (WebView) swipe.getChildAt(swipe.getChildCount() - 1);
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).endsWith("pages/home.html"));
        // The request count before the refresh, so a new request can be detected.
        int asked = server().requestLog.size();
        // Calls the layout's private listener as a pull would. It must send a request and then
        // stop the spinner.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor(() -> server().requestLog.size() > asked && !swipe.isRefreshing());
        // A link under the app's base_url is taken over by the client: it returns true and starts
        // the detail screen with the link as htmlUrl.
        String link = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "pages/detail.html?id=1";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(link, detail.getStringExtra("htmlUrl"));
        HomePageDetailActivity screen = Robolectric.buildActivity(HomePageDetailActivity.class, detail).setup().get();
        assertEquals(link, shadowOf(web(screen, R.id.ll_webview_parent)).getLastLoadedUrl());
        View decor = screen.getWindow().getDecorView();
        // A swipe to the right from x 5 to 300 at y 200 makes the detail screen finish.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 200, 0));
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void headlinesHaveFiveTabs() {
        FragmentLayoutActivity host = Robolectric.buildActivity(FragmentLayoutActivity.class, new Intent()
                .putExtra("title", "头条").putExtra("fragment", HeadlinesFrament.class)).setup().get();
        TabLayout tabs = host.findViewById(R.id.fragment_new_shop_tablayout);
        assertEquals(5, tabs.getTabCount());
        // Selecting tab 2 moves the pager to page 2.
        assertEquals("手机", tabs.getTabAt(2).getText().toString());
        tabs.getTabAt(2).select();
        ViewPager pager = host.findViewById(R.id.fragment_new_shop_viewpager);
        assertEquals(2, pager.getCurrentItem());
        // Running the main looper lets the pager's pages load their URLs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean found = false;
        // Any page the pager has created may hold the URL; one match is enough.
        for (int i = 0; i < pager.getChildCount(); i++) {
            found |= String.valueOf(shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl()).contains("cpu.baidu.com/1005/");
        }
        assertTrue(found);
    }
}
