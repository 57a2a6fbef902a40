/*
 * Exercises FriendInfoAct end to end against the local test server: a friend's page, a stranger's
 * page and pages for incoming requests, plus delete outcomes and the picture grid. Helpers from
 * ChatSettingActTest open screens, read private fields and take the next started intent.
 * loginWithGroups stores a login and copies that user's groups from the server into the local
 * database, so the page and the chat can find them. Each test checks the outcome in the server's
 * ChatStore, under its lock, and in the local database. tearDown resets the shared support
 * afterwards.
 */
package com.dalvadex.sychat.ui.fri;

import static android.os.Looper.getMainLooper;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.chatAct;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.field;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.next;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.openSettings;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.model.group.ContactResp;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.model.openpic.PicWallResp;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A person's page (FriendInfoAct): a friend's, opened from the group settings' member grid, with
 * chat and delete; a stranger's, with a friend request; and a request's, accepted or rejected.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendInfoActTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * The name view fills in only once the profile reply arrives, so the tests wait up to five
     * seconds for the expected name before reading anything else.
     */
    private static void waitFor(FriendInfoAct act, String name) throws InterruptedException {
        AppTestSupport.pumpUntil(() -> name.equals(text(act, R.id.tv_user_name)), 5000);
    }

    /**
     * Stores the login for oid, then fetches that user's group list with its token and saves each
     * group locally, as a sync would.
     */
    private static void loginWithGroups(String oid) throws Exception {
        AppTestSupport.storeLogin(RuntimeEnvironment.getApplication(), oid);
        for (GroupModel g : GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-" + oid)).getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
    }

    @Test
    public void friendsPageFromTheMemberGridChatsAndDeletes() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.storeLogin(app, "u10001");
        // the contacts as the add-member screen keeps them
        ContactDao.saveContacts(AppConfig.getDb(), ContactResp.fromJson(AppTestSupport.post("/god/friend/075572", "access_token=tok-u10001")).getFds(), false);
        // The group's type is set to "25" in the store before the chat reads it.
        synchronized (server.getStore()) {
            server.getStore().groups.get("g20001").tp = "25";
        }
        // the chat has loaded the group's rules before its settings open
        ChatSettingAct settings = openSettingsWhenRulesLoaded(server);

        // 李护士 is the second head
        GridView heads = settings.findViewById(R.id.gv_head);
        // Clicking grid index 1 starts FriendInfoAct for u10002. The intent is taken from the
        // shadow application and the activity is built by hand.
        heads.performItemClick(heads.getAdapter().getView(1, null, heads), 1, 1);
        FriendInfoAct act = Robolectric.buildActivity(FriendInfoAct.class, next(app, FriendInfoAct.class)).setup().get();
        assertEquals("u10002", act.getIntent().getStringExtra("oid"));
        waitFor(act, "李护士");
        // As a friend, the page shows the chat button and hides the add button, and the contact
        // saved earlier is still in the local database.
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_chat_to_friend).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.tv_invite_add_friend).getVisibility());
        assertNotNull(ContactDao.getFriend(AppConfig.getDb(), "u10002"));

        // The chat opens asynchronously, so the loop idles the main looper in 100 ms steps until
        // an activity start is recorded.
        act.findViewById(R.id.tv_chat_to_friend).performClick();
        AppTestSupport.pumpUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        }, 5000);
        Intent chat = next(app, ChatAct.class);
        String gno;
        // The store should now hold a type "10" group containing both users. Its gno must match
        // the intent and must also be saved locally.
        synchronized (server.getStore()) {
            ChatStore.Group single = null;
            for (ChatStore.Group g : server.getStore().groups.values()) {
                if ("10".equals(g.tp) && g.members.contains("u10001") && g.members.contains("u10002")) {
                    single = g;
                }
            }
            assertNotNull(single);
            gno = single.gno;
        }
        assertEquals(gno, chat.getStringExtra("gno"));
        assertNotNull(GpDao.getSyGp(AppConfig.getDb(), gno));

        // more → delete → sure
        act.findViewById(R.id.iv_right).performClick();
        // The page reuses one myDialog field: read after each click, it holds first the more menu
        // and then the confirmation.
        AlertDialog more = (AlertDialog) field(act, "myDialog");
        more.getWindow().findViewById(R.id.tv_del).performClick();
        AlertDialog sure = (AlertDialog) field(act, "myDialog");
        sure.getWindow().findViewById(R.id.tv_sure).performClick();
        AppTestSupport.pumpUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return act.isFinishing();
        }, 5000);
        // After the page finishes, the store no longer lists u10002 among u10001's friends.
        synchronized (server.getStore()) {
            assertFalse(server.getStore().friends.get("u10001").contains("u10002"));
        }
    }

    /**
     * Saves u10001's groups locally, opens the group chat and waits until its private forbidden
     * field is set, which the tests take as the rules having loaded. Only then is the settings
     * button clicked. chatAct is the static field of ChatSettingActTest, assigned so its helpers
     * can use this chat. The method returns once the settings screen has group info with a gno.
     */
    private static ChatSettingAct openSettingsWhenRulesLoaded(ChatServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (GroupModel g : GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-u10001")).getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
        chatAct = Robolectric.buildActivity(ChatAct.class, new Intent(app, ChatAct.class).putExtra("gno", "g20001")).setup().get();
        AppTestSupport.pumpUntil(() -> {
            try {
                return field(chatAct, "forbidden") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 5000);
        chatAct.findViewById(R.id.iv_setting).performClick();
        ChatSettingAct act = Robolectric.buildActivity(ChatSettingAct.class, next(app, ChatSettingAct.class)).setup().get();
        AppTestSupport.pumpUntil(() -> act.gpInfo != null && act.gpInfo.getGno() != null, 5000);
        return act;
    }

    @Test
    public void strangerSendsAFriendRequest() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        loginWithGroups("u10003");
        // a tap on a sender's head in the chat (ViewHolderUtils) opens the page with these extras
        Intent page = new Intent(app, FriendInfoAct.class).putExtra("oid", "u10001").putExtra("fromBusness", "Y");
        FriendInfoAct act = Robolectric.buildActivity(FriendInfoAct.class, page).setup().get();
        waitFor(act, "张医生");
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_invite_add_friend).getVisibility());
        // The remark field is prefilled with text starting with 我是王先生; only its first five
        // characters are compared.
        assertEquals("我是王先生", text(act, R.id.et_remark).substring(0, 5));

        act.findViewById(R.id.tv_invite_add_friend).performClick();
        // Sending the request closes the page. The store then holds one request from u10003 to
        // u10001 in state W, whose text starts with the remark.
        AppTestSupport.pumpUntil(act::isFinishing, 5000);
        synchronized (server.getStore()) {
            ChatStore.FriendReq q = server.getStore().friendReqs.values().iterator().next();
            assertEquals("u10003", q.from);
            assertEquals("u10001", q.to);
            assertEquals("W", q.st);
            assertTrue(q.ds.startsWith("我是王先生"));
        }
        assertNotNull(ContactDao.getFriend(AppConfig.getDb(), "u10001"));
    }

    @Test
    public void requestsAreAcceptedWithAChatOrRejected() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // u10003 asks u10001 through the server API, and the resulting reqid is read back.
        // iterator().next() picks it only because no other request exists yet.
        AppTestSupport.post("/app_im/ct/requestFriend", "access_token=tok-u10003&oid=u10001&ds=hello");
        String fromWang;
        String fromZhao = "rq-u10004";
        synchronized (server.getStore()) {
            fromWang = server.getStore().friendReqs.values().iterator().next().reqid;
            // 赵主任 has no seed login: his request is put in as the server would keep it
            ChatStore.FriendReq q = new ChatStore.FriendReq();
            q.reqid = fromZhao;
            q.from = "u10004";
            q.to = "u10001";
            q.ds = "hi";
            q.st = "W";
            server.getStore().friendReqs.put(q.reqid, q);
        }
        loginWithGroups("u10001");

        // MainAct opens a request from its push with these extras
        Intent page = new Intent(app, FriendInfoAct.class).putExtra("oid", "u10003").putExtra("request", "Y").putExtra("reqId", fromWang);
        FriendInfoAct act = Robolectric.buildActivity(FriendInfoAct.class, page).setup().get();
        waitFor(act, "王先生");
        // With request set to Y and a reqId, the page shows the accept and reject bar.
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_add_f_request).getVisibility());
        // Accepting makes the two users friends, sets the request to Y and opens their chat, whose
        // group is then found locally. The page then also shows the chat button.
        act.findViewById(R.id.tv_add_pass).performClick();
        AppTestSupport.pumpUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        }, 5000);
        Intent chat = next(app, ChatAct.class);
        synchronized (server.getStore()) {
            assertTrue(server.getStore().friends.get("u10001").contains("u10003"));
            assertEquals("Y", server.getStore().friendReqs.get(fromWang).st);
        }
        assertNotNull(GpDao.getSyGp(AppConfig.getDb(), chat.getStringExtra("gno")));
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_chat_to_friend).getVisibility());

        // Rejecting u10004's request closes the page and sets the request to N without adding a
        // friend.
        page = new Intent(app, FriendInfoAct.class).putExtra("oid", "u10004").putExtra("request", "Y").putExtra("reqId", fromZhao);
        FriendInfoAct other = Robolectric.buildActivity(FriendInfoAct.class, page).setup().get();
        waitFor(other, "赵主任");
        other.findViewById(R.id.tv_add_reject).performClick();
        AppTestSupport.pumpUntil(other::isFinishing, 5000);
        synchronized (server.getStore()) {
            assertEquals("N", server.getStore().friendReqs.get(fromZhao).st);
            assertFalse(server.getStore().friends.getOrDefault("u10001", new java.util.HashSet<>()).contains("u10004"));
        }
    }

    /** Taps more → delete → sure on a person's page. */
    private static void delete(FriendInfoAct act) throws Exception {
        // Each dialog is read from myDialog after the click that replaced it, so the three clicks
        // must come in this order.
        act.findViewById(R.id.iv_right).performClick();
        ((AlertDialog) field(act, "myDialog")).getWindow().findViewById(R.id.tv_del).performClick();
        ((AlertDialog) field(act, "myDialog")).getWindow().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void deletingIsReportedAsTheServerAnswers() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        loginWithGroups("u10001");
        // no contact list kept on this device: the page knows the friend from the server only
        FriendInfoAct act = Robolectric.buildActivity(FriendInfoAct.class,
                new Intent(app, FriendInfoAct.class).putExtra("oid", "u10002")).setup().get();
        waitFor(act, "李护士");

        // 李护士 removed him meanwhile: the server refuses and the page says so and stays
        AppTestSupport.post("/god/friend/652266", "access_token=tok-u10002&oid=u10001");
        delete(act);
        AppTestSupport.pumpUntil(() -> "删除失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
        // Another half second of looper time shows that the page stays open after the failure
        // toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(act.isFinishing());

        // friends again: the delete goes through although no contact is kept locally
        AppTestSupport.post("/app_im/ct/requestFriend", "access_token=tok-u10001&oid=u10002&ds=again");
        String reqid;
        synchronized (server.getStore()) {
            reqid = server.getStore().friendReqs.values().iterator().next().reqid;
        }
        AppTestSupport.post("/god/friend/967258", "access_token=tok-u10002&reqid=" + reqid);
        delete(act);
        AppTestSupport.pumpUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return act.isFinishing();
        }, 5000);
        // This time the page finishes with a success toast, and the server has dropped the
        // friendship.
        assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        synchronized (server.getStore()) {
            assertFalse(server.getStore().friends.get("u10001").contains("u10002"));
        }
    }

    @Test
    public void aPictureOnThePageOpensThePictureWallAtIt() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        synchronized (server.getStore()) {
            // Two pictures on the server's storage endpoint are set on u10001 before u10003 opens
            // the page, so the grid has two cells.
            server.getStore().users.get("u10001").imgs = java.util.Arrays.asList(
                    server.getOssEndpoint() + "/me/a.jpg", server.getOssEndpoint() + "/me/b.jpg");
        }
        loginWithGroups("u10003");
        FriendInfoAct act = Robolectric.buildActivity(FriendInfoAct.class,
                new Intent(app, FriendInfoAct.class).putExtra("oid", "u10001")).setup().get();
        waitFor(act, "张医生");
        GridView grid = act.findViewById(R.id.gv_friend_img);
        assertEquals(2, grid.getAdapter().getCount());

        // Tapping the second picture starts PicWallAct with both pictures and index 1, so the wall
        // opens at the picture that was tapped.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_img).performClick();
        Intent wall = next(app, com.dalvadex.sychat.ui.func.openpic.PicWallAct.class);
        PicWallResp pics = (PicWallResp) wall.getSerializableExtra("pics");
        assertEquals(2, pics.getPics().size());
        assertEquals(server.getOssEndpoint() + "/me/b.jpg", pics.getPics().get(1).getUrl());
        assertEquals(1, wall.getIntExtra("index", -1));
    }
}
