/*
 * Tests the callee's side of a call: setUp logs in u10002, opens the main screen and has u10001
 * register a video room for group g20001 that invites u10002. Each test then raises the call in
 * one of two ways, a VC1 push or the mini program's showVideoCall, and both lead to the same
 * ringing dialog, which ring() opens and checks. Accepting must start the call screen and add
 * u10002 to the server's room. Rejecting must start nothing and leave only the caller in it.
 */
package com.tencent.trtc.videocall;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dalvadex.sychat.ui.utils.ValUtils;
import com.taobao.weex.WXSDKEngine;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.act.main.VideoCallDialogAct;
import com.zenbetec.ihisapp.receiver.XgMessageReceiver;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An incoming call. 张医生 (u10001) calls 内科交流群; 李护士 (u10002) gets the call push (VC1) or
 * the mini program shows the call, the ringing dialog names the caller, accepting enters the room,
 * rejecting leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    private ChatServer server;
    private Application app;
    private MainAct main;

    @Before
    public void setUp() throws Exception {
        // Clears call state left by an earlier test before anything starts, so flags like
        // ValUtils.isShowVideoCall begin false and old call-screen clocks stop.
        VideoTestSupport.clearCallState();
        server = VideoTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        VideoTestSupport.login(app, "u10002");
        main = VideoTestSupport.startMain();
        // Drops the activities that startMain set off, so the ringing dialog is the first intent
        // that ring() finds.
        shadowOf(app).clearNextStartedActivities();
        // The caller's registration names roomId 381542 and invites u10002; the accept test checks
        // that this room id reaches the call screen.
        AppTestSupport.post("/app_im/video/regRm",
                "access_token=tok-u10001&gno=g20001&oids=u10002&roomId=381542&pwd=u10001&roomType=video");
    }

    @After
    public void tearDown() throws Exception {
        VideoTestSupport.clearCallState();
        AppTestSupport.reset();
    }

    @Test
    public void callPushRingsAndAcceptEntersTheRoom() throws Exception {
        Intent push = new Intent();
        // A VC1 push carrying only the group number; the receiver has to find the running call for
        // g20001 on its own.
        push.putExtra("content", "{\"ct\":\"VC1\",\"vgno\":\"g20001\"}");
        new XgMessageReceiver().onReceive(app, push);

        VideoCallDialogAct dialog = ring();
        dialog.findViewById(com.zenbetec.ihisapp.R.id.iv_accept).performClick();
        assertTrue(dialog.isFinishing());

        Intent call = VideoTestSupport.nextStarted(dialog);
        assertEquals(VideoCallingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("381542", call.getStringExtra("room_id"));
        // "N" here marks the callee as not the room's creator; IS_AUDIO_CALL is "N" because the
        // room was registered with roomType=video.
        assertEquals("N", call.getStringExtra("ROLE_CREATOR"));
        assertEquals("N", call.getStringExtra("IS_AUDIO_CALL"));
        VideoTestSupport.callScreen(call);
        // Joining reaches the server asynchronously, so the test pumps the looper until u10002
        // shows up among the room's members.
        VideoTestSupport.pumpUntilServer(server, s -> s.videoRooms.get("g20001").members.containsKey("u10002"));
        assertTrue(ValUtils.isShowVideoCall);
    }

    @Test
    public void miniProgramShowsTheCallAndRejectLeavesTheRoomAlone() throws Exception {
        WXSDKEngine.invokeModuleMethod(main, "UniAppEngine", "showVideoCall", "g20001");

        VideoCallDialogAct dialog = ring();
        dialog.findViewById(com.zenbetec.ihisapp.R.id.iv_reject).performClick();
        assertTrue(dialog.isFinishing());
        // Lets delayed main-looper tasks run for one second, so a call screen started late would
        // still be caught by the next assertion.
        VideoTestSupport.idleFor(1000);
        assertNull(shadowOf(dialog).getNextStartedActivity());
        assertFalse(ValUtils.isShowVideoCall);
        ChatStore.VideoRoom rm = VideoTestSupport.room(server, "g20001");
        assertFalse(rm.members.containsKey("u10002"));
        // Rejecting only keeps the callee out; the caller's membership and the room itself stay.
        assertTrue(rm.members.containsKey("u10001"));
    }

    /** The ringing dialog the app opens for the running call, naming the caller. */
    private VideoCallDialogAct ring() throws Exception {
        // Looks at the application's started activities because the receiver and the module start
        // the dialog from outside any activity.
        Intent ring = VideoTestSupport.nextStarted(app);
        assertEquals(VideoCallDialogAct.class.getName(), ring.getComponent().getClassName());
        VideoCallDialogAct dialog = Robolectric.buildActivity(VideoCallDialogAct.class, ring).setup().get();
        assertEquals("张医生", ((TextView) dialog.findViewById(com.zenbetec.ihisapp.R.id.tv_name)).getText().toString());
        return dialog;
    }
}
