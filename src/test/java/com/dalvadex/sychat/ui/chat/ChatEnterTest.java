/*
 * Robolectric tests of how MainAct opens chats when a named bridge method is called through
 * uniCall with a group or person number. setUp starts the local server, logs in as u10001 with its
 * groups, builds MainAct and walks the activities it started to build the host activity whose
 * window later shows confirm texts. Each test makes one call, takes the next ChatAct started and
 * checks its fields against the local DB through GpDao and against the server's store. Reads and
 * writes of the store are done under its lock because the server thread uses it too.
 */
package com.dalvadex.sychat.ui.chat;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalvadex.sychat.R;
import com.zenbetec.ihisapp.act.main.MainAct;
import io.dcloud.feature.sdk.UniMPHostActivity;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mini program opens a group chat (gotoChatVc, addToSpecialChat,
 * addToNeedPositionChat, gotoColGp, gotoReadGp) through MainAct, fetching the group when it is not
 * stored; and a chat with a person (gotoChat), who is added as a friend first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEnterTest {

    /**
     * Built in setUp and used by each test as the target of uniCall.
     */
    private MainAct main;
    /**
     * Stays null if MainAct started no UniMPHostActivity; only the closed-group test reads its
     * window.
     */
    private UniMPHostActivity host;

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.startServer();
        ChatTestSupport.loginWithGroups("u10001");
        main = Robolectric.buildActivity(MainAct.class).setup().get();
        // Lets MainAct's start work finish before the activities it started are read.
        ChatTestSupport.settle(1000);
        // the screens MainAct opened at start: the main mini program in the uni-app host
        android.content.Intent it;
        // getNextStartedActivity pops one intent per call, so the loop drains them all; if several
        // host intents were started, the last one is built.
        while ((it = shadowOf(ChatTestSupport.app()).getNextStartedActivity()) != null) {
            if (UniMPHostActivity.class.getName().equals(it.getComponent().getClassName())) {
                host = Robolectric.buildActivity(UniMPHostActivity.class, it).setup().get();
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        ChatTestSupport.closeAll();
        AppTestSupport.reset();
    }

    @Test
    public void gotoChatVcOpensTheStoredGroup() throws Exception {
        ChatTestSupport.uniCall(main, "gotoChatVc", "g20001");
        ChatAct act = ChatTestSupport.nextChat();
        assertNotNull(act);
        // g20001 is stored at login along with its three messages, so the chat opens from the
        // local copy.
        ChatTestSupport.waitFor(() -> act.msgs.size() == 3);
        assertEquals("g20001", act.gno);
        assertEquals("内科交流群", act.tv_title.getText().toString());
        assertEquals(3, act.msgs.size());
    }

    @Test
    public void addToSpecialChatFetchesAndStoresAGroupNotStored() throws Exception {
        // g20002 is not stored before the call, so its title can only come from the server's
        // reply.
        assertNull(GpDao.getSyGp(AppConfig.getDb(), "g20002"));
        ChatTestSupport.uniCall(main, "addToSpecialChat", "g20002");
        ChatAct act = ChatTestSupport.nextChat();
        assertNotNull(act);
        assertEquals("健康讲座", act.tv_title.getText().toString());
        assertNotNull(GpDao.getSyGp(AppConfig.getDb(), "g20002"));
        synchronized (store()) {
            // Opening also made the user a member on the server.
            assertTrue(store().groups.get("g20002").members.contains("u10001"));
        }
    }

    @Test
    public void addToSpecialChatForAClosedGroupOpensNoChat() throws Exception {
        // a group that takes no new members: the server's reason is shown, no chat opens
        synchronized (store()) {
            // isJoin "N" makes the server refuse the join, and joinErrorTips is the reason the
            // host shows after "showComfirm: ".
            store().groups.get("g20002").isJoin = "N";
            store().groups.get("g20002").joinErrorTips = "该群暂不接受新成员";
        }
        ChatTestSupport.uniCall(main, "addToSpecialChat", "g20002");
        ChatTestSupport.waitFor(() -> ChatTestSupport.texts(host.getWindow().getDecorView()).contains("showComfirm"));
        // No chat activity was started, and the refused group was not stored.
        assertNull(ChatTestSupport.nextChat(0));
        assertNull(GpDao.getSyGp(AppConfig.getDb(), "g20002"));
        assertTrue(ChatTestSupport.texts(host.getWindow().getDecorView()).contains("showComfirm: 该群暂不接受新成员"));
    }

    @Test
    public void addToNeedPositionChatSendsThePositionForTheGroupRules() throws Exception {
        synchronized (store()) {
            // With tp "25" in the store, the group is stored locally with doNeedPosition "Y",
            // which the chat then enforces with its location tip.
            store().groups.get("g20002").tp = "25";
        }
        ChatTestSupport.uniCall(main, "addToNeedPositionChat", "g20002");
        ChatAct act = ChatTestSupport.nextChat();
        assertNotNull(act);
        GroupModel stored = GpDao.getSyGp(AppConfig.getDb(), "g20002");
        assertEquals("Y", stored.getDoNeedPosition());
        ChatTestSupport.waitFor(() -> act.getSupportFragmentManager().findFragmentByTag("locationFragment") != null);

        // no location permission yet: the tip asks for it; the user confirms and allows it
        Fragment tip = act.getSupportFragmentManager().findFragmentByTag("locationFragment");
        assertNotNull(tip);
        // Clicking iv_loc makes the chat request permissions, which the test reads back below.
        ChatTestSupport.click(tip.getView().findViewById(R.id.iv_loc));
        String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
        // The same request code has to be passed back to onRequestPermissionsResult for the chat
        // to treat it as its own.
        assertEquals(128, shadowOf(act).getLastRequestedPermission().requestCode);
        shadowOf(ChatTestSupport.app()).grantPermissions(asked);
        // Robolectric does not answer permission requests, so the grant is made on the shadow and
        // the result is delivered by hand.
        act.onRequestPermissionsResult(128, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The wait ends once the latest call to that path carries a lat, meaning the position was
        // sent.
        ChatTestSupport.waitFor(() -> {
            synchronized (store()) {
                List<Map<String, String>> calls = store().records.get("/app_im/gp/118338");
                return calls != null && calls.get(calls.size() - 1).get("lat") != null;
            }
        });
        ChatTestSupport.waitFor(() -> "N".equals(act.isCheckDL));

        // the rules were asked for with the position, and apply to the screen
        synchronized (store()) {
            List<Map<String, String>> calls = store().records.get("/app_im/gp/118338");
            assertNotNull(calls);
            Map<String, String> last = calls.get(calls.size() - 1);
            assertEquals("g20002", last.get("gno"));
            // Coordinates are compared as the strings the request carried.
            assertEquals("31.2304", last.get("lat"));
            assertEquals("121.4737", last.get("lng"));
        }
        assertNotNull(act.forbidden);
        assertEquals("N", act.isCheckDL);
        // With the rules applied, the input bar ll_bt_sq is visible.
        assertEquals(View.VISIBLE, act.ll_bt_sq.getVisibility());
    }

    @Test
    public void gotoColGpAndGotoReadGpOpenTheGroupWithTheirPurpose() throws Exception {
        ChatTestSupport.uniCall(main, "gotoColGp", "g20001");
        ChatAct act = ChatTestSupport.nextChat();
        // gpTp tells the purpose the chat was opened for: "CO" for gotoColGp and "READ" for
        // gotoReadGp.
        assertEquals("CO", act.gpTp);
        assertEquals("内科交流群", act.tv_title.getText().toString());
        // opened for a purpose, the chat leaves out the header items
        ChatTestSupport.waitFor(() -> act.msgs.size() == 3);
        assertEquals(View.GONE, act.ll_top_func.getVisibility());
        // The first chat is finished and closed so that nextChat returns the one the second call
        // starts.
        act.finish();
        ChatTestSupport.close(act);

        ChatTestSupport.uniCall(main, "gotoReadGp", "g20001");
        ChatAct read = ChatTestSupport.nextChat();
        assertEquals("READ", read.gpTp);
        ChatTestSupport.waitFor(() -> read.msgs.size() == 3);
    }

    @Test
    public void gotoChatAddsThePersonAsFriendAndOpensTheOneToOneChat() throws Exception {
        ChatTestSupport.uniCall(main, "gotoChat", "u10003");
        ChatAct act = ChatTestSupport.nextChat();
        assertNotNull(act);
        // the server made the two friends with a 1:1 group, the app stored the group and opened it
        String gno;
        synchronized (store()) {
            // The server recorded the two as friends and made a group of tp "10" holding both.
            assertTrue(store().friends.get("u10001").contains("u10003"));
            ChatStore.Group g = store().groups.get(act.gno);
            assertEquals("10", g.tp);
            assertTrue(g.members.contains("u10001") && g.members.contains("u10003"));
            // The group number is copied out inside the lock and then used outside it for the DB
            // read.
            gno = g.gno;
        }
        GroupModel stored = GpDao.getSyGp(AppConfig.getDb(), gno);
        // The stored group names the other person as targetOid, and the chat shows the one-to-one
        // title bar rl_nav_single.
        assertEquals("u10003", stored.getTargetOid());
        assertEquals(View.VISIBLE, act.rl_nav_single.getVisibility());
        assertEquals("王先生", act.tv_title_s.getText().toString());
        ChatTestSupport.waitFor(() -> act.ll_bt_sq.getVisibility() == View.VISIBLE);
    }

    /**
     * Shorthand for the store shared with ChatTestSupport.
     */
    private static ChatStore store() {
        return ChatTestSupport.store();
    }
}
