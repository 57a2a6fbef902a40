/*
 * Drives ReqVideoCallAct in its two modes against a local chat server. In the first test the
 * picker is started with isCreate, picked rows are toggled by binding and clicking holders, and
 * the confirm button finishes with the chosen ids as the result. In the second, the group already
 * has a registered room and the stored contacts are searchable; the contact chosen in the search
 * screen lands in the picker's imgMap, and confirming records the invite in the server's video
 * room.
 */
package com.dalvadex.sychat.ui.func.videocall;

import static android.os.Looper.getMainLooper;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.mem.AddSearchConAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.model.group.ContactResp;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The video call's member picker: before a call (ChatAct's call button starts it with isCreate)
 * it hands the picked members back; during a call (the call screen starts it with the group only)
 * it invites them on the server, here picked through the contact search.
 */
@RunWith(RobolectricTestRunner.class)
public class ReqVideoCallActTest {

    /**
     * Resets the shared test support after each test, so no server, login or room carries over.
     */
    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Builds and binds a holder outside any layout, so a row can be tapped without the
     * RecyclerView laying out children. View type 0 is assumed for every row.
     */
    private static void tapRow(RecyclerView ry, int position) {
        RecyclerView.ViewHolder row = ry.getAdapter().createViewHolder(ry, 0);
        ry.getAdapter().bindViewHolder(row, position);
        row.itemView.findViewById(R.id.ll_item).performClick();
    }

    @Test
    public void picksMembersForANewCall() throws Exception {
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.storeLogin(app, "u10001");
        // isCreate "Y" selects the mode that returns the picks to the caller instead of inviting
        // them.
        Intent pick = new Intent(app, ReqVideoCallAct.class).putExtra("gno", "g20001").putExtra("isCreate", "Y");
        ReqVideoCallAct act = Robolectric.buildActivity(ReqVideoCallAct.class, pick).setup().get();
        RecyclerView ry = act.findViewById(R.id.ry);
        // g20001 lists three members, so this waits until all rows are loaded.
        AppTestSupport.pumpUntil(() -> ry.getAdapter().getItemCount() == 3, 5000);

        // my own row can't be picked
        tapRow(ry, 0);
        // The result is exactly "u10003", so the earlier tap on row 0 added nothing and row 2 is
        // u10003.
        tapRow(ry, 2);
        act.findViewById(R.id.tv_right).performClick();
        assertTrue(act.isFinishing());
        // The picker ends itself with RESULT_OK; the ids travel back as one string under "oids".
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("u10003", shadowOf(act).getResultIntent().getStringExtra("oids"));
    }

    @Test
    public void invitesAContactFoundBySearchIntoTheRunningCall() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Registers a running video room for g20001 first, so the picker has a call to invite
        // into.
        AppTestSupport.post("/app_im/video/regRm", "access_token=tok-u10001&gno=g20001&roomId=7001&roomType=video");
        AppTestSupport.storeLogin(app, "u10001");
        // Loads the user's friends from the server into the local contact table. The search screen
        // finds contacts there, so without this step the search would return nothing.
        ContactDao.saveContacts(AppConfig.getDb(), ContactResp.fromJson(AppTestSupport.post("/god/friend/075572", "access_token=tok-u10001")).getFds(), false);

        Intent pick = new Intent(app, ReqVideoCallAct.class).putExtra("gno", "g20001");
        ReqVideoCallAct act = Robolectric.buildActivity(ReqVideoCallAct.class, pick).setup().get();
        RecyclerView ry = act.findViewById(R.id.ry);
        AppTestSupport.pumpUntil(() -> ry.getAdapter().getItemCount() == 3, 5000);

        act.findViewById(R.id.ll_search).performClick();
        // The search screen is started by the picker; the next started intent is taken and the
        // screen is built from it.
        AddSearchConAct search = Robolectric.buildActivity(AddSearchConAct.class, next(app, AddSearchConAct.class)).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        ListView found = search.findViewById(R.id.lv_contacts);
        // Exactly one stored contact matches "李".
        assertEquals(1, found.getAdapter().getCount());
        found.getAdapter().getView(0, null, found).findViewById(R.id.ll_contact_info).performClick();
        // Runs the main looper, so the choice made in the search screen reaches the picker before
        // its map is checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(act.imgMap.containsKey("u10002"));
        search.findViewById(R.id.tv_cancel).performClick();

        act.findViewById(R.id.tv_right).performClick();
        // Inviting goes to the server, and the picker finishes once the request is done.
        AppTestSupport.pumpUntil(act::isFinishing, 5000);
        synchronized (server.getStore()) {
            // The server's room for g20001 records u10002 as invited.
            assertTrue(server.getStore().videoRooms.get("g20001").invited.contains("u10002"));
        }
    }
}
