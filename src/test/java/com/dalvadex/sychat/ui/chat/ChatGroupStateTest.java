/*
 * Robolectric tests of how ChatAct reacts to a group's state: seal levels set on the server,
 * speaking-mode and removal pushes, and the group's stored rules. Each test starts its own server,
 * opens a chat through MsgTestSupport and pumps until a view or field changes. It then checks the
 * server's membership or the local DB. push feeds JSON straight into the push receiver, tip reads
 * ChatAct's private popup by reflection, and member reads membership under the store's lock.
 */
package com.dalvadex.sychat.ui.chat;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.tencent.android.tpush.XGPushTextMessage;
import com.zenbetec.ihisapp.receiver.XgMessageReceiver;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sealed and gagged groups, the admin's speaking-mode change and the removal
 * pushes, leaving the chat; the group's stored rules (refresh, keyboard, validity).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupStateTest {

    @After
    public void tearDown() throws Exception {
        MsgTestSupport.dropReceivers();
        AppTestSupport.reset();
    }

    private static void push(Application app, String json) {
        // Calls the receiver's onTextMessage directly, as if the push had just arrived.
        new XgMessageReceiver().onTextMessage(app, new XGPushTextMessage(json));
    }

    private static PopupWindow tip(ChatAct act) throws Exception {
        // window is a private field of ChatAct holding the speaking-mode tip popup, and it stays
        // null until a tip is shown.
        Field f = ChatAct.class.getDeclaredField("window");
        f.setAccessible(true);
        return (PopupWindow) f.get(act);
    }

    private static boolean member(ChatServer server, String gno, String oid) {
        // The store is shared with the server's thread, so it is read under its lock.
        synchronized (server.getStore()) {
            return server.getStore().groups.get(gno).members.contains(oid);
        }
    }

    @Test
    public void aGaggedGroupShowsTheSealPanelAndAMemberLeavesFromIt() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        MsgTestSupport.liveRoom(server, "g20001");
        synchronized (server.getStore()) {
            // With banLevel 1, a member sees the seal panel with its title, loses the input bar
            // and gets a leave button.
            server.getStore().groups.get("g20001").banLevel = 1;
        }
        Application app = RuntimeEnvironment.getApplication();
        ChatAct act = MsgTestSupport.openChat(app, "u10002", "g20001").get();
        AppTestSupport.pumpUntil(() -> act.ll_group_seal.getVisibility() == View.VISIBLE, 10000);
        assertEquals("本群已被封禁", act.tv_seal_title.getText().toString());
        assertEquals(View.GONE, act.ll_bt_sq.getVisibility());
        assertEquals(View.VISIBLE, act.ll_group_seal_out.getVisibility());

        // The leave button takes the member out of the group on the server and finishes the chat.
        act.ll_group_seal_out.performClick();
        AppTestSupport.pumpUntil(act::isFinishing, 5000);
        assertFalse(member(server, "g20001", "u10002"));
    }

    @Test
    public void theOwnerOfASealedGroupKeepsTheInputAndCannotLeave() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        MsgTestSupport.liveRoom(server, "g20001");
        synchronized (server.getStore()) {
            // With banLevel 2 and the chat opened as the owner u10001, the panel shows but the
            // input stays and the leave button is INVISIBLE.
            server.getStore().groups.get("g20001").banLevel = 2;
        }
        ChatAct act = MsgTestSupport.openChat(RuntimeEnvironment.getApplication(), "u10001", "g20001").get();
        AppTestSupport.pumpUntil(() -> act.ll_group_seal.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, act.ll_bt_sq.getVisibility());
        assertEquals(View.INVISIBLE, act.ll_group_seal_out.getVisibility());
    }

    @Test
    public void speakingModePushShowsItsTipAndARemovalPushClosesTheChat() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        MsgTestSupport.liveRoom(server, "g20001");
        Application app = RuntimeEnvironment.getApplication();
        ChatAct act = MsgTestSupport.openChat(app, "u10002", "g20001").get();
        // forbidden being set means the rules have loaded, so the pushes below meet a ready chat.
        AppTestSupport.pumpUntil(() -> act.forbidden != null, 10000);

        // the admin allows only admins to speak; another group's change is not this chat's
        push(app, "{\"contentType\":\"G5\",\"msg\":{\"gno\":\"g20002\",\"content\":\"N\"}}");
        AppTestSupport.pumpUntil(() -> true, 100);
        assertNull(tip(act));
        // Content "Y" sets creatorOnly in the rules and shows the tip with its default text.
        push(app, "{\"contentType\":\"G5\",\"msg\":{\"gno\":\"g20001\",\"content\":\"Y\"}}");
        AppTestSupport.pumpUntil(() -> true, 100);
        assertEquals("Y", act.forbidden.getCreatorOnly());
        PopupWindow tip = tip(act);
        assertTrue(tip.isShowing());
        assertEquals("禁止普通群友发言", ((TextView) tip.getContentView().findViewById(R.id.tv_gag_ani_content)).getText().toString());
        // with a text of its own
        push(app, "{\"contentType\":\"G5\",\"msg\":{\"gno\":\"g20001##群主已开放发言\",\"content\":\"A\"}}");
        AppTestSupport.pumpUntil(() -> true, 100);
        assertEquals("群主已开放发言", ((TextView) tip(act).getContentView().findViewById(R.id.tv_gag_ani_content)).getText().toString());

        // removed from the group: the chat leaves it and closes
        push(app, "{\"contentType\":\"G4\",\"msg\":{\"content\":\"g20001\"}}");
        AppTestSupport.pumpUntil(act::isFinishing, 5000);
        assertFalse(member(server, "g20001", "u10002"));
    }

    @Test
    public void theGroupsStoredRulesRefreshTheChatAndKeepTheKeyboardDown() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        MsgTestSupport.liveRoom(server, "g20001");
        synchronized (server.getStore()) {
            ChatStore.Group g = server.getStore().groups.get("g20001");
            // refreshMsg "Y" makes the chat drop local messages the server lacks, while isCheckDL
            // and isValid are copied into the chat's fields.
            g.refreshMsg = "Y";
            g.isCheckDL = "Y";
            g.isValid = "N";
        }
        // a message the phone kept that the server no longer has
        MsgModel stale = new MsgModel();
        stale.setGmid("stale1");
        stale.setGno("g20001");
        stale.setOid("u10001");
        stale.setTp("80");
        stale.setSt("Y");
        stale.setMsg("{\"text\":\"旧消息\"}");
        // stale1 is saved straight into the local DB before the chat opens, so only the refresh
        // can remove it.
        MsgDao.saveGmsg(AppConfig.getDb(), stale);
        ChatAct act = MsgTestSupport.openChat(RuntimeEnvironment.getApplication(), "u10002", "g20001").get();
        AppTestSupport.pumpUntil(() -> {
            // Each poll advances the main looper's clock by 50 ms so delayed work gets to run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return MsgDao.getMsgGmid(AppConfig.getDb(), "stale1") == null;
        }, 10000);
        assertEquals("Y", act.isCheckDL);
        assertEquals("N", act.forbidden.getIsValid());

        // refreshed once: the next opening keeps what the phone holds
        AppTestSupport.pumpUntil(() -> {
            synchronized (server.getStore()) {
                // msgRefreshed lists users whose refresh is done; being on it stops the next
                // opening from refreshing again.
                return server.getStore().groups.get("g20001").msgRefreshed.contains("u10002");
            }
        }, 10000);
        // The same model is saved again under a new gmid, giving a second local message that the
        // refresh never saw.
        stale.setGmid("kept1");
        MsgDao.saveGmsg(AppConfig.getDb(), stale);
        ChatAct again = MsgTestSupport.openChat(RuntimeEnvironment.getApplication(), "u10002", "g20001").get();
        AppTestSupport.pumpUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return again.forbidden != null;
        }, 10000);
        // kept1 survives the second opening because the refresh is not repeated.
        assertNotNull(MsgDao.getMsgGmid(AppConfig.getDb(), "kept1"));
    }

    @Test
    public void theLeaveLinkOfASystemTipLeavesTheGroupAndClosesTheChat() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        // A system tip whose params turn the word "退群" into a link of tp EXITGP.
        MsgTestSupport.addMsg(server, "g20001", "u10001", "9998",
                "{\"txt\":\"不想再收到消息可以退群\",\"title\":\"提示\",\"params\":[{\"k\":\"退群\",\"v\":\"退群\",\"tp\":\"EXITGP\",\"url\":\"\"}]}");
        ChatAct act = MsgTestSupport.openChat(RuntimeEnvironment.getApplication(), "u10002", "g20001").get();
        AppTestSupport.pumpUntil(() -> MsgTestSupport.list(act).getAdapter().getItemCount() == 4, 10000);

        // The tip is the fourth row, and tapWord taps the linked word in its tv_notify text.
        MsgTestSupport.tapWord(MsgTestSupport.row(act, 3).findViewById(R.id.tv_notify), "退群");
        AppTestSupport.pumpUntil(act::isFinishing, 5000);
        assertFalse(member(server, "g20001", "u10002"));
        // Leaving also removes the group from the local DB.
        assertNull(GpDao.getSyGp(AppConfig.getDb(), "g20001"));
    }
}
