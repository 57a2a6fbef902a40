/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (port 1580 unless told another)
 * that answers the app's calls from in-memory state (ChatStore, seeded from seed.json).
 * Parameters come form-encoded in the POST body and/or the query string (duplicate keys allowed).
 * Each reply is one flat JSON object: "error":"0" on success, "-2" with error_description when a
 * request is refused; a missing or unknown access_token gets HTTP 401 "Unauthorized".
 * The web pages the app opens in a WebView (member chooser, report form) answer HTML.
 * SMS codes are written to this server's log: the stand-in for SMS delivery.
 */
package com.zenbetec.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ChatServer {

    private static final Logger LOG = Logger.getLogger("ChatServer");
    public static final int DEFAULT_PORT = 1580;

    /** Client id/secret pairs the app sends to /oauth/token. */
    private static final Map<String, String> CLIENTS = new HashMap<>();

    static {
        CLIENTS.put("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET");
        CLIENTS.put("YOUR_BIND_CLIENT_ID", "YOUR_BIND_CLIENT_SECRET");
    }

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** Paths answered without a token. */
    private static final List<String> OPEN = Arrays.asList(
            "/passport/v2/vsms", "/oauth/token", "/app_im/index/getSysSetting");

    private final Gson gson = new Gson();
    private final ChatStore store = new ChatStore();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    /** One request: its parameters and, past the token check, its user. */
    static class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        ChatStore.User user;

        String p(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** A parameter the request must carry (refused when missing or empty). */
        String need(String name) {
            String v = p(name);
            if (v == null || v.isEmpty()) {
                throw new Refused("缺少参数 " + name);
            }
            return v;
        }

        Map<String, String> firstValues() {
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                m.put(e.getKey(), e.getValue().get(0));
            }
            return m;
        }
    }

    interface Handler {
        JsonObject handle(Req r);
    }

    /** A web page the app opens in a WebView: answers HTML. */
    interface Page {
        String html(Req r);
    }

    /** A refused request: answered "-2" with this description. */
    static class Refused extends RuntimeException {
        Refused(String description) {
            super(description);
        }
    }

    public ChatServer() {
        // ---- account (server-api.md §1)
        handlers.put("/passport/v2/vsms", r -> {
            String phone = r.need("phone");
            if (!PHONE.matcher(phone).matches()) {
                throw new Refused("手机号格式不正确");
            }
            String code = store.newSmsCode(phone);
            LOG.info("SMS to " + phone + ": login code " + code);
            return ok();
        });
        handlers.put("/oauth/token", this::token);
        handlers.put("/app_api/usr/gup", r -> profile(r.user));
        handlers.put("/base/profile/v2/gUp", r -> profile(r.user));

        // ---- app versions and settings (§10)
        handlers.put("/app_im/index/getSysSetting", r -> {
            JsonObject o = ok();
            for (Map.Entry<String, String> e : store.sysSetting.entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
            return o;
        });
        handlers.put("/app_im/usr/v2/gVer", r -> {
            JsonObject o = ok(store.appVer);
            o.addProperty("downloadUrl", baseUrl() + "/download/app-" + store.appVer.code + ".apk");
            return o;
        });
        handlers.put("/app_im/usr/v2/gUniappVer", r -> {
            JsonArray data = new JsonArray();
            for (ChatStore.UniAppVer v : store.uniappVers) {
                JsonObject o = gson.toJsonTree(v).getAsJsonObject();
                o.addProperty("downloadUrl", baseUrl() + "/download/" + v.name + "-" + v.code + ".wgt");
                data.add(o);
            }
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });

        // ---- push registration (§11) and logs (§12)
        handlers.put("/app_im/push/reg", r -> {
            store.pushRegs.put(r.user.oid, r.firstValues());
            return ok();
        });
        handlers.put("/app_im/usr/saveLog", r -> {
            store.actionLogs.add(r.firstValues());
            return ok();
        });
        handlers.put("/app_im/usr/recordLoginAccountLogs", r -> {
            store.loginLogs.add(r.firstValues());
            return ok();
        });

        // ---- groups and chat (§2, §4)
        handlers.put("/app_im/gp/getGroupList", r -> {
            JsonArray list = new JsonArray();
            for (ChatStore.Group g : store.groups.values()) {
                if (g.members.contains(r.user.oid)) {
                    list.add(groupView(g, r.user));
                }
            }
            JsonObject o = ok();
            o.add("groups", list);
            o.addProperty("lts", String.valueOf(System.currentTimeMillis()));
            return o;
        });
        handlers.put("/app_im/gp/973538", r -> {
            ChatStore.Group g = group(r.need("gno"));
            if (!g.members.contains(r.user.oid)) {
                if (!"Y".equals(g.isJoin)) {
                    throw new Refused(g.joinErrorTips != null ? g.joinErrorTips : "无法加入该群");
                }
                g.members.add(r.user.oid);
            }
            JsonObject o = groupView(g, r.user);
            o.addProperty("error", "0");
            return o;
        });
        handlers.put("/app_im/gp/118338", r -> {
            ChatStore.Group g = group(r.need("gno"));
            JsonObject o = ok();
            o.addProperty("oid", g.oid);
            o.addProperty("refreshMsg", "N");
            o.addProperty("isValid", "Y");
            o.addProperty("addUserStatus", "1");
            o.addProperty("creatorOnly", "2");
            o.addProperty("isCheckDL", "N");
            o.addProperty("touchQuote", "2");
            o.add("adminIds", gson.toJsonTree(g.admins));
            JsonArray admins = new JsonArray();
            for (String oid : g.admins) {
                admins.add(contact(store.users.get(oid)));
            }
            o.add("admins", admins);
            return o;
        });
        handlers.put("/app_im/msg/groupMsgGet", r -> {
            ChatStore.Group g = memberGroup(r);
            String fetch = r.p("fetch");
            String ults = r.p("ults");
            long cursor = ults == null || ults.isEmpty() ? ("Y".equals(fetch) ? Long.MAX_VALUE : 0) : Long.parseLong(ults);
            int limit = r.p("limit") == null ? 50 : Integer.parseInt(r.p("limit"));
            List<ChatStore.Msg> found = new ArrayList<>();
            for (ChatStore.Msg m : store.msgs) {
                if (m.gno.equals(g.gno) && ("Y".equals(fetch) ? m.lts < cursor : m.ults > cursor)) {
                    found.add(m);
                }
            }
            if ("Y".equals(fetch)) {
                // the newest page older than the cursor
                found.sort((a, b) -> Long.compare(b.lts, a.lts));
            } else {
                // the oldest changes past the cursor first, so the cursor moves on without gaps
                found.sort((a, b) -> Long.compare(a.ults, b.ults));
            }
            JsonObject o = ok();
            o.add("msgs", gson.toJsonTree(found.subList(0, Math.min(limit, found.size()))));
            return o;
        });
        handlers.put("/app_im/msg/saveText", r -> {
            ChatStore.Group g = memberGroup(r);
            String text = r.need("text");
            String quoteGmid = r.p("quoteGmid");
            String tp = "80";
            JsonObject body = gson.fromJson(ChatStore.textBody(text, r.p("aoid")), JsonObject.class);
            if (quoteGmid != null && !quoteGmid.isEmpty()) {
                ChatStore.Msg quoted = store.msgByGmid(quoteGmid);
                if (quoted == null || !quoted.gno.equals(g.gno)) {
                    throw new Refused("引用的消息不存在");
                }
                tp = "801";
                body.add("quoteMsg", gson.toJsonTree(quoted));
            }
            ChatStore.Msg m = store.addMsg(g, r.user, tp, gson.toJson(body));
            return ok(m);
        });
        handlers.put("/app_im/ct/autoAddFriend", r -> {
            ChatStore.User target = store.users.get(r.need("tagOid"));
            if (target == null || target.oid.equals(r.user.oid)) {
                throw new Refused("用户不存在");
            }
            ChatStore.Group g = store.singleGroup(r.user.oid, target.oid);
            JsonObject o = ok();
            o.addProperty("isAdd", g == null ? "Y" : "N");
            if (g == null) {
                g = store.newSingleGroup(r.user.oid, target.oid);
                store.addFriends(r.user.oid, target.oid);
            }
            o.addProperty("vGno", g.gno);
            return o;
        });

        // ---- web pages (ChooseUserAct, ReportWebAct); each page saves through a JSON call
        pages.put("/app_im/webGroup/v2/nav", this::chooseUserPage);
        handlers.put("/app_im/webGroup/v2/saveChooseUser", r -> {
            ChatStore.Group g = ownGroup(r);
            List<String> chosen = new ArrayList<>();
            String oids = r.p("oids");
            if (oids != null && !oids.isEmpty()) {
                for (String oid : oids.split("##")) {
                    if (!g.members.contains(oid)) {
                        throw new Refused("不是该群成员: " + oid);
                    }
                    chosen.add(oid);
                }
            }
            g.chosen = chosen;
            return ok();
        });
        pages.put("/app_im/webGroup/v2/report", this::reportPage);
        handlers.put("/app_im/webGroup/v2/saveReport", r -> {
            if (r.p("gno") == null && r.p("gmid") == null && r.p("mid") == null) {
                throw new Refused("缺少举报对象");
            }
            r.need("reason");
            Map<String, String> report = r.firstValues();
            report.remove("access_token");
            report.put("oid", r.user.oid);
            store.reports.add(report);
            return ok();
        });
    }

    /** The group (query gno) if the requesting user owns it. */
    private ChatStore.Group ownGroup(Req r) {
        ChatStore.Group g = group(r.need("gno"));
        if (!r.user.oid.equals(g.oid)) {
            throw new Refused("只有群主可以选人");
        }
        return g;
    }

    /** The owner's member chooser: a checkbox per member; saving goes on to chooseUserSuccess. */
    private String chooseUserPage(Req r) {
        ChatStore.Group g = ownGroup(r);
        StringBuilder rows = new StringBuilder();
        for (String oid : g.members) {
            rows.append("<label><input type=\"checkbox\" name=\"oid\" value=\"").append(esc(oid)).append('"')
                    .append(g.chosen.contains(oid) ? " checked" : "").append("> ")
                    .append(esc(store.users.get(oid).nm)).append("</label><br>\n");
        }
        return page("选择成员", "<form id=\"f\">\n" + rows + "<button type=\"submit\">保存</button>\n</form>",
                "var boxes = document.querySelectorAll('input[name=oid]:checked'), oids = [];\n"
                        + "for (var i = 0; i < boxes.length; i++) oids.push(boxes[i].value);\n"
                        + "post('saveChooseUser', {gno: " + gson.toJson(g.gno) + ", oids: oids.join('##')}, function () {\n"
                        + "  location.href = 'chooseUserSuccess';\n"
                        + "});", r);
    }

    /** The report form for a group (gno), a message (gno, gmid) or a post (mid). */
    private String reportPage(Req r) {
        StringBuilder reasons = new StringBuilder();
        for (String reason : new String[]{"色情低俗", "欺诈骗钱", "广告骚扰", "违法违规", "其他"}) {
            reasons.append("<label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\"> ")
                    .append(reason).append("</label><br>\n");
        }
        JsonObject target = new JsonObject();
        for (String k : new String[]{"gno", "gmid", "mid"}) {
            if (r.p(k) != null) {
                target.addProperty(k, r.p(k));
            }
        }
        return page("举报", "<form id=\"f\">\n" + reasons
                        + "<textarea name=\"con\" placeholder=\"补充说明\"></textarea><br>\n"
                        + "<button type=\"submit\">提交</button>\n</form>",
                "var d = " + gson.toJson(target) + ", checked = document.querySelector('input[name=reason]:checked');\n"
                        + "if (!checked) { tip('请选择举报原因'); return; }\n"
                        + "d.reason = checked.value; d.con = document.querySelector('textarea').value;\n"
                        + "post('saveReport', d, function () {\n"
                        + "  document.getElementById('f').style.display = 'none'; tip('已提交，我们会尽快处理');\n"
                        + "});", r);
    }

    /** A page with a form #f whose submit runs onSubmit; post() sends the page's token along. */
    private String page(String title, String form, String onSubmit, Req r) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>\n"
                + "<body><h3>" + title + "</h3>\n" + form + "\n<p id=\"tip\"></p>\n<script>\n"
                + "function tip(t) { document.getElementById('tip').textContent = t; }\n"
                + "function post(path, data, done) {\n"
                + "  var body = 'access_token=' + encodeURIComponent(" + gson.toJson(r.p("access_token")) + ");\n"
                + "  for (var k in data) body += '&' + k + '=' + encodeURIComponent(data[k]);\n"
                + "  var x = new XMLHttpRequest();\n"
                + "  x.open('POST', path);\n"
                + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "  x.onload = function () { var o = JSON.parse(x.responseText);"
                + " if (o.error === '0') done(); else tip(o.error_description); };\n"
                + "  x.send(body);\n"
                + "}\n"
                + "document.getElementById('f').onsubmit = function (e) {\n"
                + "e.preventDefault();\n" + onSubmit + "\n};\n"
                + "</script></body></html>\n";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JsonObject token(Req r) {
        String clientId = r.need("client_id");
        if (!r.need("client_secret").equals(CLIENTS.get(clientId))) {
            throw new Refused("客户端认证失败");
        }
        ChatStore.Token t;
        String grant = r.need("grant_type");
        if ("password".equals(grant)) {
            String phone = r.need("username");
            String password = r.need("password");
            ChatStore.User u = store.userByPhone(phone);
            // the password is the SMS code, or the WeChat id the mini program logs in with
            if (store.useSmsCode(phone, password)) {
                if (u == null) {
                    u = store.newUser(phone);
                }
            } else if (u == null || u.wxId == null || !u.wxId.equals(password)) {
                throw new Refused("验证码错误或已过期");
            }
            t = store.newToken(u.oid, null);
        } else if ("refresh_token".equals(grant)) {
            ChatStore.Token old = store.refreshTokens.get(r.need("refresh_token"));
            if (old == null) {
                throw new Refused("登录已失效，请重新登录");
            }
            // a new access token; the refresh token stays valid
            t = store.newToken(old.oid, old.refresh);
        } else {
            throw new Refused("不支持的 grant_type");
        }
        ChatStore.User u = store.users.get(t.oid);
        JsonObject o = ok();
        o.addProperty("access_token", t.access);
        o.addProperty("refresh_token", t.refresh);
        o.addProperty("open_id", u.oid);
        o.addProperty("token_type", "bearer");
        o.addProperty("isBindWxQm", u.wxId != null ? "Y" : "N");
        o.addProperty("push_id", u.oid);
        return o;
    }

    /** The user's profile, with the names LoginUserModel reads (openId is the user's oid). */
    private JsonObject profile(ChatStore.User u) {
        JsonObject o = ok();
        o.addProperty("openId", u.oid);
        o.addProperty("nm", u.nm);
        o.addProperty("img", u.img);
        o.addProperty("mp", u.phone);
        o.addProperty("mob", u.phone);
        o.addProperty("intr", u.intr);
        o.addProperty("userType", u.userType);
        return o;
    }

    /** A user as a ContactModel. */
    private JsonObject contact(ChatStore.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("oid", u.oid);
        o.addProperty("nm", u.nm);
        o.addProperty("img", u.img);
        o.addProperty("tel", u.phone);
        o.addProperty("st", "Y");
        return o;
    }

    private ChatStore.Group group(String gno) {
        ChatStore.Group g = store.groups.get(gno);
        if (g == null) {
            throw new Refused("群不存在");
        }
        return g;
    }

    private ChatStore.Group memberGroup(Req r) {
        ChatStore.Group g = group(r.need("gno"));
        if (!g.members.contains(r.user.oid)) {
            throw new Refused("你不是该群成员");
        }
        return g;
    }

    /** A group as the viewer sees it (GroupModel names); a 1:1 chat is named after the peer. */
    private JsonObject groupView(ChatStore.Group g, ChatStore.User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("gno", g.gno);
        o.addProperty("nm", g.nm);
        o.addProperty("ico", g.ico);
        if ("10".equals(g.tp)) {
            for (String oid : g.members) {
                if (!oid.equals(viewer.oid)) {
                    ChatStore.User peer = store.users.get(oid);
                    o.addProperty("nm", peer.nm);
                    o.addProperty("ico", peer.img);
                    o.addProperty("targetOid", peer.oid);
                }
            }
        }
        o.addProperty("tp", g.tp);
        o.addProperty("gpTp", g.gpTp);
        o.addProperty("oid", g.oid);
        o.addProperty("god", g.oid);
        o.addProperty("pc", g.members.size());
        o.addProperty("st", "Y");
        o.addProperty("pushSt", "Y");
        o.addProperty("isShow", "Y");
        o.addProperty("isShowList", "Y");
        o.addProperty("isTop", "N");
        o.addProperty("otp", "0");
        o.addProperty("isJoin", g.isJoin);
        o.addProperty("isAdmin", g.admins.contains(viewer.oid) || viewer.oid.equals(g.oid) ? "Y" : "N");
        JsonArray admins = new JsonArray();
        for (String oid : g.admins) {
            JsonObject a = new JsonObject();
            a.addProperty("oid", oid);
            admins.add(a);
        }
        o.add("admins", admins);
        o.addProperty("lts", g.lts);
        ChatStore.Msg last = store.lastMsg(g.gno);
        if (last != null) {
            o.addProperty("lt", last.lts);
            o.addProperty("ltMsg", summary(last));
        }
        return o;
    }

    private String summary(ChatStore.Msg m) {
        if ("80".equals(m.tp) || "801".equals(m.tp)) {
            return gson.fromJson(m.msg, JsonObject.class).get("text").getAsString();
        }
        return "[消息]";
    }

    private JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("error", "0");
        return o;
    }

    private JsonObject ok(Object model) {
        JsonObject o = gson.toJsonTree(model).getAsJsonObject();
        o.addProperty("error", "0");
        return o;
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    // ---- HTTP

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        LOG.info("chat server on " + baseUrl());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public ChatStore getStore() {
        return store;
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                download(ex, path.substring("/download/".length()));
                return;
            }
            Req r = new Req();
            parse(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, r.params);
            }
            Handler h = handlers.get(path);
            Page page = pages.get(path);
            if (h == null && page == null) {
                send(ex, 404, "{\"error\":\"-1\",\"error_description\":\"Not Found\"}", "application/json;charset=UTF-8");
                return;
            }
            JsonObject reply;
            String html = null;
            synchronized (store) {
                if (!OPEN.contains(path)) {
                    List<String> tokens = r.params.get("access_token");
                    if (tokens != null) {
                        for (String t : tokens) {
                            if (r.user == null) {
                                r.user = store.userByToken(t);
                            }
                        }
                    }
                    if (r.user == null) {
                        send(ex, 401, "{\"error\":\"401\",\"error_description\":\"Unauthorized\"}", "application/json;charset=UTF-8");
                        return;
                    }
                }
                try {
                    if (page != null) {
                        html = page.html(r);
                        reply = null;
                    } else {
                        reply = h.handle(r);
                    }
                } catch (Refused e) {
                    reply = new JsonObject();
                    reply.addProperty("error", "-2");
                    reply.addProperty("error_description", e.getMessage());
                }
            }
            if (html != null) {
                send(ex, 200, html, "text/html;charset=UTF-8");
                return;
            }
            send(ex, 200, gson.toJson(reply), "application/json;charset=UTF-8");
        } catch (RuntimeException e) {
            LOG.warning("request " + ex.getRequestURI() + " failed: " + e);
            send(ex, 500, "{\"error\":\"-1\",\"error_description\":\"server error\"}", "application/json;charset=UTF-8");
        } finally {
            ex.close();
        }
    }

    /** The files the version replies name: an APK-like zip, or a .wgt holding its manifest.json. */
    private void download(HttpExchange ex, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (name.endsWith(".wgt") && name.contains("-")) {
                String appId = name.substring(0, name.lastIndexOf('-'));
                String code = name.substring(name.lastIndexOf('-') + 1, name.length() - ".wgt".length());
                ChatStore.UniAppVer v = null;
                synchronized (store) {
                    for (ChatStore.UniAppVer u : store.uniappVers) {
                        if (u.name.equals(appId) && u.code.equals(code)) {
                            v = u;
                        }
                    }
                }
                if (v == null) {
                    send(ex, 404, "Not Found", "text/plain");
                    return;
                }
                JsonObject version = new JsonObject();
                version.addProperty("name", v.ver);
                version.addProperty("code", v.code);
                JsonObject manifest = new JsonObject();
                manifest.addProperty("id", v.name);
                manifest.add("version", version);
                zip.putNextEntry(new ZipEntry("manifest.json"));
                zip.write(gson.toJson(manifest).getBytes(StandardCharsets.UTF_8));
            } else if (name.startsWith("app-") && name.endsWith(".apk")) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\nVersion-Code: "
                        + name.substring(4, name.length() - 4) + "\n").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "Not Found", "text/plain");
                return;
            }
            zip.closeEntry();
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = ex.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private static void parse(String encoded, Map<String, List<String>> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.computeIfAbsent(URLDecoder.decode(k, "UTF-8"), x -> new ArrayList<>())
                        .add(URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new ChatServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
    }
}
