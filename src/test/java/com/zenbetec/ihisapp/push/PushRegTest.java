/*
 * Checks which push channel the app registers for each phone maker. Each test sets
 * Build.MANUFACTURER through ShadowBuild, starts the SDKs and MainAct with a stored login, and
 * reads the registration map that the local server recorded for u10001. startMain polls until a
 * given key appears, idles one more second, then asserts the common fields tp and access_token.
 * The flags isMi, isVivo and isOppo come as Y or N, and the tests check that other channels' token
 * keys are absent where that matters.
 */
package com.zenbetec.ihisapp.push;

import android.app.Application;
import android.content.Intent;

import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.ihisapp.receiver.HuaweiPushRevicer;
import com.zenbetec.server.ChatServer;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Push registration: MainAct, started with a stored login, registers the push channel of the
 * phone's maker (Build.MANUFACTURER) and ends in /app_im/push/reg.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRegTest {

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

    /** The app started with a stored login: MyApp starts the push SDKs, then MainAct opens. */
    private Map<String, String> startMain(String until) throws Exception {
        PushTestSupport.login(app, "u10001");
        MyApp.getInstance().initSdk();
        Robolectric.buildActivity(MainAct.class).setup();
        // reg returns null until the first registration reaches the server, so the null check
        // comes before containsKey.
        AppTestSupport.pumpUntil(() -> {
            Map<String, String> r = PushTestSupport.reg(server, "u10001");
            return r != null && r.containsKey(until);
        }, 10000);
        // The extra second lets any later registration write land before the final read.
        PushTestSupport.idle(1000);
        // reg returns a copy made under the store lock, so the assertions read a fixed snapshot.
        Map<String, String> reg = PushTestSupport.reg(server, "u10001");
        assertEquals("android", reg.get("tp"));
        assertEquals("tok-u10001", reg.get("access_token"));
        return reg;
    }

    @Test
    public void xiaomiRegistersByAlias() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        // Xiaomi registers by alias, so the wait is on the isMi flag and not on a token key.
        Map<String, String> reg = startMain("isMi");
        assertEquals("Y", reg.get("isMi"));
        assertEquals("N", reg.get("isVivo"));
        assertFalse(reg.containsKey("deviceToken"));
        assertFalse(reg.containsKey("hwAk"));
    }

    @Test
    public void huaweiRegistersHmsToken() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        // Besides the manufacturer, this test sets the EMUI API level system property to "21".
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "21");
        Map<String, String> reg = startMain("hwAk");
        // The value is also the failure message, so a wrong token shows in the report.
        assertTrue(reg.get("hwAk"), reg.get("hwAk").startsWith("hms-"));
        assertEquals("N", reg.get("isMi"));
        assertFalse(reg.containsKey("deviceToken"));
        // The static MyApp.huaweiToken must hold the same token the server received.
        assertEquals(reg.get("hwAk"), MyApp.huaweiToken);

        // HMS hands the app a new token: HuaweiPushRevicer registers it
        Intent intent = new Intent("com.huawei.push.action.MESSAGING_EVENT").setClass(app, HuaweiPushRevicer.class);
        // A token extra takes the place of content; this is how HMS hands over a renewed token.
        intent.putExtra("token", "hms-renewed");
        PushTestSupport.runService(intent);
        // Polls until the server's hwAk is replaced by the renewed value.
        AppTestSupport.pumpUntil(() -> "hms-renewed".equals(PushTestSupport.reg(server, "u10001").get("hwAk")), 10000);
        assertEquals("hms-renewed", MyApp.huaweiToken);
    }

    @Test
    public void vivoRegistersTencentTokenAsVivo() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        // On vivo the Tencent token is registered, with isVivo set to Y.
        Map<String, String> reg = startMain("deviceToken");
        assertTrue(reg.get("deviceToken"), reg.get("deviceToken").startsWith("xg-"));
        assertEquals("Y", reg.get("isVivo"));
        assertEquals("N", reg.get("isMi"));
        assertEquals("N", reg.get("isOppo"));
    }

    @Test
    public void oppoRegistersHeytapIdAndTencentTokenAsOppo() throws Exception {
        ShadowBuild.setManufacturer("OPPO");
        // This test does not use startMain, because it must wait for both oppoAk and deviceToken,
        // so tp and access_token go unchecked here.
        PushTestSupport.login(app, "u10001");
        MyApp.getInstance().initSdk();
        Robolectric.buildActivity(MainAct.class).setup();
        AppTestSupport.pumpUntil(() -> {
            Map<String, String> r = PushTestSupport.reg(server, "u10001");
            return r != null && r.containsKey("oppoAk") && r.containsKey("deviceToken");
        }, 10000);
        PushTestSupport.idle(1000);
        Map<String, String> reg = PushTestSupport.reg(server, "u10001");
        assertTrue(reg.get("oppoAk"), reg.get("oppoAk").startsWith("oppo-"));
        assertTrue(reg.get("deviceToken"), reg.get("deviceToken").startsWith("xg-"));
        // both registrations name the OPPO channel
        assertEquals("Y", reg.get("isOppo"));
        assertEquals("N", reg.get("isVivo"));
    }

    @Test
    public void otherMakersRegisterTencentToken() throws Exception {
        // Any maker other than the ones above falls back to the Tencent token, with every flag set
        // to N.
        ShadowBuild.setManufacturer("Google");
        Map<String, String> reg = startMain("deviceToken");
        assertTrue(reg.get("deviceToken"), reg.get("deviceToken").startsWith("xg-"));
        assertEquals("N", reg.get("isMi"));
        assertEquals("N", reg.get("isVivo"));
        assertEquals("N", reg.get("isOppo"));
    }
}
