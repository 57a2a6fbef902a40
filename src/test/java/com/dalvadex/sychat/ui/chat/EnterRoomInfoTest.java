/*
 * Runs the chat screen under Robolectric against the local test server to check the enter-room
 * popup. With the group's entryQrType set to "5", opening the chat as a member must show
 * EnterRoomComfirmUtil's popup, which loads the server's entry-info page. The link in that page,
 * handed to the popup WebView's client, must be taken over by the app. The app then sends one
 * local ACTION_TO_GP_UNI broadcast carrying the mini program form path, and the popup closes. A
 * receiver registered before the chat opens collects those broadcasts so the test can count and
 * read them.
 */
package com.dalvadex.sychat.ui.chat;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.chat.utils.EnterRoomComfirmUtil;
import com.zenbetec.server.ChatServer;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The enter-room dialog: in a group that asks its members for entry info, the chat shows the
 * server's entry page in a popup; the page's link hands over to the mini program's form.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterRoomInfoTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void theEntryPageShowsAndItsLinkOpensTheMiniProgramForm() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        // The store is changed under its own lock, the same lock the helpers take to read it,
        // because the running server reads it while answering the chat's requests.
        synchronized (server.getStore()) {
            // Entry QR type "5" is what makes this group ask for entry info, and the same value
            // comes back as qrCodeType=5 in the form path checked at the end.
            server.getStore().groups.get("g20001").entryQrType = "5";
        }
        Application app = RuntimeEnvironment.getApplication();
        final List<Intent> asks = new ArrayList<>();
        // The receiver is registered before the chat opens, so no broadcast is missed; it only
        // collects the intents.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                asks.add(intent);
            }
        }, new IntentFilter("ACTION_TO_GP_UNI"));

        ChatAct chat = PayTestSupport.openChat(app, "u10003", "g20001").get();
        // The supplier itself idles the main looper by 100 ms on each poll, so delayed posts that
        // bring up the popup get to run; the wait is bounded by 10000 ms.
        AppTestSupport.pumpUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return EnterRoomComfirmUtil.popupWindow != null && EnterRoomComfirmUtil.popupWindow.isShowing();
        }, 10000);
        assertTrue(chat.showEnterInfoComfirm);
        WebView page = EnterRoomComfirmUtil.wb_fee;
        String url = shadowOf(page).getLastLoadedUrl();
        // The loaded URL carries the group and the token "tok-" + oid that the login helper
        // stores.
        assertEquals("http://127.0.0.1:1580/app_im/webGroup/enterInfo?gno=g20001&access_token=tok-u10003", url);

        // the page the popup shows, as the server serves it, and its link
        String html = AppTestSupport.post(url.substring(url.indexOf("/app_im")), "");
        // The page is passed as the assertion message, so a failure prints what the server served.
        assertTrue(html, html.contains("入群前请先填写入群资料"));
        // The href value is cut out between its quote and the link text, and "&amp;" is unescaped
        // as a browser would do it, so "a&amp;b" becomes "a&b".
        String link = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\">去填写")).replace("&amp;", "&");
        // A true result means the client handles the link itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("http://127.0.0.1:1580" + link)));

        // The broadcast may come from a posted step, so the test waits up to 5000 ms for exactly
        // one.
        AppTestSupport.pumpUntil(() -> asks.size() == 1, 5000);
        assertEquals("pages/perinfo/perinfo?qrCodeType=5", asks.get(0).getStringExtra("val"));
        assertFalse(EnterRoomComfirmUtil.popupWindow.isShowing());
    }

    /**
     * Builds a main-frame GET request with a user gesture and no headers, the shape a tap on a
     * link in the page gives.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
