/*
 * Opens NewLoginAct directly, waits for the main mini program to show its login page, and then
 * plays the page's part by calling the native loginAction module with a "phone##wxId" string.
 * Outcomes are read from the app database, the server's ChatStore and the text ShellDriver records
 * for the page, where the events sent back appear as "event NAME" entries.
 */
package com.zenbetec.ihisapp.act.login;

import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.ShellDriver;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import io.dcloud.feature.sdk.UniMPHostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NewLoginAct, the login through the main mini program's login page: the page sends
 * "phone##wxId" with loginAction (nothing in the app starts NewLoginAct, so the test opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class NewLoginActTest {

    @After
    public void tearDown() throws Exception {
        ShellDriver.reset();
    }

    private static UniMPHostActivity openLoginPage(NewLoginAct act) throws Exception {
        // Advances the main looper 300 ms so the work the activity posts after start has run
        // before the host is awaited.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        UniMPHostActivity page = ShellDriver.awaitMiniProgram();
        // The recorded text doubles as the failure message, so a wrong page prints what was
        // actually shown.
        assertTrue(ShellDriver.shown(page), ShellDriver.shown(page).contains("path: pages/login/login"));
        return page;
    }

    @Test
    public void phoneAndWeChatIdLogInAndOpenMain() throws Exception {
        ChatStore store = AppTestSupport.startServer().getStore();
        NewLoginAct act = Robolectric.buildActivity(NewLoginAct.class).setup().get();
        UniMPHostActivity page = openLoginPage(act);

        // 13800000002 together with wx10002 is the pair the server accepts for user u10002.
        ShellDriver.callModule(page, "loginAction", "13800000002##wx10002");
        // INPUT_FINISH is the event the page gets on success; the token is already stored by then.
        AppTestSupport.pumpUntil(() -> ShellDriver.shown(page).contains("event INPUT_FINISH"), 10000);

        String token = LoginDao.getToken(AppConfig.getDb());
        synchronized (store) {
            assertEquals("u10002", store.userByToken(token).oid);
        }
        assertEquals("李护士", UserDao.getLoginUserInfo(AppConfig.getDb()).getNm());
        // a second later the login page closes, then MainAct opens
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(page.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(act.isFinishing());
        ShellDriver.next(MainAct.class);
    }

    @Test
    public void refusedLoginIsReportedToTheLoginPage() throws Exception {
        AppTestSupport.startServer();
        NewLoginAct act = Robolectric.buildActivity(NewLoginAct.class).setup().get();
        UniMPHostActivity page = openLoginPage(act);

        // a WeChat id that is not the user's: the server refuses the token
        ShellDriver.callModule(page, "loginAction", "13800000002##wx10001");
        AppTestSupport.pumpUntil(() -> ShellDriver.shown(page).contains("event LOGIN_FAIL"), 10000);
        assertTrue(ShellDriver.shown(page).contains("event LOGIN_FAIL: " + act.getString(R.string.msg_identify_invalid_tips)));

        // an empty WeChat id
        ShellDriver.callModule(page, "loginAction", "13800000002##");
        // split yields one piece more than there are occurrences when text follows the last one:
        // "a event LOGIN_FAIL: x event LOGIN_FAIL: y" gives ["a ", ": x ", ": y"], so 3 pieces
        // means the second failure has arrived.
        AppTestSupport.pumpUntil(() -> ShellDriver.shown(page).split("event LOGIN_FAIL").length == 3, 5000);

        // no "phone##wxId" at all
        ShellDriver.callModule(page, "loginAction", "13800000002");
        // A string without the separator fails with msg_login_fail rather than the
        // invalid-identity message.
        AppTestSupport.pumpUntil(() -> ShellDriver.shown(page).contains("event LOGIN_FAIL: " + act.getString(R.string.msg_login_fail)), 5000);

        // None of the three attempts stored a login, and the activity stays open for another try.
        assertNull(LoginDao.getToken(AppConfig.getDb()));
        assertTrue(!act.isFinishing());
    }
}
