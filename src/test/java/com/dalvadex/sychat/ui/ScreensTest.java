/*
 * Checks that each listed screen is declared in the manifest, comes up through the full
 * Robolectric lifecycle from the extras its caller passes, and has its key views. setUp starts the
 * local server, stores u10001's login and saves every group the server lists, so g20001 can be
 * read back as the "gp" extra most screens take. The tests only check that views are present. A
 * missing view fails with the class name and the view's resource name.
 */
package com.dalvadex.sychat.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.dalvadex.sychat.ui.chat.setting.LrCodeAct;
import com.dalvadex.sychat.ui.chat.setting.admin.AdminHandlerAct;
import com.dalvadex.sychat.ui.chat.setting.admin.search.AdminSearchAct;
import com.dalvadex.sychat.ui.chat.setting.croppic.CropImageAct;
import com.dalvadex.sychat.ui.chat.setting.editnm.EditLRNickNmAct;
import com.dalvadex.sychat.ui.chat.setting.editnm.EditLiveRoomNmAct;
import com.dalvadex.sychat.ui.chat.setting.mem.AddMemListAct;
import com.dalvadex.sychat.ui.chat.setting.mem.AddSearchConAct;
import com.dalvadex.sychat.ui.chat.setting.mem.RemoveMemListAct;
import com.dalvadex.sychat.ui.chat.setting.mem.RmSearchMemAct;
import com.dalvadex.sychat.ui.chat.setting.mem.search.SearchContactAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.dalvadex.sychat.ui.func.file.OpenFileAct;
import com.dalvadex.sychat.ui.func.link.CreateLinkAct;
import com.dalvadex.sychat.ui.func.location.CreateLocAct;
import com.dalvadex.sychat.ui.func.location.LocationDetailAct;
import com.dalvadex.sychat.ui.func.location.SearchLocAct;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.func.openvideo.IjkplayerAct;
import com.dalvadex.sychat.ui.func.tw.CreateTwAct;
import com.dalvadex.sychat.ui.func.videocall.ReqVideoCallAct;
import com.dalvadex.sychat.ui.web.ChooseUserAct;
import com.dalvadex.sychat.ui.web.ReportWebAct;
import com.dalvadex.sychat.ui.web.VisitWebAct;
import com.dalvadex.sychat.ui.web.WebAct;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.FileModel;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.model.group.MsgLocModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.openpic.PicWall;
import com.zenbetec.sydal.model.openpic.PicWallResp;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.testsupport.AppTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every screen of ui.chat.setting, ui.fri, ui.func and ui.web is in the manifest and comes up
 * from the extras its caller passes, showing its main views.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Application app;
    /**
     * Read back from the local database after saving, so screens get the group in the form they
     * would load it.
     */
    private GroupModel gp;

    @Before
    public void setUp() throws Exception {
        // Started before the login and the group fetch, since both go to this server.
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.storeLogin(app, "u10001");
        // Every listed group is saved, not just g20001, as a fresh login would leave the cache.
        for (GroupModel g : GroupsResp.fromJson(AppTestSupport.post("/app_im/gp/getGroupList", "access_token=tok-u10001")).getGroups()) {
            GpDao.saveSyGp(AppConfig.getDb(), g);
        }
        gp = GpDao.getSyGp(AppConfig.getDb(), "g20001");
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.reset();
    }

    /** Starts the screen as the system would and checks it is declared and shows the views. */
    private <T extends Activity> T show(Class<T> cls, Intent extras, int... views) throws Exception {
        // getActivityInfo throws PackageManager.NameNotFoundException for an undeclared activity,
        // so an undeclared screen fails here, before any attempt to build it.
        assertNotNull(cls.getSimpleName() + " in the manifest",
                app.getPackageManager().getActivityInfo(new android.content.ComponentName(app, cls), PackageManager.GET_META_DATA));
        // putExtras copies the extras bundle of the intent built by the caller into one aimed at
        // the screen.
        Intent intent = new Intent(app, cls).putExtras(extras);
        // setup() runs create, start, postCreate, resume and visible, as a launch would.
        T act = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs work the screen posted during setup, so views added later still count.
        shadowOf(getMainLooper()).idle();
        for (int id : views) {
            // The message names the view by its resource entry name, such as "tv_gp_name", which
            // is easier to trace than an int id.
            assertNotNull(cls.getSimpleName() + " shows " + app.getResources().getResourceEntryName(id), act.findViewById(id));
        }
        return act;
    }

    private static Intent extras() {
        // An empty Intent is used only as a bag of extras for show to copy.
        return new Intent();
    }

    @Test
    public void groupSettingScreens() throws Exception {
        // The settings screen is kept so the end of the test can check it was not closed while the
        // other screens came up.
        ChatSettingAct settings = show(ChatSettingAct.class, extras().putExtra("gp", gp).putExtra("gpNm", gp.getNm()),
                R.id.tv_gp_name, R.id.gv_head, R.id.gv_admin, R.id.tgl_msg_message_top, R.id.tgl_msg_rec_btn, R.id.tv_del_exit_gp);
        show(LrCodeAct.class, extras().putExtra("gp", gp), R.id.iv_qc_code, R.id.tv_gp_name, R.id.tv_gp_num);
        // A one-entry admin list holding the logged-in user u10001, for the admin screens.
        ArrayList<ContactModel> admins = new ArrayList<>();
        ContactModel owner = new ContactModel();
        owner.setOid("u10001");
        owner.setNm("张医生");
        admins.add(owner);
        show(AdminHandlerAct.class, extras().putExtra("edit_type", "EditTpSub").putExtra("admins", admins).putExtra("gp", gp),
                R.id.lv_mem, R.id.tv_right, R.id.ll_search);
        show(AdminSearchAct.class, extras().putExtra("mems", new ArrayList<ContactModel>()).putExtra("admins", admins)
                .putExtra("selete", new ArrayList<ContactModel>()).putExtra("gp", gp), R.id.et_search, R.id.lv_contacts, R.id.tv_cancel);
        // A real 40x40 PNG in the cache directory gives the crop screen a readable file at
        // picPath.
        File pic = new File(app.getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        show(CropImageAct.class, extras().putExtra("picPath", pic.getAbsolutePath()).putExtra("forLrIntroducePic", "Y")
                .putExtra("canZoom", "N"), R.id.clip_image_view, R.id.tv_ok, R.id.tv_cancel);
        show(AddMemListAct.class, extras().putExtra("gp", gp).putExtra("gpInfo", new GpInfoModel()),
                R.id.lv, R.id.sidebar, R.id.ll_head, R.id.ll_search, R.id.tv_right);
        // Empty string lists satisfy the screen's two list extras without preselecting anyone.
        show(AddSearchConAct.class, extras().putStringArrayListExtra("exStr", new ArrayList<>())
                .putStringArrayListExtra("selectStr", new ArrayList<>()), R.id.et_search, R.id.lv_contacts);
        show(RemoveMemListAct.class, extras().putExtra("gp", gp).putExtra("isAntorOrAdmin", true), R.id.lv, R.id.tv_title);
        show(RmSearchMemAct.class, extras().putExtra("gf", new GpInfoModel()).putExtra("gp", gp), R.id.et_search, R.id.lv_contacts);
        show(SearchContactAct.class, extras(), R.id.et_search, R.id.lv_contacts);
        show(EditLiveRoomNmAct.class, extras().putExtra("gm", gp.getNm()).putExtra("gno", gp.getGno()), R.id.et_nm, R.id.tv_right);
        show(EditLRNickNmAct.class, extras().putExtra("nk", "张医生").putExtra("gp", gp), R.id.et_nm, R.id.tv_right);
        // Still not finishing after every later screen was built.
        assertTrue(!settings.isFinishing());
    }

    @Test
    public void friendAndWebScreens() throws Exception {
        // Opens another member's info, u10002, rather than the logged-in user.
        show(FriendInfoAct.class, extras().putExtra("oid", "u10002"), R.id.iv_head, R.id.tv_user_name, R.id.tv_chat_to_friend, R.id.tv_invite_add_friend);
        // Both web screens get a page on the local server; only the container views are checked,
        // not the page content.
        show(WebAct.class, extras().putExtra("url", "http://127.0.0.1:1580/app_im/webGroup/v2/report?gno=g20001"), R.id.ll_content, R.id.tv_title, R.id.iv_left);
        show(VisitWebAct.class, extras().putExtra("url", "http://127.0.0.1:1580/app_im/webGroup/v2/report?gno=g20001"), R.id.ll_content, R.id.iv_left);
        show(ReportWebAct.class, extras().putExtra("gp", gp), R.id.ll_content, R.id.tv_title);
        // The URL carries the access token and group, as the caller passes it.
        show(ChooseUserAct.class, extras().putExtra("url", "http://127.0.0.1:1580/app_im/webGroup/v2/nav?access_token=tok-u10001&gno=g20001"),
                R.id.ll_content, R.id.tv_title);
    }

    @Test
    public void featureScreens() throws Exception {
        show(MsgConViewAct.class, extras().putExtra("txt", "大家好"), R.id.tv_con, R.id.ll_back);
        FileModel file = new FileModel();
        file.setNm("report.pdf");
        file.setExt("pdf");
        file.setUrl("http://127.0.0.1:1581/report.pdf");
        file.setGno("g20001");
        MsgModel fileMsg = new MsgModel();
        // A message with type "60" goes with the file model.
        fileMsg.setTp("60");
        show(OpenFileAct.class, extras().putExtra("file", file).putExtra("gMsg", fileMsg), R.id.tv_title, R.id.tv_name);
        // The post screen needs a group plus the two origin extras; the extras here are "P" and
        // "C".
        show(CreateTwAct.class, extras().putExtra("fromTp", "P").putExtra("fromWhere", "C").putExtra("gp", gp),
                R.id.tv_title, R.id.gv_photo, R.id.et_coment, R.id.tv_summit);
        // A one-picture wall whose title is "1/1".
        PicWallResp pics = new PicWallResp();
        pics.setPics(new ArrayList<PicWall>());
        PicWall one = new PicWall();
        one.setUrl("http://127.0.0.1:1581/head.png");
        one.setTitle("1/1");
        pics.getPics().add(one);
        show(PicWallAct.class, extras().putExtra("pics", pics).putExtra("noFullScreen", "Y"), R.id.vp_photo_wall, R.id.iv_left);
        show(CreateLocAct.class, extras().putExtra("gp", gp), R.id.map, R.id.lvAddress, R.id.tv_right);
        // An empty city string is enough for the search screen to come up.
        show(SearchLocAct.class, extras().putExtra("city", ""), R.id.et_search, R.id.lv);
        // The location is built through MsgLocModel.fromJson, the same parse a received message
        // would get.
        MsgLocModel loc = MsgLocModel.fromJson("{\"nm\":\"人民医院\",\"str\":\"人民路 1 号\",\"lat\":\"31.2304\",\"lng\":\"121.4737\"}");
        show(LocationDetailAct.class, extras().putExtra("msgLocation", loc), R.id.map, R.id.tv_str);
        show(CreateLinkAct.class, extras().putExtra("gno", "g20001"), R.id.et_news_url, R.id.tv_right);
        show(ReqVideoCallAct.class, extras().putExtra("gno", "g20001").putExtra("isCreate", "Y"), R.id.ry, R.id.ll_head, R.id.tv_right);
        // The clip URL is passed both as url and inside the ts model.
        PicModel ts = new PicModel();
        ts.setVideo("http://127.0.0.1:1581/clip.mp4");
        show(IjkplayerAct.class, extras().putExtra("url", ts.getVideo()).putExtra("ts", ts).putExtra("fromWhere", "rcm"),
                R.id.ll_back, R.id.ll_top, R.id.iv_bg);
    }
}
