/*
 * Exercises the main screen after a real login: tabs, user centre, the pass card's QR code and
 * door scanning, unread counts, notices and app updates, all against the server state from
 * server(). main() builds MainTabActivity from the intent the login started and stores it in the
 * main field. The page, text, next and home helpers all read that field, so each test calls main()
 * first. Fragment views are found through the fragment manager and dialogs by their title text. A
 * door scan feeds CaptureActivity a synthetic camera frame and hands its result back to the main
 * screen.
 */
package com.dalderen.arbp.function.maintab;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.arbp.R;
import com.dalderen.arbp.ServerTestBase;
import com.dalderen.arbp.base.Constant;
import com.dalderen.arbp.base.FragmentLayoutActivity;
import com.dalderen.arbp.base.UserBean;
import com.dalderen.arbp.function.maintab.activity.EnlargeQrCodeActivity;
import com.dalderen.arbp.function.maintab.activity.MainTabActivity;
import com.dalderen.arbp.function.maintab.fragment.PasscardFragment;
import com.dalderen.arbp.function.maintab.fragment.UserCenterFragment;
import com.dalderen.arbp.function.react.ReactMainActivity;
import com.dalderen.arbp.function.react.ReactMainServeFragment;
import com.dalderen.arbp.libzxing.activity.CaptureActivity;
import com.dalderen.arbp.utils.BarCode.BarCodeCRC16Utils;
import com.dalderen.arbp.utils.BarCode.SecretUtils;
import com.dalderen.arbp.utils.cache.ACache;
import com.facebook.react.ReactRootView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTabTest extends ServerTestBase {
    /**
     * The screen under test; tests rebuild it to imitate a new run, and the helpers then read the
     * new instance.
     */
    private MainTabActivity main;

    /** Logs in as the resident and opens the main screen that the login starts. */
    private MainTabActivity main() {
        // Building from the started intent keeps the extras the login passed; setup() takes the
        // activity through create, start and resume.
        main = Robolectric.buildActivity(MainTabActivity.class, shadowOf(login("liming", "Resident123")).getNextStartedActivity()).setup().get();
        return main;
    }

    /**
     * Returns the view from the first attached fragment of the given class, or throws an
     * AssertionError naming the class when none is attached.
     */
    private View page(Class<? extends Fragment> cls, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView().findViewById(id);
        }
        throw new AssertionError(cls.getSimpleName());
    }

    private String text(Class<? extends Fragment> cls, int id) {
        return ((TextView) page(cls, id)).getText().toString();
    }

    /**
     * Only dialogs still showing are matched, because the shown-dialog history can include closed
     * ones; the title is matched as a substring, the first hit wins, and the result is null when
     * none matches.
     */
    private Dialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && ((TextView) d.findViewById(R.id.tv_title)).getText().toString().contains(title)) return d;
        }
        return null;
    }

    /**
     * Consumes the next started intent, so successive calls check successive launches in order.
     */
    private Intent next(Class<? extends Activity> cls) {
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void mainScreenTabsUserCentreAndBack() {
        main();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager opens on item 1, not the first page.
        assertEquals(1, pager.getCurrentItem());
        // The main screen requests the contacts permission when it starts.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_CONTACTS));
        main.findViewById(R.id.ll_tab5).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Color.parseColor("#0E7345"), ((TextView) main.findViewById(R.id.tv_main_tab5)).getCurrentTextColor());
        assertEquals(server().account("A001").loginName, text(UserCenterFragment.class, R.id.tv_user_name));
        page(UserCenterFragment.class, R.id.ll_shoucang).performClick();
        assertEquals("暂无收藏", ShadowToast.getTextOfLatestToast());
        page(UserCenterFragment.class, R.id.ll_message).performClick();
        next(ReactMainActivity.class);
        // The React screen type is read from a static field of ReactMainActivity, which the tap
        // sets.
        assertEquals("NOTICE", ReactMainActivity.rnviewType);
        main.findViewById(R.id.ll_tabfirst).performClick();
        assertEquals(0, pager.getCurrentItem());
        // The home tab's React view shows its component and launch props as text, which must
        // include the account id.
        String rn = home();
        assertTrue(rn, rn.contains("IBaobanAPP") && rn.contains("RN_MAIN_HOME") && rn.contains("A001"));
        // A single Back press only warns with a toast; the screen stays open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击，退出应用", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        // a new run of the program that opens on the main screen: the home page gets the cached account
        UserBean.getInstance().setAccountId("");
        // With the account id blanked and a fresh activity built without an intent, the home page
        // must fall back to the account id the login cached.
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue(home(), home().contains("A001"));
    }

    /** What the home page's React screen shows: its component and launch props. */
    private String home() {
        // Stays empty when no ReactMainServeFragment is attached; if several are attached, the
        // last one read wins.
        String rn = "";
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReactMainServeFragment) rn = ((TextView) ((ViewGroup) f.getView()).getChildAt(0)).getText().toString();
        }
        return rn;
    }

    @Test
    public void passCardQrRefreshEnlargeAndLinks() throws Exception {
        main();
        assertNotNull(((ImageView) page(PasscardFragment.class, R.id.img_code)).getDrawable());
        UserBean.getInstance().setCurrentTime("3600000"); // the server's clock is an hour ahead
        page(PasscardFragment.class, R.id.tv_passcard_refresh).performClick();
        // The refresh label confirms the update, then returns to its usual text after a second of
        // idle time.
        assertEquals("已更新", text(PasscardFragment.class, R.id.tv_passcard_refresh));
        idleFor(1000);
        assertEquals("每分钟刷新一次", text(PasscardFragment.class, R.id.tv_passcard_refresh));
        page(PasscardFragment.class, R.id.img_code).performClick();
        Intent big = next(EnlargeQrCodeActivity.class);
        String code = big.getStringExtra("data");
        // Rejects both a too-short code and the error text the screen uses for a bad code.
        assertTrue(code, code.length() > 8 && !code.equals("二维码有误"));
        // the code's time: the server's time plus two minutes
        long qrTime = new SimpleDateFormat("yyMMddHHmmss").parse(SecretUtils.decryptStr(code).substring(12, 24)).getTime();
        // With the one-hour offset, the expected stamp is now + 3,600,000 + 120,000 ms; the 5000
        // ms of slack covers the stamp's one-second precision and the test's own run time.
        assertTrue(Math.abs(qrTime - (System.currentTimeMillis() + 3600000 + 120000)) < 5000);
        EnlargeQrCodeActivity enlarge = Robolectric.buildActivity(EnlargeQrCodeActivity.class, big).setup().get();
        assertNotNull(((ImageView) enlarge.findViewById(R.id.img_qr_code)).getDrawable());
        page(PasscardFragment.class, R.id.tv_txqy).performClick();
        next(com.dalderen.arbp.function.door.acyivity.MyPassAreaActivity.class);
        page(PasscardFragment.class, R.id.tv_yqfk).performClick();
        next(com.dalderen.arbp.function.visitor.activity.InviteVisitorActivity.class);
        // the pass card hosted with a title of its own
        FragmentLayoutActivity hosted = Robolectric.buildActivity(FragmentLayoutActivity.class, new Intent()
                .putExtra("title", "智能门禁").putExtra("fragment", PasscardFragment.class)).setup().get();
        assertEquals("智能门禁", ((TextView) hosted.findViewById(R.id.tv_title)).getText().toString());
        // rl_title is gone while tv_title shows the title passed in the intent.
        assertEquals(View.GONE, hosted.findViewById(R.id.rl_title).getVisibility());
        assertNotNull(((ImageView) hosted.findViewById(R.id.img_code)).getDrawable());
    }

    /** The camera's part: one NV21 preview frame showing the QR code of the text. */
    private static byte[] frame(String text) throws Exception {
        // The frame must match the preview size the camera reports, because the scanner reads
        // frames of that size.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 is a full-size luma plane followed by interleaved chroma at quarter resolution,
        // w*h*3/2 bytes; at 640×480 that is 307,200 + 153,600 = 460,800 bytes.
        byte[] f = new byte[w * h * 3 / 2];
        // 128 is neutral chroma, so the image has no colour; the loop then overwrites only the
        // luma plane.
        Arrays.fill(f, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Centres the 300×300 code: at a width of 640 it starts at column (640 − 300) / 2
                // = 170, and pixels outside it stay white.
                int qx = x - (w - 300) / 2, qy = y - (h - 300) / 2;
                boolean black = qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && m.get(qx, qy);
                f[y * w + x] = (byte) (black ? 0 : 255);
            }
        }
        return f;
    }

    /**
     * A door code is the encoded body followed by the CRC16 of its upper-case form.
     */
    private static String doorCode(String plain) {
        String body = SecretUtils.encodeStr(plain);
        return body + BarCodeCRC16Utils.getCRC16(body.toUpperCase());
    }

    private String scan(String code) throws Exception {
        page(PasscardFragment.class, R.id.tv_xjfwd).performClick();
        // The scan button starts CaptureActivity for a result, so its intent is taken from the
        // for-result queue.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // One preview frame is enough for the scanner to decode the code and finish with
        // RESULT_OK.
        capture.onPreviewFrame(frame(code), null);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Hands the capture's result back to the main screen, as Android would, which sends the
        // door request; the status label is read right after.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        return text(PasscardFragment.class, R.id.tv_passcard_refreshs);
    }

    @Test
    public void scanDoorCodeOpensTheDoor() throws Exception {
        main();
        int before = server().passRecordsOf("A001").size();
        // The in-progress status shows at once, before the server answers.
        assertEquals("努力开门中", scan(doorCode("D1001@120.15#30.28")));
        waitFor(() -> text(PasscardFragment.class, R.id.tv_passcard_refreshs).equals("开门成功"));
        assertEquals(before + 1, server().passRecordsOf("A001").size());
        // The record at index 0 names the scanned device.
        assertEquals("D1001", server().passRecordsOf("A001").get(0).deviceCode);
    }

    @Test
    public void badScanCodesAndRefusal() throws Exception {
        main();
        int before = server().passRecordsOf("A001").size();
        String good = doorCode("D1001@120.15#30.28");
        // Three malformed codes: a short string, a valid body with its last four characters set to
        // 0000, and a body holding only the device code; each must be refused on the device.
        for (String bad : new String[]{"AB12", good.substring(0, good.length() - 4) + "0000", doorCode("D1001")}) {
            assertEquals(bad, "二维码格式错误", scan(bad));
        }
        // A well-formed code for a door the account may not pass gets the server's refusal text
        // and adds no pass record.
        scan(doorCode("D1102@120.15#30.28"));
        waitFor(() -> text(PasscardFragment.class, R.id.tv_passcard_refreshs).equals("您没有该门禁的通行权限"));
        assertEquals(before, server().passRecordsOf("A001").size());
    }

    @Test
    public void unreadCountsFollowTheServer() {
        main();
        // The server starts with two unread notifications.
        waitFor(() -> text(UserCenterFragment.class, R.id.tv_notify_count_wd).equals("2条未读通知"));
        assertEquals(View.VISIBLE, page(PasscardFragment.class, R.id.view_main_notification).getVisibility());
        // Marks every message read while holding the server object's lock, so the change does not
        // interleave with other code synchronized on that object.
        synchronized (server()) {
            server().messages.forEach(m -> m.read = true);
        }
        // Switching to this tab makes the app fetch the counts again.
        main.findViewById(R.id.ll_tab3).performClick();
        waitFor(() -> text(UserCenterFragment.class, R.id.tv_notify_count_wd).equals("0条未读通知"));
        assertEquals(View.GONE, page(PasscardFragment.class, R.id.view_main_notification).getVisibility());
        assertEquals(View.GONE, page(UserCenterFragment.class, R.id.view_main_notification).getVisibility());
    }

    @Test
    public void hotNoticeAndMarqueeOpenTheNotice() {
        main();
        // The hot-notice dialog and the pass card's top box both appear only after startup
        // requests, so the test polls for both.
        waitFor(() -> dialog("通知消息") != null && page(PasscardFragment.class, R.id.fragment_passcard_topbox).isShown());
        Dialog hot = dialog("通知消息");
        assertEquals(server().hotNotice.title, ((TextView) hot.findViewById(R.id.tv_message)).getText().toString());
        hot.findViewById(R.id.tv_dialog_confirm).performClick();
        // Confirming the dialog opens the notice detail in React.
        Intent rn = next(ReactMainActivity.class);
        assertEquals("RN_NOTICE_DETAIL", ReactMainActivity.rnviewType);
        ReactMainActivity screen = Robolectric.buildActivity(ReactMainActivity.class, rn).setup().get();
        // The text of the React root view's first child must name the detail component and the
        // notice title it was launched with.
        String shown = ((TextView) ((ReactRootView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("RN_NOTICE_DETAIL") && shown.contains(server().hotNotice.title));
        // The notice button opens the server's first focus notice.
        page(PasscardFragment.class, R.id.btn_notice_message).performClick();
        next(ReactMainActivity.class);
        assertTrue(ReactMainActivity.noticeEntity.getMessage().contains(server().focusNotices.get(0).title));
    }

    @Test
    public void updateOptionalDownloadsAndInstalls() {
        main();
        waitFor(() -> dialog(server().version.title) != null);
        Dialog update = dialog(server().version.title);
        // A visible cancel button marks the update as optional.
        assertEquals(View.VISIBLE, update.findViewById(R.id.tv_dialog_cancel).getVisibility());
        assertEquals("2.1.0", ACache.get(main).getAsString("appVersion"));
        update.findViewById(R.id.tv_dialog_confirm).performClick();
        // The download runs in the background; peek leaves the intent queued so the next line can
        // take it.
        waitFor(() -> {
            Intent i = shadowOf(main).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is saved at Constant.NEW_VERSION_FILE, and a later start offers it through
        // the pass card's install link.
        assertTrue(new File(Constant.NEW_VERSION_FILE).isFile());
        // the pass card's install link offers the downloaded package
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals(View.VISIBLE, page(PasscardFragment.class, R.id.tv_app_install).getVisibility());
        assertEquals("发现新版本，点击安装", text(PasscardFragment.class, R.id.tv_app_install));
        page(PasscardFragment.class, R.id.tv_app_install).performClick();
        // The link must open the same package URI as the dialog's install intent.
        assertEquals(install.getData(), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void updateForcedOrNone() {
        // A forced update must hide the cancel button.
        server().version.force = true;
        main();
        waitFor(() -> dialog(server().version.title) != null);
        assertEquals(View.GONE, dialog(server().version.title).findViewById(R.id.tv_dialog_cancel).getVisibility());
        // With the server's version set to 1.0.0, no update dialog may appear on the next start.
        server().version.versionName = "1.0.0";
        // Clears the first start's dialogs so only the second start's dialogs are matched.
        ShadowDialog.reset();
        main();
        // Waits for the notice dialog as a sign that the startup requests have been answered, then
        // idles 500 ms more before checking that no update dialog is showing.
        waitFor(() -> dialog("通知消息") != null);
        idleFor(500);
        assertEquals(null, dialog(server().version.title));
    }
}
