/*
 * Drives data pushes through each vendor's receiver or service inside Robolectric, against a local
 * chat server started for every test. It then checks where the payload ends up: a started service,
 * the mini-program host's text, the local database or the server's store. Each test first logs in
 * a seed user with PushTestSupport.login, which stores the token and caches the user's groups,
 * before any screen opens. Robolectric only records started services, so tests take the intent
 * with nextService and run it with runService. The main looper is moved on with idle and
 * pumpUntil, and tearDown resets the shared state between tests.
 */
package com.zenbetec.ihisapp.push;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.zenbetec.ihisapp.ShellDriver;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.act.main.VideoCallDialogAct;
import com.zenbetec.ihisapp.receiver.HuaweiPushRevicer;
import com.zenbetec.ihisapp.receiver.MiMessageReceiver;
import com.zenbetec.ihisapp.receiver.OppoPushService;
import com.zenbetec.ihisapp.receiver.VivoPushReceiver;
import com.zenbetec.ihisapp.receiver.XgMessageReceiver;
import com.zenbetec.ihisapp.service.FriReceiveService;
import com.zenbetec.ihisapp.service.MsgReceiveService;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;

import io.dcloud.feature.sdk.UniMPHostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Data pushes (ActionPushUtil.doAction) as each vendor's SDK delivers them. */
@RunWith(RobolectricTestRunner.class)
public class PushDataTest {

    private Application app;
    /**
     * Started in setUp; tests hold a lock on its store while they read it.
     */
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
        // A static field keeps its value across tests in the same JVM, so it is set again before
        // every test.
        ValUtils.isShowVideoCall = false;
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Opens ChatAct for one group (the caller must have logged in first). It waits up to 10000 ms
     * until the list has an adapter with at least 2 rows, then idles one more second so that later
     * loading settles before the test acts.
     */
    private ChatAct openChat(String gno) throws Exception {
        Intent intent = new Intent(app, ChatAct.class).putExtra("gno", gno);
        ChatAct chat = Robolectric.buildActivity(ChatAct.class, intent).setup().get();
        RecyclerView list = chat.findViewById(R.id.lv_group);
        // The adapter can still be null just after setup, so it is checked before getItemCount is
        // read.
        AppTestSupport.pumpUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2, 10000);
        PushTestSupport.idle(1000);
        return chat;
    }

    @Test
    public void newMessagePushFetchesItIntoTheOpenChat() throws Exception {
        PushTestSupport.login(app, "u10001");
        Intent open = new Intent(app, ChatAct.class).putExtra("gno", "g20003");
        ChatAct chat = Robolectric.buildActivity(ChatAct.class, open).setup().get();
        RecyclerView list = chat.findViewById(R.id.lv_group);
        // Gives the chat two seconds to load what is cached, so that before counts only messages
        // that existed before the push.
        PushTestSupport.idle(2000);
        int before = list.getAdapter().getItemCount();
        // another member writes; the server pushes M1 by Tencent push
        AppTestSupport.post("/app_im/msg/saveText", "access_token=tok-u10002&gno=g20003&text=%E6%96%B0%E6%B6%88%E6%81%AF&mark=tmpMid_1");
        // The receiver is called directly with onReceive, as the vendor SDK would call it; the
        // intent is limited to the app's package.
        Intent push = new Intent("com.tencent.android.xg.vip.action.PUSH_MESSAGE").setPackage(app.getPackageName());
        push.putExtra("content", "{\"ct\":\"M1\",\"gno\":\"g20003\"}");
        new XgMessageReceiver().onReceive(app, push);

        // The receiver starts MsgReceiveService with the group taken from the JSON content.
        // Robolectric only records that start, so the service is run by hand below.
        Intent service = PushTestSupport.nextService(app, MsgReceiveService.class);
        assertNotNull(service);
        assertEquals("g20003", service.getStringExtra("gno"));
        PushTestSupport.runService(service);
        // Exactly one more row is expected, so a duplicate insert of the pushed message would keep
        // this wait from ending.
        AppTestSupport.pumpUntil(() -> list.getAdapter().getItemCount() == before + 1, 10000);

        List<MsgModel> stored = MsgDao.getAllMsg(AppConfig.getDb(), "g20003");
        boolean found = false;
        // found is ORed over every stored message, so the order of rows does not matter, and
        // messages with a null body are skipped.
        for (MsgModel m : stored) {
            found |= m.getMsg() != null && m.getMsg().contains("新消息");
        }
        assertTrue("message stored", found);
    }

    @Test
    public void groupAndFriendEventsReachTheMiniProgramAndFriReceiveService() throws Exception {
        PushTestSupport.login(app, "u10001");
        // Setting up MainAct starts UniMPHostActivity. Its intent is taken from the
        // started-activity queue and built, so its text view can be read later.
        Robolectric.buildActivity(MainAct.class).setup();
        UniMPHostActivity host = Robolectric.buildActivity(UniMPHostActivity.class,
                PushTestSupport.nextActivity(app, UniMPHostActivity.class)).setup().get();
        PushTestSupport.idle(1000);

        // OPPO data message: someone was added to a group
        Intent oppo = new Intent("com.heytap.msp.push.RECEIVE_MCS_MESSAGE").setClass(app, OppoPushService.class);
        oppo.putExtra("content", "{\"ct\":\"G2\"}");
        // The OPPO data message arrives as a service intent and not as a broadcast, so it goes
        // through runService.
        PushTestSupport.runService(oppo);
        // The wait is on the host text, which must contain "event G1" within 10000 ms.
        AppTestSupport.pumpUntil(() -> text(host).contains("event G1"), 10000);

        // vivo pass-through: a friend request
        Intent vivo = new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName());
        // msg is itself a JSON string nested inside content, which is why its quotes are escaped
        // twice.
        vivo.putExtra("content", "{\"ct\":\"F1\",\"msg\":\"{\\\"foid\\\":\\\"u10003\\\"}\"}");
        new VivoPushReceiver().onReceive(app, vivo);
        // The receiver starts FriReceiveService, and the push's ct is passed on as the action
        // extra.
        Intent fri = PushTestSupport.nextService(app, FriReceiveService.class);
        assertNotNull(fri);
        assertEquals("F1", fri.getStringExtra("action"));
        // Nothing is asserted after this point, so the service must only complete without
        // throwing.
        PushTestSupport.runService(fri);
    }

    @Test
    public void friendAddedPushBringsTheirChat() throws Exception {
        PushTestSupport.login(app, "u10001");
        Robolectric.buildActivity(MainAct.class).setup();
        UniMPHostActivity host = Robolectric.buildActivity(UniMPHostActivity.class,
                PushTestSupport.nextActivity(app, UniMPHostActivity.class)).setup().get();
        PushTestSupport.idle(1000);
        // 王先生 adds him and opens their chat; the server pushes F2 by HMS
        AppTestSupport.post("/god/friend/forceAddFriend", "access_token=tok-u10003&fid=u10001");
        // The server call returns the new group as JSON; its gno is used to look the group up
        // locally.
        String gno = GroupModel.fromJson(AppTestSupport.post("/app_im/ct/addFriend", "access_token=tok-u10003&oids=u10001")).getGno();
        // The group must be missing from the local cache here, so that finding it later shows that
        // the push fetched it.
        assertNull(GpDao.getSyGp(AppConfig.getDb(), gno));
        Intent push = new Intent("com.huawei.push.action.MESSAGING_EVENT").setClass(app, HuaweiPushRevicer.class);
        push.putExtra("content", "{\"ct\":\"F2\"}");
        PushTestSupport.runService(push);
        ShellDriver.runServices();

        AppTestSupport.pumpUntil(() -> text(host).contains("event G1"), 10000);
        // The group cached under the new gno carries the name of the user who added him.
        assertEquals("王先生", GpDao.getSyGp(AppConfig.getDb(), gno).getNm());
        synchronized (server.getStore()) {
            // This reads the server's friend list for u10001, under the store lock.
            assertTrue(server.getStore().friends.get("u10001").contains("u10003"));
        }
    }

    private static String text(UniMPHostActivity host) {
        // The text comes from the host's android.R.id.text1 view, which is cast to TextView.
        return ((android.widget.TextView) host.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void removedFromGroupPushLeavesTheGroupAndClosesItsChat() throws Exception {
        PushTestSupport.login(app, "u10003");
        // The user u10003 is logged in, and that user's chat for g20001 is opened and loaded
        // before the push.
        ChatAct chat = openChat("g20001");
        // Xiaomi pass-through: the extras hold the payload
        HashMap<String, String> extra = new HashMap<>();
        // For Xiaomi, ct sits in the extras map, and content carries the group number itself, not
        // JSON.
        extra.put("ct", "G4");
        extra.put("content", "g20001");
        Intent push = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName());
        push.putExtra("extra", extra);
        new MiMessageReceiver().onReceive(app, push);

        // The open chat must finish once the push has been handled.
        AppTestSupport.pumpUntil(chat::isFinishing, 10000);
        ChatStore store = server.getStore();
        synchronized (store) {
            // The server no longer lists u10003 as a member of g20001.
            assertFalse(store.groups.get("g20001").members.contains("u10003"));
        }
        // The local group row is polled for, not read once, because its removal can complete after
        // the chat has finished.
        AppTestSupport.pumpUntil(() -> GpDao.getSyGp(AppConfig.getDb(), "g20001") == null, 10000);
    }

    @Test
    public void callPushHandsTheRoomToTheCallScreen() throws Exception {
        PushTestSupport.login(app, "u10001");
        ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
        // Five seconds of looper time let MainAct finish its start-up work before the call
        // arrives.
        PushTestSupport.idle(5000);
        // 李护士 calls the group; the server pushes VC1 by HMS
        AppTestSupport.post("/app_im/video/regRm", "access_token=tok-u10002&gno=g20001&oids=u10001&roomId=rm0001&pwd=u10002");
        Intent push = new Intent("com.huawei.push.action.MESSAGING_EVENT").setClass(app, HuaweiPushRevicer.class);
        // Here the group is given in vgno.
        push.putExtra("content", "{\"ct\":\"VC1\",\"vgno\":\"g20001\"}");
        PushTestSupport.runService(push);

        // the call path asks for the room a second later
        Intent call = null;
        // The loop polls up to 100 times with 200 ms idles, which is up to 20 seconds of looper
        // time. nextActivity skips over any other activities started in between.
        for (int i = 0; i < 100 && call == null; i++) {
            PushTestSupport.idle(200);
            call = PushTestSupport.nextActivity(app, VideoCallDialogAct.class);
        }
        assertNotNull("call screen started", call);
        // The call screen gets the group in its val extra and the room data as the serializable
        // videoCallModel.
        assertEquals("g20001", call.getStringExtra("val"));
        assertNotNull(call.getSerializableExtra("videoCallModel"));

        // the group may also come as the push's plain "msg"
        push.putExtra("content", "{\"ct\":\"VC1\",\"msg\":\"g20001\"}");
        PushTestSupport.runService(push);
        call = null;
        for (int i = 0; i < 100 && call == null; i++) {
            PushTestSupport.idle(200);
            call = PushTestSupport.nextActivity(app, VideoCallDialogAct.class);
        }
        assertNotNull("call screen started again", call);
        assertEquals("g20001", call.getStringExtra("val"));
    }
}
