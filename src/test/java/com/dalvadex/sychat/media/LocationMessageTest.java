/*
 * A Robolectric test sends a place as a location message and opens it from the chat. setUp grants
 * location permissions, signs in as u10001, and makes shared storage mounted with free space. The
 * test waits for nearby places in CreateLocAct, searches in SearchLocAct and hands the chosen
 * result back by hand, types a note and sends. It checks the server's type "30" body and uploaded
 * image, and the local row. Finally it opens the message's detail page and its note's full-text
 * view from the same chat row.
 */
package com.dalvadex.sychat.media;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.func.location.CreateLocAct;
import com.dalvadex.sychat.ui.func.location.LocationDetailAct;
import com.dalvadex.sychat.ui.func.location.SearchLocAct;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Send a place found near the current position or by search; open a location message. */
@RunWith(RobolectricTestRunner.class)
public class LocationMessageTest {

    private Application app;
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppTestSupport.startServer();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MediaTestSupport.login(app, "u10001");
        // the device's shared storage is mounted, with room to spare
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Registers 100000 blocks for the storage directory, half of them free and available, so
        // space checks on shared storage find room.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    @After
    public void tearDown() throws Exception {
        MediaTestSupport.stopServices();
        AppTestSupport.reset();
    }

    /**
     * Scans all server messages under the store's lock and returns the last one of type tp, or
     * null when there is none.
     */
    private ChatStore.Msg lastServerMsg(String tp) {
        synchronized (server.getStore()) {
            ChatStore.Msg last = null;
            for (ChatStore.Msg m : server.getStore().msgs) {
                if (tp.equals(m.tp)) {
                    last = m;
                }
            }
            return last;
        }
    }

    @Test
    public void aSearchedPlaceIsSentWithTheMapAndOpensFromTheChat() throws Exception {
        ChatAct chat = MediaTestSupport.openChat(app, "g20001");
        chat.findViewById(R.id.iv_func_more).performClick();
        chat.findViewById(R.id.ll_location).performClick();
        CreateLocAct loc = MediaTestSupport.show(CreateLocAct.class, MediaTestSupport.nextStarted(app, CreateLocAct.class));

        // the fix arrives and the places around it are listed, the nearest chosen
        ListView around = loc.findViewById(R.id.lvAddress);
        // Waits up to 10 s for the first fix's nearby places to fill the list. More than one place
        // is then expected.
        AppTestSupport.pumpUntil(() -> around.getAdapter() != null && around.getAdapter().getCount() > 0, 10000);
        assertTrue(around.getAdapter().getCount() > 1);

        // search by keyword
        loc.findViewById(R.id.ll_search).performClick();
        // The request intent is kept because delivering the search's result back to loc needs it.
        Intent req = MediaTestSupport.nextStarted(app, SearchLocAct.class);
        SearchLocAct search = MediaTestSupport.show(SearchLocAct.class, req);
        ((EditText) search.findViewById(R.id.et_search)).setText("外滩");
        search.findViewById(R.id.tv_search).performClick();
        ListView found = search.findViewById(R.id.lv);
        // The keyword is expected to give exactly one hit.
        AppTestSupport.pumpUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1, 10000);
        // Clicking the hit must finish the search screen with a result.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        assertTrue(search.isFinishing());
        // Robolectric does not pass results between activities on its own, so the search's result
        // code and intent are delivered to loc against the original request.
        shadowOf(loc).receiveResult(req, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(getMainLooper()).idle();
        // After the result is delivered, the searched place heads the list.
        assertEquals("外滩", ((PoiItem) ((ListView) loc.findViewById(R.id.lvAddress)).getAdapter().getItem(0)).getTitle());

        ((EditText) loc.findViewById(R.id.et_content)).setText("在这里集合");
        loc.findViewById(R.id.tv_right).performClick();
        // Sending takes a map snapshot and uploads it, so the test waits up to 20 s for the screen
        // to close.
        MediaTestSupport.waitFor(loc::isFinishing, 20000, "location sent");

        ChatStore.Msg sent = lastServerMsg("30");
        JsonObject body = JsonParser.parseString(sent.msg).getAsJsonObject();
        // str holds the street, des holds the note, and lat must be within 1e-6 of 31.24.
        assertEquals("中山东一路", body.get("str").getAsString());
        assertEquals("在这里集合", body.get("des").getAsString());
        assertEquals(31.24, Double.parseDouble(body.get("lat").getAsString()), 1e-6);
        synchronized (server.getStore()) {
            // img is the key of the uploaded picture in the server's object store, and it must
            // hold data.
            assertTrue(server.getStore().objects.get(body.get("img").getAsString()).data.length > 0);
        }
        RecyclerView list = chat.findViewById(R.id.lv_group);
        // the user scrolls down to the new message
        View row = MediaTestSupport.scrollToRow(list, "在这里集合");
        MsgModel local = MsgDao.getMsgGmid(AppConfig.getDb(), sent.gmid);
        assertEquals("30", local.getTp());

        // opening it shows the place
        row.findViewById(R.id.ll_msg_right).performClick();
        LocationDetailAct detail = MediaTestSupport.show(LocationDetailAct.class, MediaTestSupport.nextStarted(app, LocationDetailAct.class));
        assertEquals("中山东一路", ((TextView) detail.findViewById(R.id.tv_str)).getText().toString());
        assertEquals("在这里集合", ((TextView) detail.findViewById(R.id.tv_des)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_area)).getText().toString().contains("黄浦区"));

        // and its note opens as full text
        row.findViewById(R.id.tv_loc_name_right).performClick();
        MsgConViewAct full = MediaTestSupport.show(MsgConViewAct.class, MediaTestSupport.nextStarted(app, MsgConViewAct.class));
        assertTrue(MediaTestSupport.shows(full.getWindow().getDecorView(), "在这里集合"));
    }
}
