/*
 * Tests that a tap on a push notification opens the right screen, for each way a tap reaches the
 * app. The ways in are MiMessageReceiver and XgMessageReceiver broadcasts, and the deep-link
 * screens HwPushTranslateAct and VivoPushTranslateAct, which finish at once after forwarding. Each
 * test builds the intent that way would receive, then polls the started activities with
 * awaitActivity until the expected screen appears and checks its extras. Cold-start cases first
 * get a MainAct start, then run MainAct with that intent before the final screen opens.
 */
package com.zenbetec.ihisapp.push;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.zenbetec.ihisapp.act.common.actmanager.MyActivityManager;
import com.zenbetec.ihisapp.act.hw.HwPushTranslateAct;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.act.main.VideoCallDialogAct;
import com.zenbetec.ihisapp.act.vivo.VivoPushTranslateAct;
import com.zenbetec.ihisapp.receiver.MiMessageReceiver;
import com.zenbetec.ihisapp.receiver.XgMessageReceiver;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Taps on push notifications: each vendor's way in, up to the screen the tap opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTapTest {

    private Application app;

    /**
     * A server, a logged-in user and isShowVideoCall set to false are in place before every test.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.startServer();
        ValUtils.isShowVideoCall = false;
        PushTestSupport.login(app, "u10001");
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Builds a clicked-message broadcast whose "extra" map holds one key. For example,
     * miTap("gno", "g20001") carries {gno=g20001}.
     */
    private static Intent miTap(String key, String value) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put(key, value);
        return new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("type", "clicked").putExtra("extra", extra);
    }

    private static Intent deepLink(String path, String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("ihisapp://com.zenbetec.ihisapp/" + path + "?" + query));
    }

    /** The next started activity of this class, letting timers and requests run meanwhile. */
    private Intent awaitActivity(Class<? extends android.app.Activity> cls) throws Exception {
        // Up to 100 polls with 200 ms of idling between them, about 20 s in all, before the test
        // fails with the class name.
        for (int i = 0; i < 100; i++) {
            Intent found = PushTestSupport.nextActivity(app, cls);
            if (found != null) {
                return found;
            }
            PushTestSupport.idle(200);
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    @Test
    public void xiaomiTapWhileRunningOpensTheGroupChat() throws Exception {
        Robolectric.buildActivity(MainAct.class).setup();
        // MainAct's startup may itself start a ChatAct. The result is dropped so that the one
        // awaited below comes from the tap.
        PushTestSupport.idle(5000);
        PushTestSupport.nextActivity(app, ChatAct.class);
        new MiMessageReceiver().onReceive(app, miTap("gno", "g20001"));
        assertEquals("g20001", awaitActivity(ChatAct.class).getStringExtra("gno"));
    }

    @Test
    public void xiaomiTapOnColdStartOpensMainActThenTheGroupChat() throws Exception {
        // With no current activity recorded, the tap is handled as if the app were not running.
        MyActivityManager.getInstance().setCurrentActivity(null);
        new MiMessageReceiver().onReceive(app, miTap("gno", "g20001"));
        Intent main = awaitActivity(MainAct.class);
        assertEquals("Y", main.getStringExtra("xiaomiPush"));
        // MainAct runs with the forwarded intent, whose xiaomiPush "Y" leads it on to the group
        // chat.
        Robolectric.buildActivity(MainAct.class, main).setup();
        assertEquals("g20001", awaitActivity(ChatAct.class).getStringExtra("gno"));
    }

    @Test
    public void tencentTapOpensTheGroupChatOrTheFriendRequest() throws Exception {
        Intent tap = new Intent("com.tencent.android.xg.vip.action.FEEDBACK").putExtra("type", "clicked");
        // The same intent is reused. putExtra replaces "content", so the second call carries only
        // the friend request.
        new XgMessageReceiver().onReceive(app, tap.putExtra("content", "{\"gno\":\"g20001\"}"));
        assertEquals("g20001", awaitActivity(ChatAct.class).getStringExtra("gno"));

        new XgMessageReceiver().onReceive(app, tap.putExtra("content", "{\"foid\":\"u10003\",\"rid\":\"r1\"}"));
        Intent fri = awaitActivity(FriendInfoAct.class);
        assertEquals("u10003", fri.getStringExtra("oid"));
        assertEquals("Y", fri.getStringExtra("request"));
        assertEquals("r1", fri.getStringExtra("reqId"));
    }

    @Test
    public void huaweiDeepLinkOpensTheGroupChatOrTheFriendRequest() throws Exception {
        HwPushTranslateAct act = Robolectric.buildActivity(HwPushTranslateAct.class,
                deepLink("hwpush", "gno=g20001&msgTp=M1")).setup().get();
        // The deep-link screen finishes as soon as it has forwarded the tap.
        assertTrue(act.isFinishing());
        assertEquals("g20001", awaitActivity(ChatAct.class).getStringExtra("gno"));

        act = Robolectric.buildActivity(HwPushTranslateAct.class, deepLink("hwpush", "foid=u10003&rid=r1")).setup().get();
        assertTrue(act.isFinishing());
        Intent fri = awaitActivity(FriendInfoAct.class);
        assertEquals("u10003", fri.getStringExtra("oid"));
        assertEquals("r1", fri.getStringExtra("reqId"));
    }

    @Test
    public void vivoDeepLinkForACallOpensMainActThenTheCallScreen() throws Exception {
        // u10002 registers a video room in g20001 that invites u10001, so a call is waiting when
        // the deep link arrives.
        AppTestSupport.post("/app_im/video/regRm", "access_token=tok-u10002&gno=g20001&oids=u10001&roomId=rm0002&pwd=u10002");
        MyActivityManager.getInstance().setCurrentActivity(null);
        VivoPushTranslateAct act = Robolectric.buildActivity(VivoPushTranslateAct.class,
                deepLink("vivopush", "vgno=g20001")).setup().get();
        assertTrue(act.isFinishing());
        Intent main = awaitActivity(MainAct.class);
        Robolectric.buildActivity(MainAct.class, main).setup();
        Intent call = awaitActivity(VideoCallDialogAct.class);
        assertEquals("g20001", call.getStringExtra("val"));
        assertNotNull(call.getSerializableExtra("videoCallModel"));
    }

    @Test
    public void mainActFromAFriendRequestNotificationOpensTheRequest() throws Exception {
        // The "main" path with foid and rid makes MainAct open the friend request.
        Intent intent = new Intent(app, MainAct.class).setData(Uri.parse("ihisapp://com.zenbetec.ihisapp/main?foid=u10003&rid=r1"));
        Robolectric.buildActivity(MainAct.class, intent).setup();
        Intent fri = awaitActivity(FriendInfoAct.class);
        assertEquals("u10003", fri.getStringExtra("oid"));
        assertEquals("Y", fri.getStringExtra("request"));
        assertEquals("r1", fri.getStringExtra("reqId"));
    }
}
