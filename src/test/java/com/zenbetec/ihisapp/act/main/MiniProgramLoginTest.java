/*
 * Checks the session the native module builds when the main mini program reports a login or a
 * logout. The login test gets a real token from the local server through the SMS-code password
 * grant, hands the whole token response to loginAction, then waits in stages for the saved token,
 * push registration with the first action log, and the profile with system settings. Queued
 * services are run inside that wait. The logout tests fill the group and message tables from
 * server responses and wait out the start's own requests before logging out, then check every
 * table is empty.
 */
package com.zenbetec.ihisapp.act.main;

import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.zenbetec.ihisapp.ShellDriver;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.MsgResp;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import io.dcloud.feature.sdk.UniMPHostActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main mini program logs the user in and out through the native module: loginAction with the
 * token the server gave it, logoutAction and logoutGpAction.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramLoginTest {

    @After
    public void tearDown() throws Exception {
        ShellDriver.reset();
    }

    @Test
    public void loginActionStartsTheSessionWithTheServersToken() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        ChatStore store = server.getStore();
        ShellDriver.launchToMain();
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();

        // the mini program's login page: an SMS code, then the token for it
        AppTestSupport.post("/passport/v2/vsms", "phone=13800000003");
        String code;
        synchronized (store) {
            code = store.smsCode("13800000003");
        }
        // Password grant with the SMS code as the password, as the mini program's login page would
        // send it.
        String tokenJson = AppTestSupport.post("/oauth/token", "username=13800000003&password=" + code
                + "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=password&scope=read");
        String token = new JSONObject(tokenJson).getString("access_token");

        // The whole token response is passed, not just the access token.
        ShellDriver.callModule(host, "loginAction", tokenJson);
        AppTestSupport.pumpUntil(() -> LoginDao.getToken(AppConfig.getDb()) != null, 5000);
        // push registration follows half a second later
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));

        // Each round runs queued services, then checks that a push registration exists for u10003
        // and that an action log has arrived.
        AppTestSupport.pumpUntil(() -> {
            ShellDriver.runServices();
            synchronized (store) {
                return store.pushRegs.containsKey("u10003") && !store.actionLogs.isEmpty();
            }
        }, 10000);
        // The open id comes from the profile, so this waits for the profile and the system
        // settings to be saved.
        AppTestSupport.pumpUntil(() -> "u10003".equals(LoginDao.getOpenId(AppConfig.getDb()))
                && SysSettingDao.getSysSetting(AppConfig.getDb()) != null, 10000);
        LoginModel saved = LoginDao.getLoginInfo(AppConfig.getDb());
        assertEquals(token, saved.getAccess_token());
        assertEquals("u10003", saved.getOpen_id());
        // The save stamps the login with a positive time.
        assertTrue(saved.getLoginTimeStamp() > 0);
        // The chat singleton gets the same token as the database.
        assertEquals(token, ChatSelectionSpec.getInstance().token);
        assertEquals("u10003", LoginDao.getOpenId(AppConfig.getDb()));
        assertEquals("王先生", UserDao.getLoginUserInfo(AppConfig.getDb()).getNm());
        synchronized (store) {
            assertEquals("GO_ACT", store.actionLogs.get(0).get("act"));
            // sent with the new login (its oid is read from the profile, which may not be in yet)
            assertEquals(token, store.actionLogs.get(0).get("access_token"));
        }
    }

    /** A logged-in user with groups and messages stored, as after using the chat. */
    private static UniMPHostActivity startWithChatData() throws Exception {
        ChatStore store = AppTestSupport.startServer().getStore();
        // The saved login is for u10001, matching the access token used in the two requests below.
        AppTestSupport.storeLogin(ShellDriver.app(), "u10001");
        DbManager db = AppConfig.getDb();
        // The group list the server returns for u10001 is parsed and each group stored as the chat
        // screens would.
        for (GroupModel g : GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-u10001")).getGroups()) {
            GpDao.saveSyGp(db, g);
        }
        // Only the messages of group g20001 are fetched and stored.
        for (MsgModel m : MsgResp.fromJson(AppTestSupport.post("/app_im/msg/groupMsgGet", "access_token=tok-u10001&gno=g20001")).getMsgs()) {
            MsgDao.saveGmsg(db, m);
        }
        assertTrue(db.selector(MsgModel.class).count() > 0);
        synchronized (store) {
            // A new name on the server lets the wait below recognise the profile the app fetched
            // after start.
            store.users.get("u10001").nm = "张主任";
        }
        ShellDriver.launchToMain();
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();
        // the start's own requests are answered (profile, settings, push) before the user acts
        AppTestSupport.pumpUntil(() -> {
            synchronized (store) {
                if (!store.pushRegs.containsKey("u10001")) {
                    return false;
                }
            }
            return "张主任".equals(UserDao.getLoginUserInfo(AppConfig.getDb()).getNm())
                    && SysSettingDao.getSysSetting(AppConfig.getDb()) != null;
        }, 10000);
        return host;
    }

    private static void assertLoggedOut() throws Exception {
        DbManager db = AppConfig.getDb();
        assertNull(LoginDao.getToken(db));
        assertNull(UserDao.getLoginUserInfo(db));
        // findSyGp may return null or an empty list; both count as cleared.
        assertTrue(GpDao.findSyGp(db) == null || GpDao.findSyGp(db).isEmpty());
        assertNull(GpDao.getSyGp(db, "g20001"));
        // The message table must be empty for every group, not only g20001.
        assertEquals(0, db.selector(MsgModel.class).count());
    }

    @Test
    public void logoutActionClearsTheLoginAndTheChatTables() throws Exception {
        UniMPHostActivity host = startWithChatData();

        // logoutAction takes no argument here and leaves no event to wait for, so the test polls
        // the token.
        ShellDriver.callModule(host, "logoutAction", "");
        AppTestSupport.pumpUntil(() -> LoginDao.getToken(AppConfig.getDb()) == null, 5000);

        assertLoggedOut();
    }

    @Test
    public void logoutGpActionLogsOutAndTellsTheMiniProgram() throws Exception {
        UniMPHostActivity host = startWithChatData();

        // logoutGpAction is passed a group number and, besides clearing the same data, sends
        // logoutActionFromApp to the mini program.
        ShellDriver.callModule(host, "logoutGpAction", "g20001");
        AppTestSupport.pumpUntil(() -> ShellDriver.shown(host).contains("event logoutActionFromApp"), 5000);

        assertLoggedOut();
    }
}
