/*
 * Checks that the app's trace services report to the local server. MainAct, set up with a stored
 * login, starts ClickActionTraceService. A login handed over by the mini program starts
 * UniService, and after that LoginActionTraceService. Each test takes the started intent, runs it,
 * then polls the matching log list in the server store and checks its last entry.
 */
package com.zenbetec.ihisapp.push;

import android.app.Application;
import android.content.Intent;

import com.dalvadex.sychat.service.UniService;
import com.taobao.weex.WXSDKEngine;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.service.ClickActionTraceService;
import com.zenbetec.ihisapp.service.LoginActionTraceService;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The usage and login trace services, started where the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class TraceServiceTest {

    private Application app;
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    private Map<String, String> last(java.util.List<Map<String, String>> logs) {
        // The lists live in the server store, so they are read under its lock. An empty list gives
        // null, which the polling treats as "not yet".
        synchronized (server.getStore()) {
            return logs.isEmpty() ? null : logs.get(logs.size() - 1);
        }
    }

    @Test
    public void startWithAStoredLoginReportsTheActivation() throws Exception {
        PushTestSupport.login(app, "u10001");
        Robolectric.buildActivity(MainAct.class).setup();
        Intent trace = PushTestSupport.nextService(app, ClickActionTraceService.class);
        assertNotNull(trace);
        PushTestSupport.runService(trace);
        ChatStore store = server.getStore();
        AppTestSupport.pumpUntil(() -> last(store.actionLogs) != null, 10000);
        Map<String, String> log = last(store.actionLogs);
        // The activation trace is logged with act "GO_ACT", together with the stored user's oid
        // and token.
        assertEquals("GO_ACT", log.get("act"));
        assertEquals("u10001", log.get("oid"));
        assertEquals("tok-u10001", log.get("access_token"));
    }

    @Test
    public void loginFromTheMiniProgramRecordsTheLogin() throws Exception {
        // No login is stored in this test, so the login comes only through the mini-program call
        // below.
        Robolectric.buildActivity(MainAct.class).setup();
        PushTestSupport.idle(1000);
        // the mini program logs in and hands the app the token reply
        String login = "{\"error\":\"0\",\"access_token\":\"tok-u10002\",\"refresh_token\":\"ref-u10002\","
                + "\"open_id\":\"u10002\",\"token_type\":\"bearer\",\"push_id\":\"u10002\"}";
        // This calls the "loginAction" method of the "UniAppEngine" module, passing the token
        // reply as its argument.
        WXSDKEngine.invokeModuleMethod(app, "UniAppEngine", "loginAction", login);
        // The module call starts UniService, and running it is what later starts the login trace.
        PushTestSupport.runService(PushTestSupport.nextService(app, UniService.class));
        Intent trace = null;
        // The trace service appears only after some looper time, so the loop polls up to 50 times
        // at 100 ms.
        for (int i = 0; i < 50 && trace == null; i++) {
            PushTestSupport.idle(100);
            trace = PushTestSupport.nextService(app, LoginActionTraceService.class);
        }
        assertNotNull("login trace started", trace);
        // The trace is run only after the login user is stored in the database.
        AppTestSupport.pumpUntil(() -> UserDao.getLoginUserInfo(AppConfig.getDb()) != null, 10000);
        PushTestSupport.runService(trace);
        ChatStore store = server.getStore();
        AppTestSupport.pumpUntil(() -> last(store.loginLogs) != null, 10000);
        Map<String, String> log = last(store.loginLogs);
        assertEquals("u10002", log.get("oid"));
        assertEquals("tok-u10002", log.get("access_token"));
    }
}
