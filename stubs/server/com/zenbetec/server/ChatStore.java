/*
 * Stand-in for the app's backend: the in-memory state of the chat server (users, tokens, SMS codes,
 * friends, groups, messages, versions, logs), seeded from seed.json beside this class.
 * Callers hold the store's monitor (synchronized (store)) while they read or change it.
 */
package com.zenbetec.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ChatStore {

    public static class User {
        public String oid;
        public String phone;
        public String nm;
        public String img;
        public String userType;
        public String intr;
        public String wxId;
        // doctor card fields (JudgeIsDoctorAsUsers) and the price of adding this user as a friend
        public String depName;
        public String title;
        public String genderChina;
        public String age;
        public double payAddAmount;
        // pictures on the user's page
        public List<String> imgs;
        // fixed tokens of a seed user (optional)
        public String access_token;
        public String refresh_token;
    }

    public static class Token {
        public String access;
        public String refresh;
        public String oid;
    }

    public static class Group {
        public String gno;
        public String nm;
        public String ico;
        public String tp;
        public String gpTp;
        public String oid;
        public String isJoin;
        public String joinErrorTips;
        public List<String> admins = new ArrayList<>();
        public List<String> members = new ArrayList<>();
        public long lts;
        public List<String> igs = new ArrayList<>();
        public String notice;
        public String noticeBy;
        public long noticeTm;
        public final Set<String> noticeRead = new LinkedHashSet<>();
        /** Members whose messages are isolated by an admin (usrIsolation). */
        public final Set<String> isolated = new LinkedHashSet<>();
        /** Notification state ("Y" on / "N" muted) by member oid; absent = "Y". */
        public final Map<String, String> pushSt = new HashMap<>();
        /** The entry-info form (qrCodeType) members fill in before they take part; null = none. */
        public String entryQrType;
        /** My nickname in the group by member oid; absent = the user's name. */
        public final Map<String, String> nk = new HashMap<>();
        // ---- the group's rules /app_im/gp/118338 gives the chat
        /** Speaking mode: "Y" only the owner and admins speak; "N" isolated; "A" (or "2") open. */
        public String creatorOnly = "2";
        /** 0 open; 1 gagged; 2 sealed (the chat shows the seal panel). */
        public int banLevel;
        /** "Y": a tap on a member's avatar opens the member menu. */
        public String checkUserHead = "Y";
        /** "N": no long-press menu on messages. */
        public String touchQuote = "2";
        /** "Y": entering the live room needs the member's location. */
        public String doNeedPosition;
        /** "Y": a member may open another member's card (to add them) from the group settings. */
        public String addUserStatus = "Y";
        /** "Y": the chat drops its stored messages and loads them again. */
        public String refreshMsg = "N";
        /** Members who have refreshed since refreshMsg was asked for (msgRefreshed). */
        public final Set<String> msgRefreshed = new LinkedHashSet<>();
        /** "N": the group is no longer valid. */
        public String isValid = "Y";
        /** "Y": the chat keeps the keyboard down when the input is touched. */
        public String isCheckDL = "N";
    }

    /** A message, with the field names of the app's MsgModel. */
    public static class Msg {
        public String gmid;
        public String mid;
        public String gno;
        public String oid;
        public String nm;
        public String img;
        public String isAdmin;
        public String tp;
        public String msg;
        public String st;
        public String isShow;
        public String isAutoReply;
        public String twShowTp;
        public long fvr;
        public long lts;
        public long ults;
    }

    public static class FriendReq {
        public String reqid;
        public String from;
        public String to;
        public String ds;
        /** "W" waiting, "Y" accepted, "N" rejected. */
        public String st;
    }

    /** A group's video call: who started it, who is in it (with their last heartbeat), who was asked. */
    public static class VideoRoom {
        public String gno;
        public String oid;
        public String roomId;
        public String roomType;
        public String pwd;
        public String chitNo;
        public final Map<String, Long> members = new LinkedHashMap<>();
        public final Set<String> invited = new LinkedHashSet<>();
    }

    public static class Vote {
        public String vid;
        public String gno;
        public String oid;
        public String title;
        public String img;
        public List<String> ops = new ArrayList<>();
        /** Chosen option index by voter oid. */
        public final Map<String, Integer> choices = new LinkedHashMap<>();
        public boolean ended;
    }

    public static class AutoReply {
        public String repId;
        public String keyword;
        public String msgTp;
        public String msg;
        public String cont;
    }

    /** A red packet the sender has set up; it stays unpaid (no payment here). */
    public static class RedpackTmp {
        public String rpId;
        public String gno;
        public String oid;
        public Map<String, String> params;
        public boolean paid;
    }

    /** An object PUT through the OSS-compatible endpoint. */
    public static class StoredObject {
        public byte[] data;
        public String contentType;
        public String etag;
    }

    public static class AppVer {
        public String code;
        public String ver;
        public String desc;
    }

    public static class UniAppVer {
        public String name;
        public String code;
        public String ver;
        public String desc;
        public String content;
        public String cont;
        public String foreUpdtate;
    }

    static class SmsCode {
        String code;
        long expires;
    }

    private static class Seed {
        List<User> users;
        List<List<String>> friends;
        List<Group> groups;
        List<SeedMsg> msgs;
        Map<String, String> sysSetting;
        AppVer appVer;
        List<UniAppVer> uniappVers;
        String serviceOid;
        List<AutoReply> autoReplies;
        List<String> chooseOptions;
        List<Vote> votes;
    }

    private static class SeedMsg {
        String gno;
        String oid;
        String text;
        long minutesAgo;
    }

    static final long SMS_CODE_LIFE_MS = 10 * 60 * 1000L;
    /** A call member without a heartbeat for this long has left. */
    static final long VIDEO_HEARTBEAT_LIMIT_MS = 2 * 60 * 1000L;

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new HashMap<>();
    public final Map<String, Token> refreshTokens = new HashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    public final Map<String, Set<String>> friends = new HashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final List<Msg> msgs = new ArrayList<>();
    public Map<String, String> sysSetting = new LinkedHashMap<>();
    public AppVer appVer;
    public List<UniAppVer> uniappVers = new ArrayList<>();
    /** Parameters of every /app_im/usr/saveLog and /app_im/usr/recordLoginAccountLogs call. */
    public final List<Map<String, String>> actionLogs = new ArrayList<>();
    public final List<Map<String, String>> loginLogs = new ArrayList<>();
    /** Reports sent from the report page: oid, gno, gmid, mid, reason, con. */
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** Last /app_im/push/reg parameters by user oid. */
    public final Map<String, Map<String, String>> pushRegs = new HashMap<>();
    /** The user whose 1:1 chat getCtGp opens (customer service). */
    public String serviceOid;
    public final Map<String, FriendReq> friendReqs = new LinkedHashMap<>();
    public final Map<String, VideoRoom> videoRooms = new HashMap<>();
    public final Map<String, Vote> votes = new LinkedHashMap<>();
    public List<AutoReply> autoReplies = new ArrayList<>();
    /** Options of the choice message sendOptionMsg posts (tp 200). */
    public List<String> chooseOptions = new ArrayList<>();
    /** Chosen option id by voter oid, by gmid of a choice message. */
    public final Map<String, Map<String, String>> choices = new HashMap<>();
    /** Oids that liked a tw, by mid. */
    public final Map<String, Set<String>> likes = new HashMap<>();
    public final List<RedpackTmp> redpacks = new ArrayList<>();
    /** Objects by "bucket/key". */
    public final Map<String, StoredObject> objects = new HashMap<>();
    /** Parameters of gmRead, replyUsefulOrUseless, saveNotCardMatter, collectVideoCallException, by path. */
    public final Map<String, List<Map<String, String>>> records = new HashMap<>();

    private final Random random = new Random();
    private long seq = 100000;
    private long lastUlts;

    public ChatStore() {
        Reader in = new InputStreamReader(ChatStore.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8);
        Seed seed = new Gson().fromJson(in, Seed.class);
        for (User u : seed.users) {
            users.put(u.oid, u);
            if (u.access_token != null) {
                Token t = new Token();
                t.access = u.access_token;
                t.refresh = u.refresh_token;
                t.oid = u.oid;
                tokens.put(t.access, t);
                refreshTokens.put(t.refresh, t);
            }
        }
        for (List<String> pair : seed.friends) {
            addFriends(pair.get(0), pair.get(1));
        }
        long now = System.currentTimeMillis();
        for (Group g : seed.groups) {
            g.lts = now;
            g.noticeTm = now;
            groups.put(g.gno, g);
        }
        for (SeedMsg m : seed.msgs) {
            Msg msg = addMsg(groups.get(m.gno), users.get(m.oid), "80", textBody(m.text, null));
            msg.lts = now - m.minutesAgo * 60 * 1000L;
        }
        sysSetting = seed.sysSetting;
        appVer = seed.appVer;
        uniappVers = seed.uniappVers;
        serviceOid = seed.serviceOid;
        autoReplies = seed.autoReplies;
        chooseOptions = seed.chooseOptions;
        for (Vote v : seed.votes) {
            addVote(v);
        }
    }

    /** Keeps the vote and posts its message (tp 550) in its group from its creator. */
    Msg addVote(Vote v) {
        if (v.vid == null) {
            v.vid = nextId();
        }
        votes.put(v.vid, v);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("vid", v.vid);
        body.put("title", v.title);
        body.put("img", v.img);
        body.put("url", "/mp_im/webGroup/v2/getVoteDetail?vid=" + v.vid + "&gno=" + v.gno);
        body.put("ops", v.ops);
        return addMsg(groups.get(v.gno), users.get(v.oid), "550", new Gson().toJson(body));
    }

    boolean isAdmin(Group g, String oid) {
        return oid.equals(g.oid) || g.admins.contains(oid);
    }

    /** Marks a message changed so the next fetch=N picks it up. */
    void touch(Msg m) {
        m.ults = nextUlts();
    }

    Msg msgByMid(String mid) {
        for (Msg m : msgs) {
            if (m.mid.equals(mid)) {
                return m;
            }
        }
        return null;
    }

    boolean areFriends(String a, String b) {
        Set<String> f = friends.get(a);
        return f != null && f.contains(b);
    }

    void removeFriends(String a, String b) {
        if (friends.containsKey(a)) {
            friends.get(a).remove(b);
        }
        if (friends.containsKey(b)) {
            friends.get(b).remove(a);
        }
    }

    /** A new group of the creator and the others, the creator as its owner and admin. */
    Group newGroup(String creator, List<String> others, String nm) {
        Group g = new Group();
        g.gno = "g" + nextId();
        g.nm = nm;
        g.tp = "20";
        g.gpTp = "70";
        g.oid = creator;
        g.isJoin = "N";
        g.admins.add(creator);
        g.members.add(creator);
        for (String oid : others) {
            if (!g.members.contains(oid)) {
                g.members.add(oid);
            }
        }
        g.lts = System.currentTimeMillis();
        groups.put(g.gno, g);
        return g;
    }

    /** The group's call, after dropping members whose last heartbeat is older than the limit. */
    VideoRoom videoRoom(String gno) {
        VideoRoom rm = videoRooms.get(gno);
        if (rm != null) {
            long oldest = System.currentTimeMillis() - VIDEO_HEARTBEAT_LIMIT_MS;
            rm.members.values().removeIf(t -> t < oldest);
        }
        return rm;
    }

    void record(String path, Map<String, String> params) {
        records.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
    }

    public String nextId() {
        return String.valueOf(++seq);
    }

    /** Strictly increasing update cursor, in ms. */
    long nextUlts() {
        lastUlts = Math.max(System.currentTimeMillis(), lastUlts + 1);
        return lastUlts;
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByToken(String access) {
        Token t = access == null ? null : tokens.get(access);
        return t == null ? null : users.get(t.oid);
    }

    /** Makes and keeps a 6-digit code for the phone; the caller logs it (the SMS stand-in). */
    String newSmsCode(String phone) {
        SmsCode c = new SmsCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + SMS_CODE_LIFE_MS;
        smsCodes.put(phone, c);
        return c.code;
    }

    /** The code last sent to the phone and not used yet, or null. */
    public String smsCode(String phone) {
        SmsCode c = smsCodes.get(phone);
        return c == null ? null : c.code;
    }

    /** True once for a code sent to the phone within its life; the code is then used up. */
    boolean useSmsCode(String phone, String code) {
        SmsCode c = smsCodes.get(phone);
        if (c == null || !c.code.equals(code) || c.expires < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    User newUser(String phone) {
        User u = new User();
        u.oid = "u" + nextId();
        u.phone = phone;
        u.nm = phone.length() > 4 ? "用户" + phone.substring(phone.length() - 4) : phone;
        u.userType = "P";
        users.put(u.oid, u);
        return u;
    }

    /** A new access token for the user, with the given refresh token or (null) a new one. */
    Token newToken(String oid, String refresh) {
        Token t = new Token();
        t.access = "tok-" + Long.toHexString(random.nextLong()) + nextId();
        t.refresh = refresh != null ? refresh : "ref-" + Long.toHexString(random.nextLong()) + nextId();
        t.oid = oid;
        tokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        return t;
    }

    void addFriends(String a, String b) {
        friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
        friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
    }

    /** The 1:1 group (tp "10") of the two users, or null. */
    Group singleGroup(String a, String b) {
        for (Group g : groups.values()) {
            if ("10".equals(g.tp) && g.members.contains(a) && g.members.contains(b)) {
                return g;
            }
        }
        return null;
    }

    Group newSingleGroup(String a, String b) {
        Group g = new Group();
        g.gno = "g" + nextId();
        g.tp = "10";
        g.gpTp = "80";
        g.oid = a;
        g.isJoin = "N";
        g.members.add(a);
        g.members.add(b);
        g.lts = System.currentTimeMillis();
        groups.put(g.gno, g);
        return g;
    }

    static String textBody(String text, String atOid) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("text", text);
        if (atOid != null) {
            body.put("atOid", atOid);
        }
        return new Gson().toJson(body);
    }

    Msg addMsg(Group g, User from, String tp, String body) {
        Msg m = new Msg();
        String id = nextId();
        m.gmid = id;
        m.mid = id;
        m.gno = g.gno;
        m.oid = from.oid;
        m.nm = from.nm;
        m.img = from.img;
        m.isAdmin = g.admins.contains(from.oid) ? "Y" : "N";
        m.tp = tp;
        m.msg = body;
        m.st = "Y";
        m.isShow = "Y";
        m.isAutoReply = "N";
        m.lts = System.currentTimeMillis();
        m.ults = nextUlts();
        msgs.add(m);
        return m;
    }

    Msg msgByGmid(String gmid) {
        for (Msg m : msgs) {
            if (m.gmid.equals(gmid)) {
                return m;
            }
        }
        return null;
    }

    /** The newest shown message of the group, or null. */
    Msg lastMsg(String gno) {
        Msg last = null;
        for (Msg m : msgs) {
            if (m.gno.equals(gno) && "Y".equals(m.st) && (last == null || m.lts >= last.lts)) {
                last = m;
            }
        }
        return last;
    }
}
