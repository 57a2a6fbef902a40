/*
 * Removes members of g20001 as its owner, u10001, first from RemoveMemListAct and then from its
 * search screen RmSearchMemAct. loginAndGroup stores the login, fetches the group list from the
 * server into the local database and returns the group, which both screens take as the "gp" extra.
 * Each removal is a long-press followed by the confirm button of the dialog that DialogUtils
 * shows. A second test grows the group past one page to check that scrolling to the end loads the
 * rest.
 */
package com.dalvadex.sychat.ui.chat.setting.mem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The member list and its search remove members. Nothing in the program starts the member list
 * (ChatSettingAct's "all members" row opens a mini-program page), so it is started with the extras
 * it reads; the search is started with those the list's goToSearch passes.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveMemListActTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /**
     * Every group in the server's reply is saved, not only gno, so the group is read back from the
     * database rather than from the reply.
     */
    private static GroupModel loginAndGroup(String oid, String gno) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.storeLogin(app, oid);
        for (GroupModel g : GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-" + oid)).getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
        return GpDao.getSyGp(AppConfig.getDb(), gno);
    }

    private static void confirm() {
        // Needs a long-press to have shown the confirmation dialog first, since it reads that
        // dialog from DialogUtils.myDialog and clicks its tv_confirm.
        DialogUtils.myDialog.getWindow().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void ownerRemovesMembersFromTheListAndFromTheSearch() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        GroupModel gp = loginAndGroup("u10001", "g20001");

        Intent list = new Intent(app, RemoveMemListAct.class).putExtra("gp", gp).putExtra("isAntorOrAdmin", true);
        RemoveMemListAct act = Robolectric.buildActivity(RemoveMemListAct.class, list).setup().get();
        RecyclerView lv = act.findViewById(R.id.lv);
        // g20001 starts with three members: u10001, u10002 and the one removed below.
        AppTestSupport.pumpUntil(() -> lv.getAdapter().getItemCount() == 3, 5000);

        // long-press 王先生 and confirm
        RecyclerView.ViewHolder row = lv.getAdapter().createViewHolder(lv, 0);
        // A view holder of type 0 is created by hand and bound to position 2, the third member, so
        // the long-press reaches that row without any scrolling.
        lv.getAdapter().bindViewHolder(row, 2);
        row.itemView.findViewById(R.id.ll_contact_info).performLongClick();
        confirm();
        AppTestSupport.pumpUntil(() -> lv.getAdapter().getItemCount() == 2, 5000);
        synchronized (server.getStore()) {
            assertEquals(Arrays.asList("u10001", "u10002"), server.getStore().groups.get("g20001").members);
        }

        // the search finds 李护士 by two characters of her name and removes her
        GpInfoModel gf = new GpInfoModel();
        // The search gets an empty GpInfoModel as "gf", next to the same group and role flag the
        // list had.
        Intent search = new Intent(app, RmSearchMemAct.class).putExtra("gf", gf).putExtra("gp", gp)
                .putExtra("isAntorOrAdmin", true);
        RmSearchMemAct rs = Robolectric.buildActivity(RmSearchMemAct.class, search).setup().get();
        EditText et = rs.findViewById(R.id.et_search);
        et.setText("李护");
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = rs.findViewById(R.id.lv_contacts);
        // The two-character query matches one member only.
        AppTestSupport.pumpUntil(() -> found.getAdapter().getCount() == 1, 5000);
        View hit = found.getAdapter().getView(0, null, found);
        hit.findViewById(R.id.ll_contact_info).performLongClick();
        confirm();
        // the search list and the member list behind it both drop her
        AppTestSupport.pumpUntil(() -> found.getAdapter().getCount() == 0 && lv.getAdapter().getItemCount() == 1, 5000);
        synchronized (server.getStore()) {
            assertFalse(server.getStore().groups.get("g20001").members.contains("u10002"));
        }
    }

    @Test
    public void aLongMemberListLoadsItsNextPageAtTheEnd() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        synchronized (server.getStore()) {
            // Adds 22 members, u31000 to u31021, giving the group 25 in all.
            for (int i = 0; i < 22; i++) {
                ChatStore.User u = new ChatStore.User();
                u.oid = "u3" + (1000 + i);
                u.nm = "成员" + i;
                server.getStore().users.put(u.oid, u);
                server.getStore().groups.get("g20001").members.add(u.oid);
            }
        }
        GroupModel gp = loginAndGroup("u10001", "g20001");
        Intent list = new Intent(RuntimeEnvironment.getApplication(), RemoveMemListAct.class).putExtra("gp", gp)
                .putExtra("isAntorOrAdmin", true);
        RemoveMemListAct act = Robolectric.buildActivity(RemoveMemListAct.class, list).setup().get();
        RecyclerView lv = act.findViewById(R.id.lv);
        // The first page shows 20 of the 25 members.
        AppTestSupport.pumpUntil(() -> lv.getAdapter().getItemCount() == 20, 5000);

        // the user scrolls to the end of the first page
        lv.scrollToPosition(19);
        // Scrolling to position 19, the last loaded row, prompts the next page; the remaining 5
        // bring the count to 25.
        AppTestSupport.pumpUntil(() -> lv.getAdapter().getItemCount() == 25, 5000);
    }
}
