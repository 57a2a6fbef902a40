/*
 * Robolectric tests of voice playback, logged in as u10003 with a login time one minute in the
 * past. sendClip makes other members upload a clip by HTTP PUT and send it through saveAudio, and
 * it registers a shadow media duration for each clip's URL so playback ends in looper time. The
 * first test taps the first left-side clip and checks three things: the pause icon, the clip
 * fetched into the temp folder, and a heard record only for that clip. It then advances 2500 ms
 * and expects the second clip to start by itself. The second test first clears the group's server
 * messages, so the first clip is the chat's first message.
 */
package com.dalvadex.sychat.media;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.google.gson.JsonParser;
import com.zenbetec.server.ChatServer;
import com.zenbetec.sydal.db.gp.DoneAudioDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.AudioModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Tapping a voice message plays it (fetched from the store); when it ends the next unheard one plays. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlaybackTest {

    private Application app;
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
        MediaTestSupport.login(app, "u10003");
        // the login happened a minute ago (LoginAct stores its time in seconds)
        LoginModel login = LoginDao.getLoginInfo(AppConfig.getDb());
        login.setLoginTimeStamp(System.currentTimeMillis() / 1000 - 60);
        // The changed time is saved back through LoginDao, so code that reads the stored login
        // sees it.
        LoginDao.saveLoginInfo(AppConfig.getDb(), login);
    }

    @After
    public void tearDown() throws Exception {
        MediaTestSupport.stopServices();
        // Shadow media info is static, so the durations registered by sendClip are cleared between
        // tests.
        ShadowMediaPlayer.resetStaticState();
        AppTestSupport.reset();
    }

    /** Another member uploads a clip and sends it; the message's gmid. */
    private String sendClip(String oid, String key, int sec) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getOssEndpoint() + "/" + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(("#!AMR\n" + key).getBytes());
        }
        // Requiring 200 makes sure the object is stored before the message refers to it.
        assertEquals(200, c.getResponseCode());
        String reply = AppTestSupport.post("/app_im/msg/saveAudio", "access_token=tok-" + oid
                + "&gno=g20001&audio=" + key + "&sec=" + sec + "&mark=tmpMid_1");
        String url = AudioModel.fromJson(JsonParser.parseString(reply).getAsJsonObject().get("msg").getAsString()).getAudio();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(sec * 1000, 0));
        return JsonParser.parseString(reply).getAsJsonObject().get("gmid").getAsString();
    }

    /**
     * Collects rows whose left audio block is shown, in child order, which here means clips sent
     * by other members.
     */
    private static List<View> shownClips(RecyclerView list) {
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View b = list.getChildAt(i).findViewById(R.id.ll_left_audio_id);
            if (b != null && b.isShown()) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    @Test
    public void aTappedClipPlaysAndTheNextUnheardOneFollows() throws Exception {
        // The two clips are 2 s and 3 s long and come from two different senders other than the
        // logged-in user.
        String first = sendClip("u10001", "clipone", 2);
        String second = sendClip("u10002", "cliptwo", 3);
        ChatAct act = MediaTestSupport.openChat(app, "g20001");
        RecyclerView list = act.findViewById(R.id.lv_group);
        AppTestSupport.pumpUntil(() -> shownClips(list).size() == 2, 10000);

        shownClips(list).get(0).findViewById(R.id.ll_left_audio_id).performClick();
        shadowOf(getMainLooper()).idle();
        // playing: the pause icon on the first clip, which is fetched into the clip folder
        ImageView play = shownClips(list).get(0).findViewById(R.id.ll_left_audio_play);
        // The pause drawable on the first clip's icon shows it is playing.
        AppTestSupport.pumpUntil(() -> shadowOf(shownClips(list).get(0).<ImageView>findViewById(R.id.ll_left_audio_play).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_voice_pay_pause_b, 5000);
        // The clip is fetched into the temp folder under its key.
        File fetched = new File(FileUitl.getTempFilePath(app), "clipone");
        AppTestSupport.pumpUntil(() -> fetched.length() > 0, 10000);
        // Only the played clip has a heard record so far; the second still reads 0.
        assertTrue(DoneAudioDao.getRecorder(AppConfig.getDb(), first) > 0);
        assertEquals(0, DoneAudioDao.getRecorder(AppConfig.getDb(), second));

        // the first ends: it shows the play icon again and the second one plays by itself
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The 2500 ms advanced exceed the first clip's 2000 ms. This waits for the pause icon to
        // move to the second clip.
        AppTestSupport.pumpUntil(() -> shadowOf(shownClips(list).get(1).<ImageView>findViewById(R.id.ll_left_audio_play).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_voice_pay_pause_b, 5000);
        // The finished first clip is back to the play drawable.
        assertEquals(R.drawable.icon_voice_play_b,
                shadowOf(shownClips(list).get(0).<ImageView>findViewById(R.id.ll_left_audio_play).getDrawable()).getCreatedFromResId());
        assertTrue(DoneAudioDao.getRecorder(AppConfig.getDb(), second) > 0);
    }

    @Test
    public void theClipAfterTheChatsFirstMessageFollowsToo() throws Exception {
        // Removing the group's messages under the store's lock leaves the two clips as the chat's
        // only messages.
        synchronized (server.getStore()) {
            server.getStore().msgs.removeIf(m -> "g20001".equals(m.gno));
        }
        sendClip("u10001", "clipone", 2);
        String second = sendClip("u10002", "cliptwo", 3);
        ChatAct act = MediaTestSupport.openChat(app, "g20001");
        RecyclerView list = act.findViewById(R.id.lv_group);
        AppTestSupport.pumpUntil(() -> shownClips(list).size() == 2, 10000);

        shownClips(list).get(0).findViewById(R.id.ll_left_audio_id).performClick();
        // Time is advanced only after the file exists, so the 2500 ms come after the first clip
        // could start playing.
        AppTestSupport.pumpUntil(() -> new File(FileUitl.getTempFilePath(app), "clipone").length() > 0, 10000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The second clip gaining a heard record is the only proof that it followed.
        AppTestSupport.pumpUntil(() -> DoneAudioDao.getRecorder(AppConfig.getDb(), second) > 0, 5000);
    }
}
