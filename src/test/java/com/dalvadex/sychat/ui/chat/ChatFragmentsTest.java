/*
 * Robolectric tests of two dialog fragments that ChatAct shows when something triggers them: the
 * keyword panel opened from a keyword span in a text message, and the location tip of a live room
 * that requires a position. Each test starts its own server, opens a chat through MsgTestSupport
 * and pumps the looper until a condition holds or the time runs out. shown finds a DialogFragment
 * by tag and returns it only while its dialog is showing. The location tests drive the tip's
 * buttons and then check the rules request, the activity finishing and the server's membership.
 */
package com.dalvadex.sychat.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.fragment.LocationFragment;
import com.zenbetec.server.ChatServer;
import com.zenbetec.testsupport.AppTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat's fragments that something starts: the keyword panel and the location
 * request of a location-gated live room.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentsTest {

    @After
    public void tearDown() throws Exception {
        MsgTestSupport.dropReceivers();
        AppTestSupport.reset();
    }

    /**
     * Returns null both when no fragment has the tag and when its dialog is gone, so waiting for
     * null covers dismissal.
     */
    private static DialogFragment shown(ChatAct act, String tag) {
        DialogFragment f = (DialogFragment) act.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.getDialog() != null && f.getDialog().isShowing() ? f : null;
    }

    @Test
    public void aKeywordInATextOpensTheKeysPanelWhichClosesOnCancel() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        // The message JSON lists "挂号" as a keyword, which the row renders as a clickable span
        // inside its text.
        MsgTestSupport.addMsg(server, "g20001", "u10002", "80", "{\"text\":\"请问挂号在哪里\",\"keywords\":[\"挂号\"]}");
        ChatAct act = MsgTestSupport.openChat(RuntimeEnvironment.getApplication(), "u10001", "g20001").get();
        // The server's three messages plus the added one make four rows, so the added one is at
        // index 3.
        AppTestSupport.pumpUntil(() -> MsgTestSupport.list(act).getAdapter().getItemCount() == 4, 10000);

        TextView text = MsgTestSupport.row(act, 3).findViewById(R.id.tv_left_text);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        ClickableSpan keyword = null;
        // Of all clickable spans in the text, the one covering exactly "挂号" is kept; if several
        // match, the last one wins.
        for (ClickableSpan s : spans) {
            int start = ((Spanned) text.getText()).getSpanStart(s);
            if ("挂号".equals(text.getText().subSequence(start, ((Spanned) text.getText()).getSpanEnd(s)).toString())) {
                keyword = s;
            }
        }
        assertNotNull(keyword);
        // Calling onClick directly runs the span's action without needing a touch event.
        keyword.onClick(text);
        AppTestSupport.pumpUntil(() -> shown(act, "KeysFrament") != null, 3000);

        // Cancel must dismiss the panel, after which shown returns null.
        shown(act, "KeysFrament").getDialog().findViewById(R.id.iv_cancel).performClick();
        AppTestSupport.pumpUntil(() -> shown(act, "KeysFrament") == null, 3000);
    }

    /**
     * Makes g20001 a live room that needs a position, opens it as u10002 and waits up to 10 s for
     * the location tip.
     */
    private static ActivityController<ChatAct> openLocatedRoom(ChatServer server, Application app) throws Exception {
        MsgTestSupport.liveRoom(server, "g20001");
        synchronized (server.getStore()) {
            server.getStore().groups.get("g20001").doNeedPosition = "Y";
        }
        ActivityController<ChatAct> chat = MsgTestSupport.openChat(app, "u10002", "g20001");
        AppTestSupport.pumpUntil(() -> shown(chat.get(), "locationFragment") != null, 10000);
        return chat;
    }

    @Test
    public void aLocatedRoomAsksForThePositionAndSendsIt() throws Exception {
        // The property supplies the position as "lat,lng", and the same two values are expected in
        // the request; it is cleared in finally so later tests do not see it.
        System.setProperty("amap.location", "30.25,120.16");
        try {
            ChatServer server = AppTestSupport.startServer();
            Application app = RuntimeEnvironment.getApplication();
            ChatAct act = openLocatedRoom(server, app).get();

            shown(act, "locationFragment").getDialog().findViewById(R.id.iv_loc).performClick();
            String[] asked = shadowOf(act).getLastRequestedPermission().requestedPermissions;
            // The first permission asked for is coarse location.
            assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
            // the user allows it
            shadowOf(app).grantPermissions(asked);
            act.onRequestPermissionsResult(128, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            // forbidden is filled once the group rules have come back, which follows the position
            // being sent.
            AppTestSupport.pumpUntil(() -> act.forbidden != null, 5000);
            assertNull(shown(act, "locationFragment"));
            synchronized (server.getStore()) {
                List<Map<String, String>> tips = server.getStore().records.get("/app_im/gp/118338");
                Map<String, String> last = tips.get(tips.size() - 1);
                assertEquals("30.25", last.get("lat"));
                assertEquals("120.16", last.get("lng"));
            }
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void refusingToGiveThePositionLeavesTheRoom() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        ChatAct act = openLocatedRoom(server, RuntimeEnvironment.getApplication()).get();

        // Cancelling the tip refuses the position: the chat finishes and the server removes u10002
        // from the group.
        shown(act, "locationFragment").getDialog().findViewById(R.id.iv_cancel).performClick();
        AppTestSupport.pumpUntil(act::isFinishing, 5000);
        synchronized (server.getStore()) {
            assertFalse(server.getStore().groups.get("g20001").members.contains("u10002"));
        }
    }

    @Test
    public void afterARotationTheRoomAsksOnceMoreAndRefusingStillLeavesIt() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        ActivityController<ChatAct> chat = openLocatedRoom(server, RuntimeEnvironment.getApplication());

        // recreate rebuilds the activity as a rotation would, and the fragment manager brings back
        // the tip that was shown before.
        chat.recreate();
        ChatAct act = chat.get();
        AppTestSupport.pumpUntil(() -> shown(act, "locationFragment") != null, 10000);
        // the copy the system brought back has closed; the one the chat showed anew remains
        assertEquals(1, act.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LocationFragment).count());
        shown(act, "locationFragment").getDialog().findViewById(R.id.iv_cancel).performClick();
        AppTestSupport.pumpUntil(act::isFinishing, 5000);
        synchronized (server.getStore()) {
            assertFalse(server.getStore().groups.get("g20001").members.contains("u10002"));
        }
    }
}
