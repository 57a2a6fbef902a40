/*
 * Robolectric tests cover sharing a link message from the chat as u10001, with picture and camera
 * permissions granted up front. fillAndSubmit fills CreateLinkAct, picks a cover and submits. It
 * then waits for the screen to close, and on timeout raises an error that carries the latest
 * toast, the last server message of type "90" and the latest dialog's text. After submitting, the
 * tests check the server's ChatStore message body, the uploaded cover in the store's objects and
 * the local MsgDao row. A guest check confirms that the link entry starts no activity. A live-room
 * test posts a link, adds a sub-article through the long-press menu, and checks that the original
 * message now lists it.
 */
package com.dalvadex.sychat.media;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.func.link.CreateLinkAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.util.KeyValue;

/** Share a link with a cover from the chat; add a sub-article to it (a channel). */
@RunWith(RobolectricTestRunner.class)
public class CreateLinkTest {

    private Application app;
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaTestSupport.login(app, "u10001");
    }

    @After
    public void tearDown() throws Exception {
        MediaTestSupport.stopServices();
        AppTestSupport.reset();
    }

    /**
     * Scans every server message under the store's lock and keeps the last one of type tp.
     * Messages are appended in arrival order, so this is the newest one; it is null when none
     * exists.
     */
    private ChatStore.Msg lastServerMsg(String tp) {
        synchronized (server.getStore()) {
            ChatStore.Msg last = null;
            for (ChatStore.Msg m : server.getStore().msgs) {
                if (tp.equals(m.tp)) {
                    last = m;
                }
            }
            return last;
        }
    }

    /** Fills the link screen, picks a cover and submits; waits until the screen closes. */
    private void fillAndSubmit(CreateLinkAct link, String url, String title, String content) throws Exception {
        ((EditText) link.findViewById(R.id.et_news_url)).setText(url);
        ((EditText) link.findViewById(R.id.et_title)).setText(title);
        if (content != null) {
            ((EditText) link.findViewById(R.id.et_content)).setText(content);
        }
        // Tapping the cover area opens a picker. Idling the main looper lets it appear before item
        // 0, the picture the test put on the device, is picked.
        link.findViewById(R.id.rl_imag).performClick();
        shadowOf(getMainLooper()).idle();
        MediaTestSupport.pick(app, link, 0);
        link.findViewById(R.id.tv_right).performClick();
        // Submitting uploads and posts asynchronously, so the helper waits up to 20 s for the
        // screen to finish.
        try {
            AppTestSupport.pumpUntil(link::isFinishing, 20000);
        } catch (AssertionError e) {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            StringBuilder sb = new StringBuilder();
            if (d != null) {
                sb.append(d.isShowing());
                sb.append(MediaTestSupport.shows(d.getWindow().getDecorView(), "x"));
            }
            // The rethrown error gathers the latest toast, the last server type "90" message and
            // the dialog's texts, so that a timeout shows where sending stopped.
            throw new AssertionError("not sent; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "; server " + lastServerMsg("90") + "; dialog " + (d == null ? null : dialogText(d)));
        }
    }

    /**
     * Joins the text of every TextView in the dialog's view tree, each one in brackets, in
     * depth-first order. For example, a title "A" above an "OK" button gives "[A][OK]".
     */
    private static String dialogText(android.app.Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /**
     * Buttons and EditTexts are TextView subclasses, so their text is collected too. Each child is
     * visited before the next sibling.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void aSharedLinkGoesUpWithItsCoverAndShowsInTheChat() throws Exception {
        // A 400x300 picture on the device gives the picker a cover to choose.
        MediaTestSupport.devicePicture(app, "cover.jpg", 400, 300);
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        // The more panel must open before its link entry can be clicked.
        chat.findViewById(R.id.iv_func_more).performClick();
        chat.findViewById(R.id.ll_link).performClick();
        CreateLinkAct link = MediaTestSupport.show(CreateLinkAct.class, MediaTestSupport.nextStarted(app, CreateLinkAct.class));

        fillAndSubmit(link, "https://news.example/a1", "春季流感预防", "接种疫苗、勤洗手");

        ChatStore.Msg sent = lastServerMsg("90");
        assertNotNull(sent);
        JsonObject body = JsonParser.parseString(sent.msg).getAsJsonObject();
        assertEquals("https://news.example/a1", body.get("url").getAsString());
        assertEquals("接种疫苗、勤洗手", body.get("content").getAsString());
        // The pic field is the key of the uploaded cover in the server's object store. A non-empty
        // byte array there shows that the cover really went up.
        String key = body.get("pic").getAsString();
        synchronized (server.getStore()) {
            assertTrue(server.getStore().objects.get(key).data.length > 0);
        }
        RecyclerView list = chat.findViewById(R.id.lv_group);
        // the user scrolls down to the new message
        MediaTestSupport.scrollToRow(list, "春季流感预防");
        // The local copy is stored under the server's gmid with type "90" and state "Y".
        MsgModel stored = MsgDao.getMsgGmid(AppConfig.getDb(), sent.gmid);
        assertEquals("90", stored.getTp());
        assertEquals("Y", stored.getSt());
    }

    @Test
    public void aGuestIsNotGivenTheLinkScreen() throws Exception {
        // A null where clause updates every LoginModel row, so the signed-in user becomes a guest
        // ("anony") before the chat opens.
        AppConfig.getDb().update(LoginModel.class, null, new KeyValue("token_type", "anony"));
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        // Drains every activity that opening the chat queued, so the final assertNull sees only
        // what the link click started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what opening the chat started
        }
        chat.findViewById(R.id.iv_func_more).performClick();
        chat.findViewById(R.id.ll_link).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAdminAddsASubArticleToOwnLinkFromItsMenu() throws Exception {
        // a live room (channel), where the room's rules come from the server
        com.zenbetec.server.MediaSeed.addLiveRoom(server, "g29001", "健康频道", "u10001", "u10003");
        MediaTestSupport.login(app, "u10001");
        MediaTestSupport.devicePicture(app, "cover.jpg", 400, 300);
        // The main link is posted straight to the server as u10001. Its gmid is the message that
        // the sub-article attaches to.
        String reply = AppTestSupport.post("/app_im/msg/saveUrl", "access_token=tok-u10001&gno=g29001"
                + "&url=https://news.example/main&title=%E5%81%A5%E5%BA%B7%E5%91%A8%E5%88%8A&content=c&pic=p.jpg&mark=tmpMid_1");
        String gmid = JsonParser.parseString(reply).getAsJsonObject().get("gmid").getAsString();
        ChatAct chat = MediaTestSupport.openChat(app, "g29001");
        // the room's rules arrive shortly after it opens
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        AppTestSupport.pumpUntil(() -> chat.forbidden != null, 10000);
        RecyclerView list = chat.findViewById(R.id.lv_group);
        // The link was posted by the signed-in user, so it is clicked in its right-hand bubble.
        View bubble = MediaTestSupport.scrollToRow(list, "健康周刊").findViewById(R.id.ll_item_right);
        bubble.performLongClick();
        // The long press shows the message menu as the latest dialog.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        View addNew = menu.findViewById(R.id.ll_add_new);
        // The add-sub-article entry must be visible for this message.
        assertEquals(View.VISIBLE, addNew.getVisibility());
        addNew.performClick();
        CreateLinkAct link = MediaTestSupport.show(CreateLinkAct.class, MediaTestSupport.nextStarted(app, CreateLinkAct.class));
        assertEquals("添加附属文章", ((TextView) link.findViewById(R.id.tv_title)).getText().toString());
        // The link screen learns from its intent which message to extend and that it is sending a
        // sub-article.
        assertEquals(gmid, link.getIntent().getStringExtra("subsidiaryMsgId"));
        assertEquals("Y", link.getIntent().getStringExtra("isSendSubsidiaryMsg"));

        // A null content leaves the content field as the screen opened it.
        fillAndSubmit(link, "https://news.example/sub1", "第二期：饮食", null);

        // Finds the message with the parent's gmid. The sub-article is checked inside that
        // message's body instead of as a message of its own.
        ChatStore.Msg channel;
        synchronized (server.getStore()) {
            channel = null;
            for (ChatStore.Msg m : server.getStore().msgs) {
                if (gmid.equals(m.gmid)) {
                    channel = m;
                }
            }
        }
        JsonObject body = JsonParser.parseString(channel.msg).getAsJsonObject();
        // The body is marked as having sub-articles, and its subsidiaryMsgList starts with the new
        // title.
        assertEquals("Y", body.get("isSubsidiary").getAsString());
        assertEquals("第二期：饮食", body.getAsJsonArray("subsidiaryMsgList").get(0).getAsJsonObject().get("title").getAsString());
        // The local copy of the parent message must also hold the new title, and the chat must
        // show a row with it.
        assertTrue(MsgDao.getMsgGmid(AppConfig.getDb(), gmid).getMsg().contains("第二期：饮食"));
        MediaTestSupport.scrollToRow(list, "第二期：饮食");
    }
}
