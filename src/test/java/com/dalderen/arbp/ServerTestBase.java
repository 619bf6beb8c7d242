package com.dalderen.arbp;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.login.activity.LoginActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that talk to the stub server: it runs on the port of the app's base_url with the seed state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    @Before
    public void startServer() {
        StubServer.start(android.net.Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort());
        StubServer.reset();
    }

    /** Answers to requests that a test left running are handled within that test, not in the next one. */
    @After
    public void finishRequests() throws Exception {
        waitForRequests();
    }

    /** Runs the main looper until every request the app has sent is answered and its answer handled. */
    protected static void waitForRequests() throws Exception {
        java.lang.reflect.Field field = OkHttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        okhttp3.Dispatcher dispatcher = ((okhttp3.OkHttpClient) field.get(null)).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static State server() {
        return StubServer.state();
    }

    /** Runs the main looper until the condition holds, as the app's callbacks come back from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper's delayed tasks up to now + ms. */
    protected static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Logs in through the login screen as a user does (types name and password, taps the button) and waits until the
     * server's answer is handled: on success until the user's row is stored and UserBean is reloaded from it (the
     * login screen is then finishing and MainTabActivity is its next started activity); on failure until the toast.
     */
    protected static LoginActivity login(String loginName, String password) {
        LoginActivity a = start(LoginActivity.class);
        ((EditText) a.findViewById(R.id.edt_loginName)).setText(loginName);
        ((EditText) a.findViewById(R.id.edt_loginPsw)).setText(password);
        int toasts = ShadowToast.shownToastCount();
        UserBean.getInstance().setAccountId("");
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts || !UserBean.getInstance().getAccountId().isEmpty());
        return a;
    }
}
