/*
 * Robolectric tests drive the chat screen against the local test chat server and check what each
 * message kind opens. setUp starts the server, sets a static display flag and signs in as u10003.
 * Each test seeds messages through HTTP posts or MediaSeed, opens group g20001, scrolls to a row
 * and clicks it, then inspects the activity that the click started. The first test follows a tip's
 * link to a post's picture wall. The second opens a text in full, then opens a link page and waits
 * for its read-time report to reach the server's records and for the local database to mark the
 * message read. tearDown stops services and resets the shared support state so that nothing
 * carries into the next test.
 */
package com.dalvadex.sychat.media;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.web.WebAct;
import com.google.gson.JsonParser;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.MediaSeed;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A post's pictures from a tip, a message's full text, a link's web page with its read time. */
@RunWith(RobolectricTestRunner.class)
public class ContentViewTest {

    private Application app;
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
        // The flag is static and keeps its value across tests in the same process, so it is set
        // before any chat opens to give every test the same starting value.
        ValUtils.isShowTextContent = false;
        MediaTestSupport.login(app, "u10003");
    }

    @After
    public void tearDown() throws Exception {
        MediaTestSupport.stopServices();
        AppTestSupport.reset();
    }

    /**
     * Searches depth-first and returns the first TextView whose text contains the given substring,
     * or null when none does. isShown() is true only when the view and all of its ancestors are
     * visible and attached, so hidden copies of the same text are skipped.
     */
    private static TextView textView(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = textView(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first WebView in the tree, or null when the tree holds
     * none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void aPostNamedInATipOpensItsPictureWall() throws Exception {
        // Creates a post as u10001 with two picture names in igs. The mid in the reply is the id
        // that the tip's link points at, and the picture wall is later expected to list exactly
        // these two pictures.
        String reply = AppTestSupport.post("/app_im/msg/756656", "access_token=tok-u10001&gno=g20001"
                + "&con=%E5%BA%B7%E5%A4%8D%E8%AE%AD%E7%BB%83&igs=p1.jpg%23%23p2.jpg&isLocal=Y&mark=tmpMid_1");
        String mid = JsonParser.parseString(reply).getAsJsonObject().get("mid").getAsString();
        AppTestSupport.post("/god/fvr/172229", "access_token=tok-u10002&mid=" + mid);
        MediaSeed.addMessage(server, "g20001", "u10001", "9998", "{\"txt\":\"张医生发布了{tw}\",\"params\":[{\"k\":\"{tw}\","
                + "\"v\":\"康复图集\",\"url\":\"openUrl://" + mid + "\",\"tp\":\"TW\"}]}");
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        RecyclerView list = chat.findViewById(R.id.lv_group);
        TextView tip = textView(MediaTestSupport.scrollToRow(list, "张医生发布了康复图集"), "张医生发布了康复图集");
        // Exactly one span is expected: the one standing for the placeholder.
        ClickableSpan[] spans = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(tip);
        // The wall starts asynchronously after the span is clicked, so the loop pumps for up to 10
        // s until an activity is queued. peek leaves the intent in the queue for nextStarted to
        // take.
        AppTestSupport.pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        PicWallAct wall = MediaTestSupport.show(PicWallAct.class, MediaTestSupport.nextStarted(app, PicWallAct.class));
        // The intent extra carries the server's description of the post, which must hold both
        // pictures sent in igs.
        assertEquals(2, ((com.zenbetec.sydal.model.openpic.PicWallResp) wall.getIntent().getSerializableExtra("pics")).getPics().size());
        // the first of two pictures, and the post's own text from the server
        MediaTestSupport.waitShows(wall.getWindow().getDecorView(), "1/2");
        MediaTestSupport.waitShows(wall.getWindow().getDecorView(), "康复训练");
    }

    @Test
    public void aTextOpensInFullAndALinkPageReportsItsReadingTime() throws Exception {
        // A plain text message from u10001. Its row text is what the test later scrolls to and
        // clicks.
        AppTestSupport.post("/app_im/msg/saveText", "access_token=tok-u10001&gno=g20001&text=%E8%AF%B7%E5%A4%A7%E5%AE%B6%E6%8C%89%E6%97%B6%E5%A4%8D%E8%AF%8A&mark=tmpMid_1");
        // A link message pointing back at the local server. The gmid in the reply is the id that
        // the read report must later name.
        String reply = AppTestSupport.post("/app_im/msg/saveUrl", "access_token=tok-u10001&gno=g20001"
                + "&url=" + java.net.URLEncoder.encode("http://127.0.0.1:1580/god/webGroup/v2/getVoteDetail?vid=300001&gno=g20001", "UTF-8")
                + "&title=%E6%8A%95%E7%A5%A8%E9%A1%B5&content=c&pic=p.jpg&mark=tmpMid_2");
        String gmid = JsonParser.parseString(reply).getAsJsonObject().get("gmid").getAsString();
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        RecyclerView list = chat.findViewById(R.id.lv_group);
        // full text
        textView(MediaTestSupport.scrollToRow(list, "请大家按时复诊"), "请大家按时复诊").performClick();
        MsgConViewAct full = MediaTestSupport.show(MsgConViewAct.class, MediaTestSupport.nextStarted(app, MsgConViewAct.class));
        assertEquals("请大家按时复诊", ((TextView) full.findViewById(R.id.tv_con)).getText().toString());
        full.findViewById(R.id.ll_back).performClick();
        // The back control must finish the full-text screen at once.
        assertTrue(full.isFinishing());

        // the link's page, signed in, and the reading time reported when it closes
        MediaTestSupport.scrollToRow(list, "投票页").findViewById(R.id.ll_item_left).performClick();
        android.content.Intent open = MediaTestSupport.nextStarted(app, WebAct.class);
        // The page is built through a controller instead of MediaTestSupport.show so that the test
        // can later drive pause, stop and destroy itself.
        ActivityController<WebAct> page = org.robolectric.Robolectric.buildActivity(WebAct.class, open).setup();
        WebView web = webView(page.get().getWindow().getDecorView());
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The loaded URL keeps the link's own query and appends further parameters after '&'. One
        // of them is the viewer's token (u10003), not the poster's.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:1580/god/webGroup/v2/getVoteDetail?vid=300001&gno=g20001&"));
        assertTrue(loaded, loaded.contains("access_token=tok-u10003"));
        // Pumps for at least 2.5 s of wall time before closing the page, so that the reported
        // reading time is at least one whole second (hoTime >= 1).
        long until = System.nanoTime() + 2_500_000_000L;
        AppTestSupport.pumpUntil(() -> System.nanoTime() > until, 10000);
        // Closing the page is what sends the read-time report, so the wait for the server record
        // follows this call.
        page.pause().stop().destroy();
        AppTestSupport.pumpUntil(() -> {
            // The store is shared with the server's threads, so every read holds its lock.
            synchronized (server.getStore()) {
                return server.getStore().records.containsKey("/app_im/msg/gmRead");
            }
        }, 10000);
        Map<String, String> read;
        synchronized (server.getStore()) {
            List<Map<String, String>> l = server.getStore().records.get("/app_im/msg/gmRead");
            // The parameters of the first gmRead request the server recorded.
            read = l.get(0);
        }
        assertEquals(gmid, read.get("gmId"));
        assertEquals("g20001", read.get("msgGno"));
        assertTrue(read.toString(), Integer.parseInt(read.get("hoTime")) >= 1);
        // the chat marks the message read
        AppTestSupport.pumpUntil(() -> "Y".equals(MsgDao.getMsgGmid(AppConfig.getDb(), gmid).getIsRead()), 10000);
    }
}
