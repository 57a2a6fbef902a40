/*
 * Runs the group settings screen under Robolectric against the local chat server. Each test checks
 * what the screen shows, what it writes to the app's database and to the server's store, and which
 * screens it starts. Tests reach the screen through openSettings or openChatSettings. Those
 * helpers log a seed user in, store the server's group list, open the chat screen, tap its setting
 * icon, and then build the settings activity from the intent that tap started. Started screens are
 * built from intents taken off the application's queue by next(), and their results are fed back
 * with returnResult. chatAct is static state shared with the tests, and tearDown clears it before
 * the reset.
 */
package com.dalvadex.sychat.ui.chat.setting;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.service.ChatGrpService;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.setting.editnm.EditLRNickNmAct;
import com.dalvadex.sychat.ui.chat.setting.editnm.EditLiveRoomNmAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.web.ChooseUserAct;
import com.dalvadex.sychat.ui.web.ReportWebAct;
import com.zenbetec.server.ChatServer;
import com.zenbetec.server.ChatStore;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Group settings (ChatSettingAct) as a member opens them from the chat screen's setting icon, and
 * the screens it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActTest {

    /**
     * Holds the chat screen opened by the latest openChatSettings call, so tests can check that it
     * follows changes made in settings.
     */
    public static ChatAct chatAct;

    @After
    public void tearDown() throws Exception {
        // Cleared so the next test cannot reach a chat screen left from this one.
        chatAct = null;
        AppTestSupport.reset();
    }

    /**
     * Logs in a seed user, saves the groups the server lists, opens the chat and taps its setting
     * icon; the settings screen is up once the group's info has loaded.
     */
    public static ChatSettingAct openSettings(ChatServer server, String oid, String gno) throws Exception {
        // the settings screen loads its data for communities (tp "25"); the seed's groups are tp "20"
        synchronized (server.getStore()) {
            server.getStore().groups.get(gno).tp = "25";
        }
        ChatSettingAct act = openChatSettings(oid, gno);
        // Waits up to 5000 ms for gpInfo to carry a gno, so that the views read afterwards show
        // the server's reply and not the screen's defaults.
        AppTestSupport.pumpUntil(() -> act.gpInfo != null && act.gpInfo.getGno() != null, 5000);
        return act;
    }

    /** As openSettings, for any chat (a 1:1 chat's settings load nothing). */
    public static ChatSettingAct openChatSettings(String oid, String gno) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.storeLogin(app, oid);
        // The group list is fetched with the token "tok-" + oid and saved locally, because the
        // chat screen reads its group from the database, as does the GpDao.getSyGp call below.
        GroupsResp groups = GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-" + oid));
        for (GroupModel g : groups.getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
        Intent chat = new Intent(app, ChatAct.class).putExtra("gno", gno);
        // setup() takes the chat through create, start and resume, so the screen is up before its
        // icon is tapped.
        chatAct = Robolectric.buildActivity(ChatAct.class, chat).setup().get();
        // a community's chat has the group's rules (its settings get them) before the icon is tapped
        boolean rules = "25".equals(GpDao.getSyGp(AppConfig.getDb(), gno).getTp());
        // For a non-community chat, rules is false and the wait ends on the first poll; for a
        // community chat, each poll idles the looper 50 ms until chatAct.forbidden is set.
        AppTestSupport.pumpUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            return !rules || chatAct.forbidden != null;
        }, 5000);
        chatAct.findViewById(R.id.iv_setting).performClick();
        // The tap only records a started intent, and the settings activity is built from that
        // intent here, as the system would do it.
        return Robolectric.buildActivity(ChatSettingAct.class, next(app, ChatSettingAct.class)).setup().get();
    }

    /** The next activity the app started, which must be of the given class. */
    public static Intent next(Application app, Class<?> cls) {
        // Each call consumes one started intent from the shadow application's queue, so the
        // assertions fail if nothing was started or if a different screen comes first.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The intent as the started screen gets it from the system: its extras are copies (under
     * Robolectric the started intent still holds the caller's objects).
     */
    public static Intent delivered(Intent started) {
        // Writing the intent to a Parcel and reading it back yields extras that are fresh copies.
        // The data position must be reset to 0 before the read, and the parcel is recycled in
        // finally even if unparcelling throws.
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            started.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Taps a view and lets the screen's one-second tap guard pass. */
    public static void tap(View v) {
        v.performClick();
        // Idling 1100 ms moves the looper clock past the one-second guard, so a later tap in the
        // same test is not ignored.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    public static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    public static void returnResult(Activity caller, Intent started, Activity done) {
        // Only a finishing screen holds its final result. receiveResult passes that result code
        // and data to the caller as the result for the started intent.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    public static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not at its superclasses, so the
        // field must be declared there.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void ownerSeesTheGroupsInfoMembersAndAdminCells() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        ChatSettingAct act = openSettings(server, "u10001", "g20001");

        assertEquals("内科交流群", text(act, R.id.tv_gp_name));
        assertEquals("全部成员（3人）", text(act, R.id.tv_all_mem));
        assertEquals("张医生", text(act, R.id.tv_gp_nick));
        // three members and the invite tile
        GridView heads = act.findViewById(R.id.gv_head);
        assertEquals(4, heads.getAdapter().getCount());
        // the owner gets the add and remove cells beside the one admin
        assertTrue(act.isGpMater);
        assertEquals(3, ((GridView) act.findViewById(R.id.gv_admin)).getAdapter().getCount());
        // the owner's exit row is hidden
        assertEquals(View.INVISIBLE, act.findViewById(R.id.tv_del_exit_gp).getVisibility());
    }

    @Test
    public void ownerRenamesTheGroupAndSetsHisNickname() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ChatSettingAct act = openSettings(server, "u10001", "g20001");

        // tap is used instead of a bare click so that the guard has run out before the nickname
        // row is tapped further down.
        tap(act.findViewById(R.id.tv_gp_name));
        Intent started = next(app, EditLiveRoomNmAct.class);
        EditLiveRoomNmAct edit = Robolectric.buildActivity(EditLiveRoomNmAct.class, started).setup().get();
        EditText et = edit.findViewById(R.id.et_nm);
        assertEquals("内科交流群", et.getText().toString());
        et.setText("内科交流群二");
        edit.findViewById(R.id.tv_right).performClick();
        // The edit screen finishes only after its request completes, so the test waits for it.
        AppTestSupport.pumpUntil(edit::isFinishing, 5000);
        returnResult(act, started, edit);
        // Waiting on the database rather than the view makes sure the settings screen has handled
        // the result and stored the new name.
        AppTestSupport.pumpUntil(() -> "内科交流群二".equals(GpDao.getSyGp(AppConfig.getDb(), "g20001").getNm()), 5000);

        assertEquals("内科交流群二", text(act, R.id.tv_gp_name));
        synchronized (server.getStore()) {
            assertEquals("内科交流群二", server.getStore().groups.get("g20001").nm);
        }
        // the chat screen behind takes the new name
        assertEquals("内科交流群二", ((GroupModel) field(chatAct, "gp")).getNm());

        tap(act.findViewById(R.id.ll_gp_nick));
        started = next(app, EditLRNickNmAct.class);
        EditLRNickNmAct nick = Robolectric.buildActivity(EditLRNickNmAct.class, started).setup().get();
        et = nick.findViewById(R.id.et_nm);
        assertEquals("张医生", et.getText().toString());
        et.setText("张大夫");
        nick.findViewById(R.id.tv_right).performClick();
        AppTestSupport.pumpUntil(nick::isFinishing, 5000);
        returnResult(act, started, nick);

        assertEquals("张大夫", text(act, R.id.tv_gp_nick));
        synchronized (server.getStore()) {
            // Nicknames are kept on the server per member, in nk keyed by oid.
            assertEquals("张大夫", server.getStore().groups.get("g20001").nk.get("u10001"));
        }
    }

    @Test
    public void aMembersHeadOpensTheirCardOnlyWhereTheGroupAllowsIt() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        synchronized (server.getStore()) {
            // With addUserStatus "N", a member's head must not open their card.
            server.getStore().groups.get("g20001").addUserStatus = "N";
        }
        // 李护士 (no admin) taps 王先生, the third head, who is not her friend
        ChatSettingAct act = openSettings(server, "u10002", "g20001");
        GridView heads = act.findViewById(R.id.gv_head);
        // The item view comes straight from the adapter because the grid is not laid out; position
        // 2 with id 2 is the third head, and nothing may be started.
        heads.performItemClick(heads.getAdapter().getView(2, null, heads), 2, 2);
        assertNull(shadowOf(app).getNextStartedActivity());

        synchronized (server.getStore()) {
            server.getStore().groups.get("g20001").addUserStatus = "Y";
        }
        // The settings are reopened so the screen loads the changed addUserStatus; this builds a
        // new chat screen, and chatAct now points to it.
        act = openSettings(server, "u10002", "g20001");
        heads = act.findViewById(R.id.gv_head);
        heads.performItemClick(heads.getAdapter().getView(2, null, heads), 2, 2);
        // The card screen gets the tapped member's oid.
        assertEquals("u10003", next(app, FriendInfoAct.class).getStringExtra("oid"));
    }

    @Test
    public void pinAndMuteAreKeptLocallyAndOnTheServer() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        ChatSettingAct act = openSettings(server, "u10001", "g20001");

        // The pin is asserted right after the click with no pumping, so it must be written to the
        // database at once, whereas the mute below waits for a request.
        act.findViewById(R.id.tgl_msg_message_top).performClick();
        assertEquals("Y", GpDao.getSyGp(AppConfig.getDb(), "g20001").getIsTop());

        // notifications are on: the mute switch is off until tapped
        act.findViewById(R.id.tgl_msg_rec_btn).performClick();
        // Muting stores pushSt "N" locally, and the server keeps pushSt per member.
        AppTestSupport.pumpUntil(() -> "N".equals(GpDao.getSyGp(AppConfig.getDb(), "g20001").getPushSt()), 5000);
        synchronized (server.getStore()) {
            assertEquals("N", server.getStore().groups.get("g20001").pushSt.get("u10001"));
        }
    }

    @Test
    public void loadedInfoRefreshesTheStoredGroups() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        ChatSettingAct act = openSettings(server, "u10001", "g20001");
        assertEquals("内科交流群", text(act, R.id.tv_gp_name));
        // meanwhile 李护士 adds him to her group
        AppTestSupport.post("/god/group/973538", "access_token=tok-u10002&gno=g20002&oids=u10001");
        assertNull(GpDao.getSyGp(AppConfig.getDb(), "g20002"));

        // the group service the loaded info started, run as the system runs it
        Intent svc = shadowOf(act.getApplication()).getNextStartedService();
        while (!ChatGrpService.class.getName().equals(svc.getComponent().getClassName())) {
            svc = shadowOf(act.getApplication()).getNextStartedService();
        }
        // handleIntent runs the service's work on the test thread, after which the new group must
        // be in the local database and the membership on the server.
        Robolectric.buildIntentService(ChatGrpService.class, svc).create().handleIntent();

        assertEquals("健康讲座", GpDao.getSyGp(AppConfig.getDb(), "g20002").getNm());
        synchronized (server.getStore()) {
            assertTrue(server.getStore().groups.get("g20002").members.contains("u10001"));
        }
    }

    @Test
    public void memberLeavesTheGroup() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        ChatSettingAct act = openSettings(server, "u10002", "g20001");
        // This member is not the owner, so the exit row is visible.
        assertFalse(act.isGpMater);
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_del_exit_gp).getVisibility());

        act.findViewById(R.id.tv_del_exit_gp).performClick();
        // The confirm button is found in the dialog that DialogUtils keeps statically.
        DialogUtils.myDialog.getWindow().findViewById(R.id.tv_confirm).performClick();
        AppTestSupport.pumpUntil(act::isFinishing, 5000);

        synchronized (server.getStore()) {
            assertFalse(server.getStore().groups.get("g20001").members.contains("u10002"));
        }
        // the chat screen closes too
        assertTrue(chatAct.isFinishing());
    }

    @Test
    public void qrCardReportAndChooseUsersOpenTheirScreens() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ChatSettingAct act = openSettings(server, "u10001", "g20001");

        tap(act.findViewById(R.id.ll_gp_num));
        LrCodeAct code = Robolectric.buildActivity(LrCodeAct.class, next(app, LrCodeAct.class)).setup().get();
        // Idling 400 ms lets the code screen's posted work run before its views are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("内科交流群", text(code, R.id.tv_gp_name));
        assertEquals("[群号：g20001]", text(code, R.id.tv_gp_num));
        assertTrue(((ImageView) code.findViewById(R.id.iv_qc_code)).getDrawable() instanceof BitmapDrawable);

        tap(act.findViewById(R.id.ll_report));
        ReportWebAct report = Robolectric.buildActivity(ReportWebAct.class, next(app, ReportWebAct.class)).setup().get();
        assertTrue(report.getIntent().getStringExtra("url").contains("/app_im/webGroup/v2/report?gno=g20001"));

        tap(act.findViewById(R.id.ll_choose));
        Intent started = next(app, ChooseUserAct.class);
        assertTrue(started.getStringExtra("url").contains("/app_im/webGroup/v2/nav?access_token=tok-u10001&gno=g20001"));
        ChooseUserAct choose = Robolectric.buildActivity(ChooseUserAct.class, started).setup().get();
        // The message "finished" appears only if the choose screen finished right after setup.
        assertNull(choose.isFinishing() ? "finished" : null);
    }

    /** Opens the owner's settings with the upload client set up, as the chat screen leaves it. */
    private static ChatSettingAct openSettingsForUpload(ChatServer server, Application app) throws Exception {
        // Storage and camera are granted first so that the cover tap is not held up by a
        // permission check.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        ChatSettingAct act = openSettings(server, "u10001", "g20001");
        // the chat screen started the upload service (unless an earlier screen had): run it as the system would
        for (Intent svc; (svc = shadowOf(app).getNextStartedService()) != null; ) {
            if (com.dalvadex.sychat.service.AliService.class.getName().equals(svc.getComponent().getClassName())) {
                Robolectric.buildIntentService(com.dalvadex.sychat.service.AliService.class, svc).create().handleIntent();
            }
        }
        // Without the oss client the upload could not start.
        assertNotNull(com.dalvadex.sychat.creator.ChatSelectionSpec.getInstance().oss);
        return act;
    }

    /** Taps the cover, takes a photo from the picker and confirms the crop. */
    private static void pickAndCrop(ChatSettingAct act, Application app) throws Exception {
        // The cover tap starts the picker once the looper idles.
        act.findViewById(R.id.iv_intro_img).performClick();
        shadowOf(getMainLooper()).idle();
        Intent picker = next(app, com.zhihu.matisse.PickerActivity.class);
        // the picker hands back a photo from the album
        java.io.File photo = new java.io.File(app.getCacheDir(), "album.png");
        // A 200×200 single-colour PNG written to the cache directory is the file the picker
        // returns.
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picked = new Intent().putStringArrayListExtra(com.zhihu.matisse.PickerActivity.EXTRA_RESULT_PATHS,
                new java.util.ArrayList<>(java.util.Collections.singletonList(photo.getAbsolutePath())));
        // The picker's paths go back under EXTRA_RESULT_PATHS as the result for the picker intent,
        // which opens the crop screen.
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, picked);

        Intent started = next(app, com.dalvadex.sychat.ui.chat.setting.croppic.CropImageAct.class);
        // The crop screen receives the picked file's absolute path as picPath.
        assertEquals(photo.getAbsolutePath(), started.getStringExtra("picPath"));
        com.dalvadex.sychat.ui.chat.setting.croppic.CropImageAct crop =
                Robolectric.buildActivity(com.dalvadex.sychat.ui.chat.setting.croppic.CropImageAct.class, started).setup().get();
        // Confirming the crop finishes that screen, and returnResult hands its result to the
        // settings screen.
        crop.findViewById(R.id.tv_ok).performClick();
        returnResult(act, started, crop);
    }

    @Test
    public void ownerPicksCropsAndUploadsTheGroupCover() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ChatSettingAct act = openSettingsForUpload(server, app);
        pickAndCrop(act, app);

        // uploaded to the object store, then committed as the group's icon
        AppTestSupport.pumpUntil(() -> {
            // The upload and the icon commit run asynchronously, so the local group is polled
            // until its icon ends in ".jpg", up to 10000 ms.
            GroupModel g = GpDao.getSyGp(AppConfig.getDb(), "g20001");
            return g.getIco() != null && g.getIco().endsWith(".jpg");
        }, 10000);
        String key = GpDao.getSyGp(AppConfig.getDb(), "g20001").getIco();
        synchronized (server.getStore()) {
            assertEquals(key, server.getStore().groups.get("g20001").ico);
            boolean stored = false;
            // The stored object names are full names that end with the icon key, so every name is
            // checked with endsWith and the results are OR-ed together.
            for (String name : server.getStore().objects.keySet()) {
                stored |= name.endsWith(key);
            }
            assertTrue(stored);
        }
    }

    @Test
    public void aFailedCoverUploadIsReported() throws Exception {
        ChatServer server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        ChatSettingAct act = openSettingsForUpload(server, app);
        com.dalvadex.sychat.creator.ChatSelectionSpec spec = com.dalvadex.sychat.creator.ChatSelectionSpec.getInstance();
        // The bucket is saved and restored in finally because ChatSelectionSpec is a single
        // instance that later tests also use.
        String bucket = spec.ossbucketName;
        // a bucket name the object store refuses
        spec.ossbucketName = "No Such Bucket!";
        try {
            pickAndCrop(act, app);
            // The failure is seen only through the latest toast's text, polled for up to 10000 ms.
            AppTestSupport.pumpUntil(() -> "图片上传失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 10000);
        } finally {
            spec.ossbucketName = bucket;
        }
        synchronized (server.getStore()) {
            // After a failed upload, the server's group still has no icon.
            assertNull(server.getStore().groups.get("g20001").ico);
        }
    }
}
