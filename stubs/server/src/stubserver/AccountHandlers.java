// Replacement for the app's backend server, which cannot be had: accounts, login, SMS codes,
// invitation-code registration, passwords, profile, feedback, companies, message counts, notices,
// app update check, the HTML page addresses and the audit log.
package stubserver;

import stubserver.State.Account;
import stubserver.State.Invitation;
import stubserver.StubServer.Bare;
import stubserver.StubServer.Envelope;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.State.abs;
import static stubserver.State.map;

class AccountHandlers {

    /** How long a checked SMS code (phone or invitation) allows the next step. */
    static final long VERIFIED_TTL_MS = 10 * 60 * 1000L;

    static void register(Map<String, Route> routes) {
        routes.put("loging", AccountHandlers::login);
        routes.put("get_phone_num_by_code", AccountHandlers::phoneByCode);
        routes.put("send_code_invitation", AccountHandlers::sendCodeInvitation);
        routes.put("test_code_invitation", AccountHandlers::testCodeInvitation);
        routes.put("login_invitation", AccountHandlers::loginInvitation);
        routes.put("register_code", AccountHandlers::registerCode);
        routes.put("user_new_data", AccountHandlers::userNewData);
        routes.put("send_paw_code", AccountHandlers::sendPasswordCode);
        routes.put("checx_phone_code", AccountHandlers::checkPhoneCode);
        routes.put("password_back", AccountHandlers::passwordBack);
        routes.put("send_code_unbundin", AccountHandlers::sendCodeUnbind);
        routes.put("send_code_binding", AccountHandlers::sendCodeBind);
        routes.put("phonr_update", AccountHandlers::phoneUpdate);
        routes.put("upload_head", AccountHandlers::uploadHead);
        routes.put("upload_sex", AccountHandlers::uploadSex);
        routes.put("uplogin_name", AccountHandlers::uploginName);
        routes.put("feed_back", AccountHandlers::feedback);
        routes.put("company_details", AccountHandlers::companyDetails);
        routes.put("message_count", AccountHandlers::messageCount);
        routes.put("system_notice", AccountHandlers::systemNotice);
        routes.put("system_check_update", AccountHandlers::checkUpdate);
        routes.put("html_pager", AccountHandlers::htmlPager);
        routes.put("update_log", AccountHandlers::updateLog);
    }

    /** The account of the request's accountId, or a refusal. */
    static Account me(Req r) {
        Account a = r.s.account(r.get("accountId"));
        if (a == null) throw new Fail("用户不存在，请重新登录");
        return a;
    }

    /** The user object of LOGING, LOGIN_INVITATION, REGISTER_CODE and USER_NEW_DATA. */
    static Map<String, Object> userObject(State s, Account a) {
        List<Map<String, Object>> companies = new ArrayList<>();
        for (String id : a.companies) {
            State.Company c = s.company(id);
            if (c != null) companies.add(map("companyId", c.companyId, "companyName", c.companyName));
        }
        return map("accountId", a.accountId, "statusCode", a.statusCode, "loginId", a.loginId,
                "loginName", a.loginName, "qrId", a.qrId, "mobilephone", a.mobilephone, "email", a.email,
                "token", a.token, "accountCode", a.accountCode, "icId", a.icId, "nfcId", a.nfcId, "fpId", a.fpId,
                "currentTime", String.valueOf(System.currentTimeMillis()), "headPath", abs(a.headPath),
                "sex", a.sex, "score", a.score, "billCount", a.billCount, "companies", companies, "menus", a.menus);
    }

    static Object login(Req r) {
        String name = r.need("loginName", "用户名密码不能为空");
        String pwd = r.need("pwd", "用户名密码不能为空");
        Account a = r.s.accountByLogin(name);
        if (a == null || !pwd.equalsIgnoreCase(a.pwd)) throw new Fail("用户名或密码错误");
        a.token = r.s.newToken();
        return userObject(r.s, a);
    }

    static Invitation invitation(Req r) {
        Invitation inv = r.s.invitation(r.need("invitationCode", "请输入邀请码"));
        if (inv == null) throw new Fail("邀请码不存在");
        return inv;
    }

    static Object phoneByCode(Req r) {
        return map("phone", invitation(r).phone);
    }

    static Object sendCodeInvitation(Req r) {
        String phone = r.need("phone", "手机号码不能为空");
        boolean known = false;
        for (Invitation i : r.s.invitations) known |= phone.equals(i.phone);
        if (!known) throw new Fail("该手机号没有邀请码");
        r.s.sendSms(phone);
        return "";
    }

    static Object testCodeInvitation(Req r) {
        Invitation inv = invitation(r);
        String phone = r.need("phone", "手机号码不能为空");
        if (!phone.equals(inv.phone)) throw new Fail("手机号与邀请码不匹配");
        r.s.checkSms(phone, r.need("content", "请输入验证码"));
        r.s.verifiedInvitations.put(inv.code, System.currentTimeMillis());
        Account a = r.s.accountByPhone(phone);
        if (a == null) return new Envelope("100100008", "该邀请码尚未注册", inv.name);
        return map("headPath", abs(a.headPath), "loginName", a.loginName);
    }

    /** The invitation must have passed TEST_CODE_INVITATION within the last minutes. */
    static void needVerified(Req r, Invitation inv) {
        Long at = r.s.verifiedInvitations.get(inv.code);
        if (at == null || System.currentTimeMillis() - at > VERIFIED_TTL_MS) throw new Fail("请先验证手机号");
    }

    static Object loginInvitation(Req r) {
        Invitation inv = invitation(r);
        needVerified(r, inv);
        Account a = r.s.accountByPhone(inv.phone);
        if (a == null) throw new Fail("该邀请码尚未注册");
        r.s.verifiedInvitations.remove(inv.code);
        a.token = r.s.newToken();
        return userObject(r.s, a);
    }

    static Object registerCode(Req r) {
        Invitation inv = invitation(r);
        String phone = r.need("phone", "手机号码不能为空");
        if (!phone.equals(inv.phone)) throw new Fail("手机号与邀请码不匹配");
        needVerified(r, inv);
        if (r.s.accountByPhone(phone) != null) throw new Fail("该手机号已注册");
        String pwd = r.need("pwd", "密码不能为空");
        Account a = new Account();
        a.accountId = r.s.nextId("A");
        a.accountCode = "ZH" + a.accountId.substring(1);
        a.loginId = "";
        a.loginName = r.get("loginName").trim().isEmpty() ? inv.name : r.get("loginName").trim();
        a.mobilephone = phone;
        a.email = "";
        a.pwd = pwd.toLowerCase();
        a.qrId = r.s.newQrId();
        a.sex = "";
        a.headPath = "files/img/avatar.png";
        a.icId = a.nfcId = a.fpId = "";
        a.statusCode = "00";
        a.score = "0";
        a.billCount = "0";
        a.token = r.s.newToken();
        a.companies = new ArrayList<>(inv.companies);
        a.projects = new ArrayList<>(inv.projects);
        a.devices = new ArrayList<>(inv.devices);
        a.menus = new ArrayList<>(r.s.residentMenus);
        r.s.accounts.add(a);
        r.s.verifiedInvitations.remove(inv.code);
        return userObject(r.s, a);
    }

    static Object userNewData(Req r) {
        Account a = me(r);
        if (a.token == null || a.token.isEmpty()) a.token = r.s.newToken();
        return userObject(r.s, a);
    }

    static Object sendPasswordCode(Req r) {
        String phone = r.need("phone", "手机号码不能为空");
        if (r.s.accountByPhone(phone) == null) throw new Fail("该手机号未注册");
        r.s.sendSms(phone);
        return "";
    }

    static Object checkPhoneCode(Req r) {
        String phone = r.need("phone", "手机号码不能为空");
        r.s.checkSms(phone, r.need("content", "请输入验证码"));
        r.s.verifiedPhones.put(phone, System.currentTimeMillis());
        return "";
    }

    static boolean verifiedPhone(Req r, String phone) {
        Long at = r.s.verifiedPhones.get(phone);
        return at != null && System.currentTimeMillis() - at <= VERIFIED_TTL_MS;
    }

    /** Two shapes: forgot password {loginName, password} after CHECX_PHONE_CODE, or change {accountId, password, newPassword}. */
    static Object passwordBack(Req r) {
        if (!r.get("newPassword").isEmpty()) {
            Account a = me(r);
            if (!r.get("password").equalsIgnoreCase(a.pwd)) throw new Fail("原密码错误");
            a.pwd = r.get("newPassword").toLowerCase();
            return "";
        }
        String phone = r.need("loginName", "手机号码不能为空");
        Account a = r.s.accountByPhone(phone);
        if (a == null) throw new Fail("该手机号未注册");
        if (!verifiedPhone(r, phone)) throw new Fail("请先验证手机号");
        a.pwd = r.need("password", "请输入密码").toLowerCase();
        r.s.verifiedPhones.remove(phone);
        return "";
    }

    static Object sendCodeUnbind(Req r) {
        String phone = r.need("phone", "手机号码不能为空");
        if (r.s.accountByPhone(phone) == null) throw new Fail("该手机号未绑定账号");
        r.s.sendSms(phone);
        return "";
    }

    static Object sendCodeBind(Req r) {
        String phone = r.need("phone", "手机号码不能为空");
        if (r.s.accountByPhone(phone) != null) throw new Fail("该手机号已被绑定");
        r.s.sendSms(phone);
        return "";
    }

    /** The app sends no code here: the old phone must have been checked and a code sent to the new one. */
    static Object phoneUpdate(Req r) {
        Account a = me(r);
        String phone = r.need("phone", "手机号码不能为空");
        Account other = r.s.accountByPhone(phone);
        if (other != null && other != a) throw new Fail("该手机号已被绑定");
        if (!verifiedPhone(r, a.mobilephone)) throw new Fail("请先验证原手机号");
        State.SmsCode sent = r.s.sms.get(phone);
        if (sent == null || System.currentTimeMillis() - sent.at > State.SMS_TTL_MS) throw new Fail("请先获取验证码");
        r.s.sms.remove(phone);
        r.s.verifiedPhones.remove(a.mobilephone);
        a.mobilephone = phone;
        return "";
    }

    static Object uploadHead(Req r) {
        Account a = r.s.account(r.get("bussinessID"));
        if (a == null) throw new Fail("用户不存在，请重新登录");
        if (r.files.isEmpty()) throw new Fail("请选择图片");
        String path = "files/avatar/" + a.accountId + "-" + r.s.nextId("") + ".jpg";
        r.s.files.put(path, r.files.get(0).bytes);
        a.headPath = path;
        return map("headPath", abs(path));
    }

    static Object uploadSex(Req r) {
        Account a = me(r);
        String sex = r.get("sex");
        if (sex.equals("1")) a.sex = "男";
        else if (sex.equals("2")) a.sex = "女";
        return "";
    }

    static Object uploginName(Req r) {
        Account a = me(r);
        String name = r.need("name", "登录名不能为空");
        Account other = r.s.accountByLogin(name);
        if (other != null && other != a) throw new Fail("该登录名已被使用");
        a.loginId = name;
        return "";
    }

    static Object feedback(Req r) {
        Account a = me(r);
        State.Feedback f = new State.Feedback();
        f.accountId = a.accountId;
        f.contents = r.need("contents", "反馈内容不能为空");
        f.time = State.now("yyyy-MM-dd HH:mm:ss");
        r.s.feedbacks.add(0, f);
        return "";
    }

    static Object companyDetails(Req r) {
        State.Company c = r.s.company(r.get("companyId"));
        if (c == null) throw new Fail("公司不存在");
        return map("headpath", abs(c.headpath), "companyName", c.companyName, "city", c.city, "phone", c.phone, "address", c.address);
    }

    static Object messageCount(Req r) {
        Account a = me(r);
        int sys = r.s.unread(a.accountId, "sys"), bill = r.s.unread(a.accountId, "bill");
        int pro = r.s.unread(a.accountId, "pro"), lease = r.s.unread(a.accountId, "lease");
        return map("sysInfoCount", sys, "billInfoCount", bill, "proInfoCount", pro, "leaseInfoCount", lease,
                "totalCount", sys + bill + pro + lease);
    }

    static Object systemNotice(Req r) {
        if (r.s.hotNotice == null && r.s.focusNotices.isEmpty()) return new LinkedHashMap<>();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("focusNoticeNoReadCount", r.s.focusNotices.size());
        if (r.s.hotNotice != null) m.put("hotNotice", r.s.hotNotice);
        m.put("focusNoticeTitleObjArray", r.s.focusNotices);
        return m;
    }

    /** Newer seed version: its info ("isForce" "1" = forced update); same or older: {} (no update). */
    static Object checkUpdate(Req r) {
        String have = r.need("appVersion", "缺少版本号");
        State.Version v = r.s.version;
        if (compareVersions(v.versionName, have) <= 0) return new LinkedHashMap<>();
        return map("title", v.title, "noticeContent", v.noticeContent, "fontColor", v.fontColor,
                "versionName", v.versionName, "downloadPath", abs(r.s.apkPath()), "isForce", v.force ? "1" : "0");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? State.parseInt(x[i], 0) : 0, i < y.length ? State.parseInt(y[i], 0) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    /** HTML_PAGER answers a bare object (no envelope): one page address per section. */
    static Object htmlPager(Req r) {
        String base = StubServer.baseUrl() + "pages/";
        Map<String, Object> m = map("shouye", base + "home.html", "huiwu", base + "detail.html?id=huiwu",
                "bangong", base + "detail.html?id=bangong", "faxian", base + "detail.html?id=faxian",
                "jieneng", base + "detail.html?id=jieneng", "tousu", base + "detail.html?id=tousu",
                "zhangdan", base + "bill.html");
        return new Bare(StubServer.GSON.toJson(m).getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    static Object updateLog(Req r) {
        Map<String, String> entry = new LinkedHashMap<>(r.p);
        entry.put("time", State.now("yyyy-MM-dd HH:mm:ss"));
        r.s.auditLog.add(entry);
        return "";
    }
}
