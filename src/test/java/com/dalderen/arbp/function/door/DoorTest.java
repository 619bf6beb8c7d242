/*
 * Checks door opening, gate passing and the monthly and daily pass logs through the resident
 * screens, logged in as liming before each test, against the stub server. Assertions read both the
 * screens and the server's passRecords and requestLog. Screens built here run separately, so a
 * screen's result is handed back to the one that asked for it by answer. Areas and devices are
 * RecyclerView cells found by their text. Wheels are moved by spin. The static helpers are public
 * so the visitor tests can reuse them.
 */
package com.dalderen.arbp.function.door;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.ServerTestBase;
import com.dalderen.arbp.function.door.acyivity.*;
import com.dalderen.arbp.function.door.adapter.PassLogMonthAdapter;
import com.dalderen.arbp.function.door.bean.PassLogMonthBean;
import com.dalderen.arbp.widgets.WheelView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Doors and pass logs (also lends its user helpers to the visitor tests). */
public class DoorTest extends ServerTestBase {

    @Before
    public void signIn() {
        login("liming", "Resident123");
        // Clears the login's toast so the first toast a test waits for is its own.
        ShadowToast.reset();
    }

    public static <T extends Activity> T open(Class<T> c, Intent i) {
        // Like start but with a given intent, for screens that read extras or were started by
        // another screen.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    public static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void toast(String s) {
        // Waits until the latest toast has exactly this text, then clears the toasts so a later
        // call waits for a new one.
        waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The result a finished screen gave, handed back to the screen that asked for it. */
    public static void answer(Activity from, Intent asked, Activity to) {
        // Passes on the code and intent the finished screen set, as Android would deliver them on
        // return.
        shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Lets a wheel come to rest at the given row, as after a fling. */
    public static void spin(WheelView w, int row) {
        // One row is taken as a third of the wheel's height: with a height of 300, row 2 scrolls
        // to y 200.
        w.scrollTo(0, row * w.getHeight() / 3);
        // The release makes the wheel settle on the nearest row; idleFor lets its delayed settling
        // run.
        w.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idleFor(500);
    }

    private static List<String> cells(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycleView);
        // The cells come from the server after setup, so this waits for the first one; only
        // laid-out children are read.
        waitFor(() -> rv.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i)).getText().toString());
        return out;
    }

    private static void tap(Activity a, String cell) {
        ((RecyclerView) a.findViewById(R.id.recycleView)).getChildAt(cells(a).indexOf(cell)).performClick();
    }

    private static String row(ListView lv, int row, int id) {
        // A new view is built for the row without a convertView, so rows off screen can be read
        // too.
        return text(lv.getAdapter().getView(row, null, lv), id);
    }

    private static MyPassAreaOpenDoorActivity openArea(String area) {
        MyPassAreaActivity areas = start(MyPassAreaActivity.class);
        tap(areas, area);
        // Tapping an area starts the door screen; it is built from the intent that tap started.
        return open(MyPassAreaOpenDoorActivity.class, shadowOf(areas).getNextStartedActivity());
    }

    /** Taps the gate and answers the direction dialog with the given button. */
    private static void passGate(MyPassAreaOpenDoorActivity doors, String gate, int button) {
        tap(doors, gate);
        Intent ask = shadowOf(doors).getNextStartedActivity();
        EnterDoorDialogActivity dialog = open(EnterDoorDialogActivity.class, ask);
        dialog.findViewById(button).performClick();
        // The direction dialog's result goes back to the door screen, which then sends the gate
        // request.
        answer(dialog, ask, doors);
    }

    private static String lastPass() {
        // The test reads the newest record at index 0.
        State.PassRecord p = server().passRecords.get(0);
        // For example "A001 D1001 00": account, device and in/out type.
        return p.accountId + " " + p.deviceCode + " " + p.oiType;
    }

    @Test
    public void myPassAreasByProject() {
        MyPassAreaActivity a = start(MyPassAreaActivity.class);
        // Project names and their areas come as one flat run of cells, each project followed by
        // its areas.
        assertEquals(List.of("翠湖花园", "东门", "1号楼", "云杉商务中心", "南门"), cells(a));
        a.findViewById(R.id.tv_project_name).performClick();
        ListView projects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        assertEquals(3, projects.getCount()); // 全部 + 2
        // Position 2 is the second project, so only its area remains.
        projects.performItemClick(null, 2, 2);
        // Lets the popup's click run on the main looper before the screen is read.
        idleFor(10);
        assertEquals("云杉商务中心", text(a, R.id.tv_project_name));
        assertEquals(List.of("南门"), cells(a));
    }

    @Test
    public void projectLabelBeforeTheAreasHaveArrived() {
        StubServer.stop();
        MyPassAreaActivity a = start(MyPassAreaActivity.class);
        // With the server down the areas never arrive, so tapping the project label has nothing to
        // list and shows no popup.
        toast("网络错误");
        a.findViewById(R.id.tv_project_name).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void openDoorAndGate() {
        MyPassAreaOpenDoorActivity doors = openArea("东门");
        assertEquals("东门", text(doors, R.id.tv_my_pass_area_title));
        assertEquals(List.of("东门人行门", "东门车行闸"), cells(doors));
        tap(doors, "东门人行门");
        toast("开门成功");
        // A door pass is stored with type 00; the gate exit below is stored with 01.
        assertEquals("A001 D1001 00", lastPass());
        passGate(doors, "东门车行闸", R.id.tv_exit);
        toast("闸道出口开");
        assertEquals("A001 D1002 01", lastPass());
    }

    @Test
    public void gateEntranceAndRefusedDevice() {
        passGate(openArea("东门"), "东门车行闸", R.id.tv_enter);
        toast("闸道入口开");
        // Entering through the gate is stored with type 00.
        assertEquals("A001 D1002 00", lastPass());
        // 1号楼地库门 is in an area of liming's but not among his devices
        MyPassAreaOpenDoorActivity building = openArea("1号楼");
        int before = server().passRecords.size();
        tap(building, "1号楼地库门");
        toast("您没有该门禁的通行权限");
        // The refused device adds no pass record.
        assertEquals(before, server().passRecords.size());
    }

    @Test
    public void monthLogAndOneDay() {
        long now = System.currentTimeMillis();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
        MyPassAreaOpenDoorActivity doors = openArea("东门");
        tap(doors, "东门人行门");
        toast("开门成功");

        PassLogMonthActivity month = start(PassLogMonthActivity.class);
        // The month screen opens on the current month.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(now), text(month, R.id.tv_date));
        ListView lv = month.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // newest day first: today's only pass is the door just opened (first and last of the day)
        assertTrue(row(lv, 0, R.id.tv_date).startsWith(today.substring(5) + " 星期"));
        assertEquals("进·APP 翠湖花园/东门人行门", row(lv, 0, R.id.tv_in_out_zao) + " " + row(lv, 0, R.id.tv_zhaji_wan));

        lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_all).performClick(); // yesterday
        PassLogDayActivity day = open(PassLogDayActivity.class, shadowOf(month).getNextStartedActivity());
        ListView dl = day.findViewById(R.id.listView);
        waitFor(() -> dl.getAdapter().getCount() > 0);
        // The seed's three passes for yesterday, shown in time order.
        assertEquals(List.of("08:12:40", "12:30:05", "18:45:10"), List.of(row(dl, 0, R.id.tv_time), row(dl, 1, R.id.tv_time), row(dl, 2, R.id.tv_time)));
        assertEquals("出·APP 翠湖花园/东门车行闸", row(dl, 2, R.id.tv_in_out) + " " + row(dl, 2, R.id.tv_zhaji));

        // a day sent with its one pass only
        PassLogMonthBean one = new Gson().fromJson("{date:'" + today + "',week:'星期一',transitLog:[{curTime:'08:00:00',passTypeName:'进·APP'}]}", PassLogMonthBean.class);
        // A day sent with one pass is shown with that pass as both the earliest and the latest.
        View v = new PassLogMonthAdapter(month, List.of(one)).getView(0, null, lv);
        assertEquals("08:00:00 08:00:00", text(v, R.id.tv_time_zao) + " " + text(v, R.id.tv_time_wan));
    }

    @Test
    public void monthPickerAndYearBoundaries() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        PassLogMonthActivity month = start(PassLogMonthActivity.class);
        month.findViewById(R.id.tv_date).performClick();
        Intent ask = shadowOf(month).getNextStartedActivity();
        SelectPassLogTimeActivity picker = open(SelectPassLogTimeActivity.class, ask);
        // Row 0 of the month wheel is January.
        spin(picker.findViewById(R.id.wheelview_month), 0);
        picker.findViewById(R.id.tv_dialog_confirm).performClick();
        answer(picker, ask, month);
        assertEquals(year + "年01月", text(month, R.id.tv_date));
        // Going back from January crosses into December of the year before.
        month.findViewById(R.id.img_last_month).performClick();
        assertEquals((year - 1) + "年12月", text(month, R.id.tv_date));
        // The request for the earlier month carries date=<year-1>-12, so the year boundary reaches
        // the server too.
        waitFor(() -> server().requestLog.toString().contains("date=" + (year - 1) + "-12"));
        month.findViewById(R.id.img_next_month).performClick();
        // Going forward from December returns to January of the current year.
        assertEquals(year + "年01月", text(month, R.id.tv_date));
    }
}
