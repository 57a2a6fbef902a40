/*
 * Robolectric tests of the chat's "/" shortcut popup and of rating an auto reply, each run against
 * a local test server that setUp starts. A test logs in, opens a group chat and types into the
 * input to drive the popup. It then checks the screen (popup rows, input text, list holders) and
 * also what was stored locally or recorded by the server. The shownList helpers take the latest
 * popup the application showed, measure and lay out its RecyclerView so rows exist as children,
 * and wait for a given row count.
 */
package com.dalvadex.sychat.ui.chat;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.view.NewsMessageView;
import com.dalvadex.sychat.ui.chat.view.QuoteMessageView;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.RobotReplyDao;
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
import org.robolectric.shadows.ShadowApplication;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "/" auto-reply shortcuts (a text reply goes into the input, any other is sent
 * by the server) and rating an auto-reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ChatAutoReplyTest {

    @Before
    public void setUp() throws Exception {
        // Login and opening a chat both fetch from the server, so it has to be running before any
        // test body runs.
        ChatTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Screens are closed before the app state is reset, so each test starts with no chat open
        // and nothing left from the last login.
        ChatTestSupport.closeAll();
        AppTestSupport.reset();
    }

    @Test
    public void slashListsTheShortcutsAndATextOneGoesIntoTheInput() throws Exception {
        ChatTestSupport.loginWithGroups("u10001");
        ChatAct act = ChatTestSupport.open("g20001");
        // The server holds three messages for g20001, so later counts of 4 are measured from this
        // base.
        ChatTestSupport.waitFor(() -> act.msgs.size() >= 3);
        act.et_content_b.setText("/");
        // With no shortcut added by the test, the server's store offers two, and both keywords
        // must be among the row texts.
        RecyclerView rv = shownList(2);
        assertTrue(ChatTestSupport.texts(rv).contains("/挂号"));
        assertTrue(ChatTestSupport.texts(rv).contains("/地址"));

        // typing after "/" narrows the list
        act.et_content_b.append("地址");
        shownList(1);
        assertTrue(ChatTestSupport.texts(shownList()).contains("/地址"));

        // back to all, and the text reply picked goes into the input
        act.et_content_b.setText("/");
        // setText replaces the filter rather than extending it, and settle lets the popup rebuild
        // before two rows are awaited again.
        ChatTestSupport.settle(300);
        rv = shownList(2);
        // Picking a text shortcut puts its reply text, not its keyword, into the input and closes
        // the popup.
        ChatTestSupport.click(rv.getChildAt(1));
        assertEquals("医院地址：人民路 1 号", act.et_content_b.getText().toString());
        assertTrue(!shadowOf(ChatTestSupport.app()).getLatestPopupWindow().isShowing());

        // nothing went out until the user sends it
        assertEquals(3, ChatTestSupport.dbMsgs("g20001").size());
        // Only tv_send makes the message go out, taking both the list and the stored messages from
        // 3 to 4.
        ChatTestSupport.click(act.tv_send);
        ChatTestSupport.waitFor(() -> act.msgs.size() == 4);
        assertEquals(4, ChatTestSupport.dbMsgs("g20001").size());
    }

    @Test
    public void aShortcutOfAnotherTypeIsSentByTheServerAndShows() throws Exception {
        // The store is shared with the server's thread, so it is changed under its lock, and
        // before login so the chat's fetch includes the new shortcut.
        synchronized (ChatTestSupport.store()) {
            ChatStore.AutoReply link = new ChatStore.AutoReply();
            link.repId = "3";
            link.keyword = "指南";
            link.msgTp = "90";
            // msg is JSON with title, url and content, and the title is the text looked for in the
            // shown row below.
            link.msg = "{\"title\":\"就诊指南\",\"url\":\"http://127.0.0.1:1580/guide.html\",\"content\":\"第一次来院请看\"}";
            ChatTestSupport.store().autoReplies.add(link);
        }
        ChatTestSupport.loginWithGroups("u10001");
        ChatAct act = ChatTestSupport.open("g20001");
        ChatTestSupport.waitFor(() -> act.msgs.size() >= 3);
        act.et_content_b.setText("/");
        // Three rows now, the store's two plus the one added above.
        shownList(3);
        act.et_content_b.append("指南");
        RecyclerView rv = shownList(1);
        ChatTestSupport.click(rv.getChildAt(0));
        // A shortcut of a non-text type leaves the input empty, because the server sends it
        // instead.
        assertEquals("", act.et_content_b.getText().toString());
        ChatTestSupport.waitFor(() -> act.msgs.size() == 4);

        List<MsgModel> stored = ChatTestSupport.dbMsgs("g20001");
        assertEquals(4, stored.size());
        // The fourth stored message keeps the shortcut's msgTp and goes out as the logged-in user.
        assertEquals("90", stored.get(3).getTp());
        assertEquals("u10001", stored.get(3).getOid());
        RecyclerView.ViewHolder last = ChatTestSupport.holders(act.listView).get(3);
        assertTrue(last instanceof NewsMessageView);
        assertTrue(ChatTestSupport.texts(last.itemView).contains("就诊指南"));
    }

    @Test
    public void anAutoReplyIsRatedOnce() throws Exception {
        // an auto reply of the group, then a member quoting it (both from other clients)
        JSONObject reply = new JSONObject(AppTestSupport.post("/app_im/msg/autoResponse",
                "access_token=tok-u10002&gno=g20001&text=怎么挂号&mark=tmpMid_1"));
        // u10003 quotes the reply, so the group ends with 3 + 1 + 1 = 5 messages, the last a quote
        // row.
        AppTestSupport.post("/app_im/msg/saveText", "access_token=tok-u10003&gno=g20001&text=谢谢&quoteGmid="
                + reply.getString("gmid"));
        ChatTestSupport.loginWithGroups("u10002");
        ChatAct act = ChatTestSupport.open("g20001");
        ChatTestSupport.waitFor(() -> act.msgs.size() == 5);
        QuoteMessageView row = (QuoteMessageView) ChatTestSupport.holders(act.listView).get(act.msgs.size() - 1);
        View like = row.itemView.findViewById(R.id.ll_quote_like_l);
        View unlike = row.itemView.findViewById(R.id.ll_quote_unlike_l);
        assertTrue(like.isShown());

        ChatTestSupport.click(like);
        // The vote is kept locally through RobotReplyDao, keyed by group and the mid of the last
        // message; the wait ends once that record exists.
        ChatTestSupport.waitFor(() -> RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), "g20001", act.msgs.get(act.msgs.size() - 1).getMid()) != null);
        MsgModel quoted = act.msgs.get(act.msgs.size() - 1);
        assertEquals("Y", RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), "g20001", quoted.getMid()).getLike());
        // a second vote is not taken
        ChatTestSupport.click(unlike);
        // settle gives any request from the second click time to reach the server before the
        // checks.
        ChatTestSupport.settle(800);
        assertEquals("Y", RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), "g20001", quoted.getMid()).getLike());
        synchronized (ChatTestSupport.store()) {
            // records maps each request path to the form parameters of each call, so one entry
            // means exactly one vote.
            List<Map<String, String>> votes = ChatTestSupport.store().records.get("/app_im/msg/replyUsefulOrUseless");
            assertNotNull(votes);
            assertEquals(1, votes.size());
            assertEquals(quoted.getMid(), votes.get(0).get("mid"));
            assertEquals("Y", votes.get(0).get("isUseful"));
        }
    }

    /** The shortcut list shown above the input bar, laid out. */
    private static RecyclerView shownList(int rows) throws InterruptedException {
        // Any throw from shownList(), such as when no popup is shown yet, counts as "not yet"
        // instead of failing the wait.
        ChatTestSupport.waitFor(() -> {
            try {
                return shownList().getChildCount() == rows;
            } catch (Throwable e) {
                return false;
            }
        });
        return shownList();
    }

    private static RecyclerView shownList() throws InterruptedException {
        // getLatestPopupWindow is Robolectric's record of the most recent popup, which is the
        // shortcut list here.
        PopupWindow p = shadowOf(ChatTestSupport.app()).getLatestPopupWindow();
        assertNotNull(p);
        assertTrue(p.isShowing());
        RecyclerView rv = p.getContentView().findViewById(R.id.rv);
        // Measuring at 800 wide and at most 1600 high and then laying out makes the RecyclerView
        // place its rows, so getChildCount and getChildAt see them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 800, rv.getMeasuredHeight());
        return rv;
    }
}
