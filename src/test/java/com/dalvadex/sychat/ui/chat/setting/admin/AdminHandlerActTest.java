/*
 * Runs the owner's admin flow against the test chat server, as u10001 on the settings screen of
 * g20001. The add cell starts AdminHandlerAct, whose search screen picks a member and hands the
 * pick back through returnResult; confirming then writes the server's admin list. The remove cell
 * starts the same activity listing the current admins, and confirming drops the ticked one.
 * Screens load and finish asynchronously, so each step waits with pumpUntil on an adapter count,
 * isFinishing or the store before going on.
 */
package com.dalvadex.sychat.ui.chat.setting.admin;

import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.delivered;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.next;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.openSettings;
import static com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.dalvadex.sychat.ui.chat.setting.admin.search.AdminSearchAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.testsupport.AppTestSupport;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The owner adds an admin (found through the admin search) and removes him again from the
 * settings screen's admin cells.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminHandlerActTest {

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /** Taps the row of a list as the adapter builds it. */
    private static void tapRow(ListView lv, int position) {
        // The row is built fresh from the adapter with no convertView, so it does not depend on
        // the ListView having laid out children; the click goes to ll_fans rather than to the list
        // item.
        View row = lv.getAdapter().getView(position, null, lv);
        row.findViewById(R.id.ll_fans).performClick();
    }

    /** Taps one of the admin grid's cells (its picture or its add/remove button). */
    private static void tapAdminCell(ChatSettingAct act, int position) {
        // Cell positions shift with the admin count: with one admin the grid holds owner, add and
        // remove (0 to 2); with two admins, remove moves to 3.
        GridView gv = act.findViewById(R.id.gv_admin);
        ListAdapter a = gv.getAdapter();
        // Only the cell's iv_no view receives the click, so a cell whose view lacks iv_no would
        // fail here with a null pointer.
        a.getView(position, null, gv).findViewById(R.id.iv_no).performClick();
    }

    @Test
    public void ownerAddsAnAdminThroughTheSearchAndRemovesHim() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ChatSettingAct act = openSettings(server, "u10001", "g20001");

        // cells: the owner, add, remove
        tapAdminCell(act, 1);
        // The intent the add cell fired is taken from the app and used to build the add screen,
        // since Robolectric does not start activities on its own.
        Intent started = next(app, AdminHandlerAct.class);
        AdminHandlerAct add = Robolectric.buildActivity(AdminHandlerAct.class, delivered(started)).setup().get();
        ListView lv = add.findViewById(R.id.lv_mem);
        // the members but me
        AppTestSupport.pumpUntil(() -> lv.getAdapter().getCount() == 2, 5000);

        // The search runs in its own activity; its pick reaches this screen only as an activity
        // result.
        add.findViewById(R.id.ll_search).performClick();
        Intent searchIntent = next(app, AdminSearchAct.class);
        AdminSearchAct search = Robolectric.buildActivity(AdminSearchAct.class, delivered(searchIntent)).setup().get();
        EditText et = search.findViewById(R.id.et_search);
        et.setText("李");
        // Setting the text alone does not search here; the editor's search action triggers the
        // query.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.lv_contacts);
        AppTestSupport.pumpUntil(() -> found.getAdapter().getCount() == 1, 5000);
        tapRow(found, 0);
        search.findViewById(R.id.tv_cancel).performClick();
        // After the result is handed back, add.chooseFans holds exactly the one pick, u10002.
        returnResult(add, searchIntent, search);
        assertEquals(1, add.chooseFans.size());
        assertEquals("u10002", add.chooseFans.get(0).getOid());

        // tv_right submits the picks; the screen finishes once the server call completes, which
        // the wait below relies on.
        add.findViewById(R.id.tv_right).performClick();
        AppTestSupport.pumpUntil(add::isFinishing, 5000);
        returnResult(act, started, add);
        // The server thread writes the store, so reads lock on it; the new admin is appended after
        // the owner.
        synchronized (server.getStore()) {
            assertEquals(Arrays.asList("u10001", "u10002"), server.getStore().groups.get("g20001").admins);
        }
        // two admins and the add and remove cells
        AppTestSupport.pumpUntil(() -> ((GridView) act.findViewById(R.id.gv_admin)).getAdapter().getCount() == 4, 5000);

        // With two admins, position 3 is the remove cell.
        tapAdminCell(act, 3);
        started = next(app, AdminHandlerAct.class);
        AdminHandlerAct sub = Robolectric.buildActivity(AdminHandlerAct.class, delivered(started)).setup().get();
        ListView admins = sub.findViewById(R.id.lv_mem);
        // Both admins are listed; row 1 is u10002, since after removal only the owner, u10001, is
        // left.
        assertEquals(2, admins.getAdapter().getCount());
        tapRow(admins, 1);
        sub.findViewById(R.id.tv_right).performClick();
        AppTestSupport.pumpUntil(sub::isFinishing, 5000);
        returnResult(act, started, sub);
        synchronized (server.getStore()) {
            assertEquals(Arrays.asList("u10001"), server.getStore().groups.get("g20001").admins);
        }
        // The grid falls back to owner, add and remove, three cells.
        AppTestSupport.pumpUntil(() -> ((GridView) act.findViewById(R.id.gv_admin)).getAdapter().getCount() == 3, 5000);
    }
}
