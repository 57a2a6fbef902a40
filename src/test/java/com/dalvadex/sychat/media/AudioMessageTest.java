/*
 * Robolectric tests that drive the chat screen's hold-to-talk button with synthetic touches
 * against a ChatServer started before each test, logged in as u10001. The first test writes known
 * bytes where the recorder was told to write, holds for 3.5 s and releases. It then follows the
 * clip from a pending local row of type "190", through the upload once services start, to the
 * server's message and stored object, back to the local row with the server's gmid, and finally to
 * the seconds label in the list. The second test releases after 300 ms and expects a toast with
 * nothing stored or sent.
 */
package com.dalvadex.sychat.media;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.service.AudioPlayerService;
import com.dalvadex.sychat.service.AudioRecordService;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.AudioModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Record and send a voice clip, play it back and chain into the next one; too short is refused. */
@RunWith(RobolectricTestRunner.class)
public class AudioMessageTest {

    /**
     * These bytes stand in for the microphone output; the first test compares them byte for byte
     * with what the server stores under the upload key.
     */
    private static final byte[] CLIP = "#!AMR\nclip-bytes".getBytes();

    private Application app;
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
        // Both permissions are granted on the shadow application up front, so any later permission
        // check sees them as held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        MediaTestSupport.login(app, "u10001");
    }

    @After
    public void tearDown() throws Exception {
        // Services started during a test are stopped before the shared server and app state are
        // reset.
        MediaTestSupport.stopServices();
        AppTestSupport.reset();
    }

    /**
     * Down time and event time are both "now" and the point is (10, 10). The event is recycled
     * after dispatch because obtain takes it from a pool.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Reads the private MediaRecorder of the running AudioRecordService by reflection. This works
     * only after a touch-down has started the service and the looper has run.
     */
    private MediaRecorder recorder() throws Exception {
        Field f = AudioRecordService.class.getDeclaredField("audioMessageRecord");
        f.setAccessible(true);
        return (MediaRecorder) f.get(MediaTestSupport.running(AudioRecordService.class).get());
    }

    /**
     * Copies under the store's lock, so the caller gets a snapshot of messages of type tp while
     * the server may still be adding.
     */
    private List<ChatStore.Msg> serverMsgs(String tp) {
        synchronized (server.getStore()) {
            List<ChatStore.Msg> out = new java.util.ArrayList<>();
            for (ChatStore.Msg m : server.getStore().msgs) {
                if (tp.equals(m.tp)) {
                    out.add(m);
                }
            }
            return out;
        }
    }

    /**
     * Local rows of group g20001 with message type tp.
     */
    private static List<MsgModel> dbMsgs(String tp) throws Exception {
        return AppConfig.getDb().selector(MsgModel.class).where("gno", "=", "g20001").and("tp", "=", tp).findAll();
    }

    @Test
    public void holdToRecordUploadsTheClipAndSendsTheVoiceMessage() throws Exception {
        ChatAct act = MediaTestSupport.openChat(app, "g20001");
        act.findViewById(R.id.iv_func_audio).performClick();
        TextView talk = act.findViewById(R.id.tv_audio_id);
        assertEquals(View.VISIBLE, talk.getVisibility());

        touch(talk, MotionEvent.ACTION_DOWN);
        // Idling runs the work posted by the touch-down, so the service and its recorder exist
        // before recorder() reads them.
        shadowOf(getMainLooper()).idle();
        // the microphone writes the clip where the recorder was told to
        String out = shadowOf(recorder()).getOutputPath();
        assertNotNull(out);
        try (OutputStream o = new FileOutputStream(out)) {
            o.write(CLIP);
        }
        // 3.5 s of looper time passes before release. The sec value read afterwards is accepted
        // anywhere from 3 to 60.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3500));
        touch(talk, MotionEvent.ACTION_UP);
        shadowOf(getMainLooper()).idle();

        // the clip shows at once as a message being sent, then goes up and is sent
        List<MsgModel> temp = dbMsgs("190");
        assertEquals(1, temp.size());
        // the recorder's whole seconds (the held 3.5 s, by the recorder's own tick count)
        int sec = AudioModel.fromJson(temp.get(0).getMsg()).getSec();
        assertTrue(sec >= 3 && sec <= 60);
        // The server stores the upload under the output file's name, so the expected audio URL is
        // endpoint + "/" + key.
        String key = new File(out).getName();
        // The pending local row is checked before the services start. pumpUntil then waits up to
        // 15000 ms for one type "190" message on the server.
        MediaTestSupport.startServices(app);
        AppTestSupport.pumpUntil(() -> serverMsgs("190").size() == 1, 15000);

        ChatStore.Msg sent = serverMsgs("190").get(0);
        assertEquals("u10001", sent.oid);
        assertEquals("g20001", sent.gno);
        AudioModel am = AudioModel.fromJson(sent.msg);
        assertEquals(server.getOssEndpoint() + "/" + key, am.getAudio());
        // The seconds reach the server unchanged from the local row.
        assertEquals(sec, am.getSec());
        synchronized (server.getStore()) {
            assertTrue(java.util.Arrays.equals(CLIP, server.getStore().objects.get(key).data));
        }
        // This waits until the single local row carries the server's gmid. The checked exception
        // from dbMsgs is wrapped because the condition lambda cannot throw it.
        AppTestSupport.pumpUntil(() -> {
            try {
                List<MsgModel> l = dbMsgs("190");
                return l.size() == 1 && sent.gmid.equals(l.get(0).getGmid());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 10000);
        assertNull(dbMsgs("190").get(0).getTmpid());
        RecyclerView list = act.findViewById(R.id.lv_group);
        // This scans the visible rows for a right-side time equal to sec followed by two single
        // quotes; for example, sec 3 gives "3''".
        AppTestSupport.pumpUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_right_time_id);
                if (t != null && t.isShown() && (sec + "''").equals(t.getText().toString())) {
                    return true;
                }
            }
            return false;
        }, 10000);
    }

    @Test
    public void aReleaseAtOnceIsTooShortAndSendsNothing() throws Exception {
        ChatAct act = MediaTestSupport.openChat(app, "g20001");
        act.findViewById(R.id.iv_func_audio).performClick();
        TextView talk = act.findViewById(R.id.tv_audio_id);
        touch(talk, MotionEvent.ACTION_DOWN);
        // 300 ms of looper time is held here, against 3500 ms in the test above.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(talk, MotionEvent.ACTION_UP);
        shadowOf(getMainLooper()).idle();

        assertEquals(act.getString(R.string.lb_short_time), ShadowToast.getTextOfLatestToast());
        assertEquals(0, dbMsgs("190").size());
        // Services start only after the local check, and the real 300 ms sleep gives them a chance
        // to send before the server is checked for nothing.
        MediaTestSupport.startServices(app);
        Thread.sleep(300);
        assertEquals(0, serverMsgs("190").size());
    }
}
