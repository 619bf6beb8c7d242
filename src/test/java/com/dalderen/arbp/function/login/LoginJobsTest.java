/*
 * Drives the login screens end to end as a user would, using LoginTestBase's helpers against the
 * server state reached by server(). Each test starts with a blank UserBean, types into views, taps
 * them, and follows started intents with next(). It then checks what the app kept: ACache entries,
 * the SQLite user row read by storedUser, the UserBean singleton, and what the server recorded.
 * Success is mostly shown by the screen finishing with MainTabActivity started next, and failure
 * by a toast.
 */
package com.dalderen.arbp.function.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.login.activity.ForgetPwdCodeAvtivity;
import com.dalderen.arbp.function.login.activity.LoginActivity;
import com.dalderen.arbp.function.login.activity.NewPasswordActivity;
import com.dalderen.arbp.function.login.activity.RegisterCodeActivity;
import com.dalderen.arbp.function.login.activity.WelcomeActivity;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.utils.cache.ACache;
import com.dalderen.arbp.utils.other.MacConfirm;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends LoginTestBase {

    @Test
    public void startWithNobodyLoggedInOpensTheLoginScreen() {
        WelcomeActivity w = start(WelcomeActivity.class);
        // No screen has started after 1400 ms of idle time, but one has after 100 ms more, so the
        // welcome screen's delay must end inside that window.
        idleFor(1400);
        assertNull(shadowOf(w).getNextStartedActivity());
        idleFor(100);
        LoginActivity login = next(w, LoginActivity.class);
        // The welcome screen finishes itself when it hands over, so Back does not return to it.
        assertTrue(w.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_loginName).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_loginPsw).getVisibility());
        assertEquals("登录", text(login, R.id.btn_login));
        assertEquals("邀请码注册|忘记密码？", text(login, R.id.tv_register) + "|" + text(login, R.id.tv_forget_psw));
        assertEquals(View.VISIBLE, login.findViewById(R.id.cb_eye).getVisibility());
    }

    @Test
    public void rightPasswordOpensTheMainScreenAndStoresTheUser() {
        LoginActivity a = login("liming", "Resident123");
        // A correct password shows as MainTabActivity being the next started screen while the
        // login screen finishes.
        assertEquals(MainTabActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        ACache cache = ACache.get(a);
        assertEquals("A001", cache.getAsString("accId"));
        assertEquals("true", cache.getAsString("isLanding"));
        assertEquals("", cache.getAsString("psw")); // no password kept on the device
        // The QR id is checked in both the stored SQLite user row and the UserBean singleton,
        // which must agree.
        assertEquals("3A7F21C9", storedUser("qrId"));
        assertEquals("3A7F21C9", UserBean.getInstance().getQrId());
        assertEquals("李明", UserBean.getInstance().getLoginName());
        // The token must be the one the server issued for account A001.
        assertEquals(server().account("A001").token, UserBean.getInstance().getToken());
    }

    @Test
    public void theServerKeepsTheAuditLogOfEachLogin() {
        login("liming", "wrong-pass");
        login("liming", "Resident123");
        // The audit entries may arrive after login() returns, so the test polls until both exist;
        // index 0 is the failed attempt because the logins ran in that order.
        waitFor(() -> server().auditLog.size() == 2);
        Map<String, String> failed = server().auditLog.get(0), ok = server().auditLog.get(1);
        assertEquals("登录失败", failed.get("content"));
        assertEquals("liming", failed.get("loginName"));
        assertEquals("登录成功", ok.get("content"));
        assertEquals(server().account("A001").token, ok.get("token"));
    }

    @Test
    public void aRecentLoginGoesStraightToTheMainScreenAndRefreshesTheUser() {
        LoginActivity a = login("liming", "Resident123");
        ACache.get(a).put("laningTime", System.currentTimeMillis() + ""); // as the main screen writes on resume
        // Renaming the account on the server lets the test see whether the welcome screen fetches
        // fresh user data.
        server().account("A001").loginName = "李明明";
        WelcomeActivity w = start(WelcomeActivity.class);
        idleFor(1500);
        assertEquals(MainTabActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // The stored row changes in the background; polling until it holds the new name shows the
        // refresh reached the SQLite user row.
        waitFor(() -> "李明明".equals(storedUser("loginName")));
        assertTrue(server().requestLog.stream().anyMatch(l -> l.contains("/api/user_new_data") && l.contains("A001")));
    }

    @Test
    public void aNewUserRegistersWithAnInvitationCodeAndLogsInWithTheChosenPassword() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tv_register);
        RegisterCodeActivity r = next(login, RegisterCodeActivity.class);
        // Typing a full invitation code is enough to start a lookup: the test waits for the linked
        // phone without tapping anything.
        type(r, R.id.edt_code, "K7Q2M9X4");
        waitFor(() -> text(r, R.id.tv_phone).equals("13900000009"));
        assertEquals("验证码已发送", tapForToast(r, R.id.tv_send_message));
        // The SMS code is read back from the server, so the test need not know how codes are made.
        type(r, R.id.edt_message_code, server().smsCode("13900000009"));
        // The first tap on the next-step button checks the SMS code; the password section
        // appearing marks success.
        tap(r, R.id.btn_next_step);
        waitFor(() -> r.findViewById(R.id.ll_input_psw).getVisibility() == View.VISIBLE);
        type(r, R.id.edt_psw1, "Chen2024x");
        type(r, R.id.edt_psw2, "Chen2024x");
        // The same button now submits the password, creating the account and logging in.
        tap(r, R.id.btn_next_step);
        waitFor(r::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        State.Account made = server().accountByPhone("13900000009");
        assertEquals("陈静", made.loginName);
        // The server holds the MacConfirm MD5 digest of the chosen password, not the raw text.
        assertEquals(MacConfirm.MD5("Chen2024x"), made.pwd);

        LoginActivity again = start(LoginActivity.class); // the name prefilled from what registration cached, not the password
        assertEquals("13900000009", text(again, R.id.edt_loginName));
        assertEquals("", text(again, R.id.edt_loginPsw));
        type(again, R.id.edt_loginPsw, "Chen2024x");
        tap(again, R.id.btn_login);
        waitFor(again::isFinishing);
        waitFor(() -> made.qrId.equals(UserBean.getInstance().getQrId()));
    }

    @Test
    public void anExistingAccountLogsInWithItsInvitationCode() {
        RegisterCodeActivity r = start(RegisterCodeActivity.class);
        type(r, R.id.edt_code, "R3N8B5T1");
        waitFor(() -> text(r, R.id.tv_phone).equals("13800000001"));
        tapForToast(r, R.id.tv_send_message);
        type(r, R.id.edt_message_code, server().smsCode("13800000001"));
        tap(r, R.id.btn_next_step);
        // For a code whose phone already has an account, verification shows the existing-account
        // panel instead of the password input, and the next tap logs that account in.
        waitFor(() -> r.findViewById(R.id.ll_exit_account).getVisibility() == View.VISIBLE);
        assertEquals("李明", text(r, R.id.tv_exit_account_name));
        tap(r, R.id.btn_next_step);
        waitFor(r::isFinishing);
        assertEquals(MainTabActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertEquals("A001", ACache.get(r).getAsString("accId"));
        waitFor(() -> "3A7F21C9".equals(UserBean.getInstance().getQrId()));
    }

    @Test
    public void anInvitationCodeOnTheClipboardOffersRegistration() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        // The invitation code sits in square brackets inside other text; the login screen must
        // pick it out when it starts.
        cm.setPrimaryClip(ClipData.newPlainText("", "邀请您加入，邀请码[K7Q2M9X4]"));
        LoginActivity login = start(LoginActivity.class);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("邀请码：K7Q2M9X4", ((android.widget.TextView) d.findViewById(R.id.tv_title)).getText().toString());
        d.findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming replaces the clipboard content with empty text.
        assertEquals("", cm.getPrimaryClip().getItemAt(0).getText().toString());
        RegisterCodeActivity r = next(login, RegisterCodeActivity.class);
        assertEquals("K7Q2M9X4", text(r, R.id.edt_code));
        // The prefilled code starts the same phone lookup as typing it.
        waitFor(() -> text(r, R.id.tv_phone).equals("13900000009"));
    }

    @Test
    public void aForgottenPasswordIsReplacedAfterTheSmsCheck() {
        LoginActivity login = start(LoginActivity.class);
        tap(login, R.id.tv_forget_psw);
        ForgetPwdCodeAvtivity f = next(login, ForgetPwdCodeAvtivity.class);
        type(f, R.id.edt_phone, "13800000001");
        assertEquals("验证码已发送", tapForToast(f, R.id.tv_send_message));
        type(f, R.id.edt_message_code, server().smsCode("13800000001"));
        tap(f, R.id.btn_next_step);
        // Verifying the SMS code closes the forgotten-password screen and opens the new-password
        // screen.
        waitFor(f::isFinishing);
        NewPasswordActivity n = next(f, NewPasswordActivity.class);
        type(n, R.id.edt_new_psw1, "Changed2024");
        type(n, R.id.edt_new_psw2, "Changed2024");
        assertEquals("密码修改成功，请重新登录", tapForToast(n, R.id.btn_next_step));
        assertTrue(n.isFinishing());

        // login() returns the login screen, and a screen that is not finishing means the login
        // failed; here the old password draws the wrong-credentials toast.
        assertTrue(!login("liming", "Resident123").isFinishing());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(login("liming", "Changed2024").isFinishing());
    }
}
