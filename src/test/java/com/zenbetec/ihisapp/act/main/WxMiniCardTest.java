/*
 * Checks that tapping a type 95 card in a group chat asks MainAct, by a local broadcast, to open
 * the card's mini program. The mini program's login broadcast has to reach MainAct first, because
 * MainAct sets up MyApp.iwxapi from it. A receiver registered just before the tap records each
 * ACTION_TO_WX_MINI broadcast. The resulting toast marks the end of the handling.
 */
package com.zenbetec.ihisapp.act.main;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.PayTestSupport;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * WeChat mini-program cards (tp 95): a tap asks MainAct to open the mini program through the
 * WeChat SDK, which finds no WeChat here.
 */
@RunWith(RobolectricTestRunner.class)
public class WxMiniCardTest {

    /**
     * Resets the test server and the app state after each test.
     */
    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void aCardTapReachesWeChatThroughMainAct() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        PayTestSupport.login(app, "u10003");
        // MainAct must be running to receive the ACTION_LOGIN broadcast sent next.
        Robolectric.buildActivity(MainAct.class).setup();
        // the mini program's login hands the login to MainAct, which sets up the SDKs
        Intent login = new Intent("ACTION_LOGIN");
        login.putExtra("val", "{\"error\":\"0\",\"access_token\":\"tok-u10003\",\"refresh_token\":\"ref-u10003\",\"open_id\":\"u10003\",\"token_type\":\"bearer\"}");
        LocalBroadcastManager.getInstance(app).sendBroadcast(login);
        // The SDK object only exists once MainAct has handled the login, so the card tap would
        // have nothing to call before this.
        AppTestSupport.pumpUntil(() -> MyApp.getInstance().iwxapi != null, 5000);

        // Adds a type "95" message whose JSON carries the oappId and url that the tap must pass on
        // as "nm" and "path".
        ChatStore.Msg card = PayTestSupport.addMsg(server, "g20001", "u10001", "95",
                "{\"title\":\"预约挂号\",\"img\":\"\",\"oappId\":\"gh_0123456789ab\",\"url\":\"pages/index?from=chat\"}");
        ChatAct chat = PayTestSupport.openChat(app, "u10003", "g20001").get();
        // Waits up to 10 s until the chat list contains the card. pos returns a negative value
        // while the card is missing.
        AppTestSupport.pumpUntil(() -> pos(chat, card.gmid) >= 0, 10000);
        View row = PayTestSupport.holder(chat, pos(chat, card.gmid)).itemView;
        assertTrue(PayTestSupport.texts(row).contains("预约挂号"));

        final List<Intent> asks = new ArrayList<>();
        // Registered before the tap, so the broadcast sent by the tap is recorded.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asks.add(intent);
            }
        }, new IntentFilter("ACTION_TO_WX_MINI"));
        row.findViewById(R.id.ll_con_l).performClick();
        // The toast only appears once MainAct has tried the SDK, so by then the broadcast has been
        // delivered.
        AppTestSupport.pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // Exactly one broadcast: a single tap must not ask twice.
        assertEquals(1, asks.size());
        assertEquals("gh_0123456789ab", asks.get(0).getStringExtra("nm"));
        assertEquals("pages/index?from=chat", asks.get(0).getStringExtra("path"));
        // the WeChat SDK finds no WeChat app here
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Rethrows the checked exception as unchecked, so the pumpUntil lambda can call it.
     */
    private static int pos(ChatAct act, String gmid) {
        try {
            return PayTestSupport.position(act, gmid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
