// Replacement for the app's backend server, which cannot be had: property service orders (resident
// side and staff side, one state machine), ratings, and complaints/suggestions with staff replies.
// Order status codes: 02 waiting, 04 dispatched, 06 accepted, 07 done (to rate), 08 rated,
// 09 cancelled, 10 returned (01/03/05 are read by the app but never made here).
package stubserver;

import stubserver.State.Account;
import stubserver.State.Complaint;
import stubserver.State.Order;
import stubserver.State.Org;
import stubserver.State.Project;
import stubserver.State.Right;
import stubserver.State.Step;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Route;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AccountHandlers.me;
import static stubserver.State.abs;
import static stubserver.State.map;

/**
 * Maps each route name to a static handler, with two aliases each for complete, revoke and
 * giveBack, so all of them drive one order state machine over shared state. newOrder creates an
 * order at 02. dispatch moves 01/02/05 to 04, revoke moves 03/04 back to 02, accept sets 06 and
 * complete moves 06 to 07. rate moves 07 to 08, cancel moves 02/04 to 09 and giveBack sets 10.
 * Each move prepends a Step to pList and mostly messages the resident or assignee. Staff rights
 * are per project: pd dispatches and sees all, jd accepts. Complaints go from 01 to 04 once staff
 * reply.
 */
class OrderHandlers {

    static final List<String> SERVER_TYPES = Arrays.asList("工程类", "保洁类", "保安类", "客服类", "其它");

    static void register(Map<String, Route> routes) {
        routes.put("server_project_address_list", OrderHandlers::projectAddresses);
        routes.put("new_property", OrderHandlers::newOrder);
        routes.put("property_image", OrderHandlers::orderImages);
        routes.put("server_list", OrderHandlers::myOrders);
        routes.put("server_cancel", OrderHandlers::cancel);
        routes.put("server_info", OrderHandlers::detail);
        routes.put("update_evaluate_data", OrderHandlers::rateInfo);
        routes.put("send_evaluate_data", OrderHandlers::rate);
        routes.put("get_orders_item_notice", OrderHandlers::staffOverview);
        routes.put("business_list_url", OrderHandlers::staffOrders);
        routes.put("business_order_reeceiving_url", OrderHandlers::accept);
        routes.put("business_order_over_url", OrderHandlers::complete);
        routes.put("gong_dan_wan_cheng", OrderHandlers::complete);
        routes.put("business_revoke_url", OrderHandlers::revoke);
        routes.put("gong_dan_che_hui", OrderHandlers::revoke);
        routes.put("business_order_person_url", OrderHandlers::employees);
        routes.put("business_order_send_url", OrderHandlers::dispatch);
        routes.put("gongdan_bohui", OrderHandlers::giveBack);
        routes.put("gongdan_cancel_server", OrderHandlers::giveBack);
        routes.put("complaints_and_advice_list", OrderHandlers::myComplaints);
        routes.put("complaints_and_advice_info", OrderHandlers::complaintInfo);
        routes.put("new_complaints_project", OrderHandlers::complaintOrgs);
        routes.put("new_complaints_save", OrderHandlers::newComplaint);
        routes.put("bbgj_complaints_and_advice_list", OrderHandlers::staffComplaints);
        routes.put("bbgj_complaints_and_advice_info", OrderHandlers::staffComplaintInfo);
        routes.put("bbgj_new_complaints_project", OrderHandlers::reply);
    }

    // ---- helpers ----

    static String statusText(String code) {
        switch (code) {
            case "01": return "新建";
            case "02": return "待接单";
            case "03":
            case "04": return "已派单";
            case "05": return "已撤回";
            case "06": return "已接单";
            case "07": return "已完成";
            case "08": return "已评价";
            case "09": return "已取消";
            case "10": return "已退回";
            default: return "";
        }
    }

    /** List tab of a status: "1" waiting, "2" in progress, "3" finished. */
    static String group(String code) {
        if (code.compareTo("05") <= 0) return "1";
        return code.equals("06") ? "2" : "3";
    }

    static boolean in(String code, String... codes) {
        return Arrays.asList(codes).contains(code);
    }

    static String nameOf(Req r, String accountId) {
        Account a = accountId == null ? null : r.s.account(accountId);
        return a == null ? "" : a.loginName;
    }

    static Order order(Req r, String key) {
        Order o = r.s.order(r.get(key));
        if (o == null) throw new Fail("服务单不存在");
        return o;
    }

    static void step(Order o, String type, String who, String note) {
        Step s = new Step();
        s.type = type;
        s.parameter = who;
        s.servertime = State.now("yyyy-MM-dd HH:mm");
        s.billDesc = note;
        s.statusCode = o.statusCode;
        o.pList.add(0, s);
    }

    static String address(Req r, Order o) {
        Project p = r.s.project(o.projectId);
        return (p == null ? "" : p.address + " ") + o.detailedAddress;
    }

    /** The person a status shows: taker, finisher, returner or the customer. */
    static String person(Req r, Order o) {
        if (in(o.statusCode, "06", "07", "08")) return nameOf(r, o.takerId);
        if (o.statusCode.equals("10")) return nameOf(r, o.returnerId);
        return o.customerName;
    }

    /** Staff may see the orders of their project: all with pd, else the waiting ones and their own. */
    static boolean visible(Req r, Account a, Order o) {
        Right rt = r.s.right(a, o.projectId);
        if (rt == null) return false;
        if ("1".equals(rt.pd)) return true;
        return "1".equals(rt.jd) && (in(o.statusCode, "01", "02", "05")
                || a.accountId.equals(o.assigneeId) || a.accountId.equals(o.takerId) || a.accountId.equals(o.returnerId));
    }

    static Right staffRight(Req r, Account a, Order o) {
        Right rt = r.s.right(a, o.projectId);
        if (rt == null) throw new Fail("你没有该项目的权限");
        return rt;
    }

    // ---- resident side ----

    static Object projectAddresses(Req r) {
        Account a = me(r);
        List<Object> out = new ArrayList<>();
        for (String id : a.projects) {
            Project p = r.s.project(id);
            if (p != null) out.add(map("projectId", p.projectId, "projictNanme", p.projectName, "address", p.address));
        }
        return out;
    }

    static Object newOrder(Req r) {
        Account a = me(r);
        Project p = r.s.project(r.get("projectId"));
        if (p == null || !a.projects.contains(p.projectId)) throw new Fail("请选择地址");
        String type = r.need("serverType", "服务单类型");
        if (!SERVER_TYPES.contains(type)) throw new Fail("服务单类型有误");
        Order o = new Order();
        o.tittle = r.need("tittle", "任务标题不能为空");
        o.content = r.need("content", "报修内容不能为空");
        o.customerName = r.need("customerName", "姓名不能为空");
        o.phone = r.need("phone", "手机号输入错误");
        if (!o.phone.matches("1\\d{10}")) throw new Fail("手机号输入错误");
        o.detailedAddress = r.need("detailedAddress", "室号不能为空");
        o.servertime = r.need("servertime", "请选择预约时间");
        o.serverType = type;
        o.serverId = r.s.nextId("S");
        o.billCode = "FW" + State.now("yyyyMMdd") + o.serverId.substring(1);
        o.accountId = a.accountId;
        o.projectId = p.projectId;
        o.billTypeId = "666";
        o.statusCode = "02";
        o.createTime = State.now("yyyy-MM-dd HH:mm");
        step(o, "已提交", o.customerName, "服务单已提交，等待物业接单");
        r.s.orders.add(0, o);
        return o.serverId;
    }

    /** Multipart: files in parts "file", {fileType, bussinessID = serverId}. */
    static Object orderImages(Req r) {
        Order o = order(r, "bussinessID");
        if (r.files.isEmpty()) throw new Fail("请选择图片");
        for (StubServer.Upload f : r.files) {
            String path = "files/order/" + o.serverId + "-" + (o.picPath.size() + 1) + ".jpg";
            r.s.files.put(path, f.bytes);
            o.picPath.add(path);
        }
        return "";
    }

    static Object myOrders(Req r) {
        Account a = me(r);
        String type = r.get("type");
        List<Object> out = new ArrayList<>();
        for (Order o : r.s.orders) {
            if (!o.accountId.equals(a.accountId) || !group(o.statusCode).equals(type)) continue;
            out.add(map("statusCode", o.statusCode, "name", person(r, o), "address", address(r, o),
                    "tittle", o.tittle, "monadtime", o.createTime, "serverId", o.serverId));
        }
        return State.page(out, r.get("pageNo"), r.get("pageSize"));
    }

    static Object cancel(Req r) {
        Account a = me(r);
        Order o = order(r, "serverId");
        if (!o.accountId.equals(a.accountId)) throw new Fail("无权操作该服务单");
        if (!in(o.statusCode, "02", "04")) throw new Fail("当前状态不能取消");
        o.statusCode = "09";
        o.finishTime = State.now("yyyy-MM-dd HH:mm");
        step(o, "已取消", o.customerName, "用户取消了服务单");
        return "";
    }

    /** One endpoint for the resident (JSON) and the staff detail (plain fields). */
    static Object detail(Req r) {
        Account a = me(r);
        Order o = order(r, "serverId");
        if (!o.accountId.equals(a.accountId) && !visible(r, a, o)) throw new Fail("无权查看该服务单");
        Project p = r.s.project(o.projectId);
        List<String> pics = new ArrayList<>();
        for (String path : o.picPath) pics.add(abs(path));
        String parameter = in(o.statusCode, "06", "07", "08", "10") ? person(r, o) : "";
        return map("billDesc", o.content, "billCode", o.billCode, "project", p == null ? "" : p.projectName,
                "address", address(r, o), "servertime", o.servertime, "billType", o.serverType,
                "customerName", o.customerName, "phone", o.phone, "type", statusText(o.statusCode), "parameter", parameter,
                "realservertime", o.realservertime, "preservertime", o.preservertime, "statusCode", o.statusCode,
                "isSend", a.accountId.equals(o.pdAccountId) ? "1" : "0", "pdAccountId", o.pdAccountId,
                "picPath", pics, "pList", o.pList);
    }

    static Object rateInfo(Req r) {
        Order o = order(r, "billId");
        if (!o.statusCode.equals("07")) throw new Fail("该服务单当前不能评价");
        Account w = r.s.account(o.takerId);
        if (w == null) throw new Fail("接单人不存在");
        return map("headpath", abs(w.headPath), "name", w.loginName, "score", w.score, "billCount", w.billCount,
                "serverCode", o.billCode, "serverTitle", o.tittle, "accountId", w.accountId);
    }

    /** {skills, attitude, image, efficient: "0".."5", remark, billId, accountId = the worker}. */
    static Object rate(Req r) {
        Order o = order(r, "billId");
        if (!o.statusCode.equals("07")) throw new Fail("该服务单当前不能评价");
        Account w = r.s.account(o.takerId);
        if (w == null || !w.accountId.equals(r.get("accountId"))) throw new Fail("评价对象有误");
        int sum = 0;
        Map<String, String> rating = new LinkedHashMap<>();
        for (String k : new String[]{"skills", "attitude", "image", "efficient"}) {
            int v = State.parseInt(r.get(k), 0);
            sum += v;
            rating.put(k, String.valueOf(v));
        }
        rating.put("remark", r.get("remark"));
        o.rating = rating;
        o.statusCode = "08";
        step(o, "已评价", o.customerName, "技能" + rating.get("skills") + "星 态度" + rating.get("attitude") + "星 仪容"
                + rating.get("image") + "星 时间" + rating.get("efficient") + "星 " + r.get("remark"));
        double old = Double.parseDouble(w.score == null || w.score.isEmpty() ? "0" : w.score);
        w.score = String.format("%.1f", (old * w.ratingCount + sum / 4.0) / (w.ratingCount + 1));
        w.ratingCount++;
        return "";
    }

    // ---- staff side ----

    static Object staffOverview(Req r) {
        Account a = me(r);
        List<Object> out = new ArrayList<>();
        for (Right rt : a.staff) {
            Project p = r.s.project(rt.projectId);
            if (p == null) continue;
            int wait = 0, received = 0, complete = 0;
            for (Order o : r.s.orders) {
                if (!o.projectId.equals(p.projectId) || !visible(r, a, o)) continue;
                String g = group(o.statusCode);
                if (g.equals("1")) wait++;
                else if (g.equals("2")) received++;
                else complete++;
            }
            out.add(map("projectName", p.projectName, "projectId", p.projectId, "waitCount", String.valueOf(wait),
                    "receivedCount", String.valueOf(received), "completeCount", String.valueOf(complete),
                    "pd", rt.pd, "jd", rt.jd, "billTypeList", r.s.billTypes));
        }
        return out;
    }

    /** {accountId, isAdmin, type, projectId, serverType (bill type id filter), pageNo, pageSize}. */
    static Object staffOrders(Req r) {
        Account a = me(r);
        String projectId = r.get("projectId");
        if (r.s.right(a, projectId) == null) throw new Fail("你没有该项目的权限");
        String type = r.get("type"), billType = r.get("serverType");
        List<Object> out = new ArrayList<>();
        for (Order o : r.s.orders) {
            if (!o.projectId.equals(projectId) || !group(o.statusCode).equals(type) || !visible(r, a, o)) continue;
            if (!billType.isEmpty() && !billType.equals(o.billTypeId)) continue;
            boolean isSend = a.accountId.equals(o.pdAccountId);
            String name, time;
            if (in(o.statusCode, "03", "04")) {
                name = isSend ? nameOf(r, o.assigneeId) : nameOf(r, o.pdAccountId);
                time = o.dispatchTime;
            } else if (in(o.statusCode, "07", "08", "09")) {
                name = o.statusCode.equals("09") ? o.customerName : nameOf(r, o.takerId);
                time = o.finishTime;
            } else {
                name = person(r, o);
                time = o.createTime;
            }
            out.add(map("tittle", o.tittle, "address", address(r, o), "statusCode", o.statusCode, "isSend", isSend ? "1" : "0",
                    "name", name, "monadtime", time, "monadrype", o.serverType, "pdAccountId", o.pdAccountId, "serverId", o.serverId));
        }
        return State.page(out, r.get("pageNo"), r.get("pageSize"));
    }

    /** Accept (jd right): pretime "1" within 1 hour, "2" 3 hours, "3" one day. */
    static Object accept(Req r) {
        Account a = me(r);
        Order o = order(r, "serverId");
        if (!"1".equals(staffRight(r, a, o).jd)) throw new Fail("你没有接单权限");
        if (!in(o.statusCode, "01", "02", "03", "04", "05")) throw new Fail("当前状态不能接单");
        if (o.assigneeId != null && !o.assigneeId.isEmpty() && !o.assigneeId.equals(a.accountId)) {
            throw new Fail("该工单已指派给其他人员");
        }
        long add;
        switch (r.get("pretime")) {
            case "1": add = 3600_000L; break;
            case "2": add = 3 * 3600_000L; break;
            case "3": add = State.DAY_MS; break;
            default: throw new Fail("请选择预计完成时间");
        }
        o.statusCode = "06";
        o.takerId = a.accountId;
        o.preservertime = State.fmt(System.currentTimeMillis() + add, "yyyy-MM-dd HH:mm");
        step(o, "已接单", a.loginName, "预计完成时间：" + o.preservertime);
        r.s.message(o.accountId, "pro", "您的服务单已被接单：" + o.tittle);
        return "";
    }

    static Object complete(Req r) {
        Account a = me(r);
        Order o = order(r, "serverId");
        Right rt = staffRight(r, a, o);
        if (!o.statusCode.equals("06")) throw new Fail("当前状态不能完成");
        if (!a.accountId.equals(o.takerId) && !"1".equals(rt.pd)) throw new Fail("只有接单人才能完成工单");
        o.statusCode = "07";
        o.realservertime = State.now("yyyy-MM-dd HH:mm");
        o.finishTime = o.realservertime;
        Account w = r.s.account(o.takerId);
        if (w != null) w.billCount = String.valueOf(State.parseInt(w.billCount, 0) + 1);
        step(o, "已完成", nameOf(r, o.takerId), "服务已完成，请评价");
        r.s.message(o.accountId, "pro", "您的服务单已完成，请评价：" + o.tittle);
        return "";
    }

    static Object revoke(Req r) {
        Account a = me(r);
        Order o = order(r, "serverId");
        if (!in(o.statusCode, "03", "04")) throw new Fail("当前状态不能撤回");
        if (!a.accountId.equals(o.pdAccountId)) throw new Fail("只有派单人才能撤回");
        o.statusCode = "02";
        o.assigneeId = null;
        o.pdAccountId = null;
        o.dispatchTime = null;
        step(o, "已撤回", a.loginName, "派单已撤回，等待重新派单");
        return "";
    }

    static Object employees(Req r) {
        Account a = me(r);
        Order o = order(r, "serverId");
        if (!"1".equals(staffRight(r, a, o).pd)) throw new Fail("你没有派单权限");
        List<Object> out = new ArrayList<>();
        for (Account e : r.s.accounts) {
            Right rt = r.s.right(e, o.projectId);
            if (e != a && rt != null && "1".equals(rt.jd)) out.add(map("empId", e.accountId, "empName", e.loginName));
        }
        return out;
    }

    static Object dispatch(Req r) {
        Account a = me(r);
        Order o = order(r, "serverId");
        if (!"1".equals(staffRight(r, a, o).pd)) throw new Fail("你没有派单权限");
        if (!in(o.statusCode, "01", "02", "05")) throw new Fail("当前状态不能派单");
        Account e = r.s.account(r.get("bpaccountId"));
        Right rt = r.s.right(e, o.projectId);
        if (e == null || rt == null || !"1".equals(rt.jd)) throw new Fail("请选择被派单人员");
        o.statusCode = "04";
        o.assigneeId = e.accountId;
        o.pdAccountId = a.accountId;
        o.dispatchTime = State.now("yyyy-MM-dd HH:mm");
        step(o, "已派单", a.loginName, "派给：" + e.loginName);
        r.s.message(e.accountId, "pro", "您有新的派单：" + o.tittle);
        return "";
    }

    /** Return (退回): GONGDAN_BOHUI for 01-05, GONGDAN_CANCEL_SERVER for 06; {solution, rejectedContent}. */
    static Object giveBack(Req r) {
        Account a = me(r);
        Order o = order(r, "serverId");
        Right rt = staffRight(r, a, o);
        if (r.path.endsWith("gongdan_cancel_server")) {
            if (!o.statusCode.equals("06")) throw new Fail("当前状态不能退回");
            if (!a.accountId.equals(o.takerId) && !"1".equals(rt.pd)) throw new Fail("只有接单人才能退回工单");
        } else if (!in(o.statusCode, "01", "02", "03", "04", "05")) {
            throw new Fail("当前状态不能退回");
        }
        String solution = r.need("solution", "请完善退回信息");
        String rejected = r.need("rejectedContent", "请完善退回信息");
        o.statusCode = "10";
        o.returnerId = a.accountId;
        o.solution = solution;
        o.rejectedContent = rejected;
        o.finishTime = State.now("yyyy-MM-dd HH:mm");
        step(o, "已退回", a.loginName, "原因：" + solution + "；建议：" + rejected);
        r.s.message(o.accountId, "pro", "您的服务单已被退回：" + o.tittle);
        return "";
    }

    // ---- complaints and suggestions (infoType "01" complaint, "02" suggestion; statusCode "01" waiting, "04" replied) ----

    static Map<String, Object> complaintBean(Req r, Complaint c) {
        Org o = r.s.org(c.orgId);
        boolean replied = c.statusCode.equals("04");
        return map("complaintId", c.complaintId, "complaintCode", c.complaintCode, "statusCode", c.statusCode,
                "status", replied ? "已回复" : "待回复", "infoTypeName", c.infoType.equals("01") ? "投诉" : "建议",
                "createUser", nameOf(r, c.accountId), "orgName", o == null ? "" : o.orgName, "contents", c.contents,
                "createTime", c.createTime, "replyTime", c.replyTime, "replyContents", c.replyContents, "replyUser", c.replyUser);
    }

    static Complaint complaint(Req r) {
        Complaint c = r.s.complaint(r.get("complaintId"));
        if (c == null) throw new Fail("投诉建议不存在");
        return c;
    }

    static Object complaintList(Req r, List<Complaint> list) {
        String infoType = r.get("infoType");
        List<Object> out = new ArrayList<>();
        for (Complaint c : list) if (infoType.isEmpty() || infoType.equals(c.infoType)) out.add(complaintBean(r, c));
        return State.page(out, r.get("pageNo"), r.get("pageSize"));
    }

    static Object myComplaints(Req r) {
        Account a = me(r);
        List<Complaint> mine = new ArrayList<>();
        for (Complaint c : r.s.complaints) if (c.accountId.equals(a.accountId)) mine.add(c);
        return complaintList(r, mine);
    }

    static Object complaintInfo(Req r) {
        return complaintBean(r, complaint(r));
    }

    static Object complaintOrgs(Req r) {
        Account a = me(r);
        List<Object> out = new ArrayList<>();
        for (String id : a.projects) {
            Project p = r.s.project(id);
            if (p != null) for (Org o : p.orgs) out.add(map("orgId", o.orgId, "orgName", o.orgName));
        }
        return out;
    }

    static Object newComplaint(Req r) {
        Account a = me(r);
        String type = r.get("infoType");
        if (!type.equals("01") && !type.equals("02")) throw new Fail("类型不能为空");
        Project p = r.s.projectOfOrg(r.get("orgId"));
        if (p == null || !a.projects.contains(p.projectId)) throw new Fail("对象不能为空");
        String contents = r.need("contents", "内容不能为空");
        Complaint c = new Complaint();
        c.complaintId = r.s.nextId("C");
        c.complaintCode = "TS" + State.now("yyyyMMdd") + c.complaintId.substring(1);
        c.accountId = a.accountId;
        c.infoType = type;
        c.orgId = r.get("orgId");
        c.contents = contents;
        c.statusCode = "01";
        c.createTime = State.now("yyyy-MM-dd HH:mm");
        r.s.complaints.add(0, c);
        return "";
    }

    /** Staff handle the complaints addressed to the organisations of their projects. */
    static boolean handles(Req r, Account a, Complaint c) {
        Project p = r.s.projectOfOrg(c.orgId);
        return p != null && r.s.right(a, p.projectId) != null;
    }

    static Object staffComplaints(Req r) {
        Account a = me(r);
        if (a.staff.isEmpty()) throw new Fail("你没有处理投诉建议的权限");
        List<Complaint> mine = new ArrayList<>();
        for (Complaint c : r.s.complaints) if (handles(r, a, c)) mine.add(c);
        return complaintList(r, mine);
    }

    static Object staffComplaintInfo(Req r) {
        Account a = me(r);
        Complaint c = complaint(r);
        if (!handles(r, a, c)) throw new Fail("你没有处理该投诉建议的权限");
        return complaintBean(r, c);
    }

    /** The staff reply (BBGJ_NEW_COMPLAINTS_PROJECT): {complaintId, replyContents, accountId}; data is toasted. */
    static Object reply(Req r) {
        Account a = me(r);
        Complaint c = complaint(r);
        if (!handles(r, a, c)) throw new Fail("你没有处理该投诉建议的权限");
        if (c.statusCode.equals("04")) throw new Fail("该投诉建议已回复");
        c.replyContents = r.need("replyContents", "回复内容不能为空");
        c.replyUser = a.loginName;
        c.replyTime = State.now("yyyy-MM-dd HH:mm");
        c.statusCode = "04";
        r.s.message(c.accountId, "sys", "您的投诉建议已有回复");
        return "回复成功";
    }
}
