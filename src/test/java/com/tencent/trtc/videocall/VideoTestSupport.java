package com.tencent.trtc.videocall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;


import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.videocall.service.FloatWindowService;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers of the call tests: the backend replacement, the seed user's login with the group
 * list stored as MainAct stores it, the camera/microphone granted, and the screens the app starts.
 */
final class VideoTestSupport {

    private VideoTestSupport() {
    }

    static ChatServer startServer() throws Exception {
        return AppTestSupport.startServer();
    }

    /** The device plays the app's sound assets (the waiting and ringing tone). */
    static void playableMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** Logs the seed user in, stores the group list and grants what the call screens ask for. */
    static void login(Application app, String oid) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        playableMedia();
        AppTestSupport.storeLogin(app, oid);
        saveGroups(oid);
    }

    static void saveGroups(String oid) throws Exception {
        GroupsResp resp = GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-" + oid));
        for (GroupModel g : resp.getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
    }

    static ActivityController<ChatAct> openChat(Application app, String gno) {
        Intent intent = new Intent(app, ChatAct.class);
        intent.putExtra("gno", gno);
        return Robolectric.buildActivity(ChatAct.class, intent).setup();
    }

    /**
     * The next activity the app starts (from any context), letting the main looper's timers run
     * while requests are out.
     */
    static Intent nextStarted(Application app) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no activity started");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return next;
    }

    /** The next activity started by this activity (startActivityForResult included). */
    static Intent nextStarted(Activity act) throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        AppTestSupport.pumpUntil(() -> {
            next.set(shadowOf(act).getNextStartedActivity());
            return next.get() != null;
        }, 15_000);
        return next.get();
    }

    /** Brings up the main screen as the launcher does once logged in, and lets its start timers run. */
    static MainAct startMain() throws InterruptedException {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        for (int i = 0; i < 50; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return main;
    }

    /** Runs the next started service of the class as the system would (an IntentService). */
    static <T extends IntentService> void runService(Application app, Class<T> cls) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(cls, intent).create().handleIntent();
                return;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** Lets postDelayed timers of the main looper run for the given time. */
    static void idleFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static final List<VideoCallingActivity> screens = new ArrayList<>();

    /** Brings up the call screen the app started, as the system would. */
    static ActivityController<VideoCallingActivity> callScreen(Intent call) {
        ActivityController<VideoCallingActivity> c = Robolectric.buildActivity(VideoCallingActivity.class, call).setup();
        screens.add(c.get());
        return c;
    }

    /**
     * Every test starts with no call: the call screen's statics are cleared and the clocks of call
     * screens a test left running (they keep sending heartbeats to the latest listener) stopped.
     */
    static void clearCallState() throws Exception {
        Method cancelTimer = VideoCallingActivity.class.getDeclaredMethod("cancelTimer");
        cancelTimer.setAccessible(true);
        for (VideoCallingActivity screen : screens) {
            cancelTimer.invoke(screen);
        }
        screens.clear();
        ValUtils.isShowVideoCall = false;
        VideoCallingActivity.returnActivityCalling = false;
        VideoCallingActivity.mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * The floating-window service as the system brings it up when the call screen binds it with
     * these extras; the screen's bindService gets its binder.
     */
    static ServiceController<FloatWindowService> floatWindow(Application app, String remoteUserId, String userId, String isAudioCall) {
        Intent bind = new Intent(app, FloatWindowService.class);
        bind.putExtra("remoteUserId", remoteUserId);
        bind.putExtra("mUserId", userId);
        bind.putExtra("isAudioCall", isAudioCall);
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, bind).create();
        IBinder binder = service.get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, FloatWindowService.class), binder);
        return service;
    }

    /** The floating window's view. */
    static View floatingView(FloatWindowService service) throws Exception {
        Field f = FloatWindowService.class.getDeclaredField("mFloatingLayout");
        f.setAccessible(true);
        return (View) f.get(service);
    }

    /** Whether the view and every parent up to the window's root are visible. */
    static boolean shown(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The call the server holds for the group, or null. */
    static ChatStore.VideoRoom room(ChatServer server, String gno) {
        ChatStore store = server.getStore();
        synchronized (store) {
            return store.videoRooms.get(gno);
        }
    }

    /** Pumps the looper until the condition on the server's state holds. */
    static void pumpUntilServer(ChatServer server, java.util.function.Predicate<ChatStore> done) throws InterruptedException {
        ChatStore store = server.getStore();
        AppTestSupport.pumpUntil(() -> {
            synchronized (store) {
                return done.test(store);
            }
        }, 15_000);
    }
}
