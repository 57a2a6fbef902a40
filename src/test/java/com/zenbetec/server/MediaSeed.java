package com.zenbetec.server;

/** Messages other clients (the web side) put into a group, for the media message tests. */
public final class MediaSeed {

    private MediaSeed() {
    }

    /** A message of the given type and body from a member; its gmid. */
    public static String addMessage(ChatServer server, String gno, String oid, String tp, String body) {
        ChatStore store = server.getStore();
        synchronized (store) {
            return store.addMsg(store.groups.get(gno), store.users.get(oid), tp, body).gmid;
        }
    }

    /** A live room (group type "25") its owner set up on the web side, with the owner as admin. */
    public static void addLiveRoom(ChatServer server, String gno, String nm, String owner, String... members) {
        ChatStore store = server.getStore();
        synchronized (store) {
            ChatStore.Group g = new ChatStore.Group();
            g.gno = gno;
            g.nm = nm;
            g.tp = "25";
            g.gpTp = "70";
            g.oid = owner;
            g.isJoin = "Y";
            g.admins.add(owner);
            g.members.add(owner);
            java.util.Collections.addAll(g.members, members);
            g.lts = System.currentTimeMillis();
            store.groups.put(gno, g);
        }
    }

    /** A file in the object store, as an upload from another client leaves it. */
    public static void addObject(ChatServer server, String key, byte[] data, String contentType) {
        ChatStore store = server.getStore();
        synchronized (store) {
            ChatStore.StoredObject o = new ChatStore.StoredObject();
            o.data = data;
            o.contentType = contentType;
            o.etag = "\"" + Integer.toHexString(java.util.Arrays.hashCode(data)) + "\"";
            store.objects.put(key, o);
        }
    }
}
