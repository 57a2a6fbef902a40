/*
 * Checks which page of the second mini program opens and with which query. Each test starts
 * MainAct logged in as u10001 with the main mini program up. It then triggers a page through the
 * toGpUni module call or a local broadcast like the ones the chat screens send, and reads the path
 * from the text ShellDriver records for the new host. The expected paths carry the login as token,
 * often with openId, and most end with firstIndex=Y. One test also opens the chat settings screen
 * from ChatSettingActTest and follows a member removal back into the stored messages.
 */
package com.zenbetec.ihisapp.act.main;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingActTest;

import com.zenbetec.ihisapp.ShellDriver;
import com.zenbetec.server.ChatServer;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.UniMPHostActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The pages of the second mini program (__UNI__038AF11) the app opens over the main one: from the
 * main mini program (toGpUni) and from the chat screens' local broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramPagesTest {

    /**
     * The token of the login storeLogin saves for u10001, as it appears in every expected path.
     */
    private static final String TOKEN = "tok-u10001";

    @After
    public void tearDown() throws Exception {
        ShellDriver.reset();
    }

    private static UniMPHostActivity startLoggedIn() throws Exception {
        AppTestSupport.startServer();
        AppTestSupport.storeLogin(ShellDriver.app(), "u10001");
        ShellDriver.launchToMain();
        return ShellDriver.awaitMiniProgram();
    }

    private static String path(UniMPHostActivity page) {
        // The recorded text starts with a line naming the mini program and a second line "path:
        // ..."; for example "mini program __UNI__038AF11\npath: pages/x" yields "pages/x".
        String shown = ShellDriver.shown(page);
        // Fails with the shown text if a different mini program opened, such as the main one.
        assertTrue(shown, shown.startsWith("mini program __UNI__038AF11\n"));
        return shown.split("\n")[1].substring("path: ".length());
    }

    /** A chat screen asks for a page: the broadcast it sends, and the page that opens. */
    private static String open(Intent broadcast) throws Exception {
        LocalBroadcastManager.getInstance(ShellDriver.app()).sendBroadcast(broadcast);
        return path(ShellDriver.awaitMiniProgram());
    }

    private static String enc(String s) throws Exception {
        // URLEncoder turns a space into "+" and non-ASCII text into percent-encoded UTF-8 bytes,
        // so "v 1.mp4" becomes "v+1.mp4".
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void toGpUniOpensThePageWithTheLogin() throws Exception {
        UniMPHostActivity main = startLoggedIn();

        ShellDriver.callModule(main, "toGpUni", "pages/community/community-detail?gno=g20001");
        UniMPHostActivity page = ShellDriver.awaitMiniProgram();

        // The query the caller passed is kept, and the login and firstIndex are appended after it.
        assertEquals("pages/community/community-detail?gno=g20001&token=" + TOKEN + "&openId=u10001&firstIndex=Y", path(page));
        // released from the bundled package on first use
        assertEquals("100", DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__038AF11").getString("code"));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void chatScreensOpenTheirPages() throws Exception {
        startLoggedIn();

        // Each action sends its value under its own extra name (gmid, oid, tagId, gno, val, mid),
        // and each lands under a different query key in the page path.
        assertEquals("pages/reply/reply?token=" + TOKEN + "&msgId=gm1&firstIndex=Y",
                open(new Intent("ACTION_CHAT_ADD_REPLY").putExtra("gmid", "gm1")));
        assertEquals("pages/me/me-personal-files?userOpId=u10002&token=" + TOKEN + "&openId=u10001&firstIndex=Y",
                open(new Intent("ACTION_TO_FRIEND").putExtra("oid", "u10002")));
        assertEquals("pages/me/me-personal-files?userOpId=u10003&token=" + TOKEN + "&openId=u10001&firstIndex=Y",
                open(new Intent("ACTION_TO_FRIEND_WITH_DATA").putExtra("oid", "u10003")));
        assertEquals("pages/chat/single-chat-middle-page?token=" + TOKEN + "&openId=u10001&type=chat&chatType=nurse&nurseOpenId=u10009&firstIndex=Y",
                open(new Intent("ACTION_TO_CREATE_CHAT").putExtra("tagId", "u10009")));
        assertEquals("pages/community/member-setting?token=" + TOKEN + "&gno=g20001&firstIndex=Y",
                open(new Intent("ACTION_TO_ALL_MEM").putExtra("gno", "g20001")));
        assertEquals("pages/tags/tag-list?token=" + TOKEN + "&activeList=t1&firstIndex=Y",
                open(new Intent("ACTION_TO_M_TAG").putExtra("val", "t1")));
        assertEquals("pages/collection/add-collection?token=" + TOKEN + "&mid=m7&firstIndex=Y",
                open(new Intent("ACTION_TO_COLLECTION").putExtra("mid", "m7")));
        String video = "http://127.0.0.1:1581/chat/v 1.mp4";
        // The video URL and caption are URL-encoded, and they follow firstIndex rather than coming
        // before it.
        assertEquals("pages/video-photo/play-video?token=" + TOKEN + "&mid=m8&gno=g20001&firstIndex=Y&url=" + enc(video) + "&text=" + enc("看这里"),
                open(new Intent("ACTION_PLAY_VIDEO").putExtra("mid", "m8").putExtra("gno", "g20001").putExtra("url", video).putExtra("text", "看这里")));
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("http://127.0.0.1:1581/chat/a.jpg"));
        // The photo list is sent as a JSON array, encoded; with no "text" extra the parameter is
        // still present but empty.
        assertEquals("pages/video-photo/play-photo?token=" + TOKEN + "&mid=m9&gno=g20001&firstIndex=Y&list=" + enc("[\"http://127.0.0.1:1581/chat/a.jpg\"]") + "&text=",
                open(new Intent("ACTION_PLAY_PHOTO").putExtra("mid", "m9").putExtra("gno", "g20001").putStringArrayListExtra("list", photos)));
        // The doctor list gets only the token, with neither openId nor firstIndex.
        assertEquals("pages/doctor-list/doctor-list?token=" + TOKEN,
                open(new Intent("ACTION_VIDEO_CALL_DOC_LIST")));
    }

    @Test
    public void aMemberRemovedOnTheMemberPagesLeavesTheChatTheyWereOpenedFrom() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        AppTestSupport.storeLogin(ShellDriver.app(), "u10001");
        ShellDriver.launchToMain();
        ShellDriver.awaitMiniProgram();
        // 王先生 has written in the group
        AppTestSupport.post("/app_im/msg/saveText", "access_token=tok-u10003&gno=g20001&text=hi&mark=tmpMid_1");
        ChatSettingAct settings = ChatSettingActTest.openSettings(server, "u10001", "g20001");
        RecyclerView list = ChatSettingActTest.chatAct.findViewById(R.id.lv_group);
        // Waits until the settings screen's chat has loaded his message.
        AppTestSupport.pumpUntil(() -> oids().contains("u10003"), 5000);
        // The number of items the chat list shows before the removal; the test expects exactly one
        // fewer afterwards.
        int shown = list.getAdapter().getItemCount();

        ChatSettingActTest.tap(settings.findViewById(R.id.ll_all_mem));
        UniMPHostActivity page = ShellDriver.awaitMiniProgram();
        assertEquals("pages/community/member-setting?token=" + TOKEN + "&gno=g20001&firstIndex=Y", path(page));
        // the page removes him on the server, then tells the app
        AppTestSupport.post("/app_im/gp/956987", "access_token=" + TOKEN + "&gno=g20001&oids=u10003");
        // tioutFromGp tells the app which member left, and the chat then drops that member's
        // messages from its list and its storage.
        ShellDriver.callModule(page, "tioutFromGp", "u10003");
        AppTestSupport.pumpUntil(() -> list.getAdapter().getItemCount() == shown - 1, 5000);

        assertFalse(oids().contains("u10003"));
        synchronized (server.getStore()) {
            assertFalse(server.getStore().groups.get("g20001").members.contains("u10003"));
        }
    }

    /** Who wrote the chat's stored messages. */
    private static List<String> oids() {
        // Senders in the order MsgDao returns the messages, with one entry per message, so
        // duplicates are kept.
        List<String> oids = new ArrayList<>();
        for (MsgModel m : MsgDao.getAllMsg(AppConfig.getDb(), "g20001")) {
            oids.add(m.getOid());
        }
        return oids;
    }

    @Test
    public void aPageDoesNotTakeTheMainMiniProgramsEvents() throws Exception {
        UniMPHostActivity main = startLoggedIn();
        // the second open finds the package released and opens it straight away
        ShellDriver.callModule(main, "toGpUni", "pages/tags/tag-list");
        ShellDriver.awaitMiniProgram();
        ShellDriver.callModule(main, "toGpUni", "pages/tags/tag-list");
        // Only the host from the second open is kept and checked below.
        UniMPHostActivity page = ShellDriver.awaitMiniProgram();

        // the main mini program logs out and is answered, not the page
        ShellDriver.callModule(main, "logoutGpAction", "");
        AppTestSupport.pumpUntil(() -> ShellDriver.shown(main).contains("event logoutActionFromApp"), 5000);
        // The page's recorded text must not contain the event, which shows only the main mini
        // program received it.
        assertTrue(!ShellDriver.shown(page).contains("logoutActionFromApp"));
    }
}
