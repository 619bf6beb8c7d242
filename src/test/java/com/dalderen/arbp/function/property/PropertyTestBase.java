package com.dalderen.arbp.function.property;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.ServerTestBase;
import com.dalderen.arbp.function.bbgj.orders.activity.OrdersTabActivity;
import com.dalderen.arbp.function.bbgj.orders.activity.WaitOrderActivity;
import com.dalderen.arbp.function.login.activity.LoginActivity;
import com.dalderen.arbp.function.property.activity.PropertyServeTabActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the service-order tests (resident and staff): log in, open, tap, type, read rows. */
public abstract class PropertyTestBase extends ServerTestBase {

    /** The screens keep their tab, page and choice in statics, which outlive a test. */
    @Before
    public void clearScreenStatics() {
        PropertyServeTabActivity.mStateType = "1";
        PropertyServeTabActivity.page = 1;
        PropertyServeTabActivity.SEND_OK = false;
        OrdersTabActivity.isAdmin = null;
        OrdersTabActivity.serverType = null;
        WaitOrderActivity.bpaccountId = null;
    }

    /** Logs in through the login screen, as the user does after the program starts. */
    protected static void loginAs(String name, String psw) {
        LoginActivity a = open(LoginActivity.class, new Intent());
        type(a, R.id.edt_loginName, name);
        type(a, R.id.edt_loginPsw, psw);
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        shadowOf(a).clearNextStartedActivities();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The intent the app started the screen cls with. */
    protected static Intent started(Activity from, Class<?> cls) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Opens the screen another screen started (a picker too), with the intent it was started with. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return open(cls, started(from, cls));
    }

    /** Hands the picker's answer back to the screen that asked for it. */
    protected static void giveBack(Activity from, Activity picker) {
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected static void tap(View v) {
        ShadowToast.reset();
        v.performClick();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static void dialogTap(int id) {
        tap(ShadowDialog.getLatestDialog().getWindow().findViewById(id));
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static void waitToast(String s) {
        waitFor(() -> ShadowToast.showedToast(s));
    }

    /** The rows of a list, without its pull-to-refresh header and load-more footer. */
    protected static int count(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        return ad == null ? 0 : ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter().getCount() : ad.getCount();
    }

    protected static View row(ListView lv, int pos) {
        ListAdapter ad = lv.getAdapter();
        return (ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad).getView(pos, null, lv);
    }

    /** The texts of the views ids inside v (or a screen), joined by spaces. */
    protected static String texts(View v, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(((TextView) v.findViewById(id)).getText());
        return sb.toString();
    }

    protected static String texts(Activity a, int... ids) {
        return texts(a.getWindow().getDecorView(), ids);
    }

    protected static State.Order order(String id) {
        return server().order(id);
    }

    /** The user drags the list from y to y2 and lets go: down pulls it to refresh, up flings it to its end. */
    protected static void drag(ListView lv, int y, int y2) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y, 0}, {MotionEvent.ACTION_MOVE, (y + y2) / 2, 10}, {MotionEvent.ACTION_MOVE, y2, 20}, {MotionEvent.ACTION_UP, y2, 30}}) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + e[2], e[0], 100, e[1], 0));
        }
        idleFor(3000);
    }
}
