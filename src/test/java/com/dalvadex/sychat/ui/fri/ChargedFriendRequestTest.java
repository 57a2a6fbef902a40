/*
 * Checks, against the local test server, that adding the charged user u10004 as a friend leaves
 * everything unchanged. The first test goes through u10004's profile page and the second through
 * the member grid of the group settings. Each test starts its own server, and tearDown resets the
 * shared test support afterwards.
 */
package com.dalvadex.sychat.ui.fri;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.PayTestSupport;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.zenbetec.server.ChatServer;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A friend request to a user whom adding is charged for: the server answers "-7" (nothing is paid
 * here) and the profile stays as it was; a tap on such a member's head in the group settings makes
 * no friend either.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargedFriendRequestTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void aChargedRequestIsAnsweredMinus7AndNothingIsSent() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Logs in u10003 and opens u10004's profile. Both the add button and the name must appear
        // before the click, since the page fills in from its server reply.
        PayTestSupport.login(app, "u10003");
        Intent intent = new Intent(app, FriendInfoAct.class);
        intent.putExtra("oid", "u10004");
        FriendInfoAct act = Robolectric.buildActivity(FriendInfoAct.class, intent).setup().get();
        View add = act.findViewById(R.id.tv_invite_add_friend);
        AppTestSupport.pumpUntil(() -> add.getVisibility() == View.VISIBLE
                && PayTestSupport.texts(act.getWindow().getDecorView()).contains("赵主任"), 10000);

        add.performClick();
        // DialogUtils keeps the progress dialog in a static field, which is read right after the
        // click while the dialog is still showing.
        android.app.Dialog progress = DialogUtils.progressDialog;
        assertTrue(progress.isShowing());
        AppTestSupport.pumpUntil(() -> !progress.isShowing(), 10000);
        // "-7": the progress closes; the code shows nothing else and keeps the profile open
        assertFalse(act.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, add.getVisibility());
        // The store holds no pending request, so the refused add left nothing behind on the
        // server.
        synchronized (server.getStore()) {
            assertTrue(server.getStore().friendReqs.isEmpty());
        }
    }

    @Test
    public void aChargedMembersHeadInGroupSettingsMakesNoFriendAndOpensNoChat() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        synchronized (server.getStore()) {
            // u10004 is added to the group's members in the store so that it appears in the
            // settings grid at index 3.
            server.getStore().groups.get("g20001").members.add("u10004");
        }
        // the owner taps 赵主任, the fourth head; MainAct takes the chat it asks for (ACTION_AUTO_ADD_FRI)
        ChatSettingAct settings = ChatSettingActTest.openSettings(server, "u10001", "g20001");
        Robolectric.buildActivity(com.zenbetec.ihisapp.act.main.MainAct.class).setup();
        GridView heads = settings.findViewById(R.id.gv_head);
        heads.performItemClick(heads.getAdapter().getView(3, null, heads), 3, 3);
        // No condition marks the end of the tap's work, so the test lets three seconds pass while
        // pumping the looper, with a five-second cap.
        long until = System.currentTimeMillis() + 3000;
        AppTestSupport.pumpUntil(() -> System.currentTimeMillis() > until, 5000);

        synchronized (server.getStore()) {
            // getOrDefault covers the case where u10001 has no friend set at all.
            assertFalse(server.getStore().friends.getOrDefault("u10001", new java.util.HashSet<>()).contains("u10004"));
        }
        // Drains every recorded activity start; none of them may be ChatAct.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(ChatAct.class.getName(), i.getComponent().getClassName());
        }
    }
}
