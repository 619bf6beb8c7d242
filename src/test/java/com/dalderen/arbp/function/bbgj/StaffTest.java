/*
 * Drives the staff side of work orders and complaints through the app's own screens against the
 * stub server, after logIn signs in as wangfang before each test. Each test reaches a screen by
 * opening it with an intent, or by tapping a control and following the activity that tap started.
 * It then waits until a list or field shows what the server sent, and checks both the screen and
 * the order or complaint the server stored. The static helpers chain into one path: overview waits
 * for the project rows, tabs taps a count on the first project to reach the tab screen, and list
 * picks one state's page. Server records are edited in place before or during a test, so the next
 * request the app makes sees the change.
 */
package com.dalderen.arbp.function.bbgj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.dalderen.arbp.R;
import com.dalderen.arbp.base.ImagePagerActivity;
import com.dalderen.arbp.function.bbgj.complainnts.activity.ComplaintsDetailActivity;
import com.dalderen.arbp.function.bbgj.complainnts.activity.ComplaintsListActivity;
import com.dalderen.arbp.function.bbgj.orders.OrdersListFragment;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersCompletedTimeDialog;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersDetailActivity;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersNoticeDotItemActivity;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersTabActivity;
import com.dalderen.arbp.function.bbgj.orders.activity.WaitOrderActivity;
import com.dalderen.arbp.function.property.PropertyTestBase;
import com.dalderen.arbp.function.property.activity.PropertyRatedActivity;
import com.dalderen.arbp.widgets.SwipeRefreshListView;
import com.google.gson.Gson;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;
import stubserver.StubServer;
import java.util.Arrays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The staff jobs, logged in as wangfang (dispatch and accept rights on P001 and P002), then the rules they rest on. */
public class StaffTest extends PropertyTestBase {

    /** The overview of the projects (menu "10024"). */
    static ListView overview(OrdersNoticeDotItemActivity a) {
        ListView lv = a.findViewById(android.R.id.list);
        // The project rows arrive from the server after setup, so this waits for at least one row;
        // returning earlier would hand callers an empty list when they take row 0.
        waitFor(() -> count(lv) > 0);
        return lv;
    }

    /** Taps a count (ll_wait / ll_ing / ll_completed) of P001 and opens the lists on that state. */
    static OrdersTabActivity tabs(int countId) {
        // A fresh overview on each call; the intent carries no extras, so the screen loads every
        // project the logged-in user can see.
        OrdersNoticeDotItemActivity a = open(OrdersNoticeDotItemActivity.class, new Intent());
        tap(row(overview(a), 0).findViewById(countId));
        return follow(a, OrdersTabActivity.class);
    }

    /** The list of one state: 0 waiting, 1 in progress, 2 completed. */
    static ListView list(OrdersTabActivity t, int page) {
        // The tag follows the FragmentPagerAdapter scheme "android:switcher:" + pager id + ":" +
        // position, so page 1 is the in-progress list; findFragmentByTag answers null for a page
        // the pager has not created yet.
        Fragment f = t.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
        return f.getView().findViewById(android.R.id.list);
    }

    @Before
    public void logIn() {
        // Tests that need another user call loginAs again partway through; this only sets the
        // starting account.
        loginAs("wangfang", "Staff12345");
    }

    @Test
    public void ordersPerProjectOpenTheListsOnAState() {
        OrdersNoticeDotItemActivity a = open(OrdersNoticeDotItemActivity.class, new Intent());
        ListView lv = overview(a);
        // The seed gives wangfang two projects.
        assertEquals(2, count(lv));
        View p1 = row(lv, 0);
        // The first project shows 2 waiting, 1 in progress and 2 completed.
        assertEquals("翠湖花园 2 1 2", texts(p1, R.id.tv_project_name, R.id.tv_wait_num, R.id.tv_ing_num, R.id.tv_completed_num));
        // The second project's waiting count is hidden rather than shown as a number.
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_wait_num).getVisibility());
        tap(p1.findViewById(R.id.ll_ing));
        Intent i = started(a, OrdersTabActivity.class);
        // The in-progress count sends stateType 2, while its page in the tab screen is index 1,
        // which is why list(t, 1) is read below.
        assertEquals(2, i.getIntExtra("stateType", 0));
        // Opening the screen from the captured intent gives it the same extras the tap put there.
        OrdersTabActivity t = open(OrdersTabActivity.class, i);
        waitFor(() -> count(list(t, 1)) == 1);
        assertEquals("接单人:张强", texts(row(list(t, 1), 0), R.id.tv_name));
    }

    @Test
    public void orderListsNarrowByBillTypeAndOpenTheDetail() {
        OrdersTabActivity t = tabs(R.id.ll_wait);
        ListView wait = list(t, 0);
        waitFor(() -> count(wait) == 2);
        assertEquals("厨房水管漏水 发起人:李明", texts(row(wait, 0), R.id.tv_content, R.id.tv_name));
        // The first tap narrows both lists to one bill type, so the waiting list drops from 2 rows
        // to 1.
        tap(t, R.id.img_btn_types);
        LinearLayout types = t.findViewById(R.id.ll_types);
        waitFor(() -> count(wait) == 1);
        assertEquals("厨房水管漏水", texts(row(wait, 0), R.id.tv_content));
        // Choosing the second type swaps the one waiting row to the other order.
        tap(types.getChildAt(1));
        waitFor(() -> count(wait) == 1 && texts(row(wait, 0), R.id.tv_content).equals("大堂绿植养护"));
        // The type that is no longer chosen shows its label in the color 0xFF81939D.
        assertEquals(0xFF81939D, ((TextView) types.getChildAt(0)).getCurrentTextColor());
        // The completed list is narrowed by the same type and has none of it.
        waitFor(() -> count(list(t, 2)) == 0);
        tap(t, R.id.img_btn_types);
        // A second tap on the button clears the narrowing, so both lists are back to 2 rows.
        waitFor(() -> count(wait) == 2 && count(list(t, 2)) == 2);
        // The pictures are added on the server before the detail is opened, so the detail's
        // request returns them.
        order("S0005").picPath.addAll(Arrays.asList("files/img/photo.png", "files/img/logo.png"));
        // Position 1 is the second waiting row, order S0005, as the order number checked below
        // shows.
        wait.performItemClick(null, 1, 0);
        OrdersDetailActivity d = follow(t, OrdersDetailActivity.class);
        waitFor(() -> texts(d, R.id.pro_server_odd_tv).equals("单号:LS0005"));
        assertEquals(1, count(d.findViewById(R.id.orderdetails_list_tv)));
        // The image loads asynchronously; tapping before it is set would test an empty view.
        waitFor(() -> ((ImageView) d.findViewById(R.id.pro_server_im2)).getDrawable() != null);
        tap(d, R.id.pro_server_im2);
        // Tapping the second picture opens the pager on page 1 (pages counted from 0).
        assertEquals(1, started(d, ImagePagerActivity.class).getIntExtra("page", 0));
    }

    @Test
    public void acceptAnOrderWithItsExpectedTime() {
        OrdersNoticeDotItemActivity a = open(OrdersNoticeDotItemActivity.class, new Intent());
        tap(row(overview(a), 0).findViewById(R.id.ll_wait));
        OrdersTabActivity t = follow(a, OrdersTabActivity.class);
        ListView wait = list(t, 0);
        waitFor(() -> count(wait) == 2);
        // On a waiting row this button is accept; it opens the dialog for the expected time.
        tap(row(wait, 0).findViewById(R.id.btn_jiedan));
        OrdersCompletedTimeDialog d = follow(t, OrdersCompletedTimeDialog.class);
        // Confirms with whatever time the wheels start on.
        tap(d, R.id.wheelview_tv_ok);
        waitToast("接单成功");
        // The server now holds the order as state 06 with taker A002.
        assertEquals("06 A002", order("S0001").statusCode + " " + order("S0001").takerId);
        // Handing the dialog's result back makes the tab screen reload its lists.
        giveBack(t, d);
        // The accepted order moves from waiting (2 to 1) to in progress (1 to 2).
        waitFor(() -> count(wait) == 1 && count(list(t, 1)) == 2);
        assertEquals("完成", texts(row(list(t, 1), 0), R.id.btn_jiedan));
        // back on the overview, the counts are reloaded
        giveBack(a, t);
        // Counts go from 2 waiting and 1 in progress to 1 and 2.
        waitFor(() -> texts(row(overview(a), 0), R.id.tv_wait_num, R.id.tv_ing_num).equals("1 2"));
    }

    @Test
    public void dispatchAnOrderToAnEmployee() {
        OrdersTabActivity t = tabs(R.id.ll_wait);
        ListView wait = list(t, 0);
        waitFor(() -> count(wait) == 2);
        tap(row(wait, 0).findViewById(R.id.btn_paidan));
        WaitOrderActivity w = follow(t, WaitOrderActivity.class);
        ListView emps = w.findViewById(R.id.waitorder_listView);
        waitFor(() -> count(emps) == 2);
        // Sending before choosing anyone is stopped in the app with a toast, before any request
        // goes out.
        tap(w, R.id.waitorder_send);
        assertTrue(ShadowToast.showedToast("请选择被派单人员"));
        tap(row(emps, 0));
        tap(w, R.id.waitorder_send);
        waitToast("派单成功");
        // Dispatching sets state 04 and stores the chosen employee, A003, as assignee.
        assertEquals("04 A003", order("S0001").statusCode + " " + order("S0001").assigneeId);
        giveBack(t, w);
        // After the result comes back, the row names the assignee and its dispatch button turns
        // into revoke.
        waitFor(() -> texts(row(wait, 0), R.id.tv_name).equals("被指派人:张强"));
        assertEquals("撤回", texts(row(wait, 0), R.id.btn_paidan));
    }

    @Test
    public void completeAnOrderFromItsRowAndFromItsDetail() {
        OrdersTabActivity t = tabs(R.id.ll_ing);
        ListView ing = list(t, 1);
        waitFor(() -> count(ing) == 1);
        tap(row(ing, 0).findViewById(R.id.btn_jiedan));
        // Completing asks for confirmation in a dialog first.
        dialogTap(R.id.btn_set_popwindow_confirm);
        waitToast("完成工单成功");
        assertEquals("07", order("S0002").statusCode);
        waitFor(() -> count(ing) == 0);
        // Completing from a row also sets the tab screen's own result to RESULT_OK for the screen
        // that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());

        // S0001 is moved straight to accepted by A002 on the server, so its detail opens with the
        // complete button.
        order("S0001").statusCode = "06";
        order("S0001").takerId = "A002";
        OrdersDetailActivity d = detail("S0001", "1");
        assertEquals("进行中 完成", texts(d, R.id.or_type, R.id.orderdetails_join_bt));
        tap(d, R.id.orderdetails_join_bt);
        dialogTap(R.id.btn_set_popwindow_confirm);
        waitToast("工单完成");
        assertEquals("07", order("S0001").statusCode);
        // the resident can now rate it
        loginAs("liming", "Resident123");
        PropertyRatedActivity r = open(PropertyRatedActivity.class, new Intent().putExtra("billId", "S0001"));
        waitFor(() -> texts(r, R.id.tv_rated_name).equals("王芳"));
    }

    @Test
    public void revokeADispatchedOrderAndReturnAnother() {
        State.Order o = order("S0001");
        o.statusCode = "04";
        // A dispatched order whose dispatcher is A002 is the case in which its row offers revoke
        // instead of dispatch.
        o.pdAccountId = "A002";
        OrdersTabActivity t = tabs(R.id.ll_wait);
        ListView wait = list(t, 0);
        waitFor(() -> count(wait) == 2);
        assertEquals("撤回", texts(row(wait, 0), R.id.btn_paidan));
        tap(row(wait, 0).findViewById(R.id.btn_paidan));
        dialogTap(R.id.btn_set_popwindow_confirm);
        waitToast("撤回工单成功");
        // Revoking puts the order back to state 02.
        assertEquals("02", o.statusCode);
        waitFor(() -> texts(row(wait, 0), R.id.btn_paidan).equals("派单"));
        // Row 1 is S0005; this button returns the order instead of handling it.
        tap(row(wait, 1).findViewById(R.id.btn_bohui));
        // Confirming with both fields empty is refused by the app with a toast, and the dialog
        // stays open for input.
        dialogTap(R.id.btn_ok);
        assertTrue(ShadowToast.showedToast("请完善退回信息"));
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.edt_yuanyin)).setText("不属于物业范围");
        ((EditText) d.findViewById(R.id.edt_jianyi)).setText("请联系业委会");
        dialogTap(R.id.btn_ok);
        waitToast("退回工单成功");
        State.Order back = order("S0005");
        // The first field's text is stored as solution and the second's as rejectedContent; state
        // 10 marks the returned order.
        assertEquals("10 不属于物业范围 请联系业委会", back.statusCode + " " + back.solution + " " + back.rejectedContent);
        // A returned order leaves the waiting list.
        waitFor(() -> count(wait) == 1);

        // S0001 is dispatched again so the same revoke can be checked from the detail screen.
        o.statusCode = "04";
        o.pdAccountId = "A002";
        OrdersDetailActivity det = detail("S0001", "1");
        assertEquals("撤回", texts(det, R.id.orderdetails_send_bt));
        tap(det, R.id.orderdetails_send_bt);
        dialogTap(R.id.btn_set_popwindow_confirm);
        waitToast("工单撤回");
        assertEquals("02", o.statusCode);
    }

    @Test
    public void replyToAComplaint() {
        ComplaintsListActivity a = open(ComplaintsListActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.listView);
        waitFor(() -> count(lv) == 2);
        // The first complaint is still waiting for a reply.
        assertEquals("待回复", texts(row(lv, 0), R.id.adp_com_status_tv));
        tap(a, R.id.tv_suggestion);
        // The suggestion tab narrows the list to the one complaint of that type.
        waitFor(() -> count(lv) == 1 && texts(row(lv, 0), R.id.adp_com_type_tv).equals("建议"));
        tap(a, R.id.tv_all);
        waitFor(() -> count(lv) == 2);
        // Position 1 is the second complaint; its detail shows the reply area only once the data
        // is loaded.
        lv.performItemClick(null, 1, 0);
        ComplaintsDetailActivity d = follow(a, ComplaintsDetailActivity.class);
        waitFor(() -> d.findViewById(R.id.ac_details_com_lin1).getVisibility() == View.VISIBLE);
        type(d, R.id.ac_details_com_con_ed, "已协调楼上住户");
        tap(d, R.id.ac_details_com_send_bt);
        waitToast("回复成功");
        // The server stores the reply text and moves the complaint to state 04.
        assertEquals("04 已协调楼上住户", server().complaint("C0001").statusCode + " " + server().complaint("C0001").replyContents);
        giveBack(a, d);
        // Returning with the detail's result reloads the list, now showing the first row as
        // replied.
        waitFor(() -> count(lv) == 2 && texts(row(lv, 0), R.id.adp_com_status_tv).equals("已回复"));
    }

    /** 30 more complaints (TS101 to TS130) to wangfang's organisation O001, after the seed's. */
    static void addComplaints() {
        for (int i = 1; i <= 30; i++) {
            // A JSON round trip makes each copy a separate object, so changing its ids leaves
            // C0001 and the other copies as they were.
            State.Complaint c = new Gson().fromJson(new Gson().toJson(server().complaint("C0001")), State.Complaint.class);
            // %02d pads the counter, so i = 7 gives complaintId C107 and complaintCode TS107.
            c.complaintId = "C1" + String.format("%02d", i);
            c.complaintCode = "TS1" + String.format("%02d", i);
            server().complaints.add(c);
        }
    }

    /** Pulls the list down from its top and lets go, far enough to refresh. */
    static void pull(ListView lv) {
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t and are 100 ms apart, so the list reads them as one
        // gesture from y 10 to y 900.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 900, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 900, 0));
    }

    static void restartServer() {
        // Starts the server again on base_url's port after a test stopped it, so later requests
        // reach it.
        StubServer.start(android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
    }

    @Test
    public void complaintListsEndAFailedLoadAndPageOnPerTab() {
        addComplaints();
        ComplaintsListActivity a = open(ComplaintsListActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.listView);
        // The first page holds 10 of the 32 complaints.
        waitFor(() -> count(lv) == 10);
        // offline, a pull-to-refresh ends at once, and the next pull reloads
        NetworkInfo wifi = network(null);
        pull(lv);
        // Offline, the refresh gives the no-network toast instead of a request.
        assertTrue(ShadowToast.showedToast("无网络连接,请稍后再试..."));
        network(wifi);
        pull(lv);
        waitFor(() -> count(lv) == 10);
        // each tab pages on from its own rows
        tap(a, R.id.tv_complaints);
        // The complaints tab keeps its own rows; TS101 in row 1 shows the copies are listed there.
        waitFor(() -> count(lv) == 10 && texts(row(lv, 1), R.id.adp_com_title_tv).equals("TS101"));
        // onLoad asks for the tab's next page, bringing it to 20.
        a.onLoad();
        waitFor(() -> count(lv) == 20);
        tap(a, R.id.tv_all);
        // Switching back to all starts again from its own first page, not from the other tab's 20.
        waitFor(() -> count(lv) == 10);
        a.onLoad();
        waitFor(() -> count(lv) == 20);
        // Row 10 is the first of the second page, TS109.
        assertEquals("TS109", texts(row(lv, 10), R.id.adp_com_title_tv));
        // a failed load-more is asked for again by the next one
        StubServer.stop();
        // With the server stopped the load-more fails with the network-error toast and adds
        // nothing.
        a.onLoad();
        waitToast("网络错误");
        restartServer();
        // The 30 copies are added again after the restart before the next load is made.
        addComplaints();
        a.onLoad();
        // The next load asks for the page that failed and the list reaches 30, with TS119 at row
        // 20.
        waitFor(() -> count(lv) == 30);
        assertEquals("TS119", texts(row(lv, 20), R.id.adp_com_title_tv));
    }

    static OrdersDetailActivity detail(String serverId, String jd) {
        // pd is always "1" here and jd comes from the caller, so jd "0" checks the screen without
        // accept rights.
        OrdersDetailActivity d = open(OrdersDetailActivity.class,
                new Intent().putExtra("serverId", serverId).putExtra("pd", "1").putExtra("jd", jd));
        // The scroll view is hidden until the detail arrives, so its visibility marks the load as
        // done.
        waitFor(() -> d.findViewById(R.id.order_scrollview).getVisibility() == View.VISIBLE);
        return d;
    }

    /** The detail's two buttons as shown: send and join ("-" when hidden). */
    static String buttons(OrdersDetailActivity d) {
        String s = "";
        // Hidden buttons become "-"; with send hidden and join showing 完成 the result is "- 完成".
        for (int id : new int[]{R.id.orderdetails_send_bt, R.id.orderdetails_join_bt})
            s += d.findViewById(id).getVisibility() == View.VISIBLE ? texts(d, id) + " " : "- ";
        // trim drops the space left after the last button.
        return s.trim();
    }

    @Test
    public void eachStateOffersItsActions() {
        // A new order offers dispatch and accept.
        assertEquals("派单 接单", buttons(detail("S0001", "1")));
        OrdersDetailActivity taken = detail("S0002", "1");
        // An accepted order offers only complete and names its taker.
        assertEquals("- 完成 张强", buttons(taken) + " " + texts(taken, R.id.or_yuorder_content));
        OrdersDetailActivity done = detail("S0003", "1");
        // A completed order offers neither button.
        assertEquals("- - 完成人:", buttons(done) + " " + texts(done, R.id.or_yuorder_title));

        OrdersTabActivity t = tabs(R.id.ll_completed);
        ListView completed = list(t, 2);
        waitFor(() -> count(completed) == 2);
        // Completed rows hide the accept button.
        assertEquals(View.GONE, row(completed, 0).findViewById(R.id.btn_jiedan).getVisibility());
        assertEquals("完成人:赵磊", texts(row(completed, 0), R.id.tv_name));
        // a row the list recycles shows the buttons of the order it is bound to now
        ListView wait = list(t, 0);
        waitFor(() -> count(wait) == 2);
        // A waiting row's view bound to a completed order must hide all three buttons it showed
        // before.
        assertEquals("- - -", buttons(bind(completed, 0, row(wait, 0))));
        // The reverse: a completed row's view bound to a waiting order shows all three again.
        assertEquals("退回 派单 接单", buttons(bind(wait, 0, row(completed, 0))));
    }

    /** The row's buttons as shown: return, dispatch and accept ("-" when hidden). */
    static String buttons(View row) {
        String s = "";
        for (int id : new int[]{R.id.btn_bohui, R.id.btn_paidan, R.id.btn_jiedan})
            s += row.findViewById(id).getVisibility() == View.VISIBLE ? texts(row, id) + " " : "- ";
        return s.trim();
    }

    /** Binds the row at pos onto a row view the list recycles. */
    static View bind(ListView lv, int pos, View recycled) {
        // The list has a header or footer, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter's getView is called with a recycled view as convertView, as a scrolling list
        // would.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(pos, recycled, lv);
    }

    /** Takes the device's network away (null) or gives it back; answers the one it had. */
    static NetworkInfo network(NetworkInfo info) {
        // Sets the active network on Robolectric's connectivity shadow; null makes the app see no
        // connection.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        // The previous network is returned so the caller can restore it later.
        return was;
    }

    /** 20 more new orders (单01 to 单20) on P001 after the seed's. */
    static void addOrders() {
        for (int i = 1; i <= 20; i++) {
            // A JSON round trip makes each copy a separate object, so editing its ids leaves S0001
            // as it was.
            State.Order o = new Gson().fromJson(new Gson().toJson(order("S0001")), State.Order.class);
            // i = 5 gives serverId S1005 and title 单05.
            o.serverId = String.format("S1%03d", i);
            o.tittle = String.format("单%02d", i);
            server().orders.add(o);
        }
    }

    @Test
    public void orderListsEndAFailedLoadAndPageOn() {
        addOrders();
        OrdersNoticeDotItemActivity a = open(OrdersNoticeDotItemActivity.class, new Intent());
        tap(row(overview(a), 0).findViewById(R.id.ll_wait));
        OrdersTabActivity t = follow(a, OrdersTabActivity.class);
        ListView wait = list(t, 0);
        // With the 20 copies and the two seed orders, the first page holds 10 of 22 waiting
        // orders.
        waitFor(() -> count(wait) == 10);
        OrdersListFragment f = (OrdersListFragment) t.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        SwipeRefreshListView swipe = f.getView().findViewById(R.id.listView);
        // offline, a pull-to-refresh ends at once, and a load-more asks for the same page when online again
        NetworkInfo wifi = network(null);
        // Refreshing is set on first so the check below shows the offline refresh turned it off.
        swipe.setRefreshing(true);
        f.onRefresh();
        // Offline, the refresh ends at once and leaves no loading dialog showing.
        assertFalse(swipe.isRefreshing() || ShadowDialog.getLatestDialog().isShowing());
        // This offline load-more fails; the next one, once online, asks for the same page, so no
        // page is skipped.
        f.loadMore();
        network(wifi);
        f.loadMore();
        waitFor(() -> count(wait) == 20);
        // Row 10 is the first of the second page, 单09.
        assertEquals("单09", texts(row(wait, 10), R.id.tv_content));
        // The last position is the load-more footer, which is not enabled, so tapping it opens no
        // order.
        assertFalse(wait.getAdapter().isEnabled(wait.getCount() - 1)); // the load-more footer opens no order
        // a short page is the last: at the end of the list no more is asked for
        f.loadMore();
        // The third page has only 2 rows, bringing the list to 22; a page shorter than 10 marks
        // the end.
        waitFor(() -> count(wait) == 22);
        ShadowToast.reset();
        // Dragging to the end after the last page gives the no-more-data toast instead of a
        // request.
        drag(wait, 350, 50);
        waitToast("没有更多数据");
        // a failed request ends the pull-to-refresh of the list and of the overview
        StubServer.stop();
        swipe.setRefreshing(true);
        f.onRefresh();
        waitToast("网络错误");
        assertFalse(swipe.isRefreshing());
        SwipeRefreshListView projects = a.findViewById(R.id.listView);
        projects.setRefreshing(true);
        ShadowToast.reset();
        a.onRefresh();
        waitToast("网络错误");
        assertFalse(projects.isRefreshing());
    }

    @Test
    public void withoutTheRightsTheActionsAreRefused() {
        // jd "0" means no accept rights; both buttons show the no-rights toast.
        OrdersDetailActivity d = detail("S0001", "0");
        tap(d, R.id.orderdetails_join_bt);
        assertTrue(ShadowToast.showedToast("你没有权限"));
        tap(d, R.id.orderdetails_send_bt);
        assertTrue(ShadowToast.showedToast("你没有权限"));

        // zhangqiang may accept on P001 but not dispatch: no dispatch button, and the server refuses him
        loginAs("zhangqiang", "Worker12345");
        OrdersTabActivity t = tabs(R.id.ll_wait);
        ListView wait = list(t, 0);
        waitFor(() -> count(wait) == 2);
        // zhangqiang may accept on P001 but not dispatch, so the dispatch button is hidden.
        assertEquals(View.GONE, row(wait, 0).findViewById(R.id.btn_paidan).getVisibility());
        // Opening the dispatch screen directly is refused by the server, and the order stays at
        // 02.
        open(WaitOrderActivity.class, new Intent().putExtra("serverId", "S0001"));
        waitToast("获取数据失败");
        assertEquals("02", order("S0001").statusCode);
    }
}
