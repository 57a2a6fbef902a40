/*
 * Covers choice messages, those with tp "200", end to end against the test server. The owner sends
 * one through the function panel's more dialog; the test then finds it in the server's store, in
 * the chat list and in the local database. A member picks the second option and the server records
 * the pick; after the chat is reopened, a pick of the other option is refused and the server keeps
 * the first one. position and choiceGmid feed the pumpUntil conditions that each step waits on.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.PayTestSupport;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choice messages (tp 200): the owner sends the options message from the function panel's "more";
 * a member picks an option; a second pick of the same message is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceMessageTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Wraps the checked exception so the lookup can run inside pumpUntil lambdas; callers treat a
     * result below zero as not yet in the list.
     */
    private static int position(ChatAct act, String gmid) {
        try {
            return PayTestSupport.position(act, gmid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the gmid of the first message with tp "200" in the store, or null if there is none;
     * the store is locked because the server thread appends to it.
     */
    private static String choiceGmid(ChatServer server) {
        synchronized (server.getStore()) {
            for (ChatStore.Msg m : server.getStore().msgs) {
                if ("200".equals(m.tp)) {
                    return m.gmid;
                }
            }
        }
        return null;
    }

    @Test
    public void ownerSendsTheOptionsMessageFromMore() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ChatAct chat = PayTestSupport.openChat(app, "u10001", "g20001").get();
        // A non-empty list shows the chat has loaded before the panel is used.
        AppTestSupport.pumpUntil(() -> PayTestSupport.list(chat).getAdapter().getItemCount() > 0, 10000);

        chat.findViewById(R.id.iv_func_more).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ll_sq_func).getVisibility());
        // ll_more opens the dialog whose entries include the send-options item tapped below.
        chat.findViewById(R.id.ll_more).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(PayTestSupport.texts(d.getWindow().getDecorView()).contains("发送选项"));
        d.findViewById(R.id.ll_sent_opt).performClick();

        // The success toast is the sign the send completed; only then is the message looked up on
        // the server.
        AppTestSupport.pumpUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        String gmid = choiceGmid(server);
        assertNotNull(gmid);
        assertEquals("u10001", PayTestSupport.serverMsg(server, gmid).oid);
        // the chat fetches the new message into its list and the database
        AppTestSupport.pumpUntil(() -> position(chat, gmid) >= 0, 10000);
        // The owner's own message is drawn on the right side, so the right-hand title and options
        // are checked.
        ChooseMessageView row = (ChooseMessageView) PayTestSupport.holder(chat, position(chat, gmid));
        assertEquals("请选择", row.tv_up_title_right.getText().toString());
        assertEquals("满意", row.tv_up_choose_1_right.getText().toString());
        assertEquals("不满意", row.tv_up_choose_2_right.getText().toString());
        // The fetched message was stored in the local database with its tp intact.
        MsgModel stored = AppConfig.getDb().selector(MsgModel.class).where("gmid", "=", gmid).findFirst();
        assertEquals("200", stored.getTp());
    }

    @Test
    public void memberPicksAnOptionOnceAndAPickAfterReopeningIsRefused() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The message is created by calling the server directly, skipping the UI; the test goes on
        // only if the reply contains that error field.
        assertTrue(AppTestSupport.post("/app_im/msg/sendOptionMsg", "gno=g20001&access_token=tok-u10001").contains("\"error\":\"0\""));
        String gmid = choiceGmid(server);
        // The controller is kept so this chat can be destroyed before it is reopened.
        ActivityController<ChatAct> c = PayTestSupport.openChat(app, "u10003", "g20001");
        ChatAct chat = c.get();
        AppTestSupport.pumpUntil(() -> position(chat, gmid) >= 0, 10000);
        ChooseMessageView row = (ChooseMessageView) PayTestSupport.holder(chat, position(chat, gmid));
        // The member sees the left-side layout, with option 2 not yet ticked.
        assertEquals(View.VISIBLE, row.ll_left_msg.getVisibility());
        assertEquals(R.drawable.icon_goods_u_c, shadowOf(row.iv_up_choose_2_left.getDrawable()).getCreatedFromResId());

        row.ll_item_left_2.performClick();
        AppTestSupport.pumpUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && PayTestSupport.texts(d.getWindow().getDecorView()).contains("提交成功，你选择了：不满意");
        }, 10000);
        synchronized (server.getStore()) {
            // The server stores the pick per message and per user, as the option number "2".
            assertEquals("2", server.getStore().choices.get(gmid).get("u10003"));
        }
        // the row is redrawn with the check mark on the chosen option
        AppTestSupport.pumpUntil(() -> {
            // The holder is looked up again on every poll, because a redraw can rebind the row and
            // leave an earlier holder stale.
            ChooseMessageView h = (ChooseMessageView) PayTestSupport.holder(chat, position(chat, gmid));
            return shadowOf(h.iv_up_choose_2_left.getDrawable()).getCreatedFromResId() == R.drawable.icon_goods_choose;
        }, 5000);
        ChooseMessageView h = (ChooseMessageView) PayTestSupport.holder(chat, position(chat, gmid));
        // Only the chosen option gets the check mark; option 1 keeps the unticked icon.
        assertEquals(R.drawable.icon_goods_u_c, shadowOf(h.iv_up_choose_1_left.getDrawable()).getCreatedFromResId());

        // the choice lives in the screen's copy: a reopened chat offers the options again and the
        // server refuses the second pick
        c.pause().stop().destroy();
        ChatAct again = PayTestSupport.openChat(app, "u10003", "g20001").get();
        AppTestSupport.pumpUntil(() -> position(again, gmid) >= 0, 10000);
        ChooseMessageView r2 = (ChooseMessageView) PayTestSupport.holder(again, position(again, gmid));
        // The other option is picked this time; the refusal toast and the server's unchanged "2"
        // show the first pick stands.
        r2.ll_item_left_1.performClick();
        AppTestSupport.pumpUntil(() -> "提交失败，请重新选择".equals(ShadowToast.getTextOfLatestToast()), 10000);
        synchronized (server.getStore()) {
            assertEquals("2", server.getStore().choices.get(gmid).get("u10003"));
        }
    }
}
