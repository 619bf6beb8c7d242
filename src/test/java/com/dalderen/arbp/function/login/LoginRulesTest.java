/*
 * Checks the input rules of the login, forgotten-password, new-password and registration screens
 * by entering bad values and reading the toast each tap shows. Several tests also assert that the
 * server's request log stays empty, showing that the rule stopped the input before any request was
 * made.
 */
package com.dalderen.arbp.function.login;

import com.dalderen.arbp.R;
import com.dalderen.arbp.function.login.activity.ForgetPwdCodeAvtivity;
import com.dalderen.arbp.function.login.activity.LoginActivity;
import com.dalderen.arbp.function.login.activity.NewPasswordActivity;
import com.dalderen.arbp.function.login.activity.RegisterCodeActivity;
import com.dalderen.arbp.function.login.activity.WelcomeActivity;
import com.dalderen.arbp.utils.cache.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginRulesTest extends LoginTestBase {

    @Test
    public void accountLoginRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.edt_loginName, "liming");
        // Only the name is typed, so the empty password alone must trigger the empty-fields toast.
        assertEquals("用户名密码不能为空", tapForToast(a, R.id.btn_login));
        assertTrue(server().requestLog.isEmpty());

        LoginActivity b = login("liming", "Resident124");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
        // A failed login must leave the isLanding cache flag unset.
        assertNull(ACache.get(b).getAsString("isLanding"));
    }

    @Test
    public void aLoginOlderThanSevenDaysAsksForTheLoginAgain() {
        LoginActivity a = login("liming", "Resident123");
        // Back-dates the last login by 8 days: 8 × 24 × 3600 × 1000 = 691,200,000 ms, one day past
        // the seven-day limit.
        ACache.get(a).put("laningTime", (System.currentTimeMillis() - 8L * 24 * 3600 * 1000) + "");
        WelcomeActivity w = start(WelcomeActivity.class);
        idleFor(1500);
        // next() fails unless LoginActivity is the screen started.
        next(w, LoginActivity.class);
    }

    @Test
    public void forgottenPasswordChecksThePhoneAndTheSmsCode() {
        ForgetPwdCodeAvtivity f = start(ForgetPwdCodeAvtivity.class);
        // A seven-digit number is refused before any SMS is requested.
        type(f, R.id.edt_phone, "1380000");
        assertEquals("请输入正确手机号", tapForToast(f, R.id.tv_send_message));
        type(f, R.id.edt_phone, "13800000001");
        assertEquals("请输入验证码", tapForToast(f, R.id.btn_next_step));
        tapForToast(f, R.id.tv_send_message);
        String code = server().smsCode("13800000001");
        // Picks a code that surely differs from the one the server issued, so the mismatch is
        // certain.
        type(f, R.id.edt_message_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", tapForToast(f, R.id.btn_next_step));
        assertFalse(f.isFinishing());
    }

    @Test
    public void aNewPasswordMustBe8To20LettersOrDigitsTypedTwice() {
        NewPasswordActivity n = start(NewPasswordActivity.class);
        // One bad value per rule: empty, 7 characters, 21 characters, and 9 characters containing
        // an underscore.
        String[][] cases = {{"", "请输入密码"}, {"abc1234", "密码长度不能少于8位"},
                {"abcdefghij1234567890x", "密码长度不能大于20位"}, {"abc_12345", "请输入8-20位数字或字母"}};
        for (String[] c : cases) {
            type(n, R.id.edt_new_psw1, c[0]);
            assertEquals(c[1], tapForToast(n, R.id.btn_next_step));
        }
        type(n, R.id.edt_new_psw1, "Abcd12345");
        // The two entries differ only in the last digit, so each passes the single-field rules and
        // only the match check fails.
        type(n, R.id.edt_new_psw2, "Abcd12346");
        assertEquals("两次密码输入不一致", tapForToast(n, R.id.btn_next_step));
        assertTrue(server().requestLog.isEmpty());
    }

    @Test
    public void registrationChecksTheCodesAndThePassword() {
        RegisterCodeActivity r = start(RegisterCodeActivity.class);
        assertEquals("请输入邀请码", tapForToast(r, R.id.tv_send_message));
        type(r, R.id.edt_code, "K7Q2M9X");
        // A seven-character code is rejected when moving on.
        assertEquals("请输入8位邀请码", tapForToast(r, R.id.btn_next_step));
        type(r, R.id.edt_code, "ZZZZ9999");
        // A well-formed but unknown code gets its toast from the lookup that typing starts.
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("手机号码不能为空", tapForToast(r, R.id.tv_send_message));
        // Tapping the phone field while the code is unknown shows a separate error.
        assertEquals("输入的邀请码有误", tapForToast(r, R.id.tv_phone));
        type(r, R.id.edt_code, "K7Q2M9X4");
        waitFor(() -> text(r, R.id.tv_phone).equals("13900000009"));
        assertEquals("请输入验证码", tapForToast(r, R.id.btn_next_step));
        type(r, R.id.edt_message_code, "123");
        // A code typed before any SMS was requested is refused.
        assertEquals("请先获取验证码", tapForToast(r, R.id.btn_next_step));
        tapForToast(r, R.id.tv_send_message);
        type(r, R.id.edt_message_code, server().smsCode("13900000009"));
        tap(r, R.id.btn_next_step);
        waitFor(() -> r.findViewById(R.id.ll_input_psw).isShown());
        // Only psw1 changes here; the last case passes every single-field rule but differs from
        // the second field, which was never typed.
        String[][] cases = {{"", "密码不能为空"}, {"abc_12345", "请输入8-20位数字或字母"}, {"abc1234", "密码不能少于8位"},
                {"abcdefghij1234567890x", "密码长度不能大于20位"}, {"Abcd12345", "两次密码输入不一致"}};
        for (String[] c : cases) {
            type(r, R.id.edt_psw1, c[0]);
            assertEquals(c[1], tapForToast(r, R.id.btn_next_step));
        }
        // No account exists for the phone after all these refusals.
        assertNull(server().accountByPhone("13900000009"));
    }
}
