/*
 * Tests sending from ChatAct: plain text, blank text, @mentions through a typed "@" and through an
 * avatar long-press, quotes, and the draft kept on leaving. Each test logs in, opens g20001, and
 * waits for its three seeded messages. It then compares act.msgs, the local database and the
 * server's store through ChatTestSupport. The tall screen set by @Config gives the list room to
 * bind the rows the tests read by position. lastServerMsg and serverMsgCount scan the store's
 * message list while holding its lock.
 */
package com.dalvadex.sychat.ui.chat;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.utils.AtPersonUtil;
import com.dalvadex.sychat.ui.chat.view.QuoteMessageView;
import com.dalvadex.sychat.ui.chat.view.TextMessageView;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.DraftMsgDao;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Send text, with an @mention (typed "@", long-press on an avatar) and with a quote;
 * empty text is not sent; the draft is kept on leaving.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ChatSendTest {

    /**
     * Starts the server before each test, so tests can change the store's group settings before
     * logging in.
     */
    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Closes what the test opened before the app-wide state is reset.
        ChatTestSupport.closeAll();
        AppTestSupport.reset();
    }

    @Test
    public void typedTextIsSentShownAndStored() throws Exception {
        ChatTestSupport.loginWithGroups("u10001");
        ChatAct act = ChatTestSupport.open("g20001");
        ChatTestSupport.waitFor(() -> act.msgs.size() == 3);
        act.et_content_b.setText("今天下午三点查房");
        // The send button is shown once the field has text.
        assertEquals(View.VISIBLE, act.tv_send.getVisibility());
        ChatTestSupport.click(act.tv_send);
        // the bubble shows at once, the field is cleared
        assertEquals("", act.et_content_b.getText().toString());
        // Waits until the server holds a fourth message, the list has four, and the list's fourth
        // gmid is the server's own.
        ChatTestSupport.waitFor(() -> serverMsgCount("g20001") == 4 && act.msgs.size() == 4 && act.msgs.get(3).getGmid().equals(lastServerMsg("g20001").gmid));

        ChatStore.Msg sent = lastServerMsg("g20001");
        assertEquals("u10001", sent.oid);
        assertEquals("80", sent.tp);
        assertEquals("今天下午三点查房", new JSONObject(sent.msg).getString("text"));
        List<MsgModel> stored = ChatTestSupport.dbMsgs("g20001");
        assertEquals(4, stored.size());
        assertEquals(sent.gmid, stored.get(3).getGmid());
        // the temporary row was replaced by the server's copy
        assertEquals(0, AppConfig.getDb().selector(MsgModel.class).where("gno", "=", "g20001")
                .and("gmid", "like", "tmpMid_%").count());
        // The newest row is drawn as a plain text message showing the sent words.
        RecyclerView.ViewHolder last = ChatTestSupport.holders(act.listView).get(act.msgs.size() - 1);
        assertTrue(last instanceof TextMessageView);
        assertTrue(ChatTestSupport.texts(last.itemView).contains("今天下午三点查房"));
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        ChatTestSupport.loginWithGroups("u10001");
        ChatAct act = ChatTestSupport.open("g20001");
        ChatTestSupport.waitFor(() -> act.msgs.size() == 3);
        // The text is spaces only; after the wait, nothing was added on the server, in the list or
        // in the database, and the field is cleared.
        act.et_content_b.setText("   ");
        ChatTestSupport.click(act.tv_send);
        ChatTestSupport.settle(1000);
        assertEquals(3, serverMsgCount("g20001"));
        assertEquals(3, act.msgs.size());
        assertEquals(3, ChatTestSupport.dbMsgs("g20001").size());
        assertEquals("", act.et_content_b.getText().toString());
    }

    @Test
    public void typedAtPicksAnAdminWhoIsMentionedInTheSentText() throws Exception {
        // Sets the group's tp to 25 before login so the chat opens with it.
        synchronized (ChatTestSupport.store()) {
            ChatTestSupport.store().groups.get("g20001").tp = "25";
        }
        ChatTestSupport.loginWithGroups("u10002");
        ChatAct act = ChatTestSupport.open("g20001");
        ChatTestSupport.waitFor(() -> act.msgs.size() == 3);
        // The typed "@" is tried only after isCheckDL is "N" and the top bar is shown.
        ChatTestSupport.waitFor(() -> "N".equals(act.isCheckDL) && act.ll_top_func.getVisibility() == View.VISIBLE);
        act.et_content_b.setText("@");
        ChatTestSupport.settle(300);
        // the picker lists the admins for a member; pick the first
        RecyclerView rv = AtPersonUtil.vReply.findViewById(R.id.rv);
        // The picker's list is measured and laid out by hand so its child rows exist and can be
        // counted.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        // A member is offered only the admins, and this group has one, u10001.
        assertEquals(1, rv.getChildCount());
        assertTrue(ChatTestSupport.texts(rv).contains("张医生"));
        ChatTestSupport.click(rv.getChildAt(0));
        ChatTestSupport.settle(300);
        // Picking inserts the name with a trailing space, ready for the message text.
        assertEquals("@张医生 ", act.et_content_b.getText().toString());

        act.et_content_b.append("请看一下");
        ChatTestSupport.click(act.tv_send);
        ChatTestSupport.waitFor(() -> serverMsgCount("g20001") == 4);
        ChatStore.Msg sent = lastServerMsg("g20001");
        assertEquals("@张医生 请看一下", new JSONObject(sent.msg).getString("text"));
        // The sent body names the mentioned user in atOid, besides the text.
        assertEquals("u10001", new JSONObject(sent.msg).getString("atOid"));
    }

    @Test
    public void longPressOnAnAvatarMentionsItsSender() throws Exception {
        // offered where the group's rules are known (tp 25 and 35 ask for them)
        synchronized (ChatTestSupport.store()) {
            ChatTestSupport.store().groups.get("g20001").tp = "25";
        }
        ChatTestSupport.loginWithGroups("u10001");
        ChatAct act = ChatTestSupport.open("g20001");
        ChatTestSupport.waitFor(() -> act.msgs.size() == 3);
        // Waits for forbidden too, since the avatar mention is offered only once the group's rules
        // are loaded.
        ChatTestSupport.waitFor(() -> act.forbidden != null);
        // 李护士's message is the second row
        View avatar = ChatTestSupport.holders(act.listView).get(1).itemView.findViewById(R.id.iv_head_left_offical);
        // performLongClick returns true only when a listener handled the long-press.
        assertTrue(avatar.performLongClick());
        ChatTestSupport.settle(500);
        assertEquals("@李护士 ", act.et_content_b.getText().toString());

        act.et_content_b.append("辛苦了");
        ChatTestSupport.click(act.tv_send);
        ChatTestSupport.waitFor(() -> serverMsgCount("g20001") == 4);
        ChatStore.Msg sent = lastServerMsg("g20001");
        assertEquals("@李护士 辛苦了", new JSONObject(sent.msg).getString("text"));
        assertEquals("u10002", new JSONObject(sent.msg).getString("atOid"));
    }

    @Test
    public void textSentWithAQuoteCarriesTheQuotedMessage() throws Exception {
        ChatTestSupport.loginWithGroups("u10001");
        ChatAct act = ChatTestSupport.open("g20001");
        ChatTestSupport.waitFor(() -> act.msgs.size() == 3);
        // Row 1 is the other member's text; long-pressing its text opens the menu, taken as the
        // latest dialog.
        TextMessageView row = (TextMessageView) ChatTestSupport.holders(act.listView).get(1);
        row.tv_left_text.performLongClick();
        ChatTestSupport.settle(300);
        Dialog menu = ShadowDialog.getLatestDialog();
        ChatTestSupport.click(menu.findViewById(R.id.tv_quote));
        ChatTestSupport.settle(300);
        assertEquals(View.VISIBLE, act.fl_quote.getVisibility());
        assertTrue(act.tv_quote.getText().toString().contains("收到，谢谢张医生"));

        act.et_content_b.setText("不客气");
        ChatTestSupport.click(act.tv_send);
        ChatTestSupport.waitFor(() -> serverMsgCount("g20001") == 4 && act.msgs.size() == 4 && "801".equals(act.msgs.get(3).getTp()));
        assertEquals(View.GONE, act.fl_quote.getVisibility());
        ChatStore.Msg sent = lastServerMsg("g20001");
        assertEquals("801", sent.tp);
        JSONObject body = new JSONObject(sent.msg);
        assertEquals("不客气", body.getString("text"));
        // quoteMsg in the sent body carries the gmid of the quoted row as stored in the database.
        assertEquals(ChatTestSupport.dbMsgs("g20001").get(1).getGmid(), body.getJSONObject("quoteMsg").getString("gmid"));
        MsgModel stored = ChatTestSupport.dbMsgs("g20001").get(3);
        assertEquals("801", stored.getTp());
        assertTrue(ChatTestSupport.holders(act.listView).get(3) instanceof QuoteMessageView);
    }

    @Test
    public void draftIsKeptOnLeavingAndBackOnReturn() throws Exception {
        ChatTestSupport.loginWithGroups("u10001");
        ChatAct act = ChatTestSupport.open("g20001");
        ChatTestSupport.waitFor(() -> act.msgs.size() == 3);
        act.et_content_b.setText("还没写完的话");
        // The back arrow finishes the chat; closing it then runs the lifecycle steps that save the
        // draft under the group number.
        ChatTestSupport.click(act.iv_left);
        assertTrue(act.isFinishing());
        ChatTestSupport.close(act);
        assertEquals("还没写完的话", DraftMsgDao.getDraft(AppConfig.getDb(), "g20001").getTxt());
        // Leaving sends nothing to the server.
        assertEquals(3, serverMsgCount("g20001"));

        ChatAct back = ChatTestSupport.open("g20001");
        assertEquals("还没写完的话", back.et_content_b.getText().toString());
        // sending it drops the draft
        ChatTestSupport.click(back.tv_send);
        ChatTestSupport.waitFor(() -> serverMsgCount("g20001") == 4);
        assertNull(DraftMsgDao.getDraft(AppConfig.getDb(), "g20001"));
        assertEquals(4, serverMsgCount("g20001"));
    }

    /**
     * Gives the last message of the group in the store's list order; fails the test if the group
     * has none.
     */
    private static ChatStore.Msg lastServerMsg(String gno) {
        synchronized (ChatTestSupport.store()) {
            ChatStore.Msg last = null;
            for (ChatStore.Msg m : ChatTestSupport.store().msgs) {
                if (gno.equals(m.gno)) {
                    last = m;
                }
            }
            assertNotNull(last);
            return last;
        }
    }

    /**
     * Counts the group's messages on the server, for comparison with the list and the database.
     */
    private static int serverMsgCount(String gno) {
        synchronized (ChatTestSupport.store()) {
            int n = 0;
            for (ChatStore.Msg m : ChatTestSupport.store().msgs) {
                if (gno.equals(m.gno)) {
                    n++;
                }
            }
            return n;
        }
    }
}
