package com.dalderen.arbp.function.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.dalderen.arbp.ServerTestBase;
import com.dalderen.arbp.base.UserBean;

import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the login tests do as a user: type, tap, read toasts, follow the started screen. */
abstract class LoginTestBase extends ServerTestBase {

    /** Each test is a new run of the program: nobody signed in yet. */
    @Before
    public void freshUser() {
        UserBean u = UserBean.getInstance();
        u.setAccountId("");
        u.setQrId("");
        u.setLoginName("");
        u.setToken("");
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps and waits until a toast is shown; returns its text. */
    static String tapForToast(Activity a, int id) {
        int n = ShadowToast.shownToastCount();
        tap(a, id);
        waitFor(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen that a started, created as Android would; fails if another class was started. */
    static <T extends Activity> T next(Activity a, Class<T> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** A column of the stored user row (SQLite), or null when there is no row. */
    static String storedUser(String column) {
        Context c = RuntimeEnvironment.getApplication();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(c.getDatabasePath("baobanClient.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor cur = db.rawQuery("select " + column + " from newuserInfo", null)) {
            return cur.moveToFirst() ? cur.getString(0) : null;
        }
    }
}
