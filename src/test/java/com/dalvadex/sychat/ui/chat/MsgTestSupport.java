package com.dalvadex.sychat.ui.chat;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers of the chat message tests: messages put into the backend replacement's store as
 * another member would have sent them, and the chat opened as MainAct opens it.
 */
final class MsgTestSupport {

    private MsgTestSupport() {
    }

    private static long cursor;

    /** A message of the given type from the member, held by the server as its send endpoints hold it. */
    static ChatStore.Msg addMsg(ChatServer server, String gno, String oid, String tp, String body) {
        ChatStore store = server.getStore();
        synchronized (store) {
            ChatStore.Group g = store.groups.get(gno);
            ChatStore.User u = store.users.get(oid);
            ChatStore.Msg m = new ChatStore.Msg();
            m.gmid = store.nextId();
            m.mid = m.gmid;
            m.gno = gno;
            m.oid = oid;
            m.nm = u.nm;
            m.img = u.img;
            m.isAdmin = g.admins.contains(oid) ? "Y" : "N";
            m.tp = tp;
            m.msg = body;
            m.st = "Y";
            m.isShow = "Y";
            m.isAutoReply = "N";
            cursor = Math.max(System.currentTimeMillis(), cursor + 1);
            m.lts = cursor;
            m.ults = cursor;
            store.msgs.add(m);
            return m;
        }
    }

    /** Logs the seed user in, stores the group list as MainAct does and opens the chat of gno. */
    static ActivityController<ChatAct> openChat(Application app, String oid, String gno) throws Exception {
        AppTestSupport.storeLogin(app, oid);
        GroupsResp resp = GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-" + oid));
        for (GroupModel g : resp.getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
        Intent intent = new Intent(app, ChatAct.class);
        intent.putExtra("gno", gno);
        return Robolectric.buildActivity(ChatAct.class, intent).setup();
    }

    /** Makes the group a live room (tp 25), whose chat asks the server for the group's rules. */
    static void liveRoom(ChatServer server, String gno) {
        synchronized (server.getStore()) {
            server.getStore().groups.get(gno).tp = "25";
        }
    }

    /** Long-presses the view of the row and gives the menu (or other dialog) that opened. */
    static android.app.Dialog longPress(ChatAct act, int position, int viewId) throws Exception {
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        row(act, position).findViewById(viewId).performLongClick();
        AppTestSupport.pumpUntil(() -> true, 100);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == before ? null : d;
    }

    /** The server's copy of the message. */
    static ChatStore.Msg serverMsg(ChatServer server, String gmid) {
        synchronized (server.getStore()) {
            for (ChatStore.Msg m : server.getStore().msgs) {
                if (m.gmid.equals(gmid)) {
                    return m;
                }
            }
            return null;
        }
    }

    /**
     * Call from @After before AppTestSupport.reset() (which drops the screens' receivers).
     */
    static void dropReceivers() throws Exception {
        // lets the one-second tap guards (static flags reset by a delayed post) run out, which
        // would otherwise stay set for the next test
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /** Taps the part of the text view's text that reads word (a linked keyword) as a finger would. */
    static void tapWord(android.widget.TextView text, String word) {
        android.text.Spanned sp = (android.text.Spanned) text.getText();
        for (android.text.style.ClickableSpan s : sp.getSpans(0, sp.length(), android.text.style.ClickableSpan.class)) {
            if (word.equals(sp.subSequence(sp.getSpanStart(s), sp.getSpanEnd(s)).toString())) {
                s.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link on " + word + " in " + sp);
    }

    static RecyclerView list(ChatAct act) {
        return act.findViewById(R.id.lv_group);
    }

    /** The row view of the adapter position (laid out first). */
    static View row(ChatAct act, int position) {
        RecyclerView rv = list(act);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }
}
