/*
 * Tests the controls of a call already in progress. setUp logs in as u10002, registers u10001's
 * room with u10002 invited, and rings through the call push path. It accepts in VideoCallDialogAct
 * and makes u10001 enter the media room, then waits until the server lists u10002 as a member.
 * Each test then works the screen through its buttons, its menu dialog or its floating-window
 * service. Camera state is read by reflection, and server rooms are checked through
 * VideoTestSupport. The overlay permission and the static call state are reset afterwards, because
 * both outlive a test.
 */
package com.tencent.trtc.videocall;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.ui.func.videocall.ReqVideoCallAct;
import com.dalvadex.sychat.ui.utils.VideoUtils;
import com.tencent.trtc.videocall.service.FloatWindowService;
import com.zenbetec.ihisapp.act.main.VideoCallDialogAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The controls of a running call. 李护士 (u10002) has accepted 张医生's (u10001) video call
 * in 内科交流群; he is in the room.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallControlsTest {

    private ChatServer server;
    private Application app;
    /**
     * The controller is kept so that a later intent can be delivered to the same running screen.
     */
    private ActivityController<VideoCallingActivity> controller;
    private VideoCallingActivity screen;

    @Before
    public void setUp() throws Exception {
        VideoTestSupport.clearCallState();
        server = VideoTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        VideoTestSupport.login(app, "u10002");
        // Registers the room as u10001 with u10002 listed in oids, the server state the ring
        // lookup needs.
        AppTestSupport.post("/app_im/video/regRm",
                "access_token=tok-u10001&gno=g20001&oids=u10002&roomId=381542&pwd=u10001&roomType=video");
        // the call push's path: the room is looked up and the call rings
        VideoUtils.getOnVideoCallSig(app, "g20001");
        // The lookup starts the ringing dialog; its intent is taken and the dialog is built from
        // it.
        Intent ring = VideoTestSupport.nextStarted(app);
        VideoCallDialogAct dialog = Robolectric.buildActivity(VideoCallDialogAct.class, ring).setup().get();
        dialog.findViewById(com.zenbetec.ihisapp.R.id.iv_accept).performClick();
        controller = VideoTestSupport.callScreen(VideoTestSupport.nextStarted(dialog));
        screen = controller.get();
        // Simulates u10001 joining the media room, so the screen shows a two-person call.
        VideoCallingActivity.mTRTCCloud.remoteUserEnter("u10001");
        // The accept reaches the server asynchronously; tests begin only once u10002 is a member.
        VideoTestSupport.pumpUntilServer(server, s -> s.videoRooms.get("g20001").members.containsKey("u10002"));
    }

    @After
    public void tearDown() throws Exception {
        // Overlay permission is global shadow state, so it is switched off again for the next
        // test.
        ShadowSettings.setCanDrawOverlays(false);
        VideoTestSupport.clearCallState();
        AppTestSupport.reset();
    }

    @Test
    public void muteSpeakerSwitchCameraAndBackKeepTheCall() throws Exception {
        View mic = screen.findViewById(R.id.iv_mp);
        // A selected mic button means muted; a second tap clears the selection again.
        mic.performClick();
        assertTrue("muted", mic.isSelected());
        mic.performClick();
        assertFalse(mic.isSelected());
        View speaker = screen.findViewById(R.id.iv_laba);
        speaker.performClick();
        assertTrue("others muted", speaker.isSelected());

        // The call starts on the front camera; the menu's camera entry flips the flag and closes
        // the menu.
        assertTrue(frontCamera());
        Dialog menu = openMenu();
        menu.findViewById(R.id.ll_camera).performClick();
        AppTestSupport.pumpUntil(() -> !menu.isShowing(), 2000);
        assertFalse(frontCamera());

        // Sends a full back press as key down then key up; the call must survive it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("back does not end the call", screen.isFinishing());
        assertTrue(VideoTestSupport.room(server, "g20001").members.containsKey("u10002"));
    }

    @Test
    public void inviteFromTheMenuInvitesThePickedMember() throws Exception {
        Dialog menu = openMenu();
        menu.findViewById(R.id.ll_mem).performClick();
        // The menu's member entry opens the picker with the group only, without isCreate, which
        // selects the invite mode.
        Intent invite = VideoTestSupport.nextStarted(screen);
        assertEquals(ReqVideoCallAct.class.getName(), invite.getComponent().getClassName());
        assertEquals("g20001", invite.getStringExtra("gno"));

        ReqVideoCallAct picker = Robolectric.buildActivity(ReqVideoCallAct.class, invite).setup().get();
        RecyclerView ry = picker.findViewById(com.dalvadex.sychat.R.id.ry);
        AppTestSupport.pumpUntil(() -> ry.getAdapter().getItemCount() == 3, 10_000);
        // getChildAt only sees laid-out rows, so the list is measured and laid out first.
        layout(ry);
        for (int i = 0; i < ry.getChildCount(); i++) {
            View row = ry.getChildAt(i);
            // Clicks the row whose name starts with 王先生; the invite check confirms that row is
            // u10003.
            if (((TextView) row.findViewById(com.dalvadex.sychat.R.id.tv_name)).getText().toString().startsWith("王先生")) {
                row.findViewById(com.dalvadex.sychat.R.id.ll_item).performClick();
            }
        }
        picker.findViewById(com.dalvadex.sychat.R.id.tv_right).performClick();
        AppTestSupport.pumpUntil(picker::isFinishing, 10_000);
        assertTrue(VideoTestSupport.room(server, "g20001").invited.contains("u10003"));
    }

    @Test
    public void thirdMemberSwitchesToTheGridWithAnInviteTile() throws Exception {
        // With two people the grid is hidden; it appears once a third member is in.
        assertEquals(View.GONE, screen.findViewById(R.id.gv_video).getVisibility());
        // u10003 joins on the server and in the media room, giving three members.
        AppTestSupport.post("/app_im/video/joinVideoChat", "access_token=tok-u10003&gno=g20001");
        VideoCallingActivity.mTRTCCloud.remoteUserEnter("u10003");
        // Runs the main looper for a short while so the screen can switch layouts.
        AppTestSupport.pumpUntil(() -> true, 100);

        GridView grid = screen.findViewById(R.id.gv_video);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txcvv_main).getVisibility());
        assertEquals("three members and the invite tile", 4, grid.getAdapter().getCount());
        // Index 3 comes right after the three member tiles, so it is the invite tile.
        View invite = grid.getAdapter().getView(3, null, grid);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ll_add).getVisibility());
        invite.performClick();
        Intent picker = VideoTestSupport.nextStarted(app);
        assertEquals(ReqVideoCallAct.class.getName(), picker.getComponent().getClassName());
        assertEquals("g20001", picker.getStringExtra("gno"));

        // a double tap on a member enlarges her, a double tap on the big view goes back to the grid
        View doctor = grid.getAdapter().getView(1, null, grid);
        // Two quick clicks count as a double tap and enlarge this member into the main view.
        doctor.performClick();
        doctor.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txcvv_main).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        // The pause separates the next pair of taps from the first, so they count as a fresh
        // double tap.
        Thread.sleep(250);
        View main = screen.findViewById(R.id.txcvv_main);
        main.performClick();
        main.performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void floatingWindowShowsTheCallAndATapBringsTheScreenBack() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Prepares the floating-window service whose binding and view are checked below.
        ServiceController<FloatWindowService> service = VideoTestSupport.floatWindow(app, "u10001", "u10002", "N");
        screen.findViewById(R.id.iv_scale).performClick();
        AppTestSupport.pumpUntil(() -> true, 100);
        // Shrinking binds to exactly one service and clears returnActivityCalling.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        assertFalse(VideoCallingActivity.returnActivityCalling);
        View window = VideoTestSupport.floatingView(service.get());
        // This is a video call, so the window shows the video view and hides the audio timer.
        assertTrue(VideoTestSupport.shown(window.findViewById(R.id.txcvv_view)));
        assertFalse(VideoTestSupport.shown(window.findViewById(R.id.fl_audio_tm)));

        // A tap on the window's top starts the call screen again with stopFloat "Y".
        window.findViewById(R.id.fl_top).performClick();
        Intent back = VideoTestSupport.nextStarted(app);
        assertEquals(VideoCallingActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Y", back.getStringExtra("stopFloat"));
        // Delivers that intent to the running screen, which unbinds the window and shows the main
        // view again.
        controller.newIntent(back);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txcvv_main).getVisibility());
        // The room still lists u10002, so the shrink and return did not end the call.
        assertTrue(VideoTestSupport.room(server, "g20001").members.containsKey("u10002"));
    }

    @Test
    public void withoutOverlayPermissionShrinkingAsksForItFirst() throws Exception {
        // Overlay permission is off by default, so shrinking opens the overlay settings and binds
        // no service.
        screen.findViewById(R.id.iv_scale).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * Opens the menu dialog and fails unless it is showing.
     */
    private Dialog openMenu() {
        screen.findViewById(R.id.iv_menu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        return menu;
    }

    /**
     * Reads the private mIsFrontCamera flag by reflection to check which camera is active.
     */
    private boolean frontCamera() throws Exception {
        Field f = VideoCallingActivity.class.getDeclaredField("mIsFrontCamera");
        f.setAccessible(true);
        return f.getBoolean(screen);
    }

    /**
     * A fixed 1080 by 4000 exact size gives all three rows room to be laid out as children.
     */
    private static void layout(RecyclerView ry) {
        ry.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        ry.layout(0, 0, 1080, 4000);
    }
}
