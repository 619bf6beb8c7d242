/*
 * Robolectric tests for the visitor screens, run against the stub server that server() exposes and
 * StubServer stops. Each test signs in, drives an activity by clicks, typed text and synthetic
 * touch events, then checks the list rows, toasts, dialogs, started intents and server records
 * that follow. Contacts and SlowContacts answer as the phone's contacts provider; SlowContacts
 * holds its query until a latch is released. The private helpers read rows through the list's
 * wrapped adapter, open swipe menus and wait for a tab's fragment to show data; start, open,
 * answer, waitFor, type, toast and text come from the base class or the static DoorTest import.
 */
package com.dalderen.arbp.function.visitor;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.ServerTestBase;
import com.dalderen.arbp.function.property.activity.DialogItmeActivity;
import com.dalderen.arbp.function.visitor.activity.*;
import com.dalderen.arbp.function.visitor.fragment.InviteRecordFragment;
import com.dalderen.arbp.function.visitor.fragment.MyVisitorFragment;
import com.dalderen.arbp.widgets.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import stubserver.State;
import stubserver.StubServer;

import static com.dalderen.arbp.function.door.DoorTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VisitorTest extends ServerTestBase {

    /** The phone's contacts provider (rows by sort_key; one contact twice). */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Ignores the selection and sort order and always returns the same three rows.
         * MatrixCursor.addRow throws unless the caller's projection has exactly four columns. The
         * second and third rows differ only in the id, so a list built from them shows whether the
         * duplicate contact is merged.
         */
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{"李雷", "LI 李 LEI 雷", 1, "138 1111 2222"});
            c.addRow(new Object[]{"王刚", "WANG 王 GANG 刚", 2, "138-3333-4444"});
            c.addRow(new Object[]{"王刚", "WANG 王 GANG 刚", 3, "138-3333-4444"});
            return c;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The same contacts, given only once the test lets them. */
    public static class SlowContacts extends Contacts {
        /**
         * A CountDownLatch cannot be reset, so once a test counts it down every later query of
         * this class passes straight through.
         */
        static final CountDownLatch go = new CountDownLatch(1);
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            try {
                // Blocks the loader's thread, so the activity can be touched while it still has no
                // contacts. The interrupt is rethrown unchecked because query cannot declare it.
                go.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return super.query(u, cols, s, a, o);
        }
    }

    @Before
    public void signIn() {
        // Every test runs as this signed-in resident. Toasts are reset so that only those raised
        // in this test are recorded.
        login("liming", "Resident123");
        ShadowToast.reset();
    }

    /**
     * Builds a fresh view for every adapter position, not only the on-screen children, so rows
     * scrolled out of sight are read too. Gives one string per item, in adapter order.
     */
    private static List<String> rows(ListView lv, int id) {
        Adapter ad = adapter(lv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) out.add(text(ad.getView(i, null, lv), id));
        return out;
    }

    /** The list's own adapter (without the load-more footer). */
    private static Adapter adapter(ListView lv) {
        Adapter ad = lv.getAdapter();
        // ListView wraps its adapter once a header or footer is added, and counting through the
        // wrapper would include the load-more footer row.
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** Drags the on-screen row (swipe menu layout) leftwards so its menu button shows. */
    private static void swipeOpen(View swipe) {
        // Pairs of (action, x): down at 400, moves to 250 and 100, up at 100, all at y=20. The
        // event time is the pair index, so times rise 0, 2, 4, 6. The 300-pixel drag to the left
        // must leave the layout scrolled, which the assert checks.
        int[] moves = {MotionEvent.ACTION_DOWN, 400, MotionEvent.ACTION_MOVE, 250, MotionEvent.ACTION_MOVE, 100, MotionEvent.ACTION_UP, 100};
        for (int i = 0; i < moves.length; i += 2) swipe.dispatchTouchEvent(MotionEvent.obtain(0, i, moves[i], moves[i + 1], 20, 0));
        assertTrue(swipe.getScrollX() > 0);
    }

    /** The list of the manager's tab, once it shows rows. */
    private static ListView tab(VisitorManagerActivity m, Class<? extends Fragment> tab) {
        // A one-element array, because the lambda may only write through an effectively final
        // local.
        Fragment[] f = new Fragment[1];
        waitFor(() -> {
            // Keeps the last fragment of the wanted class. Its view is non-null only after the
            // fragment has created it.
            for (Fragment g : m.getSupportFragmentManager().getFragments()) if (tab.isInstance(g)) f[0] = g;
            return f[0] != null && f[0].getView() != null;
        });
        View v = f[0].getView().findViewById(R.id.listView); // a ListView, or one inside the refresh layout
        // Descends into FrameLayout children until a ListView is reached. When R.id.listView is
        // already a ListView the loop doesn't run.
        for (int i = 0; !(v instanceof ListView); i++) if (((ViewGroup) v).getChildAt(i) instanceof FrameLayout) v = ((ViewGroup) ((ViewGroup) v).getChildAt(i)).getChildAt(0);
        ListView lv = (ListView) v;
        // Waits for both data and laid-out children, because callers use getChildAt on the
        // on-screen rows.
        waitFor(() -> adapter(lv).getCount() > 0 && lv.getChildCount() > 0);
        return lv;
    }

    @Test
    public void managerTabsAndAddMenu() {
        VisitorManagerActivity m = start(VisitorManagerActivity.class);
        assertEquals(3, adapter(tab(m, MyVisitorFragment.class)).getCount());
        m.findViewById(R.id.rb_invite_record).performClick();
        // The invite record tab lists the stub server's three invitations in this order.
        assertEquals(List.of("周晓雨", "孙浩", "Anna Wu"), rows(tab(m, InviteRecordFragment.class), R.id.tv_name));
        m.findViewById(R.id.img_btn_add).performClick();
        // The add button opens a popup, which Robolectric keeps as the application's latest popup
        // window; its content holds both menu entries.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.tv_create_visitor).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees the invite
        // screen's intent.
        assertEquals(CreateNewVisitorActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        pop.findViewById(R.id.tv_invite_visitor).performClick();
        Intent invite = shadowOf(m).getNextStartedActivity();
        assertEquals(InviteVisitorActivity.class.getName(), invite.getComponent().getClassName());
    }

    @Test
    public void myVisitorsByPinyinFilterDetailsDelete() {
        // Set before the screen starts, so it reaches the details screen checked below for 孙浩.
        server().visitor("V0003").company = "云杉物业";
        VisitorManagerActivity m = start(VisitorManagerActivity.class);
        ListView lv = tab(m, MyVisitorFragment.class);
        assertEquals(List.of("Anna Wu", "孙浩", "周晓雨"), rows(lv, R.id.tv_name));
        // Rows are sorted by the first letter of the name's pinyin: Anna, Sun, Zhou give A, S, Z.
        assertEquals(List.of("A", "S", "Z"), rows(lv, R.id.tv_letter_title));
        TextView search = m.findViewById(R.id.edt_search);
        // The search matches pinyin regardless of case ("zhou", "SUN") as well as the letters of
        // the name itself.
        search.setText("zhou");
        assertEquals(List.of("周晓雨"), rows(lv, R.id.tv_name));
        search.setText("SUN");
        assertEquals(List.of("孙浩"), rows(lv, R.id.tv_name));
        search.setText("N"); // only in the name "Anna Wu"; no pinyin starts with it
        assertEquals(List.of("Anna Wu"), rows(lv, R.id.tv_name));

        search.setText("");
        idleFor(10);
        // Child 1 of the unfiltered list is 孙浩, the second name above.
        lv.getChildAt(1).findViewById(R.id.ll_content).performClick();
        Intent details = shadowOf(m).getNextStartedActivity();
        VisitorDataActivity d = open(VisitorDataActivity.class, details);
        assertEquals("孙浩 13700000013 云杉物业", text(d, R.id.tv_name) + " " + text(d, R.id.tv_phone) + " " + text(d, R.id.tv_company));
        ListView log = d.findViewById(R.id.listView);
        // The visit log loads separately: one entry and one exit, each with its time.
        waitFor(() -> log.getAdapter().getCount() == 2);
        assertEquals(List.of("10:05:00", "16:40:00"), rows(log, R.id.tv_time));
        assertEquals(List.of("进·访客码", "出·访客码"), rows(log, R.id.tv_in_out));

        // "an" leaves only Anna Wu (V0002), so child 0 is the row deleted.
        search.setText("an");
        idleFor(10);
        swipeOpen(lv.getChildAt(0).findViewById(R.id.swipMenuLayout));
        lv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // The delete goes to the server. The wait ends once the record is gone there and the
        // filtered list is empty.
        waitFor(() -> server().visitor("V0002") == null && lv.getAdapter().getCount() == 0);
        search.setText("");
        // With the filter cleared, only two visitors remain, so the delete also removed Anna Wu
        // from the unfiltered data.
        assertEquals(List.of("孙浩", "周晓雨"), rows(lv, R.id.tv_name));
    }

    @Test
    public void newVisitorChecksAndInvite() {
        CreateNewVisitorActivity c = start(CreateNewVisitorActivity.class);
        // Inviting with an empty name is refused before anything else is checked.
        c.findViewById(R.id.btn_invite).performClick();
        toast("名字不能为空");
        type(c, R.id.edt_name, "钱多多");
        type(c, R.id.edt_phone, "1-2");
        c.findViewById(R.id.btn_confirm).performClick();
        toast("手机号输入错误");
        // "1-2" was refused, while this number is stored as 13900001234, with its spaces and dash
        // removed.
        type(c, R.id.edt_phone, "139 0000-1234");
        type(c, R.id.edt_company, "多多商贸");
        c.findViewById(R.id.btn_confirm).performClick();
        toast("新建访客成功");
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());
        State.Visitor v = server().visitors.get(0);
        assertEquals("钱多多 13900001234 多多商贸", v.name + " " + v.phone + " " + v.company);

        CreateNewVisitorActivity c2 = start(CreateNewVisitorActivity.class);
        type(c2, R.id.edt_name, "赵六");
        type(c2, R.id.edt_phone, "13900005678");
        c2.findViewById(R.id.btn_invite).performClick();
        toast("新建访客成功");
        Intent invite = shadowOf(c2).getNextStartedActivity();
        // The default of true makes this assert fail when the extra is missing, so the create
        // screen must pass type=false.
        assertFalse(invite.getBooleanExtra("type", true));
        InviteVisitorActivity i = open(InviteVisitorActivity.class, invite);
        assertEquals("赵六 13900005678", text(i, R.id.edt_visitor_name) + " " + text(i, R.id.edt_visitor_phone));
    }

    @Test
    public void inviteMyVisitorAndShareBySms() {
        InviteVisitorActivity a = start(InviteVisitorActivity.class);
        // Waits for the room number to arrive, then checks the project and building text filled in
        // with it.
        waitFor(() -> text(a, R.id.edt_visitor_shihao).equals("1-101"));
        assertEquals("翠湖花园 1号楼", text(a, R.id.tv_visitor_address) + " " + text(a, R.id.tv_visitor_zuzhi));
        a.findViewById(R.id.btn_confirm).performClick();
        toast("名字不能为空");
        type(a, R.id.edt_visitor_name, "某人");
        type(a, R.id.edt_visitor_phone, "12");
        a.findViewById(R.id.btn_confirm).performClick();
        toast("手机号输入错误");

        // The phone icon opens a popup whose second confirm button leads to the my-visitors
        // picker.
        a.findViewById(R.id.img_new_visitor_by_phone).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_set_popwindow_confirm2).performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        InviteMyVisitorActivity pick = open(InviteMyVisitorActivity.class, ask);
        ListView lv = pick.findViewById(R.id.listView);
        waitFor(() -> lv.getAdapter() != null);
        lv.performItemClick(null, 2, 2); // 周晓雨
        answer(pick, ask, a);
        assertEquals("周晓雨 13700000011", text(a, R.id.edt_visitor_name) + " " + text(a, R.id.edt_visitor_phone));

        a.findViewById(R.id.ll_visitor_time).performClick();
        ask = shadowOf(a).getNextStartedActivity();
        SelectVisitorTimeActivity time = open(SelectVisitorTimeActivity.class, ask);
        WheelView days = time.findViewById(R.id.wheelview_day);
        // The day wheel's first child holds one item per day of the current month plus two, for
        // example 33 in a 31-day month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH) + 2, ((ViewGroup) days.getChildAt(0)).getChildCount());
        time.findViewById(R.id.btn_dialog_confirm).performClick();
        answer(time, ask, a);
        // Confirming without turning the wheels picks today, formatted as yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        assertEquals(today, text(a, R.id.tv_visitor_time));

        a.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        State.Invite inv = server().invites.get(0);
        // The room shown as "1-101" is sent as 1101, with the dash removed.
        assertEquals("V0001 P001 O001 1101 " + today, inv.visitorId + " " + inv.projectId + " " + inv.orgId + " " + inv.roomNum + " " + inv.visitorDate);
        assertTrue(server().requestLog.toString().contains("visitorid=V0001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick(); // 短信发送
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:13700000011", sms.getDataString());
        // The SMS goes to the visitor's phone, and its body links to the saved invitation by
        // applyId.
        assertTrue(sms.getStringExtra("sms_body").contains("applyId=" + inv.applyId));
    }

    @Test
    public void visitDateNotBeforeToday() {
        SelectVisitorTimeActivity time = start(SelectVisitorTimeActivity.class);
        spin(time.findViewById(R.id.wheelview_year), 0); // last year
        time.findViewById(R.id.btn_dialog_confirm).performClick();
        // The earlier date is refused with a toast, and the screen stays open.
        assertEquals("日期不能小于当前", ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());
    }

    @Test
    public void inviteRecordsPagesDeleteResend() throws Exception {
        // Twelve invitations dated 2020 join the server's three, 15 in all. Page one shows 10 and
        // loading more adds the other 5, so 旧11 ends up last at index 14.
        for (int n = 0; n < 12; n++) { // older, expired invitations
            // Gson's fromJson parses leniently, so the unquoted keys and values are accepted.
            State.Invite i = new com.google.gson.Gson().fromJson("{accountId:A001,visitorId:V0001,phone:'13700000011',projectId:P001,"
                    + "orgId:O001,roomNum:'1-101',visitorDate:'2020-01-01',invitationDate:'2020-01-01 09:00'}", State.Invite.class);
            i.applyId = "X" + n;
            i.visitorName = "旧" + n;
            server().invites.add(i);
        }
        VisitorManagerActivity m = open(VisitorManagerActivity.class, new Intent().putExtra("pageIndex", 1));
        ListView lv = tab(m, InviteRecordFragment.class);
        assertEquals(10, adapter(lv).getCount());
        // The cast relies on the invite record fragment being second in the manager's fragment
        // list.
        InviteRecordFragment f = (InviteRecordFragment) m.getSupportFragmentManager().getFragments().get(1);
        f.loadMore(); // the list scrolled to its end
        waitFor(() -> adapter(lv).getCount() == 15);
        assertEquals("旧11", rows(lv, R.id.tv_name).get(14));
        // A refresh reloads only page one, so the count drops back to 10.
        f.onRefresh(); // pulled down
        waitFor(() -> adapter(lv).getCount() == 10);
        // Scrolls to the top, so that on-screen child 1 is the second record.
        lv.setSelection(0);
        waitFor(() -> lv.getFirstVisiblePosition() == 0);
        swipeOpen(lv.getChildAt(1).findViewById(R.id.swipMenuLayout)); // 孙浩
        lv.getChildAt(1).findViewById(R.id.btn_delete_record).performClick();
        assertEquals("确定删除邀请记录？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // I0002 is 孙浩's invitation. The list drops to 10 - 1 = 9 rows without reloading.
        waitFor(() -> server().invite("I0002") == null && adapter(lv).getCount() == 9);

        // A detached view for row 0, 周晓雨's invitation I0001; its status reads 重发 (resend) and is
        // clickable.
        View first = adapter(lv).getView(0, null, lv);
        assertEquals("重发", text(first, R.id.tv_status));
        first.findViewById(R.id.tv_status).performClick();
        waitForRequests();
        waitFor(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title).contains("被邀请人：周晓雨"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick(); // 短信发送
        Intent sms = shadowOf(m).getNextStartedActivity();
        assertEquals("smsto:13700000011", sms.getDataString());

        // Once the server has an arrival time, clicking the same view again gives a toast and
        // opens no new share dialog.
        server().invite("I0001").arriveTime = "10:00"; // the visitor came meanwhile
        first.findViewById(R.id.tv_status).performClick();
        toast("访客已到访，无需重发");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Touches the letter bar at its first letter. */
    private static void touchLetter(View sideBar) {
        // y=1 is the very top edge of the bar.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
    }

    @Test
    public void lettersAndSearchBeforeTheListHasLoaded() {
        // Registered under the contacts authority, so the letter touch below happens while the
        // list has no data, before the latch lets the query finish.
        Robolectric.setupContentProvider(SlowContacts.class, "com.android.contacts");
        ContactsListActivity contacts = start(ContactsListActivity.class);
        touchLetter(contacts.findViewById(R.id.sidebar_letter));
        SlowContacts.go.countDown();
        ListView lv = contacts.findViewById(R.id.listView_contacts);
        waitFor(() -> lv.getAdapter() != null);

        // With the server stopped, both screens fail their loads with a network error toast. A
        // letter touch, and a search typed and then cleared, must still work on the empty lists.
        StubServer.stop();
        InviteMyVisitorActivity pick = start(InviteMyVisitorActivity.class);
        toast("网络错误");
        touchLetter(pick.findViewById(R.id.sideBar));
        VisitorManagerActivity m = start(VisitorManagerActivity.class);
        toast("网络错误");
        TextView search = m.findViewById(R.id.edt_search);
        search.setText("zhou");
        search.setText("");
        assertEquals(0, adapter(m.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void projectWithoutOrganisations() {
        // P002 loses its organisations, so choosing it leaves the organisation text empty, hence
        // the trailing space below.
        server().project("P002").orgs.clear();
        InviteVisitorActivity a = start(InviteVisitorActivity.class);
        waitFor(() -> text(a, R.id.edt_visitor_shihao).equals("1-101"));
        a.findViewById(R.id.ll_visitor_address).performClick();
        Intent ask = shadowOf(a).getNextStartedActivity();
        DialogItmeActivity projects = open(DialogItmeActivity.class, ask);
        ((ListView) projects.findViewById(R.id.listView_dialog_item)).performItemClick(null, 1, 0);
        answer(projects, ask, a);
        assertEquals("云杉商务中心 ", text(a, R.id.tv_visitor_address) + " " + text(a, R.id.tv_visitor_zuzhi));
        type(a, R.id.edt_visitor_name, "某人");
        type(a, R.id.edt_visitor_phone, "13900001234");
        a.findViewById(R.id.btn_confirm).performClick();
        // Even with a valid name and phone, confirming is refused for the missing organisation.
        toast("组织不能为空");
    }

    @Test
    public void pickPhoneContact() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        CreateNewVisitorActivity c = start(CreateNewVisitorActivity.class);
        c.findViewById(R.id.img_add_visitor_phone).performClick();
        Intent ask = shadowOf(c).getNextStartedActivity();
        ContactsListActivity list = open(ContactsListActivity.class, ask);
        ListView lv = list.findViewById(R.id.listView_contacts);
        waitFor(() -> lv.getAdapter() != null);
        // Three provider rows give two names: the duplicate 王刚 shows once, grouped under the first
        // letter of its sort key.
        assertEquals(List.of("李雷", "王刚"), rows(lv, R.id.tv_call_name));
        assertEquals(List.of("L", "W"), rows(lv, R.id.tv_letter_title));
        type(list, R.id.edt_contacts_search, "wang");
        assertEquals(List.of("王刚"), rows(lv, R.id.tv_call_name));
        lv.performItemClick(null, 0, 0);
        answer(list, ask, c);
        // The number is filled in as the contact stores it, dashes included.
        assertEquals("王刚 138-3333-4444", text(c, R.id.edt_name) + " " + text(c, R.id.edt_phone));
    }
}
