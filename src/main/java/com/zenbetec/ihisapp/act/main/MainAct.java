/*
 * Runs the app's main screen. Most of that screen is a uni mini-program (id __UNI__ECAB3DA) opened
 * at start, and a second mini-program (__UNI__038AF11) opens at given page paths. Before opening,
 * each is released from an APK asset or a downloaded .wgt file when version codes call for it, and
 * once opened the online versions are checked and newer ones downloaded. A local broadcast
 * receiver is the hub: other parts of the app post named actions, and the receiver forwards an
 * event to the main mini-program on a new thread, opens a page in the second one, or starts native
 * screens such as chat, friend info, the dialer or a video call. With a stored login it also
 * registers the device's push channel, loads settings and profile data, and routes notification
 * taps into chats or calls. The shared token field goes into every page path, so it is set in
 * onCreate or on ACTION_LOGIN before those paths are built.
 */
package com.zenbetec.ihisapp.act.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.creator.Chatter;
import com.dalvadex.sychat.service.VideoErrorService;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.SharedPreferencesHelper;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.utils.VideoUtils;
import com.dalvadex.sychat.ui.web.VisitWebAct;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.trtc.videocall.VideoCallingActivity;
import com.tencent.trtc.videocall.listener.OnVideoCallListener;
import com.tencent.trtc.videocall.utils.VideoCallConst;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.base.BaseAct;
import com.zenbetec.ihisapp.act.common.actmanager.MyActivityManager;
import com.zenbetec.ihisapp.act.common.model.UniAppVerModel;
import com.zenbetec.ihisapp.act.common.model.UniAppVerResp;
import com.zenbetec.ihisapp.act.common.model.UpdateVerModel;
import com.zenbetec.ihisapp.act.common.view.dialog.DialogUtils;
import com.zenbetec.ihisapp.act.login.LoginUtils;
import com.zenbetec.ihisapp.act.uniapp.MySplashView;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.ihisapp.listener.ActionCallbackListener;
import com.zenbetec.ihisapp.service.ClickActionTraceService;
import com.zenbetec.ihisapp.service.DownLoadUniAppService;
import com.zenbetec.ihisapp.service.LoginActionTraceService;
import com.zenbetec.ihisapp.utils.ActionPushUtil;
import com.zenbetec.ihisapp.utils.ApiUtils;
import com.zenbetec.ihisapp.utils.MainUtils;
import com.zenbetec.ihisapp.utils.WxUtil;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.AutoAddFriModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.RobotReplyModel;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.videocall.VideoCallModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.bean.VideoCallMemModel;
import com.zenbetec.wetool.statusbar.StatusBarUtil;
import com.zenbetec.wetool.tool.DateUtil;
import com.zenbetec.wetool.tool.FileUitl;
import com.zenbetec.wetool.tool.PreferenceUtils;
import com.zenbetec.wetool.tool.Tool;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;


/**
 * onCreate registers the receiver before the privacy check, so the dialog's confirm and close
 * broadcasts reach it even when initMain is postponed.
 */
public class MainAct extends BaseAct {

    public static final String TAG = "TAG";

    public static final int CREATE_VIDEO_CALL = 1028;
    /**
     * Set by the first back press and not cleared in this class; once it is set, onExit sends the
     * user home and ends the process.
     */
    private boolean isExit = false;
    /**
     * Created in ctReceive and unregistered in onDestroy; one instance handles every action in
     * that filter.
     */
    private LocalReceive localReceive;
    /**
     * Login token spliced into mini-program page paths; an empty string when onCreate finds none
     * stored, replaced on ACTION_LOGIN and set to null by logoutAction.
     */
    private String token;

    /**
     * Handle of the main mini-program, assigned in openMP only once an open call returns; MyThread
     * sends every event through it.
     */
    private IUniMP iuniMp;
    /**
     * Handle of the second mini-program, reassigned on each open in toUniMP.
     */
    private IUniMP gpUniapp;
    /**
     * Only the most recent ACTION_TO_ALL_MEM value is kept; ACTION_REMOVE_MEM_GP appends it to the
     * action name it rebroadcasts.
     */
    private String memGno;//成员页面所属的群

    /**
     * Notification permission state read in initMain and passed to the main mini-program as the
     * notifi extra, Y or N.
     */
    private boolean notifi;


    /**
     * Maps app id to the handle of a mini-program opened after a successful release in toUniMP;
     * the close callback set in openMP removes entries by app id.
     */
    HashMap<String, IUniMP> mUniMPCaches = new HashMap<>();

    /**
     * Carries one event name (tp) and value (val) to the main mini-program. Each event gets its
     * own new Thread, so two events posted back to back have no guaranteed arrival order.
     */
    private class MyThread implements Runnable {


        private String tp;
        private String val;


        @Override
        public void run() {
            try {

                Log.e(TAG, "iuniMp = " + iuniMp.toString());
                Log.e(TAG, "MyThread tp=" + tp + " val=" + val);
                // Any exception, including a NullPointerException while iuniMp is not yet
                // assigned, is caught below; the event is then dropped with a stack trace and not
                // retried.
                iuniMp.sendUniMPEvent(tp, val);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void setTp(String tp) {
            this.tp = tp;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }


    /**
     * Registers the receiver first, then loads the stored token. A missing token becomes an empty
     * string, so initMain and the mini-program get a non-null value.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        StatusBarUtil.setStatusBarColor(MainAct.this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(MainAct.this);

        ctReceive();


        DbManager db = AppConfig.getDb();
        token = LoginDao.getToken(db);


        // Holds Y once ACTION_COMFIRM_HW_POLICY has been handled; null means the policy was not
        // accepted on this install.
        String privacyAgree = (String) new SharedPreferencesHelper(mContext, "ACTION_AGREE_POLICY").getSharedPreference("ACTION_AGREE_POLICY", null);


        if (token == null) {
            token = "";

            if (privacyAgree == null) {
                // Only a logged-out start on a build whose apk_for_hw string is Y, with no stored
                // agreement, shows PolicyDialogAct and returns without initMain. The receiver's
                // ACTION_COMFIRM_HW_POLICY branch runs initMain later, and ACTION_CLOSE_HW_POLICY
                // ends the process instead.
                if (getString(R.string.apk_for_hw).equals("Y")) {  //华为包
                    Log.e(TAG, "forHw=====");

                    Intent intent = new Intent(mContext, PolicyDialogAct.class);
                    intent.putExtra("fromMain", "Y");
                    mContext.startActivity(intent);
                    return;

                }

            }

        }

        initMain();

    }


    /**
     * Runs the start-up sequence: open the main mini-program, schedule launch-intent routing,
     * initialise the chat module, then do push and data loading only with a token. It runs from
     * onCreate or, after the policy dialog, from the receiver.
     */
    private void initMain() {

        notifi = PermissionUtils.hasNotificationEnabled(mContext);
        SharedPreferencesHelper sh = new SharedPreferencesHelper(mContext, "BCType.ACTION_SHOW_NOTI");
        // The Y or N stored here is the baseline ACTION_UNI_ON_SHOW compares against to detect a
        // permission change made outside the app.
        sh.put("showNotification", notifi ? "Y" : "N");
        Log.e("loginToken", "hasToken = " + !Tool.isEmpty(token));


        // releaseWgt false lets openMP reuse an already released package when the version codes
        // allow it.
        openMP(token, notifi, false);

        // The flag is set true only inside the delayed task, so the first MainAct of a process
        // waits 4000 ms and any later one 1000 ms; for example a cold start gets 4000, a MainAct
        // reopened in the same process gets 1000.
        int delay = 1000;

        if (!MyApp.getInstance().isMyAppRunning) {
            delay = 4000;
            Log.d(TAG, "isAppRunning===== false " + delay);

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.getInstance().isMyAppRunning = true;
                // null makes enterRoomFromNoti read the push extras or data URI of this activity's
                // launch intent.
                enterRoomFromNoti(null);
            }
        }, delay);

        // Called with an empty token when logged out; ACTION_LOGIN later puts the new token on
        // ChatSelectionSpec instead of initialising again.
        Chatter.initialize(MyApp.getInstance(), token, MyApp.fromApp);
        // Push registration and server data need a session, so a logged-out start does neither
        // until ACTION_LOGIN calls initData.
        if (!Tool.isEmpty(token)) {
            initPushSdk();
            initData();
        }

        //检测升级
        checkAppUpdate();
    }


    @Override
    protected void onDestroy() {
        // Unregistering here is the only removal of localReceive; until then the inner receiver
        // keeps a reference to this activity.
        super.onDestroy();
        Log.e("onDestroy", "MainAct");
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceive);


    }

    private boolean initFromVideoCall;

    /**
     * Loads session data: system settings, the user profile and a visit trace, then 500 ms later
     * registers push and requests video-call setup with no group. It runs from initMain with a
     * stored token and from ACTION_LOGIN right after the token is saved; loadUserInfo and
     * updateAction read the token from LoginDao, not from the field.
     */
    private void initData() {
        //获取系统设置
        gSysSettingData();
        //获取当前登录用户的资料
        loadUserInfo();
        updateAction();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // When reached from initMain, initPushSdk has already run once there, so this is a
                // second registration pass.
                initPushSdk();

                // A null group id is passed here; the notification and ACTION_VIDEO_CALL paths
                // pass a real gno.
                VideoUtils.getOnVideoCallSig(mContext, null);
                initFromVideoCall = false;
            }
        }, 500);


    }


    @Override
    public void
    onNewIntent(Intent intent) {
        // The new intent is only logged; getIntent still returns the original launch intent, so
        // enterRoomFromNoti does not see data delivered this way.
        super.onNewIntent(intent);
        Log.e("TAG", "onNewIntent");


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and handed to onExit, so it never reaches the default handling; other
        // keys do.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("KEYCODE_BACK", "MainAct ==== ");
            onExit();
            return true;
        } else {
            return super.onKeyDown(keyCode,
                    event);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "MainAct ==== ");
    }

    /**
     * Builds the filter for the actions LocalReceive handles and registers it with
     * LocalBroadcastManager, so only broadcasts sent through that manager inside this process
     * arrive. Senders must use these exact strings; a branch in onReceive is reachable only when
     * its action is added here.
     */
    private void ctReceive() {
        localReceive = new LocalReceive();
        IntentFilter filter = new IntentFilter();

        filter.addAction("M1");
        filter.addAction("G1");
        filter.addAction("ACTION_CHAT_ADD_REPLY");
        filter.addAction("ACTION_ENTER_CHAT");
        filter.addAction("ACTION_TO_FRIEND");
        filter.addAction("ACTION_TO_CREATE_CHAT");


        filter.addAction("ACTION_TO_FRIEND_WITH_DATA");
        filter.addAction("ACTION_TO_ALL_MEM");
        filter.addAction("ACTION_REMOVE_MEM_GP");
        filter.addAction("ACTION_TO_M_TAG");
        filter.addAction("ACTION_TO_GP_UNI");
        filter.addAction("ACTION_TO_LOGOUT");
        filter.addAction("ACTION_TO_GP_LOGOUT");

        filter.addAction("ACTION_DEAL_GPS");

        filter.addAction("ACTION_TO_COLLECTION");
        filter.addAction("ACTION_TO_COL_GP");
        filter.addAction("ACTION_TO_READ_GP");


        filter.addAction("reloadChatList");
        filter.addAction("reloadGp");
        filter.addAction("gFollowDataAndEnterRoom");
        filter.addAction("ACTION_TO_SPECIAL_GP");
        filter.addAction("ACTION_TO_NEED_POSITION_GP");

        filter.addAction("commitInfoEnterRoomSuccess");
        filter.addAction("ACTION_CHAT_CHANGE_LR_INTRO_PIC");
        filter.addAction("ACTION_AUTO_ADD_FRI");

        filter.addAction("ACTION_TO_WX_MINI");
        filter.addAction("ACTION_TO_VISIT_PAGE");
        filter.addAction("ACTION_TO_SYS_SETTING");
        filter.addAction("ACTION_UNI_ON_SHOW");

        filter.addAction("ACTION_LOGIN");

        filter.addAction("ACTION_JUMB_FROM_MI_PUSH");
        filter.addAction("ACTION_TO_MAIN");
        filter.addAction("ACTION_CLOSE_UNIAPP");

        filter.addAction("ACTION_COMFIRM_POLICY");
        filter.addAction("ACTION_CLOSE_MAINAPP");
        filter.addAction("ACTION_VIDEO_CALL");
        filter.addAction("ACTION_CLOSE_APP");

        // 华为隐私协议弹窗
        filter.addAction("ACTION_CLOSE_HW_POLICY");
        filter.addAction("ACTION_COMFIRM_HW_POLICY");


        // 拨打电话
        filter.addAction("ACTION_PHONE_CALL");
        filter.addAction("ACTION_PLAY_VIDEO");
        filter.addAction("ACTION_PLAY_PHOTO");

        // 我的问诊-全科医生列表
        filter.addAction("ACTION_VIDEO_CALL_DOC_LIST");
        // 全科附近的医生-发起视频通话
        filter.addAction("ACTIONL_DOC_LIST_TOCALL");
        // 去聊天
        filter.addAction("ACTIONL_GO_TO_CHAT");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceive, filter);

    }

    /**
     * Dispatches on the action string in one if-else chain on the main thread. Each branch does
     * one of three things: it forwards an event to the main mini-program through MyThread, it
     * opens a page path in the second mini-program through toUniMP, or it does native work such as
     * starting activities, changing push state or ending the process.
     */
    private class LocalReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the gno extra unchanged as the M1 event value; a missing extra is passed on
            // as null.
            if ("M1".equals(intent.getAction())) {
                String gno = intent.getStringExtra("gno");
                Log.e("MSG_NEW", "value =============");
                MyThread myThread = new MyThread();
                myThread.setTp("M1");
                myThread.setVal(gno);
                new Thread(myThread).start();

            } else if ("G1".equals(intent.getAction())) {
                MyThread myThread = new MyThread();
                myThread.setTp("G1");
                myThread.setVal("");
                new Thread(myThread).start();


            } else if ("ACTION_CHAT_ADD_REPLY".equals(intent.getAction())) {
                String value = intent.getStringExtra("gmid");
                Log.e("ACTION_CHAT_ADD_REPLY", "value = " + value);

                // Extras are concatenated without URL encoding; for example gmid 88 gives
                // pages/reply/reply?token=T&msgId=88&firstIndex=Y.
                String path = "pages/reply/reply?token=" + token + "&msgId=" + value;
                // Most paths for the second mini-program end with firstIndex=Y; the doctor-list
                // path does not.
                path += "&firstIndex=Y";
                toUniMP(path);


            } else if ("ACTION_TO_FRIEND".equals(intent.getAction())) {

                String oid = intent.getStringExtra("oid");
                Log.e("ACTION_TO_FRIEND", "value = " + oid);


                // The viewer's own open id is read from the login table on each broadcast, not
                // kept in a field.
                String vOpenId = LoginDao.getOpenId(AppConfig.getDb());
                String path = "pages/me/me-personal-files?userOpId=" + oid + "&token=" + token + "&openId=" + vOpenId;

                path += "&firstIndex=Y";
                toUniMP(path);
            } else if ("ACTION_TO_CREATE_CHAT".equals(intent.getAction())) {

                // The tagId extra becomes nurseOpenId in the single-chat page path.
                String oid = intent.getStringExtra("tagId");
                Log.e("ACTION_TO_FRIEND", "value = " + oid);


                String vOpenId = LoginDao.getOpenId(AppConfig.getDb());
                String path = "pages/chat/single-chat-middle-page?token=" + token + "&openId=" + vOpenId + "&type=chat&chatType=nurse&nurseOpenId=" + oid;

                path += "&firstIndex=Y";
                toUniMP(path);
            } else if ("ACTION_TO_FRIEND_WITH_DATA".equals(intent.getAction())) {

                String oid = intent.getStringExtra("oid");
                Log.e("ACTION_TO_FRI_WITH_DATA", "value = " + oid);


                // Same page and parameters as ACTION_TO_FRIEND; only the oid extra is read.
                String vOpenId = LoginDao.getOpenId(AppConfig.getDb());
                String path = "pages/me/me-personal-files?userOpId=" + oid + "&token=" + token + "&openId=" + vOpenId;

                path += "&firstIndex=Y";
                toUniMP(path);
            } else if ("ACTION_TO_ALL_MEM".equals(intent.getAction())) {
                String gno = intent.getStringExtra("gno");
                String path = "pages/community/member-setting?token=" + token + "&gno=" + gno;
                path += "&firstIndex=Y";
                Log.e("ACTION_TO_ALL_MEM", "gno = " + gno);
                memGno = gno;
                toUniMP(path);
            } else if ("ACTION_REMOVE_MEM_GP".equals(intent.getAction())) {
                // the member pages name no group: the chat of the group they were opened for drops the member
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("ACTION_REMOVE_MEM_GP" + memGno).putExtra("val", intent.getStringExtra("val")));
            } else if ("ACTION_TO_M_TAG".equals(intent.getAction())) {
                String val = intent.getStringExtra("val");
                String path = "pages/tags/tag-list?token=" + token;
                // activeList is added only for a non-empty val; for example val 3 gives
                // pages/tags/tag-list?token=T&activeList=3&firstIndex=Y.
                if (!Tool.isEmpty(val)) {
                    path += "&activeList=" + val;
                }
                path += "&firstIndex=Y";
                Log.e("ACTION_TO_M_TAG", "val = " + val);
                toUniMP(path);
            } else if ("ACTION_TO_GP_UNI".equals(intent.getAction())) {
                String val = intent.getStringExtra("val");
                Log.e("ACTION_TO_GP_UNI", "value = " + val);

                String vOpenId = LoginDao.getOpenId(AppConfig.getDb());
                String path = "";
                // val is a page path that may already have a query, and it must be non-null
                // because contains is called on it. Examples: pages/a gives
                // pages/a?token=T&openId=O&firstIndex=Y; pages/a?x=1 gives
                // pages/a?x=1&token=T&openId=O&firstIndex=Y; a val that already contains openId
                // gains only the token.
                if (val.contains("?")) {
                    if (val.contains("openId")) {
                        path = val + "&token=" + token;
                    } else {
                        path = val + "&token=" + token + "&openId=" + vOpenId;
                    }
                } else {
                    path = val + "?token=" + token + "&openId=" + vOpenId;
                }

                path += "&firstIndex=Y";
                toUniMP(path);
            } else if ("ACTION_TO_LOGOUT".equals(intent.getAction())) {
                logoutAction();

            } else if ("ACTION_TO_GP_LOGOUT".equals(intent.getAction())) {
                // Local data is cleared first, then the main mini-program gets
                // logoutActionFromApp; ACTION_TO_LOGOUT does only the first step.
                logoutAction();
                MyThread myThread = new MyThread();
                myThread.setTp("logoutActionFromApp");
                myThread.setVal("");
                new Thread(myThread).start();

            } else if ("ACTION_DEAL_GPS".equals(intent.getAction())) {
                String val = intent.getStringExtra("val");
                Log.e("ACTION_DEAL_GPS", "value = " + val);
                // A null payload is ignored; dealGroupsData parses the JSON and stores the groups.
                if (val != null) {
                    dealGroupsData(val);
                }
            } else if ("ACTION_TO_COLLECTION".equals(intent.getAction())) {
                String val = intent.getStringExtra("mid");
                Log.e("ACTION_TO_COLLECTION", "value = " + val);

                UserDao.getLoginUserInfo(AppConfig.getDb());

                String path = "pages/collection/add-collection?token=" + token + "&mid=" + val;
                path += "&firstIndex=Y";
                toUniMP(path);
            } else if ("ACTION_TO_COL_GP".equals(intent.getAction())) {
                String val = intent.getStringExtra("val");
                // CO here and READ below reach ChatAct as its gpTp extra through enterLearnRoom
                // and toChatVc.
                enterLearnRoom(val, "CO", false);
            } else if ("ACTION_TO_READ_GP".equals(intent.getAction())) {
                String val = intent.getStringExtra("val");
                Log.i("ACTION_TO_READ_GP", "gno = " + val);
                enterLearnRoom(val, "READ", false);
            } else if ("reloadChatList".equals(intent.getAction())) {
                MyThread myThread = new MyThread();
                myThread.setTp("reloadChatList");
                myThread.setVal("");
                new Thread(myThread).start();
            } else if ("reloadGp".equals(intent.getAction())) {
                String gno = intent.getStringExtra("gno");
                String gpTp = intent.getStringExtra("lt");
                String lastMsgStr = intent.getStringExtra("lastMsgStr");

                // Optional parts are joined with ##. For example gno 100, lt 2 and lastMsgStr hi
                // give 100##2##hi; without lt it is 100##hi, so where a part sits depends on which
                // earlier parts were present.
                if (gpTp != null) {
                    gno += "##" + gpTp;
                }
                if (!StringUtils.isEmpty(lastMsgStr)) {
                    gno += "##" + lastMsgStr;
                }

                Log.e("ACTION_RELOAD_GP", "val = " + gno);
                MyThread myThread = new MyThread();
                myThread.setTp("reloadGp");
                myThread.setVal(gno);
                new Thread(myThread).start();
            } else if ("gFollowDataAndEnterRoom".equals(intent.getAction())) {
                // enterRoomFromNoti sends this when a tapped group is not in the local database;
                // the group id goes to the main mini-program unchanged.
                String gno = intent.getStringExtra("gno");
                Log.e("ACTION_GET_FOLLOW", "gno = " + gno);
                MyThread myThread = new MyThread();
                myThread.setTp("gFollowDataAndEnterRoom");
                myThread.setVal(gno);
                new Thread(myThread).start();
            } else if ("ACTION_TO_SPECIAL_GP".equals(intent.getAction())) {
                String gno = intent.getStringExtra("val");
                Log.e("ACTION_TO_SPECIAL_GP", "gno = " + gno);
                // needPosition false leaves the stored group's doNeedPosition flag as it is;
                // ACTION_TO_NEED_POSITION_GP sets it to Y.
                enterLearnRoom(gno, null, false);
            } else if ("ACTION_TO_NEED_POSITION_GP".equals(intent.getAction())) {
                String gno = intent.getStringExtra("val");
                Log.e("ACTION_NEED_POSITION_GP", "gno = " + gno);
                enterLearnRoom(gno, null, true);
            } else if ("commitInfoEnterRoomSuccess".equals(intent.getAction())) {
                Log.e("ACTION_HIDE_GP_INFO", "=====");
                // This action and ACTION_CHAT_CHANGE_LR_INTRO_PIC both end as the same G1 event
                // with an empty value, just like a G1 broadcast.
                MyThread myThread = new MyThread();
                myThread.setTp("G1");
                myThread.setVal("");
                new Thread(myThread).start();
            } else if ("ACTION_CHAT_CHANGE_LR_INTRO_PIC".equals(intent.getAction())) {
                MyThread myThread = new MyThread();
                myThread.setTp("G1");
                myThread.setVal("");
                new Thread(myThread).start();

            } else if ("ACTION_AUTO_ADD_FRI".equals(intent.getAction())) {
                String val = intent.getStringExtra("val");
                Log.e("ACTION_AUTO_ADD_FRI", "oid val = " + val);
                // false opens the chat rather than starting a video call once the friend's group
                // is known.
                chatToFri(val, false);
            } else if ("ACTION_TO_WX_MINI".equals(intent.getAction())) {
                String nm = intent.getStringExtra("nm");
                String path = intent.getStringExtra("path");
                Log.e("ACTION_TO_WX_MINI", "nm val = " + nm + "  path=" + path);
                // The foreground activity from MyActivityManager is passed, not this one, so the
                // jump starts from whichever screen is on top.
                WxUtil.openWXMiniProgram(MyActivityManager.getInstance().getCurrentActivity(), nm, path);

            } else if ("ACTION_TO_VISIT_PAGE".equals(intent.getAction())) {
                String url = intent.getStringExtra("val");

                Intent intent2 = new Intent(mContext, VisitWebAct.class);
                intent2.putExtra("url", url);
                mContext.startActivity(intent2);

            } else if ("ACTION_TO_SYS_SETTING".equals(intent.getAction())) {
                Tool.toSysSetting(mContext);
            } else if ("ACTION_UNI_ON_SHOW".equals(intent.getAction())) {
                // Compares the live notification permission with the last stored Y or N, which
                // defaults to Y. Only a change is sent as showNotification and stored: a stored Y
                // with permission now off sends N once, and the next show with no change sends
                // nothing.
                boolean currentNotifi = PermissionUtils.hasNotificationEnabled(mContext);
                String notifi1 = currentNotifi ? "Y" : "N";
                SharedPreferencesHelper sh = new SharedPreferencesHelper(mContext, "BCType.ACTION_SHOW_NOTI");
                String notifi2 = (String) sh.getSharedPreference("showNotification", "Y");

                Log.e("ACTION_UNI_ON_SHOW", "notifi1=" + notifi1 + "   notifi2=" + notifi2);
                if (!notifi1.equals(notifi2)) {
                    MyThread myThread = new MyThread();
                    myThread.setTp("showNotification");
                    myThread.setVal(notifi1);
                    new Thread(myThread).start();
                    sh.put("showNotification", notifi1);
                }


                // Showing the main mini-program clears Xiaomi push notifications and, from API 23,
                // where getSystemService with a class is available, cancels every notification
                // this app is showing.
                if (ActionPushUtil.isXiaoMi()) {
                    MiPushClient.clearNotification(context);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NotificationManager manage = getSystemService(NotificationManager.class);
                    manage.cancelAll();
                }

                if (VideoCallingActivity.returnActivityCalling) {
                    // The flag is reset before VideoCallingActivity starts, so a single show
                    // returns to the call only once.
                    VideoCallingActivity.returnActivityCalling = false;
                    // 回到通话界面
                    Intent intent1 = new Intent(mContext, VideoCallingActivity.class);
                    startActivity(intent1);
                }

            } else if ("ACTION_LOGIN".equals(intent.getAction())) {
                String val = intent.getStringExtra("val");
                Log.e("ACTION_LOGIN", " val received = " + (val != null));
                // val is the login response JSON. The timestamp is in seconds from DateUtil, and
                // the login is saved before the token is copied to ChatSelectionSpec and this
                // field, so initData and loginLog find it through LoginDao.
                if (val != null) {
                    LoginModel loginModel = LoginModel.toObject(val.toString());
                    loginModel.setLoginTimeStamp(DateUtil.getSysTimeSecond());
                    LoginDao.saveLoginInfo(AppConfig.getDb(), loginModel);

                    ChatSelectionSpec.getInstance().token = loginModel.getAccess_token();
                    token = loginModel.getAccess_token();
                    MyApp.getInstance().initSdk();
                    initData();
                    loginLog();
                }
            } else if ("ACTION_CHANGE_NK".equals(intent.getAction())) {

            } else if ("ACTION_JUMB_FROM_MI_PUSH".equals(intent.getAction())) {
                Log.e(TAG, "click notification 11");
                String val = intent.getStringExtra("val");

                // val uses the same JSON map format as the launch intent's map extra; see
                // enterRoomFromNoti.
                enterRoomFromNoti(val);
            } else if ("ACTION_TO_MAIN".equals(intent.getAction())){
                // Started from the foreground activity, which may be another screen on top of this
                // one.
                Intent intent2 = new Intent(MyActivityManager.getInstance().getCurrentActivity(), MainAct.class);
                MyActivityManager.getInstance().getCurrentActivity().startActivity(intent2);
            } else if ("ACTION_CLOSE_UNIAPP".equals(intent.getAction())) {
                Log.e("ACTION_CLOSE_UNIAPP", "关掉uniapp");

                // iuniMp must be open here; the mini-program is closed first and the process ends
                // 300 ms later through the Handler.
                iuniMp.closeUniMP();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 300);


            } else if ("ACTION_CLOSE_HW_POLICY".equals(intent.getAction())) {
                // Declining the policy dialog ends the process after 100 ms; onCreate returned
                // before initMain, so nothing else was started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 100);
            } else if ("ACTION_COMFIRM_HW_POLICY".equals(intent.getAction())) {
                // Stores the agreement onCreate checks, so later starts skip the dialog, then
                // initialises the mini-program SDK through MyApp before running the initMain that
                // onCreate skipped.
                new SharedPreferencesHelper(mContext, "ACTION_AGREE_POLICY").put("ACTION_AGREE_POLICY", "Y");
                MyApp.getInstance().initUniapp();
                initMain();


            } else if ("ACTION_CLOSE_MAINAPP".equals(intent.getAction())) {
                Log.e("ACTION_CLOSE_MAINAPP", "关掉uniapp");
                // Unlike ACTION_CLOSE_UNIAPP, the delayed task starts the home screen before the
                // process exits.
                iuniMp.closeUniMP();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                        System.exit(0);

                    }
                }, 300);

            } else if ("ACTION_COMFIRM_POLICY".equals(intent.getAction())) {
                MyThread myThread = new MyThread();
                myThread.setTp("ACTION_COMFIRM_POLICY");
                myThread.setVal("");
                new Thread(myThread).start();

            } else if ("ACTION_VIDEO_CALL".equals(intent.getAction())) {
                String gno = intent.getStringExtra("gno");
                Log.d(TAG, "gno === " + gno);
                // An empty or null gno is ignored; otherwise the group id goes to video-call
                // setup, as enterRoomFromNoti does for a vgno.
                if (!StringUtils.isEmpty(gno)) {
                    VideoUtils.getOnVideoCallSig(mContext, gno);
                }
            } else if ("ACTION_CLOSE_APP".equals(intent.getAction())) {
                Log.e("ACTION_CLOSE_APP", "关掉uniapp");
                // Goes home and exits at once, with no mini-program close and no delay.
                Intent intent2 = new Intent(Intent.ACTION_MAIN);
                intent2.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent2);
                System.exit(0);
            } else if ("ACTION_PHONE_CALL".equals(intent.getAction())) {
                String phone = intent.getStringExtra("val");
                if (phone != null) {
                    // ACTION_DIAL only fills in the dialer and the user still places the call, so
                    // no call permission is involved.
                    makePhoneCall(phone);
                }
            } else if ("ACTION_PLAY_VIDEO".equals(intent.getAction())) {
                String mid = intent.getStringExtra("mid");
                String gno = intent.getStringExtra("gno");
                String url = intent.getStringExtra("url");
                String text = intent.getStringExtra("text");
                if (text == null) {
                    text = "";
                }
                // Only url and text go through Tool.urlEncoded; mid and gno are added raw, and a
                // missing text becomes an empty parameter.
                String path = "pages/video-photo/play-video?token=" + token + "&mid=" + mid + "&gno=" + gno;
                Log.d("TAG", Tool.urlEncoded(url));
                path += "&firstIndex=Y&url=" + Tool.urlEncoded(url) + "&text=" + Tool.urlEncoded(text);
                Log.d("TAG", "play-video mid=" + mid + " gno=" + gno);
                toUniMP(path);
            } else if ("ACTION_PLAY_PHOTO".equals(intent.getAction())) {
                String mid = intent.getStringExtra("mid");
                String gno = intent.getStringExtra("gno");
                List<String> gList = intent.getStringArrayListExtra("list");
                String text = intent.getStringExtra("text");
                if (text == null) {
                    text = "";
                }
                String path = "pages/video-photo/play-photo?token=" + token + "&mid=" + mid + "&gno=" + gno;
                // The photo list is turned into a JSON array and then URL encoded; for example
                // a.jpg and b.jpg become the encoded form of ["a.jpg","b.jpg"].
                path += "&firstIndex=Y&list=" + Tool.urlEncoded(DataGson.getInstance().toJson(gList)) + "&text=" + Tool.urlEncoded(text);
                Log.d("TAG", "play-photo mid=" + mid + " gno=" + gno);
                toUniMP(path);
            } else if ("ACTION_VIDEO_CALL_DOC_LIST".equals(intent.getAction())) {
                // 我的问诊-全科医生列表
                String path = "pages/doctor-list/doctor-list?token=" + token;
                // This path carries no firstIndex flag.
                Log.d("TAG", "pages/doctor-list/doctor-list");
                toUniMP(path);
            } else if ("ACTIONL_DOC_LIST_TOCALL".equals(intent.getAction())) {
                String value = intent.getStringExtra("val");
                Log.e("ACTIONL_DOC_LIST_TOCALL", "oid val = " + value);
                // val is the doctor's open id; makeVideoCall finds or creates the one-to-one group
                // before calling.
                makeVideoCall(value);
            } else if ("ACTIONL_GO_TO_CHAT".equals(intent.getAction())) {
                String path = intent.getStringExtra("val");
                // val is used directly as the group id, with no local lookup and no task flags,
                // unlike toChatVc.
                Intent chatIntent = new Intent(mContext, ChatAct.class);
                chatIntent.putExtra("gno", path);
                startActivity(chatIntent);
            }


        }
    }

    /**
     * @param token 透传给小程序
     */
    private void openMP(String token, boolean notifi, boolean releaseWgt) {


        // Chooses how to start the main mini-program, with C the running code from the SDK. No
        // released copy, or releaseWgt true, releases the APK asset; an empty xm_uniapp_ver, or
        // one greater than C, also releases the asset; an empty stored download code, or one not
        // above C, opens as is; any other case releases the downloaded file. Example: C 5,
        // xm_uniapp_ver 5, stored code 6 releases __UNI__ECAB3DA_6.wgt.
        boolean releaseFromFile = false;
        try {
            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
            if (token != null) {
                // Everything in extraData is handed to the mini-program on open: token, notifi Y
                // or N, the app version and the build's app_code string.
                configuration.extraData.put("token", token);
            }

            if (notifi) {
                configuration.extraData.put("notifi", "Y");
            } else {
                configuration.extraData.put("notifi", "N");
            }

            String verVal = Tool.getVersion(mContext);

            if (verVal != null) {
                configuration.extraData.put("ver", verVal);
            }

            //配置打包时生成的appCode
            configuration.extraData.put("appCode", getString(R.string.app_code));

            // The preferences file is named after the app id; its code entry is the version code
            // of a downloaded package.
            SharedPreferencesHelper sh = new SharedPreferencesHelper(mContext, "__UNI__ECAB3DA");
            String uniCode = sh.getSharedPreference("code", "") == null ? null : (String) sh.getSharedPreference("code", "");

            boolean isNeedReleaseUni = true;
            if (DCUniMPSDK.getInstance().isExistsApp("__UNI__ECAB3DA") && !releaseWgt) {
                JSONObject versionInfo = DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__ECAB3DA");
                if (versionInfo != null) {
                    Log.e("openMP", "目前运行的小程序 code=" + versionInfo.getString("code"));

                    // Codes are compared as integers; a non-numeric code throws
                    // NumberFormatException, which the outer catch logs, and then nothing is
                    // opened.
                    String code = versionInfo.getString("code");
                    String xmUniappVer=mContext.getResources().getString(R.string.xm_uniapp_ver);
                    if (StringUtils.isEmpty(xmUniappVer)) {  //容错机制
                        isNeedReleaseUni = true;
                        releaseFromFile = false;
                    } else if (Integer.parseInt(xmUniappVer) > Integer.parseInt(code)) {
                       Log.e("openMP","要释放APP更新的小程序");
                        isNeedReleaseUni = true;
                        //证明加入新的包，要更新uni
                        releaseFromFile = false;
                    } else if (StringUtils.isEmpty(uniCode) || Integer.parseInt(uniCode) <= Integer.parseInt(code)) {
                        //证明已经释放过了，直接启动
                        isNeedReleaseUni = false;
                        releaseFromFile = false;
                    } else {
                        Log.e("openMP","要释放最新下载的小程序");
                        //证明要更新的了
                        isNeedReleaseUni = false;
                        releaseFromFile = true;
                    }
                } else {
                    // Installed but without version info: open directly without any release.
                    releaseFromFile = false;
                    isNeedReleaseUni = false;

                }
            } else {
                isNeedReleaseUni = true;
                //从assets释放小程序
                releaseFromFile = false;
            }

            // Opening directly also starts the 4 s online version check; the release path starts
            // it only after a successful release.
            if (!isNeedReleaseUni && !releaseFromFile) {
                Log.e("isNeedReleaseUni", "val=N");
                try {
                    configuration.splashClass = MySplashView.class;

                    iuniMp = DCUniMPSDK.getInstance().openUniMP(mContext, "__UNI__ECAB3DA", configuration);
                    checkUniappVer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("openMP", "需要释放更新 val=Y");

                String wgtPath = null;

                if (releaseFromFile) {
                    File dir = mContext.getFilesDir();

                    // If no file exists for the stored code, the APK asset is copied and released
                    // instead.
                    File wgtFile = new File(dir, "__UNI__ECAB3DA" + "_" + uniCode + ".wgt");
                    if (wgtFile.exists()) {
                        Log.e("openMP", "最新下载的小程序文件存在目录中");
                        wgtPath = wgtFile.getAbsolutePath();
                    } else {
                        wgtPath = FileUitl.copyAssetsFile(mContext, "__UNI__ECAB3DA" + ".wgt");
                    }
                } else {
                    wgtPath = FileUitl.copyAssetsFile(mContext, "__UNI__ECAB3DA" + ".wgt");
                }

                UniMPReleaseConfiguration releaseConfiguration = new UniMPReleaseConfiguration();
                releaseConfiguration.wgtPath = wgtPath;
                // Release is asynchronous; only callback code 1 opens the mini-program, so iuniMp
                // stays unassigned until then.
                DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__ECAB3DA", releaseConfiguration, new IUniMPReleaseCallBack() {
                    @Override
                    public void onCallBack(int code, Object pArgs) {
                        if (code == 1) {

                            try {
                                configuration.splashClass = MySplashView.class;

                                iuniMp = DCUniMPSDK.getInstance().openUniMP(mContext, "__UNI__ECAB3DA", configuration);
                                checkUniappVer();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.e("openMP", "资源释放失败");
                            Log.e("code= ", "" + code);
                            Log.e("pArgs= ", pArgs.toString());

                            // runUniFromFile lets a failed release call openMP once more with the
                            // same inputs; a later failure only logs.
                            if (!runUniFromFile) {
                                runUniFromFile = true;
                                openMP(token, notifi, false);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("openUniMp", "openUniMp = " + e.toString());
        }


        // Registered on each openMP call, after the open attempt; every event delivered to this
        // callback is logged and answered with a fixed acknowledgement string.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String pAppId, String pEventName, Object pEventMsg, DCUniMPJSCallback pCallback) {
                Log.i("cs", "onUniMPEventReceive    event=" + pEventName + "    data" + pEventMsg);
                pCallback.invoke("收到消息");

            }
        });

        // Keeps mUniMPCaches in step by removing the entry of whichever mini-program closed.
        DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {

            @Override
            public void onClose(String uniMPAppid) {
                Log.e("unimp", uniMPAppid + "被关闭了");

                Log.e("setUniMPOnCloseCallBack", uniMPAppid + "closeddd 被关闭了");
                if (mUniMPCaches.containsKey(uniMPAppid)) {
                    mUniMPCaches.remove(uniMPAppid);

                }


            }

        });


    }

    /**
     * Set on the first failed release in openMP and not cleared, which limits that retry to once
     * per activity.
     */
    private boolean runUniFromFile;

    private void logoutAction() {
        // Forgets the session: the token field, the login and user tables, messages, the
        // RobotReplyModel table, groups and all PreferenceUtils values. The steps run in order
        // inside one try, so a DbException from one drop skips every step after it, including
        // clearing the preferences.
        token = null;
        DbManager db = AppConfig.getDb();
        try {
            db.dropTable(LoginUserModel.class);
            db.dropTable(LoginModel.class);

            db.dropTable(MsgModel.class);

            // 助手记录
            db.dropTable(RobotReplyModel.class);

            GpDao.deleteAll(db);
            PreferenceUtils.clear();
            PreferenceUtils.commit();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //处理多个组的数据入库
    private void dealGroupsData(String tp) {

        // Stores groups only when the JSON parses, error is the string 0 and the list is
        // non-empty; any other payload is dropped without a message. Each group is saved
        // separately through GpDao.saveSyGp.
        GroupsResp groupsResp = GroupsResp.fromJson(tp);
        if (groupsResp != null) {
            if ("0".equals(groupsResp.getError())) {
                if (groupsResp.getGroups() != null && groupsResp.getGroups().size() > 0) {
                    DbManager db = AppConfig.getDb();
                    for (GroupModel groupModel : groupsResp.getGroups()) {
                        GpDao.saveSyGp(db, groupModel);
                    }
                }
            }
        }
    }


    private void toUniMP(String val) {
        // Opens the second mini-program at page path val, first releasing a package when needed,
        // with the rules openMP uses but gated by gp_uniapp_ver and its own preferences file.
        // Example: running code 3, gp_uniapp_ver 3, stored code 4 releases __UNI__038AF11_4.wgt;
        // stored code 3 opens at once. A failed release only shows a toast and is not retried.
        try {


            SharedPreferencesHelper sh = new SharedPreferencesHelper(mContext, "__UNI__038AF11");
            String uniCode = sh.getSharedPreference("code", "") == null ? null : (String) sh.getSharedPreference("code", "");

            boolean isNeedReleaseUni = true;
            boolean releaseFromFile = false;
            if (DCUniMPSDK.getInstance().isExistsApp("__UNI__038AF11")) {

                JSONObject versionInfo = DCUniMPSDK.getInstance().getAppVersionInfo("__UNI__038AF11");
                if (versionInfo != null) {
                    Log.e("getAppVersionInfo", "code val=" + versionInfo.getString("code"));
                    String code = versionInfo.getString("code");

                    String gpUniAppVer = mContext.getResources().getString(R.string.gp_uniapp_ver);
                    if (StringUtils.isEmpty(gpUniAppVer)) {  //容错机制
                        isNeedReleaseUni = true;
                    } else if (Integer.parseInt(gpUniAppVer) > Integer.parseInt(code)) {
                        isNeedReleaseUni = true;
                        //证明加入新的包，要更新uni


                    } else if (StringUtils.isEmpty(uniCode) || Integer.parseInt(uniCode) <= Integer.parseInt(code)) {
                        //证明已经释放过了，直接启动
                        isNeedReleaseUni = false;


                    } else {
                        //证明要更新的了
                        isNeedReleaseUni = false;
                        releaseFromFile = true;


                    }
                } else {

                    // Installed without version info: open directly.
                    isNeedReleaseUni = false;

                }
            } else {
                isNeedReleaseUni = true;

            }


            if (!isNeedReleaseUni && !releaseFromFile) {
                Log.e("isNeedReleaseUni", "val=N");
                try {
                    UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
                    configuration.path = val;
                    configuration.splashClass = MySplashView.class;
                    // Opening directly reassigns gpUniapp without adding it to mUniMPCaches; only
                    // the release path below adds it.
                    gpUniapp = DCUniMPSDK.getInstance().openUniMP(mContext, "__UNI__038AF11", configuration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("isNeedReleaseUni", "val=Y");

                String wgtPath = null;
                if (releaseFromFile) {
                    File dir = mContext.getFilesDir();
                    File wgtFile = new File(dir, "__UNI__038AF11" + "_" + uniCode + ".wgt");
                    if (wgtFile.exists()) {
                        wgtPath = wgtFile.getAbsolutePath();
                    } else {
                        wgtPath = FileUitl.copyAssetsFile(mContext, "__UNI__038AF11" + ".wgt");
                    }
                } else {
                    wgtPath = FileUitl.copyAssetsFile(mContext, "__UNI__038AF11" + ".wgt");
                }

                UniMPReleaseConfiguration releaseConfiguration = new UniMPReleaseConfiguration();
                releaseConfiguration.wgtPath = wgtPath;
                // val is captured by the callback, so the requested page opens once the
                // asynchronous release reports code 1.
                DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__038AF11", releaseConfiguration, new IUniMPReleaseCallBack() {
                    @Override
                    public void onCallBack(int code, Object pArgs) {
                        if (code == 1) {

                            try {
                                UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
                                configuration.path = val;
                                configuration.splashClass = MySplashView.class;
                                gpUniapp = DCUniMPSDK.getInstance().openUniMP(mContext, "__UNI__038AF11", configuration);
                                mUniMPCaches.put(gpUniapp.getAppid(), gpUniapp);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mContext, "资源释放失败", Toast.LENGTH_SHORT).show();
                        }
                    }


                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("openUniMp", "openUniMp = " + e.toString());
        }


    }


    private void initTpn(final boolean isVivo, final boolean isOppo) {


        // Registers with Tencent push and, on success, reports the device token as the third
        // doPush argument. The vivo and OPPO flags come from the caller: initViVo passes vivo
        // true, initOPPO passes OPPO true, and the fallback branch passes both false.
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "注册成功，设备token为：" + data);
                ActionPushUtil.doPush(mContext, null, data.toString(), "N", isVivo ? "Y" : "N", isOppo ? "Y" : "N", null);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }


    /**
     * 推送通道
     */
    private void initPushSdk() {


        // Picks one vendor branch, tested in order: Xiaomi, Huawei, vivo, OPPO, then Tencent as
        // fallback. Each reports through ActionPushUtil.doPush with a different argument filled:
        // Huawei token second, Tencent token third, Xiaomi Y fourth, vivo Y fifth, OPPO Y sixth
        // plus the OPPO registration id seventh.
        Log.e("init push", " =");
        LoginModel model = LoginDao.getLoginInfo(AppConfig.getDb());


        if (ActionPushUtil.isXiaoMi()) {
            Log.e("init push", " = 小米");

            // The Xiaomi alias is the login's push_id, so it is set only when a stored login has
            // one; doPush runs either way.
            if (model != null && model.getPush_id() != null) {
                MiPushClient.setAlias(this, model.getPush_id(), null);
            }

            ActionPushUtil.doPush(mContext, null, null, "Y", "N", "N", null);

        } else if (ActionPushUtil.isHuawei() && ActionPushUtil.canHuaWeiPush()) {
            Log.e("init push", " = 华为");
            // Huawei is chosen only when ActionPushUtil also reports it can push; otherwise the
            // chain falls through to vivo, OPPO or Tencent.
            getHuaweiToken();

        } else if (ActionPushUtil.isVivo() && PushClient.getInstance(mContext).isSupport()) {
            Log.e("init push", " = vivo");
            // vivo and OPPO devices also register with Tencent push inside initViVo and initOPPO,
            // and get the video_call and massage channels created here.
            initViVo();
            createNotificationChannel("video_call", "massage");


        }
        else if (ActionPushUtil.isOppo()) {
            initOPPO();
            createNotificationChannel("video_call", "massage");
        } else {
            Log.e("init push", " = 腾讯");
            initTpn(false, false);
        }


    }

    private void toNotificationSetting() {
        //打开设置页面
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, "video_call");

        startActivity(intent);

    }


    private void createNotiChannel(String CHANNEL_ID, String CHANNEL_NAME) {

        // Posts notification id 1 with the bundled msg_remin sound and the default-sound flag,
        // then on API 26 and up creates a high-importance channel using that sound with
        // notification usage.
        Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.msg_remin);
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);

        Notification mNotification = new Notification();
        mNotification.sound = uri;
        mNotification.icon = R.drawable.logo;
        mNotification.defaults = Notification.DEFAULT_SOUND;
        mNotificationManager.notify(1, mNotification);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//Android Oreo开始必须要注册channel


            NotificationChannel mChannel = null;

            mChannel = new NotificationChannel(CHANNEL_ID, "视频通话", NotificationManager.IMPORTANCE_HIGH);

            mChannel.setLightColor(Color.GRAY); //通知灯颜色
            mChannel.enableLights(true); //开启通知灯

            mChannel.setSound(uri, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            mChannel.setDescription("开启后，医护人员可通过视频进行远程面诊");


            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }


        }


    }

    private void createNotificationChannel(String videoCallChannelId, String messageChannelId) {
        // Creates the video-call and message channels together on API 26 and up. The video-call
        // channel vibrates and plays msg_remin with alarm usage; the message channel keeps the
        // default sound without vibration, and both show on the lock screen. Android lets a repeat
        // create change only the name and description of an existing channel, so changes to sound
        // or importance here reach new installs only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel videoCallChannel = new NotificationChannel(
                    videoCallChannelId,
                    "视频通话",
                    NotificationManager.IMPORTANCE_HIGH);
            videoCallChannel.setDescription("开启后，医护人员可通过视频进行远程面诊");
            videoCallChannel.enableVibration(true);
            videoCallChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            videoCallChannel.setSound(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.msg_remin), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());


            NotificationChannel hcmChannel = new NotificationChannel(
                    messageChannelId,
                    "你有一条新消息",
                    NotificationManager.IMPORTANCE_HIGH);

            hcmChannel.setDescription("开启后，你可以接收到群/单聊的消息");
            hcmChannel.enableVibration(false);
            hcmChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);


            List<NotificationChannel> channels = new ArrayList<>();

            channels.add(videoCallChannel);
            channels.add(hcmChannel);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannels(channels);
            // Removes every notification this app currently shows, each time push is set up on
            // vivo or OPPO.
            notificationManager.cancelAll();
        }
    }


    private String createHwNotificationChannel(String channelId, String channelName, int importance) {
        // Returns channelId after creating the channel on API 26 and up, and an empty string below
        // that, where channels do not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.msg_remin), Notification.AUDIO_ATTRIBUTES_DEFAULT);

            notificationManager.createNotificationChannel(channel);
            return channelId;

        }
        return "";

    }


    private void initViVo() {
        // Turns vivo push on and binds the stored push_id as alias only when a login with push_id
        // exists; state 0 means success for both calls. The listeners capture loginModel, read
        // once here. doPush and Tencent registration run whatever the login state or the
        // asynchronous outcome.
        LoginModel loginModel = LoginDao.getLoginInfo(AppConfig.getDb());
        if (loginModel != null && loginModel.getPush_id() != null) {
            // 开启推送功能
            PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    // 返回状态码为0代表成功
                    if (state != 0) {
                        Log.d("TAG", "打开push异常[" + state + "] === " + loginModel.getPush_id());
                    } else {
                        String regID = PushClient.getInstance(mContext).getRegId();
                        Log.d("TAG", "打开push成功regId === " + regID);
                        PushClient.getInstance(mContext).bindAlias(loginModel.getPush_id(), new IPushActionListener() {
                            @Override
                            public void onStateChanged(int state) {
                                // 返回状态码为0代表成功
                                if (state != 0) {
                                    Log.d("TAG", "设置别名异常[" + state + "]");
                                } else {
                                    Log.d("TAG", "设置别名成功[" + state + "]");
                                }
                            }
                        });

                    }


                }
            });


        }

        ActionPushUtil.doPush(mContext, null, null, "N", "Y", "N", null);
        initTpn(true, false);
    }


    private void initOPPO() {

        try {
            Log.e("init push", " = oppo");
            // Registers with the OPPO key and secret strings; onRegister code 0 reports the
            // registration id s as the last doPush argument.
            HeytapPushManager.register(this, getString(R.string.oppp_appKey), getString(R.string.oppp_appSecret), new ICallBackResultService() {
                @Override
                public void onRegister(int i, String s) {
                    // 返回0表示注册成功
                    if (i == 0) {
                        Log.e("init push", " = 注册成功 " + s);
                        ActionPushUtil.doPush(mContext, null, null, "N", "N", "Y", s);

                    } else {
                        Log.e("init push", " = 注册失败 " + s);
                    }
                }

                @Override
                public void onUnRegister(int i) {

                }

                @Override
                public void onGetPushStatus(int i, int i1) {

                }

                @Override
                public void onGetNotificationStatus(int i, int i1) {
                    if (i == 0 && i1 == 0) {

                        Log.e("init push", "code=" + i + ",status=" + i1);

                    } else {
                        Log.e("init push", "code=" + i + ",status=" + i1);
                    }
                }

                @Override
                public void onSetPushTime(int i, String s) {

                }
            });

            // Notification permission is requested and Tencent push registered right after
            // registration starts, without waiting for onRegister; an exception anywhere in this
            // block is caught and skips the rest.
            HeytapPushManager.requestNotificationPermission();
            initTpn(false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void getHuaweiToken() {
        // Runs on a new thread because HmsInstanceId.getToken blocks. A non-empty token is kept on
        // MyApp and passed as the second doPush argument; ApiException is only logged. The local
        // token hides the field and does not change it.
        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = mContext.getResources().getString(R.string.hw_appid);

                    String token = HmsInstanceId.getInstance(mContext).getToken(appId, "HCM");
                    if (!TextUtils.isEmpty(token)) {
                        Log.i(TAG, "huawei token:" + token);
                        MyApp.getInstance().huaweiToken = token;
                        ActionPushUtil.doPush(mContext, MyApp.getInstance().huaweiToken, null, "N", "N", "N", null);
                    }
                } catch (ApiException e) {
                    Log.e(TAG, "huawei token failed, " + e);
                }
            }
        }.start();
    }


    //获取系统设置
    private void gSysSettingData() {
        // Both callbacks are empty, so nothing in this class reacts to the result.
        ApiUtils.gSysSetingData(mContext, new ActionCallbackListener<SysSettingModel>() {
            @Override
            public void onSuccess(SysSettingModel data) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void enterLearnRoom(final String gno, final String gpTp, boolean needPosition) {

        // Enters the chat for gno, preferring a stored group whose st is Y and otherwise fetching
        // it. A null oid becomes an empty string before opening. With needPosition the group is
        // marked doNeedPosition Y and saved on both paths. On fetch failure a non-empty message
        // goes to the main mini-program as a showComfirm event; an empty one is dropped.
        GroupModel model = GpDao.getSyGp(AppConfig.getDb(), gno);
        if (model != null && "Y".equals(model.getSt())) {
            if (model.getOid() == null) {
                model.setOid("");
            }
            if (needPosition) {
                model.setDoNeedPosition("Y");
                GpDao.saveSyGp(AppConfig.getDb(), model);
            }
            Log.e("enterLearnRoom", "本地有群");
            //进入群
            toChatVc(model.getGno(), gpTp, true);
        } else {
            Log.e("enterLearnRoom", "本地没群");
            //拉取群数据
            LoadChatDataUtils.enterLearnRoom(mContext, gno, true, new com.dalvadex.sychat.abs.ActionCallbackListener<GroupModel>() {
                @Override
                public void onSuccess(GroupModel data) {
                    Log.e("enterLearnRoom", "拉到数据");
                    if (data.getOid() == null) {
                        data.setOid("");
                    }
                    if (needPosition) {
                        data.setDoNeedPosition("Y");
                    }
                    GpDao.saveSyGp(AppConfig.getDb(), data);

                    //进入群
                    toChatVc(data.getGno(), gpTp, true);

                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    if (!Tool.isEmpty(message)) {
                        Log.e("scan", "" + message);
                        MyThread myThread = new MyThread();
                        myThread.setTp("showComfirm");
                        myThread.setVal(message);
                        new Thread(myThread).start();
                    }
                }
            });
        }


    }

    private void toChatVc(String gno, String gpTp, boolean toGmRefresh) {
        Log.d(TAG, "toChatVc " + " gno=" + gno);
        // Starts ChatAct for gno, adding gpTp only when non-null. NEW_TASK with CLEAR_TOP reuses a
        // ChatAct already in the task and finishes screens above it. toGmRefresh true sends a G1
        // broadcast, which LocalReceive turns into a G1 event for the main mini-program.
        Intent intent = new Intent(mContext, ChatAct.class);
        intent.putExtra("gno", gno);
        if (gpTp != null) {
            intent.putExtra("gpTp", gpTp);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);

        if (toGmRefresh) {
            Intent intent3 = new Intent("G1");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
        }

    }

    private void enterRoomFromNoti(String val) {
        // Routes a notification or deep link to a screen. val, or the launch intent's map extra,
        // is a JSON object; a nested msg JSON string supplies gno, mid, foid, rid and vgno,
        // otherwise a top-level key is used, and without one the method returns. With neither
        // source the launch intent's data URI query is read. Example: {"gno":"12"} with group 12
        // stored opens its chat; if it is not stored, gFollowDataAndEnterRoom is broadcast.
        Log.e(TAG, "enterRoomFromNoti");
        String gno = null;
        String oid = null;
        String foid = null;
        String rid = null;
        String vGno = null;
        // A non-null val is parsed even without push extras; otherwise the map extra is used only
        // when xiaomiPush is Y.
        if ((("Y".equals(getIntent().getStringExtra("xiaomiPush")) && getIntent().getStringExtra("map") != null) || val != null)) {
            if (getIntent().getStringExtra("map") != null) {
                Log.e("TAG", "xiaomiPush = " + getIntent().getStringExtra("map").toString());
            }

            Map<String, String> map = new ArrayMap<String, String>();

            if (val != null) {
                map = DataGson.getInstance().fromJson(val, Map.class);
            } else {
                val = getIntent().getStringExtra("map");
                if (val != null) {
                    map = DataGson.getInstance().fromJson(val, Map.class);
                }
            }

            if (map != null && map.get("msg") != null) {
                Map<String, Object> maps = DataGson.getInstance().fromJson(map.get("msg").toString(), Map.class);

                gno = (String) maps.get("gno");
                oid = (String) maps.get("mid");
                foid = (String) maps.get("foid");
                rid = (String) maps.get("rid");
                String mGno = (String) maps.get("mGno");
                vGno = (String) maps.get("vgno");
            } else {
                // Top-level keys are checked as gno, then foid, then vgno; a foid alone is treated
                // as a group id, so it takes the chat branch below.
                if (map != null && map.get("gno") != null) {
                    gno = map.get("gno").toString();
                } else if (map != null && map.get("foid") != null) {
                    //主动添加好友
                    gno = map.get("foid").toString();
                } else if (map != null && map.get("vgno") != null) {
                    vGno = map.get("vgno").toString();
                } else {
                    return;
                }

            }

        } else {
            Intent localIntent = getIntent();
            localIntent.toUri(Intent.URI_INTENT_SCHEME);
            // No data URI means a plain launch with nothing to route.
            if (localIntent.getData() == null) {
                return;
            }

            // 任一参数读取失败时，后面的参数不再读取
            try {
                gno = localIntent.getData().getQueryParameter("gno");
                vGno = localIntent.getData().getQueryParameter("vgno");
                foid = localIntent.getData().getQueryParameter("foid");
                rid = localIntent.getData().getQueryParameter("rid");
                oid = localIntent.getData().getQueryParameter("mid");
                localIntent.getData().getQueryParameter("mGno");
            } catch (Exception e) {
            }

        }

        try {
            // Priority: a video-call group id first, then a chat group id other than the text
            // null, then a friend request, which needs both foid and rid.
            if (!StringUtils.isEmpty(vGno) && vGno != null) {
                //视频通话配置
                Log.d(TAG, "vgno == " + vGno);
                VideoUtils.getOnVideoCallSig(mContext, vGno);
            } else if (!StringUtils.isEmpty(gno) && !"null".equals(gno)) {
                if (GpDao.isExistGp(AppConfig.getDb(), gno)) {
                    toChatVc(gno, null, false);
                } else {
                    // Unknown groups go through the receiver to the main mini-program, which gets
                    // the gFollowDataAndEnterRoom event with the group id.
                    Intent intent = new Intent("gFollowDataAndEnterRoom");
                    intent.putExtra("gno", gno);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }

            } else if (!StringUtils.isEmpty(foid) && !StringUtils.isEmpty(rid)) {
                // request Y with reqId opens FriendInfoAct on that pending friend request.
                Intent intent = new Intent(mContext, FriendInfoAct.class);
                intent.putExtra("oid", foid);
                intent.putExtra("request", "Y");
                intent.putExtra("reqId", rid);
                mContext.startActivity(intent);
            } else if (!StringUtils.isEmpty(oid)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void chatToFri(String oid, Boolean isVideoCall) {
        // Opens the chat with a friend when both the contact's gno and that group exist locally;
        // if either is missing it falls back to autoAddFri, which fetches the group first.
        // isVideoCall is passed through unchanged.
        ContactModel contactModel = ContactDao.getContactByOid(AppConfig.getDb(), oid);
        if (contactModel == null || contactModel.getGno() == null) {
            autoAddFri(oid, isVideoCall);
        } else {
            Log.d("TAG", "chatToFri===== 本地有");
            GroupModel groupModel = GpDao.getSyGp(AppConfig.getDb(), contactModel.getGno());
            if (groupModel == null) {
                autoAddFri(oid, isVideoCall);
            } else {

                toChatVc(groupModel.getGno(), null, false);



            }
        }
    }

    //自动添加好友
    private void autoAddFri(final String oid, final boolean isVideoCall) {

        // On success a G1 broadcast refreshes the main mini-program, and getGroupList follows with
        // the vGno from the response; failures are silent.
        LoadChatDataUtils.autoAddFriend(mContext, oid, new com.dalvadex.sychat.abs.ActionCallbackListener<AutoAddFriModel>() {
            @Override
            public void onSuccess(AutoAddFriModel data) {
                //刷新群数据
                Intent intent = new Intent("G1");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                getGroupList(data.getvGno(), isVideoCall);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void getGroupList(String gno, boolean isVideoCall) {
        LoadChatDataUtils.getGroupList(mContext, new com.dalvadex.sychat.abs.ActionCallbackListener<GroupsResp>() {
            @Override
            public void onSuccess(GroupsResp groupsResp) {
                // Runs after the group list call succeeds and reads the group from the local
                // database; if it is still absent nothing opens and no message is shown.
                GroupModel groupModel = GpDao.getSyGp(AppConfig.getDb(), gno);
                if (groupModel != null) {
                    // isVideoCall chooses between starting a call and opening the chat.
                    if (isVideoCall) {
                        createVideoCall(groupModel);
                    } else {
                        toChatVc(groupModel.getGno(), null, false);
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    //获取当前登录用户的资料
    private void loadUserInfo() {
        final DbManager db = AppConfig.getDb();
        // Reads the token from the database rather than the field, so it works right after
        // ACTION_LOGIN saves it; with none stored it returns. Only a response whose error is 0 is
        // saved.
        String token = LoginDao.getToken(db);
        if (token == null) {
            return;
        }
        LoginUtils.loadUserInfo(mContext, token, new ActionCallbackListener<LoginUserModel>() {
            @Override
            public void onSuccess(LoginUserModel data) {
                if ("0".equals(data.getError())) {
                    UserDao.saveLoginUserInfo(db, data);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    //在主界面监听返回键
    private void onExit() {
        // The first back press shows the press-again message; because isExit is not reset, every
        // later press goes home and ends the process with System.exit(0).
        if (!isExit) {
            isExit = true;
            DialogUtils.showMessage(mContext, getString(R.string.msg_exit_click_again));
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }


    //版本检测
    private void checkAppUpdate() {
        // Skipped without a stored token. On success it waits 3 s, then sends updateApp to the
        // main mini-program with the update model as JSON; failure is silent.
        if (LoginDao.getToken(AppConfig.getDb()) == null) {
            return;
        }
        MainUtils.gVer(mContext, new ActionCallbackListener<UpdateVerModel>() {
            @Override
            public void onSuccess(final UpdateVerModel data) {

                Log.e("version", "新版本提示");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyThread myThread = new MyThread();
                        myThread.setTp("updateApp");
                        myThread.setVal(UpdateVerModel.toJson(data));
                        new Thread(myThread).start();
                    }
                }, 3000);

            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }


    //获取uniapp端版本
   private void checkUniappVer(){
       // Queries the online mini-program versions 4000 ms after the main mini-program opens.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               gUniAppVer();
           }
       }, 4000);
   }

    private void gUniAppVer() {
        MainUtils.gUniAppVer(mContext, new ActionCallbackListener<UniAppVerResp>() {
            @Override
            public void onSuccess(UniAppVerResp data) {
                // Each entry naming one of the two known app ids goes to downloadUni with its
                // online code and URL; other names and a null or empty list are ignored.
                if (data.getData() != null) {
                    if (data.getData().size() > 0) {
                        for (int i = 0; i < data.getData().size(); i++) {
                            UniAppVerModel uniAppVerModel = data.getData().get(i);
                            //获取在线版本
                            if (uniAppVerModel.getName() != null && "__UNI__ECAB3DA".equals(uniAppVerModel.getName())) {
                                downloadUni("__UNI__ECAB3DA", uniAppVerModel.getCode(), uniAppVerModel.getDownloadUrl());
                            } else if (uniAppVerModel.getName() != null && "__UNI__038AF11".equals(uniAppVerModel.getName())) {
                                downloadUni("__UNI__038AF11", uniAppVerModel.getCode(), uniAppVerModel.getDownloadUrl());
                            }
                        }
                    }
                }


            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });


    }

    //下载uniapp
    private void downloadUni(String appId, String onlineCode, String downloadUrl) {

        // Downloads only when the app is released (version info present), both codes are non-empty
        // and the online code is larger: online 7 over local 6 downloads, 6 over 6 does not.
        // Errors are swallowed. openMP and toUniMP look for a downloaded package as
        // <appId>_<code>.wgt in the files directory, using the code stored in the preferences file
        // named after the app id.
        JSONObject versionInfo = DCUniMPSDK.getInstance().getAppVersionInfo(appId);
        if (versionInfo != null) {
            //获取本地运行版本
            try {
                String localCode = versionInfo.getString("code");
                boolean isNeedUpdate = false;
                if (!StringUtils.isEmpty(localCode) && !StringUtils.isEmpty(onlineCode)) {
                    if (Integer.parseInt(onlineCode) > Integer.parseInt(localCode)) {
                        //要更新了
                        isNeedUpdate = true;
                    } else {
                        isNeedUpdate = false;
                    }
                }

                if (isNeedUpdate) {

                    Log.e("gUniAppVer", "需要下载更新uniapp");
                    new DownLoadUniAppService(mContext, null, onlineCode, appId, downloadUrl, false).execute();

                }
            } catch (Exception e) {

            }

        }


    }

    //上报访问动作
    private void updateAction() {
        // Starts ClickActionTraceService with act GO_ACT, only when a token is stored.
        if (LoginDao.getToken(AppConfig.getDb()) == null) {
            return;
        }
        Intent intent = new Intent(mContext, ClickActionTraceService.class);
        intent.putExtra("act", "GO_ACT");
        mContext.startService(intent);
    }
    private void loginLog() {
        // Same token check, then starts LoginActionTraceService; ACTION_LOGIN calls it after
        // saving the login.
        if (LoginDao.getToken(AppConfig.getDb()) == null) {
            return;
        }
        Intent intent = new Intent(mContext, LoginActionTraceService.class);
        mContext.startService(intent);
    }


    private void showUniProgress(String val) {
        MyThread myThread = new MyThread();
        myThread.setTp("ACTION_SHOW_UNI_PROGRESS");
        // A null val leaves the event value null rather than empty.
        if (val != null) {
            myThread.setVal(val);
        }
        new Thread(myThread).start();


    }

    private void hideUniProgress() {
        MyThread myThread = new MyThread();
        myThread.setTp("ACTION_HIDE_UNI_PROGRESS");
        new Thread(myThread).start();
    }

    private void makePhoneCall(String phone) {
        // 用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        mContext.startActivity(intent);
    }

    private void makeVideoCall(String oid) {
        // Same lookup as chatToFri, but a found group starts a call directly, and a missing one
        // goes through autoAddFri with isVideoCall true, so getGroupList starts the call.
        ContactModel contactModel = ContactDao.getContactByOid(AppConfig.getDb(), oid);
        if (contactModel == null || contactModel.getGno() == null) {
            autoAddFri(oid, true);
        } else {
            Log.d("TAG", "chatToFri===== 本地有");
            GroupModel groupModel = GpDao.getSyGp(AppConfig.getDb(), contactModel.getGno());
            if (groupModel == null) {
                autoAddFri(oid, true);
            } else {
                createVideoCall(groupModel);
            }
        }
    }

    public void createVideoCall(GroupModel groupModel) {
        // Needs a network connection; without one a server error message is shown and nothing else
        // happens.
        if (!NetUtils.isNetworkConnected(mContext)) {
            com.dalvadex.sychat.ui.utils.DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
            return;
        }
        RxPermissions permissions = new RxPermissions(MainAct.this);
        String[] permissionStr = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        // Above API 32 (S_V2) the camera and READ_MEDIA_VIDEO are requested, otherwise storage
        // write and camera. RxPermissions emits a single true only when all of them are granted;
        // false does nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            permissionStr = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_VIDEO"};
        }
        permissions.request(permissionStr)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // A random 6-character room id is registered for the group's target
                            // user, then getVideoInfo reads the room back before entering it.
                            final String roomId = StringUtils.gRandomString(6);
                            Log.d("TAG", "roomId======" + roomId);
                            VideoUtils.regRm(mContext, groupModel.getGno(), groupModel.getTargetOid(), roomId, LoginDao.getOpenId(AppConfig.getDb()), null, true, new com.dalvadex.sychat.abs.ActionCallbackListener<EntityData>() {
                                @Override
                                public void onSuccess(EntityData data) {
                                    getVideoInfo(roomId, groupModel, true);
                                }

                                @Override
                                public void onFailure(String errorEvent, String message) {

                                }
                            });
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getVideoInfo(final String roomId, final GroupModel groupModel, final boolean isVideoCall) {
        // Reads the group's room from the server and enters it; a failure only hides the progress
        // dialog.
        VideoUtils.getVideoRmByGno(this, false, groupModel.getGno(), new com.dalvadex.sychat.abs.ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                enterRoom(roomId, data, isVideoCall, groupModel);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                com.dalvadex.sychat.ui.utils.DialogUtils.disProgress("");
            }
        });
    }


    private void enterRoom(final String roomId, final VideoCallModel videoModel, final boolean videoCall, GroupModel groupModel) {
        // holdOid is the group's target user, while finalHoldOid is the room's current oid from
        // the server, or null when no room object came back; both go to VideoCallingActivity.
        String holdOid = groupModel.getTargetOid();
        final String gno = groupModel.getGno();
        LoginUserModel model = UserDao.getLoginUserInfo(AppConfig.getDb());
        // The call signature comes from the PreferenceUtils key VIDEO_CALL_SIG; an empty value is
        // only logged here.
        final String sig = PreferenceUtils.getString("VIDEO_CALL_SIG");
        Log.d("TAG", "sig loaded = " + !TextUtils.isEmpty(sig));
        List<VideoCallMemModel> joinList = videoModel.getVideoUserList();
        String videoRmName = videoModel.getVideoRmName();
        String currentOid = null;
        if (videoModel.getRm() != null) {
            currentOid = videoModel.getRm().getOid();
        }
        final String finalHoldOid = currentOid;
        // Marks a call as shown; exitVideoChat and closeRm clear it.
        ValUtils.isShowVideoCall = true;

        // The last string argument is N for a call started here (videoCall true) and Y otherwise.
        // Call-screen events map to server calls for join, exit, heartbeat and close, and errors
        // are uploaded with the room id and the current holder.
        VideoCallingActivity.enterRoom(mContext, String.valueOf(com.zenbetec.wetool.tool.BaseConst.SDKAPPID), sig, roomId, model.getOpenId(), gno, "Y", holdOid, videoRmName, joinList, finalHoldOid, videoCall ? "N" : "Y", new OnVideoCallListener() {
            @Override
            public void onEvetnCall(int event) {
                Log.d("TAG", "onEvetnCall = " + event);
                switch (event) {
                    case VideoCallConst.CLICK_ACTION_JOIN:
                        joinVideoCall(gno);
                        break;
                    case VideoCallConst.CLICK_ACTION_EXIT:
                        exitVideoChat(gno);
                        break;
                    case VideoCallConst.CLICK_ACTION_HREAT:
                        rmHeartbeat(gno);
                        break;
                    case VideoCallConst.CLICK_ACTION_CLOSE:
                        closeRm(gno);
                        break;
                }
            }

            @Override
            public void onEvetnErrorCall(int code, String msg, String detailMsg) {
                VideoErrorService.upload(mContext, code + "", msg, roomId, finalHoldOid, detailMsg);
            }
        });

    }

    private void exitVideoChat(String gno) {
        // The flag is cleared before the server call, so it stays cleared even if the request
        // fails.
        ValUtils.isShowVideoCall = false;
        VideoUtils.exitVideoChat(mContext, gno, new com.dalvadex.sychat.abs.ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                Log.d("TAG", "exitVideoChat===");
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void closeRm(String gno) {
        // Same order as exitVideoChat: the shown flag is cleared first, then the room is closed on
        // the server.
        ValUtils.isShowVideoCall = false;
        VideoUtils.closeRm(mContext, gno, new com.dalvadex.sychat.abs.ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                Log.d("TAG", "closeRm===");
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void rmHeartbeat(String gno) {
        // Called for each heartbeat event from the call screen; success is only logged.
        VideoUtils.rmHeartbeat(mContext, gno, new com.dalvadex.sychat.abs.ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                Log.d("TAG", "rmHeartbeat===");
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    private void joinVideoCall(String gno) {
        // Reports the join to the server; both callbacks are empty.
        VideoUtils.joinVideoChat(mContext, gno, new com.dalvadex.sychat.abs.ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }


}
