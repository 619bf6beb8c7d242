// Replacement for the app's backend server, which cannot be had: pass areas, opening doors and
// gates (with the pass records they leave), pass logs, visitors and visitor invitations.
package stubserver;

import stubserver.State.Account;
import stubserver.State.Area;
import stubserver.State.Device;
import stubserver.State.Invite;
import stubserver.State.Org;
import stubserver.State.PassRecord;
import stubserver.State.Project;
import stubserver.State.Visitor;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AccountHandlers.me;
import static stubserver.State.fmt;
import static stubserver.State.map;

/**
 * Maps each route name to a static handler that takes the request and either returns its result or
 * throws Fail with a message for the client. The handlers share the state in r.s: projects with
 * areas and devices, accounts, pass records kept newest first, visitors and invites. Both
 * door-opening routes check that the account's device list holds the door, then prepend a
 * PassRecord; the pass-log routes read those records back, grouped by day through byDay. invite
 * reuses or creates a visitor, stores an Invite and returns a share message with a link; an invite
 * whose visit day is before today counts as expired and cannot be re-posted.
 */
class DoorVisitorHandlers {

    static void register(Map<String, Route> routes) {
        routes.put("my_pass_area", DoorVisitorHandlers::myPassArea);
        routes.put("my_trafficarea_mydece", DoorVisitorHandlers::areaDevices);
        routes.put("my_trafficarea_openg_dooe", DoorVisitorHandlers::openDoor);
        routes.put("my_trafficarea_qr_openg_dooe", DoorVisitorHandlers::qrOpenDoor);
        routes.put("get_pass_log_month", DoorVisitorHandlers::passLogMonth);
        routes.put("get_pass_log_day", DoorVisitorHandlers::passLogDay);
        routes.put("visitor_pass_log", DoorVisitorHandlers::visitorPassLog);
        routes.put("my_visitors", DoorVisitorHandlers::myVisitors);
        routes.put("delete_visitor", DoorVisitorHandlers::deleteVisitor);
        routes.put("invitation_visitors", DoorVisitorHandlers::newVisitor);
        routes.put("visitors_getproorgbyaccid", DoorVisitorHandlers::projectsWithOrgs);
        routes.put("invitation_resourcebygid", DoorVisitorHandlers::rooms);
        routes.put("invitation_visitors_add", DoorVisitorHandlers::invite);
        routes.put("invite_record", DoorVisitorHandlers::inviteRecords);
        routes.put("delete_invite_record", DoorVisitorHandlers::deleteInvite);
        routes.put("re_post_invite", DoorVisitorHandlers::rePostInvite);
    }

    // ---- areas and doors ----

    /** {projectName: [area...]} of the areas holding a device the account may pass. */
    static Object myPassArea(Req r) {
        Account a = me(r);
        Map<String, List<Object>> out = new LinkedHashMap<>();
        for (Project p : r.s.projects) {
            for (Area area : p.areas) {
                boolean allowed = false;
                for (Device d : area.devices) allowed |= a.devices.contains(d.deviceCode);
                if (allowed) {
                    out.computeIfAbsent(p.projectName, k -> new ArrayList<>())
                            .add(map("arrangeId", area.arrangeId, "arrangeName", area.arrangeName, "type", 10002));
                }
            }
        }
        return out;
    }

    static Object areaDevices(Req r) {
        Area area = r.s.area(r.get("arrangeId"));
        if (area == null) throw new Fail("通行区域不存在");
        List<Object> out = new ArrayList<>();
        for (Device d : area.devices) out.add(map("deviceCode", d.deviceCode, "deviceName", d.deviceName, "deviceType", d.deviceType));
        return out;
    }

    static Device passableDevice(Req r, Account a, String deviceCode) {
        Device d = r.s.device(deviceCode);
        if (d == null) throw new Fail("设备不存在");
        if (!a.devices.contains(d.deviceCode)) throw new Fail("您没有该门禁的通行权限");
        return d;
    }

    static void pass(Req r, Account a, Device d, String oiType, String way) {
        PassRecord p = new PassRecord();
        p.accountId = a.accountId;
        p.deviceCode = d.deviceCode;
        p.oiType = oiType;
        p.way = way;
        p.time = System.currentTimeMillis();
        r.s.passRecords.add(0, p);
    }

    /** {deviceCode, oiType "00" in / "01" out, cardCode = the user's qrId}. */
    static Object openDoor(Req r) {
        Account a = r.s.accountByQrId(r.get("cardCode"));
        if (a == null) throw new Fail("通行卡无效");
        Device d = passableDevice(r, a, r.need("deviceCode", "设备不存在"));
        pass(r, a, d, r.get("oiType"), "APP");
        return "";
    }

    /** The door's QR gives qrdata = its device code; {qrdata, aId, transitCode = qrId, longitude, latitude}. */
    static Object qrOpenDoor(Req r) {
        Account a = r.s.account(r.get("aId"));
        if (a == null) throw new Fail("用户不存在，请重新登录");
        if (!r.get("transitCode").equals(a.qrId)) throw new Fail("通行码无效");
        Device d = passableDevice(r, a, r.need("qrdata", "二维码无效"));
        pass(r, a, d, "00", "扫码");
        return "";
    }

    // ---- pass logs ----

    static Map<String, Object> record(Req r, PassRecord p) {
        Device d = r.s.device(p.deviceCode);
        Project pr = r.s.projectOfDevice(p.deviceCode);
        String type = ("01".equals(p.oiType) ? "出" : "进") + "·" + p.way;
        return map("curTime", fmt(p.time, "HH:mm:ss"), "passTypeName", type, "typeName", type,
                "projectName", pr == null ? "" : pr.projectName, "deviceName", d == null ? p.deviceCode : d.deviceName);
    }

    /** Records grouped by day, newest day first; each day's records in time order. */
    static Map<String, List<PassRecord>> byDay(List<PassRecord> newestFirst) {
        Map<String, List<PassRecord>> days = new LinkedHashMap<>();
        for (PassRecord p : newestFirst) days.computeIfAbsent(fmt(p.time, "yyyy-MM-dd"), k -> new ArrayList<>()).add(p);
        for (List<PassRecord> l : days.values()) Collections.reverse(l);
        return days;
    }

    static String week(String day) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
            return "星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (Exception e) {
            return "";
        }
    }

    /** Per day of the month: the first and the last pass (the same one when there is only one). */
    static Object passLogMonth(Req r) {
        Account a = me(r);
        String month = r.get("date");
        List<PassRecord> mine = new ArrayList<>();
        for (PassRecord p : r.s.passRecordsOf(a.accountId)) if (fmt(p.time, "yyyy-MM").equals(month)) mine.add(p);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<PassRecord>> e : byDay(mine).entrySet()) {
            List<PassRecord> l = e.getValue();
            List<Object> firstLast = new ArrayList<>();
            firstLast.add(record(r, l.get(0)));
            firstLast.add(record(r, l.get(l.size() - 1)));
            out.add(map("date", e.getKey(), "week", week(e.getKey()), "transitLog", firstLast));
        }
        return out;
    }

    static Object passLogDay(Req r) {
        Account a = me(r);
        String day = r.get("date");
        List<PassRecord> mine = new ArrayList<>();
        for (PassRecord p : r.s.passRecordsOf(a.accountId)) if (fmt(p.time, "yyyy-MM-dd").equals(day)) mine.add(p);
        Collections.reverse(mine);
        List<Object> out = new ArrayList<>();
        for (PassRecord p : mine) out.add(record(r, p));
        return out;
    }

    static Object visitorPassLog(Req r) {
        Visitor v = r.s.visitor(r.get("visitorId"));
        if (v == null) throw new Fail("访客不存在");
        List<PassRecord> his = new ArrayList<>();
        for (PassRecord p : r.s.passRecords) if (v.visitorId.equals(p.visitorId)) his.add(p);
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<PassRecord>> e : byDay(his).entrySet()) {
            List<Object> l = new ArrayList<>();
            for (PassRecord p : e.getValue()) l.add(record(r, p));
            out.add(map("date", e.getKey(), "week", week(e.getKey()), "transitLog", l));
        }
        return out;
    }

    // ---- visitors ----

    static Map<String, Object> visitorBean(Visitor v) {
        return map("visitorId", v.visitorId, "name", v.name, "phone", v.phone, "company", v.company, "accountId", v.accountId);
    }

    static Object myVisitors(Req r) {
        Account a = me(r);
        List<Object> out = new ArrayList<>();
        for (Visitor v : r.s.visitors) if (v.accountId.equals(a.accountId)) out.add(visitorBean(v));
        return out;
    }

    static Object deleteVisitor(Req r) {
        Account a = me(r);
        Visitor v = r.s.visitor(r.get("visitor"));
        if (v == null || !v.accountId.equals(a.accountId)) throw new Fail("访客不存在");
        r.s.visitors.remove(v);
        return "";
    }

    static Visitor visitorByPhone(Req r, Account a, String phone) {
        for (Visitor v : r.s.visitors) if (v.accountId.equals(a.accountId) && v.phone.equals(phone)) return v;
        return null;
    }

    static Visitor addVisitor(Req r, Account a, String name, String phone, String company) {
        Visitor v = new Visitor();
        v.visitorId = r.s.nextId("V");
        v.accountId = a.accountId;
        v.name = name;
        v.phone = phone;
        v.company = company;
        r.s.visitors.add(0, v);
        return v;
    }

    static String phone(Req r) {
        String phone = r.need("phone", "手机号输入错误").replace(" ", "").replace("-", "");
        if (phone.length() < 3 || phone.length() > 15) throw new Fail("手机号输入错误");
        return phone;
    }

    static Object newVisitor(Req r) {
        Account a = me(r);
        String name = r.need("name", "名字不能为空");
        String phone = phone(r);
        if (visitorByPhone(r, a, phone) != null) throw new Fail("该访客已存在");
        return map("visitorId", addVisitor(r, a, name, phone, r.get("company").trim()).visitorId);
    }

    static Object projectsWithOrgs(Req r) {
        Account a = me(r);
        List<Object> out = new ArrayList<>();
        for (String id : a.projects) {
            Project p = r.s.project(id);
            if (p == null) continue;
            List<Object> orgs = new ArrayList<>();
            for (Org o : p.orgs) orgs.add(map("orgId", o.orgId, "orgName", o.orgName));
            out.add(map("projectId", p.projectId, "projectName", p.projectName, "orgList", orgs));
        }
        return out;
    }

    static Object rooms(Req r) {
        Org o = r.s.org(r.get("orgId"));
        if (o == null) throw new Fail("组织不存在");
        List<Object> out = new ArrayList<>();
        for (State.Room room : o.rooms) out.add(map("resourceId", room.resourceId, "resourceName", room.resourceName));
        return out;
    }

    // ---- invitations ----

    static Map<String, Object> share(Req r, Invite i) {
        Account a = r.s.account(i.accountId);
        Project p = r.s.project(i.projectId);
        Org o = r.s.org(i.orgId);
        String url = StubServer.baseUrl() + "pages/invite.html?applyId=" + i.applyId;
        String message = (a == null ? "" : a.loginName) + "邀请您于" + i.visitorDate + "到访" + (p == null ? "" : p.projectName)
                + (o == null ? "" : o.orgName) + i.roomNum + "，到访时请出示链接中的通行凭证：" + url;
        return map("mobilephone", i.phone, "messageTitle", "访客邀请", "message", message, "url", url);
    }

    /** {accountId, name, phone, roomNum, regionalId = projectId, orgId, isMessage, visitorid, time}. */
    static Object invite(Req r) {
        Account a = me(r);
        String name = r.need("name", "名字不能为空");
        String phone = phone(r);
        Project p = r.s.project(r.get("regionalId"));
        if (p == null) throw new Fail("地址不能为空");
        if (!a.projects.contains(p.projectId)) throw new Fail("您不能邀请访客到该项目");
        Org o = r.s.org(r.get("orgId"));
        if (o == null || r.s.projectOfOrg(o.orgId) != p) throw new Fail("组织不能为空");
        String room = r.need("roomNum", "楼层室号不能为空");
        String day = r.need("time", "请选择到访日期");
        Visitor v = r.s.visitor(r.get("visitorid"));
        if (v == null || !v.accountId.equals(a.accountId)) v = visitorByPhone(r, a, phone);
        if (v == null) v = addVisitor(r, a, name, phone, "");
        Invite i = new Invite();
        i.applyId = r.s.nextId("I");
        i.accountId = a.accountId;
        i.visitorId = v.visitorId;
        i.visitorName = name;
        i.phone = phone;
        i.projectId = p.projectId;
        i.orgId = o.orgId;
        i.roomNum = room;
        i.visitorDate = day;
        i.invitationDate = State.now("yyyy-MM-dd HH:mm");
        r.s.invites.add(0, i);
        return share(r, i);
    }

    static boolean expired(Invite i) {
        return i.visitorDate.compareTo(State.now("yyyy-MM-dd")) < 0;
    }

    static Object inviteRecords(Req r) {
        Account a = me(r);
        List<Object> out = new ArrayList<>();
        for (Invite i : r.s.invites) {
            if (!i.accountId.equals(a.accountId)) continue;
            Project p = r.s.project(i.projectId);
            String status = !i.arriveTime.isEmpty() ? "<font color='#999999'>已到访</font>"
                    : expired(i) ? "<font color='#999999'>已过期</font>" : "<font color='#33b2b0'>重发</font>";
            out.add(map("applyId", i.applyId, "visitorName", i.visitorName, "invitationDate", i.invitationDate,
                    "limitCount", "1", "projectName", p == null ? "" : p.projectName, "visitorDate", i.visitorDate,
                    "arriveTime", i.arriveTime, "passStatus", status));
        }
        return State.page(out, r.get("pageNo"), r.get("pageSize"));
    }

    static Invite inviteOf(Req r) {
        Invite i = r.s.invite(r.get("applyId"));
        if (i == null) throw new Fail("邀请记录不存在");
        return i;
    }

    static Object deleteInvite(Req r) {
        r.s.invites.remove(inviteOf(r));
        return "";
    }

    static Object rePostInvite(Req r) {
        Invite i = inviteOf(r);
        if (!i.arriveTime.isEmpty()) throw new Fail("访客已到访，无需重发");
        if (expired(i)) throw new Fail("邀请已过期，请重新邀请");
        i.invitationDate = State.now("yyyy-MM-dd HH:mm");
        return share(r, i);
    }
}
