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
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * Test helpers of the vote, choice, red-packet and card tests: a message put into the backend
 * replacement's store as another member would have sent it, and the chat opened as MainAct opens it.
 */
public final class PayTestSupport {

    private PayTestSupport() {
    }

    /** A message of the given type from the member, held by the server as its send endpoints hold it. */
    public static ChatStore.Msg addMsg(ChatServer server, String gno, String oid, String tp, String body) {
        return MsgTestSupport.addMsg(server, gno, oid, tp, body);
    }

    /** All the texts a view tree shows, joined by "|". */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), b);
            }
        }
    }

    /** The server's message of this gmid (read under the store's lock), or null. */
    public static ChatStore.Msg serverMsg(ChatServer server, String gmid) {
        ChatStore store = server.getStore();
        synchronized (store) {
            for (ChatStore.Msg m : store.msgs) {
                if (m.gmid.equals(gmid)) {
                    return m;
                }
            }
            return null;
        }
    }

    /** Logs the seed user in and stores the group list as MainAct does. */
    public static void login(Application app, String oid) throws Exception {
        AppTestSupport.storeLogin(app, oid);
        GroupsResp resp = GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-" + oid));
        for (GroupModel g : resp.getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
    }

    /** Logs the seed user in and opens the chat of gno. */
    public static ActivityController<ChatAct> openChat(Application app, String oid, String gno) throws Exception {
        login(app, oid);
        Intent intent = new Intent(app, ChatAct.class);
        intent.putExtra("gno", gno);
        return Robolectric.buildActivity(ChatAct.class, intent).setup();
    }

    public static RecyclerView list(ChatAct act) {
        return act.findViewById(R.id.lv_group);
    }

    /** The adapter position of the message with this gmid in the chat's list, or -1. */
    public static int position(ChatAct act, String gmid) throws Exception {
        RecyclerView rv = list(act);
        java.lang.reflect.Field f = ChatAdapter.class.getDeclaredField("msgs");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<MsgModel> msgs = (List<MsgModel>) f.get(rv.getAdapter());
        for (int i = 0; i < msgs.size(); i++) {
            if (gmid.equals(msgs.get(i).getGmid())) {
                return i;
            }
        }
        return -1;
    }

    /** The holder at the adapter position (laid out first). */
    public static RecyclerView.ViewHolder holder(ChatAct act, int position) {
        RecyclerView rv = list(act);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        return rv.findViewHolderForAdapterPosition(position);
    }
}
