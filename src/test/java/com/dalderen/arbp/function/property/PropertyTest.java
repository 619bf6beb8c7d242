/*
 * Drives the resident's service-order screens under Robolectric against the stub server: the
 * tabbed order list, the details screen, the new-order form with its pickers and photo, the rating
 * screen and the time picker. Every test logs in first through logIn. It then opens a screen with
 * open and waits on background work with waitFor, waitForRequests or waitToast. It checks both the
 * views and the stub server's State, which the tests also edit directly to set up cases. Screens
 * started by another screen are reached with follow, and picker answers go back through giveBack,
 * so a picker is opened from its started intent before its result is handed back.
 */
package com.dalderen.arbp.function.property;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import com.dalderen.arbp.R;
import com.dalderen.arbp.base.ErrorActivity;
import com.dalderen.arbp.base.ImagePagerActivity;
import com.dalderen.arbp.function.door.DoorTest;
import com.dalderen.arbp.function.property.activity.CreatePropertyServeActivity;
import com.dalderen.arbp.function.property.activity.DialogItmeActivity;
import com.dalderen.arbp.function.property.activity.PropertyRatedActivity;
import com.dalderen.arbp.function.property.activity.PropertyServeTabActivity;
import com.dalderen.arbp.function.property.activity.PropertyServiceDetailsActivty;
import com.dalderen.arbp.function.property.activity.SelectPropertyTimeActivity;
import com.dalderen.arbp.function.usercenter.activity.SelectPricturesDialogActivity;
import com.google.gson.Gson;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.State;
import stubserver.StubServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The resident's service-order jobs (liming, from the home page's "物业服务" menu), then the rules they rest on. */
public class PropertyTest extends PropertyTestBase {

    /**
     * JUnit runs the superclass's clearScreenStatics before this, so every test starts with reset
     * screen statics and then a logged-in resident.
     */
    @Before
    public void logIn() {
        loginAs("liming", "Resident123");
    }

    static ListView list(PropertyServeTabActivity a) {
        return a.findViewById(R.id.listView_property_serve);
    }

    /**
     * Opens the details screen directly with the serverId extra, the same key a list row puts in
     * the intent it starts, as ordersByStateOpenTheirDetail checks.
     */
    static PropertyServiceDetailsActivty detail(String serverId) {
        return open(PropertyServiceDetailsActivty.class, new Intent().putExtra("serverId", serverId));
    }

    /** Plays the list picker DialogItmeActivity: taps its row pos and hands the answer back. */
    static DialogItmeActivity pickRow(Activity c, int pos) {
        // started drains c's queue of started intents up to the picker's, so earlier intents are
        // dropped, and it throws AssertionError if c never started the picker.
        DialogItmeActivity p = follow(c, DialogItmeActivity.class);
        ((ListView) p.findViewById(R.id.listView_dialog_item)).performItemClick(null, pos, 0);
        // giveBack reads the picker's result code and result intent at the moment of the call, so
        // it has to come after the row click.
        giveBack(c, p);
        return p;
    }

    /** Twelve more waiting orders, 13 in all: a full first page and three on the second. */
    static void twelveMoreWaiting() {
        for (int i = 0; i < 12; i++) {
            // The JSON round trip gives each copy its own objects, so changing a copy's fields or
            // lists leaves S0001 untouched.
            State.Order o = new Gson().fromJson(new Gson().toJson(order("S0001")), State.Order.class);
            // i from 0 to 11 gives ids S0110 to S0121 and titles 报修0 to 报修11; 报修11 is the title
            // the paging test expects in row 12.
            o.serverId = "S01" + (10 + i);
            o.tittle = "报修" + i;
            server().orders.add(o);
        }
    }

    @Test
    public void ordersByStateOpenTheirDetail() throws Exception {
        PropertyServeTabActivity a = open(PropertyServeTabActivity.class, new Intent());
        ListView lv = list(a);
        // The screen opens on the waiting tab, which holds one order in the fixture.
        waitFor(() -> count(lv) == 1);
        // Title, status, contact and action button of a row, which texts joins with single spaces
        // in this order.
        int[] ids = {R.id.tv_serve_title, R.id.tv_serve_status, R.id.tv_serve_name, R.id.tv_serve_btn};
        assertEquals("厨房水管漏水 待接单 联系人:李明 取消", texts(row(lv, 0), ids));
        tap(a, R.id.rb_serve_ing);
        waitFor(() -> count(lv) == 1 && texts(row(lv, 0), R.id.tv_serve_title).equals("楼道灯不亮"));
        assertEquals("进行中 接单人:张强", texts(row(lv, 0), R.id.tv_serve_status, R.id.tv_serve_name));
        tap(a, R.id.rb_serve_complete);
        waitFor(() -> count(lv) == 2);
        assertEquals("门口垃圾清理 待评价 完成人:赵磊 评价", texts(row(lv, 0), ids));
        // A completed row's button starts rating with key billId, while a plain row click starts
        // details with key serverId.
        tap(row(lv, 0).findViewById(R.id.tv_serve_btn));
        assertEquals("S0003", started(a, PropertyRatedActivity.class).getStringExtra("billId"));
        // performItemClick positions count the pull-to-refresh header, so position 2 with two data
        // rows is the second order, S0004.
        lv.performItemClick(null, 2, 0);
        assertEquals("S0004", started(a, PropertyServiceDetailsActivty.class).getStringExtra("serverId"));
        // a tab left before its rows came: the next tab shows its own rows only
        synchronized (server()) {
            tap(a, R.id.rb_serve_ing);
            tap(a, R.id.rb_serve_wait);
        }
        // Lets both held replies be handled before the rows are counted.
        waitForRequests();
        assertEquals(1, count(lv));
        assertEquals("厨房水管漏水", texts(row(lv, 0), R.id.tv_serve_title));
    }

    @Test
    public void newOrderWithPhotoGoesToTheWaitingList() throws Exception {
        // Built through a controller instead of open so the list can be paused and resumed, as
        // when the new-order form covers it.
        ActivityController<PropertyServeTabActivity> below = Robolectric.buildActivity(PropertyServeTabActivity.class, new Intent()).setup();
        PropertyServeTabActivity tab = below.get();
        waitFor(() -> count(list(tab)) == 1);
        // Moving to the in-progress tab first lets the last check show that the new order brings
        // the list back to the waiting tab.
        tap(tab, R.id.rb_serve_ing);
        waitFor(() -> count(list(tab)) == 1 && texts(row(list(tab), 0), R.id.tv_serve_title).equals("楼道灯不亮"));
        tap(tab, R.id.img_btn_add);
        below.pause();
        CreatePropertyServeActivity c = follow(tab, CreatePropertyServeActivity.class);
        // The form fills its address and contact from the server, so the pickers are only used
        // after this text appears.
        waitFor(() -> texts(c, R.id.tv_select_address).equals("星河路88号  翠湖花园"));
        assertEquals("李明 13800000001", texts(c, R.id.edt_name, R.id.edt_phone));
        tap(c, R.id.ll_select_address);
        // Row 1 of the project picker switches the form to the second project; the returned
        // picker's own title is checked as well.
        assertEquals("请选择项目名称", texts(pickRow(c, 1), R.id.tv_dialog_title));
        tap(c, R.id.ll_serve_type);
        pickRow(c, 1);
        assertEquals("科技大道12号  云杉商务中心 保洁类", texts(c, R.id.tv_select_address, R.id.tv_serve_type));
        tap(c, R.id.ll_except_time);
        SelectPropertyTimeActivity time = follow(c, SelectPropertyTimeActivity.class);
        // Confirming without spinning any wheel takes the defaults: today and the 12:00-13:00
        // slot, joined by two spaces.
        tap(time, R.id.btn_dialog_confirm);
        giveBack(c, time);
        // Built from today's date at run time, so the check holds on any day.
        String when = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "  12:00-13:00";
        assertEquals(when, texts(c, R.id.tv_except_time));
        // the photo picker (camera/gallery) answers with a file
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "leak.jpg");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        tap(c, R.id.imgbtn_take_picture);
        // The picker screen itself is not run; its answer reaches the form directly, with the
        // file's URI as the result data.
        shadowOf(c).receiveResult(started(c, SelectPricturesDialogActivity.class), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> ((ImageView) c.findViewById(R.id.img_picture_one)).getDrawable() != null);
        tap(c, R.id.img_picture_one);
        // Tapping the thumbnail opens the pager with the local file path as the first entry of its
        // data list.
        assertEquals(photo.getPath(), started(c, ImagePagerActivity.class).getStringArrayListExtra("data").get(0));
        type(c, R.id.edt_room_num, "2-202");
        type(c, R.id.edt_serve_title, "阳台漏水");
        type(c, R.id.edt_serve_content, "阳台顶部渗水");
        tap(c, R.id.btn_confirm);
        waitToast("服务单新建成功");
        assertTrue(c.isFinishing());
        // The new order sits at index 0 of the server's list, which is also why it shows in row 0
        // when the list reloads.
        State.Order o = server().orders.get(0);
        // Title, project P002 from picker row 1, type, chosen time and status 02, all joined into
        // one string to compare.
        assertEquals("阳台漏水 P002 保洁类 " + when + " 02", o.tittle + " " + o.projectId + " " + o.serverType + " " + o.servertime + " " + o.statusCode);
        // The bytes the server stored under the order's first picPath must be as long as the file.
        assertEquals(photo.length(), server().files.get(o.picPath.get(0)).length);
        // Resuming reloads the list: two waiting orders, the new one on top, with the waiting tab
        // checked again.
        below.resume();
        waitFor(() -> count(list(tab)) == 2);
        assertEquals("阳台漏水", texts(row(list(tab), 0), R.id.tv_serve_title));
        assertTrue(((RadioButton) tab.findViewById(R.id.rb_serve_wait)).isChecked());
    }

    @Test
    public void detailShowsTimelineAndPhotosAndAnUnknownOrderTheErrorPage() {
        PropertyServiceDetailsActivty d = detail("S0003");
        // The detail body is hidden until the order has loaded, so its becoming visible marks the
        // end of loading.
        waitFor(() -> d.findViewById(R.id.ll_property_detail_gone).getVisibility() == View.VISIBLE);
        assertEquals("单号:FW0003 星河路88号 1-101门口 已完成 完成人： 赵磊", texts(d, R.id.tv_serve_num, R.id.tv_address, R.id.tv_status,
                R.id.tv_feedback_title0, R.id.tv_feedback_content0));
        ListView timeline = d.findViewById(R.id.listview_time_line_content);
        // Three timeline entries, with the latest step in row 0.
        assertEquals(3, count(timeline));
        assertEquals("已完成  赵磊", texts(row(timeline, 0), R.id.tv_schedule_type));
        ListView dots = d.findViewById(R.id.listview_time_line_img);
        String lines = "";
        // One character per dot row: "|" where the connecting line shows, "." where it is GONE.
        for (int i = 0; i < dots.getChildCount(); i++) lines += dots.getChildAt(i).findViewById(R.id.img_schedule_line).getVisibility() == View.GONE ? "." : "|";
        assertEquals("||.", lines); // the last dot has no line below it
        tap(d, R.id.pro_server_im1);
        // The first photo opens in the pager by its path on the server.
        assertTrue(started(d, ImagePagerActivity.class).getStringArrayListExtra("data").get(0).endsWith("files/img/photo.png"));
        // Adds a second photo on the server and opens a fresh details screen, because the first
        // screen has already loaded its data.
        order("S0003").picPath.add("files/img/logo.png");
        PropertyServiceDetailsActivty two = detail("S0003");
        waitFor(() -> ((ImageView) two.findViewById(R.id.pro_server_im2)).getDrawable() != null);
        tap(two, R.id.pro_server_im2);
        // The second thumbnail opens the pager at page index 1.
        assertEquals(1, started(two, ImagePagerActivity.class).getIntExtra("page", 0));
        // An id the server does not know makes the details screen finish and start the error
        // screen.
        PropertyServiceDetailsActivty unknown = detail("S9999");
        waitFor(unknown::isFinishing);
        started(unknown, ErrorActivity.class);
    }

    @Test
    public void cancelAWaitingOrderFromItsRowAndFromItsDetail() {
        PropertyServeTabActivity a = open(PropertyServeTabActivity.class, new Intent());
        ListView lv = list(a);
        waitFor(() -> count(lv) == 1);
        // The row button opens a confirmation dialog; dialogTap clicks inside the latest dialog
        // shown.
        tap(row(lv, 0).findViewById(R.id.tv_serve_btn));
        dialogTap(R.id.btn_set_popwindow_confirm);
        waitToast("取消服务单成功");
        // Once the only waiting order is gone, the no-data view replaces the list.
        waitFor(() -> a.findViewById(R.id.ll_serve_no_data).getVisibility() == View.VISIBLE);
        assertEquals("09", order("S0001").statusCode);

        // Handing S0005 to the logged-in account makes its details screen offer the cancel button.
        order("S0005").accountId = "A001";
        PropertyServiceDetailsActivty d = detail("S0005");
        waitFor(() -> texts(d, R.id.btn_next_step).equals("取消该服务单"));
        tap(d, R.id.btn_next_step);
        dialogTap(R.id.btn_set_popwindow_confirm);
        waitToast("取消服务单成功");
        waitFor(() -> texts(d, R.id.tv_status).equals("已取消"));
        // After cancelling, the details screen shows the new status and hides the button.
        assertEquals(View.GONE, d.findViewById(R.id.btn_next_step).getVisibility());
        assertEquals("09", order("S0005").statusCode);
    }

    @Test
    public void rateACompletedOrder() {
        PropertyServiceDetailsActivty d = detail("S0003");
        waitFor(() -> texts(d, R.id.btn_next_step).equals("马上评价"));
        tap(d, R.id.btn_next_step);
        PropertyRatedActivity r = follow(d, PropertyRatedActivity.class);
        waitFor(() -> texts(r, R.id.tv_rated_name).equals("赵磊"));
        // Score and order count are read from the worker's account A004 on the server, so the
        // expected text follows the fixture.
        assertEquals(server().account("A004").score + "分 " + server().account("A004").billCount + "单 服务单号：FW0003",
                texts(r, R.id.tv_property_score, R.id.tv_property_number, R.id.tv_serve_num));
        // 3.6 shows up as attitude=4 in the final check.
        float[] stars = {4, 3.6f, 5, 2};
        int[] bars = {R.id.rating_jineng, R.id.rating_taidu, R.id.rating_yirong, R.id.rating_shijian};
        for (int i = 0; i < 4; i++) ((RatingBar) r.findViewById(bars[i])).setRating(stars[i]);
        type(r, R.id.edt_rated_content, "很快");
        tap(r, R.id.btn_confirm);
        waitToast("提交评价成功");
        // Status 08, then the four ratings and the remark. skills, attitude, image and efficient
        // match rating_jineng, rating_taidu, rating_yirong and rating_shijian in that order.
        assertEquals("08 {skills=4, attitude=4, image=5, efficient=2, remark=很快}", order("S0003").statusCode + " " + order("S0003").rating);
    }

    @Test
    public void tenAPageMoreAtTheEndAndAnEmptyStateShowsItsView() {
        // Thirteen waiting orders, of which the first request returns ten.
        twelveMoreWaiting();
        PropertyServeTabActivity a = open(PropertyServeTabActivity.class, new Intent());
        ListView lv = list(a);
        waitFor(() -> count(lv) == 10);
        // Dragging up from y 350 to 50 flings the list to its end. That asks for page 2, which
        // brings the last three orders and then the no-more-data toast.
        drag(lv, 350, 50);
        waitFor(() -> count(lv) == 13);
        waitToast("没有更多数据了");
        // Row 12 is the 13th order, the last copy made by twelveMoreWaiting.
        assertEquals("报修11", texts(row(lv, 12), R.id.tv_serve_title));
        // With every status-06 order removed, the in-progress tab is empty: the no-data view shows
        // and the list is set GONE.
        server().orders.removeIf(o -> o.statusCode.equals("06"));
        tap(a, R.id.rb_serve_ing);
        waitFor(() -> a.findViewById(R.id.ll_serve_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lv.getVisibility());
    }

    @Test
    public void anOfflineOrFailedListRequestLetsTheListLoadAgain() throws Exception {
        twelveMoreWaiting();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, opening the list gives the no-network toast and leaves its
        // loading dialog hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        PropertyServeTabActivity a = open(PropertyServeTabActivity.class, new Intent());
        waitToast("无网络连接,请稍后再试...");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Puts back the network saved above so later requests can go out.
        shadowOf(cm).setActiveNetworkInfo(online);
        ListView lv = list(a);
        // Switching tabs and back reloads the waiting tab, so an offline first load does not keep
        // the list from loading again.
        tap(a, R.id.rb_serve_ing);
        waitForRequests();
        tap(a, R.id.rb_serve_wait);
        waitFor(() -> count(lv) == 10);
        // A pull-down while rows are shown reloads the same first page of ten instead of appending
        // it.
        drag(lv, 50, 250); // pulled down while the rows are shown
        waitForRequests();
        assertEquals(10, count(lv));

        // With the server stopped, loading more ends in the network-error toast. The server is
        // then started and given the twelve orders again, and the same drag must reach 13 rows, so
        // a failed page load does not stop later ones.
        StubServer.stop();
        drag(lv, 350, 50);
        waitToast("网络错误");
        startServer();
        twelveMoreWaiting();
        drag(lv, 350, 50);
        waitFor(() -> count(lv) == 13);
    }

    @Test
    public void eachFieldCheckShowsItsText() {
        CreatePropertyServeActivity c = open(CreatePropertyServeActivity.class, new Intent());
        // Waits for the default address so the checks below are not racing the initial load.
        waitFor(() -> !texts(c, R.id.tv_select_address).equals("请选择地址"));
        // With no type chosen, the first check's toast names the type.
        tap(c, R.id.btn_confirm);
        assertTrue(ShadowToast.showedToast("服务单类型"));
        tap(c, R.id.ll_serve_type);
        // Row 4 of the type picker, seen at the end as 其它.
        pickRow(c, 4);
        // An empty name and a 7-digit phone make those two checks fail when their turn comes.
        type(c, R.id.edt_name, "");
        type(c, R.id.edt_phone, "1380000");
        // Each step holds the field, the toast expected while it is wrong and the value that fixes
        // it. Each confirm stops at the first wrong field, so the steps follow the form's check
        // order.
        Object[][] steps = {{R.id.edt_serve_title, "任务标题不能为空", "门铃坏了"}, {R.id.edt_serve_content, "报修内容不能为空", "按了不响"},
                {R.id.edt_name, "姓名不能为空", "李明"}, {R.id.edt_phone, "手机号输入错误", "13800000001"}, {R.id.edt_room_num, "室号不能为空", "1-101"}};
        for (Object[] step : steps) {
            tap(c, R.id.btn_confirm);
            // tap resets ShadowToast, so only a toast from this confirm can match.
            assertTrue((String) step[1], ShadowToast.showedToast((String) step[1]));
            type(c, (Integer) step[0], (String) step[2]);
        }
        // No order was sent while any check failed, so the server still holds its 5 orders.
        assertEquals(5, server().orders.size());
        tap(c, R.id.btn_confirm);
        waitToast("服务单新建成功");
        assertEquals("其它", server().orders.get(0).serverType);
    }

    @Test
    public void onlyWaitingOrdersMayBeCancelledAndOnlyCompletedOnesRated() throws Exception {
        PropertyServeTabActivity a = open(PropertyServeTabActivity.class, new Intent());
        waitForRequests();
        ListView lv = list(a);
        tap(a, R.id.rb_serve_ing);
        waitFor(() -> count(lv) == 1 && texts(row(lv, 0), R.id.tv_serve_title).equals("楼道灯不亮"));
        // In-progress rows show no action button.
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.tv_serve_btn).getVisibility());
        tap(a, R.id.rb_serve_complete);
        waitFor(() -> count(lv) == 2);
        // The second completed row, S0004, shows no rate button either.
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.tv_serve_btn).getVisibility());
        PropertyServiceDetailsActivty d = detail("S0002");
        waitFor(() -> texts(d, R.id.tv_status, R.id.tv_feedback_content0).equals("进行中 张强"));
        // The details of an in-progress order show no next-step button.
        assertEquals(View.GONE, d.findViewById(R.id.btn_next_step).getVisibility());
        // Opened directly for S0004, rating refuses with a toast, confirm reports bad parameters,
        // and the server status stays 08.
        PropertyRatedActivity r = open(PropertyRatedActivity.class, new Intent().putExtra("billId", "S0004"));
        waitToast("该服务单当前不能评价");
        tap(r, R.id.btn_confirm);
        assertTrue(ShadowToast.showedToast("参数有误"));
        assertEquals("08", order("S0004").statusCode);
    }

    @Test
    public void timePickerOffersTheDaysOfTheCurrentMonthAndTheEarlierMonthsOfNextYear() {
        SelectPropertyTimeActivity t = open(SelectPropertyTimeActivity.class, new Intent());
        // The wheel's first child holds one TextView per day slot; only the slots with text count
        // as shown days.
        ViewGroup days = (ViewGroup) ((ViewGroup) t.findViewById(R.id.wheelview_day)).getChildAt(0);
        int shown = 0;
        for (int i = 0; i < days.getChildCount(); i++) if (((TextView) days.getChildAt(i)).length() > 0) shown++;
        // Shown days must equal the current month's length, e.g. 30 in April.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), shown);
        // (month + 11) % 12 is the previous month: for January, 0 gives 11, which is December.
        int month = Calendar.getInstance().get(Calendar.MONTH), before = (month + 11) % 12; // December before January
        // DoorTest.spin turns the month wheel to that index.
        DoorTest.spin(t.findViewById(R.id.wheelview_month), before);
        tap(t, R.id.btn_dialog_confirm);
        // A month before the current one is taken as next year's. In June, month 5 gives before 4,
        // so it is May of next year. In January, before is 11, which is not less than 0, so it is
        // December of this year.
        int year = Calendar.getInstance().get(Calendar.YEAR) + (before < month ? 1 : 0);
        // The answer is the first day of that month with the default slot, e.g. "…-05-01
        // 12:00-13:00" when run in June.
        assertEquals(String.format("%d-%02d-01  12:00-13:00", year, before + 1), shadowOf(t).getResultIntent().getStringExtra("date"));
    }
}
