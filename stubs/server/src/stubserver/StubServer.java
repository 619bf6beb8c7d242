// Replacement for the app's backend server, which cannot be had: a small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver + Gson) serving every ConstantNet path at /api/<name in lower case>,
// the bill link, the HTML pages and the files under /files/, on an in-memory state loaded from
// stubs/server/seed.json. Here: HTTP, routing, envelope, form/multipart parsing, files and pages.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    public static final String OK = "000000000";
    public static final String FAIL = "100000001";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static ExecutorService pool;
    private static int port;
    private static State state;
    private static final Map<String, Route> ROUTES = new HashMap<>();

    /** One endpoint: returns the envelope's data (Map/List/String), an Envelope, or a Bare body. */
    interface Route {
        Object handle(Req r);
    }

    /** A refused request: the envelope gets this code and the (toasted) message. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String message) {
            this(FAIL, message);
        }

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A whole envelope chosen by the handler (e.g. a special code with data). */
    static class Envelope {
        final String code, message;
        final Object data;

        Envelope(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    /** A body sent as it is, without the envelope. */
    static class Bare {
        final byte[] body;
        final String type;

        Bare(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    static class Upload {
        final String field, fileName;
        final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** One request: all form fields, the JSON of the "data" field merged in, and uploaded files. */
    static class Req {
        final String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();
        final State s;

        Req(String path, State s) {
            this.path = path;
            this.s = s;
        }

        /** The field, or "" when absent. */
        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** The trimmed field; refuses the request with msg when empty. */
        String need(String k, String msg) {
            String v = get(k).trim();
            if (v.isEmpty() || v.equals("null")) throw new Fail(msg);
            return v;
        }
    }

    public static synchronized void start(int p) {
        if (server != null) return;
        try {
            if (ROUTES.isEmpty()) {
                AccountHandlers.register(ROUTES);
                DoorVisitorHandlers.register(ROUTES);
                OrderHandlers.register(ROUTES);
            }
            port = p;
            state = State.load();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
            server.createContext("/", StubServer::serve);
            pool = Executors.newFixedThreadPool(4, run -> {
                Thread t = new Thread(run, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(pool);
            server.start();
            log("listening on " + baseUrl() + " (seed " + State.seedPath() + ")");
        } catch (IOException e) {
            server = null;
            throw new RuntimeException(e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
        log("stopped");
    }

    /** Reloads the seed into a fresh state (clears logs, codes, uploads). */
    public static void reset() {
        State fresh = State.load();
        synchronized (StubServer.class) {
            state = fresh;
        }
    }

    public static synchronized State state() {
        return state;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    static void log(String line) {
        System.out.println("[stub] " + line);
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        State s = state();
        try {
            Req r = new Req(path, s);
            parse(ex, r);
            synchronized (s) {
                s.requestLog.add(ex.getRequestMethod() + " " + path + " " + r.p);
            }
            log(ex.getRequestMethod() + " " + path + " " + r.p + (r.files.isEmpty() ? "" : " files=" + r.files.size()));
            Object out;
            if (path.startsWith("/files/")) {
                out = file(s, path.substring(1));
            } else if (path.startsWith("/pages/")) {
                out = new Bare(page(path.substring(7), r).getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
            } else if (path.startsWith("/api/bill/")) {
                out = bill(r);
            } else if (path.startsWith("/api/")) {
                Route route = ROUTES.get(path.substring(5));
                if (route == null) throw new Fail("100000404", "接口不存在");
                synchronized (s) {
                    out = route.handle(r);
                }
            } else {
                out = null;
            }
            if (out == null) {
                send(ex, 404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Bare) {
                send(ex, 200, ((Bare) out).type, ((Bare) out).body);
            } else if (out instanceof Envelope) {
                Envelope e = (Envelope) out;
                envelope(ex, e.code, e.message, e.data);
            } else {
                envelope(ex, OK, "成功", out);
            }
        } catch (Fail f) {
            log("  -> " + f.code + " " + f.getMessage());
            envelope(ex, f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            envelope(ex, "999999999", "服务器内部错误", null);
        } finally {
            ex.close();
        }
    }

    private static void envelope(HttpExchange ex, String code, String message, Object data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---- request parsing ----

    private static void parse(HttpExchange ex, Req r) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) form(q, r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, type, r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        // The JSON payload built by the app's JsonTool arrives in the one field "data".
        String json = r.p.get("data");
        if (json != null && json.trim().startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(json).getAsJsonObject();
                r.p.remove("data");
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getValue().isJsonNull()) continue;
                    r.p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON: stays a plain field
            }
        }
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String type, Req r) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    r.files.add(new Upload(name, fileName, content));
                } else {
                    r.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- files, pages, bill link ----

    private static Object file(State s, String path) {
        byte[] bytes;
        synchronized (s) {
            bytes = s.files.get(path);
        }
        if (bytes == null) return null;
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                : path.endsWith(".zip") ? "application/zip" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        return new Bare(bytes, type);
    }

    /** The bill link: BillDetailActivity posts APP.BASE_URL + requestUrl and loads data.url. */
    private static Object bill(Req r) {
        String accountId = r.get("accountId");
        synchronized (r.s) {
            if (r.s.account(accountId) == null) throw new Fail("请先登录");
        }
        Map<String, String> m = new LinkedHashMap<>();
        m.put("url", baseUrl() + "pages/bill.html?accountId=" + accountId);
        return m;
    }

    private static String page(String name, Req r) {
        String body;
        switch (name) {
            case "home.html":
                body = "<h3>园区首页</h3><p>欢迎使用社区服务。</p><a href=\"" + baseUrl() + "pages/detail.html?id=1\">本月园区活动</a>";
                break;
            case "detail.html":
                body = "<h3>本月园区活动</h3><p>周末亲子手工课，地点：一号楼大堂。</p><a href=\"" + baseUrl() + "pages/home.html\">返回首页</a>";
                break;
            case "bill.html":
                body = "<h3>我的账单</h3>" + billLines(r) + "<a href=\"" + baseUrl() + "pages/detail.html?id=2\">缴费说明</a>";
                break;
            case "invite.html":
                body = "<h3>访客邀请</h3><p>邀请编号：" + esc(r.get("applyId")) + "</p><p>请到访时向门岗出示本页面。</p>"
                        + "<a href=\"" + baseUrl() + "pages/home.html\">园区首页</a>";
                break;
            default:
                body = "<h3>页面</h3><a href=\"" + baseUrl() + "pages/home.html\">园区首页</a>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>社区服务</title></head><body>" + body + "</body></html>";
    }

    /** The account's name and its bill messages. */
    private static String billLines(Req r) {
        StringBuilder bills = new StringBuilder();
        synchronized (r.s) {
            State.Account a = r.s.account(r.get("accountId"));
            if (a == null) return "<p>请先登录</p>";
            for (State.Message m : r.s.messages) {
                if (m.accountId.equals(a.accountId) && "bill".equals(m.kind)) bills.append("<p>").append(esc(m.title)).append("</p>");
            }
            return "<p>" + esc(a.loginName) + "</p>" + (bills.length() > 0 ? bills : "<p>暂无账单</p>");
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
