/*
 * Tests the caller's side of a call in four cases: a group video call with an invite picker, a
 * one-to-one audio call, a patient who gets a tip instead of a call menu, and calls from the mini
 * program's doctor list. Each test logs a seed user in, drives the screens by clicks and started
 * intents, and reads the result from the server's store through VideoTestSupport.room or
 * pumpUntilServer. setUp and tearDown clear the static call state and the overlay permission, so
 * no call or heartbeat carries over from one test to the next.
 */
package com.tencent.trtc.videocall;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.service.UniService;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.func.videocall.ReqVideoCallAct;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.taobao.weex.WXSDKEngine;
import com.tencent.trtc.videocall.service.FloatWindowService;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An outgoing call from the chat screen (video with the invite picker, audio in a one-to-one
 * chat) and from the mini program's doctor list: the room is registered, the call screen enters it,
 * the heartbeat runs while someone is in the call, hanging up closes the room.
 */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {

    private ChatServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        VideoTestSupport.clearCallState();
        server = VideoTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // The audio test grants overlay drawing for the floating window; turning it off again
        // keeps later tests from seeing it.
        ShadowSettings.setCanDrawOverlays(false);
        VideoTestSupport.clearCallState();
        AppTestSupport.reset();
    }

    @Test
    public void groupVideoCallFromChatInvitesPickedMembersAndHangUpClosesTheRoom() throws Exception {
        VideoTestSupport.login(app, "u10001");
        ChatAct chat = VideoTestSupport.openChat(app, "g20001").get();

        chat.findViewById(com.dalvadex.sychat.R.id.iv_video_call).performClick();
        // Tapping the call button opens a popup menu instead of calling at once; the video entry
        // is picked from that menu.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(com.dalvadex.sychat.R.id.ll_video).performClick();

        // a group chat (tp 20) asks whom to call first
        Intent pick = VideoTestSupport.nextStarted(chat);
        assertEquals(ReqVideoCallAct.class.getName(), pick.getComponent().getClassName());
        ReqVideoCallAct picker = Robolectric.buildActivity(ReqVideoCallAct.class, pick).setup().get();
        RecyclerView ry = picker.findViewById(com.dalvadex.sychat.R.id.ry);
        // The picker loads its rows asynchronously, so the test pumps until all three group
        // members are listed, failing after 10 s.
        AppTestSupport.pumpUntil(() -> ry.getAdapter().getItemCount() == 3, 10_000);
        rowOf(ry, "李护士").findViewById(com.dalvadex.sychat.R.id.ll_item).performClick();
        picker.findViewById(com.dalvadex.sychat.R.id.tv_right).performClick();
        ShadowActivity picked = shadowOf(picker);
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the chat by hand, so the chat reacts to the picked
        // members just as it would when the picker returns.
        shadowOf(chat).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());

        Intent call = VideoTestSupport.nextStarted(chat);
        // By the time the call screen is started the room already exists on the server: owned by
        // the caller, typed video, with the picked member invited.
        ChatStore.VideoRoom rm = VideoTestSupport.room(server, "g20001");
        assertNotNull(rm);
        assertEquals("u10001", rm.oid);
        assertEquals("video", rm.roomType);
        assertTrue(rm.invited.contains("u10002"));
        assertEquals(rm.roomId, call.getStringExtra("room_id"));

        VideoCallingActivity screen = VideoTestSupport.callScreen(call).get();
        assertEquals("内科交流群", ((TextView) screen.findViewById(R.id.tv_video_nm)).getText().toString());
        // Reads the screen's private player by reflection; playableMedia, called from login, lets
        // the shadow player report the tone as playing.
        assertTrue("the caller hears the waiting tone", player(screen).isPlaying());
        assertTrue(ValUtils.isShowVideoCall);

        // 李护士 answers: the media server reports her, the tone stops and her video fills the screen
        AppTestSupport.post("/app_im/video/joinVideoChat", "access_token=tok-u10002&gno=g20001");
        VideoCallingActivity.mTRTCCloud.remoteUserEnter("u10002");
        AppTestSupport.pumpUntil(() -> true, 100);
        assertFalse(player(screen).isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txcvv_main).getVisibility());
        // Once a remote user is in, the single main video view is shown and the grid is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.gv_video).getVisibility());

        // every 10 s of call the caller's heartbeat keeps him in the room
        TextView clock = screen.findViewById(R.id.tv_time);
        // Waits for the call clock to reach 00:09, allowing up to 15 s of real time.
        AppTestSupport.pumpUntil(() -> "00:09".equals(clock.getText().toString()), 15_000);
        long nine = System.currentTimeMillis();
        // The members map holds a time for each user; a value later than the moment the clock read
        // 00:09 shows that a heartbeat arrived after that point.
        VideoTestSupport.pumpUntilServer(server, s -> rm.members.get("u10001") > nine);
        // Checks that the heartbeat came no earlier than the 10 s mark of the call; the clock
        // strings compare correctly as text because they share the mm:ss format.
        assertTrue(clock.getText().toString().compareTo("00:10") >= 0);

        screen.findViewById(R.id.iv_end).performClick();
        assertTrue(screen.isFinishing());
        // Hanging up as the caller removes the whole room from the server, not only the caller's
        // membership.
        VideoTestSupport.pumpUntilServer(server, s -> s.videoRooms.get("g20001") == null);
        assertFalse(ValUtils.isShowVideoCall);
    }

    @Test
    public void audioCallInOneToOneChatCallsThePeerWithoutPicker() throws Exception {
        VideoTestSupport.login(app, "u10001");
        // A one-to-one chat has a single peer, so no picker appears and the peer is invited
        // directly.
        String gno = singleChat("u10001", "u10003");
        ChatAct chat = VideoTestSupport.openChat(app, gno).get();

        chat.findViewById(com.dalvadex.sychat.R.id.iv_video_call).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(com.dalvadex.sychat.R.id.ll_audio).performClick();

        Intent call = VideoTestSupport.nextStarted(chat);
        assertEquals(VideoCallingActivity.class.getName(), call.getComponent().getClassName());
        ChatStore.VideoRoom rm = VideoTestSupport.room(server, gno);
        assertEquals("audio", rm.roomType);
        assertTrue(rm.invited.contains("u10003"));

        VideoCallingActivity screen = VideoTestSupport.callScreen(call).get();
        // An audio call hides the local preview frame; once the peer enters, a voice header is
        // shown in place of the main video view.
        assertEquals(View.GONE, screen.findViewById(R.id.fl_me).getVisibility());
        VideoCallingActivity.mTRTCCloud.remoteUserEnter("u10003");
        AppTestSupport.pumpUntil(() -> true, 100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_voice_header).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txcvv_main).getVisibility());

        // shrunk, the audio call shows its clock in the floating window
        ShadowSettings.setCanDrawOverlays(true);
        // Sets up the service with the peer u10003, the user u10001 and isAudioCall "Y", so the
        // screen's bindService call gets this service's binder.
        ServiceController<FloatWindowService> service = VideoTestSupport.floatWindow(app, "u10003", "u10001", "Y");
        screen.findViewById(R.id.iv_scale).performClick();
        View window = VideoTestSupport.floatingView(service.get());
        TextView clock = window.findViewById(R.id.tv_time);
        assertTrue(VideoTestSupport.shown(clock));
        // shown walks up every parent, so a visible view inside a hidden container still counts as
        // not shown.
        assertFalse(VideoTestSupport.shown(window.findViewById(R.id.txcvv_view)));
        // The clock keeps ticking in the floating window; any reading from 00:00 to 00:09 passes,
        // within 5 s.
        AppTestSupport.pumpUntil(() -> clock.getText().toString().startsWith("00:0"), 5000);

        screen.findViewById(R.id.iv_end).performClick();
        VideoTestSupport.pumpUntilServer(server, s -> s.videoRooms.get(gno) == null);
    }

    @Test
    public void patientInOneToOneChatGetsTheTipInsteadOfCalling() throws Exception {
        VideoTestSupport.login(app, "u10003");
        String gno = singleChat("u10003", "u10001");
        ChatAct chat = VideoTestSupport.openChat(app, gno).get();

        chat.findViewById(com.dalvadex.sychat.R.id.iv_video_call).performClick();
        AppTestSupport.pumpUntil(() -> true, 200);

        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        // The popup is a tip, not the call menu: it has no video entry, and no activity or room is
        // created.
        assertNull("no call menu", tip.getContentView().findViewById(com.dalvadex.sychat.R.id.ll_video));
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertNull(VideoTestSupport.room(server, gno));
    }

    @Test
    public void doctorListCallsTheDoctorAlsoWhenTheChatIsAlreadyKnown() throws Exception {
        VideoTestSupport.login(app, "u10003");
        MainAct main = VideoTestSupport.startMain();
        shadowOf(app).clearNextStartedActivities();

        // first call: no chat with the doctor yet, one is made
        WXSDKEngine.invokeModuleMethod(main, "UniAppEngine", "callVideoInDocList", "u10001");
        // The module call only starts UniService; running it is what makes the request and starts
        // the call screen.
        VideoTestSupport.runService(app, UniService.class);
        Intent call = VideoTestSupport.nextStarted(app);
        assertEquals(VideoCallingActivity.class.getName(), call.getComponent().getClassName());
        // The doctor-list call carries the chat it created as room_gno, which is also the key of
        // the server's room.
        String gno = call.getStringExtra("room_gno");
        ChatStore.VideoRoom rm = VideoTestSupport.room(server, gno);
        assertEquals("video", rm.roomType);
        assertTrue(rm.invited.contains("u10001"));
        VideoCallingActivity screen = VideoTestSupport.callScreen(call).get();
        screen.findViewById(R.id.iv_end).performClick();
        VideoTestSupport.pumpUntilServer(server, s -> s.videoRooms.get(gno) == null);

        // the doctor is now a known contact with a chat: the list still calls, it does not open the chat
        ContactModel doctor = new ContactModel();
        doctor.setOid("u10001");
        doctor.setGno(gno);
        ContactDao.saveSingleContact(AppConfig.getDb(), doctor);
        shadowOf(app).clearNextStartedActivities();
        WXSDKEngine.invokeModuleMethod(main, "UniAppEngine", "callVideoInDocList", "u10001");
        VideoTestSupport.runService(app, UniService.class);
        Intent again = VideoTestSupport.nextStarted(app);
        assertEquals(VideoCallingActivity.class.getName(), again.getComponent().getClassName());
        // The second call reuses the existing chat instead of making a new one, and it still
        // starts a call screen rather than opening the chat.
        assertEquals(gno, again.getStringExtra("room_gno"));
        assertNotNull(VideoTestSupport.room(server, gno));
    }

    /** The one-to-one chat of two seed users, as the server makes it, stored in the app. */
    private static String singleChat(String me, String peer) throws Exception {
        String reply = AppTestSupport.post("/app_im/ct/autoAddFriend", "access_token=tok-" + me + "&tagOid=" + peer);
        // Pulls the vGno value out of the reply text; if that field is missing, replaceAll finds
        // no match and the whole reply comes back unchanged.
        String gno = reply.replaceAll(".*\"vGno\":\"([^\"]+)\".*", "$1");
        // Stores the user's group list again, so the app's database knows the new one-to-one chat
        // before ChatAct opens it.
        VideoTestSupport.saveGroups(me);
        return gno;
    }

    private static View rowOf(RecyclerView ry, String name) {
        // A RecyclerView creates its row views only during layout; measuring and laying it out at
        // 1080×4000 puts every row on screen so getChildAt can find them.
        ry.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        ry.layout(0, 0, 1080, 4000);
        for (int i = 0; i < ry.getChildCount(); i++) {
            TextView tv = ry.getChildAt(i).findViewById(com.dalvadex.sychat.R.id.tv_name);
            // Matches by prefix, so any row whose name begins with the given text is taken, the
            // first such row in child order.
            if (tv.getText().toString().startsWith(name)) {
                return ry.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static MediaPlayer player(VideoCallingActivity screen) throws Exception {
        // The tone player is a private field with no accessor, so reflection reads it.
        Field f = VideoCallingActivity.class.getDeclaredField("player");
        f.setAccessible(true);
        return (MediaPlayer) f.get(screen);
    }
}
