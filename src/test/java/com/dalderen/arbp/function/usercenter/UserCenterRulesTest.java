/*
 * Checks the input rules and server rules that the user-centre jobs rest on. Most tests drive a
 * screen into a refused case, wait for the matching toast, and then assert that the stub server's
 * State was left as it was. The complaint list tests cover paging by ten, filtering by type tab,
 * and recovery after failed loads, refreshes and unparseable answers. Two short tests cover the
 * hint of MyEditText and repeated contact reads.
 */
package com.dalderen.arbp.function.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.bean.AddressBean;
import com.dalderen.arbp.database.GetContactsList;
import com.dalderen.arbp.function.usercenter.activity.*;
import com.dalderen.arbp.function.visitor.VisitorTest;
import com.dalderen.arbp.widgets.ListViewCompat;
import com.dalderen.arbp.widgets.MyEditText;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The checks and server rules the user-centre jobs rest on. */
public class UserCenterRulesTest extends UserCenterTestBase {

    @Test
    public void passwordFieldChecksAndWrongOldPassword() {
        login("Resident123");
        ModifyPassWordActivity a = open(ModifyPassWordActivity.class, new Intent());
        // Each row holds the old password, the new one, its repeat and the toast expected. The
        // last row passes every field check and is refused by the server.
        String[][] cases = {
                {"", "Newpass2024", "Newpass2024", "原密码不能为空"},
                {"Resident123", "short1", "short1", "新密码不能少于8位"},
                {"Resident123", "Newpass2024", "Newpass2025", "两次密码输入不一致"},
                {"Resident123", "Newpass2024Newpass2024", "Newpass2024Newpass2024", "密码长度不能大于20位"},
                {"Resident123", "Newpass_2024", "Newpass_2024", "请输入8-20位数字或字母"},
                {"Wrongpass1", "Newpass2024", "Newpass2024", "原密码错误"}};
        String pwd = server().account("A001").pwd;
        for (String[] c : cases) {
            type(a, R.id.edt_old_psw, c[0]);
            type(a, R.id.edt_new_psw1, c[1]);
            type(a, R.id.edt_new_psw2, c[2]);
            tap(a, R.id.btn_confirm);
            waitToast(c[3]);
        }
        // After all six refusals the stored password is unchanged and the screen stays open.
        assertEquals(pwd, server().account("A001").pwd);
        assertFalse(a.isFinishing());
    }

    @Test
    public void phoneFieldChecksAndBothSmsStepsAreNeeded() {
        login("Resident123");
        ModifyPhoneActivity a = open(ModifyPhoneActivity.class, new Intent().putExtra("type", true));
        tap(a, R.id.btn_next);
        waitToast("请输入验证码");
        // A wrong code draws some toast but must not start the bind step.
        type(a, R.id.edt_code, "000000");
        tap(a, R.id.btn_next);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertNull(shadowOf(a).peekNextStartedActivity());

        // the bind step refuses a number whose owner did not pass the old-number check
        ModifyPhoneActivity b = open(ModifyPhoneActivity.class, new Intent().putExtra("type", false));
        type(b, R.id.edt_phopne, "1380000");
        tap(b, R.id.tv_send_message);
        waitToast("手机号码格式有误");
        type(b, R.id.edt_phopne, "13800000002");
        tap(b, R.id.tv_send_message);
        waitToast("该手机号已被绑定");
        assertTrue(b.findViewById(R.id.tv_send_message).isEnabled());
        // The new number gets a real code, yet binding is still refused because this screen was
        // opened straight into the bind step.
        type(b, R.id.edt_phopne, "13800000099");
        tap(b, R.id.tv_send_message);
        waitToast("验证码已发送");
        type(b, R.id.edt_code, server().smsCode("13800000099"));
        tap(b, R.id.btn_next);
        waitToast("请先验证原手机号");

        // old number checked, but no code was sent to the new number
        tap(a, R.id.tv_send_message);
        waitToast("验证码已发送");
        type(a, R.id.edt_code, server().smsCode("13800000001"));
        tap(a, R.id.btn_next);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        ModifyPhoneActivity c = open(ModifyPhoneActivity.class, shadowOf(a).getNextStartedActivity());
        // A code typed into the bind step without any code sent to the new number is refused, and
        // the account keeps its old phone.
        type(c, R.id.edt_phopne, "13800000088");
        type(c, R.id.edt_code, "123456");
        tap(c, R.id.btn_next);
        waitToast("请先获取验证码");
        assertEquals("13800000001", server().account("A001").mobilephone);
    }

    @Test
    public void loginNameAndFeedbackChecks() {
        login("Resident123");
        AccountSafetyActivity a = open(AccountSafetyActivity.class, new Intent());
        tap(a, R.id.ll_modify_login_name);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edt = d.findViewById(R.id.edt_dialog);
        // The cases are: a character that is neither letter nor digit, an empty name, and a name
        // another account already uses.
        String[][] cases = {{"li-ming", "请输入字母或数字"}, {"", "登录名不能为空"}, {"wangfang", "该登录名已被使用"}};
        for (String[] c : cases) {
            edt.setText(c[0]);
            // setText and performClick here do not go through tap, so the toast record is cleared
            // by hand before each confirm.
            ShadowToast.reset();
            d.findViewById(R.id.btn_set_popwindow_confirm).performClick();
            waitToast(c[1]);
        }
        assertEquals("liming", server().account("A001").loginId);

        FeedBackActivity f = open(FeedBackActivity.class, new Intent());
        // Three characters are under the minimum of five, so the screen asks for more.
        type(f, R.id.edt_content, "灯坏了");
        tap(f, R.id.btn_confirm);
        waitToast("请输入至少5个字");
        // Whitespace-only content shows no toast at all, and nothing reaches the server.
        type(f, R.id.edt_content, "   ");
        tap(f, R.id.btn_confirm);
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(server().feedbacks.isEmpty());
    }

    @Test
    public void newComplaintChecks() {
        login("Resident123");
        NewComplaintsAndSuggestionActivity n = open(NewComplaintsAndSuggestionActivity.class, new Intent());
        tap(n, R.id.btn_confirm);
        waitToast("类型不能为空");
        tap(n, R.id.tv_type);
        // The type picker is answered directly with a "data" extra instead of running the chooser
        // screen.
        answer(n, next(n), new Intent().putExtra("data", "建议"));
        tap(n, R.id.btn_confirm);
        waitToast("对象不能为空");
        // The organisation list loads asynchronously, so the project row is clicked again until it
        // actually starts a picker.
        waitFor(() -> {
            n.findViewById(R.id.tv_project).performClick();
            return shadowOf(n).peekNextStartedActivity() != null;
        });
        Intent ask = next(n);
        answer(n, ask, new Intent().putExtra("AddressBean", ((ArrayList<AddressBean>) ask.getSerializableExtra("list")).get(1)));
        tap(n, R.id.btn_confirm);
        waitToast("内容不能为空");
        // Builds 151 copies of one character by replacing the NULs of a fresh char array, one past
        // the 150 limit.
        type(n, R.id.edt_content, new String(new char[151]).replace('\0', '字'));
        tap(n, R.id.btn_confirm);
        waitToast("内容不能超150个字");
        // Only the two seeded items remain, so no refused submit was stored.
        assertEquals(2, server().complaints.size());
    }

    @Test
    public void complaintsPageByTenAndFilterByType() throws Exception {
        // Adds 21 items. Those with i divisible by 3 (0, 3, …, 18, seven in all) get type "01",
        // the other 14 get "02". With the two seeded items the account has 23, which gives pages
        // of 10, 10 and 3.
        for (int i = 0; i < 21; i++) {
            State.Complaint c = new State.Complaint();
            c.complaintId = "CX" + i;
            c.complaintCode = "TSX" + i;
            c.accountId = "A001";
            c.infoType = i % 3 == 0 ? "01" : "02";
            c.orgId = "O001";
            c.contents = "第" + i + "条";
            c.statusCode = "01";
            c.createTime = "2024-05-01 10:00";
            server().complaints.add(c);
        }
        login("Resident123");
        ServerSuggestionActivity s = open(ServerSuggestionActivity.class, new Intent());
        ListView lv = s.findViewById(R.id.listView);
        waitFor(() -> count(lv) == 10);
        // a load-more that fails is asked for again, not skipped
        State.Account me = server().account("A001");
        me.accountId = "gone";
        s.onLoad();
        waitToast("用户不存在，请重新登录");
        me.accountId = "A001";
        s.onLoad();
        waitFor(() -> count(lv) == 20);
        ShadowToast.reset();
        // The third page holds only 3 rows, giving 23 in all and the end-of-data toast.
        s.onLoad();
        waitFor(() -> count(lv) == 23);
        waitToast("没有更多数据了");

        tap(s, R.id.tv_complaints);
        // The complaint tab shows the seven "01" items plus the seeded complaint, eight in all.
        waitFor(() -> count(lv) == 8);
        for (int i = 0; i < 8; i++) assertEquals("投诉", rowText(lv, i, R.id.adp_com_type_tv));

        // back on the tab of all, whose three pages are kept: a load-more asks for the fourth
        tap(s, R.id.tv_all);
        s.onLoad();
        waitToast("没有更多数据了");
        // The all tab's three pages stay shown, and asking for a fourth adds nothing.
        assertEquals(23, count(lv));

        // a tab left while its refresh is under way gets its own rows, the next tab only its own
        s.onRefresh();
        tap(s, R.id.tv_suggestion);
        waitForRequests();
        // The all tab's refresh answer must not land on the suggestion tab, which shows only its
        // first page of ten suggestions.
        assertEquals(10, count(lv));
        for (int i = 0; i < 10; i++) assertEquals("建议", rowText(lv, i, R.id.adp_com_type_tv));

        // a short page on another tab does not end the paging of a cached tab with a full page
        tap(s, R.id.tv_complaints);
        // The complaint tab's refresh returns its 8 rows, a short page.
        s.onRefresh();
        waitForRequests();
        tap(s, R.id.tv_suggestion);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Scrolls up to 20 steps of 300 until the last row is visible, so the scroll-stop event
        // that follows triggers a load-more.
        for (int i = 0; i < 20 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) lv.scrollListBy(300);
        ((ListViewCompat) lv).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the scroll stops at the end
        // The suggestion tab has 14 new items plus the seeded one, 15 in all, so its second page
        // adds 5 to the cached 10.
        waitFor(() -> count(lv) == 15);
    }

    @Test
    public void complaintListRefreshesAgainAfterAFailedLoad() throws Exception {
        login("Resident123");
        State.Account me = server().account("A001");
        // The first load on opening is refused, and the refresh after restoring the id must still
        // fill the list.
        me.accountId = "gone";
        ServerSuggestionActivity s = open(ServerSuggestionActivity.class, new Intent());
        ListView lv = s.findViewById(R.id.listView);
        waitToast("用户不存在，请重新登录");
        me.accountId = "A001";
        s.onRefresh();
        waitFor(() -> count(lv) == 2);

        // a pull that fails, with the server's refusal, no network or an answer without rows,
        // leaves the list to be pulled again
        me.accountId = "gone";
        // pull plays a drag down from the top, as a user asks for a refresh. The refused pull must
        // not block the next one.
        pull(lv);
        waitToast("用户不存在，请重新登录");
        me.accountId = "A001";
        pull(lv);
        waitFor(() -> count(lv) == 2);

        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the pull fails before any request. The saved NetworkInfo is put
        // back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(lv);
        waitToast("无网络连接,请稍后再试...");
        shadowOf(cm).setActiveNetworkInfo(network);
        pull(lv);
        waitFor(() -> count(lv) == 2);

        // Reuses the base_url port so the app keeps calling the same address while the stub server
        // is down.
        int port = Uri.parse(s.getString(R.string.base_url)).getPort();
        StubServer.stop();
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Answers every path with a success code but an empty data object, which the list cannot
        // parse into rows.
        other.createContext("/", ex -> {
            byte[] body = "{\"code\":\"000000000\",\"message\":\"成功\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        try {
            pull(lv);
            waitToast("数据解析失败");
            // After the parse failure the loading dialog must be closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            other.stop(0);
            // Restores the stub server on the same port even if an assertion failed, so the last
            // pull and later tests reach it.
            StubServer.start(port);
        }
        pull(lv);
        waitFor(() -> count(lv) == 2);
    }

    @Test
    public void profileRefusesAPictureAddressItCannotRead() throws Exception {
        login("Resident123");
        // Records the current head path, so it can be shown unchanged after the refused picture.
        String head = server().account("A001").headPath;
        UserDataActivity a = open(UserDataActivity.class, new Intent());
        tap(a, R.id.ll_user_header);
        // The picker answers with a file Uri the profile cannot read. The screen must refuse it,
        // and the wait for requests shows no upload changed the head path.
        answer(a, next(a), new Intent().setData(Uri.parse("file:///sdcard/my head.jpg")));
        waitToast("图像丢失");
        waitForRequests();
        assertEquals(head, server().account("A001").headPath);
    }

    @Test
    public void phoneFieldWithoutHintTextKeepsTheLayoutsHint() {
        // Built from an attribute set carrying only android:hint, so the hint must survive the
        // constructor.
        MyEditText e = new MyEditText(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.hint, "手机号").build());
        assertEquals("手机号", e.getHint().toString());
    }

    @Test
    public void contactsAreReadAfreshEachTime() {
        // Registers the VisitorTest.Contacts provider under the contacts authority that
        // GetContactsList queries.
        Robolectric.setupContentProvider(VisitorTest.Contacts.class, "com.android.contacts");
        GetContactsList.getInstance().getNumber(RuntimeEnvironment.getApplication());
        // The first read's result is discarded, and a second call on the same singleton must again
        // give exactly three entries.
        assertEquals(3, GetContactsList.getInstance().getNumber(RuntimeEnvironment.getApplication()).size());
    }
}
