/*
 * Drives the chat screen against the local test server to check vote message rows. Each test
 * starts the server, opens ChatAct for a seed user and group through PayTestSupport, and waits
 * with pumpUntil until the wanted message has a list position. It then acts on the row's views and
 * checks the server's ChatStore, read under the store's lock, and the app's local database.
 * tearDown resets the shared test support after every test, so the next one starts with a fresh
 * server and store.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.PayTestSupport;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Votes: the vote message (tp 550) opens its detail page in WebAct, a member votes there, the
 * owner's long-press stops or withdraws it; the old vote message (tp 180) shows its options and "more".
 */
@RunWith(RobolectricTestRunner.class)
public class VoteMessageTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Scans the seeded messages under the store's lock, because the server thread may change the
     * list, and returns the gmid of the first with tp "550". A seed without one fails the test at
     * once instead of letting later waits time out.
     */
    private static String voteGmid(ChatServer server) {
        ChatStore store = server.getStore();
        synchronized (store) {
            for (ChatStore.Msg m : store.msgs) {
                if ("550".equals(m.tp)) {
                    return m.gmid;
                }
            }
        }
        throw new AssertionError("no vote message in the seed");
    }

    /**
     * Waits up to ten seconds for the message to reach the chat list, then casts the view holder
     * at its position. The position is looked up again after the wait because it only exists once
     * the row is in the list.
     */
    private static NewVoteMessageView voteRow(ChatAct act, String gmid) throws Exception {
        AppTestSupport.pumpUntil(() -> position(act, gmid) >= 0, 10000);
        return (NewVoteMessageView) PayTestSupport.holder(act, position(act, gmid));
    }

    /**
     * Wraps PayTestSupport.position so it can be called inside the pumpUntil lambdas, which cannot
     * throw checked exceptions. The tests read a value of 0 or more as the row being present and
     * -1 as the row being gone.
     */
    private static int position(ChatAct act, String gmid) {
        try {
            return PayTestSupport.position(act, gmid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the message from the app's local database by gmid, so the tests can check the status
     * and text the app stored rather than what the list shows.
     */
    private static MsgModel dbMsg(String gmid) throws Exception {
        return AppConfig.getDb().selector(MsgModel.class).where("gmid", "=", gmid).findFirst();
    }

    /** The page's form post, as the WebView submits it; the place it is sent on to. */
    private static String submit(String path, String form) throws Exception {
        // Redirects are not followed, so the 303 and its Location header can be read; that header
        // is the path the WebView would be sent to next.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.SERVER_PORT + path).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(303, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /**
     * A minimal main-frame GET request for shouldOverrideUrlLoading in which only the URL varies.
     * It is marked as a redirect, like the 303 that answers the form post.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void memberOpensTheDetailPageAndVotesAndTheChatShowsTheTip() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        String gmid = voteGmid(server);
        ChatAct chat = PayTestSupport.openChat(app, "u10003", "g20001").get();
        NewVoteMessageView row = voteRow(chat, gmid);
        // u10003 did not send the vote, so the row is expected to use its left-hand layout.
        assertEquals(View.VISIBLE, row.ll_msg_left.getVisibility());
        assertEquals("下次讲座的时间", row.tv_title_l.getText().toString());

        // not the owner: a long-press opens no owner's dialog
        int dialogs = ShadowDialog.getShownDialogs().size();
        row.ll_con_l.performLongClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // A plain click starts WebAct with the detail URL built from the vote id and group number.
        // The intent is read from the shadow application rather than launched.
        row.ll_con_l.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebAct.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1580/mp_im/webGroup/v2/getVoteDetail?vid=300001&gno=g20001", started.getStringExtra("url"));

        // The activity is built by hand from the recorded intent, and its WebView is found by a
        // depth-first search of the content layout.
        WebAct web = Robolectric.buildActivity(WebAct.class, started).setup().get();
        WebView wv = findWebView(web.findViewById(R.id.ll_content));
        String loaded = shadowOf(wv).getLastLoadedUrl();
        // The URL actually loaded must end with the app's fromApp value and this user's token,
        // both appended to the detail URL from the intent.
        assertTrue(loaded, loaded.endsWith("&fromApp=" + com.dalvadex.sychat.creator.ChatSelectionSpec.getInstance().fromApp + "&access_token=tok-u10003"));

        // the page (served by the backend replacement) offers each option as a form
        String page = AppTestSupport.post(loaded.substring(loaded.indexOf("/mp_im")), "");
        assertTrue(page, page.contains("周六上午") && page.contains("name=\"op\" value=\"0\""));
        // The vote is posted directly, as the page's form would send it: option 0 for u10003,
        // answered by a 303 to the success page.
        String next = submit("/god/webGroup/v2/saveVote", "vid=300001&gno=g20001&op=0&access_token=tok-u10003");
        assertTrue(next, next.contains("/god/webGroup/v2/saveVoteSuccess"));
        synchronized (server.getStore()) {
            // The server keeps each user's choice under the vote id, so u10003 maps to option 0.
            assertEquals(Integer.valueOf(0), server.getStore().votes.get("300001").choices.get("u10003"));
        }

        // the WebView reaches the success page: the app fetches new messages into the chat
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, request("http://127.0.0.1:1580" + next)));
        final String[] tipGmid = new String[1];
        synchronized (server.getStore()) {
            for (ChatStore.Msg m : server.getStore().msgs) {
                if ("9998".equals(m.tp)) {
                    tipGmid[0] = m.gmid;
                }
            }
        }
        assertNotNull(tipGmid[0]);
        // Waits until the app has pulled that message into the chat list, then checks its stored
        // status and text.
        AppTestSupport.pumpUntil(() -> position(chat, tipGmid[0]) >= 0, 10000);
        MsgModel tip = dbMsg(tipGmid[0]);
        assertEquals("Y", tip.getSt());
        assertTrue(tip.getMsg(), tip.getMsg().contains("王先生参与了投票"));
        // Reloading the detail page for the same user now reports the vote as already cast.
        assertTrue(AppTestSupport.post("/god/webGroup/v2/getVoteDetail?vid=300001&gno=g20001", "access_token=tok-u10003").contains("你已投票"));
    }

    /**
     * Depth-first search of the view tree. It returns the first WebView met in child order, or
     * null if there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void ownerStopsTheVoteThenWithdrawsItsMessage() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        String gmid = voteGmid(server);
        ChatAct chat = PayTestSupport.openChat(app, "u10001", "g20001").get();
        NewVoteMessageView row = voteRow(chat, gmid);
        // u10001 posted the seeded vote, so its row uses the right-hand layout and a long-press
        // opens the owner's dialog.
        assertEquals(View.VISIBLE, row.ll_msg_right.getVisibility());

        row.ll_con_r.performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((LinearLayout) d.findViewById(R.id.ll_stop)).performClick();
        AppTestSupport.pumpUntil(() -> "投票已暂停".equals(ShadowToast.getTextOfLatestToast()), 10000);
        synchronized (server.getStore()) {
            assertTrue(server.getStore().votes.get("300001").ended);
        }
        assertTrue(AppTestSupport.post("/mp_im/webGroup/v2/getVoteDetail?vid=300001&gno=g20001", "access_token=tok-u10003").contains("投票已结束"));

        // The row is fetched again because the list may have rebound its view holders after the
        // stop.
        row = voteRow(chat, gmid);
        row.ll_con_r.performLongClick();
        d = ShadowDialog.getLatestDialog();
        ((LinearLayout) d.findViewById(R.id.ll_back)).performClick();
        assertFalse(d.isShowing());
        AppTestSupport.pumpUntil(() -> position(chat, gmid) == -1, 5000);
        assertEquals("N", dbMsg(gmid).getSt());
        AppTestSupport.pumpUntil(() -> "N".equals(PayTestSupport.serverMsg(server, gmid).st), 10000);
    }

    @Test
    public void oldVoteShowsItsOptionsAndMoreOpensTheMessageMenu() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Two tp "180" messages from u10002 are added before the chat opens: one with two options
        // and one with a single option. u10003 therefore sees both on the left.
        ChatStore.Msg m = PayTestSupport.addMsg(server, "g20001", "u10002", "180",
                "{\"vid\":\"1\",\"title\":\"午饭吃什么\",\"img\":\"\",\"url\":\"\",\"ops\":[\"面\",\"饭\"]}");
        ChatStore.Msg single = PayTestSupport.addMsg(server, "g20001", "u10002", "180",
                "{\"vid\":\"2\",\"title\":\"去不去\",\"img\":\"\",\"url\":\"\",\"ops\":[\"去\"]}");
        ChatAct chat = PayTestSupport.openChat(app, "u10003", "g20001").get();
        AppTestSupport.pumpUntil(() -> position(chat, m.gmid) >= 0 && position(chat, single.gmid) >= 0, 10000);
        // a vote with a single option shows it
        VoteMessageView one = (VoteMessageView) PayTestSupport.holder(chat, position(chat, single.gmid));
        assertEquals("去", ((TextView) one.itemView.findViewById(R.id.tv_vote_option1_left)).getText().toString());
        VoteMessageView row = (VoteMessageView) PayTestSupport.holder(chat, position(chat, m.gmid));
        assertEquals(View.VISIBLE, row.ll_msg_left.getVisibility());
        assertEquals("午饭吃什么", ((TextView) row.itemView.findViewById(R.id.tv_group_vote_title_left)).getText().toString());
        assertEquals("面", ((TextView) row.itemView.findViewById(R.id.tv_vote_option1_left)).getText().toString());
        assertEquals("饭", ((TextView) row.itemView.findViewById(R.id.tv_vote_option2_left)).getText().toString());

        // The share button and ll_nc_left must do nothing here. The dialog count taken before the
        // clicks and the empty started-activity queue show that neither click had an effect.
        int dialogs = ShadowDialog.getShownDialogs().size();
        row.ll_share_left.performClick();
        row.ll_nc_left.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // More opens the message menu, recognised by its tv_del_local entry.
        row.ll_more_left.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNotNull(d.findViewById(R.id.tv_del_local));
    }
}
