package com.dalvadex.sychat.ui.chat;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the chat screens' tests: a logged-in user, the group list stored, the chat screen opened. */
final class ChatTestSupport {

    private ChatTestSupport() {
    }

    static com.zenbetec.server.ChatServer startServer() throws Exception {
        server = AppTestSupport.startServer();
        return server;
    }

    private static com.zenbetec.server.ChatServer server;

    static com.zenbetec.server.ChatStore store() {
        return server.getStore();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A seed user logged in, with the group list the app stores (LoadChatDataUtils.getGroupList). */
    static void loginWithGroups(String oid) throws Exception {
        AppTestSupport.storeLogin(app(), oid);
        storeGroups(oid);
    }

    static void storeGroups(String oid) throws Exception {
        GroupsResp resp = GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-" + oid));
        for (GroupModel g : resp.getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
    }

    /** Opens the chat screen for gno as the app's callers do, and lets its requests finish. */
    static ChatAct open(String gno) throws Exception {
        Intent it = new Intent(app(), ChatAct.class);
        it.putExtra("gno", gno);
        return start(it);
    }

    static ChatAct start(Intent it) throws Exception {
        org.robolectric.android.controller.ActivityController<ChatAct> c = Robolectric.buildActivity(ChatAct.class, it).setup();
        screens.add(c);
        settle(1500);
        return c.get();
    }

    private static final List<org.robolectric.android.controller.ActivityController<ChatAct>> screens = new ArrayList<>();

    /** The system ends a chat screen that finished (or, at the end of a test, every one left). */
    static void close(ChatAct act) {
        for (org.robolectric.android.controller.ActivityController<ChatAct> c : new ArrayList<>(screens)) {
            if (act == null || c.get() == act) {
                screens.remove(c);
                try {
                    c.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already past that state
                }
            }
        }
    }

    /** Call from @After before AppTestSupport.reset(). */
    static void closeAll() {
        close(null);
    }

    /**
     * The mini program calling a UniAppEngine method from the screen act, then the UniService
     * it starts relaying the call as the system would run it.
     */
    static void uniCall(android.content.Context act, String method, Object... args) throws Exception {
        com.taobao.weex.WXSDKEngine.invokeModuleMethod(act, "UniAppEngine", method, args);
        Intent svc;
        while ((svc = shadowOf(app()).getNextStartedService()) != null) {
            if (com.dalvadex.sychat.service.UniService.class.getName().equals(svc.getComponent().getClassName())) {
                Robolectric.buildIntentService(com.dalvadex.sychat.service.UniService.class, svc).create().handleIntent();
            }
        }
        settle(1000);
    }

    /** The chat screen the app asked for last, brought up as the system would; null when none. */
    static ChatAct nextChat() throws Exception {
        return nextChat(10000);
    }

    /** As nextChat, waiting up to ms for the app to ask for it. */
    static ChatAct nextChat(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        Intent chat = null;
        while (chat == null && System.currentTimeMillis() < end) {
            Intent it;
            while ((it = shadowOf(app()).getNextStartedActivity()) != null) {
                if (ChatAct.class.getName().equals(it.getComponent().getClassName())) {
                    chat = it;
                }
            }
            if (chat == null) {
                settle(100);
            }
        }
        return chat == null ? null : start(chat);
    }

    /** Runs the main looper until cond holds (requests may be slow on a loaded machine). */
    static void waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper (clock included, for delayed posts) while requests are out. */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static void click(View v) throws InterruptedException {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The messages of gno in the app's database with st "Y". */
    static List<MsgModel> dbMsgs(String gno) throws Exception {
        List<MsgModel> l = AppConfig.getDb().selector(MsgModel.class).where("gno", "=", gno).and("st", "=", "Y")
                .orderBy("lts").findAll();
        return l == null ? new ArrayList<>() : l;
    }

    /** The text of every visible TextView under v, in order. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** The holders the list shows now, in adapter order. */
    static List<RecyclerView.ViewHolder> holders(RecyclerView rv) {
        List<RecyclerView.ViewHolder> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            l.add(rv.getChildViewHolder(rv.getChildAt(i)));
        }
        return l;
    }
}
