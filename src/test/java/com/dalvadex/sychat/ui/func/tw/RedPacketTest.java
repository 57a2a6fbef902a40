/*
 * Checks the red-packet flow against a local chat server. The helpers run in a fixed order: open
 * the chat, follow its "tw" entry into CreateTwAct, attach a picture, and wait out the tap guard
 * before each submit. The first test reads the server's store under its lock to check the recorded
 * packet setup and to confirm that no post went out. The second test checks that each bad entry is
 * caught on the device with a toast. The third test seeds a post and a red-packet card, then
 * follows the card's tap to the picture wall; the fourth shows the reward dialog in a bare
 * FragmentActivity.
 */
package com.dalvadex.sychat.ui.func.tw;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.PayTestSupport;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;
import com.zhihu.matisse.PickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Red packets: a post with a red packet from the chat's "tw" entry (CreateTwAct, fromWhere "C")
 * sets the packet up on the server, which answers unpaid; the send options' limits stop a packet
 * before anything is sent; a red-packet message opens its post; the reward dialog shows the time.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Resets the shared test support after every test, so each test starts from a fresh server and
     * app state.
     */
    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /** The chat of g20001 as its owner; its "tw" entry opens CreateTwAct, which loads the send options. */
    private static CreateTwAct openCreateTw(Application app) throws Exception {
        // Grants camera and storage permissions in advance, so no permission prompt stands between
        // the taps and the screens they open.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        ChatAct chat = PayTestSupport.openChat(app, "u10001", "g20001").get();
        // Waits until the chat list has at least one row, meaning the history has loaded before
        // the entry is tapped.
        AppTestSupport.pumpUntil(() -> PayTestSupport.list(chat).getAdapter().getItemCount() > 0, 10000);
        chat.findViewById(R.id.ll_tw).performClick();
        // The entry starts CreateTwAct through the application, so the started intent is read from
        // the application's shadow rather than the chat's.
        AppTestSupport.pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CreateTwAct.class.getName(), started.getComponent().getClassName());
        assertEquals("C", started.getStringExtra("fromWhere"));
        CreateTwAct act = Robolectric.buildActivity(CreateTwAct.class, started).setup().get();
        // The video tip only contains "60" once the send options have arrived, so this wait gates
        // every later limit check.
        AppTestSupport.pumpUntil(() -> act.tv_video_tip.getText().toString().contains("60"), 10000);
        return act;
    }

    /** Taps the grid's "+" cell and chooses one picture in the picker. */
    private static void pickPicture(Application app, CreateTwAct act) throws Exception {
        // Writes a real 8 by 8 PNG, so the picked path points at an existing image file.
        File pic = new File(app.getFilesDir(), "rp.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The "+" cell is the last item, so with no picture yet its index is count minus one.
        int add = act.gv_photo.getAdapter().getCount() - 1;
        act.gv_photo.getAdapter().getView(add, null, act.gv_photo).findViewById(R.id.iv_img).performClick();
        AppTestSupport.pumpUntil(() -> shadowOf(act).peekNextStartedActivity() != null, 5000);
        Intent picker = shadowOf(act).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        Intent result = new Intent();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(pic.getAbsolutePath());
        result.putStringArrayListExtra(PickerActivity.EXTRA_RESULT_PATHS, paths);
        // Feeds the picker's result straight back. Afterwards the grid holds the picture plus the
        // "+" cell, which makes two items.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, result);
        assertEquals(2, act.gv_photo.getAdapter().getCount());
    }

    /** Lets the screens' one-second double-tap guards run out. */
    private static void second() {
        // Advances the main looper by 1100 ms, just past the one-second window, so the next tap is
        // not swallowed as a double tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }

    /**
     * Counts the packet setups the server has recorded, reading under the store's monitor, the
     * same lock every store read in these tests takes.
     */
    private static int redpacks(ChatServer server) {
        synchronized (server.getStore()) {
            return server.getStore().redpacks.size();
        }
    }

    @Test
    public void aDecimalAmountIsSetUpOnTheServerWhichAnswersUnpaid() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        CreateTwAct act = openCreateTw(app);
        pickPicture(app, act);

        act.et_amount_id.setText("1.5");
        act.et_rps_count_id.setText("2");
        act.et_rps_note_id.setText("恭喜发财");
        assertEquals(View.VISIBLE, act.tv_redp_a.getVisibility());
        // The hint divides total by count: 1.5 / 2 = 0.75.
        assertEquals("平均每个红包金额为0.75元", act.tv_redp_a.getText().toString());

        second();
        act.tv_summit.performClick();
        // Waits until exactly one setup has reached the server before inspecting it.
        AppTestSupport.pumpUntil(() -> redpacks(server) == 1, 10000);
        synchronized (server.getStore()) {
            ChatStore.RedpackTmp rp = server.getStore().redpacks.get(0);
            assertEquals("g20001", rp.gno);
            assertEquals("u10001", rp.oid);
            // The amount arrives as "150" for the 1.5 entered, so the client sends the total in
            // hundredths.
            assertEquals("150", rp.params.get("amt"));
            assertEquals("2", rp.params.get("pc"));
            assertEquals("恭喜发财", rp.params.get("remark"));
            // The server records the packet as unpaid, which is what triggers the payment dialog
            // checked next.
            assertTrue(!rp.paid);
        }
        // unpaid: the server's words in a dialog whose button asks customer service to open payment
        AppTestSupport.pumpUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && PayTestSupport.texts(d.getWindow().getDecorView()).contains("红包需要先支付");
        }, 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView confirm = d.findViewById(R.id.tv_confirm);
        assertEquals("申请开通", confirm.getText().toString());
        confirm.performClick();
        assertTrue(!d.isShowing());
        // the customer-service chat is looked up and kept
        AppTestSupport.pumpUntil(() -> {
            try {
                // The lambda cannot throw the checked exceptions of the database query, so they
                // are rethrown unchecked and end the wait with a failure.
                return AppConfig.getDb().selector(GroupModel.class).where("targetOid", "=", "u10009").findFirst() != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 10000);
        // no post went out
        synchronized (server.getStore()) {
            for (ChatStore.Msg m : server.getStore().msgs) {
                // Type "10" is the message type the third test gives a post, so none may exist
                // after an unpaid setup.
                assertTrue(!"10".equals(m.tp));
            }
        }
    }

    @Test
    public void theSendOptionsLimitsStopAPacketBeforeAnythingIsSent() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        CreateTwAct act = openCreateTw(app);
        pickPicture(app, act);

        // 500 split over 2 gives 250 per packet, above the 200.0 upper limit, so the per-packet
        // message is shown.
        act.et_amount_id.setText("500");
        act.et_rps_count_id.setText("2");
        second();
        act.tv_summit.performClick();
        assertEquals("单个红包不能小于0.01元，不能大于200.0元", ShadowToast.getTextOfLatestToast());

        // A zero total is rejected with its own message, before any per-packet limit is applied.
        act.et_amount_id.setText("0.00");
        second();
        act.tv_summit.performClick();
        assertEquals("请输入大于0的红包总额", ShadowToast.getTextOfLatestToast());

        // With the count cleared, the missing count is reported even though the amount 5 is valid.
        act.et_rps_count_id.setText("");
        act.et_amount_id.setText("5");
        second();
        act.tv_summit.performClick();
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());

        // Drains pending main-looper work and then sleeps briefly, giving any stray request time
        // to reach the server before the zero count is asserted.
        AppTestSupport.pumpUntil(() -> true, 0);
        Thread.sleep(300);
        assertEquals(0, redpacks(server));
    }

    @Test
    public void aRedPacketMessageOpensItsPost() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Seeds the post as a type "10" message with text and two image URLs; their order is
        // checked on the picture wall.
        ChatStore.Msg post = PayTestSupport.addMsg(server, "g20001", "u10001", "10",
                "{\"con\":\"红包帖\",\"imgs\":[\"http://127.0.0.1:1581/rp1.png\",\"http://127.0.0.1:1581/rp2.png\"]}");
        synchronized (server.getStore()) {
            // Gives the post an id of its own, derived from its gmid. It is changed under the
            // store lock because the server reads the same objects from its own threads.
            post.mid = post.gmid + "_rp";
        }
        // The card is type "700" with xwTp RED. Its xwMsg and xwCont are JSON strings nested
        // inside the JSON, hence the double escaping.
        ChatStore.Msg card = PayTestSupport.addMsg(server, "g20001", "u10001", "700",
                "{\"xwTp\":\"RED\",\"mid\":\"" + post.mid + "\",\"xwMsg\":\"{\\\"tp\\\":\\\"red\\\"}\","
                        + "\"xwCont\":\"{\\\"txt\\\":\\\"张医生发了一个红包\\\"}\"}");
        // Opens the chat as u10003, another member, so the card is seen as a received message.
        ChatAct chat = PayTestSupport.openChat(app, "u10003", "g20001").get();
        // Waits until the card's row is in the list, then binds a holder for that position.
        AppTestSupport.pumpUntil(() -> pos(chat, card.gmid) >= 0, 10000);
        View row = PayTestSupport.holder(chat, pos(chat, card.gmid)).itemView;
        View packet = row.findViewById(R.id.ll_new_rp);
        assertEquals(View.VISIBLE, packet.getVisibility());
        assertTrue(PayTestSupport.texts(row).contains("张医生发了一个红包"));

        packet.performClick();
        AppTestSupport.pumpUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PicWallAct.class.getName(), started.getComponent().getClassName());
        // The tap hands the card's mid to the picture wall as twId, so the wall opens the seeded
        // post.
        assertEquals(post.mid, started.getStringExtra("twId"));
        assertEquals("g20001", started.getStringExtra("fromGno"));
        com.zenbetec.sydal.model.openpic.PicWallResp pics = (com.zenbetec.sydal.model.openpic.PicWallResp) started.getSerializableExtra("pics");
        assertEquals(2, pics.getPics().size());
        // Both URLs arrive in the post's order, so index 1 is the second image.
        assertEquals("http://127.0.0.1:1581/rp2.png", pics.getPics().get(1).getUrl());
    }

    @Test
    public void theRewardDialogShowsTheTimeInItsTwoForms() {
        androidx.fragment.app.FragmentActivity act =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Shows the dialog with the amount "8.88"; the time is not injected, so only the shape of
        // the two time texts is checked.
        new com.dalvadex.sychat.ui.func.openvideo.view.WxRedpFragment("8.88", "Y", null)
                .show(act.getSupportFragmentManager(), "wxRedp");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("8.88", ((TextView) d.findViewById(R.id.tv_cnt)).getText().toString());
        // The first form is two-digit month and day with the 月 and 日 markers, then hours and
        // minutes.
        assertTrue(((TextView) d.findViewById(R.id.tv_tm1)).getText().toString().matches("\\d\\d月\\d\\d日 \\d\\d:\\d\\d"));
        // The second form is a four-digit year, month and day joined by dashes, then hours and
        // minutes.
        assertTrue(((TextView) d.findViewById(R.id.tv_tm2)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
    }

    /**
     * Wraps the checked exception so the lookup can run inside a pumpUntil lambda. Callers treat a
     * negative result as the message not being listed yet.
     */
    private static int pos(ChatAct act, String gmid) {
        try {
            return PayTestSupport.position(act, gmid);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
