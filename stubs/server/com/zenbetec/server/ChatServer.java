/*
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (port 1580 unless told another)
 * that answers the app's calls from in-memory state (ChatStore, seeded from seed.json).
 * Parameters come form-encoded in the POST body and/or the query string (duplicate keys allowed).
 * Each reply is one flat JSON object: "error":"0" on success, "-2" with error_description when a
 * request is refused; a missing or unknown access_token gets HTTP 401 "Unauthorized".
 * SMS codes are written to this server's log: the stand-in for SMS delivery. Nothing is paid here:
 * calls that need a payment are refused ("-7" where the app handles it, else "-2").
 * Uploads go to an OSS-compatible object store on the next port (getOssEndpoint), reached with the
 * OSS SDK's temporary keys from /app_im/oss/getFederationToken.
 * Web pages the app opens (vote detail, member chooser) take the access_token from the query.
 */
package com.zenbetec.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    private ServerSocket ossSocket;
    private ExecutorService executor;

    /** One request: its parameters and, past the token check, its user. */
    static class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        String path;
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

        /** A whole-number parameter the request must carry. */
        int needInt(String name) {
            try {
                return Integer.parseInt(need(name));
            } catch (NumberFormatException e) {
                throw new Refused("参数格式不正确 " + name);
            }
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

    /** A web page: its HTML body. */
    interface Page {
        String handle(Req r);
    }

    /** A web page that sends the browser on (303) to the given location. */
    static class Redirect extends RuntimeException {
        final String location;

        Redirect(String location) {
            super(location);
            this.location = location;
        }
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
            // each call registers the channels it names; earlier ones stay
            store.pushRegs.computeIfAbsent(r.user.oid, k -> new LinkedHashMap<>()).putAll(r.firstValues());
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
            // kept, so the position a location-gated entry sends can be seen
            record(r);
            JsonObject o = ok();
            o.addProperty("oid", g.oid);
            o.addProperty("refreshMsg", g.members.contains(r.user.oid) && !g.msgRefreshed.contains(r.user.oid)
                    ? g.refreshMsg : "N");
            o.addProperty("isValid", g.isValid);
            o.addProperty("addUserStatus", g.addUserStatus);
            o.addProperty("isCheckDL", g.isCheckDL);
            // the group's speaking mode, ban level and menu rules
            o.addProperty("creatorOnly", g.creatorOnly);
            o.addProperty("touchQuote", g.touchQuote);
            o.addProperty("checkUserHead", g.checkUserHead);
            o.addProperty("banLevel", g.banLevel);
            if (g.banLevel > 0) {
                o.addProperty("error", "-2");
                o.addProperty("error_description", g.banLevel == 1 ? "本群已被禁言" : "本群已被封");
            }
            // group admins may add sub-articles to their link messages (channel)
            if (store.isAdmin(g, r.user.oid)) {
                o.addProperty("isSendSubsidiaryMsg", "Y");
            }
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
            JsonArray msgs = gson.toJsonTree(found.subList(0, Math.min(limit, found.size()))).getAsJsonArray();
            for (com.google.gson.JsonElement e : msgs) {
                // "Y" on the posts this user liked: NewTwMessageView counts a like once by it
                String mid = e.getAsJsonObject().get("mid").getAsString();
                e.getAsJsonObject().addProperty("bf", store.likes.getOrDefault(mid, new LinkedHashSet<>()).contains(r.user.oid) ? "Y" : "N");
            }
            JsonObject o = ok();
            o.add("msgs", msgs);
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
            if (target.payAddAmount > 0 && !store.areFriends(r.user.oid, target.oid)) {
                // adding this user is paid, as requestFriend refuses it
                JsonObject o = new JsonObject();
                o.addProperty("error", "-7");
                o.addProperty("error_description", "添加该好友需要付费");
                return o;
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
        handlers.put("/app_im/msg/getGroupMsgMarket", r -> {
            memberGroup(r);
            // no promoted messages are kept
            JsonObject o = ok();
            o.add("msgs", new JsonArray());
            return o;
        });
        handlers.put("/app_im/msg/autoResponse", r -> {
            ChatStore.Group g = memberGroup(r);
            String text = r.need("text");
            for (ChatStore.AutoReply a : store.autoReplies) {
                if (text.contains(a.keyword)) {
                    ChatStore.Msg m = store.addMsg(g, store.users.get(g.oid), a.msgTp, a.msg);
                    m.isAutoReply = "Y";
                    return ok(m);
                }
            }
            throw new Refused("没有匹配的自动回复");
        });
        handlers.put("/app_im/msg/saveLocate", r -> {
            ChatStore.Group g = memberGroup(r);
            r.need("lat");
            r.need("lng");
            return ok(store.addMsg(g, r.user, "30", body(r, "des", "img", "nm", "ct", "sta", "lat", "lng", "str")));
        });
        handlers.put("/app_im/msg/756656", r -> {
            ChatStore.Group g = memberGroup(r);
            String igs = r.p("igs");
            String video = r.p("video");
            if (empty(r.p("con")) && empty(igs) && empty(video)) {
                throw new Refused("内容不能为空");
            }
            JsonObject b = gson.fromJson(body(r, "con", "des", "str", "ct", "sta", "dist", "tgs",
                    "locateNm", "adTips", "adUrl", "prodIds"), JsonObject.class);
            putNumber(b, "lat", r.p("lat"));
            putNumber(b, "lng", r.p("lng"));
            JsonArray imgs = new JsonArray();
            for (String k : split(igs)) {
                imgs.add(k);
            }
            b.add("imgs", imgs);
            // "key?w=W&h=H" (one image) or "<file>?tm=<s>&size=<MB>&w=&h=" (video) carry the size
            String sized = !empty(video) ? video : imgs.size() == 1 ? igs : null;
            if (sized != null && sized.contains("?")) {
                Map<String, List<String>> q = new LinkedHashMap<>();
                parse(sized.substring(sized.indexOf('?') + 1), q);
                for (String k : new String[]{"w", "h", "size"}) {
                    if (q.containsKey(k)) {
                        b.addProperty(k, q.get(k).get(0));
                    }
                }
                if (q.containsKey("tm")) {
                    b.addProperty("sec", (int) Double.parseDouble(q.get("tm").get(0)));
                }
            }
            if (!empty(video)) {
                // the clip's URL in the object store, as saveAudio gives (the chat plays only http URLs)
                b.addProperty("video", getOssEndpoint() + "/" + (video.contains("?") ? video.substring(0, video.indexOf('?')) : video));
                b.addProperty("pic", imgs.size() > 0 ? imgs.get(0).getAsString() : null);
            }
            b.addProperty("oid", r.user.oid);
            b.addProperty("gno", g.gno);
            ChatStore.Msg m = store.addMsg(g, r.user, "10", null);
            b.addProperty("mid", m.mid);
            b.addProperty("lts", m.lts);
            m.msg = gson.toJson(b);
            m.twShowTp = empty(video) ? null : "V";
            return ok(m);
        });
        handlers.put("/app_im/msg/saveUrl", r -> {
            ChatStore.Group g = memberGroup(r);
            r.need("url");
            return ok(store.addMsg(g, r.user, "90", body(r, "title", "content", "pic", "url", "tgs")));
        });
        handlers.put("/app_im/msg/saveSubsidiaryMsg", r -> {
            ChatStore.Group g = memberGroup(r);
            r.need("url");
            String subId = r.p("subsidiaryMsgId");
            if (empty(subId)) {
                return ok(store.addMsg(g, r.user, "90", body(r, "title", "content", "pic", "url", "tgs")));
            }
            // a sub-item of an earlier link message: it becomes a channel (isSubsidiary "Y")
            ChatStore.Msg m = store.msgByMid(subId);
            if (m == null || !m.gno.equals(g.gno) || !"90".equals(m.tp)) {
                throw new Refused("原消息不存在");
            }
            if (!m.oid.equals(r.user.oid) && !store.isAdmin(g, r.user.oid)) {
                throw new Refused("只能在自己发的消息下添加");
            }
            JsonObject b = gson.fromJson(m.msg, JsonObject.class);
            JsonArray subs = b.has("subsidiaryMsgList") ? b.getAsJsonArray("subsidiaryMsgList") : new JsonArray();
            subs.add(gson.fromJson(body(r, "title", "pic", "url"), JsonObject.class));
            b.add("subsidiaryMsgList", subs);
            b.addProperty("isSubsidiary", "Y");
            m.msg = gson.toJson(b);
            store.touch(m);
            return ok(m);
        });
        handlers.put("/app_im/msg/779563", r -> {
            ChatStore.Msg m = store.msgByGmid(r.need("gmid"));
            if (m == null) {
                throw new Refused("消息不存在");
            }
            ChatStore.Group g = group(m.gno);
            if (!m.oid.equals(r.user.oid) && !store.isAdmin(g, r.user.oid)) {
                throw new Refused("只能撤回自己的消息");
            }
            m.st = "N";
            store.touch(m);
            return ok();
        });
        handlers.put("/app_im/msg/gmRead", this::record);
        handlers.put("/app_im/msg/replyUsefulOrUseless", this::record);
        handlers.put("/app_im/gpbMatter/saveNotCardMatter", this::record);
        handlers.put("/app_im/video/collectVideoCallException", this::record);
        handlers.put("/app_im/msg/sendOptionMsg", r -> {
            ChatStore.Group g = memberGroup(r);
            JsonArray items = new JsonArray();
            for (int i = 0; i < store.chooseOptions.size(); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", String.valueOf(i + 1));
                item.addProperty("title", store.chooseOptions.get(i));
                item.addProperty("flag", "N");
                items.add(item);
            }
            JsonObject b = new JsonObject();
            b.addProperty("title", "请选择");
            b.add("checkboxList", items);
            return ok(store.addMsg(g, r.user, "200", gson.toJson(b)));
        });
        handlers.put("/app_im/gp/turnUpOptions", r -> {
            ChatStore.Group g = memberGroup(r);
            ChatStore.Msg m = store.msgByGmid(r.need("gmid"));
            if (m == null || !m.gno.equals(g.gno) || !"200".equals(m.tp)) {
                throw new Refused("消息不存在");
            }
            String id = r.need("id");
            JsonObject b = gson.fromJson(m.msg, JsonObject.class);
            boolean found = false;
            for (com.google.gson.JsonElement e : b.getAsJsonArray("checkboxList")) {
                JsonObject item = e.getAsJsonObject();
                boolean chosen = id.equals(item.get("id").getAsString());
                found |= chosen;
                item.addProperty("flag", chosen ? "Y" : "N");
            }
            if (!found) {
                throw new Refused("选项不存在");
            }
            Map<String, String> chosen = store.choices.computeIfAbsent(m.gmid, k -> new LinkedHashMap<>());
            if (chosen.containsKey(r.user.oid)) {
                throw new Refused("你已经选过了");
            }
            chosen.put(r.user.oid, id);
            // the reply is the message as this user sees it, the chosen option flagged
            JsonObject o = ok(m);
            o.addProperty("msg", gson.toJson(b));
            return o;
        });
        handlers.put("/god/fvr/172229", r -> {
            ChatStore.Msg m = store.msgByMid(r.need("mid"));
            if (m == null) {
                throw new Refused("内容不存在");
            }
            Set<String> likes = store.likes.computeIfAbsent(m.mid, k -> new LinkedHashSet<>());
            if (likes.add(r.user.oid)) {
                m.fvr = likes.size();
                store.touch(m);
            }
            return ok();
        });
        handlers.put("/app_im/ct/addFriend", r -> {
            ChatStore.User peer = null;
            for (String oid : split(r.need("oids"))) {
                if (!oid.equals(r.user.oid)) {
                    peer = store.users.get(oid);
                }
            }
            if (peer == null) {
                throw new Refused("用户不存在");
            }
            ChatStore.Group g = store.singleGroup(r.user.oid, peer.oid);
            if (g == null) {
                g = store.newSingleGroup(r.user.oid, peer.oid);
            }
            JsonObject o = groupView(g, r.user);
            o.addProperty("error", "0");
            return o;
        });
        handlers.put("/app_im/gp/getGroupInfo", r -> gpInfo(memberGroup(r), r.user));
        handlers.put("/god/groupLiveRoom/msgRefreshed", r -> {
            memberGroup(r).msgRefreshed.add(r.user.oid);
            return ok();
        });
        handlers.put("/app_im/gp/saveReadNotice", r -> {
            memberGroup(r).noticeRead.add(r.user.oid);
            return ok();
        });
        handlers.put("/app_im/gpbMatter/getMatterNoCkCnt", r -> {
            ChatStore.Group g = memberGroup(r);
            // matters are not kept: none waits to be checked
            JsonObject o = ok();
            o.addProperty("notCkCnt", 0);
            o.addProperty("mwGno", g.gno);
            return o;
        });
        handlers.put("/app_im/usr/JudgeIsDoctorAsUsers", r -> {
            // "<targetOid>#<myOpenId>"
            ChatStore.User target = store.users.get(r.need("openId").split("#")[0]);
            if (target == null) {
                throw new Refused("用户不存在");
            }
            JsonObject o = ok();
            o.addProperty("existsDoctor", "D".equals(target.userType));
            JsonObject single = new JsonObject();
            single.addProperty("depName", target.depName);
            single.addProperty("title", target.title);
            single.addProperty("genderChina", target.genderChina);
            single.addProperty("age", target.age);
            o.add("singleGp", single);
            return o;
        });
        handlers.put("/app_im/autoReply/autoReplyList", r -> {
            String kw = r.p("kw");
            List<ChatStore.AutoReply> list = new ArrayList<>();
            for (ChatStore.AutoReply a : store.autoReplies) {
                if (empty(kw) || a.keyword.contains(kw) || kw.contains(a.keyword)) {
                    list.add(a);
                }
            }
            JsonObject o = ok();
            o.add("replyList", gson.toJsonTree(list));
            return o;
        });
        handlers.put("/app_im/autoReply/sendAutoReply", r -> {
            ChatStore.Group g = memberGroup(r);
            String repId = r.need("repId");
            for (ChatStore.AutoReply a : store.autoReplies) {
                if (a.repId.equals(repId)) {
                    return ok(store.addMsg(g, r.user, a.msgTp, a.msg));
                }
            }
            throw new Refused("快捷回复不存在");
        });

        // ---- group settings, admins, members (§3)
        handlers.put("/god/group/325168", r -> {
            ChatStore.Group g = memberGroup(r);
            String nm = r.p("nm");
            List<JsonObject> found = new ArrayList<>();
            for (String oid : g.members) {
                ChatStore.User u = store.users.get(oid);
                if (empty(nm) || u.nm.contains(nm)) {
                    found.add(contact(u));
                }
            }
            int pn = empty(r.p("pn")) ? 1 : r.needInt("pn");
            int pt = Math.max(1, (found.size() + MEMBER_PAGE - 1) / MEMBER_PAGE);
            JsonObject o = ok();
            o.add("mem", gson.toJsonTree(found.subList(Math.min(found.size(), (pn - 1) * MEMBER_PAGE),
                    Math.min(found.size(), pn * MEMBER_PAGE))));
            o.addProperty("pn", pn);
            o.addProperty("pt", pt);
            return o;
        });
        handlers.put("/god/group/757957", r -> {
            ChatStore.Group g = memberGroup(r);
            if (!r.user.oid.equals(g.oid)) {
                throw new Refused("只有群主可以设置管理员");
            }
            List<String> admins = new ArrayList<>();
            admins.add(g.oid);
            for (String oid : split(r.p("adminIds"))) {
                if (!g.members.contains(oid)) {
                    throw new Refused("管理员须是群成员");
                }
                if (!admins.contains(oid)) {
                    admins.add(oid);
                }
            }
            g.admins.clear();
            g.admins.addAll(admins);
            return gpInfo(g, r.user);
        });
        Handler removeMembers = r -> {
            ChatStore.Group g = adminGroup(r);
            for (String oid : split(r.need("oids"))) {
                if (oid.equals(g.oid) || g.admins.contains(oid) && !r.user.oid.equals(g.oid)) {
                    throw new Refused("不能移除群主或管理员");
                }
                g.members.remove(oid);
                g.admins.remove(oid);
            }
            return gpInfo(g, r.user);
        };
        handlers.put("/god/group/956987", removeMembers);
        handlers.put("/app_im/gp/956987", removeMembers);
        handlers.put("/god/group/973538", r -> {
            ChatStore.Group g = memberGroup(r);
            for (String oid : split(r.need("oids"))) {
                if (!store.users.containsKey(oid)) {
                    throw new Refused("用户不存在");
                }
                if (!g.members.contains(oid)) {
                    g.members.add(oid);
                }
            }
            return gpInfo(g, r.user);
        });
        handlers.put("/god/group/193327", r -> {
            List<String> others = new ArrayList<>();
            StringBuilder nm = new StringBuilder(r.user.nm);
            for (String oid : split(r.need("oids"))) {
                ChatStore.User u = store.users.get(oid);
                if (u == null) {
                    throw new Refused("用户不存在");
                }
                if (!oid.equals(r.user.oid) && !others.contains(oid)) {
                    others.add(oid);
                    nm.append('、').append(u.nm);
                }
            }
            if (others.isEmpty()) {
                throw new Refused("请选择群成员");
            }
            JsonObject o = groupView(store.newGroup(r.user.oid, others, nm.toString()), r.user);
            o.addProperty("error", "0");
            return o;
        });
        handlers.put("/god/friend/075572", r -> {
            JsonArray fds = new JsonArray();
            for (String oid : store.friends.getOrDefault(r.user.oid, new LinkedHashSet<>())) {
                JsonObject c = contact(store.users.get(oid));
                // the 1:1 chat with the friend (the add-member screen hides its peer by it)
                ChatStore.Group single = store.singleGroup(r.user.oid, oid);
                c.addProperty("gno", single == null ? null : single.gno);
                // the contact lists select isPublic <> 'Y', which a missing value never matches
                c.addProperty("isPublic", "N");
                fds.add(c);
            }
            JsonObject o = ok();
            o.add("fds", fds);
            o.addProperty("lts", String.valueOf(System.currentTimeMillis()));
            return o;
        });
        handlers.put("/app_im/gp/usrIsolation", r -> {
            ChatStore.Group g = adminGroup(r);
            String oid = r.need("oid");
            if (!g.members.contains(oid) || oid.equals(g.oid)) {
                throw new Refused("不能隔离该成员");
            }
            if ("Y".equals(r.need("st"))) {
                g.isolated.add(oid);
            } else {
                g.isolated.remove(oid);
            }
            return ok();
        });
        handlers.put("/app_im/gp/getIsolationSt", r -> {
            JsonObject o = ok();
            o.addProperty("st", memberGroup(r).isolated.contains(r.need("oid")) ? "Y" : "N");
            return o;
        });
        handlers.put("/app_im/gp/670012", r -> {
            memberGroup(r).pushSt.put(r.user.oid, "N".equals(r.need("pushSt")) ? "N" : "Y");
            return ok();
        });
        handlers.put("/app_im/gp/502363", r -> {
            ChatStore.Group g = adminGroup(r);
            if (!empty(r.p("ico"))) {
                g.ico = r.p("ico");
            }
            if (r.p("igs") != null) {
                g.igs = split(r.p("igs"));
            }
            return gpInfo(g, r.user);
        });
        // ---- group settings, the name editors (SettingUtils)
        handlers.put("/god/group/018310", r -> {
            ChatStore.Group g = adminGroup(r);
            String gn = r.need("gn").trim();
            if (gn.isEmpty()) {
                throw new Refused("群名称不能为空");
            }
            g.nm = gn;
            return ok();
        });
        handlers.put("/app_im/gp/736967", r -> {
            String nk = r.need("nk").trim();
            if (nk.isEmpty()) {
                throw new Refused("昵称不能为空");
            }
            memberGroup(r).nk.put(r.user.oid, nk);
            return ok();
        });
        // ---- end of group settings

        // 331521 deletes (the owner dissolves the group, others leave); 175288 leaves
        handlers.put("/app_im/gp/331521", r -> leave(r, true));
        handlers.put("/app_im/gp/175288", r -> leave(r, false));

        // ---- friends and contacts (§4)
        handlers.put("/app_im/ct/getFriendSumary", r -> {
            ChatStore.User u = store.users.get(empty(r.p("oid")) ? "" : r.p("oid"));
            String tel = empty(r.p("tel")) ? r.p("no") : r.p("tel");
            if (u == null && !empty(tel)) {
                u = store.userByPhone(tel);
            }
            if (u == null) {
                JsonObject o = new JsonObject();
                o.addProperty("error", "-1");
                o.addProperty("error_description", "用户不存在");
                return o;
            }
            JsonObject o = ok();
            o.addProperty("oid", u.oid);
            o.addProperty("nm", u.nm);
            o.addProperty("img", u.img);
            o.addProperty("intr", u.intr);
            o.add("imgs", gson.toJsonTree(u.imgs));
            o.addProperty("tel", u.phone);
            o.addProperty("no", u.phone);
            o.addProperty("isf", store.areFriends(r.user.oid, u.oid) ? "Y" : "N");
            o.addProperty("isPublic", "N");
            ChatStore.Group single = store.singleGroup(r.user.oid, u.oid);
            o.addProperty("gno", single == null ? null : single.gno);
            o.addProperty("payAddFriendStatus", u.payAddAmount > 0 ? "Y" : "N");
            o.addProperty("payAddAmount", u.payAddAmount);
            return o;
        });
        handlers.put("/app_im/ct/requestFriend", r -> {
            ChatStore.User u = store.users.get(r.need("oid"));
            if (u == null || u.oid.equals(r.user.oid)) {
                throw new Refused("用户不存在");
            }
            if (store.areFriends(r.user.oid, u.oid)) {
                throw new Refused("你们已经是好友");
            }
            if (u.payAddAmount > 0) {
                // adding this user is paid, and nothing is paid here
                JsonObject o = new JsonObject();
                o.addProperty("error", "-7");
                o.addProperty("error_description", "添加该好友需要付费");
                return o;
            }
            ChatStore.FriendReq q = new ChatStore.FriendReq();
            q.reqid = store.nextId();
            q.from = r.user.oid;
            q.to = u.oid;
            q.ds = r.p("ds");
            q.st = "W";
            store.friendReqs.put(q.reqid, q);
            return ok();
        });
        handlers.put("/god/friend/967258", r -> {
            ChatStore.FriendReq q = friendReq(r);
            q.st = "Y";
            store.addFriends(q.from, q.to);
            return ok();
        });
        handlers.put("/god/friend/732339", r -> {
            friendReq(r).st = "N";
            return ok();
        });
        handlers.put("/god/friend/652266", r -> {
            String oid = r.need("oid");
            if (!store.areFriends(r.user.oid, oid)) {
                throw new Refused("对方不是你的好友");
            }
            store.removeFriends(r.user.oid, oid);
            return ok();
        });
        handlers.put("/god/friend/forceAddFriend", r -> {
            ChatStore.User u = store.users.get(r.need("fid"));
            if (u == null || u.oid.equals(r.user.oid)) {
                throw new Refused("用户不存在");
            }
            if (u.payAddAmount > 0 && !store.areFriends(r.user.oid, u.oid)) {
                throw new Refused("添加该好友需要付费，尚未支付");
            }
            store.addFriends(r.user.oid, u.oid);
            return ok();
        });
        handlers.put("/app_im/ct/existsCt", r -> {
            String tagOid = r.need("tagOid");
            if (!store.users.containsKey(tagOid)) {
                throw new Refused("用户不存在");
            }
            ChatStore.Group g = store.singleGroup(r.user.oid, tagOid);
            JsonObject data = new JsonObject();
            data.addProperty("gno", g == null ? null : g.gno);
            data.addProperty("exists", g == null ? "N" : "Y");
            // a friend's chat can be created at once; others open the profile's chat without one
            data.addProperty("status", g != null ? "createCt" : store.areFriends(r.user.oid, tagOid) ? "goCreateCt" : "noCreate");
            JsonObject o = ok();
            o.add("data", data);
            return o;
        });
        handlers.put("/god/friend/getCtGp", r -> {
            ChatStore.Group g = store.singleGroup(r.user.oid, store.serviceOid);
            if (g == null) {
                g = store.newSingleGroup(r.user.oid, store.serviceOid);
            }
            JsonObject o = groupView(g, r.user);
            o.addProperty("error", "0");
            return o;
        });

        // ---- video calls (§5)
        handlers.put("/app_im/video/getSign", r -> {
            JsonObject o = ok();
            o.addProperty("sign", "sig-" + r.user.oid + "-" + Long.toHexString(System.currentTimeMillis()));
            return o;
        });
        handlers.put("/app_im/video/regRm", r -> {
            ChatStore.Group g = memberGroup(r);
            ChatStore.VideoRoom old = store.videoRoom(g.gno);
            if (old != null && !old.members.isEmpty()) {
                throw new Refused("该群正在通话中");
            }
            ChatStore.VideoRoom rm = new ChatStore.VideoRoom();
            rm.gno = g.gno;
            rm.oid = r.user.oid;
            rm.roomId = r.need("roomId");
            rm.roomType = "audio".equals(r.p("roomType")) ? "audio" : "video";
            rm.pwd = r.p("pwd");
            rm.chitNo = r.p("chitNo");
            rm.members.put(r.user.oid, System.currentTimeMillis());
            for (String oid : split(r.p("oids"))) {
                if (g.members.contains(oid)) {
                    rm.invited.add(oid);
                }
            }
            store.videoRooms.put(g.gno, rm);
            return ok();
        });
        handlers.put("/app_im/video/getVideoRmByGno", r -> {
            ChatStore.Group g = memberGroup(r);
            ChatStore.VideoRoom rm = store.videoRoom(g.gno);
            JsonObject o = ok();
            o.addProperty("videoRmName", g.nm);
            if (rm == null) {
                return o;
            }
            ChatStore.User starter = store.users.get(rm.oid);
            JsonObject usr = new JsonObject();
            usr.addProperty("img", starter.img);
            usr.addProperty("oid", starter.oid);
            usr.addProperty("nm", starter.nm);
            usr.addProperty("userType", starter.userType);
            o.add("usr", usr);
            JsonObject room = new JsonObject();
            room.addProperty("oid", rm.oid);
            room.addProperty("roomId", rm.roomId);
            room.addProperty("roomType", rm.roomType);
            o.add("rm", room);
            JsonArray list = new JsonArray();
            for (String oid : rm.members.keySet()) {
                ChatStore.User u = store.users.get(oid);
                JsonObject m = new JsonObject();
                m.addProperty("openId", u.oid);
                m.addProperty("image", u.img);
                m.addProperty("realName", u.nm);
                m.addProperty("userType", u.userType);
                list.add(m);
            }
            o.add("videoUserList", list);
            return o;
        });
        handlers.put("/app_im/video/joinVideoChat", r -> {
            ChatStore.VideoRoom rm = videoRoom(r);
            rm.members.put(r.user.oid, System.currentTimeMillis());
            rm.invited.remove(r.user.oid);
            return ok();
        });
        handlers.put("/app_im/video/rmHeartbeat", r -> {
            ChatStore.VideoRoom rm = videoRoom(r);
            if (!rm.members.containsKey(r.user.oid)) {
                throw new Refused("你不在通话中");
            }
            rm.members.put(r.user.oid, System.currentTimeMillis());
            return ok();
        });
        handlers.put("/app_im/video/exitVideoChat", r -> {
            ChatStore.VideoRoom rm = videoRoom(r);
            rm.members.remove(r.user.oid);
            if (rm.members.isEmpty()) {
                store.videoRooms.remove(rm.gno);
            }
            return ok();
        });
        handlers.put("/app_im/video/closeRm", r -> {
            ChatStore.VideoRoom rm = videoRoom(r);
            if (!rm.oid.equals(r.user.oid) && !store.isAdmin(group(rm.gno), r.user.oid)) {
                throw new Refused("只有发起人可以结束通话");
            }
            store.videoRooms.remove(rm.gno);
            return ok();
        });
        handlers.put("/app_im/video/getUsrs", r -> {
            ChatStore.Group g = memberGroup(r);
            ChatStore.VideoRoom rm = store.videoRoom(g.gno);
            JsonArray usrs = new JsonArray();
            for (String oid : g.members) {
                JsonObject c = contact(store.users.get(oid));
                c.addProperty("inRomm", rm != null && rm.members.containsKey(oid) ? "Y" : "N");
                usrs.add(c);
            }
            JsonObject o = ok();
            o.add("usrs", usrs);
            return o;
        });
        handlers.put("/app_im/video/inviteUsrs", r -> {
            ChatStore.VideoRoom rm = videoRoom(r);
            ChatStore.Group g = group(rm.gno);
            for (String oid : split(r.need("oids"))) {
                if (!g.members.contains(oid)) {
                    throw new Refused("只能邀请群成员");
                }
                if (!rm.members.containsKey(oid)) {
                    rm.invited.add(oid);
                }
            }
            return ok();
        });

        // ---- red packets and send options (§6): nothing is paid here
        handlers.put("/god/wxRp/saveRedpackTmpNew", r -> {
            ChatStore.Group g = memberGroup(r);
            int amt = r.needInt("amt");
            int pc = r.needInt("pc");
            if (amt < 1 || pc < 1 || amt < pc) {
                throw new Refused("红包金额或个数不正确");
            }
            ChatStore.RedpackTmp rp = new ChatStore.RedpackTmp();
            rp.rpId = store.nextId();
            rp.gno = g.gno;
            rp.oid = r.user.oid;
            rp.params = r.firstValues();
            rp.params.remove("access_token");
            store.redpacks.add(rp);
            throw new Refused("红包需要先支付，你还没有开通支付，请联系客服申请开通");
        });
        handlers.put("/app_im/suggest/getSendOptions", r -> {
            JsonObject o = ok();
            o.addProperty("minAmt", 1);
            o.addProperty("minRpCnt", 1);
            o.addProperty("maxRpCnt", 100);
            o.addProperty("minPerRpAmt", 0.01);
            o.addProperty("maxPerRpAmt", 200);
            o.addProperty("maxVideoSize", 50L * 1024 * 1024);
            o.addProperty("maxVideoSec", 60);
            o.addProperty("maxVideoTips", "视频不能超过 60 秒、50MB");
            o.addProperty("redTips", "红包需要先支付");
            o.addProperty("isDeposit", "N");
            o.addProperty("addKmVideo", "N");
            return o;
        });

        // ---- votes (§7)
        handlers.put("/god/vote/endVote", r -> {
            ChatStore.Vote v = vote(r);
            if (!v.oid.equals(r.user.oid) && !store.isAdmin(group(v.gno), r.user.oid)) {
                throw new Refused("只有发起人可以结束投票");
            }
            v.ended = true;
            return ok();
        });

        // ---- tw, news (§8)
        handlers.put("/god/notifyContent/getTwContent", r -> {
            ChatStore.Msg m = store.msgByMid(r.need("mid"));
            if (m == null || !"10".equals(m.tp) || !group(m.gno).members.contains(r.user.oid)) {
                throw new Refused("内容不存在");
            }
            JsonObject b = gson.fromJson(m.msg, JsonObject.class);
            JsonObject o = ok();
            o.addProperty("oid", m.oid);
            o.addProperty("gno", m.gno);
            o.addProperty("mid", m.mid);
            o.addProperty("txt", b.has("con") ? b.get("con").getAsString() : null);
            o.add("imgs", b.get("imgs"));
            for (String k : new String[]{"video", "w", "h", "size"}) {
                if (b.has(k)) {
                    o.add(k, b.get(k));
                }
            }
            Set<String> likes = store.likes.getOrDefault(m.mid, new LinkedHashSet<>());
            o.addProperty("likeCnt", String.valueOf(likes.size()));
            o.addProperty("isLiked", likes.contains(r.user.oid) ? "Y" : "N");
            o.addProperty("uNm", m.nm);
            o.addProperty("uHead", m.img);
            o.addProperty("tm", String.valueOf(m.lts));
            o.addProperty("st", m.st);
            return o;
        });
        handlers.put("/god/suggest/checkUrl", r -> {
            try {
                java.net.URI u = new java.net.URI(r.need("url"));
                if (!"http".equals(u.getScheme()) && !"https".equals(u.getScheme()) || u.getHost() == null) {
                    throw new Refused("链接格式不正确");
                }
            } catch (java.net.URISyntaxException e) {
                throw new Refused("链接格式不正确");
            }
            return ok();
        });

        // ---- uploads (§9): temporary keys for the OSS client; any signature is accepted on PUT
        handlers.put("/app_im/oss/getFederationToken", r -> {
            JsonObject o = ok();
            o.addProperty("accessKeyId", "STS." + r.user.oid);
            o.addProperty("accessKeySecret", Long.toHexString(System.nanoTime()));
            o.addProperty("securityToken", "sts-" + store.nextId());
            o.addProperty("expiration", System.currentTimeMillis() + 60 * 60 * 1000L);
            o.addProperty("federatedUser", r.user.oid);
            o.addProperty("requestId", store.nextId());
            return o;
        });

        // ---- media messages: a voice clip already in the object store becomes a tp 190
        // message; its "audio" is the clip's URL there, so other members can fetch it
        handlers.put("/app_im/msg/saveAudio", r -> {
            ChatStore.Group g = memberGroup(r);
            String key = r.need("audio");
            int sec = r.needInt("sec");
            if (sec < 1 || sec > 60) {
                throw new Refused("语音时长不正确");
            }
            synchronized (store) {
                if (!store.objects.containsKey(key)) {
                    throw new Refused("语音文件未上传");
                }
            }
            JsonObject b = new JsonObject();
            b.addProperty("audio", getOssEndpoint() + "/" + key);
            b.addProperty("sec", sec);
            return ok(store.addMsg(g, r.user, "190", gson.toJson(b)));
        });

        // ---- web pages the app opens (WebAct adds access_token)
        pages.put("/mp_im/webGroup/v2/getVoteDetail", this::votePage);
        pages.put("/god/webGroup/v2/getVoteDetail", this::votePage);
        pages.put("/god/webGroup/v2/saveVote", r -> {
            ChatStore.Vote v = vote(r);
            int op = r.needInt("op");
            if (v.ended) {
                throw new Refused("投票已结束");
            }
            if (op < 0 || op >= v.ops.size()) {
                throw new Refused("选项不存在");
            }
            if (v.choices.containsKey(r.user.oid)) {
                throw new Refused("你已投票");
            }
            v.choices.put(r.user.oid, op);
            // a tip in the group (tp 9998) whose link opens the vote again
            JsonObject link = new JsonObject();
            link.addProperty("k", "#vote#");
            link.addProperty("v", "「" + v.title + "」");
            link.addProperty("url", "openUrl://" + v.vid);
            link.addProperty("tp", "VOTE");
            JsonArray params = new JsonArray();
            params.add(link);
            JsonObject tip = new JsonObject();
            tip.addProperty("txt", r.user.nm + "参与了投票#vote#");
            tip.add("params", params);
            store.addMsg(group(v.gno), r.user, "9998", gson.toJson(tip));
            // the app watches for saveVoteSuccess and then fetches new messages
            throw new Redirect("/god/webGroup/v2/saveVoteSuccess?vid=" + v.vid + "&gno=" + v.gno
                    + "&access_token=" + r.p("access_token"));
        });
        // the owner's member chooser (ChooseUserAct): members and friends as boxes; saving sets the
        // members and goes on to chooseUserSuccess, where the app closes the page
        pages.put("/app_im/webGroup/v2/nav", r -> {
            ChatStore.Group g = adminGroup(r);
            Set<String> oids = new LinkedHashSet<>(g.members);
            oids.addAll(store.friends.getOrDefault(r.user.oid, new LinkedHashSet<>()));
            StringBuilder html = new StringBuilder("<h3>").append(esc(g.nm)).append("</h3>")
                    .append("<form method=\"post\" action=\"/app_im/webGroup/v2/saveChooseUser\">")
                    .append(hidden("gno", g.gno)).append(hidden("access_token", r.p("access_token")));
            for (String oid : oids) {
                html.append("<label><input type=\"checkbox\" name=\"oids\" value=\"").append(esc(oid)).append('"')
                        .append(g.members.contains(oid) ? " checked" : "").append(oid.equals(g.oid) ? " disabled" : "")
                        .append('>').append(esc(store.users.get(oid).nm)).append("</label><br>");
            }
            return html.append("<button type=\"submit\">确定</button></form>").toString();
        });
        pages.put("/app_im/webGroup/v2/saveChooseUser", r -> {
            ChatStore.Group g = adminGroup(r);
            List<String> chosen = new ArrayList<>();
            chosen.add(g.oid);
            for (String oid : r.params.getOrDefault("oids", new ArrayList<>())) {
                if (!store.users.containsKey(oid)) {
                    throw new Refused("用户不存在");
                }
                if (!chosen.contains(oid)) {
                    chosen.add(oid);
                }
            }
            for (String oid : g.members) {
                if (!chosen.contains(oid) && g.admins.contains(oid) && !r.user.oid.equals(g.oid)) {
                    throw new Refused("不能移除群主或管理员");
                }
            }
            g.members.clear();
            g.members.addAll(chosen);
            g.admins.retainAll(chosen);
            throw new Redirect("/app_im/webGroup/v2/chooseUserSuccess?gno=" + g.gno
                    + "&access_token=" + r.p("access_token"));
        });
        pages.put("/app_im/webGroup/v2/chooseUserSuccess", r -> "<p>已保存</p>");
        // the report form (ReportWebAct) for a group (gno), a message (gmid) or a post (mid)
        pages.put("/app_im/webGroup/v2/report", r -> {
            StringBuilder html = new StringBuilder("<h3>举报</h3>")
                    .append("<form method=\"post\" action=\"/app_im/webGroup/v2/saveReport\">")
                    .append(hidden("access_token", r.p("access_token")));
            for (String k : new String[]{"gno", "gmid", "mid"}) {
                if (r.p(k) != null) {
                    html.append(hidden(k, r.p(k)));
                }
            }
            for (String reason : new String[]{"色情低俗", "欺诈骗钱", "广告骚扰", "违法违规", "其他"}) {
                html.append("<label><input type=\"radio\" name=\"reason\" value=\"").append(reason).append("\">")
                        .append(reason).append("</label><br>");
            }
            return html.append("<textarea name=\"con\"></textarea><br><button type=\"submit\">提交</button></form>")
                    .toString();
        });
        pages.put("/app_im/webGroup/v2/saveReport", r -> {
            if (r.p("gno") == null && r.p("gmid") == null && r.p("mid") == null) {
                throw new Refused("缺少举报对象");
            }
            r.need("reason");
            Map<String, String> report = r.firstValues();
            report.remove("access_token");
            report.put("oid", r.user.oid);
            store.reports.add(report);
            return "<p>已提交，我们会尽快处理</p>";
        });
        pages.put("/god/webGroup/v2/saveVoteSuccess", r -> "<p>投票成功</p>" + voteCounts(vote(r)));

        // ---- the entry-info page of a group that asks for it; its link goes on to
        // checkNextGpb, where the app hands over to the mini program's form (qrCodeType = extType)
        pages.put("/app_im/webGroup/enterInfo", r -> {
            ChatStore.Group g = memberGroup(r);
            if (g.entryQrType == null) {
                return "<p>无需填写入群资料</p>";
            }
            return "<p>" + esc(g.nm) + "：入群前请先填写入群资料</p><a href=\"/app_im/webGroup/checkNextGpb?extType="
                    + esc(g.entryQrType) + "&amp;gno=" + esc(g.gno) + "\">去填写</a>";
        });
        pages.put("/app_im/webGroup/checkNextGpb", r -> {
            memberGroup(r);
            return "<p>请在小程序中填写入群资料</p>";
        });
    }

    private static final int MEMBER_PAGE = 20;

    /** Keeps the request's parameters (without the token) under its path. */
    private JsonObject record(Req r) {
        Map<String, String> p = r.firstValues();
        p.remove("access_token");
        store.record(r.path, p);
        return ok();
    }

    /** A message body of the given parameters that are present. */
    private String body(Req r, String... names) {
        JsonObject b = new JsonObject();
        for (String n : names) {
            if (!empty(r.p(n))) {
                b.addProperty(n, r.p(n));
            }
        }
        return gson.toJson(b);
    }

    private static void putNumber(JsonObject o, String name, String value) {
        if (!empty(value)) {
            try {
                o.addProperty(name, Double.parseDouble(value));
            } catch (NumberFormatException e) {
                throw new Refused("参数格式不正确 " + name);
            }
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** A list sent as "a##b" (or "a,b"); empty or null is an empty list. */
    private static List<String> split(String s) {
        List<String> list = new ArrayList<>();
        if (s != null) {
            for (String v : s.split("##|,")) {
                if (!v.trim().isEmpty()) {
                    list.add(v.trim());
                }
            }
        }
        return list;
    }

    private ChatStore.Group adminGroup(Req r) {
        ChatStore.Group g = memberGroup(r);
        if (!store.isAdmin(g, r.user.oid)) {
            throw new Refused("只有群主或管理员可以操作");
        }
        return g;
    }

    /** A group's details as GroupInfoModel / GpInfoModel read them. */
    private JsonObject gpInfo(ChatStore.Group g, ChatStore.User viewer) {
        JsonObject o = ok();
        o.addProperty("gno", g.gno);
        o.addProperty("nm", g.nm);
        o.addProperty("ico", g.ico);
        o.addProperty("oid", g.oid);
        o.addProperty("nk", g.nk.getOrDefault(viewer.oid, viewer.nm));
        o.addProperty("isEditName", store.isAdmin(g, viewer.oid) ? "1" : "0");
        o.addProperty("addUserStatus", g.addUserStatus);
        o.addProperty("pushStatus", g.pushSt.getOrDefault(viewer.oid, "Y"));
        // "N" means an entry form is still to be filled in (epUrl), and the chat then
        // ignores taps on its header items; a group with entryQrType asks for one
        o.addProperty("ep", g.entryQrType != null ? "N" : "Y");
        if (g.entryQrType != null) {
            // the page asking for the entry info (EnterRoomComfirmUtil shows it)
            o.addProperty("epUrl", baseUrl() + "/app_im/webGroup/enterInfo?gno=" + g.gno);
        }
        o.addProperty("pc", g.members.size());
        o.add("igs", gson.toJsonTree(g.igs));
        if (g.notice != null) {
            JsonObject n = new JsonObject();
            ChatStore.User by = store.users.get(g.noticeBy != null ? g.noticeBy : g.oid);
            n.addProperty("un", by.nm);
            n.addProperty("hd", by.img);
            n.addProperty("notice", g.notice);
            n.addProperty("tm", String.valueOf(g.noticeTm));
            // the chat shows the notice's "new" mark on "Y": so "Y" until this member has read it
            n.addProperty("isReadNotice", g.noticeRead.contains(viewer.oid) ? "N" : "Y");
            o.add("notice", n);
        }
        o.add("adminIds", gson.toJsonTree(g.admins));
        JsonArray admins = new JsonArray();
        for (String oid : g.admins) {
            admins.add(contact(store.users.get(oid)));
        }
        o.add("admins", admins);
        JsonArray mem = new JsonArray();
        for (String oid : g.members) {
            mem.add(contact(store.users.get(oid)));
        }
        o.add("mem", mem);
        o.add("learningGnos", new JsonArray());
        o.add("headMenus", new JsonArray());
        return o;
    }

    /** Leaves the group; the owner cannot leave, but deleting dissolves it. */
    private JsonObject leave(Req r, boolean delete) {
        ChatStore.Group g = memberGroup(r);
        if (r.user.oid.equals(g.oid)) {
            if (!delete) {
                throw new Refused("群主不能退出群，请解散该群");
            }
            store.groups.remove(g.gno);
            store.videoRooms.remove(g.gno);
        } else {
            g.members.remove(r.user.oid);
            g.admins.remove(r.user.oid);
        }
        return ok();
    }

    /** A waiting friend request sent to this user. */
    private ChatStore.FriendReq friendReq(Req r) {
        ChatStore.FriendReq q = store.friendReqs.get(r.need("reqid"));
        if (q == null || !q.to.equals(r.user.oid) || !"W".equals(q.st)) {
            throw new Refused("好友请求不存在或已处理");
        }
        return q;
    }

    /** The running call of a group the user is in. */
    private ChatStore.VideoRoom videoRoom(Req r) {
        ChatStore.VideoRoom rm = store.videoRoom(memberGroup(r).gno);
        if (rm == null) {
            throw new Refused("通话已结束");
        }
        return rm;
    }

    /** A vote of a group the user is in. */
    private ChatStore.Vote vote(Req r) {
        ChatStore.Vote v = store.votes.get(r.need("vid"));
        if (v == null || !group(v.gno).members.contains(r.user.oid)) {
            throw new Refused("投票不存在");
        }
        return v;
    }

    /** The vote detail page: each option a form that posts the vote. */
    private String votePage(Req r) {
        ChatStore.Vote v = vote(r);
        StringBuilder html = new StringBuilder("<h3>").append(esc(v.title)).append("</h3>");
        Integer mine = v.choices.get(r.user.oid);
        if (v.ended || mine != null) {
            html.append(v.ended ? "<p>投票已结束</p>" : "<p>你已投票</p>");
        } else {
            for (int i = 0; i < v.ops.size(); i++) {
                html.append("<form method=\"post\" action=\"/god/webGroup/v2/saveVote\">")
                        .append(hidden("vid", v.vid)).append(hidden("gno", v.gno))
                        .append(hidden("op", String.valueOf(i))).append(hidden("access_token", r.p("access_token")))
                        .append("<button type=\"submit\">").append(esc(v.ops.get(i))).append("</button></form>");
            }
        }
        return html.append(voteCounts(v)).toString();
    }

    private String voteCounts(ChatStore.Vote v) {
        int[] counts = new int[v.ops.size()];
        for (int op : v.choices.values()) {
            counts[op]++;
        }
        StringBuilder html = new StringBuilder("<ul>");
        for (int i = 0; i < counts.length; i++) {
            html.append("<li>").append(esc(v.ops.get(i))).append("：").append(counts[i]).append(" 票</li>");
        }
        return html.append("</ul>").toString();
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\">";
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
        o.addProperty("pushSt", g.pushSt.getOrDefault(viewer.oid, "Y"));
        o.addProperty("isShow", "Y");
        o.addProperty("isShowList", "Y");
        o.addProperty("isTop", "N");
        o.addProperty("otp", "0");
        o.addProperty("isJoin", g.isJoin);
        o.addProperty("doNeedPosition", g.doNeedPosition);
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

    /** Listens on the port (0: a free one), and the OSS store on the next port (or a free one). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        ossSocket = new ServerSocket(port == 0 ? 0 : port + 1, 50, InetAddress.getLoopbackAddress());
        executor.execute(() -> {
            while (!ossSocket.isClosed()) {
                try {
                    Socket s = ossSocket.accept();
                    executor.execute(() -> ossExchange(s));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
        LOG.info("chat server on " + baseUrl() + ", OSS endpoint " + getOssEndpoint());
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            try {
                ossSocket.close();
            } catch (IOException e) {
                LOG.warning("closing the OSS port: " + e);
            }
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The endpoint to give the OSS client (ChatSelectionSpec.ossHostId). */
    public String getOssEndpoint() {
        return "http://127.0.0.1:" + ossSocket.getLocalPort();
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
            r.path = path;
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
            JsonObject reply = null;
            String html = null;
            String location = null;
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
                    if (h != null) {
                        reply = h.handle(r);
                    } else {
                        html = page.handle(r);
                    }
                } catch (Redirect e) {
                    location = e.location;
                } catch (Refused e) {
                    reply = new JsonObject();
                    reply.addProperty("error", "-2");
                    reply.addProperty("error_description", e.getMessage());
                    html = page == null ? null : "<p>" + esc(e.getMessage()) + "</p>";
                }
            }
            if (page == null) {
                send(ex, 200, gson.toJson(reply), "application/json;charset=UTF-8");
            } else if (location != null) {
                ex.getResponseHeaders().set("Location", location);
                send(ex, 303, "", "text/html;charset=UTF-8");
            } else {
                send(ex, 200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                        + html + "</body></html>", "text/html;charset=UTF-8");
            }
        } catch (RuntimeException e) {
            LOG.warning("request " + ex.getRequestURI() + " failed: " + e);
            send(ex, 500, "{\"error\":\"-1\",\"error_description\":\"server error\"}", "application/json;charset=UTF-8");
        } finally {
            ex.close();
        }
    }

    /**
     * The OSS-compatible object store, on its own port: the OSS SDK (2.9.5) sends an IP endpoint's
     * requests as "PUT //key" (and path-style ones as "/bucket/key"), a path the JDK server cannot
     * route, so this reads plain HTTP/1.1 itself. PUT keeps the body (any signature is accepted),
     * GET serves it back; one request per connection.
     */
    private void ossExchange(Socket socket) {
        try (Socket sock = socket; InputStream in = new BufferedInputStream(sock.getInputStream());
             OutputStream out = sock.getOutputStream()) {
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            // The query string is dropped, so sub-resources that Alibaba Cloud OSS treats as other
            // operations, such as ?acl or the multipart-upload parameters, are handled here as a
            // plain PUT or GET of the object itself.
            String target = line[1].contains("?") ? line[1].substring(0, line[1].indexOf('?')) : line[1];
            String name = URLDecoder.decode(target.replace("+", "%2B"), "UTF-8").replaceFirst("^/+", "");
            ChatStore.StoredObject o;
            if ("PUT".equals(line[0])) {
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                o = new ChatStore.StoredObject();
                // A missing Content-Length counts as 0, so a body sent with chunked transfer
                // encoding, which OSS accepts, is stored as an empty object here.
                o.data = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                new java.io.DataInputStream(in).readFully(o.data);
                o.contentType = headers.get("content-type");
                o.etag = "\"" + String.format("%032X", new java.math.BigInteger(1,
                        java.security.MessageDigest.getInstance("MD5").digest(o.data))) + "\"";
                // Keys ending in '/' are refused with 400 InvalidObjectName, while OSS accepts a
                // PUT of such a key and keeps it as a directory placeholder object.
                if (name.isEmpty() || name.endsWith("/")) {
                    ossReply(out, "400 Bad Request", null, "InvalidObjectName");
                    return;
                }
                synchronized (store) {
                    store.objects.put(name, o);
                }
                ossReply(out, "200 OK", o, null);
                return;
            }
            synchronized (store) {
                o = store.objects.get(name);
            }
            // Only PUT, GET and HEAD are served here; DELETE and the other object calls OSS
            // supports get 405 MethodNotAllowed.
            if (!"GET".equals(line[0]) && !"HEAD".equals(line[0])) {
                ossReply(out, "405 Method Not Allowed", null, "MethodNotAllowed");
            } else if (o == null) {
                ossReply(out, "404 Not Found", null, "NoSuchKey");
            } else {
                // The whole object is always returned with 200. A Range header is ignored, whereas
                // OSS answers it with 206 Partial Content and only the requested bytes.
                out.write(("HTTP/1.1 200 OK\r\nETag: " + o.etag + "\r\nContent-Type: "
                        + (o.contentType != null ? o.contentType : "application/octet-stream")
                        + "\r\nContent-Length: " + o.data.length + "\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                if ("GET".equals(line[0])) {
                    out.write(o.data);
                }
            }
        } catch (IOException | RuntimeException | java.security.NoSuchAlgorithmException e) {
            LOG.warning("oss request failed: " + e);
        }
    }

    /** A reply with no body (PUT: the object's ETag) or an OSS error document with the code. */
    private void ossReply(OutputStream out, String status, ChatStore.StoredObject o, String code) throws IOException {
        byte[] body = code == null ? new byte[0] : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>"
                + code + "</Code><Message>" + code + "</Message><RequestId>" + System.nanoTime()
                + "</RequestId></Error>").getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\n" + (o != null ? "ETag: " + o.etag + "\r\n" : "")
                + "x-oss-request-id: " + System.nanoTime() + "\r\n"
                + (code != null ? "Content-Type: application/xml\r\n" : "")
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                b.append((char) c);
            }
        }
        return b.toString();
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
