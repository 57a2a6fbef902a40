/*
 * Drives a chat screen under Robolectric against a local ChatServer, checking the long-press
 * message menu (copy, local delete, quote, recall, reply, collect, report) and the menu an avatar
 * tap opens (profile, chat, isolate, kick). Each test starts the server and opens ChatAct for one
 * user in group g20001. It waits until the three seeded rows are listed, then clicks through a
 * dialog. It then waits with pumpUntil for the result in the adapter, the app's database, the
 * server's store or the next started activity. Every read or write of the server's store here
 * holds the store's lock.
 */
package com.dalvadex.sychat.ui.chat;

import static com.dalvadex.sychat.ui.chat.MsgTestSupport.longPress;
import static com.dalvadex.sychat.ui.chat.MsgTestSupport.serverMsg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.web.ReportWebAct;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import io.dcloud.feature.sdk.UniMPHostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The long-press menu of a message and the tap on a member's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgMenuTest {

    /**
     * Runs after every test, so receivers and app-wide state left by one test do not carry into
     * the next.
     */
    @After
    public void tearDown() throws Exception {
        MsgTestSupport.dropReceivers();
        AppTestSupport.reset();
    }

    /**
     * Counts what the list actually shows, through its adapter, rather than the size of act.msgs.
     */
    private static int rows(ChatAct act) {
        return MsgTestSupport.list(act).getAdapter().getItemCount();
    }

    /**
     * Reads the message straight from the app's database by gmid; gives the first match, or null
     * when there is none.
     */
    private static MsgModel local(String gmid) throws Exception {
        return AppConfig.getDb().selector(MsgModel.class).where("gmid", "=", gmid).findFirst();
    }

    /**
     * The steps depend on each other's row counts: after the local delete only two rows remain, so
     * the quote is taken from row 0 (the user's own message) and the sent quote ends up as the
     * last row.
     */
    @Test
    public void longPressCopiesDeletesLocallyQuotesAndRecalls() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Rows load asynchronously, so every check waits with a timeout instead of reading the
        // list at once.
        ChatAct act = MsgTestSupport.openChat(app, "u10001", "g20001").get();
        // the seed: own text 100001, 李护士's text 100002, a vote 100003
        AppTestSupport.pumpUntil(() -> rows(act) == 3, 10000);

        // copy
        longPress(act, 1, R.id.tv_left_text).findViewById(R.id.tv_cp_txt).performClick();
        // Row 1 holds the other member's text, so its text is what the copy entry puts on the
        // clipboard.
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("收到，谢谢张医生", cm.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // local delete: gone here and in the database, kept on the server
        longPress(act, 1, R.id.tv_left_text).findViewById(R.id.tv_del_local).performClick();
        // A local delete drops the count from 3 to 2; the next two checks show it reached only the
        // local database, since the server still has st "Y".
        AppTestSupport.pumpUntil(() -> rows(act) == 2, 3000);
        assertEquals("N", local("100002").getSt());
        assertEquals("Y", serverMsg(server, "100002").st);

        // quote, then send with the quote
        longPress(act, 0, R.id.tv_right_text).findViewById(R.id.tv_quote).performClick();
        // The quote panel appears only after the menu click is handled, hence the wait.
        AppTestSupport.pumpUntil(() -> act.fl_quote.getVisibility() == View.VISIBLE, 3000);
        assertEquals("张医生：大家好，欢迎加入内科交流群", act.tv_quote.getText().toString());
        act.et_content_b.setText("好的");
        act.tv_send.performClick();
        // Waits for a last message of type 801, which the server-side check below also expects for
        // a text sent with a quote.
        AppTestSupport.pumpUntil(() -> "801".equals(act.msgs.get(act.msgs.size() - 1).getTp()), 5000);
        MsgModel sent = act.msgs.get(act.msgs.size() - 1);
        ChatStore.Msg onServer = serverMsg(server, sent.getGmid());
        assertEquals("801", onServer.tp);
        // The quoted message's gmid, 100001, is carried inside the sent message's JSON body.
        assertTrue(onServer.msg.contains("\"gmid\":\"100001\""));
        assertEquals(View.GONE, act.fl_quote.getVisibility());

        // recall for all
        int before = rows(act);
        longPress(act, before - 1, R.id.tv_right_text).findViewById(R.id.tv_del).performClick();
        // Unlike the local delete, a recall changes st on the server; afterwards the row leaves
        // the list and the local copy is marked "N" as well.
        AppTestSupport.pumpUntil(() -> "N".equals(serverMsg(server, sent.getGmid()).st), 5000);
        assertEquals(before - 1, rows(act));
        assertEquals("N", local(sent.getGmid()).getSt());
    }

    /**
     * Runs as u10002, who did not send row 0, so the menu shows a member's entries for someone
     * else's message.
     */
    @Test
    public void replyCollectAndReportOpenTheirPages() throws Exception {
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.storeLogin(app, "u10002");
        // Sets up MainAct, then drains what it started, so later getNextStartedActivity calls
        // return only activities opened by the menu taps.
        Robolectric.buildActivity(MainAct.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what MainAct opened at its start
        }
        ChatAct act = MsgTestSupport.openChat(app, "u10002", "g20001").get();
        AppTestSupport.pumpUntil(() -> rows(act) == 3, 10000);

        Dialog menu = longPress(act, 0, R.id.tv_left_text);
        // a member may not recall another's message, and may report it
        assertEquals(View.GONE, menu.findViewById(R.id.tv_del).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tv_report).getVisibility());
        // entries the code only shows for some messages start hidden
        assertEquals(View.GONE, menu.findViewById(R.id.ll_add_new).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.tv_charge_redp).getVisibility());
        menu.findViewById(R.id.tv_reply).performClick();
        AppTestSupport.pumpUntil(() -> true, 100);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(UniMPHostActivity.class.getName(), page.getComponent().getClassName());
        // The page path carries the viewer's token (tok-u10002) and the id of the pressed message.
        assertTrue(page.getStringExtra("unimp_path").startsWith("pages/reply/reply?token=tok-u10002&msgId=100001"));

        // Each entry is reached through a fresh long-press, using the dialog that this long-press
        // returns.
        longPress(act, 0, R.id.tv_left_text).findViewById(R.id.tv_col).performClick();
        AppTestSupport.pumpUntil(() -> true, 100);
        page = shadowOf(app).getNextStartedActivity();
        assertTrue(page.getStringExtra("unimp_path").startsWith("pages/collection/add-collection?token=tok-u10002&mid=100001"));

        longPress(act, 0, R.id.tv_left_text).findViewById(R.id.tv_report).performClick();
        page = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportWebAct.class.getName(), page.getComponent().getClassName());
        // Builds ReportWebAct from the captured intent so the url it receives can be checked; it
        // points at the local server on port 1580 with the group number and the message's gmid.
        ReportWebAct report = Robolectric.buildActivity(ReportWebAct.class, page).setup().get();
        assertEquals("http://127.0.0.1:1580/app_im/webGroup/v2/report?gno=g20001&gmid=100001",
                report.getIntent().getStringExtra("url"));
    }

    /** Taps the avatar of the row (after the one-tap-a-second guard) and gives the dialog that opened. */
    private static Dialog tapAvatar(ChatAct act, int position) throws Exception {
        // Moves the main looper's clock on 1100 ms, past the one-second guard, so the avatar click
        // is not ignored as a repeat tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // Kept so the wait below can tell a newly opened dialog from one that was already there.
        Dialog before = ShadowDialog.getLatestDialog();
        MsgTestSupport.row(act, position).findViewById(R.id.iv_head_left_offical).performClick();
        // the member's menu, not the progress dialog of the isolation lookup before it
        AppTestSupport.pumpUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_chat) != null, 5000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the confirm button of the newest dialog, which is the prompt that the isolate and
     * kick entries open.
     */
    private static void confirm() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * Runs as u10001, the admin, so the avatar menu offers the isolate and kick entries.
     */
    @Test
    public void adminTapOnAMembersAvatarOpensProfileChatIsolatesAndKicks() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        // Sets up the server's room for g20001 before the chat opens; the avatar tests below rely
        // on it.
        MsgTestSupport.liveRoom(server, "g20001");
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.storeLogin(app, "u10001");
        Robolectric.buildActivity(MainAct.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what MainAct opened at its start
        }
        ChatAct act = MsgTestSupport.openChat(app, "u10001", "g20001").get();
        // Also waits for forbidden to be loaded, so avatar taps are not made before the chat has
        // it.
        AppTestSupport.pumpUntil(() -> rows(act) == 3 && act.forbidden != null, 10000);

        // profile
        Dialog menu = tapAvatar(act, 1);
        assertEquals("把ta隔离", ((TextView) menu.findViewById(R.id.tv_chat_gag_him)).getText().toString());
        menu.findViewById(R.id.tv_fri_info).performClick();
        AppTestSupport.pumpUntil(() -> true, 100);
        Intent page = shadowOf(app).getNextStartedActivity();
        // The profile page path names the tapped member, u10002.
        assertTrue(page.getStringExtra("unimp_path").startsWith("pages/me/me-personal-files?userOpId=u10002&"));

        // chat: a friend without a chat yet goes to the new-chat page
        tapAvatar(act, 1).findViewById(R.id.tv_chat).performClick();
        // Peeks, without taking the intent, until something has started; the next line takes it.
        AppTestSupport.pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        page = shadowOf(app).getNextStartedActivity();
        assertTrue(page.getStringExtra("unimp_path").contains("nurseOpenId=u10002"));

        // isolate, and the menu then offers to lift it
        tapAvatar(act, 1).findViewById(R.id.tv_chat_gag_him).performClick();
        confirm();
        AppTestSupport.pumpUntil(() -> "已成功隔离ta的发言".equals(ShadowToast.getTextOfLatestToast()), 5000);
        synchronized (server.getStore()) {
            // The server's group now lists u10002 as isolated, and the menu's label flips in the
            // next step.
            assertTrue(server.getStore().groups.get("g20001").isolated.contains("u10002"));
        }
        menu = tapAvatar(act, 1);
        assertEquals("不隔离ta", ((TextView) menu.findViewById(R.id.tv_chat_gag_him)).getText().toString());

        // kick: out of the group, and the member's messages leave the chat
        menu.findViewById(R.id.tv_tiout).performClick();
        confirm();
        // u10002 had one message among the three, so two rows remain.
        AppTestSupport.pumpUntil(() -> rows(act) == 2, 5000);
        synchronized (server.getStore()) {
            assertTrue(!server.getStore().groups.get("g20001").members.contains("u10002"));
        }
        // The kicked member's messages are removed from the database as well as from the list.
        assertNull(AppConfig.getDb().selector(MsgModel.class).where("oid", "=", "u10002").findFirst());
        for (MsgModel m : act.msgs) {
            assertTrue(!"u10002".equals(m.getOid()));
        }
    }

    /**
     * Runs as u10003, a plain member, with touchQuote set to "N" on the server's group before the
     * chat opens.
     */
    @Test
    public void aMemberReachesOnlyTheAdminsAvatarAndAGroupCanTurnTheMenuOff() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        MsgTestSupport.liveRoom(server, "g20001");
        synchronized (server.getStore()) {
            server.getStore().groups.get("g20001").touchQuote = "N";
        }
        Application app = RuntimeEnvironment.getApplication();
        ChatAct act = MsgTestSupport.openChat(app, "u10003", "g20001").get();
        AppTestSupport.pumpUntil(() -> rows(act) == 3 && act.forbidden != null, 10000);

        // no menu in this group
        assertNull(longPress(act, 1, R.id.tv_left_text));

        // another member's avatar opens nothing for a member
        Dialog before = ShadowDialog.getLatestDialog();
        // tapAvatar is not used here, since it would wait for a dialog that never opens; the guard
        // delay is applied by hand.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        MsgTestSupport.row(act, 1).findViewById(R.id.iv_head_left_offical).performClick();
        AppTestSupport.pumpUntil(() -> true, 300);
        // Compared by identity: no new dialog was created.
        assertTrue(ShadowDialog.getLatestDialog() == before);

        // the admin's avatar offers a chat with the admin
        Dialog admin = tapAvatar(act, 0);
        // The admin's menu has the chat entry but no kick entry.
        assertNotNull(admin.findViewById(R.id.tv_chat));
        assertNull(admin.findViewById(R.id.tv_tiout));
    }
}
