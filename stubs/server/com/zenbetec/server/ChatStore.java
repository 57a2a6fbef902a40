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
        /** Members the owner chose on the /app_im/webGroup/v2/nav page. */
        public List<String> chosen = new ArrayList<>();
        public long lts;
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
        public long lts;
        public long ults;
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
    }

    private static class SeedMsg {
        String gno;
        String oid;
        String text;
        long minutesAgo;
    }

    static final long SMS_CODE_LIFE_MS = 10 * 60 * 1000L;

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
            groups.put(g.gno, g);
        }
        for (SeedMsg m : seed.msgs) {
            Msg msg = addMsg(groups.get(m.gno), users.get(m.oid), "80", textBody(m.text, null));
            msg.lts = now - m.minutesAgo * 60 * 1000L;
        }
        sysSetting = seed.sysSetting;
        appVer = seed.appVer;
        uniappVers = seed.uniappVers;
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
