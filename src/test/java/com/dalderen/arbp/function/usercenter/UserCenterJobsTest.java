/*
 * Runs each user-centre job end to end under Robolectric against the stub server behind server().
 * Each test logs in through the base class, opens one screen with open, and acts on it through
 * tap, type or view clicks. It then checks both the screen text and the server State the action
 * should change. Picker screens are not run for real: their intent is taken with next and a result
 * is fed back with answer, so next must come first. Because tap clears the toast record, a
 * waitToast after it can only match a toast raised by that tap.
 */
package com.dalderen.arbp.function.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalderen.arbp.R;
import com.dalderen.arbp.base.HtmlActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.bean.AddressBean;
import com.dalderen.arbp.function.login.activity.LoginActivity;
import com.dalderen.arbp.function.login.activity.WelcomeActivity;
import com.dalderen.arbp.function.react.ReactMainActivity;
import com.dalderen.arbp.function.usercenter.activity.*;
import com.dalderen.arbp.utils.cache.ACache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import stubserver.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test a job of the user centre, as liming after logging in. */
public class UserCenterJobsTest extends UserCenterTestBase {

    /**
     * Looks the account up on the server at each call, so assertions see the fields the server
     * changed after an action.
     */
    State.Account me() {
        return server().account("A001");
    }

    @Test
    public void profileShowsUserAndChangesAvatarSexAndOpensCompany() throws Exception {
        // Logs in with the seeded password; changePasswordStoresTheNewOne logs in again with the
        // new one to prove it was stored.
        login("Resident123");
        UserDataActivity a = open(UserDataActivity.class, new Intent());
        assertEquals("liming", text(a, R.id.tv_login_name));
        assertEquals("李明", text(a, R.id.tv_user_real_name));
        assertEquals("男", text(a, R.id.tv_user_sex));
        ListView companies = a.findViewById(R.id.listView_company);
        assertEquals("青禾科技有限公司", rowText(companies, 0, R.id.tv_company_name));

        // The header row starts a picker asking for a crop. Its answer is a file Uri to four bytes
        // written into the cache dir, and the server must then hold exactly those bytes under the
        // account's headPath.
        tap(a, R.id.ll_user_header);
        Intent pick = next(a);
        assertTrue(pick.getBooleanExtra("isCrop", false));
        File head = new File(a.getCacheDir(), "head.jpg");
        byte[] bytes = {1, 2, 3, 4};
        Files.write(head.toPath(), bytes);
        answer(a, pick, new Intent().setData(Uri.fromFile(head)));
        waitToast("上传头像成功");
        assertArrayEquals(bytes, server().files.get(me().headPath));

        tap(a, R.id.ll_user_sex);
        Intent sex = next(a);
        ChoiceSexDialogActivity d = open(ChoiceSexDialogActivity.class, sex);
        assertTrue(((android.widget.RadioButton) d.findViewById(R.id.rb_dialog_sir)).isChecked());
        d.findViewById(R.id.rb_dialog_ms).performClick();
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        answer(a, sex, shadowOf(d).getResultIntent());
        waitToast("修改成功");
        assertEquals("女", text(a, R.id.tv_user_sex));
        assertEquals("女", me().sex);

        companies.performItemClick(null, 0, 0);
        CompanyDetailActivity c = open(CompanyDetailActivity.class, next(a));
        // The detail screen fills its fields after an asynchronous load, so the first field is
        // polled before the others are read.
        waitFor(() -> text(c, R.id.tv_company_name).equals("青禾科技有限公司"));
        assertEquals("杭州", text(c, R.id.tv_company_city));
        assertEquals("科技大道12号云杉商务中心A座801", text(c, R.id.tv_company_address));
        assertEquals("0571-88000001", text(c, R.id.tv_company_phone));
    }

    @Test
    public void accountSafetySetsLoginNameAndOpensItsRows() {
        login("Resident123");
        AccountSafetyActivity a = open(AccountSafetyActivity.class, new Intent());
        assertEquals("13800000001", text(a, R.id.tv_account_phone));
        tap(a, R.id.ll_modify_login_name);
        // Changing the login name shows a Dialog rather than a new screen, so it is taken from
        // ShadowDialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_dialog)).setText("liming2");
        d.findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitToast("修改成功");
        assertEquals("liming2", me().loginId);
        assertEquals("liming2", text(a, R.id.tv_login_name));

        tap(a, R.id.ll_modify_phone);
        Intent phone = next(a);
        assertEquals(ModifyPhoneActivity.class.getName(), phone.getComponent().getClassName());
        // The extra "type" is true here, which is the old-number check step that
        // changePhoneChecksOldNumberThenBindsNewOne opens first.
        assertTrue(phone.getBooleanExtra("type", false));
        tap(a, R.id.ll_modify_password);
        assertEquals(ModifyPassWordActivity.class.getName(), next(a).getComponent().getClassName());
        tap(a, R.id.ll_tongxing_password);
        assertEquals(ReactMainActivity.class.getName(), next(a).getComponent().getClassName());
        // The row sets the static rnviewType before starting ReactMainActivity, so it can be
        // checked once the intent is taken.
        assertEquals("k_txmm_v2", ReactMainActivity.rnviewType);
    }

    @Test
    public void changePhoneChecksOldNumberThenBindsNewOne() {
        login("Resident123");
        // type=true opens the step that checks the old number, and it comes prefilled with the
        // account's current phone.
        ModifyPhoneActivity a = open(ModifyPhoneActivity.class, new Intent().putExtra("type", true));
        assertEquals("13800000001", text(a, R.id.edt_phopne));
        tap(a, R.id.tv_send_message);
        waitToast("验证码已发送");
        // smsCode reads the code the stub server issued to that number.
        type(a, R.id.edt_code, server().smsCode("13800000001"));
        tap(a, R.id.btn_next);
        // The next step starts only after the server accepts the code, so this waits until a start
        // is recorded before next() takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        ModifyPhoneActivity b = open(ModifyPhoneActivity.class, next(a));
        assertTrue(a.isFinishing());
        assertEquals("完成", text(b, R.id.btn_next));
        type(b, R.id.edt_phopne, "13800000099");
        tap(b, R.id.tv_send_message);
        waitToast("验证码已发送");
        type(b, R.id.edt_code, server().smsCode("13800000099"));
        tap(b, R.id.btn_next);
        waitToast("手机号绑定成功");
        assertEquals("13800000099", me().mobilephone);
        // Both the server account and the in-memory UserBean must carry the new number.
        assertEquals("13800000099", UserBean.getInstance().getMobilephone());
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        login("Resident123");
        ModifyPassWordActivity a = open(ModifyPassWordActivity.class, new Intent());
        type(a, R.id.edt_old_psw, "Resident123");
        type(a, R.id.edt_new_psw1, "Newpass2024");
        type(a, R.id.edt_new_psw2, "Newpass2024");
        tap(a, R.id.btn_confirm);
        waitToast("修改密码成功");
        assertTrue(a.isFinishing());
        // Logging in again with the new password, and getting the same account id, shows the
        // server stored it.
        login("Newpass2024");
        assertEquals("A001", UserBean.getInstance().getAccountId());
    }

    @Test
    public void feedbackIsStoredAfterConfirm() {
        login("Resident123");
        FeedBackActivity a = open(FeedBackActivity.class, new Intent());
        type(a, R.id.edt_content, "小区东门路灯不亮了");
        tap(a, R.id.btn_confirm);
        // The confirm question is a PopupWindow, which is reached through the application's shadow
        // and not the activity's.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitToast("提交成功");
        assertEquals("小区东门路灯不亮了", server().feedbacks.get(0).contents);
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsSwitchPushAndLogOut() {
        login("Resident123");
        SettingActivity a = open(SettingActivity.class, new Intent());
        ACache cache = ACache.get(a);
        tap(a, R.id.img_msg_push);
        // Each tap on the push switch flips the string kept under "thumb" in ACache: the first tap
        // writes "false", the second "true" again.
        assertEquals("false", cache.getAsString("thumb"));
        tap(a, R.id.img_msg_push);
        assertEquals("true", cache.getAsString("thumb"));

        tap(a, R.id.btn_exit_account);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("退出当前账号？", ((android.widget.TextView) pop.findViewById(R.id.tv_set_popwindow_title)).getText().toString());
        pop.findViewById(R.id.btn_set_popwindow_confirm).performClick();
        // Confirming the exit popup starts the login screen and finishes the settings screen.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        WelcomeActivity w = open(WelcomeActivity.class, new Intent());
        // Each poll lets 5000 of idle time pass before peeking, and repeats until the welcome
        // screen has started the login screen, showing that the logout was kept.
        waitFor(() -> {
            idleFor(5000);
            Intent n = shadowOf(w).peekNextStartedActivity();
            return n != null && n.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
    }

    @Test
    public void aboutShowsVersionAndOpensTerms() {
        login("Resident123");
        AboutBaoBanActivity a = open(AboutBaoBanActivity.class, new Intent());
        // With no newer version stored, the screen shows the current version and the up-to-date
        // label, and the check row only toasts.
        assertEquals("V 1.0.0", text(a, R.id.tv_version));
        assertEquals("已最新", text(a, R.id.tv_new_version));
        tap(a, R.id.ll_check_version);
        waitToast("已是最新版本");
        tap(a, R.id.ll_xieyi);
        ClauseActivity c = open(ClauseActivity.class, next(a));
        assertEquals("用户协议", text(c, R.id.tv_title));

        // once the start screen's update check has stored the server's newer version
        ACache.get(a).put("appVersion", server().version.versionName);
        // A new instance is opened so the label is read again after the newer version has been put
        // in the cache.
        assertEquals("可更新", text(open(AboutBaoBanActivity.class, new Intent()), R.id.tv_new_version));
    }

    @Test
    public void helpOpensItsFirstAndLastPage() throws Exception {
        login("Resident123");
        UseHelpActivity a = open(UseHelpActivity.class, new Intent());
        ListView lv = a.findViewById(R.id.listView);
        // Rows 0 and 14 below are the first and last of these 15.
        assertEquals(15, lv.getAdapter().getCount());
        Intent n = null;
        for (int i : new int[]{0, 14}) {
            lv.performItemClick(null, i, i);
            n = next(a);
            assertEquals(HtmlActivity.class.getName(), n.getComponent().getClassName());
            assertEquals("帮助中心", n.getStringExtra("title"));
            // The asset URL prefix is stripped to get a path that AssetManager.open accepts.
            // Checking for "<p>" shows the page exists and has body text.
            String page = n.getStringExtra("webHtml").replace("file:///android_asset/", "");
            try (InputStream in = a.getAssets().open(page)) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(page, html.contains("<p>"));
            }
        }
        // Opening HtmlActivity with row 14's intent checks the help page screen starts with a real
        // page.
        open(HtmlActivity.class, n);
    }

    @Test
    public void myComplaintsListFilterDetailAndNewItem() throws Exception {
        login("Resident123");
        ServerSuggestionActivity s = open(ServerSuggestionActivity.class, new Intent());
        ListView lv = s.findViewById(R.id.listView);
        // The account starts with two complaint-or-suggestion items, and the suggestion tab
        // narrows them to one.
        waitFor(() -> count(lv) == 2);
        tap(s, R.id.tv_suggestion);
        waitFor(() -> count(lv) == 1);
        assertEquals("建议", rowText(lv, 0, R.id.adp_com_type_tv));
        assertEquals("已回复", rowText(lv, 0, R.id.adp_com_status_tv));
        // The position is shifted by the header count because the list carries a pull-to-refresh
        // header above its rows.
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        ComplaintsSuggestionDetailActivity d = open(ComplaintsSuggestionDetailActivity.class, next(s));
        waitFor(() -> text(d, R.id.ac_details_com_content_ytv).equals("感谢建议，快递柜已在安装计划中。"));
        assertEquals("王芳", text(d, R.id.ac_details_com_name_ytv));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ac_details_com_lin).getVisibility());

        tap(s, R.id.tv_complaints);
        waitFor(() -> count(lv) == 1);
        tap(s, R.id.img_btn_add);
        ShadowActivity.IntentForResult add = shadowOf(s).getNextStartedActivityForResult();
        NewComplaintsAndSuggestionActivity n = open(NewComplaintsAndSuggestionActivity.class, add.intent);
        tap(n, R.id.tv_type);
        Intent typeAsk = next(n);
        ChoiceSexDialogActivity t = open(ChoiceSexDialogActivity.class, typeAsk);
        t.findViewById(R.id.rb_dialog_ms).performClick();
        t.findViewById(R.id.btn_dialog_confirm).performClick();
        answer(n, typeAsk, shadowOf(t).getResultIntent());
        assertEquals("投诉", text(n, R.id.tv_type));
        waitForRequests(); // the organisations are loaded
        n.findViewById(R.id.tv_project).performClick();
        Intent orgAsk = next(n);
        while (!orgAsk.hasExtra("list")) orgAsk = next(n); // past any screen started meanwhile
        ArrayList<AddressBean> orgs = (ArrayList<AddressBean>) orgAsk.getSerializableExtra("list");
        assertEquals("1号楼", orgs.get(0).getName());
        answer(n, orgAsk, new Intent().putExtra("AddressBean", orgs.get(0)));
        type(n, R.id.edt_content, "垃圾桶满了没人清理");
        tap(n, R.id.btn_confirm);
        waitFor(n::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        State.Complaint c = server().complaints.get(0);
        assertEquals("垃圾桶满了没人清理", c.contents);
        // "01" is the complaint type code: in UserCenterRulesTest the items with infoType "01" are
        // the ones the complaint tab lists.
        assertEquals("01", c.infoType);
        assertEquals("O001", c.orgId);

        // Delivering RESULT_OK to the list screen makes it reload. The complaint tab then has the
        // seeded item plus the new one, with the new one first.
        shadowOf(s).receiveResult(add.intent, Activity.RESULT_OK, null);
        waitFor(() -> count(lv) == 2);
        assertEquals("垃圾桶满了没人清理", rowText(lv, 0, R.id.adp_com_content_tv));
    }
}
