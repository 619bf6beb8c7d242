package com.dalderen.arbp.function.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.ServerTestBase;
import com.dalderen.arbp.function.login.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the user-centre tests: log in as the resident, open screens, tap, type, read. */
abstract class UserCenterTestBase extends ServerTestBase {

    /** Logs in as liming through the login screen; drops the main screen it starts. */
    void login(String psw) {
        LoginActivity a = login("liming", psw);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        next(a);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void tap(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
    }

    /** Pulls the list down from its top and lets go, as a user asks for a refresh. */
    static void pull(ListView lv) {
        ShadowToast.reset();
        int[] moves = {MotionEvent.ACTION_DOWN, 10, MotionEvent.ACTION_MOVE, 300, MotionEvent.ACTION_UP, 600};
        for (int i = 0; i < moves.length; i += 2) lv.dispatchTouchEvent(MotionEvent.obtain(0, i, moves[i], 100, moves[i + 1], 0));
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitToast(String s) {
        waitFor(() -> ShadowToast.showedToast(s));
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Plays a picker screen's part: hands its answer back to the screen that asked. */
    static void answer(Activity a, Intent asked, Intent result) {
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result);
    }

    /** The rows of a list, without its pull-to-refresh header and load-more footer. */
    static ListAdapter rows(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static int count(ListView lv) {
        return rows(lv) == null ? 0 : rows(lv).getCount();
    }

    static String rowText(ListView lv, int pos, int id) {
        return ((TextView) rows(lv).getView(pos, null, lv).findViewById(id)).getText().toString();
    }
}
