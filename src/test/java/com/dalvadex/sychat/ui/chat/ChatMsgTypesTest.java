/*
 * Checks that each message type in TYPES is drawn by its expected view holder, and what a tap on
 * several of them opens. TYPES and SHOWN are parallel arrays: entry i of SHOWN names the holder
 * class, a view id and the text expected in that view for entry i of TYPES. There are 22 entries
 * but a chat shows a page of 20, so openWithTypes loads 11 at a time, from u10002, into g20001 or
 * g20002 and opens the chat as u10001. Rows are then addressed as index % HALF. Taps are captured
 * as the next started activity on the application's shadow.
 */
package com.dalvadex.sychat.ui.chat;

import static com.dalvadex.sychat.ui.chat.MsgTestSupport.addMsg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.dalvadex.sychat.ui.func.file.OpenFileAct;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.func.location.LocationDetailAct;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.sydal.model.group.MsgLocModel;
import com.zenbetec.sydal.model.openpic.PicWallResp;
import com.zenbetec.server.ChatStore;
import com.zenbetec.testsupport.AppTestSupport;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every message type in its view, and what a tap on each does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgTypesTest {

    /**
     * Runs after every test, so receivers and app-wide state left by one test do not carry into
     * the next.
     */
    @After
    public void tearDown() throws Exception {
        MsgTestSupport.dropReceivers();
        AppTestSupport.reset();
    }

    /**
     * Each row is {type code, message JSON}. A "_rp" suffix is stripped from the code before
     * sending and instead marks the message's mid (see openWithTypes). Entry 3 is the only one
     * with it, and SHOWN expects a TwRedpView with a fixed greeting rather than the body's text.
     * Entries 0 to 10 go to g20001, and 11 to 21 go to g20002.
     */
    static final String[][] TYPES = {
            {"80", "{\"text\":\"文本消息\"}"},
            {"10", "{\"con\":\"图文内容\",\"imgs\":[\"a.jpg\",\"b.jpg\"]}"},
            {"10", "{\"con\":\"文件图文\",\"tuwenType\":\"turnUp\",\"tuwenTitle\":\"图文标题\",\"imgs\":[\"a.jpg\"]}"},
            {"10_rp", "{\"con\":\"红包图文\",\"amt\":\"5\",\"imgs\":[\"a.jpg\"]}"},
            {"30", "{\"des\":\"东门\",\"img\":\"loc.png\",\"str\":\"人民路1号\",\"nm\":\"市医院\",\"lat\":\"30.1\",\"lng\":\"120.1\"}"},
            {"110", "{\"img\":\"p.jpg\",\"w\":\"100\",\"h\":\"80\"}"},
            {"190", "{\"audio\":\"a.amr\",\"sec\":5}"},
            {"90", "{\"title\":\"新闻标题\",\"content\":\"新闻内容\",\"pic\":\"n.jpg\",\"url\":\"http://127.0.0.1:1580/news\"}"},
            {"90", "{\"title\":\"频道\",\"content\":\"频道内容\",\"pic\":\"n.jpg\",\"url\":\"http://127.0.0.1:1580/ch\",\"isSubsidiary\":\"Y\",\"subsidiaryMsgList\":[{\"title\":\"子条目\",\"pic\":\"s.jpg\",\"url\":\"http://127.0.0.1:1580/sub\"}]}"},
            {"180", "{\"vid\":\"300001\",\"title\":\"旧投票\",\"img\":\"v.jpg\",\"ops\":[\"周六上午\",\"周日下午\"]}"},
            {"230", "{\"video\":\"http://127.0.0.1:1581/v.mp4\",\"pic\":\"v.jpg\",\"w\":\"100\",\"h\":\"100\"}"},
            {"300", "{\"nm\":\"报告.pdf\",\"ext\":\"pdf\",\"size\":\"1MB\",\"url\":\"http://127.0.0.1:1580/f.pdf\"}"},
            {"500", "{\"title\":\"接龙标题\",\"content\":\"报名内容\",\"jlHeads\":[\"h.jpg\"],\"jlId\":\"1\"}"},
            {"9998", "{\"txt\":\"系统提示\",\"title\":\"提示\"}"},
            {"9999", "{\"notify\":\"群公告通知\"}"},
            {"9997", "{\"txt\":\"视频通话已结束\",\"time\":\"01:00\"}"},
            {"700", "{\"xwTp\":\"TEXT\",\"xwMsg\":\"行为消息\",\"xwCont\":\"{\\\"txt\\\":\\\"行为内容\\\"}\"}"},
            {"95", "{\"title\":\"小程序卡片\",\"img\":\"m.jpg\",\"oappId\":\"gh_1\",\"url\":\"pages/index\"}"},
            {"200", "{\"title\":\"满意吗\",\"checkboxList\":[{\"id\":\"1\",\"title\":\"满意\",\"flag\":\"N\"},{\"id\":\"2\",\"title\":\"不满意\",\"flag\":\"N\"}]}"},
            {"220", "{\"audio\":\"r.amr\",\"sec\":30}"},
            {"40", "{\"nm\":\"名片\"}"},
            {"550", "{\"vid\":\"300001\",\"title\":\"下次讲座的时间\",\"img\":\"\",\"url\":\"/mp_im/webGroup/v2/getVoteDetail?vid=300001&gno=g20001\"}"},
    };

    /** For each entry of TYPES: the holder that draws it and a view with the text it shows. */
    static final Object[][] SHOWN = {
            {"TextMessageView", R.id.tv_left_text, "文本消息"},
            {"NewTwMessageView", R.id.gv_photo_left, null},
            {"TwFileMessageView", R.id.iv_left_single_pic, null},
            {"TwRedpView", R.id.tv_desc_left, "恭喜发财，大吉大利！"},
            {"LocationMessageView", R.id.tv_desc_left, "人民路1号"},
            {"PictureMessageView", R.id.iv_left_pic, null},
            {"AudioMessageView", R.id.tv_left_time_id, "5''"},
            {"NewsMessageView", R.id.tv_left_title, "新闻标题"},
            {"ChannelMessageView", R.id.ll_list, null},
            {"VoteMessageView", R.id.tv_vote_option2_left, "周日下午"},
            {"VideoMessageView", R.id.iv_left_play, null},
            {"FileMessageView", R.id.tv_left_name, "报告.pdf"},
            {"JlMessageView", R.id.tv_jl_content_left, "报名内容"},
            {"SysTipItemView", R.id.tv_notify, "系统提示"},
            {"SystemMsgView", R.id.tv_notify, "群公告通知"},
            {"VideoCallTipMssageView", R.id.tv_title, "视频通话已结束"},
            {"UsrActionMessageView", R.id.tv_left_text, "行为内容"},
            {"MiniMssageView", R.id.tv_title_l, "小程序卡片"},
            {"ChooseMessageView", R.id.tv_up_choose_2_left, "不满意"},
            {"VideoRecordMessageView", R.id.tv_left_time_id, "30''"},
            {"UnKonwMsgTypeView", R.id.sv_left, null},
            {"NewVoteMessageView", R.id.tv_title_l, "下次讲座的时间"},
    };

    /** A chat shows a page of 20; each half of TYPES goes into a group of its own, as 李护士's. */
    static final int HALF = 11;

    /**
     * Puts TYPES[from, from + HALF) from 李护士 into the group (cleared of other messages, with
     * 张医生 and 李护士 as members) and opens its chat as 张医生.
     */
    private static ChatAct openWithTypes(ChatServer server, Application app, String gno, int from) throws Exception {
        // Under the store's lock, the whole message list is cleared, not only this group's. Both
        // users are then added as members only if missing, so repeated calls leave no duplicates.
        synchronized (server.getStore()) {
            server.getStore().msgs.clear();
            for (String oid : new String[]{"u10001", "u10002"}) {
                if (!server.getStore().groups.get(gno).members.contains(oid)) {
                    server.getStore().groups.get(gno).members.add(oid);
                }
            }
        }
        // Adds TYPES[from] through TYPES[from + HALF - 1]; for example, from = 11 adds entries 11
        // to 21.
        for (int i = from; i < from + HALF; i++) {
            String[] t = TYPES[i];
            ChatStore.Msg m = addMsg(server, gno, "u10002", t[0].replace("_rp", ""), t[1]);
            if (t[0].endsWith("_rp")) {
                // Sets mid after the message is added, to its gmid followed by "_rp"; for example,
                // gmid 7 gives mid "7_rp".
                m.mid = m.gmid + "_rp";
            }
        }
        // Opened as u10001, so u10002's messages sit on the left; this is why SHOWN uses left-side
        // view ids.
        ChatAct act = MsgTestSupport.openChat(app, "u10001", gno).get();
        // Waits for exactly HALF rows, so the positions match the order in which the entries were
        // added.
        AppTestSupport.pumpUntil(() -> MsgTestSupport.list(act).getAdapter().getItemCount() == HALF, 10000);
        return act;
    }

    @Test
    public void everyTypeShowsInItsView() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        ChatAct act = null;
        // When i is 0 the first half is opened in g20001; when i is 11 the second half is opened
        // in g20002 and act is replaced.
        for (int i = 0; i < TYPES.length; i++) {
            if (i % HALF == 0) {
                act = openWithTypes(server, RuntimeEnvironment.getApplication(), i == 0 ? "g20001" : "g20002", i);
            }
            View row = MsgTestSupport.row(act, i % HALF);
            RecyclerView.ViewHolder h = MsgTestSupport.list(act).findViewHolderForAdapterPosition(i % HALF);
            // The type code is used as the failure message, to point at the entry whose holder is
            // wrong.
            assertEquals(TYPES[i][0], SHOWN[i][0], h.getClass().getSimpleName());
            View v = row.findViewById((Integer) SHOWN[i][1]);
            // isShown also needs every ancestor visible, so a view inside a hidden branch fails
            // here.
            assertTrue(TYPES[i][0] + " " + SHOWN[i][0], v.isShown());
            // A null text means only visibility is checked, as for picture-only views.
            if (SHOWN[i][2] != null) {
                assertEquals(SHOWN[i][2], ((TextView) v).getText().toString());
            }
        }
    }

    /**
     * Peeks until an activity has started, then takes it, so each call gives the activity its own
     * tap opened, provided the queue was empty before.
     */
    private static Intent tap(Application app, ChatAct act, int index, int viewId) throws Exception {
        MsgTestSupport.row(act, index % HALF).findViewById(viewId).performClick();
        AppTestSupport.pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTapOnEachTypeOpensWhatItsViewSays() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // The first half is loaded before MainAct is set up; MainAct's own starts are then
        // drained.
        ChatAct act = openWithTypes(server, app, "g20001", 0);
        // the host screen, which opens the mini-program pages the taps ask for
        Robolectric.buildActivity(MainAct.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what MainAct opened at its start
        }

        Intent it = tap(app, act, 0, R.id.tv_left_text);
        assertEquals(MsgConViewAct.class.getName(), it.getComponent().getClassName());
        assertEquals("文本消息", it.getStringExtra("txt"));

        // Entry 1 is the image-and-text post; its grid picture opens the photo page for that
        // message's mid and group.
        it = tap(app, act, 1, R.id.iv_img);
        assertTrue(it.getStringExtra("unimp_path").startsWith("pages/video-photo/play-photo?token=tok-u10001&mid=" + act.msgs.get(1).getMid() + "&gno=g20001"));

        it = tap(app, act, 4, R.id.ll_msg_left);
        assertEquals(LocationDetailAct.class.getName(), it.getComponent().getClassName());
        assertEquals("人民路1号", ((MsgLocModel) it.getSerializableExtra("msgLocation")).getStr());

        // a picture opens the player page and counts as read
        it = tap(app, act, 5, R.id.iv_left_pic);
        assertTrue(it.getStringExtra("unimp_path").startsWith("pages/video-photo/play-photo?"));
        // Copied to a local that never changes, because act is reassigned later and the lambda
        // needs a fixed reference.
        ChatAct chatA = act;
        AppTestSupport.pumpUntil(() -> "Y".equals(chatA.msgs.get(5).getIsRead()), 3000);

        it = tap(app, act, 7, R.id.ll_item_left);
        assertEquals(WebAct.class.getName(), it.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1580/news", it.getStringExtra("url"));

        // Entry 10 is the video message, whose picture opens the video player page instead of the
        // photo page.
        it = tap(app, act, 10, R.id.iv_left_pic);
        assertTrue(it.getStringExtra("unimp_path").startsWith("pages/video-photo/play-video?"));

        // The channel card's main item opens its own url, not the url of the sub-item.
        it = tap(app, act, 8, R.id.ll_item);
        assertEquals("http://127.0.0.1:1580/ch", it.getStringExtra("url"));

        act = openWithTypes(server, app, "g20002", HALF);
        // Index 11 maps to row 0 of the second group, the file message.
        it = tap(app, act, 11, R.id.ll_left_item);
        assertEquals(OpenFileAct.class.getName(), it.getComponent().getClassName());

        // a choice is answered on the server
        String chooseGmid = act.msgs.get(18 - HALF).getGmid();
        // The first option, whose id is "1", is what the server records for u10001 below.
        MsgTestSupport.row(act, 18 - HALF).findViewById(R.id.ll_item_left_1).performClick();
        AppTestSupport.pumpUntil(() -> {
            synchronized (server.getStore()) {
                return server.getStore().choices.containsKey(chooseGmid);
            }
        }, 5000);
        synchronized (server.getStore()) {
            assertEquals("1", server.getStore().choices.get(chooseGmid).get("u10001"));
        }

        // Entry 20, type 40, has no dedicated view; a tap on it starts an ACTION_VIEW intent.
        it = tap(app, act, 20, R.id.sv_left);
        assertEquals(Intent.ACTION_VIEW, it.getAction());

        // Entry 21's body has a path without a host; the started page gets it as a full url on the
        // local server, with g20002.
        it = tap(app, act, 21, R.id.ll_con_l);
        assertEquals("http://127.0.0.1:1580/mp_im/webGroup/v2/getVoteDetail?vid=300001&gno=g20002", it.getStringExtra("url"));
    }

    @Test
    public void aSystemTipsPostLinkOpensThePostsPictures() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        // Nothing is cleared here, so the chat holds the three seeded rows plus these two.
        ChatStore.Msg post = addMsg(server, "g20001", "u10001", "10", "{\"con\":\"今日讲座\",\"imgs\":[\"http://127.0.0.1:1581/a.jpg\"]}");
        addMsg(server, "g20001", "u10001", "9998", "{\"txt\":\"新讲座已发布，点击查看\",\"title\":\"提示\",\"params\":[{\"k\":\"查看\",\"v\":\"查看\",\"tp\":\"TW\",\"url\":\"openUrl://" + post.mid + "\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        ChatAct act = MsgTestSupport.openChat(app, "u10002", "g20001").get();
        AppTestSupport.pumpUntil(() -> MsgTestSupport.list(act).getAdapter().getItemCount() == 5, 10000);

        // Row 4 is the tip, added last; the tap lands on the linked word inside its text.
        MsgTestSupport.tapWord(MsgTestSupport.row(act, 4).findViewById(R.id.tv_notify), "查看");
        AppTestSupport.pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent it = shadowOf(app).getNextStartedActivity();
        assertEquals(PicWallAct.class.getName(), it.getComponent().getClassName());
        // The picture wall gets the post's mid and the pictures from the post's imgs.
        assertEquals(post.mid, it.getStringExtra("twId"));
        assertEquals("http://127.0.0.1:1581/a.jpg", ((PicWallResp) it.getSerializableExtra("pics")).getPics().get(0).getUrl());
    }
}
