// Replacement for the app's backend server, which cannot be had: its in-memory state, loaded from the
// seed file (system property "stub.seed", default stubs/server/seed.json). Field names of the seed
// classes are the seed.json keys. Tests read this state directly through StubServer.state().
package stubserver;

import com.google.gson.Gson;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class State {

    public static final long SMS_TTL_MS = 5 * 60 * 1000L;
    public static final long DAY_MS = 24 * 3600 * 1000L;

    // ---- seed classes ----
    public static class Account {
        public String accountId, accountCode, loginId, loginName, mobilephone, email, pwd, qrId, sex, headPath;
        public String icId, nfcId, fpId, statusCode, score, billCount, token;
        public int ratingCount;
        public List<String> companies = new ArrayList<>(), projects = new ArrayList<>(), devices = new ArrayList<>();
        public List<Right> staff = new ArrayList<>();
        public List<Map<String, String>> menus = new ArrayList<>();
    }

    /** Staff rights on one project: pd = may dispatch, jd = may accept ("1" grants). */
    public static class Right {
        public String projectId, pd, jd;
    }

    public static class Device {
        public String deviceCode, deviceName, deviceType; // "01" gate, "02" door
    }

    public static class Area {
        public String arrangeId, arrangeName;
        public List<Device> devices = new ArrayList<>();
    }

    public static class Room {
        public String resourceId, resourceName;
    }

    public static class Org {
        public String orgId, orgName;
        public List<Room> rooms = new ArrayList<>();
    }

    public static class Project {
        public String projectId, projectName, address;
        public List<Area> areas = new ArrayList<>();
        public List<Org> orgs = new ArrayList<>();
    }

    public static class Company {
        public String companyId, companyName, headpath, city, phone, address;
    }

    /** An invitation code for a phone; registering with it creates the account with these rights. */
    public static class Invitation {
        public String code, phone, name;
        public List<String> projects = new ArrayList<>(), devices = new ArrayList<>(), companies = new ArrayList<>();
    }

    public static class Visitor {
        public String visitorId, accountId, name, phone, company;
    }

    public static class Invite {
        public String applyId, accountId, visitorId, visitorName, phone, projectId, orgId, roomNum;
        public String visitorDate, invitationDate, arriveTime = "";
        public int daysAgo, visitInDays; // seed only: relative dates
        public boolean arrived; // seed only: arrived at 10:05 on the visit day
    }

    /** One pass through a device, by a resident (accountId) or a visitor (visitorId). */
    public static class PassRecord {
        public String accountId, visitorId, deviceCode, oiType, way;
        public long time;
        public int daysAgo;
        public String at; // seed only: "HH:mm:ss" daysAgo days back
    }

    /** A timeline entry of a service order (pList). */
    public static class Step {
        public String type, parameter, servertime, billDesc, statusCode;
    }

    public static class Order {
        public String serverId, billCode, accountId, customerName, phone, projectId, detailedAddress;
        public String servertime, serverType, billTypeId, tittle, content, statusCode;
        public String createTime, dispatchTime, finishTime, preservertime, realservertime;
        public String takerId, assigneeId, pdAccountId, returnerId, solution, rejectedContent;
        public Map<String, String> rating;
        public List<String> picPath = new ArrayList<>();
        public List<Step> pList = new ArrayList<>();
        public int daysAgo; // seed only
    }

    public static class Complaint {
        public String complaintId, complaintCode, accountId, infoType, orgId, contents, statusCode;
        public String createTime, replyContents, replyUser, replyTime;
        public int daysAgo; // seed only
    }

    /** An unread notice counted by MESSAGE_COUNT; kind is sys, bill, pro or lease. */
    public static class Message {
        public String accountId, kind, title;
        public boolean read;
    }

    public static class Notice {
        public String noticeId, title, content, createTime;
    }

    public static class Version {
        public String versionName, title, noticeContent, fontColor;
        public boolean force;
    }

    public static class Feedback {
        public String accountId, contents, time;
    }

    public static class SmsCode {
        public String phone, code;
        public long at;
    }

    // ---- seed data ----
    public Version version;
    public Notice hotNotice;
    public List<Notice> focusNotices = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Project> projects = new ArrayList<>();
    public List<Map<String, String>> billTypes = new ArrayList<>();
    /** The RN menus given to an account made by registration. */
    public List<Map<String, String>> residentMenus = new ArrayList<>();
    public List<Account> accounts = new ArrayList<>();
    public List<Invitation> invitations = new ArrayList<>();
    // lists below are kept newest first
    public List<Visitor> visitors = new ArrayList<>();
    public List<Invite> invites = new ArrayList<>();
    public List<PassRecord> passRecords = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Complaint> complaints = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();

    // ---- made at run time ----
    public List<Feedback> feedbacks = new ArrayList<>();
    /** Audit log lines (api/update_log): every form field of each entry. */
    public List<Map<String, String>> auditLog = new ArrayList<>();
    /** "METHOD /path {params}" of every request. */
    public List<String> requestLog = new ArrayList<>();
    /** The SMS code last sent to each phone. */
    public Map<String, SmsCode> sms = new HashMap<>();
    /** Phones whose SMS code was checked by CHECX_PHONE_CODE (for the forgot-password step). */
    public Map<String, Long> verifiedPhones = new HashMap<>();
    /** Invitation codes whose SMS code was checked by TEST_CODE_INVITATION. */
    public Map<String, Long> verifiedInvitations = new HashMap<>();
    /** Files served under /files/ (key "files/..."). */
    public Map<String, byte[]> files = new HashMap<>();
    private int seq = 1000;
    private final transient SecureRandom random = new SecureRandom();

    public static String seedPath() {
        return System.getProperty("stub.seed", "stubs/server/seed.json");
    }

    static State load() {
        State s;
        try (Reader r = Files.newBufferedReader(Paths.get(seedPath()), StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, State.class);
        } catch (IOException e) {
            throw new RuntimeException("cannot read seed " + seedPath(), e);
        }
        s.afterLoad();
        return s;
    }

    private void afterLoad() {
        long now = System.currentTimeMillis();
        long today = startOfDay(now);
        for (PassRecord p : passRecords) {
            if (p.time == 0) p.time = today - p.daysAgo * DAY_MS + secondsOfDay(p.at) * 1000L;
        }
        passRecords.sort((a, b) -> Long.compare(b.time, a.time));
        for (Invite i : invites) {
            if (i.invitationDate == null) i.invitationDate = fmt(today - i.daysAgo * DAY_MS + 9 * 3600 * 1000L, "yyyy-MM-dd HH:mm");
            if (i.visitorDate == null) i.visitorDate = fmt(today + i.visitInDays * DAY_MS, "yyyy-MM-dd");
            if (i.arrived && i.arriveTime.isEmpty()) i.arriveTime = i.visitorDate + " 10:05";
        }
        for (Order o : orders) {
            if (o.createTime == null) o.createTime = fmt(today - o.daysAgo * DAY_MS + 9 * 3600 * 1000L, "yyyy-MM-dd HH:mm");
            if (o.servertime == null) o.servertime = o.createTime.substring(0, 10) + "  13:00-18:00";
            boolean taken = "06".equals(o.statusCode) || "07".equals(o.statusCode) || "08".equals(o.statusCode);
            boolean done = "07".equals(o.statusCode) || "08".equals(o.statusCode);
            if (taken && o.preservertime == null) o.preservertime = o.createTime;
            if (done && o.realservertime == null) o.realservertime = o.createTime;
            if (o.statusCode.compareTo("07") >= 0 && o.finishTime == null) o.finishTime = o.createTime;
            for (Step st : o.pList) if (st.servertime == null) st.servertime = o.createTime;
        }
        for (Complaint c : complaints) {
            if (c.createTime == null) c.createTime = fmt(today - c.daysAgo * DAY_MS + 10 * 3600 * 1000L, "yyyy-MM-dd HH:mm");
            if (c.statusCode.equals("04") && c.replyTime == null) c.replyTime = c.createTime;
        }
        files.put("files/img/avatar.png", png(new Color(0x33, 0xb2, 0xb0)));
        files.put("files/img/logo.png", png(new Color(0x33, 0x4b, 0x6e)));
        files.put("files/img/photo.png", png(new Color(0xed, 0xae, 0x37)));
        // A made-up placeholder, not an installable package: the app only downloads and hands it on.
        files.put(apkPath(), ("placeholder package " + version.versionName).getBytes(StandardCharsets.UTF_8));
        files.put("files/rn/jsBundle.zip", zip("index.android.bundle",
                "// placeholder bundle made by the stub server\nconsole.log('placeholder bundle');\n"));
    }

    String apkPath() {
        return "files/apk/arbp-" + version.versionName + ".apk";
    }

    // ---- lookups used by handlers and tests ----
    public Account account(String accountId) {
        for (Account a : accounts) if (a.accountId.equals(accountId)) return a;
        return null;
    }

    public Account accountByPhone(String phone) {
        for (Account a : accounts) if (phone != null && phone.equals(a.mobilephone)) return a;
        return null;
    }

    /** The account whose login id or phone is this name (what LOGING accepts). */
    public Account accountByLogin(String name) {
        for (Account a : accounts) {
            if (name.equals(a.loginId) || name.equals(a.mobilephone)) return a;
        }
        return null;
    }

    public Account accountByQrId(String qrId) {
        for (Account a : accounts) if (qrId != null && qrId.equals(a.qrId)) return a;
        return null;
    }

    public Invitation invitation(String code) {
        for (Invitation i : invitations) if (i.code.equalsIgnoreCase(code)) return i;
        return null;
    }

    public Project project(String projectId) {
        for (Project p : projects) if (p.projectId.equals(projectId)) return p;
        return null;
    }

    public Company company(String companyId) {
        for (Company c : companies) if (c.companyId.equals(companyId)) return c;
        return null;
    }

    /** The project holding this org, or null. */
    public Project projectOfOrg(String orgId) {
        for (Project p : projects) for (Org o : p.orgs) if (o.orgId.equals(orgId)) return p;
        return null;
    }

    public Org org(String orgId) {
        for (Project p : projects) for (Org o : p.orgs) if (o.orgId.equals(orgId)) return o;
        return null;
    }

    public Project projectOfDevice(String deviceCode) {
        for (Project p : projects) for (Area a : p.areas) for (Device d : a.devices) if (d.deviceCode.equals(deviceCode)) return p;
        return null;
    }

    public Device device(String deviceCode) {
        for (Project p : projects) for (Area a : p.areas) for (Device d : a.devices) if (d.deviceCode.equals(deviceCode)) return d;
        return null;
    }

    public Area area(String arrangeId) {
        for (Project p : projects) for (Area a : p.areas) if (a.arrangeId.equals(arrangeId)) return a;
        return null;
    }

    public Visitor visitor(String visitorId) {
        for (Visitor v : visitors) if (v.visitorId.equals(visitorId)) return v;
        return null;
    }

    public Invite invite(String applyId) {
        for (Invite i : invites) if (i.applyId.equals(applyId)) return i;
        return null;
    }

    public Order order(String serverId) {
        for (Order o : orders) if (o.serverId.equals(serverId)) return o;
        return null;
    }

    public Complaint complaint(String complaintId) {
        for (Complaint c : complaints) if (c.complaintId.equals(complaintId)) return c;
        return null;
    }

    /** The rights of this account on the project, or null. */
    public Right right(Account a, String projectId) {
        if (a == null) return null;
        for (Right r : a.staff) if (r.projectId.equals(projectId)) return r;
        return null;
    }

    public List<PassRecord> passRecordsOf(String accountId) {
        List<PassRecord> out = new ArrayList<>();
        for (PassRecord p : passRecords) if (accountId.equals(p.accountId)) out.add(p);
        return out;
    }

    /** The SMS code last sent to the phone, or null. */
    public String smsCode(String phone) {
        SmsCode c = sms.get(phone);
        return c == null ? null : c.code;
    }

    public int unread(String accountId, String kind) {
        int n = 0;
        for (Message m : messages) if (m.accountId.equals(accountId) && !m.read && (kind == null || kind.equals(m.kind))) n++;
        return n;
    }

    // ---- changes ----
    String nextId(String prefix) {
        return prefix + (++seq);
    }

    String sendSms(String phone) {
        SmsCode c = new SmsCode();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.at = System.currentTimeMillis();
        sms.put(phone, c);
        StubServer.log("SMS to " + phone + ": code " + c.code);
        return c.code;
    }

    /** Checks and uses up the SMS code of the phone. */
    void checkSms(String phone, String code) {
        SmsCode c = sms.get(phone);
        if (c == null) throw new StubServer.Fail("请先获取验证码");
        if (System.currentTimeMillis() - c.at > SMS_TTL_MS) throw new StubServer.Fail("验证码已过期，请重新获取");
        if (!c.code.equals(code.trim())) throw new StubServer.Fail("验证码错误");
        sms.remove(phone);
    }

    void message(String accountId, String kind, String title) {
        Message m = new Message();
        m.accountId = accountId;
        m.kind = kind;
        m.title = title;
        messages.add(0, m);
    }

    String newQrId() {
        String chars = "0123456789ABCDEF";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(chars.charAt(random.nextInt(chars.length())));
            if (accountByQrId(b.toString()) == null) return b.toString();
        }
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    // ---- helpers ----
    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String now(String pattern) {
        return fmt(System.currentTimeMillis(), pattern);
    }

    static long startOfDay(long ms) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return f.parse(f.format(new Date(ms))).getTime();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static int secondsOfDay(String hms) {
        if (hms == null) return 9 * 3600;
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + (p.length > 2 ? Integer.parseInt(p[2]) : 0);
    }

    private static byte[] png(Color c) {
        try {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] zip(String name, String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry(name));
                z.write(text.getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A map of key, value, key, value... in that order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return m;
    }

    /** A paged list as the app reads it: {"data":[...]}, pages from 1. */
    static Map<String, Object> page(List<?> all, String pageNo, String pageSize) {
        int no = parseInt(pageNo, 1), size = parseInt(pageSize, 10);
        if (no < 1) no = 1;
        if (size < 1) size = 10;
        int from = Math.min(all.size(), (no - 1) * size), to = Math.min(all.size(), from + size);
        return map("data", new ArrayList<>(all.subList(from, to)));
    }

    static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** An absolute URL for a path served here ("files/..."); URLs and "" stay as they are. */
    static String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path == null ? "" : path;
        return StubServer.baseUrl() + path;
    }
}
