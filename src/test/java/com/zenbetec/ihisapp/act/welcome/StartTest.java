package com.zenbetec.ihisapp.act.welcome;

import com.zenbetec.ihisapp.ShellDriver;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;
import com.zenbetec.wetool.tool.ActTaskManager;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.UniMPHostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher's WelcomeAct, the splash, MainAct, and the main mini program on the
 * uni-app host screen, without and with a stored login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() throws Exception {
        ShellDriver.reset();
    }

    @Test
    public void launcherOpensTheMainMiniProgramWithoutLogin() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        // the Application the manifest names
        assertTrue(ShellDriver.app() instanceof MyApp);

        MainAct main = ShellDriver.launchToMain();
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();

        String shown = ShellDriver.shown(host);
        assertTrue(shown, shown.startsWith("mini program __UNI__ECAB3DA"));
        assertTrue(shown, shown.contains("\"token\":\"\""));
        assertTrue(shown, shown.contains("\"appCode\":\"ihisapp\""));
        assertTrue(shown, shown.contains("\"ver\":\"2.2.5\""));
        // the bundled package was released for the host
        assertEquals("100", DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__ECAB3DA").getString("code"));
        assertTrue(!main.isFinishing());
        // the app keeps its open screens, the newest last
        assertEquals(host, ActTaskManager.getInstance().getLastActivity());
        // nobody is logged in: no login, nothing asked of the server
        assertNull(LoginDao.getToken(AppConfig.getDb()));
        synchronized (server.getStore()) {
            assertTrue(server.getStore().actionLogs.isEmpty());
            assertTrue(server.getStore().pushRegs.isEmpty());
        }
    }

    @Test
    public void storedLoginStartsTheUserSession() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        AppTestSupport.storeLogin(ShellDriver.app(), "u10001");
        ChatStore store = server.getStore();
        synchronized (store) {
            // the profile changed since the last start
            store.users.get("u10001").nm = "张主任";
        }

        ShellDriver.launchToMain();
        UniMPHostActivity host = ShellDriver.awaitMiniProgram();
        assertTrue(ShellDriver.shown(host), ShellDriver.shown(host).contains("\"token\":\"tok-u10001\""));

        // settings, profile, push registration and the visit log follow the stored login
        AppTestSupport.pumpUntil(() -> {
            ShellDriver.runServices();
            synchronized (store) {
                return store.pushRegs.containsKey("u10001") && !store.actionLogs.isEmpty();
            }
        }, 10000);
        AppTestSupport.pumpUntil(() -> "张主任".equals(UserDao.getLoginUserInfo(AppConfig.getDb()).getNm())
                && SysSettingDao.getSysSetting(AppConfig.getDb()) != null, 10000);
        assertEquals("#9EEA6A", SysSettingDao.getSysSetting(AppConfig.getDb()).getMeMsgColor());
        synchronized (store) {
            Map<String, String> reg = store.pushRegs.get("u10001");
            assertEquals("android", reg.get("tp"));
            Map<String, String> log = store.actionLogs.get(0);
            assertEquals("GO_ACT", log.get("act"));
            assertEquals("u10001", log.get("oid"));
        }
    }
}
