/*
 * Checks how the call screen handles media errors. Each test starts a real call from a chat,
 * through the call button's popup menu. An error is then fed into the listener the screen
 * registered on the static mTRTCCloud, and VideoErrorService is run to post it to the server's
 * exception endpoint. The last record stored for that path is read back under the store lock.
 * After -3301 the static cloud is gone while the screen stays open, and the end button must still
 * finish the screen and remove the server's room. Call state is static, so it is cleared both
 * before and after each test.
 */
package com.tencent.trtc.videocall;

import android.app.Application;

import com.dalvadex.sychat.service.VideoErrorService;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;
import com.zenbetec.server.ChatServer;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An error the media server reports during a call reaches the server through
 * VideoErrorService; when entering the room failed (-3301) the screen leaves the room and the end
 * button still ends the call.
 */
@RunWith(RobolectricTestRunner.class)
public class CallErrorTest {

    /**
     * The store keeps received requests by path, so this key selects the error reports.
     */
    private static final String ERRORS = "/app_im/video/collectVideoCallException";

    private ChatServer server;
    private Application app;
    private VideoCallingActivity screen;

    @Before
    public void setUp() throws Exception {
        // mTRTCCloud and the other call state are static and outlive a test, so they are cleared
        // before the server starts.
        VideoTestSupport.clearCallState();
        server = VideoTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        VideoTestSupport.clearCallState();
        AppTestSupport.reset();
    }

    @Test
    public void errorsAreReportedAndAFailedEntryStillHangsUp() throws Exception {
        String gno = doctorCallsPatient(com.dalvadex.sychat.R.id.ll_video);
        // The screen's room_id is what the report must carry as roomId.
        String roomId = screen.getIntent().getStringExtra("room_id");

        // the camera fails: reported, the call goes on
        mediaServer().onError(-1301, "打开摄像头失败", null);
        // Posting happens only when the service runs, so every report check follows a service run.
        VideoTestSupport.runService(app, VideoErrorService.class);
        Map<String, String> report = lastReport();
        assertEquals("-1301", report.get("errCode"));
        assertEquals("打开摄像头失败", report.get("errMsg"));
        assertEquals(roomId, report.get("roomId"));
        assertEquals("u10001", report.get("userId"));
        assertEquals("0", report.get("time"));
        // After the camera error the cloud still exists, so the call is not torn down.
        assertNotNull(VideoCallingActivity.mTRTCCloud);

        failedEntryStillHangsUp(gno);
    }

    @Test
    public void aFailedAudioCallEntryStillHangsUp() throws Exception {
        failedEntryStillHangsUp(doctorCallsPatient(com.dalvadex.sychat.R.id.ll_audio));
    }

    /** 张医生 calls 王先生 from their chat with the call menu's entry; the call screen is up. */
    private String doctorCallsPatient(int menuEntry) throws Exception {
        VideoTestSupport.login(app, "u10001");
        String reply = AppTestSupport.post("/app_im/ct/autoAddFriend", "access_token=tok-u10001&tagOid=u10003");
        // Pulls vGno out of the JSON reply; if the reply has no vGno, replaceAll leaves the whole
        // reply in gno.
        String gno = reply.replaceAll(".*\"vGno\":\"([^\"]+)\".*", "$1");
        // Stores u10001's groups locally, so the chat for that group can be opened.
        VideoTestSupport.saveGroups("u10001");
        ChatAct chat = VideoTestSupport.openChat(app, gno).get();
        chat.findViewById(com.dalvadex.sychat.R.id.iv_video_call).performClick();
        // The call button opens a popup; menuEntry selects the video or the audio entry in it.
        org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(menuEntry).performClick();
        screen = VideoTestSupport.callScreen(VideoTestSupport.nextStarted(chat)).get();
        return gno;
    }

    /** Entering the room failed: reported, the screen leaves the room, the end button ends the call. */
    private void failedEntryStillHangsUp(String gno) throws Exception {
        // mediaServer must be read before this error, because afterwards mTRTCCloud is null.
        mediaServer().onError(-3301, "进房失败", null);
        VideoTestSupport.runService(app, VideoErrorService.class);
        assertEquals("-3301", lastReport().get("errCode"));
        // The failed entry makes the screen drop the static cloud, meaning it left the room.
        assertNull(VideoCallingActivity.mTRTCCloud);
        // Leaving the room does not close the screen, so the user can still end the call.
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.iv_end).performClick();
        assertTrue(screen.isFinishing());
        // Ending the call removes the group's video room on the server; this waits for that
        // removal.
        VideoTestSupport.pumpUntilServer(server, s -> s.videoRooms.get(gno) == null);
    }

    /** The listener the call screen gave the media server. */
    private static TRTCCloudListener mediaServer() throws Exception {
        // Reads the listener reflectively from the current static instance. With mTRTCCloud null,
        // Field.get throws NullPointerException.
        Field f = TRTCCloud.class.getDeclaredField("listener");
        f.setAccessible(true);
        return (TRTCCloudListener) f.get(VideoCallingActivity.mTRTCCloud);
    }

    private Map<String, String> lastReport() {
        synchronized (server.getStore()) {
            // Reports are stored in arrival order, so the last entry is the newest. The
            // assertNotNull fails when no report reached the server.
            List<Map<String, String>> reports = server.getStore().records.get(ERRORS);
            assertNotNull(reports);
            return reports.get(reports.size() - 1);
        }
    }
}
