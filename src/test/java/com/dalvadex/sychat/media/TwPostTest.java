/*
 * Drives the chat's post screen end to end under Robolectric against a local ChatServer that each
 * test starts. Each test logs a seed user in, seeds the fake media library, opens group g20001's
 * chat and reaches the post screen through the function panel. Three helpers chain the user's
 * steps: tapAdd opens the picker, MediaTestSupport.pick feeds the chosen rows back, and submit
 * taps send, keeps bringing up the services the app queued until the server holds exactly one type
 * "10" message, then waits for the screen to finish. Assertions read the server's ChatStore under
 * the store's own lock and the local message table through MsgDao.
 */
package com.dalvadex.sychat.media;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.func.tw.CreateTwAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Picture and video posts from the chat (picker, ffmpeg, upload, TwCommitService); checks; like. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FfprobeRetriever.class)
public class TwPostTest {

    private Application app;
    /**
     * Kept so tests can read the server's message list, its object store and its object store
     * endpoint.
     */
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
        // Granting these up front lets the screens' permission checks pass without a prompt that
        // would stop the flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        // Screens and services come down before AppTestSupport.reset.
        // MediaTestSupport.stopServices destroys the screens newest first, then every service it
        // brought up.
        MediaTestSupport.stopServices();
        AppTestSupport.reset();
    }

    /**
     * Copies the matching messages into a fresh list while holding the lock, so callers can count
     * or index them after it is released. The list is empty when none match. The tests pass "10"
     * for posts. The elements are the store's own Msg objects, not copies, so later server updates
     * show through them.
     */
    private List<ChatStore.Msg> serverMsgs(String tp) {
        synchronized (server.getStore()) {
            List<ChatStore.Msg> out = new ArrayList<>();
            for (ChatStore.Msg m : server.getStore().msgs) {
                if (tp.equals(m.tp)) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    /** The user scrolls to the chat's last row; its holder. */
    private static RecyclerView.ViewHolder lastRow(RecyclerView list) {
        // Scrolling to the last position and idling the main looper lets the list lay that row
        // out. Without the idle, findViewHolderForAdapterPosition can return null for a row not
        // yet bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idle();
        // Null when the row is not laid out. Callers inside pumpUntil treat that as "not yet",
        // since a null holder fails their instanceof check or their null test.
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
    }

    private boolean stored(String key) {
        synchronized (server.getStore()) {
            // An object only counts as stored when its key exists and holds at least one byte, so
            // an empty upload fails the check.
            return server.getStore().objects.containsKey(key) && server.getStore().objects.get(key).data.length > 0;
        }
    }

    /** Opens the post screen from the chat's function panel (ll_tw or ll_video) and waits for its options. */
    private CreateTwAct openPostScreen(ChatAct chat, int entry) throws Exception {
        // The panel button must be tapped first so the entry (ll_tw or ll_video) can take the
        // click.
        chat.findViewById(R.id.iv_func_more).performClick();
        chat.findViewById(entry).performClick();
        // Idling runs the click's work, so the CreateTwAct intent is recorded. nextStarted then
        // skips any other activity started meanwhile.
        shadowOf(getMainLooper()).idle();
        CreateTwAct tw = MediaTestSupport.show(CreateTwAct.class, MediaTestSupport.nextStarted(app, CreateTwAct.class));
        TextView tip = tw.findViewById(R.id.tv_video_tip);
        // Polled rather than asserted, since the tip may not read this text the moment the screen
        // is set up.
        AppTestSupport.pumpUntil(() -> "视频不能超过 60 秒、50MB".contentEquals(tip.getText()), 10000);
        return tw;
    }

    /** Taps the grid's add cell; the picker opens (straight away, the screen being for one kind). */
    private static void tapAdd(CreateTwAct tw) {
        GridView grid = tw.findViewById(R.id.gv_photo);
        // The add cell is the adapter's last item. After two pictures are picked, the count is 3
        // and the add cell sits at index 2.
        int last = grid.getAdapter().getCount() - 1;
        grid.getAdapter().getView(last, null, grid).findViewById(R.id.iv_img).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Submits, waits for the post on the server and for the screen to close. */
    private ChatStore.Msg submit(CreateTwAct tw) throws Exception {
        // the screen ignores taps within a second of the last one (the picker tap)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The 1100 ms idle just above moves the clock past the one-second tap guard, so this click
        // is not swallowed.
        tw.findViewById(R.id.tv_summit).performClick();
        // the screen starts the upload service once its checks are through (the link check asks the server)
        MediaTestSupport.waitFor(() -> {
            try {
                // Called on every poll because the screen only starts the upload service after its
                // checks, which include a server round trip. A single call right after the click
                // could find nothing queued.
                MediaTestSupport.startServices(app);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Exactly one: a duplicate send would also make this false. The wait allows 30 s
            // because the upload runs on the service's own thread.
            return serverMsgs("10").size() == 1;
        }, 30000, "post sent");
        AppTestSupport.pumpUntil(() -> {
            // Each poll advances the main looper by 200 ms of clock, so delayed work that closes
            // the screen can run.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            return tw.isFinishing();
        }, 10000);
        // Safe to index 0, since the wait above ended with exactly one post.
        return serverMsgs("10").get(0);
    }

    @Test
    public void aPicturePostWithALinkGoesUpAndShowsInTheChat() throws Exception {
        MediaTestSupport.login(app, "u10001");
        // Two pictures in opposite orientations (300x200 and 200x300) are added to the fake media
        // library, at rows 0 and 1 of the picker.
        MediaTestSupport.devicePicture(app, "a.jpg", 300, 200);
        MediaTestSupport.devicePicture(app, "b.jpg", 200, 300);
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        CreateTwAct tw = openPostScreen(chat, R.id.ll_tw);
        ((EditText) tw.findViewById(R.id.et_coment)).setText("今天的义诊照片");
        tapAdd(tw);
        MediaTestSupport.pick(app, tw, 0, 1);
        // 3 = the two picked pictures plus the trailing add cell.
        assertEquals(3, ((GridView) tw.findViewById(R.id.gv_photo)).getAdapter().getCount());
        ((EditText) tw.findViewById(R.id.et_link_content)).setText("https://news.example/clinic");
        ((EditText) tw.findViewById(R.id.et_link_title)).setText("义诊报道");

        ChatStore.Msg post = submit(tw);

        // The post's msg is a JSON object: con carries the comment, adUrl the link and imgs the
        // uploaded object keys.
        JsonObject body = JsonParser.parseString(post.msg).getAsJsonObject();
        assertEquals("今天的义诊照片", body.get("con").getAsString());
        assertEquals("https://news.example/clinic", body.get("adUrl").getAsString());
        assertEquals(2, body.getAsJsonArray("imgs").size());
        for (int i = 0; i < 2; i++) {
            assertTrue(stored(body.getAsJsonArray("imgs").get(i).getAsString()));
        }
        // the chat shows the new post as its last row (a post's text shows on its page, not in the bubble)
        RecyclerView list = chat.findViewById(R.id.lv_group);
        // The new post must reach the chat as a NewTwMessageView row, which needs its push and
        // list refresh, hence the polling.
        AppTestSupport.pumpUntil(() -> lastRow(list) instanceof com.dalvadex.sychat.ui.chat.view.NewTwMessageView, 10000);
        // The local copy is looked up by the server's gmid, so it proves the sent message was
        // matched to its server record.
        MsgModel local = MsgDao.getMsgGmid(AppConfig.getDb(), post.gmid);
        assertEquals("10", local.getTp());
        assertEquals("Y", local.getSt());
    }

    @Test
    public void aVideoPostIsReencodedByFfmpegAndGoesUpWithItsFrame() throws Exception {
        // This test needs an ffmpeg executable on the PATH; the clip is made outside the app.
        MediaTestSupport.login(app, "u10001");
        // a 3 s clip of noise at a high rate (over 0.6 MB a second), as a phone camera makes
        File clip = new File(app.getExternalFilesDir(null), "visit.mp4");
        // Random noise at 320x240, 25 fps, with mpeg4 at quality 1 compresses poorly, so a 3 s
        // clip comes out large.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "nullsrc=s=320x240:r=25,geq=random(1)*255:128:128", "-t", "3", "-c:v", "mpeg4", "-q:v", "1",
                clip.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, p.waitFor());
        // The floor is 3 × 1024 × 1000 × 0.6 = 1,843,200 bytes. At the 3000 kbit/s re-encode named
        // below, 3 s comes to about 1.1 MB, so the later "smaller than the one picked" check has a
        // clear margin.
        assertTrue(clip.length() > 3 * 1024 * 1000 * 0.6);
        // Registers the clip as video/mp4 so the picker lists it at row 0.
        FakeMediaStore.add(clip.getAbsolutePath(), "video/mp4");
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        CreateTwAct tw = openPostScreen(chat, R.id.ll_video);
        ((EditText) tw.findViewById(R.id.et_coment)).setText("康复操视频");
        tapAdd(tw);
        MediaTestSupport.pick(app, tw, 0);
        // re-encoded at 3000k by ffmpeg, then the first frame stands in the grid
        GridView grid = tw.findViewById(R.id.gv_photo);
        // Item 0 stays null until the re-encode and frame grab finish, so this waits up to 30 s.
        MediaTestSupport.waitFor(() -> grid.getAdapter().getItem(0) != null, 30000, "video frame");
        // the thumbnail opens the video page with the post's text
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_img).performClick();
        com.dalvadex.sychat.ui.func.openvideo.IjkplayerAct player = MediaTestSupport.show(
                com.dalvadex.sychat.ui.func.openvideo.IjkplayerAct.class,
                MediaTestSupport.nextStarted(app, com.dalvadex.sychat.ui.func.openvideo.IjkplayerAct.class));
        assertTrue(player.getIntent().getStringExtra("url").endsWith(".mp4"));
        assertEquals("康复操视频", ((TextView) player.findViewById(R.id.tv_desc)).getText().toString());
        // Finishing the player leaves the post screen in front for submit.
        player.finish();

        ChatStore.Msg post = submit(tw);

        JsonObject body = JsonParser.parseString(post.msg).getAsJsonObject();
        // "V" is the server's show type for video posts; the local copy is checked for the same
        // value below.
        assertEquals("V", post.twShowTp);
        // the post names the clip by its URL in the object store
        String video = body.get("video").getAsString().substring(server.getOssEndpoint().length() + 1);
        assertTrue(post.msg, stored(video));
        // the frame went up as the post's picture ("key?w=&h=" carries its size)
        String pic = body.get("pic").getAsString();
        // The suffix must carry the clip's own 320x240 size. The key is the part before '?'.
        assertTrue(pic, pic.endsWith("?w=320&h=240") && stored(pic.substring(0, pic.indexOf('?'))));
        // The 3 s duration set on the ffmpeg command line comes back as sec.
        assertEquals(3, body.get("sec").getAsInt());
        assertEquals("320", body.get("w").getAsString());
        synchronized (server.getStore()) {
            // the upload is the re-encoded clip, smaller than the one picked
            assertTrue(server.getStore().objects.get(video).data.length < clip.length());
        }
        MsgModel local = MsgDao.getMsgGmid(AppConfig.getDb(), post.gmid);
        assertNotNull(local);
        assertEquals("V", local.getTwShowTp());
    }

    @Test
    public void aBadLinkOrAHalfRedPacketStopsThePostUntilMended() throws Exception {
        MediaTestSupport.login(app, "u10001");
        MediaTestSupport.devicePicture(app, "a.jpg", 300, 200);
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        CreateTwAct tw = openPostScreen(chat, R.id.ll_tw);
        tapAdd(tw);
        MediaTestSupport.pick(app, tw, 0);

        // a red packet amount without a count (the send options' red packet is optional here)
        ((EditText) tw.findViewById(R.id.et_amount_id)).setText("5");
        // Passing the one-second tap guard before each tap; the red packet check answers
        // synchronously, so a plain idle suffices.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        tw.findViewById(R.id.tv_summit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
        ((EditText) tw.findViewById(R.id.et_amount_id)).setText("");

        // a link the server's check refuses
        ((EditText) tw.findViewById(R.id.et_link_content)).setText("ftp:/bad");
        ((EditText) tw.findViewById(R.id.et_link_title)).setText("坏链接");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        tw.findViewById(R.id.tv_summit).performClick();
        // The refusal may surface as a toast or as a dialog, so either ends the wait.
        AppTestSupport.pumpUntil(() -> "链接格式不正确".equals(ShadowToast.getTextOfLatestToast())
                || latestDialogSays("链接格式不正确"), 10000);
        shadowOf(getMainLooper()).idle();
        // A refused check must leave nothing behind: no queued upload service, the screen still
        // open, no post and no uploaded objects.
        assertNull(shadowOf(app).peekNextStartedService());
        assertFalse(tw.isFinishing());
        assertEquals(0, serverMsgs("10").size());
        synchronized (server.getStore()) {
            assertTrue(server.getStore().objects.isEmpty());
        }

        // mended, the same screen sends
        ((EditText) tw.findViewById(R.id.et_link_content)).setText("https://news.example/ok");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        // submit idles past the tap guard itself, then returns the single post, whose adUrl must
        // be the mended link.
        assertEquals("https://news.example/ok", JsonParser.parseString(submit(tw).msg).getAsJsonObject().get("adUrl").getAsString());
    }

    private static boolean latestDialogSays(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // False when no dialog was ever shown or the latest one is hidden.
        return d != null && d.isShowing() && MediaTestSupport.shows(d.getWindow().getDecorView(), text);
    }

    @Test
    public void aLikeCountsOnceOnTheServerAndInTheChat() throws Exception {
        // Logs in as u10003, while the post below is made on the server as u10001, so the like
        // comes from a member who is not the author.
        MediaTestSupport.login(app, "u10003");
        AppTestSupport.post("/app_im/msg/756656", "access_token=tok-u10001&gno=g20001&con=%E9%A5%AE%E9%A3%9F%E5%BB%BA%E8%AE%AE&igs=p1.jpg%3Fw%3D300%26h%3D200&isLocal=Y&mark=tmpMid_1");
        // The only type "10" message is the post just made. It is the store's own object, so the
        // fvr reads below follow the server.
        ChatStore.Msg post = serverMsgs("10").get(0);
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        RecyclerView list = chat.findViewById(R.id.lv_group);
        AppTestSupport.pumpUntil(() -> lastRow(list) instanceof com.dalvadex.sychat.ui.chat.view.NewTwMessageView, 10000);
        android.view.View row = lastRow(list).itemView;
        // Taps the like area of the left-side, incoming row.
        row.findViewById(R.id.ll_fv_left).performClick();
        AppTestSupport.pumpUntil(() -> {
            synchronized (server.getStore()) {
                // Read under the store's lock because the server updates this same Msg object.
                return post.fvr == 1;
            }
        }, 10000);
        MsgModel local = MsgDao.getMsgGmid(AppConfig.getDb(), post.gmid);
        assertEquals(1, local.getFvr());
        // bf is expected to be "Y" after this user's tap, next to the count of 1.
        assertEquals("Y", local.getBf());
        AppTestSupport.pumpUntil(() -> {
            RecyclerView.ViewHolder h = lastRow(list);
            // The counter text lags the database, so it is polled too. The holder may be null
            // between layouts.
            return h != null && "1".contentEquals(((TextView) h.itemView.findViewById(R.id.tv_fv_cnt_left)).getText());
        }, 5000);
        // another member likes it too, and the chat refreshes on the push
        AppTestSupport.post("/god/fvr/172229", "access_token=tok-u10002&mid=" + post.mid);
        // Hands the app an action push of type "M1" for the group, which makes it refresh the
        // chat. Any services the push started are brought up next, or the refresh would not run.
        com.zenbetec.ihisapp.utils.ActionPushUtil.doAction(app, "{\"ct\":\"M1\",\"gno\":\"g20001\"}");
        MediaTestSupport.startServices(app);
        // The count reaches 2 only after the app refetches from the server; bf must still read "Y"
        // for this user.
        AppTestSupport.pumpUntil(() -> MsgDao.getMsgGmid(AppConfig.getDb(), post.gmid).getFvr() == 2, 10000);
        assertEquals("Y", MsgDao.getMsgGmid(AppConfig.getDb(), post.gmid).getBf());
        // a second tap does not count again
        lastRow(list).itemView.findViewById(R.id.ll_fv_left).performClick();
        shadowOf(getMainLooper()).idle();
        // Gives any request the second tap might send time to reach the server before both counts
        // are checked.
        Thread.sleep(300);
        synchronized (server.getStore()) {
            assertEquals(2, post.fvr);
        }
        assertEquals(2, MsgDao.getMsgGmid(AppConfig.getDb(), post.gmid).getFvr());
    }

    @Test
    public void aVideoPostsPlayButtonPlaysTheClipFromTheObjectStore() throws Exception {
        MediaTestSupport.login(app, "u10003");
        // A 3-byte object is seeded in the object store; its length is checked again at the end.
        com.zenbetec.server.MediaSeed.addObject(server, "chat/v1.mp4", new byte[]{1, 2, 3}, "video/mp4");
        AppTestSupport.post("/app_im/msg/756656", "access_token=tok-u10001&gno=g20001&con=v"
                + "&video=chat%2Fv1.mp4%3Ftm%3D3%26size%3D1%26w%3D320%26h%3D240&igs=chat%2Fv1.jpg&isLocal=Y&mark=tmpMid_1");
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        RecyclerView list = chat.findViewById(R.id.lv_group);
        AppTestSupport.pumpUntil(() -> lastRow(list) instanceof com.dalvadex.sychat.ui.chat.view.NewTwMessageView, 10000);
        List<android.content.Intent> played = new ArrayList<>();
        // The play button is expected to broadcast locally instead of opening a screen, so a
        // receiver collects ACTION_PLAY_VIDEO intents.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, android.content.Intent i) {
                played.add(i);
            }
        }, new android.content.IntentFilter("ACTION_PLAY_VIDEO"));
        lastRow(list).itemView.findViewById(R.id.iv_left_play).performClick();
        shadowOf(getMainLooper()).idle();
        // Exactly one broadcast per tap.
        assertEquals(1, played.size());
        // the player gets a URL that serves the clip
        try (java.io.InputStream in = new java.net.URL(played.get(0).getStringExtra("url")).openStream()) {
            // Fetching the URL must return the seeded object's 3 bytes, which shows the URL
            // resolves through the object store.
            assertEquals(3, in.readAllBytes().length);
        }
    }
}
