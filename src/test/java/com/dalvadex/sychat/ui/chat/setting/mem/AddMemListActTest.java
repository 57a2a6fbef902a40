/*
 * Exercises the invite tile of the settings screen in two cases. In a group, AddMemListAct lists
 * the owner's contacts not yet in the group; a contact is found through AddSearchConAct and
 * confirmed, and the server's member list grows. In a 1:1 chat, confirming makes a new group on
 * the server, stores it locally and opens its chat. befriend edits the store directly to give
 * u10001 a contact outside the group, and tapInvite hands back the started add screen for each
 * test.
 */
package com.dalvadex.sychat.ui.chat.setting.mem;

import static android.os.Looper.getMainLooper;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.next;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.openChatSettings;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.openSettings;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.dalvadex.sychat.ui.chat.setting.mem.view.SideBar;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Adding members from the settings screen's invite tile: to a group (picked through the contact
 * search), and to a 1:1 chat, which makes a new group.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMemListActTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Friendship is written both ways; computeIfAbsent creates a set on first use, and a repeated
     * call adds nothing because the sets ignore duplicates. The lock keeps the server thread from
     * reading a half-written pair.
     */
    private static void befriend(ChatServer server, String a, String b) {
        synchronized (server.getStore()) {
            server.getStore().friends.computeIfAbsent(a, k -> new LinkedHashSet<>()).add(b);
            server.getStore().friends.computeIfAbsent(b, k -> new LinkedHashSet<>()).add(a);
        }
    }

    /** Taps the member grid's last cell, the invite tile. */
    private static AddMemListAct tapInvite(ChatSettingAct act) {
        GridView heads = act.findViewById(R.id.gv_head);
        // The invite tile is expected to be the last cell, so its index is count minus one.
        int last = heads.getAdapter().getCount() - 1;
        // performItemClick goes through the grid's item listener, with a freshly built cell and
        // the same index as position and id.
        heads.performItemClick(heads.getAdapter().getView(last, null, heads), last, last);
        Intent started = next(RuntimeEnvironment.getApplication(), AddMemListAct.class);
        return Robolectric.buildActivity(AddMemListAct.class, started).setup().get();
    }

    @Test
    public void ownerAddsAContactFoundBySearchToTheGroup() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        befriend(server, "u10001", "u10003");
        // g20003: the owner and 李护士
        ChatSettingAct act = openSettings(server, "u10001", "g20003");
        // Before inviting, the header reports two members.
        assertEquals("全部成员（2人）", text(act, R.id.tv_all_mem));

        AddMemListAct add = tapInvite(act);
        ListView lv = add.findViewById(R.id.lv);
        // the contacts come from the server into the database; 李护士 is in the group already
        AppTestSupport.pumpUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 5000);
        // Loading the list also wrote the fetched contacts into the local database, which is why
        // u10003 is found there.
        assertNotNull(ContactDao.getContactByOid(AppConfig.getDb(), "u10003"));

        // the letter index shows the touched letter
        SideBar bar = add.findViewById(R.id.sidebar);
        // Idling the main looper lets layout run; before that the side bar's height is zero and
        // every touch would map to the first letter.
        shadowOf(getMainLooper()).idle();
        assertTrue(bar.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        // With height h and n letters, letter i covers h*i/n to h*(i+1)/n; the +0.5 aims at the
        // middle of the band for W, away from rounding at its edges.
        float y = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("W") + 0.5f) / SideBar.LETTERS.length;
        // A single ACTION_DOWN at x=5 is enough for the bar to report the letter into tv_dialog.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("W", text(add, R.id.tv_dialog));

        add.findViewById(R.id.ll_search).performClick();
        AddSearchConAct search = Robolectric.buildActivity(AddSearchConAct.class, next(app, AddSearchConAct.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("王");
        // Unlike the admin search, typing filters at once: the count is checked without waiting or
        // an editor action.
        ListView found = search.findViewById(R.id.lv_contacts);
        assertEquals(1, found.getAdapter().getCount());
        found.getAdapter().getView(0, null, found).findViewById(R.id.ll_contact_info).performClick();
        // The pick is passed to the add screen through posted work, so the looper is idled before
        // the strip of heads is counted.
        shadowOf(getMainLooper()).idle();
        // the pick shows in the add screen's strip of heads
        assertEquals(1, ((LinearLayout) add.findViewById(R.id.ll_head)).getChildCount());
        search.findViewById(R.id.tv_cancel).performClick();

        // Confirming sends the picks; the server appends u10003 after the existing members, in
        // order.
        add.findViewById(R.id.tv_right).performClick();
        AppTestSupport.pumpUntil(add::isFinishing, 5000);
        synchronized (server.getStore()) {
            assertEquals(Arrays.asList("u10001", "u10002", "u10003"), server.getStore().groups.get("g20003").members);
        }
        // the settings screen reloads the group
        AppTestSupport.pumpUntil(() -> "全部成员（3人）".equals(text(act, R.id.tv_all_mem)), 5000);
    }

    @Test
    public void addingToAOneToOneChatMakesANewGroupAndOpensIt() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        befriend(server, "u10001", "u10003");
        // the 1:1 chat of 张医生 and 李护士
        String single = new com.google.gson.JsonParser().parse(AppTestSupport.post("/app_im/ct/addFriend",
                "access_token=tok-u10001&oids=u10001%23%23u10002")).getAsJsonObject().get("gno").getAsString();

        // single is the gno of the 1:1 chat the addFriend call answered with.
        ChatSettingAct act = openChatSettings("u10001", single);
        shadowOf(getMainLooper()).idle();
        // the peer and the invite tile
        assertEquals(2, ((GridView) act.findViewById(R.id.gv_head)).getAdapter().getCount());

        AddMemListAct add = tapInvite(act);
        ListView lv = add.findViewById(R.id.lv);
        // the peer is not offered again
        AppTestSupport.pumpUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1, 5000);
        // The one row left is u10003, the contact befriended above, and tapping it ticks it.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.ll_contact_info).performClick();
        add.findViewById(R.id.tv_right).performClick();
        // the screen opens the new chat half a second after the reply
        AppTestSupport.pumpUntil(() -> {
            // The new chat is opened by delayed work, and each poll advances the paused main
            // looper by 100 ms so that delay can pass; the wait ends when the add screen finishes.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return add.isFinishing();
        }, 5000);

        // The new group is found on the server as any group whose tp is not "10" and that holds
        // both u10002 and u10003; if several match, the last one iterated is kept.
        ChatStore.Group made = null;
        synchronized (server.getStore()) {
            for (ChatStore.Group g : server.getStore().groups.values()) {
                if (!"10".equals(g.tp) && g.members.contains("u10003") && g.members.contains("u10002")) {
                    made = g;
                }
            }
        }
        assertNotNull(made);
        // Three members: the owner, the former peer and the new contact.
        assertEquals(3, made.members.size());
        // The new group has also been stored in the local database.
        assertNotNull(GpDao.getSyGp(AppConfig.getDb(), made.gno));
        // the new group's chat opens
        Intent chat = next(app, ChatAct.class);
        assertEquals(made.gno, chat.getStringExtra("gno"));
    }
}
