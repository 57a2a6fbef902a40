/*
 * Feeds WeChat SDK responses back to the app's entry activities through the SDK's own message
 * channel. It also checks that a mini-program broadcast shows an install prompt when WeChat is
 * absent. setUp logs in u10001 and runs initSdk as a start with a stored login would. deliver
 * writes the response into a Bundle, sends it with MMessageActV2 to the named entry class, takes
 * the resulting start from Robolectric's queue and builds the activity from that intent.
 */
package com.zenbetec.ihisapp.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.ihisapp.wxapi.WXEntryActivity;
import com.zenbetec.ihisapp.wxapi.WXPayEntryActivity;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** WeChat: the entry screens WeChat answers to, and opening a WeChat mini program. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is needed by PushTestSupport.login, which fetches the group list from it.
        AppTestSupport.startServer();
        PushTestSupport.login(app, "u10001");
        // as MyApp.onCreate does for a stored login
        MyApp.getInstance().initSdk();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /** WeChat answers: the SDK's message channel starts the app's entry screen with the response, as WeChat does. */
    private <T extends Activity> T deliver(BaseResp resp, Class<T> entry) throws Exception {
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields into the Bundle that is sent with the message.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=" + app.getString(com.zenbetec.ihisapp.R.string.wx_appid);
        args.bundle = bundle;
        // send must report true; without that, no entry activity would be started.
        assertTrue(MMessageActV2.send(app, args));
        Intent delivered = PushTestSupport.nextActivity(app, entry);
        assertNotNull(delivered);
        // WeChat marks the intents it sends
        delivered.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The activity is built from the delivered intent so that it handles the response during
        // setup.
        return Robolectric.buildActivity(entry, delivered).setup().get();
    }

    @Test
    public void entryScreensHandleTheResponseAndClose() throws Exception {
        WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
        launch.errCode = BaseResp.ErrCode.ERR_OK;
        launch.extMsg = "ok";
        // A successful mini-program launch response must leave WXEntryActivity finishing.
        assertTrue(deliver(launch, WXEntryActivity.class).isFinishing());

        PayResp pay = new PayResp();
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled payment must also leave WXPayEntryActivity finishing.
        assertTrue(deliver(pay, WXPayEntryActivity.class).isFinishing());
    }

    @Test
    public void miniProgramLinkWithoutWeChatAsksToInstallIt() throws Exception {
        // MainAct is set up and idled, so the local broadcast sent below has a receiver in place.
        Robolectric.buildActivity(MainAct.class).setup();
        PushTestSupport.idle(1000);
        // a mini-program message in a chat was tapped (MiniMssageView)
        Intent intent = new Intent("ACTION_TO_WX_MINI").putExtra("nm", "gh_0000000000").putExtra("path", "pages/index");
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
        PushTestSupport.idle(1000);
        // WeChat is not installed in Robolectric, so the expected result is this toast.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }
}
