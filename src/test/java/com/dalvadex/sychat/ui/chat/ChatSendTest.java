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

    @Before
    public void setUp() throws Exception {
        ChatJobs.startServer();
    }

    @After
    public void tearDown() throws Exception {
        ChatJobs.closeAll();
        AppTestSupport.reset();
    }

    @Test
    public void typedTextIsSentShownAndStored() throws Exception {
        ChatJobs.loginWithGroups("u10001");
        ChatAct act = ChatJobs.open("g20001");
        ChatJobs.waitFor(() -> act.msgs.size() == 3);
        act.et_content_b.setText("今天下午三点查房");
        assertEquals(View.VISIBLE, act.tv_send.getVisibility());
        ChatJobs.click(act.tv_send);
        // the bubble shows at once, the field is cleared
        assertEquals("", act.et_content_b.getText().toString());
        ChatJobs.waitFor(() -> serverMsgCount("g20001") == 4 && act.msgs.size() == 4 && act.msgs.get(3).getGmid().equals(lastServerMsg("g20001").gmid));

        ChatStore.Msg sent = lastServerMsg("g20001");
        assertEquals("u10001", sent.oid);
        assertEquals("80", sent.tp);
        assertEquals("今天下午三点查房", new JSONObject(sent.msg).getString("text"));
        List<MsgModel> stored = ChatJobs.dbMsgs("g20001");
        assertEquals(4, stored.size());
        assertEquals(sent.gmid, stored.get(3).getGmid());
        // the temporary row was replaced by the server's copy
        assertEquals(0, AppConfig.getDb().selector(MsgModel.class).where("gno", "=", "g20001")
                .and("gmid", "like", "tmpMid_%").count());
        RecyclerView.ViewHolder last = ChatJobs.holders(act.listView).get(act.msgs.size() - 1);
        assertTrue(last instanceof TextMessageView);
        assertTrue(ChatJobs.texts(last.itemView).contains("今天下午三点查房"));
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        ChatJobs.loginWithGroups("u10001");
        ChatAct act = ChatJobs.open("g20001");
        ChatJobs.waitFor(() -> act.msgs.size() == 3);
        act.et_content_b.setText("   ");
        ChatJobs.click(act.tv_send);
        ChatJobs.settle(1000);
        assertEquals(3, serverMsgCount("g20001"));
        assertEquals(3, act.msgs.size());
        assertEquals(3, ChatJobs.dbMsgs("g20001").size());
        assertEquals("", act.et_content_b.getText().toString());
    }

    @Test
    public void typedAtPicksAnAdminWhoIsMentionedInTheSentText() throws Exception {
        synchronized (ChatJobs.store()) {
            ChatJobs.store().groups.get("g20001").tp = "25";
        }
        ChatJobs.loginWithGroups("u10002");
        ChatAct act = ChatJobs.open("g20001");
        ChatJobs.waitFor(() -> act.msgs.size() == 3);
        ChatJobs.waitFor(() -> "N".equals(act.isCheckDL) && act.ll_top_func.getVisibility() == View.VISIBLE);
        act.et_content_b.setText("@");
        ChatJobs.settle(300);
        // the picker lists the admins for a member; pick the first
        RecyclerView rv = AtPersonUtil.vReply.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 1600);
        assertEquals(1, rv.getChildCount());
        assertTrue(ChatJobs.texts(rv).contains("张医生"));
        ChatJobs.click(rv.getChildAt(0));
        ChatJobs.settle(300);
        assertEquals("@张医生 ", act.et_content_b.getText().toString());

        act.et_content_b.append("请看一下");
        ChatJobs.click(act.tv_send);
        ChatJobs.waitFor(() -> serverMsgCount("g20001") == 4);
        ChatStore.Msg sent = lastServerMsg("g20001");
        assertEquals("@张医生 请看一下", new JSONObject(sent.msg).getString("text"));
        assertEquals("u10001", new JSONObject(sent.msg).getString("atOid"));
    }

    @Test
    public void longPressOnAnAvatarMentionsItsSender() throws Exception {
        // offered where the group's rules are known (tp 25 and 35 ask for them)
        synchronized (ChatJobs.store()) {
            ChatJobs.store().groups.get("g20001").tp = "25";
        }
        ChatJobs.loginWithGroups("u10001");
        ChatAct act = ChatJobs.open("g20001");
        ChatJobs.waitFor(() -> act.msgs.size() == 3);
        ChatJobs.waitFor(() -> act.forbidden != null);
        // 李护士's message is the second row
        View avatar = ChatJobs.holders(act.listView).get(1).itemView.findViewById(R.id.iv_head_left_offical);
        assertTrue(avatar.performLongClick());
        ChatJobs.settle(500);
        assertEquals("@李护士 ", act.et_content_b.getText().toString());

        act.et_content_b.append("辛苦了");
        ChatJobs.click(act.tv_send);
        ChatJobs.waitFor(() -> serverMsgCount("g20001") == 4);
        ChatStore.Msg sent = lastServerMsg("g20001");
        assertEquals("@李护士 辛苦了", new JSONObject(sent.msg).getString("text"));
        assertEquals("u10002", new JSONObject(sent.msg).getString("atOid"));
    }

    @Test
    public void textSentWithAQuoteCarriesTheQuotedMessage() throws Exception {
        ChatJobs.loginWithGroups("u10001");
        ChatAct act = ChatJobs.open("g20001");
        ChatJobs.waitFor(() -> act.msgs.size() == 3);
        TextMessageView row = (TextMessageView) ChatJobs.holders(act.listView).get(1);
        row.tv_left_text.performLongClick();
        ChatJobs.settle(300);
        Dialog menu = ShadowDialog.getLatestDialog();
        ChatJobs.click(menu.findViewById(R.id.tv_quote));
        ChatJobs.settle(300);
        assertEquals(View.VISIBLE, act.fl_quote.getVisibility());
        assertTrue(act.tv_quote.getText().toString().contains("收到，谢谢张医生"));

        act.et_content_b.setText("不客气");
        ChatJobs.click(act.tv_send);
        ChatJobs.waitFor(() -> serverMsgCount("g20001") == 4 && act.msgs.size() == 4 && "801".equals(act.msgs.get(3).getTp()));
        assertEquals(View.GONE, act.fl_quote.getVisibility());
        ChatStore.Msg sent = lastServerMsg("g20001");
        assertEquals("801", sent.tp);
        JSONObject body = new JSONObject(sent.msg);
        assertEquals("不客气", body.getString("text"));
        assertEquals(ChatJobs.dbMsgs("g20001").get(1).getGmid(), body.getJSONObject("quoteMsg").getString("gmid"));
        MsgModel stored = ChatJobs.dbMsgs("g20001").get(3);
        assertEquals("801", stored.getTp());
        assertTrue(ChatJobs.holders(act.listView).get(3) instanceof QuoteMessageView);
    }

    @Test
    public void draftIsKeptOnLeavingAndBackOnReturn() throws Exception {
        ChatJobs.loginWithGroups("u10001");
        ChatAct act = ChatJobs.open("g20001");
        ChatJobs.waitFor(() -> act.msgs.size() == 3);
        act.et_content_b.setText("还没写完的话");
        ChatJobs.click(act.iv_left);
        assertTrue(act.isFinishing());
        ChatJobs.close(act);
        assertEquals("还没写完的话", DraftMsgDao.getDraft(AppConfig.getDb(), "g20001").getTxt());
        assertEquals(3, serverMsgCount("g20001"));

        ChatAct back = ChatJobs.open("g20001");
        assertEquals("还没写完的话", back.et_content_b.getText().toString());
        // sending it drops the draft
        ChatJobs.click(back.tv_send);
        ChatJobs.waitFor(() -> serverMsgCount("g20001") == 4);
        assertNull(DraftMsgDao.getDraft(AppConfig.getDb(), "g20001"));
        assertEquals(4, serverMsgCount("g20001"));
    }

    private static ChatStore.Msg lastServerMsg(String gno) {
        synchronized (ChatJobs.store()) {
            ChatStore.Msg last = null;
            for (ChatStore.Msg m : ChatJobs.store().msgs) {
                if (gno.equals(m.gno)) {
                    last = m;
                }
            }
            assertNotNull(last);
            return last;
        }
    }

    private static int serverMsgCount(String gno) {
        synchronized (ChatJobs.store()) {
            int n = 0;
            for (ChatStore.Msg m : ChatJobs.store().msgs) {
                if (gno.equals(m.gno)) {
                    n++;
                }
            }
            return n;
        }
    }
}
