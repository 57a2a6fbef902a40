/*
 * Drives one chat screen, opened with a gno extra, for a group or a one-to-one conversation. It
 * loads the group from the local database, fills the shared msgs list that ChatAdapter renders,
 * and tops it up from the server through LoadChatDataUtils. onCreate binds views and restores the
 * draft, then runs bindData, showData and getGroupInfo in that order. minLts is the paging cursor
 * that getPageData reads below; loaders reset it to Long.MAX_VALUE for a fresh window, or to the
 * oldest shown row to page back. The permission model forbidden, fetched by getTipTask, and the
 * local broadcasts handled by MyReceive decide what the input bar, banners and call buttons show.
 */
package com.dalvadex.sychat.ui.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.R2;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.service.AliService;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.SoftKeyboardUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.view.CustomLinearLayout;
import com.zenbetec.sydal.db.AppDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.MsgResp;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView.OnEditorActionListener;
import butterknife.ButterKnife;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.MapsInitializer;
import com.bumptech.glide.Glide;
import com.dalvadex.sychat.service.AudioCommitService;
import com.dalvadex.sychat.service.AudioPlayerService;
import com.dalvadex.sychat.service.AudioRecordService;
import com.dalvadex.sychat.service.VideoErrorService;
import com.dalvadex.sychat.ui.chat.fragment.KeysFrament;
import com.dalvadex.sychat.ui.chat.fragment.ConfirmStatementFragment;
import com.dalvadex.sychat.ui.chat.fragment.LocationFragment;
import com.dalvadex.sychat.ui.chat.reply.AutoReplyAdapter;
import com.dalvadex.sychat.ui.chat.setting.ChatSettingAct;
import com.dalvadex.sychat.ui.chat.utils.AtPersonUtil;
import com.dalvadex.sychat.ui.chat.utils.DViewUtils;
import com.dalvadex.sychat.ui.chat.utils.EnterRoomComfirmUtil;
import com.dalvadex.sychat.ui.chat.utils.GetMsgUtils;
import com.dalvadex.sychat.ui.chat.utils.IntentUtils;
import com.dalvadex.sychat.ui.chat.utils.LrSettingUtils;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.func.link.CreateLinkAct;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.func.tw.CreateTwAct;
import com.dalvadex.sychat.ui.func.videocall.ReqVideoCallAct;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.dalvadex.sychat.ui.utils.VideoUtils;
import com.dalvadex.sychat.ui.view.CircleImageView;
import com.dalvadex.sychat.ui.view.MyProgressDialog;
import com.dalvadex.sychat.ui.view.bubble.BubbleView;
import com.dalvadex.sychat.ui.view.bubble.OnVideoMenuListener;
import com.dalvadex.sychat.ui.view.bubble.VideoMenuView;
import com.dalvadex.sychat.ui.web.WebAct;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.trtc.videocall.VideoCallingActivity;
import com.tencent.trtc.videocall.listener.OnVideoCallListener;
import com.tencent.trtc.videocall.utils.VideoCallConst;
import com.zenbetec.sydal.db.gp.DoneAudioDao;
import com.zenbetec.sydal.db.gp.DraftMsgDao;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.GpNoticeModel;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.good.MatterNoCkCntModel;
import com.zenbetec.sydal.model.group.AudioModel;
import com.zenbetec.sydal.model.group.AutoReplyModel;
import com.zenbetec.sydal.model.group.AutoReplyResp;
import com.zenbetec.sydal.model.group.AutoAddFriModel;
import com.zenbetec.sydal.model.group.DraftMsgModel;
import com.zenbetec.sydal.model.group.GroupInfoModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.model.group.HeadMenusModel;
import com.zenbetec.sydal.model.group.JudgeDocModel;
import com.zenbetec.sydal.model.group.LearningModel;
import com.zenbetec.sydal.model.group.NewsModel;
import com.zenbetec.sydal.model.group.TextModel;
import com.zenbetec.sydal.model.group.TwContentExtModel;
import com.zenbetec.sydal.model.openpic.PicWall;
import com.zenbetec.sydal.model.openpic.PicWallResp;
import com.zenbetec.sydal.model.openpic.TwContentResp;
import com.zenbetec.sydal.model.push.PushContentModel;
import com.zenbetec.sydal.model.videocall.SignModel;
import com.zenbetec.sydal.model.videocall.VideoCallModel;
import com.zenbetec.wetool.bean.VideoCallMemModel;
import com.zenbetec.wetool.tool.PreferenceUtils;
import com.zenbetec.wetool.tool.Tool;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import java.util.Collections;

/**
 * Implements the click, soft-keyboard, editor-action and location callbacks itself, so onCreate
 * and getLocation pass this to each registration.
 */
@SuppressLint("InflateParams")
public class ChatAct extends BaseAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, TextView.OnEditorActionListener, AMapLocationListener {
    /**
     * The message list; onCreate gives it mLayoutManager and chatAdapter, and its scroll listener
     * pages back through older messages when the first row is visible.
     */
    @BindView(R2.id.lv_group)
    public RecyclerView listView;
    /**
     * Shared by every loader to scroll. showData, dealNewDataFromNet and MyLayoutChangeListener
     * toggle its stackFromEnd, so a short conversation sits at the top and a long one stays pinned
     * to the newest message.
     */
    public LinearLayoutManager mLayoutManager;
    /**
     * Created in onCreate while forbidden is still null, so getTipTask later assigns
     * chatAdapter.forbidden directly once the permission model arrives.
     */
    private ChatAdapter chatAdapter;
    /**
     * Rows on screen, oldest first. Loaders change it in place with clear, addAll and remove, then
     * notify chatAdapter, which was built over this list in onCreate.
     */
    public List<MsgModel> msgs = new ArrayList<>();
    /**
     * Registered at the end of bindData and unregistered in onDestroy. It stays null when bindData
     * returns early, which is why onDestroy checks it.
     */
    public MyReceive myReceive;
    /**
     * Input bar container. Its visibility follows the ownership and ban rules in bindData,
     * updateTip and judgeIsDoctorAsUsers, and popups and dialogs use it as their anchor.
     */
    @BindView(R2.id.ll_bt_sq)
    CustomLinearLayout ll_bt_sq;

    /**
     * Per-group permission model from getTipTask. It is null until that request succeeds, so most
     * readers check it first.
     */
    public ForbiddenModel forbidden;
    /**
     * Loaded from GpDao by gno in onCreate; bindData and getPageData return early when it is null.
     */
    public GroupModel gp;
    public String gno;
    /**
     * "Y" when this screen was opened by enterLearnRoom. In that mode the scroll-to-end and
     * stacking changes are skipped, and getGroupInfo and showPopwindow do nothing.
     */
    public String learnGp;
    /**
     * Login token type. The value "anony" sends typing, voice, media, link and location actions to
     * the login screen instead.
     */
    public String token_type = null;
    /**
     * Oids of group admins. getAdminId appends those stored with gp, while updateTip and the
     * ACTION_LR_SETTING_ADMINS_ST broadcast replace the content first.
     */
    public List<String> adminIds = new ArrayList<>();
    private LoginUserModel loginUser;
    private boolean isAdmin = false;
    /**
     * Lets dealOldData chain one extra older-page request, and only on the first small result.
     */
    private boolean isFirstLoad = true;
    /**
     * Market messages from gGroupMsgMarket exist only in msgs. lastMsgId is the mid of the row
     * they were appended after, so full reloads can put them back at the same place.
     */
    private List<MsgModel> markets;
    private String lastMsgId;
    /**
     * Whether iv_func_more may toggle the function panel; set by getAdminId.
     */
    private boolean isShowFunc;
    /**
     * Single-flight guard for paging back. It is set when the list rests at the top and cleared
     * once the local page is shown, or when the server request finishes or fails.
     */
    private boolean loadingMoreData;
    /**
     * Upper time bound handed to getPageData. It starts at construction time, so the first page
     * holds messages from before the screen opened; afterwards it follows the oldest row shown.
     */
    private long minLts = System.currentTimeMillis();//当前最小日期

    /**
     * Sets up the screen for gp in this order: title bar, owner and admin state, the tip-request
     * path that suits the group type, the OSS service, unread reset, and finally the broadcast
     * receiver. Returns before any of this when gp is null. Returns before the unread reset and
     * receiver registration when neither the OSS client nor a host id exists.
     */
    private void bindData() {
        ValUtils.isOpeningTw = false;
        if (gp == null)
            return;
        // Title bar: a 1:1 chat (tp "10") shows the peer (its nm and ico) in the single bar, whose
        // sub-title judgeIsDoctorAsUsers fills; any other group shows its name in the group bar.
        if ("10".equals(gp.getTp())) {
            rl_nav_gp.setVisibility(View.GONE);
            rl_nav_single.setVisibility(View.VISIBLE);
            tv_title_s.setText(gp.getNm());
            if (!StringUtils.isEmpty(gp.getIco())) {
                Glide.with(mContext).load(gp.getIco()).placeholder(R.drawable.head_no).into(iv_s_header);
            }
        } else {
            rl_nav_single.setVisibility(View.GONE);
            rl_nav_gp.setVisibility(View.VISIBLE);
            tv_title.setText(gp.getNm());
        }
        // Only the group owner gets the input bar here. forbidden is still null when this runs
        // from onCreate, so the setShowFunTemp call matters only if the model exists at call time.
        if (gp.getOid() != null && gp.getOid().equals(loginUser.getUoid())) {
            ll_bt_sq.setVisibility(View.VISIBLE);
            if (forbidden != null) {
                forbidden.setShowFunTemp(true);
            }
        }

        if (gp.getGno() != null) {
            //打开当前群，就清除这个群的新朋友消息缓存
            MsgDao.delNewsMsg(AppConfig.getDb(), "virtual_lr_id", gp.getGno());
        }
        // Runs before the type branch, so isShowFunc and the adapter reflect the admins stored
        // with the group before any tip arrives.
        getAdminId();
        // Type "25" groups may require a position. With doNeedPosition "Y", the tip request waits
        // for initLocation; its result arrives through onLocationChanged and lHandler as
        // getTipTask(true). Without permission or a location service, a LocationFragment is shown
        // instead, and no tips are fetched until the grant path calls initLocation again.
        if (gp != null && "25".equals(gp.getTp())) {
            if ("Y".equals(gp.getDoNeedPosition())) {
                Log.e("ChatAct", "=====进群需要位置");
                initLocation();
            } else {
                // The tip request is posted with a 200 ms delay on the main thread, so it starts
                // only after onCreate has also run showData and getGroupInfo.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTipTask(false);
                    }
                }, 200);
            }
        } else if (gp != null && "35".equals(gp.getTp())) {
            // Type "35" groups fetch tips with the same 200 ms delay and never need a position.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTipTask(false);
                }
            }, 200);
        } else {
            // Every other type, including the one-to-one chat "10", skips the tip request. The
            // input bar is hidden here and shown again by either callback of judgeIsDoctorAsUsers.
            judgeIsDoctorAsUsers();
            ll_bt_sq.setVisibility(View.GONE);
            if (forbidden != null) {
                forbidden.setShowFunTemp(false);
            }
        }
        // Without an OSS client and without a host id there is nothing to set up
        if (ChatSelectionSpec.getInstance().oss == null) {
            if (ChatSelectionSpec.getInstance().ossHostId == null)
                return;
            // The OSS service is started only when the client is missing but a host id is known.
            startService(new Intent(this, AliService.class));
        }
        cancelGpMsgRed();
        Intent intent = new Intent("ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        // A new receiver is built on each call. Several actions below carry gp's gno as a suffix,
        // so a broadcast aimed at another chat's screen does not match this one. MyReceive
        // compares against the same concatenations, so a renamed action must change in both
        // places.
        myReceive = new MyReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_GP_DID_GROUP_PAY");
        filter.addAction("ACTION_CHAT_CHANCE_MEMNER");
        // This constant's value is the string "android.net.conn.CONNECTIVITY_CHANGE", which is
        // what MyReceive compares against.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("ACTION_GROUP_DISMISS" + gp.getGno());
        filter.addAction("ACTION_MSG_REFRESH");
        filter.addAction("ACTION_MSG_req_PAY");
        filter.addAction("ACTION_RECOMMENT_NOTI");
        filter.addAction("ACTION_COIN_CHANGE");
        filter.addAction("ACTION_GROUP_UPDATE_NAME");
        filter.addAction("ACTION_GROUP_TO_KF_ACT" + gp.getGno());
        filter.addAction("ACTION_ADMIN_GAG_SENDMSG");
        filter.addAction("ACTIONACTION_TO_GP_XM_UNI_FAN_DISA_SENDMSG");
        filter.addAction("ACTION_LR_SETTING_ADDFRIEND_ST");
        filter.addAction("ACTION_LR_SETTING_ADMINS_ST");
        filter.addAction("ACTION_NO_PERMISSION");
        filter.addAction("ACTION_GP_AUDIO_R_UI_FINISH");
        filter.addAction("ACTION_GP_DIS_TOUCH_RESYCLEVIEW");
        filter.addAction("ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno());
        filter.addAction("ACTION_GP_REQUST_PERMMITION");
        filter.addAction("ACTION_CHAT_LONG_LISTENNER" + gp.getGno());
        filter.addAction("ACTION_CHAT_SELECT_SQ");
        filter.addAction("ACTION_CHAT_DI_HAS_NEW_MSG");
        filter.addAction("ACTION_JPUSH_REFRSH_DI_NEW_DATA_LTS" + gp.getGno());//接收消息刷新
        filter.addAction("ACTION_CHAT_DIS_SCROLL");
        filter.addAction("ACTION_CHAT_LT_CNT");
        filter.addAction("ACTION_GP_SHARE_TO_TEACHER");
        filter.addAction("ACTION_SHOW_TW_QR");
        filter.addAction("ACTION_SHARE_MSG_ACT");
        filter.addAction("ACTION_D_UPDATE_CHAT_CONTACT");
        filter.addAction("ACTION_D_LOAD_AD_DATA");
        filter.addAction("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());//接收消息刷新
        filter.addAction("ACTION_D_RELOGIN_WX");
        filter.addAction("ACTION_D_SHOW_MG_CONTACT");
        filter.addAction("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno());//删除消息
        filter.addAction("ACTION_DALVADEX_NET");
        filter.addAction("ACTION_D_OPEN_RED_TW");
        filter.addAction("ACTION_GP_AUDIO_UI_START");//语音打开
        filter.addAction("ACTION_GP_AUDIO_UI_FINISH");//语音关闭
        filter.addAction("ACTION_D_OPEN_JD");
        filter.addAction("ACTION_CHAT_GET_NEW_MSG");
        filter.addAction("ACTION_CHAT_GET_NEW_MSG_DELAY");
        filter.addAction("ACTION_OPEN_AUTH_LOCK");
        filter.addAction("ACTION_PAY_BILL");
        filter.addAction("ACTION_PAY_ADD_FRI");
        filter.addAction("ACTION_REFRESH_CHAT_DATA");
        filter.addAction("ACTION_SAVE_DEPOSIT_ORDER");
        filter.addAction("ACTION_CONTACTS_RELOAD");
        filter.addAction("ACTION_ADD_FRI_GET_LIST");
        filter.addAction("ACTION_PAY_ADD_ADMIN");
        filter.addAction("ACTION_PUSH_NEW_DATA" + gp.getGno());
        filter.addAction("ACTION_CHAT_ADD_REPLY");
        filter.addAction("ACTION_CHAT_TO_QUOTE");
        filter.addAction("ACTION_CHAT_READ_WEB");
        filter.addAction("ACTION_AUTO_ADD_FRI");
        filter.addAction("ACTION_REMOVE_MEM" + gp.getGno());
        filter.addAction("ACTION_REMOVE_MEM_GP" + gp.getGno());

        filter.addAction("ACTION_KEY_WORD");
        filter.addAction("ACTION_EXIT_GP");
        filter.addAction("ACTION_DO_EXIT_GP");
        filter.addAction("ACTION_RELOAD_DATA");
        filter.addAction("ACTION_REFRESH_UP_ITEM");
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver.
        // Plain Context.sendBroadcast calls, such as the one MyReceive makes on dismissal, do not.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceive, filter);
    }

    /**
     * Zeroes the unread count, persists it through updateActiveGroup, and tells the group list to
     * refresh this gno. gp must be non-null.
     */
    private void cancelGpMsgRed() {
        gp.setUnRead(0);
        GpDao.updateActiveGroup(AppConfig.getDb(), gp);
        Intent intent = new Intent("ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Leaves token_type null when no login is stored or its type is empty; the anonymous checks
     * then do not treat the user as anonymous.
     */
    private void getUsrProfile() {
        LoginModel loginInfo = LoginDao.getLoginInfo(AppConfig.getDb());
        if (loginInfo != null && !StringUtils.isEmpty(loginInfo.getToken_type())) {
            token_type = loginInfo.getToken_type();
        }
    }

    /**
     * Appends the oid of each admin map in gp to adminIds without clearing it. updateTip therefore
     * clears and refills the list first, and the result is the union of both sources; duplicates
     * do not change the contains check below. Then decides isShowFunc: true for the owner or an
     * admin, otherwise from the forbidden flags isShowMoreTemplate or isSalesAddSj.
     */
    private void getAdminId() {

        if (gp != null && gp.getAdmins() != null && gp.getAdmins().size() > 0) {
            for (Map<String, String> mp : gp.getAdmins()) {
                adminIds.add(mp.get("oid"));
            }
        }

        chatAdapter.notifyDataSetChanged();
        // This owner check compares against the stored openId, while bindData compares gp.getOid
        // with loginUser.getUoid.
        if ((gp != null && gp.getOid() != null && gp.getOid().equals(LoginDao.getOpenId(AppConfig.getDb())))
                || adminIds.contains(LoginDao.getOpenId(AppConfig.getDb()))) {
            isShowFunc = true;
        } else {

            if (forbidden != null) {
                if ("Y".equals(forbidden.getIsShowMoreTemplate())) {
                    isShowFunc = true;
                } else if ("Y".equals(forbidden.getIsSalesAddSj())) {
                    isShowFunc = true;
                } else {
                    isShowFunc = false;
                }
            } else {
                isShowFunc = false;
            }
        }

        // Overrides every earlier result: in a one-to-one chat the function panel is always
        // available.
        if (gp != null && "10".equals(gp.getTp())) {
            isShowFunc = true;
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Recomputes and caches isAdmin through LoadChatDataUtils; updateTip may then also set it for
     * the owner.
     */
    private boolean isGpAdmin() {
        isAdmin = LoadChatDataUtils.isAdminHandler(gp, adminIds, loginUser);
        return isAdmin;
    }

    /**
     * Rebuilds msgs from the newest stored page after system messages were saved. Long.MAX_VALUE
     * removes the upper bound, and minLts then moves to the oldest shown row so paging back
     * continues from there. The adapter is notified inside removeRepeateData.
     */
    private void showSysMsgsData() {
        minLts = Long.MAX_VALUE;
        msgs.clear();
        List<MsgModel> list = getPageData();
        msgs.addAll(list);
        removeRepeateData();
        if (msgs.size() > 0) {
            minLts = msgs.get(0).getLts();
        }
        try {
            mLayoutManager.scrollToPosition(msgs.size() - 1);
        } catch (Exception e) {
        }
    }

    /**
     * First fill: reads the page below minLts, which is still the opening time on the first call.
     * With local rows, it shows them, asks the server for older rows when fewer than 10 are shown,
     * and always asks for newer ones. With none, it shows a blocking progress dialog and asks for
     * rows older than now; that request's callback dismisses the dialog.
     */
    private void showData() {
        msgs.clear();
        List<MsgModel> list = getPageData();
        if (list.size() > 0) {
            Log.d("ChatAct", "本地有数据======");
            msgs.addAll(list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (!"Y".equals(learnGp)) {
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                    // When the content is shorter than the list's height, rows are stacked from
                    // the top; otherwise stackFromEnd keeps the newest message at the bottom. In
                    // learn-group mode neither this nor the minLts update happens.
                    if (listView.getHeight() > listView.computeVerticalScrollRange()) {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(false);
                    } else {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(true);
                    }
                }
            }
            // Example: 6 local rows trigger an older fetch before the oldest row's time, followed
            // by the market fetch; 25 rows trigger only the newer fetch below.
            if (msgs.size() < 10) {
                getOldDataFromNet(minLts, true);//增量拉数据
            }
            getNewDataFromNet(false);
        } else {
            Log.d("ChatAct", "本地没有数据======");
            showMyProgressWithContent("ChatAct", mContext, mContext.getResources().getString(R.string.lb_loading), false);
            getOldDataFromNet(System.currentTimeMillis(), true);//小于当前毫秒数
        }
    }

    /**
     * Asks the server for messages since the time stored under "ACTION_SQ_REFRSH_NEW_DATA_LTS"
     * plus the gno, sending an empty string when none is stored. The "N" flag separates this
     * request from the older-page request, which passes "Y". Calls caused by a push skip the
     * market fetch that follows.
     */
    private void getNewDataFromNet(boolean isFromPush) {
        String timeStamp = AppDao.getTimeStamp(AppConfig.getDb(), "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gp.getGno());
        if (StringUtils.isEmpty(timeStamp)) {
            timeStamp = "";
        }
        LoadChatDataUtils.loadGpData(mContext, timeStamp, "N", gp.getGno(), learnGp, new ActionCallbackListener<List<MsgModel>>() {

            @Override
            public void onSuccess(List<MsgModel> data) {
                dealNewDataFromNet(data);
                if (!isFromPush)
                    gGroupMsgMarket();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

    }

    /**
     * The server list is only tested for emptiness; the rows shown are re-read from the local
     * store through getPageData. The clear drops the market rows that exist only in memory, so
     * they are put back right after the row whose mid is lastMsgId. For example, [a, b, c] with
     * lastMsgId c and markets [m1, m2] becomes [a, b, c, m1, m2].
     */
    private void dealNewDataFromNet(List<MsgModel> list) {
        if (list != null && list.size() > 0) {
            // 有新数据
            msgs.clear();
            minLts = Long.MAX_VALUE;
            List<MsgModel> msgModelList = getPageData();
            msgs.addAll(msgModelList);
            removeRepeateData();
            if (lastMsgId != null && markets != null && markets.size() > 0) {
                for (int i = 0; i < msgs.size(); i++) {
                    MsgModel mm = msgs.get(i);
                    if (lastMsgId.equals(mm.getMid())) {
                        msgs.addAll(i + 1, markets);
                        break;
                    }
                }
            }
            chatAdapter.notifyDataSetChanged();


            if (!"Y".equals(learnGp)) {
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                    if (listView.getHeight() > listView.computeVerticalScrollRange()) {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(false);
                    } else {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(true);
                    }
                }
            }
        } else {
            // Nothing new arrived, so the list is only re-stacked and scrolled to its last row.
            if (!"Y".equals(learnGp)) {
                if (msgs.size() > 0) {
                    if (listView.getHeight() > listView.computeVerticalScrollRange()) {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(false);
                    } else {
                        ((LinearLayoutManager) (listView.getLayoutManager())).setStackFromEnd(true);
                    }
                    mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                }
            }
        }
    }

    /**
     * Called from the scroll listener when the top row is visible. Prepends the next local page
     * below minLts. When the store has no older rows, it asks the server for messages older than
     * the oldest stored one and leaves loadingMoreData set until that request's callback clears
     * it.
     */
    private void getNetPageData() {
        List<MsgModel> list = getPageData();
        if (list.size() > 0) {
            int f = list.size();
            msgs.addAll(0, list);
            removeRepeateData();
            chatAdapter.notifyDataSetChanged();
            if (msgs.size() > 0) {
                minLts = msgs.get(0).getLts();
                // Keeps the row the user was reading in place: with 20 rows prepended to 15, the
                // old first row moves to index 20 and the list scrolls to it.
                mLayoutManager.scrollToPositionWithOffset(f, 0);
            }
            loadingMoreData = false;
        } else {
            if (msgs.size() > 0) {
                MsgModel mm = MsgDao.getOldestMsg(AppConfig.getDb(), gp.getGno());
                getOldDataFromNet(mm.getLts(), false);//小于当前毫秒数
            }
        }
    }

    /**
     * Requests messages older than time l, sent as a string with the "Y" flag. On failure, the
     * progress dialog is dismissed and loadingMoreData is cleared, so the next scroll to the top
     * can retry.
     */
    private void getOldDataFromNet(long l, boolean isNeedShowMarket) {
        LoadChatDataUtils.loadGpData(mContext, l + "", "Y", gp.getGno(), learnGp, new ActionCallbackListener<List<MsgModel>>() {

            @Override
            public void onSuccess(List<MsgModel> data) {
                dealOldData(data);
                if (isNeedShowMarket) {
                    gGroupMsgMarket();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                disMyProgress("ChatAct");
                loadingMoreData = false;
            }
        });
    }

    /**
     * Like dealNewDataFromNet, uses the server list only as a signal and re-reads the local page
     * below minLts. A first result of at most 10 rows is prepended and followed by one more older
     * request, keyed on the stored minimum message. isFirstLoad is then false, so that chain runs
     * once. Every path clears loadingMoreData and dismisses the progress dialog.
     */
    private void dealOldData(List<MsgModel> message) {
        if (message != null && message.size() > 0) {
            List<MsgModel> list = getPageData();
            if (list.size() > 0) {
                if (list.size() <= 10 && isFirstLoad) {
                    msgs.addAll(0, list);
                    removeRepeateData();
                    chatAdapter.notifyDataSetChanged();
                    if (!"Y".equals(learnGp)) {
                        try {
                            minLts = list.get(0).getLts();
                            mLayoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                        } catch (Exception e) {

                        }
                    }
                    // Example: the first load finds 6 rows, shows them, then asks once more for
                    // messages older than the stored minimum; that later callback takes the else
                    // branch.
                    MsgModel max = MsgDao.getMinMsg(AppConfig.getDb(), gp.getGno());
                    getOldDataFromNet(max.getLts(), false);//增量降序拉数据
                    isFirstLoad = false;
                    Log.d("dealOldData", "==== little 10");
                } else {
                    isFirstLoad = false;
                    // Later pages are prepended to what is shown; when nothing is shown yet, the
                    // page becomes the whole list.
                    if (msgs.size() > 0) {
                        msgs.addAll(0, list);
                        removeRepeateData();
                        chatAdapter.notifyDataSetChanged();
                        if (!"Y".equals(learnGp)) {
                            try {
                                minLts = list.get(0).getLts();
                                mLayoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        msgs.addAll(list);
                        removeRepeateData();
                        chatAdapter.notifyDataSetChanged();
                        if (!"Y".equals(learnGp)) {
                            try {
                                minLts = list.get(0).getLts();
                                mLayoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
                            } catch (Exception e) {

                            }
                        }
                    }
                    Log.d("dealOldData", "==== more 10");
                }
            }
        }
        loadingMoreData = false;
        disMyProgress("ChatAct");
    }

    /**
     * Counts stored group messages bounded by minLts and reads one page of at most 20 from the end
     * of that range. With a count of 53, pageSize is 20 and offset 33, so rows 33 to 52 come back.
     * With 7, all 7 come back from offset 0; with 0, the list is empty. Callers treat element 0 as
     * the oldest row and use its time as the new minLts. Never returns null.
     */
    private List<MsgModel> getPageData() {
        if (gp == null)
            return new ArrayList<>();
        int size = MsgDao.getGMsgCntThanSmall(AppConfig.getDb(), gp.getGno(), "gp", "Y", minLts, false);
        int pageSize = size > 20 ? 20 : size;
        int offset = size - pageSize;
        List<MsgModel> list = MsgDao.getGMsgByMsgTypeAndPage(AppConfig.getDb(), gp.getGno(), "gp", "Y", minLts, offset, pageSize, false);//增量拉数据
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Removes later duplicates of each gmid and keeps the first. For each x, y walks down from the
     * end, so a removal never shifts an index still to be checked. Example: [A, B, A, C, B] loses
     * index 2 at x=0, giving [A, B, C, B], then index 3 at x=1, giving [A, B, C]. Any exception
     * ends the pass. The adapter is notified either way, so callers rely on this call for their
     * refresh.
     */
    private void removeRepeateData() {

        try {
            for (int x = 0; x < msgs.size() - 1; x++) {
                for (int y = msgs.size() - 1; y > x; y--) {
                    if (msgs.get(y).getGmid().equals(msgs.get(x).getGmid())) {
                        msgs.remove(y);
                    }
                }
            }
        } catch (Exception e) {
        }

        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the market messages for the intent's gno and appends them to the end of msgs. It
     * first records the mid of the current last row in lastMsgId, so later reloads can reinsert
     * them after it. An empty or missing list changes nothing.
     */
    private void gGroupMsgMarket() {
        LoadChatDataUtils.getGroupMsgMarket(mContext, gno, new ActionCallbackListener<MsgResp>() {
            @Override
            public void onSuccess(MsgResp data) {
                if (data.getMsgs() != null && data.getMsgs().size() > 0) {
                    if (msgs.size() > 0) {
                        MsgModel mm = msgs.get(msgs.size() - 1);
                        lastMsgId = mm.getMid();
                    }
                    markets = data.getMsgs();
                    msgs.addAll(data.getMsgs());
                    removeRepeateData();
                    chatAdapter.notifyDataSetChanged();

                    if (!"Y".equals(learnGp)) {
                        try {
                            mLayoutManager.scrollToPositionWithOffset(msgs.size() - 1, 0);
                        } catch (Exception e) {

                        }
                    }

                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * True when the last visible row is within the final two rows of msgs, using the position
     * saved by onScrolled. Example: with 30 rows, a last visible position of 28 gives true and 27
     * gives false.
     */
    private boolean isLastVisible() {
        int size = msgs.size();
        Log.d("dealOldData", "==== numItems " + size);
        return lastVisibleItem >= (size - 2);
    }

    /**
     * Updated by MyOnScrollListener.onScrolled; starts at 0.
     */
    private int lastVisibleItem = 0;

    /**
     * Saves the group's not-card matter through LoadChatDataUtils before the normal back path,
     * which saves the draft and finishes.
     */
    public void backFromEnterInfoAction() {
        LoadChatDataUtils.saveNotCardMatter(mContext, gp.getGno());
        Log.e("onKeyDown", "=======");
        backAction();
    }

    // Fields of the other parts of this class (ChatAct.2 … ChatAct.7), each declared once.
    @BindView(R.id.ll_title) LinearLayout ll_title;
    @BindView(R.id.fl_videocall) FrameLayout fl_videocall;

    /**
     * Oid of the member mentioned in the draft. Set by the mention flows and from a saved draft,
     * passed with the text message, and cleared after each send.
     */
    private String atOid;

    /**
     * Set by judgeIsDoctorAsUsers for users of type "N" or "D"; a tap on the title then opens the
     * peer's data.
     */
    public boolean clickNavPatInfo;

    public boolean stopPlayVoice = true;

    /**
     * Used with pdView's window token to hide the keyboard whatever view holds focus.
     */
    private InputMethodManager inputMethodManager;

    @BindView(R.id.et_content_b) EditText et_content_b;
    @BindView(R.id.fl_quote) FrameLayout fl_quote;
    @BindView(R.id.iv_call) ImageView iv_call;
    @BindView(R.id.iv_func_audio) ImageView iv_func_audio;
    @BindView(R.id.iv_func_more) ImageView iv_func_more;
    @BindView(R.id.iv_learn) ImageView iv_learn;
    @BindView(R.id.iv_left) ImageView iv_left;
    @BindView(R.id.iv_left_s) ImageView iv_left_s;
    @BindView(R.id.iv_nav_video_call) ImageView iv_nav_video_call;
    @BindView(R.id.iv_quote_cancel) ImageView iv_quote_cancel;
    @BindView(R.id.iv_setting) ImageView iv_setting;
    @BindView(R.id.iv_setting_s) ImageView iv_setting_s;
    @BindView(R.id.iv_video_call) ImageView iv_video_call;
    @BindView(R.id.ll_dp_file) LinearLayout ll_dp_file;
    @BindView(R.id.ll_dp_tw) LinearLayout ll_dp_tw;
    @BindView(R.id.ll_dp_video) LinearLayout ll_dp_video;
    @BindView(R.id.ll_group_seal_back) LinearLayout ll_group_seal_back;
    @BindView(R.id.ll_group_seal_out) LinearLayout ll_group_seal_out;
    @BindView(R.id.ll_item) FrameLayout ll_item;
    @BindView(R.id.ll_link) LinearLayout ll_link;
    @BindView(R.id.ll_location) LinearLayout ll_location;
    @BindView(R.id.ll_more) LinearLayout ll_more;
    @BindView(R.id.ll_sq_func) LinearLayout ll_sq_func;
    @BindView(R.id.ll_tw) LinearLayout ll_tw;
    @BindView(R.id.ll_video) LinearLayout ll_video;
    @BindView(R.id.tv_audio_id) TextView tv_audio_id;
    @BindView(R.id.tv_quote) TextView tv_quote;
    @BindView(R.id.tv_send) TextView tv_send;

    private View pdView;

     /**
      * Debounce flag: a guarded click sets it and cancelClick clears it one second later, so
      * repeated taps within that second are ignored.
      */
     public boolean isClicking;

    /**
     * Counts and links for the group's matters, filled by getMatterNoCkCnt; iv_learn and ll_item
     * do nothing until it is set.
     */
    public MatterNoCkCntModel matterNoCkCntModel;

    /**
     * Message being quoted; its gmid goes with the next sent text, and it is then cleared.
     */
    private MsgModel quoteMsg = null;

    /**
     * Remembers the call type chosen in callAction until ReqVideoCallAct returns to
     * onActivityResult.
     */
    private boolean isCreateVideoCall = false;

    private AMapLocation aMapLocation;
    private ContactModel contact;
    /**
     * The recording status view and its popup are created on first use in didRecorderProgressing
     * and reused for later recordings.
     */
    private View vPop;
    private PopupWindow pWin;
    private boolean kfTips;
    /**
     * True only while an admin's tip ends with the highlighted yinLiu text, so showPopwindow
     * colours that suffix.
     */
    private boolean phushRedTip;
    @BindView(R.id.ll_group_seal)
    LinearLayout ll_group_seal;
    @BindView(R.id.tv_seal_title)
    TextView tv_seal_title;
    /**
     * Copied from forbidden in getTipTask. When "Y", member picks from the mention broadcast are
     * ignored and the first touch on the input hides the keyboard.
     */
    public String isCheckDL = "Y";
    /**
     * Counts failed msgRefreshed reports; reset to 0 on success.
     */
    private int msgRefreshedCnt = 0;

    @BindView(R.id.tv_chek_num)TextView tv_chek_num;

    public String gpTp;

    @BindView(R.id.ll_top_func) LinearLayout ll_top_func;
    @BindView(R.id.ll_func_content) LinearLayout ll_func_content;
    private GroupInfoModel gpInfoModel; //群功能简述

    private PopupWindow window;
    /**
     * When true, tv_send stays visible and ll_s_func returns whenever the keyboard hides.
     */
    public boolean isDocWithPatientChat ;   // 是否是医生跟病人聊天

    /**
     * Set once the entry-form dialog is shown; getGroupInfo uses it to hide that dialog and
     * refetch tips after the form is done.
     */
    public boolean showEnterInfoComfirm;
    private PopupWindow popupWindow;
    /**
     * True while the auto-reply popup is meant to show; set by the text watcher on a trailing "/"
     * and cleared by hideAutoReply.
     */
    private boolean showAutoReply;
    private AutoReplyAdapter autoReplyAdapter;
    private List<AutoReplyModel> replys = new ArrayList<>();

    /**
     * Last keyboard height seen. It is 0 until the first change, so the first report never
     * scrolls.
     */
    private float tempSoftKeybardHeight;

    /**
     * Set on the first location denial; after that, a denial or confirm opens the system app
     * settings instead of asking again.
     */
    private boolean userDenyLocation;
    private LocationFragment locationFragment;

    @BindView(R.id.v_noti_bg) View v_noti_bg;
    @BindView(R.id.ll_right) LinearLayout ll_right;
    @BindView(R.id.ll_s_func) LinearLayout ll_s_func;
    @BindView(R.id.v_gag) View v_gag;

    private MyProgressDialog myProgressDialog;

    /**
     * Set when the device's location service is off, so the location dialog's confirm shows a
     * message instead of requesting permission.
     */
    private boolean notLocServiceEnable;

    private AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    private KeysFrament kFrament;

    @BindView(R2.id.tv_title_sub_s)
    TextView tv_title_sub_s;
    @BindView(R2.id.iv_s_right)
    ImageView iv_s_right;
    @BindView(R2.id.iv_s_arrow)
    ImageView iv_s_arrow;
    @BindView(R2.id.tv_title_right)
    TextView tv_title_right;
    @BindView(R2.id.ll_sub_title)
    LinearLayout ll_sub_title;

    private boolean isPressRecorder = false;// 是否按下了 录制按钮
    private boolean isActiveRecorder = false;// 是否录音机活动中
    private AudioCountDown audioCountDown;
    private boolean isCancel = false;// 是否是滑动出去取消事件

    /**
     * Set once the input has lost focus, or was first touched with isCheckDL "Y"; the touch
     * handler hides the keyboard only while it is false.
     */
    private boolean isFucs;

    /**
     * Set when the user starts dragging the list.
     */
    private boolean scrollByUsr;
    /**
     * Updated by onScrolled; 0 means the first row is visible, which triggers paging back.
     */
    private int firstVisibleItem = 0;
    private int scrollY = 0;

    // Bound by ChatAct_ViewBinding; no part declared them.
    @BindView(R.id.ll_main) LinearLayout ll_main;
    @BindView(R.id.rl_main) FrameLayout rl_main;
    @BindView(R.id.tv_title) TextView tv_title;
    @BindView(R.id.fl_header) FrameLayout fl_header;
    @BindView(R.id.iv_header) CircleImageView iv_header;
    @BindView(R.id.fl_header_bg) FrameLayout fl_header_bg;
    @BindView(R.id.iv_vip) ImageView iv_vip;
    @BindView(R.id.ll_text) LinearLayout ll_text;
    @BindView(R.id.rl_nav_gp) RelativeLayout rl_nav_gp;
    @BindView(R.id.rl_nav_single) RelativeLayout rl_nav_single;
    @BindView(R.id.tv_title_s) TextView tv_title_s;
    @BindView(R.id.iv_s_header) CircleImageView iv_s_header;
    @BindView(R.id.v_btm_line) View v_btm_line;
    @BindView(R.id.v_input_line) View v_input_line;
    @BindView(R.id.ll_dp_call) LinearLayout ll_dp_call;

    /**
     * Gets the result of onLocationChanged on the main thread. Message 1 carries the fix, which
     * the tip request then sends; -1 means no fix, and the tip is asked for without one.
     */
    private Handler lHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                aMapLocation = (AMapLocation) msg.obj;
                getTipTask(true);
            } else {
                getTipTask(false);
            }
        }
    };

    /**
     * Order matters. Views are bound before use, and gp and the login user are loaded before
     * ChatAdapter is built over them. Listeners are in place before the draft text is restored,
     * and bindData, which notifies the adapter, runs only after the adapter is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat);
        ButterKnife.bind(this);

        // gno selects the group; learnGp and gpTp switch off parts of the screen when present.
        gno = getIntent().getStringExtra("gno");
        learnGp = getIntent().getStringExtra("learnGp");
        gpTp = getIntent().getStringExtra("gpTp");
        gp = GpDao.getSyGp(AppConfig.getDb(), gno);
        loginUser = UserDao.getLoginUserInfo(AppConfig.getDb());
        getUsrProfile();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        pdView = getWindow().getDecorView();

        mLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(mLayoutManager);
        // forbidden is still null at this point, so the adapter starts without a permission model.
        chatAdapter = new ChatAdapter(mContext, msgs, gp, adminIds, loginUser, forbidden);
        listView.setAdapter(chatAdapter);

        // every view onClick tests (iv_noti is not bound)
        View[] clickViews = {iv_left, iv_left_s, iv_setting, iv_call, iv_setting_s, tv_send, iv_func_more,
                iv_func_audio, ll_location, ll_link, ll_tw, ll_dp_tw, ll_video, ll_dp_video, ll_group_seal_back,
                ll_group_seal_out, iv_quote_cancel, iv_learn, ll_item, ll_dp_file, ll_title, ll_more,
                iv_nav_video_call, fl_videocall, iv_video_call};
        for (View v : clickViews) {
            v.setOnClickListener(this);
        }
        // iv_noti is looked up here rather than bound.
        findViewById(R.id.iv_noti).setOnClickListener(this);
        // The watcher is registered before the draft is restored below, so restoring draft text
        // already runs afterTextChanged and switches the send button on.
        et_content_b.addTextChangedListener(new MyTextWatcher());
        et_content_b.setOnTouchListener(new MyOnTouchListener());
        et_content_b.setOnFocusChangeListener(new MyFocusChangeListener());
        et_content_b.setOnEditorActionListener(this);
        tv_audio_id.setOnTouchListener(new RecordOnTouchLIstener());
        listView.addOnLayoutChangeListener(new MyLayoutChangeListener());
        listView.setOnTouchListener(new ListViewOnTouchListener());
        listView.addOnScrollListener(new MyOnScrollListener());
        // Keyboard height and visibility changes are reported to onSoftKeyBoardChange.
        SoftKeyboardUtil.observeSoftKeyboard(this, this);

        // the draft backAction saved for this group
        DraftMsgModel draft = DraftMsgDao.getDraft(AppConfig.getDb(), gno);
        // A saved draft restores both the text and the mention target.
        if (draft != null) {
            et_content_b.setText(draft.getTxt());
            atOid = draft.getAtOid();
        }

        bindData();
        showData();
        getGroupInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here rather than once: PicWallAct stops the player service when it pauses.
        startService(new Intent(mContext, AudioRecordService.class));
        startService(new Intent(mContext, AudioPlayerService.class));
    }

    /**
     * The location client is stopped and released only if getLocation created it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceive);
        }
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    /**
     * Call menu under the visible call icon: 0 video call, 1 audio call.
     */
    private void showMenuView() {
        VideoMenuView menuView = VideoMenuView.getInstance(this);
        menuView.onListener = new OnVideoMenuListener() {
            @Override
            public void onclick(int type) {
                getSig(type == 0);
            }
        };
        // Anchors the menu to the navigation call icon when that icon is visible, else to the
        // input-bar icon.
        View anchor = iv_nav_video_call.getVisibility() == View.VISIBLE ? iv_nav_video_call : iv_video_call;
        menuView.createPopupWindow(this, anchor, true);
    }

    /**
     * Shows a bubble hint anchored to iv_video_call in place of the call menu.
     */
    private void showVideoTip() {
        BubbleView.getInstance(this).createPopupWindow(this, iv_video_call);
    }

    /**
     * Common exit path. It clears this group's virtual new-friend messages and unread count, saves
     * the group, and tells the group list. It then sends "reloadGp" with the latest stored
     * message's summary, stores or deletes the draft, closes popups and finishes.
     */
    public void backAction(){
        stopPlayVoice = true;
        MsgDao.delNewsMsg(AppConfig.getDb(),"virtual_lr_id",gp.getGno());
        gp.setUnRead(0);
        GpDao.saveSyGp(AppConfig.getDb(),gp);


        Intent intent = new Intent("ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno",gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);


        MsgModel lastestMsg = MsgDao.getLastestMsgWithStY(AppConfig.getDb(),gp.getGno());
        if(lastestMsg != null){
            Log.e("lastestMsg","val gno = "+lastestMsg.getGno());
            Intent i = new Intent("reloadGp");
            i.putExtra("gno",gp.getGno());
            // The time sent is the later of the newest stored message and the group's own time;
            // 1500 against 1200 sends "1500".
            i.putExtra("lt",(lastestMsg.getLts() > gp.getLts()?lastestMsg.getLts():gp.getLts())+"");
            String s = LoadChatDataUtils.didConvertTip(mContext,lastestMsg);
            // In a one-to-one chat the summary drops its "name:" prefix: "Ann:hello" becomes
            // "hello", and for "a:b:c" only "b" is kept.
            if(s != null && gp != null && "10".equals(gp.getTp())){
                if(s.contains(":")){
                    String[] ns = s.split(":");
                    if(ns.length >= 2){
                        s = ns[1];
                    }
                }
            }
            if(!StringUtils.isEmpty(s)){
                i.putExtra("lastMsgStr",s);
            }

            LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
        }


        // Any text left in the input becomes the draft, with its mention target; an empty input
        // deletes the stored draft.
        if(et_content_b.getText().length() > 0){
            DraftMsgModel draftMsgModel = new DraftMsgModel();
            draftMsgModel.setGno(gp.getGno());
            draftMsgModel.setTxt(et_content_b.getText().toString());
            if(atOid != null){
                draftMsgModel.setAtOid(atOid);
            }
            DraftMsgDao.save(AppConfig.getDb(),draftMsgModel);
        }else {
            DraftMsgDao.deleteDraft(AppConfig.getDb(),gp.getGno());
        }
        hideAutoReply();
        EnterRoomComfirmUtil.hideFeeDialog(ll_bt_sq);
        finish();
    }

    /**
     * Clears isClicking after 1000 ms on the main thread; the guarded click paths call it right
     * after setting the flag.
     */
    public void cancelClick(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        },1000);
    }

    /**
     * Opens group settings with the group, the permission model when present, a sale flag when
     * isSales is "Y", and the search URL when set.
     */
    public void toSetting(){
        Intent intent = new Intent(mContext, ChatSettingAct.class);
        intent.putExtra("gpNm",gp.getNm());
        intent.putExtra("gp",gp);
        if(forbidden != null){
            intent.putExtra("forbidden",forbidden);
        }
        if(forbidden != null && !StringUtils.isEmpty(forbidden.getIsSales())){
            if("Y".equals(forbidden.getIsSales())){
                intent.putExtra("fromSale","Y");
            }
        }
        if(forbidden != null && !StringUtils.isEmpty(forbidden.getSearchUsrUrl())){
            intent.putExtra("searchUsrUrl",forbidden.getSearchUsrUrl());
        }
        mContext.startActivity(intent);
    }

    /**
     * Dispatches by view id. Most actions that open another screen are guarded by isClicking, and
     * anonymous users are sent to login instead.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            backAction();
        } else if (id == R.id.iv_left_s) {
            backAction();
        } else if (id == R.id.iv_setting) {
            if(isClicking){
                return;
            }
            isClicking  = true;
            cancelClick();
            toSetting();
        } else if (id == R.id.iv_call) {
            if(forbidden != null){
                DViewUtils.showPmanagementView(mContext,forbidden.getGroupPhone());
            }
        } else if (id == R.id.iv_setting_s) {
            if(isClicking){
                return;
            }
            isClicking  = true;
            cancelClick();
            // Builds the same settings intent as toSetting, but without the forbidden extra.
            Intent i = new Intent(mContext, ChatSettingAct.class);
            i.putExtra("gpNm",gp.getNm());
            i.putExtra("gp",gp);
            if(forbidden != null && !StringUtils.isEmpty(forbidden.getIsSales())){
                if("Y".equals(forbidden.getIsSales())){
                    i.putExtra("fromSale","Y");
                }
            }
            if(forbidden != null && !StringUtils.isEmpty(forbidden.getSearchUsrUrl())){
                i.putExtra("searchUsrUrl",forbidden.getSearchUsrUrl());
            }
            mContext.startActivity(i);
        } else if (id == R.id.iv_noti) {
            // This branch only sets the debounce flag; no other action follows.
            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
        } else if (id == R.id.tv_send) {
            sendTextMsg();
        } else if (id == R.id.iv_func_more) {


            // The panel toggles when isShowFunc is set or in a type "35" group; otherwise it is
            // forced hidden. The keyboard is hidden in every case.
            if(isShowFunc){
                if(ll_sq_func.getVisibility() == View.VISIBLE){
                    ll_sq_func.setVisibility(View.GONE);
                }else {
                    ll_sq_func.setVisibility(View.VISIBLE);
                }
            }else {
                if("35".equals(gp.getTp())){
                    if(ll_sq_func.getVisibility() == View.VISIBLE){
                        ll_sq_func.setVisibility(View.GONE);
                    }else {
                        ll_sq_func.setVisibility(View.VISIBLE);
                    }
                }else {
                    ll_sq_func.setVisibility(View.GONE);
                }
            }
            hideSoftInput();
        } else if (id == R.id.iv_func_audio) {
            // Toggles between the hold-to-talk button and the text input and swaps the icon;
            // opening the recorder also hides the function panel.
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
            }else {
                hideSoftInput();
                if(tv_audio_id.getVisibility() == View.VISIBLE){
                    hideAudioRecordView();
                    iv_func_audio.setImageResource(R.drawable.icon_t_audio);
                }else {
                    showAudioRecordView();
                    iv_func_audio.setImageResource(R.drawable.icon_t_kb);
                    ll_sq_func.setVisibility(View.GONE);
                }
            }

        } else if (id == R.id.ll_location) {

            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
            }else {
                IntentUtils.enterCreateLocation(mContext,gp);
            }
        } else if (id == R.id.ll_link) {
            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
                return;
            }
            Intent intent = new Intent(mContext,CreateLinkAct.class);
            intent.putExtra("gno",gp.getGno());
            if(forbidden != null && forbidden.getIsSendSubsidiaryMsg() != null){
                intent.putExtra("isSendSubsidiaryMsg",forbidden.getIsSendSubsidiaryMsg());
            }
            startActivity(intent);
        } else if (id == R.id.ll_tw || id == R.id.ll_dp_tw) {
            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
            }else {
                String[] permissions403to32 = new String[]{
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };
                String[] permissions;
                // Android 13+ asks for the media permission instead of camera and storage
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            "android.permission.READ_MEDIA_IMAGES"
                    };
                } else {
                    permissions = permissions403to32;
                }
                RxPermissions rxPermissions = new RxPermissions(this);

                // RxPermissions emits a single Boolean that is true only if every requested
                // permission is granted; a denial leads to the settings prompt instead of the
                // editor.
                rxPermissions
                        .request(
                                permissions
                        )
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    // "P" opens the picture editor for this chat; the video branch
                                    // below passes "V".
                                    Intent i = new Intent(mContext, CreateTwAct.class);
                                    i.putExtra("fromTp","P");
                                    i.putExtra("fromWhere", "C");
                                    i.putExtra("gp",gp);
                                    startActivity(i);

                                } else {
                                    toPermissionSettingDialog(mContext,"请前往手机设置，允许访问你设备上的照片和视频");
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
        } else if (id == R.id.ll_video || id == R.id.ll_dp_video) {
            if(isClicking){
                return;
            }
            isClicking = true;
            cancelClick();
            if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
                IntentUtils.enterLogin(mContext);
            }else {
                String[] permissions403to32 = new String[]{
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };
                String[] permissions;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissions = new String[]{
                            "android.permission.READ_MEDIA_IMAGES"
                    };
                } else {
                    permissions = permissions403to32;
                }
                RxPermissions rxPermissions = new RxPermissions(this);

                rxPermissions
                        .request(
                                permissions
                        )
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent i = new Intent(mContext, CreateTwAct.class);
                                    i.putExtra("fromTp","V");
                                    i.putExtra("fromWhere", "C");
                                    i.putExtra("gp",gp);
                                    // The isSalesAddSj flag is passed only when the permission
                                    // model sets it to "Y".
                                    if(forbidden != null){
                                        if("Y".equals(forbidden.getIsSalesAddSj())){
                                            i.putExtra("IsSalesAddSj","Y");
                                        }
                                    }
                                    startActivity(i);

                                } else {
                                    toPermissionSettingDialog(mContext,"请前往手机设置，允许访问你设备上的照片和视频");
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
        } else if (id == R.id.ll_group_seal_back) {
            // Closes without backAction, so no draft is saved and no list update is sent.
            finish();
        } else if (id == R.id.ll_group_seal_out) {
            // The draft is deleted before the exit request; the screen closes only when the
            // request succeeds.
            DraftMsgDao.deleteDraft(AppConfig.getDb(),gp.getGno());
            LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {
                    finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        } else if (id == R.id.iv_quote_cancel) {
            fl_quote.setVisibility(View.GONE);
        } else if (id == R.id.iv_learn) {
            // Enters the matter's learning group, once getMatterNoCkCnt has supplied one.
            if(matterNoCkCntModel == null){
                return;
            }
            if(matterNoCkCntModel.getMwGno() == null){
                return;
            }
            enterLearnRoom(matterNoCkCntModel.getMwGno());
        } else if (id == R.id.ll_item) {
            if(matterNoCkCntModel == null){
                return;
            }
            if(matterNoCkCntModel.getTmUrl() == null){
                return;
            }
            // Asks the receiver of ACTION_TO_VISIT_PAGE to open the matter's page URL.
            Intent intent1 = new Intent("ACTION_TO_VISIT_PAGE");
            intent1.putExtra("val", matterNoCkCntModel.getTmUrl());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
        } else if (id == R.id.ll_dp_file) {
            LoginUserModel userModel = UserDao.getLoginUserInfo(AppConfig.getDb());
            Intent intent2 = new Intent("ACTION_TO_FRIEND_WITH_DATA");
            // Users of type "N" or "D" look up the chat's peer; other users look up themselves.
            if("N".equals(userModel.getUserType()) || "D".equals(userModel.getUserType())){
                intent2.putExtra("oid",gp.getTargetOid());
            }else {
                intent2.putExtra("oid",userModel.getOpenId());
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent2);
        } else if (id == R.id.ll_title) {
            if(clickNavPatInfo){
                LoginUserModel uInfo = UserDao.getLoginUserInfo(AppConfig.getDb());
                Intent intent3 = new Intent("ACTION_TO_FRIEND_WITH_DATA");
                if("N".equals(uInfo.getUserType()) || "D".equals(uInfo.getUserType())){
                    intent3.putExtra("oid",gp.getTargetOid());
                }else {
                    intent3.putExtra("oid",uInfo.getOpenId());
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
            }


        } else if (id == R.id.ll_more) {
            ViewHolderUtils.showFunMoreDialog(mContext, gp);
        } else if (id == R.id.iv_nav_video_call) {
            showMenuView();
        } else if (id == R.id.fl_videocall) {
            Intent intent3 = new Intent("ACTION_VIDEO_CALL_DOC_LIST");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent3);
        } else if (id == R.id.iv_video_call) {
            // In a one-to-one chat, a user who is not of type "N" or "D" sees the bubble hint
            // instead of the call menu.
            if("10".equals(gp.getTp()) &&
                    !"N".equals(loginUser.getUserType()) && !"D".equals(loginUser.getUserType())){
                showVideoTip();
                return;
            }
            showMenuView();
        }
    }

    /**
     * Swaps the text input for the hold-to-talk button; hideAudioRecordView below swaps them back.
     */
    private void showAudioRecordView(){
        tv_audio_id.setVisibility(View.VISIBLE);
        et_content_b.setVisibility(View.GONE);
    }

    private void hideAudioRecordView(){
        tv_audio_id.setVisibility(View.GONE);
        et_content_b.setVisibility(View.VISIBLE);
    }

    /**
     * Also closes the auto-reply popup and drops focus; flags 0 ask the input method to hide
     * without conditions.
     */
    private void hideSoftInput(){
        hideAutoReply();
        et_content_b.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Request 1028 is the participant picker started by callAction. Its "oids" extra and a random
     * six-character room id register the room, using the call type remembered in
     * isCreateVideoCall. A successful registration loads the room and enters it; other results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if(requestCode == 1028){
            String oids = data.getStringExtra("oids");
            final String roomId = StringUtils.gRandomString(6);
            VideoUtils.regRm(mContext, gno, oids, roomId, LoginDao.getOpenId(AppConfig.getDb()), null, isCreateVideoCall, new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {
                    getVideoInfo(roomId, gno, isCreateVideoCall);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }

    }

    /**
     * Deletes every stored message from oid in this group, then rebuilds the newest page from
     * scratch.
     */
    private void delMsgWithOid(String oid) {
        MsgDao.delAllSelfMsg(AppConfig.getDb(),gp.getGno(),oid);
        msgs.clear();
        minLts = Long.MAX_VALUE;
        List<MsgModel> list = getPageData();
        if(list.size() > 0){
            msgs.addAll(list);
            removeRepeateData();
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the quote bar with the sender's name and a summary chosen by message type. An unlisted
     * type leaves the summary empty but still shows the bar. The cancel listener set here replaces
     * the one from onCreate and also clears quoteMsg.
     */
    private void showQuoteView(MsgModel val){
        quoteMsg = val;
        fl_quote.setVisibility(View.VISIBLE);
        String quoteStr = "";
        if("80".equals(val.getTp())){
            TextModel textModel = TextModel.fromJson(val.getMsg());
            quoteStr = val.getNm()+"："+textModel.getText();
        }else if("110".equals(val.getTp())){
            quoteStr = val.getNm()+"："+"[图片]";
        }else if("230".equals(val.getTp())){
            quoteStr = val.getNm()+"："+"[视频]";
        }else if("10".equals(val.getTp())){
            quoteStr = val.getNm()+"："+"[图文]";
        }else if("90".equals(val.getTp())){
            NewsModel newsModel = NewsModel.fromJson(val.getMsg());
            quoteStr = val.getNm()+"："+"[链接]"+newsModel.getTitle();
        }else if("801".equals(val.getTp())){
            TextModel textModel = TextModel.fromJson(val.getMsg());
            quoteStr = val.getNm()+"："+textModel.getText();
        }
        tv_quote.setText(quoteStr);

        popupSoftKeyBoard();

        iv_quote_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fl_quote.setVisibility(View.GONE);
                quoteMsg = null;
            }
        });

    }

    /**
     * Consumes every editor action by returning true. The send key only prints the text; messages
     * are sent through tv_send.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                System.out.println("send a email: " + textView.getText());
                break;

            case EditorInfo.IME_ACTION_NONE:
                System.out.println("send a email: " + textView.getText());
                break;
        }

        return true;
    }

    /**
     * Shows the recording status popup in its recording state: microphone background, count-down
     * text, spinning progress with a linear interpolator, and the slide-up-to-cancel hint in
     * white. The view and window are created once and reused, and the window is shown centred only
     * if it is not already showing.
     */
    private void didRecorderProgressing() {

        if (vPop == null) {
            vPop = LayoutInflater.from(mContext).inflate(R.layout.pop_group_msg_recorder_status, null);
        }
        if (pWin == null) {
            pWin = new PopupWindow(vPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
        ((FrameLayout) vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_mic_icon);
        vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.tv_recording_count_down).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.VISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.recorder_status);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(animation);

        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_scroll_to_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        if (!pWin.isShowing()) {
            View view = getWindow().getDecorView();
            pWin.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Dismisses the status popup if it is showing; the views stay for reuse.
     */
    private void didRecorderFinish() {

        if (pWin != null && pWin.isShowing()) {
            pWin.dismiss();
        }

    }

    /**
     * Switches the same popup to its cancel state: cancel icon, no progress or animation, and the
     * release-to-cancel hint in red. It is reached through the move handler only after a press has
     * run didRecorderProgressing.
     */
    private void didRecorderCancel() {
        if (pWin == null) {
            pWin = new PopupWindow(vPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            pWin.setOutsideTouchable(true);
        }
        vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
        ((FrameLayout) vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_recordcancel_icon);
        vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(null);

        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_move_hands_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor(mContext.getResources().getColor(R.color.color_ff0000));
        if (!pWin.isShowing()) {
            View view = getWindow().getDecorView();
            pWin.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Anonymous users are sent to login and nothing is cleared. Otherwise, non-empty cleaned text
     * is saved locally as a pending message, and a refresh broadcast makes this screen's receiver
     * show it at once. The quoted id is taken and cleared before the network send. In every
     * signed-in case, the input, mention target, contact and draft are cleared afterwards.
     */
    private void sendTextMsg() {
        hideAutoReply();
        if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
            //打开登陆
            IntentUtils.enterLogin(mContext);
            return;
        }

        String content = StringUtils.replaceBlank(et_content_b.getText().toString());
        if (content.length() > 0) {

            MsgModel msgModel = GetMsgUtils.createTextMsg(content, gp, atOid);
            MsgDao.saveTempGmsg(AppConfig.getDb(), msgModel);
            // The receiver handles this action by reloading the newest page, so the pending
            // message appears before the server answers.
            Intent sendStatusIntent = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendStatusIntent);
            Intent listGpIntent = new Intent("ACTION_GROUP_UPDATE_FINISH");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(listGpIntent);
            String quoteMsgId = null;
            if (quoteMsg != null) {
                quoteMsgId = quoteMsg.getGmid();
                quoteMsg = null;
                fl_quote.setVisibility(View.GONE);

            }
            LoadChatDataUtils.sendTextMsg(mContext, content, gp.getGno(), "sq", contact, atOid, msgModel, quoteMsgId, new ActionCallbackListener<MsgModel>() {
                @Override
                public void onSuccess(MsgModel data) {
                }

                @Override
                public void onFailure(String errorCode, String message) {
                }
            });


        }
        et_content_b.setText("");
        atOid = null;
        contact = null;
        DraftMsgDao.deleteDraft(AppConfig.getDb(), gp.getGno());
    }

    //强制弹起软键盘
    public void popupSoftKeyBoard() {
        // The keyboard is requested 600 ms after focus is requested. Flag 2 is
        // InputMethodManager.SHOW_FORCED, and the cursor then moves to the end of the text.
        et_content_b.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChatAct.this.inputMethodManager.showSoftInput(et_content_b, 2);
                if (ChatAct.this.et_content_b != null && ChatAct.this.et_content_b.getText() != null) {
                    ChatAct.this.et_content_b.setSelection(ChatAct.this.et_content_b.getText().toString().length());
                }
            }
        }, 600);
    }

    /**
     * Sends a robot's automatic reply for the given group; success and failure are both ignored.
     */
    public void sendRobotAutoReplyMsg(String replyContent, String gno, String robotOid ) {
        LoadChatDataUtils.sendRobotAutoReplyMsg(mContext, replyContent, gno, robotOid, new ActionCallbackListener<MsgModel>() {
            @Override
            public void onSuccess(MsgModel data) {

            }

            @Override
            public void onFailure(String errorCode, String message) {

            }
        });
    }

    //强制关闭软键盘
    public void hideSoftKeyBoard() {
        // Same steps as hideSoftInput, with a log line.
        Log.e("hideSoftKeyBoard", "hideSoftKeyBoard");
        hideAutoReply();
        et_content_b.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0);
    }

    /**
     * Sends the position only when hasLoc is true and a location was stored; otherwise lat and lon
     * stay null. On success the model becomes forbidden here and in the adapter, and updateTip
     * applies it. Pushed system messages are saved and shown, and the phone and video-call buttons
     * follow the model's flags. Failures change nothing.
     */
    private void getTipTask(boolean hasLoc) {
        String lat = null, lon = null;
        if (hasLoc && aMapLocation != null) {
            lat = aMapLocation.getLatitude() + "";
            lon = aMapLocation.getLongitude() + "";
        }
        LoadChatDataUtils.getTipTask(mContext, gp.getGno(), "N", lat, lon, new ActionCallbackListener<ForbiddenModel>() {
            @Override
            public void onSuccess(ForbiddenModel data) {
                forbidden = data;
                chatAdapter.forbidden = forbidden;
                ChatAct.this.isCheckDL = forbidden.getIsCheckDL();
                // Only positive red-packet distance and count values replace the group's own.
                if (forbidden.getDefaultRedDistance() > 0) {
                    gp.setDefaultRedDistance(forbidden.getDefaultRedDistance());
                }
                if (forbidden.getMaxRedCnt() > 0) {
                    gp.setMaxRedCnt(forbidden.getMaxRedCnt());
                }
                updateTip(hasLoc);
                if ("Y".equals(data.getNewInpStatus())) {
                    if (data.getSysMsgs() != null && data.getSysMsgs().size() > 0) {
                        for (int i = 0; i < data.getSysMsgs().size(); i++) {
                            MsgModel msgModel = data.getSysMsgs().get(i);
                            MsgDao.saveGmsg(AppConfig.getDb(), msgModel);
                        }
                        showSysMsgsData();
                    }
                }
                chatAdapter.notifyDataSetChanged();
                // The phone icon is only for users who are not of type "D" or "N".
                if ("Y".equals(forbidden.getIsShowPhone()) && loginUser != null && !"D".equals(loginUser.getUserType()) && !"N".equals(loginUser.getUserType())) {
                    iv_call.setVisibility(View.VISIBLE);
                } else {
                    iv_call.setVisibility(View.GONE);
                }
                // When the in-bar call button is off, users of type "N" or "D" may still get the
                // navigation call icon if hasVideoCall is "Y".
                if ("Y".equals(forbidden.getShowVideoCallBtn())) {
                    fl_videocall.setVisibility(View.VISIBLE);
                } else {
                    fl_videocall.setVisibility(View.GONE);

                    if (loginUser != null && ("N".equals(loginUser.getUserType()) || "D".equals(loginUser.getUserType()))) {
                        if ("Y".equals(forbidden.getHasVideoCall())) {
                            iv_nav_video_call.setVisibility(View.VISIBLE);
                        } else {
                            iv_nav_video_call.setVisibility(View.GONE);
                        }
                    } else {
                        iv_nav_video_call.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {

            }
        });
    }

    /**
     * Applies the permission model: the admin list, the owner, a tip popup, and input-bar
     * visibility from error and ban level. It also sets the kf flag, removes banned users'
     * messages and stores paid message types. When refreshMsg is "Y", it wipes and reloads the
     * local messages.
     */
    private void updateTip(boolean hasLoc) {
        // adminIds becomes the server's admin list plus those stored with gp, and getAdminId
        // recomputes isShowFunc from it.
        if (forbidden.getAdminIds() != null) {
            adminIds.clear();
            adminIds.addAll(forbidden.getAdminIds());
            getAdminId();
        }
        isGpAdmin();
        if (forbidden.getOid() != null) {
            gp.setOid(forbidden.getOid());
            GpDao.updateGpOid(AppConfig.getDb(), gp.getGno(), forbidden.getOid());
        }
        try {
            // The owner counts as admin even when the list omits them; a null oid lands in the
            // empty catch and leaves isAdmin as it was.
            if (loginUser != null && gp.getOid().equals(loginUser.getUoid())) {
                isAdmin = true;
            }
        } catch (Exception e) {
        }
        // A tip is shown only for calls without a position, non-empty tips, and a ban level other
        // than 1 or 2.
        if (!hasLoc && !StringUtils.isEmpty(forbidden.getTips()) && forbidden.getBanLevel() != 1 && forbidden.getBanLevel() != 2){
            // 有提示信息
            String tips = forbidden.getTips();
            if (isAdmin) {
                phushRedTip = false;
                // For admins in a yinLiu group whose tips contain a line break, the first line is
                // kept and the yinLiu text appended: "Ban on\nold" becomes "Ban on\n" plus that
                // text. For "Ban on\n", split gives one element, so the whole tip is kept and a
                // line break and the text are appended.
                if (tips.contains("\n") && forbidden.getYinLiuTips()!=null && forbidden.getIsYinLiu()!=null && forbidden.getIsYinLiu().equals("Y")) {
                    String[] tipStrs = tips.split("\n");
                    phushRedTip = true;
                    if (tipStrs.length > 1) {
                        tips = tipStrs[0] + "\n" + forbidden.getYinLiuTips();
                    } else {
                        tips = forbidden.getTips() + "\n" + forbidden.getYinLiuTips();
                    }
                }
            }
            showPopwindow(tips);
        }
        boolean isAt = false;
        String creatorOnly = forbidden.getCreatorOnly();
        String error = forbidden.getError();
        int banLevel = forbidden.getBanLevel();

        // Error "0": the owner, an admin, or a user with either template flag always gets the bar;
        // others lose it only when creatorOnly is "Y".
        if (forbidden != null && "0".equals(error)) {
            isAt = loginUser != null && !StringUtils.isEmpty(loginUser.getUoid()) && gp != null && !StringUtils.isEmpty(gp.getOid()) && gp.getOid().equals(loginUser.getUoid());
            if (isAt || isAdmin || "Y".equals(forbidden.getIsShowMoreTemplate()) || "Y".equals(forbidden.getIsSalesAddSj())) {
                ll_bt_sq.setVisibility(View.VISIBLE);
                if (forbidden != null) {
                    forbidden.setShowFunTemp(true);
                }
            } else {
                if ("Y".equals(creatorOnly) && !isAdmin) {
                    ll_bt_sq.setVisibility(View.GONE);
                    if (forbidden != null) {
                        forbidden.setShowFunTemp(false);
                    }

                } else {
                    ll_bt_sq.setVisibility(View.VISIBLE);
                    if (forbidden != null) {
                        forbidden.setShowFunTemp(true);
                    }
                }
            }
        } else if ("-2".equals(error)) {
            // Error "-2": non-admins lose the bar at every ban level. Level 1 also deletes the
            // draft and shows the seal overlay with the gag title; level 2 does the same without
            // changing the title. The owner's exit button is hidden but keeps its space.
            if (banLevel == 0) {
                if (!isAdmin) {
                    ll_bt_sq.setVisibility(View.GONE);
                    if (forbidden != null) {
                        forbidden.setShowFunTemp(false);
                    }
                }
            } else if (1 == banLevel) {
                if (!isAdmin) {
                    ll_bt_sq.setVisibility(View.GONE);
                    if (forbidden != null) {
                        forbidden.setShowFunTemp(false);
                    }
                }
                tv_seal_title.setText(getString(R.string.lb_gag_title));
                DraftMsgDao.deleteDraft(AppConfig.getDb(), gp.getGno());//删除草稿
                ll_group_seal.setVisibility(View.VISIBLE);
                if (gp != null && LoginDao.getOpenId(AppConfig.getDb()) != null && LoginDao.getOpenId(AppConfig.getDb()).equals(gp.getOid())) {
                    ll_group_seal_out.setVisibility(View.INVISIBLE);
                } else {
                    ll_group_seal_out.setVisibility(View.VISIBLE);
                }
            } else if (2 == banLevel) {
                if (!isAdmin) {
                    ll_bt_sq.setVisibility(View.GONE);
                    if (forbidden != null) {
                        forbidden.setShowFunTemp(false);
                    }
                }
                DraftMsgDao.deleteDraft(AppConfig.getDb(), gp.getGno());//删除草稿
                ll_group_seal.setVisibility(View.VISIBLE);
                if (gp != null && LoginDao.getOpenId(AppConfig.getDb()) != null && LoginDao.getOpenId(AppConfig.getDb()).equals(gp.getOid())) {
                    ll_group_seal_out.setVisibility(View.INVISIBLE);
                } else {
                    ll_group_seal_out.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Any other error hides the bar from non-admins.
            if (!isAdmin) {
                ll_bt_sq.setVisibility(View.GONE);
                if (forbidden != null) {
                    forbidden.setShowFunTemp(false);
                }
            }
        }

        List<GroupModel> myGps = GpDao.getMyGpByOid(AppConfig.getDb(), loginUser.getUoid());
        // A non-admin who owns no stored groups gets kfTips set.
        if ((myGps == null || (myGps != null && myGps.size() == 0)) && !isAdmin) {
            kfTips = true;
        }
        // Banned users' stored messages are deleted on a later turn of the main looper; rows
        // already shown stay until the next reload.
        List<String> banList = new ArrayList<>();
        if (forbidden.getBanUserIds() != null && forbidden.getBanUserIds().size() > 0) {
            banList.addAll(forbidden.getBanUserIds());
        }
        //禁言或被踢的用户，清除本地数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (banList != null && banList.size() > 0) {
                    for (int i = 0; i < banList.size(); i++) {
                        String oid = banList.get(i);
                        if (!StringUtils.isEmpty(oid)) {
                            MsgDao.delAllSelfMsg(AppConfig.getDb(), gno, oid);
                        }

                    }
                }
            }
        });
        gp.setPayMsgTps(forbidden.getPayMsgTps());
        // Server-requested reset: every stored message of the group and its new-data timestamp are
        // deleted, and minLts goes back to now. showData then fills from the server as on a first
        // visit, and msgRefreshed reports that the reset happened.
        if("Y".equals(forbidden.getRefreshMsg())){

            //删除本地数据
            Log.d("ChatAct","删除本地数据======");
            MsgDao.delAllMsgByGno(AppConfig.getDb(),gno);
            minLts = System.currentTimeMillis();
            AppDao.delTimeStamp(AppConfig.getDb(), "ACTION_SQ_REFRSH_NEW_DATA_LTS"+ gp.getGno());
            //加载数据
            showData();
            msgRefreshed();
        }
    }

    /**
     * Reports the reset and retries on failure while the counter is at most 1, so there are at
     * most three attempts: failures at counts 0 and 1 retry, the one at count 2 does not. Success
     * resets the count.
     */
    public void msgRefreshed() {
        LoadChatDataUtils.msgRefreshed(mContext, gno, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                msgRefreshedCnt = 0;
            }

            @Override
            public void onFailure(String errorCode, String message) {
                if (msgRefreshedCnt <= 1) {
                    msgRefreshed();
                }
                msgRefreshedCnt++;
            }
        });
    }

    /**
     * Loads a picture-text item. When it has images and no video, it opens PicWallAct with one
     * page per image titled "1/3", "2/3" and so on, plus the optional count-down, speed,
     * verification and group extras. A video result leads to no action here.
     */
    public void getTwContent(String twId) {
        if (twId != null) {
            DialogUtils.disProgress("");
        }
        LoadChatDataUtils.getTwContent(mContext, twId, null, new ActionCallbackListener<TwContentResp>() {
            @Override
            public void onSuccess(TwContentResp data) {
                TwContentExtModel extModel = data.getExt();
                if (data.getImgs() != null && data.getImgs().size() > 0 && data.getVideo() == null) {
                    // 图集
                    List<PicWall> list = new ArrayList<>();
                    for (int i = 0; i < data.getImgs().size(); i++) {
                        PicWall picWall = new PicWall();
                        picWall.setUrl(data.getImgs().get(i));
                        picWall.setContent("");
                        picWall.setTitle((i + 1) + "/" + data.getImgs().size());
                        list.add(picWall);
                    }
                    // The pages are built here; the activity is then started inside runOnUiThread,
                    // with mContext cast to Activity.
                    PicWallResp pwr = new PicWallResp();
                    pwr.setPics(list);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, PicWallAct.class);
                            intent.putExtra("pics", pwr);
                            intent.putExtra("extModel", extModel);
                            intent.putExtra("twId", twId);
                            if (data.getCountDonwSec() > 0) {
                                intent.putExtra("countDonwSec", data.getCountDonwSec() + "");
                            }
                            if (data.getChangeSpeed() > 0) {
                                intent.putExtra("changeSpeed", data.getChangeSpeed() + "");
                            }
                            if (data.getVc() != null) {
                                intent.putExtra("vc", data.getVc());
                                intent.putExtra("sec", data.getSec() + "");
                            }
                            if (gp != null) {
                                intent.putExtra("gp", gp);
                                intent.putExtra("fromGno", gp.getGno());
                            }

                            startActivity(intent);
                        }
                    });
                } else if (data.getVideo() != null) {
                    //视频

                }
            }

            @Override
            public void onFailure(String errorCode, String message) {

            }
        });
    }

    /**
     * Makes the status bar see-through: a transparent colour from Lollipop on, the translucent
     * flag on KitKat, and no change on older versions or for a null window.
     */
    public static void setTranslucentStatusBar(Window window) {
        if (window == null) {
            return;
        }
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window);
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void setTranslucentStatusBarLollipop(Window window) {
        window.setStatusBarColor(window.getContext().getResources().getColor(R.color.transparent));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusBarKiKat(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Shows the statement confirmation for this group unless the activity is finishing; its cancel
     * action is handled below.
     */
    public void showStatementView(){
        if(isFinishing()){return;}
        ConfirmStatementFragment fragment = new ConfirmStatementFragment(gp.getGno(),new StatementFragmentActionListener());
        fragment.show(getSupportFragmentManager(),"confirmStatementFragment");
    }

    private class StatementFragmentActionListener implements ConfirmStatementFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String code) {
            // Declining the statement makes a non-admin leave the group; an admin just closes the
            // screen.
            if ("CANCEL".equals(action)) {
                if(!isGpAdmin()){
                    exitGp(true);
                }else{
                    finish();
                }
            }
        }
    }

    /**
     * Asks the server to leave the group; only on success is the group deleted locally and the
     * screen closed.
     */
    public void exitGp(boolean exitFlag) {
        LrSettingUtils.exitGp(mContext, gp.getGno(), exitFlag, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                delGpFromDb();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Removes the group by number and type, refreshes the group list for this gno, sends "G1" and
     * finishes.
     */
    private void delGpFromDb() {
        GpDao.deleteGpWithGpType(AppConfig.getDb(), gp.getGno(), gp.getGpTp());
        Intent intent = new Intent("ACTION_GROUP_UPDATE_FINISH");
        intent.putExtra("gno", gp.getGno());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        Intent refreshIntent = new Intent("G1");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshIntent);
        finish();
    }

    /**
     * Shows tips in a bottom popup over the input bar for 1500 ms. It is skipped for screens
     * opened with gpTp or as a learn group.
     */
    private void showPopwindow(String tips) {
        if(gpTp!=null||learnGp!=null){return;}
        // 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.act_chat_gag_tip_ani, null);
        TextView tv_gag_ani_content=contentView.findViewById(R.id.tv_gag_ani_content);
        //在这里需要判断 当 forbidden.getIsYinLiu() 是 Y 时，显示注意
        if(forbidden.getIsYinLiu()!=null&&forbidden.getIsYinLiu().equals("Y")&&forbidden.getYinLiuTips()!=null&&isAdmin&&phushRedTip){
            // Colours the appended yinLiu suffix red. For tips "Ban\nNote" and yinLiu "Note", the
            // span covers characters 4 to 8. This relies on updateTip having put that suffix at
            // the end, which phushRedTip marks.
            SpannableString ss = new SpannableString(tips);
            int suffixLength = forbidden.getYinLiuTips().length();
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_F33100)), tips.length()-suffixLength, tips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_gag_ani_content.setText(ss);
        }else{
            tv_gag_ani_content.setText(tips);
        }

        // Each call builds a new popup and stores it in window, so a tip shown earlier is no
        // longer referenced by the field.
        window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(false);//窗口不能获取焦点

        // An alpha of 0xb0 is 176 of 255, about 69 percent opaque black.
        ColorDrawable filter = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(filter);
        window.setAnimationStyle(R.style.Animation_gag_tip_ani);
        final PopupWindow tipWindow = window;
        // 设置好参数之后再show
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs at once when already on the UI thread; the popup is not shown
                // once the activity is finishing.
                if(!isFinishing()){
                    window.showAtLocation((View) findViewById(R.id.ll_bt_sq), Gravity.BOTTOM, 0, 0);
                }
            }
        });
        new Handler().postDelayed(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // The finally block clears the field even if dismiss throws. A later
                // hideAutoReply-style null check then sees no popup. The runnable dismisses the
                // popup created here and clears the field only if it still holds that popup.
                try {
                    if(tipWindow.isShowing()&&!isFinishing()){
                        tipWindow.dismiss();
                    }
                }catch (Exception e){}
                finally {
                    if(window==tipWindow){
                        window=null;
                    }
                }

            }
        },1500);
    }

    /**
     * Builds a fresh popup with a new adapter over replys and shows it above the input bar. The
     * show is posted to ll_bt_sq so its measured height is known, and that height becomes the y
     * offset from the bottom.
     */
    private void showAutoReply() {
// 一个自定义的布局，作为显示的内容
        View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_chat_auto_replay, null);
        RecyclerView recyclerView=contentView.findViewById(R.id.rv);
        if(replys==null){
            replys=new ArrayList<>();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        autoReplyAdapter=new AutoReplyAdapter(mContext,replys);
        recyclerView.setAdapter(autoReplyAdapter);
        autoReplyAdapter.setOnItemClickListener(new MyOnItemClickListener());
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);//窗口不能获取焦点

        ColorDrawable filter = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(filter);
        popupWindow.setAnimationStyle(R.style.Animation_gag_tip_ani);
        // 设置好参数之后再show
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    ll_bt_sq.post(new Runnable() {
                        @Override
                        public void run() {
                            int height = ll_bt_sq.getMeasuredHeight();

                            popupWindow.showAtLocation((View) findViewById(R.id.ll_bt_sq), Gravity.BOTTOM, 0,height);

                        }
                    });

                }

            }
        });

    }

    /**
     * Sends the chosen non-text reply through the server and clears the input; on success it pulls
     * new messages without the market fetch.
     */
    private void sendAutoReply(AutoReplyModel model) {
        hideAutoReply();
        et_content_b.setText("");
        LoadChatDataUtils.sendAutoReply(mContext, model.getRepId(), gp.getGno(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
               getNewDataFromNet(false);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Does nothing without a popup, or when showAutoReply is already false. Otherwise it clears
     * the flag, dismisses the popup if showing, and always drops the reference, so the next
     * trailing "/" builds a new one.
     */
    private void hideAutoReply() {
        if(popupWindow==null){return;}
        if(showAutoReply){
            showAutoReply=false;
            try{
                if(popupWindow!=null&&popupWindow.isShowing()&&!isFinishing()){
                    popupWindow.dismiss();
                }
            }catch (Exception e){}
            finally {
                popupWindow=null;
            }

        }
    }

    /**
     * Stores the replies for keyWord, or for a null key; the adapter's list is replaced only while
     * the popup is open.
     */
    private void gReplyList(String keyWord) {
        LoadChatDataUtils.gReplyList(mContext, keyWord, new ActionCallbackListener<AutoReplyResp>() {
            @Override
            public void onSuccess(AutoReplyResp baseResp) {
                replys=baseResp.getReplyList();
                if(showAutoReply&&replys!=null){
                    autoReplyAdapter.list=replys;
                    autoReplyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Only the first result is checked. A denial under codes 321, 2, 6 or 8 leads to the settings
     * prompt with the camera, storage or audio text. Code 128 is the location request: a grant
     * closes the location dialog and restarts initLocation.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("ChatAct", "onRequestPermissionsResult======");
        if (grantResults.length > 0) {

            if(requestCode==321){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext,getString(R.string.lb_canmra_permmision));
                }
            }else if(requestCode==2){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext,getString(R.string.lb_permission_read_external_storage));
                }
            }else if(requestCode==6){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext,getString(R.string.lb_permission_record_audio_new));
                }
            }else if(requestCode==8){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext,getString(R.string.lb_permission_record_audio));
                }
            }else if(requestCode==128){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if(!userDenyLocation){
                        userDenyLocation=true;
                        showLocaitonTipView();
                    }else{
                        toSysSetting();
                    }
                }else{
                    if(locationFragment!=null){
                        locationFragment.hideFrament();
                    }
                    initLocation();
                }
            }
        }
    }

    @Override
    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
        Log.e("onSoftKeyBoardChange","visible = "+visible);
        // Scrolls to the newest message only when the keyboard grew since the last report. From 0
        // to 800 nothing happens, because 0 means no earlier report; from 700 to 800 it scrolls.
        if(tempSoftKeybardHeight != 0 && tempSoftKeybardHeight < softKeybardHeight){ //相对于上次键盘的高度是增长了 此时滚动聊天消息到底部
            mLayoutManager.scrollToPosition(msgs.size() - 1);
            Log.e("onSoftKeyBoardChange","val = 1");
        }else{
            Log.e("onSoftKeyBoardChange","val = 2");
        }
        // Keyboard hidden: the right panel returns only for the four extType values, the gag view
        // returns, and ll_s_func returns in a doctor-patient chat. Keyboard shown: those panels
        // and the function panel hide.
        if(!visible){
            if (this.gpInfoModel != null && ("YZQ".equals(gpInfoModel.getExtType())||"SJQ".equals(gpInfoModel.getExtType())||"LDYZQ".equals(gpInfoModel.getExtType())||"XXYZQ".equals(gpInfoModel.getExtType()))) {
                ll_right.setVisibility(View.VISIBLE);
            }else{
                ll_right.setVisibility(View.GONE);
            }
            v_gag.setVisibility(View.VISIBLE);
            if ( this.isDocWithPatientChat ) ll_s_func.setVisibility(View.VISIBLE);
        }else{
            ll_right.setVisibility(View.GONE);
            ll_sq_func.setVisibility(View.GONE);
            v_gag.setVisibility(View.GONE);
            ll_s_func.setVisibility( View.GONE );
        }
        tempSoftKeybardHeight=softKeybardHeight;
    }

    /**
     * Runs only for ordinary screens, not learn groups or screens opened with gpTp. Rebuilds the
     * top strip from the group info: a notice row, one row per learning group and one row per head
     * menu, and shows the strip if any row was added. Then handles the entry-form requirement and
     * the right panel.
     */
    private void getGroupInfo() {
        if(!"Y".equals(learnGp)&&gpTp==null){
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            LoadChatDataUtils.getGroupInfo(mContext, gp.getGno(), new ActionCallbackListener<GroupInfoModel>() {
                @Override
                public void onSuccess(final GroupInfoModel data) {
                    gpInfoModel=data;
                    ll_func_content.removeAllViews();
                    boolean showTopFunc=false;
                    // 群公告
                    if(data.getNotice()!=null&&!StringUtils.isEmpty(data.getNotice().getNotice())){
                        View noticeView=inflater.inflate(R.layout.layout_chat_noti,null);
                        ImageView iv_noti_new=noticeView.findViewById(R.id.iv_noti_new);
                        ll_func_content.addView(noticeView);
                        if("Y".equals(data.getNotice().getIsReadNotice())){
                            iv_noti_new.setVisibility(View.VISIBLE);
                        }else{
                            iv_noti_new.setVisibility(View.GONE);
                        }
                        noticeView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // While ep is "N", every row ignores taps; the entry-form dialog
                                // below is shown instead.
                                if("N".equals(gpInfoModel.getEp())){return;}
                                Log.e("noticeval","="+GpNoticeModel.toJson(data.getNotice()));
                                // The notice travels as URL-encoded JSON in the page query, and
                                // the read mark is saved afterwards.
                                String path="pages/group/group-announcement?notie="+Tool.urlEncoded(GpNoticeModel.toJson(data.getNotice()));
                                Intent intent=new Intent("ACTION_TO_GP_UNI");
                                intent.putExtra("val",path);
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                LoadChatDataUtils.saveReadNotice(mContext,gp.getGno());
                            }
                        });
                        showTopFunc=true;
                    }
                    // 学习群
                    if(data!=null&&data.getLearningGnos()!=null&&data.getLearningGnos().size()>0){
                        for(int i=0;i<data.getLearningGnos().size();i++){
                            LearningModel learning=data.getLearningGnos().get(i);
                            if(learning!=null){
                                View learnView=inflater.inflate(R.layout.layout_chat_learn,null);
                                TextView tv_nm=learnView.findViewById(R.id.tv_nm);
                                TextView tv_learn_cnt=learnView.findViewById(R.id.tv_learn_cnt);
                                ImageView iv_learn_new=learnView.findViewById(R.id.iv_learn_new);
                                tv_nm.setText(learning.getLearningName());
                                // Read and total counts show as "3/5"; the new dot appears while
                                // read is below total.
                                tv_learn_cnt.setText(learning.getLearningGnoMsgReadCnt()+"/"+learning.getLearningGnoMsgTotalCnt());
                                if(learning.getLearningGnoMsgReadCnt()<learning.getLearningGnoMsgTotalCnt()){
                                    iv_learn_new.setVisibility(View.VISIBLE);
                                }else{
                                    iv_learn_new.setVisibility(View.GONE);
                                }
                                ll_func_content.addView(learnView);
                                learnView.setTag(learning);
                                learnView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if("N".equals(gpInfoModel.getEp())){return;}
                                        LearningModel tag=(LearningModel) v.getTag();
                                        enterLearnRoom(tag.getLearningGno());
                                    }
                                });
                            }
                        }
                        showTopFunc=true;
                    }
                    // 顶部菜单
                    if(data!=null&&data.getHeadMenus()!=null&&data.getHeadMenus().size()>0){
                        for(int i=0;i<data.getHeadMenus().size();i++){
                            HeadMenusModel menu=data.getHeadMenus().get(i);
                            if(menu!=null){
                                View menuView=inflater.inflate(R.layout.layout_chat_learn,null);
                                TextView tv_nm=menuView.findViewById(R.id.tv_nm);
                                TextView tv_learn_cnt=menuView.findViewById(R.id.tv_learn_cnt);
                                ImageView iv_learn_new=menuView.findViewById(R.id.iv_learn_new);
                                ImageView iv=menuView.findViewById(R.id.iv);
                                if(menu.getMenuName()!=null){
                                    tv_nm.setText(menu.getMenuName());
                                }
                                iv_learn_new.setVisibility(View.GONE);
                                tv_learn_cnt.setVisibility(View.GONE);
                                if(menu.getMenuIcon()!=null){
                                    Glide.with(mContext).load(menu.getMenuIcon()).into(iv);
                                }
                                ll_func_content.addView(menuView);
                                menuView.setTag(menu);
                                menuView.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if("N".equals(gpInfoModel.getEp())){return;}
                                        HeadMenusModel tag=(HeadMenusModel) v.getTag();
                                        clickHeadMenu(tag);
                                    }
                                });
                            }
                        }
                        showTopFunc=true;
                    }
                    if(showTopFunc){
                        ll_top_func.setVisibility(View.VISIBLE);
                        v_noti_bg.setVisibility(View.VISIBLE);
                    }else{
                        ll_top_func.setVisibility(View.GONE);
                        v_noti_bg.setVisibility(View.GONE);
                    }
                    // 需要先填写入群信息
                    if("N".equals(gpInfoModel.getEp())&&!Tool.isEmpty(gpInfoModel.getEpUrl())){
                        // With ep "N" and a form URL, the entry dialog appears 200 ms later, once
                        // per screen, with the login token appended as access_token. When the
                        // requirement is gone after the dialog was shown, the dialog is hidden and
                        // tips are fetched again.
                        if(!showEnterInfoComfirm){
                            Log.e("showEnterInfoComfirm","val = Y");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showEnterInfoComfirm=true;
                                    String token=LoginDao.getToken(AppConfig.getDb());
                                    String url=gpInfoModel.getEpUrl()+"&access_token="+token;
                                    if(!isFinishing()){
                                        showEnterRoomComfirmDiaog(url);
                                    }
                                }
                            },200);
                        }
                    }else{
                        if(showEnterInfoComfirm){
                            EnterRoomComfirmUtil.hideFeeDialog(ll_bt_sq);
                            getTipTask(false);
                        }
                        showEnterInfoComfirm=false;
                    }
                    // The right panel and the matter count appear only for extType YZQ, SJQ, LDYZQ
                    // or XXYZQ.
                    if(!"YZQ".equals(gpInfoModel.getExtType())&&!"SJQ".equals(gpInfoModel.getExtType())&&!"LDYZQ".equals(gpInfoModel.getExtType())&&!"XXYZQ".equals(gpInfoModel.getExtType())){
                        ll_right.setVisibility(View.GONE);
                    }else{
                        ll_right.setVisibility(View.VISIBLE);
                        getMatterNoCkCnt();
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    /**
     * Shows iv_learn only when the matter has a learning group, and the unchecked-count badge only
     * when the count is above 0.
     */
    private void getMatterNoCkCnt() {
        LoadChatDataUtils.getMatterNoCkCnt(mContext, gno, new ActionCallbackListener<MatterNoCkCntModel>() {
            @Override
            public void onSuccess(MatterNoCkCntModel model) {
                matterNoCkCntModel=model;
                if(Tool.isEmpty(matterNoCkCntModel.getMwGno())){
                    iv_learn.setVisibility(View.INVISIBLE);
                }else{
                    iv_learn.setVisibility(View.VISIBLE);
                }
                if(model.getNotCkCnt()>0){
                    tv_chek_num.setText(""+model.getNotCkCnt());
                    tv_chek_num.setVisibility(View.VISIBLE);
                }else{
                    tv_chek_num.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * "web" opens the menu URL in WebAct with a fixed title; "group" treats the menu URL as a
     * group number to enter; any other type is ignored.
     */
    private void clickHeadMenu(HeadMenusModel model) {
        if("web".equals(model.getHrefType())){
            Intent intent=new Intent(mContext, WebAct.class);
            intent.putExtra("url",model.getMenuUrl());
            intent.putExtra("title","\u5404\u672f\u540e\u6ce8\u610f\u4e8b\u9879");
            mContext.startActivity(intent);
        }else if("group".equals(model.getHrefType())){
            enterLearnRoom(model.getMenuUrl());
        }
    }

    private class LocActionListener implements LocationFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String data) {
            // Confirm: a disabled location service only shows a message, an earlier denial opens
            // the system settings, and otherwise both location permissions are requested with code
            // 128 on API 23 and above. Cancel leaves the group.
            if ("CONFIRM".equals(action)) {
                if (notLocServiceEnable) {
                    DialogUtils.showMessage(mContext, "请打开位置信息（位置服务）");
                } else if (userDenyLocation) {
                    toSysSetting();
                } else {
                    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions(permissions, 128);
                    }
                }
            } else if ("CANCEL".equals(action)) {//退出
                exitGp(true);
            }
        }
    }

    private class KeysActionListener implements KeysFrament.IOnClickActionListener {
        @Override
        public void onClick(String action, String data) {
            // Both actions are accepted with no further work here.
            if ("CLICK".equals(action)) {

            } else if ("CANCEL".equals(action)) {//取消

            }
        }
    }

    /**
     * enter learn room
     *
     * @param gno group number
     */
    private void enterLearnRoom(String gno) {
        // Opens another ChatAct in learn mode. When the group is not stored yet, it is fetched,
        // saved and then opened; a failed fetch leads to no action.
        GroupModel model = GpDao.getSyGp(AppConfig.getDb(), gno);
        if (model != null) {
            Intent intent = new Intent(mContext, ChatAct.class);
            intent.putExtra("learnGp", "Y");
            intent.putExtra("gno", model.getGno());
            startActivity(intent);
        } else {
            LoadChatDataUtils.enterLearnRoom(mContext, gno, false, new ActionCallbackListener<GroupModel>() {
                @Override
                public void onSuccess(GroupModel data) {
                    GpDao.saveSyGp(AppConfig.getDb(), data);
                    Intent intent = new Intent(mContext, ChatAct.class);
                    intent.putExtra("learnGp", "Y");
                    intent.putExtra("gno", data.getGno());
                    startActivity(intent);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    /**
     * private chat
     */
    private void chatToFri(String oid) {
        // Opens the stored one-to-one chat with oid when the contact and its group exist locally;
        // otherwise creates it through autoAddFri.
        ContactModel model = ContactDao.getContactByOid(AppConfig.getDb(), oid);
        if (model != null && model.getGno() != null) {
            GroupModel gmodel = GpDao.getSyGp(AppConfig.getDb(), model.getGno());
            if (gmodel != null) {
                Intent intent = new Intent(mContext, ChatAct.class);
                intent.putExtra("gno", gmodel.getGno());
                startActivity(intent);
                Log.e("enter room", "1 room gno = " + gmodel.getGno());
            } else {
                autoAddFri(oid);
            }
        } else {
            autoAddFri(oid);
        }
    }

    /**
     * Shows a progress dialog while the server creates the chat, then refreshes the group list;
     * getGroupList's callbacks dismiss the dialog.
     */
    private void autoAddFri(String oid) {
        showMyProgressWithContent("ChatAct", mContext, "正在创建私聊...", false);
        LoadChatDataUtils.autoAddFriend(mContext, oid, new ActionCallbackListener<AutoAddFriModel>() {
            @Override
            public void onSuccess(AutoAddFriModel data) {
                Intent intent = new Intent("G1");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                getGroupList(data.getvGno());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                disMyProgress("ChatAct");
            }
        });
    }

    /**
     * After the list is fetched, the new chat opens only if its vGno is now stored.
     */
    private void getGroupList(String vGno) {
        LoadChatDataUtils.getGroupList(mContext, new ActionCallbackListener<GroupsResp>() {
            @Override
            public void onSuccess(GroupsResp data) {
                disMyProgress("ChatAct");
                GroupModel gmodel = GpDao.getSyGp(AppConfig.getDb(), vGno);
                if (gmodel != null) {
                    Intent intent = new Intent(mContext, ChatAct.class);
                    intent.putExtra("gno", gmodel.getGno());
                    mContext.startActivity(intent);
                    Log.e("enter room", "room gno = " + gmodel.getGno());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                disMyProgress("ChatAct");
            }
        });
    }
    /**
     * The dialog is built once, so content passed by later calls is not shown. Cancelling is off
     * and the back key is swallowed while it is up.
     */
    public void showMyProgressWithContent(String tag, Context context, String content, boolean b) {
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(context, content, true);
        }
        myProgressDialog.setCanceledOnTouchOutside(b);
        myProgressDialog.setCancelable(false);
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * Dismisses the shared dialog if it was ever built.
     */
    public void disMyProgress(String tag) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

    /**
     * Confirm opens this app's details page in the system settings: the
     * APPLICATION_DETAILS_SETTINGS action on API 9 and above, the legacy settings activity before
     * that. A null context shows nothing.
     */
    public void toPermissionSettingDialog(final Context mContext, String msg) {
        if (mContext == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mContext, msg, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    startActivity(intent);
                }
            }
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }

    /**
     * Receives the entry-form URL built in getGroupInfo, whatever the parameter's name, and shows
     * the entry dialog over the input bar.
     */
    private void showEnterRoomComfirmDiaog(String openId) {
        Log.e("showEnterRoom", "url = " + openId);
        EnterRoomComfirmUtil.showComfirmDialog(ChatAct.this, openId, gp, ll_bt_sq, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Offers mention targets only in type "25" groups with known admins. A non-admin may pick an
     * admin; an admin picks from all members, with an "all" entry first. The pick goes out as
     * ACTION_CHAT_CHANCE_MEMNER, which the receiver writes into the input.
     */
    private void showAtPersonView() {
        if (gpInfoModel == null) {
            return;
        }
        List<ContactModel> contactModelList = null;

        if (gpInfoModel.getAdmins() == null || gpInfoModel.getAdmins().size() == 0) {
            return;
        }

        if (!"25".equals(gp.getTp())) {
            return;
        }


        if (gpInfoModel == null || gpInfoModel.getAdminIds() == null || !gpInfoModel.getAdminIds().contains(loginUser.getOpenId())) {
            contactModelList = gpInfoModel.getAdmins();
        } else {
            if (gpInfoModel.getMem() == null) {
                return;
            }
            contactModelList = new ArrayList<>();
            contactModelList.addAll(gpInfoModel.getMem());
            ContactModel model = new ContactModel();
            model.setPic("https://cdn.example/icon-at-all.png");
            model.setOid("all");
            model.setNm("所有人");
            contactModelList.add(0, model);
        }
        if (contactModelList == null) {
            return;
        }
        AtPersonUtil.showAtDialog(ChatAct.this, contactModelList, gp, ll_bt_sq, new ActionCallbackListener<ContactModel>() {
            @Override
            public void onSuccess(ContactModel data) {
                Intent intent = new Intent("ACTION_CHAT_CHANCE_MEMNER");
                intent.putExtra("contact", data);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * A new fragment is shown on each ACTION_KEY_WORD broadcast.
     */
    private void showKeyView() {
        kFrament = new KeysFrament(new KeysActionListener());
        kFrament.show(getSupportFragmentManager(), "KeysFrament");
    }

    /**
     * judge is doctor as users
     */
    private void judgeIsDoctorAsUsers() {
        // Looks up the one-to-one chat's peer with the key "targetOid#myOpenId" and fills the
        // sub-title. When a department is known, it shows the peer's title and department. For
        // users of type "N" or "D", it shows gender and age with a patient-file link; otherwise
        // the sub-title row is hidden. Both success and failure show the input bar.
        String openId = LoginDao.getOpenId(AppConfig.getDb());
        String docKey = gp.getTargetOid() + "#" + openId;
        LoadChatDataUtils.judgeIsDoctorAsUsers(mContext, docKey, new ActionCallbackListener<JudgeDocModel>() {
            @Override
            public void onSuccess(JudgeDocModel data) {
                ll_bt_sq.setVisibility(View.VISIBLE);
                if (forbidden != null) {
                    forbidden.setShowFunTemp(true);
                }
                if (data.getSingleGp() != null) {
                    if (data.getSingleGp().getDepName() != null) {
                        String title = data.getSingleGp().getTitle();
                        String depName = data.getSingleGp().getDepName();
                        if (title != null || depName != null) {
                            // Example: title "Chief" and department "Cardiology" give "Chief
                            // Cardiology"; a null title gives " Cardiology".
                            String str = (title == null ? "" : title) + " " + (depName == null ? "" : depName);
                            tv_title_sub_s.setText(str);
                            tv_title_sub_s.setVisibility(View.VISIBLE);
                        } else {
                            tv_title_sub_s.setVisibility(View.GONE);
                        }
                        iv_s_right.setVisibility(View.VISIBLE);
                        iv_s_arrow.setVisibility(View.GONE);
                        tv_title_right.setVisibility(View.GONE);
                    } else if ("N".equals(loginUser.getUserType()) || "D".equals(loginUser.getUserType())) {
                        clickNavPatInfo = true;
                        String gender = data.getSingleGp().getGenderChina();
                        String age = data.getSingleGp().getAge();
                        // Gender and age both present show as "gender age" followed by the age
                        // suffix; a missing value drops its part.
                        if (!StringUtils.isEmpty(gender) && !StringUtils.isEmpty(age)) {
                            tv_title_right.setText(gender + " " + age + "岁");
                        } else if (!StringUtils.isEmpty(gender)) {
                            tv_title_right.setText(gender);
                        } else if (!StringUtils.isEmpty(age)) {
                            tv_title_right.setText(age + "岁");
                        }
                        tv_title_right.setVisibility(View.VISIBLE);
                        tv_title_sub_s.setText("患者档案");
                        iv_s_right.setVisibility(View.GONE);
                        iv_s_arrow.setVisibility(View.VISIBLE);
                    } else {
                        ll_sub_title.setVisibility(View.GONE);
                        iv_s_right.setVisibility(View.GONE);
                        iv_s_arrow.setVisibility(View.GONE);
                    }
                } else {
                    tv_title_sub_s.setText("");
                    iv_s_right.setVisibility(View.GONE);
                    iv_s_arrow.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                ll_bt_sq.setVisibility(View.VISIBLE);
                if (forbidden != null) {
                    forbidden.setShowFunTemp(true);
                }
            }
        });
    }

    /**
     * Shows the location dialog once. Later calls do nothing while locationFragment is set, and
     * hideFrament does not clear the field.
     */
    private void showLocaitonTipView() {
        Log.e("ChatAct", "showLocaitonTipView======");
        if (locationFragment == null) {
            locationFragment = new LocationFragment(new LocActionListener());
            locationFragment.show(getSupportFragmentManager(), "locationFragment");
        }
    }

    /**
     * Opens the same settings target as toPermissionSettingDialog, without a prompt.
     */
    private void toSysSetting() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
            startActivity(intent);
        }
    }

    /**
     * Returns true only when permission is granted and the location service is on, after starting
     * a single request. Otherwise it shows the location dialog and returns false.
     */
    public boolean initLocation() {

        if (!PermissionUtils.checkLocationPermission(this)) {
            showLocaitonTipView();
            return false;
        }
        if (!PermissionUtils.isLocServiceEnable(mContext)) {
            notLocServiceEnable = true;
            showLocaitonTipView();
            return false;
        }
        getLocation();
        return true;
    }

    /**
     * Passes the privacy-notice and consent flags to the map SDK, creates the client once, applies
     * the options and starts locating. A repeated permission check returns early without
     * permission.
     */
    private void getLocation() {
        MapsInitializer.updatePrivacyShow(mContext, true, true);
        MapsInitializer.updatePrivacyAgree(mContext, true);
        if (!PermissionUtils.checkLocationPermission(this)) {
            return;
        }
        if (locationClient == null) {
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        locationOption = new AMapLocationClientOption();
        initLocationOption();
        locationClient.setLocationListener(this);
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * Asks for one high-accuracy result with address, active Wi-Fi scan, mock locations refused
     * and a 30 000 ms HTTP timeout.
     */
    private void initLocationOption() {
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationOption.setHttpTimeOut(30000);
        locationClient.setLocationOption(locationOption);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Hands the result to lHandler so getTipTask and the view changes run on the main looper;
        // a null result still fetches tips, without coordinates.
        if (aMapLocation != null) {
            lHandler.obtainMessage(1, aMapLocation).sendToTarget();
        } else {
            lHandler.obtainMessage(-1, null).sendToTarget();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through backAction, so the draft is kept and the list updated; the
        // event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.e("onKeyDown", "=======");
            backAction();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void toVideoLog() {
        // Opens the video log page through the mini-page broadcast, with this gno as the "gnon"
        // query value.
        String url = "pages/video-log/video-log" + "?gnon=" + gno;
        Intent intent = new Intent("ACTION_TO_GP_UNI");
        intent.putExtra("val", url);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * Debounced send of an option message; success asks this screen, through
     * ACTION_CHAT_GET_NEW_MSG, to pull new messages.
     */
    public void sendOptAction() {
        if (isClicking) {
            return;
        }
        isClicking = true;
        cancelClick();
        ViewHolderUtils.sendOptionMsg(mContext, gp.getGno(), new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Without a network, only an error message shows. In a one-to-one chat, once camera and media
     * permissions are granted, a random six-character room is registered with the peer's oid and
     * then entered. In a group, callAction first lets the user choose participants.
     */
    public void createVideoCall(final boolean isVideoCall) {
        if (!NetUtils.isNetworkConnected(mContext)) {
            DialogUtils.showMessage(mContext, mContext.getString(R.string.msg_err_server));
            return;
        }
        if ("10".equals(gp.getTp())) {
            RxPermissions rxPermission = new RxPermissions(ChatAct.this);
            String[] permissions = null;
            if (Build.VERSION.SDK_INT >= 33) {
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_VIDEO};
            } else {
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            }
            rxPermission.request(permissions).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        String roomId = StringUtils.gRandomString(6);
                        Log.d("ChatAct", "roomId======" + roomId);
                        VideoUtils.regRm(mContext, gno, gp.getTargetOid(), roomId, LoginDao.getOpenId(AppConfig.getDb()), null, isVideoCall, new ActionCallbackListener<EntityData>() {
                            @Override
                            public void onSuccess(EntityData data) {
                                getVideoInfo(roomId, gno, isVideoCall);
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {

                            }
                        });
                    } else {
                        toPermissionSettingDialog(mContext, "请前往手机设置，允许访问你设备上的相机");
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            callAction(isVideoCall);
        }
    }

    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.e("MyFocusChangeListener", "==MyFocusChangeListener =" + hasFocus);
            // Losing focus marks isFucs and hides the keyboard.
            if (v.getId() == et_content_b.getId() && !hasFocus) {
                isFucs = true;
                hideSoftInput();
            }
        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // While the input is touched, the parent is told not to intercept, so the text field
            // keeps its own scrolling; the lock is released on ACTION_UP.
            if (v.getId() == R.id.et_content_b) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // With isCheckDL "Y", the first touch hides the keyboard once; isFucs then
                    // stops later touches from doing so.
                    if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL)) {
                        if (!isFucs) {
                            isFucs = true;
                            hideSoftInput();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    if (v.getId() == et_content_b.getId() && !StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
                        hideSoftInput();
                        IntentUtils.enterLogin(mContext);
                    }
                    if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL)) {
                        if (!isFucs) {
                            isFucs = true;
                            hideSoftInput();
                        }
                    }
                    break;
            }

            // Every touch also asks the list to scroll to the bottom, swaps back from the recorder
            // and focuses the input. Returning false lets the field handle the touch normally.
            Intent sendIntent = new Intent("ACTION_DI_SELECT_TO_BOTTOM");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);
            hideAudioRecordView();
            et_content_b.requestFocus();
            return false;
        }
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e("beforeTextChanged", "beforeTextChanged =" + s);
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            Log.e("onTextChanged", "beforeTextChanged =" + text);

        }

        @Override
        public void afterTextChanged(Editable text) {

            // Empty text closes the auto-reply popup. A trailing "/" opens it, and a trailing "@"
            // opens the mention picker. While the popup is open, the text after the first "/" is
            // the query when it has at most five characters. "hi/ab" queries "ab", "hi/" and "/"
            // query with null, and "hi/abcdef" sends nothing.
            if (StringUtils.isEmpty(text.toString())) {
                hideAutoReply();
            } else {
                Log.e("ChatAct", text.toString());
                String s = text.toString();
                if (!showAutoReply && s.lastIndexOf("/") == s.length() - 1) {
                    Log.e("ChatAct", "showAutoReply==" + text.toString());
                    showAutoReply = true;
                    showAutoReply();
                } else {

                    if (s.lastIndexOf("@") == s.length() - 1) {
                        showAtPersonView();
                    }

                }

                if (showAutoReply) {
                    String[] s1 = s.split("/");
                    if (s1.length > 1) {
                        String s2 = s1[1];
                        if (s2.length() <= 5) {
                            s.replace("/", "");
                            gReplyList(s2);
                        }
                    } else {
                        gReplyList(null);
                    }
                }

            }

            // A doctor-patient chat always shows the send button. Elsewhere, send shows only while
            // there is text, in place of the more button.
            if (isDocWithPatientChat) {
                tv_send.setVisibility(View.VISIBLE);
                iv_func_more.setVisibility(View.GONE);
            } else {
                if (et_content_b.getText().length() == 0) {
                    iv_func_more.setVisibility(View.VISIBLE);
                    tv_send.setVisibility(View.GONE);
                } else {
                    tv_send.setVisibility(View.VISIBLE);
                    iv_func_more.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 发起视频通话
     */
    private void callAction(boolean isVideoCall) {
        // The type is kept in isCreateVideoCall because the chosen participants come back later,
        // through onActivityResult with request 1028.
        isCreateVideoCall = isVideoCall;
        RxPermissions rxPermissions = new RxPermissions(this);
        String[] traditional = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        String[] modern = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_VIDEO};
        // API 33 and above asks for camera and video media; older versions ask for storage and
        // camera.
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? modern : traditional;
        rxPermissions.request(
                permissions).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean value) {
                if (value) {
                    Intent intent = new Intent(mContext, ReqVideoCallAct.class);
                    intent.putExtra("gno", gno);
                    intent.putExtra("isCreate", "Y");
                    startActivityForResult(intent, 1028);
                } else {
                    toPermissionSettingDialog(mContext, "请前往手机设置，允许访问你设备上的相机");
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

    /**
     * Requests the call signature for this gno through VideoUtils.
     */
    private void getVideoCall() {
        VideoUtils.getOnVideoCallSig(mContext, gno);
    }

    /**
     * ［视频通话］获取Sig
     */
    public void getSig(boolean isVideoCall) {
        // Refuses while another call is on. A cached signature is reused up to an age of 200 whole
        // days: the age in ms is divided by 86 400 000, so 201 days fetch a new one and 200 reuse
        // it. With no stored time, the age counts from 0 and a new one is always fetched.
        if (ValUtils.isShowVideoCall) {
            DialogUtils.showMessage(mContext, "你正在通话中...");
            return;
        }

        String sig = PreferenceUtils.getString("VIDEO_CALL_SIG");
        Log.d("ChatAct", "getSig = " + (Tool.isEmpty(sig) ? "empty" : "cached"));
        if (!Tool.isEmpty(sig)) {
            long currentTime = System.currentTimeMillis();
            long oldTime = PreferenceUtils.getLong("VIDEO_CALL_SIG_TIME", 0L);
            long timeOffSet = currentTime - oldTime;
            long time = timeOffSet / (24 * 3600 * 1000);
            if (time > 200) {
                gSig(isVideoCall);
            } else {
                createVideoCall(isVideoCall);
            }
        } else {
            gSig(isVideoCall);
        }
    }

    /**
     * Stores the new signature and the time it was received, committing each, then starts the
     * call; a failure leads to no action.
     */
    private void gSig(boolean isVideoCall) {
        VideoUtils.getSign(mContext, new ActionCallbackListener<SignModel>() {
            @Override
            public void onSuccess(SignModel v) {
                Log.d("ChatAct", "loginTRTC===拿TRTC签名成功======");
                PreferenceUtils.putString("VIDEO_CALL_SIG", v.getSign());
                PreferenceUtils.commit();
                PreferenceUtils.putLong("VIDEO_CALL_SIG_TIME", System.currentTimeMillis());
                PreferenceUtils.commit();
                createVideoCall(isVideoCall);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Loads the room details for this screen's gno and enters the given room; a failure dismisses
     * the shared progress.
     */
    private void getVideoInfo(String roomNo, String show, boolean isVideoCall) {
        VideoUtils.getVideoRmByGno(this, false, gno, new ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel videoCallModel) {
                enterRoom(roomNo, gno, videoCallModel, isVideoCall);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                DialogUtils.disProgress("");
            }
        });
    }

    /**
     * The patient oid is the peer in a one-to-one chat, otherwise the referral patient from
     * forbidden when present. isShowVideoCall is set before entering, so getSig refuses a second
     * call until the exit or close event clears it. The audio flag passed is "N" for a video call
     * and "Y" for audio.
     */
    private void enterRoom(String roomNo, String gno, VideoCallModel videoCallModel, boolean isVideoCall) {
        String pid = null;
        if ("10".equals(gp.getTp())) {
            pid = gp.getTargetOid();
        } else if (forbidden != null) {
            pid = forbidden.getReferralPatientOid();
        }

        LoginUserModel loginUserModel = UserDao.getLoginUserInfo(AppConfig.getDb());
        String sig = PreferenceUtils.getString("VIDEO_CALL_SIG");
        Log.d("ChatAct", "sig = " + (Tool.isEmpty(sig) ? "empty" : "set"));
        List<VideoCallMemModel> videoCallMemModels = videoCallModel.getVideoUserList();
        String videoRmName = videoCallModel.getVideoRmName();
        // 房主ID
        String holdOid = videoCallModel.getRm() != null ? videoCallModel.getRm().getOid() : null;

        ValUtils.isShowVideoCall = true;
        VideoCallingActivity.enterRoom(mContext, String.valueOf(com.zenbetec.wetool.tool.BaseConst.SDKAPPID), sig, roomNo, loginUserModel.getOpenId(), gno, "Y", pid, videoRmName, videoCallMemModels, holdOid, isVideoCall ? "N" : "Y", new OnVideoCallListener() {
            @Override
            public void onEvetnCall(int eventCode) {
                Log.d("ChatAct", "onEvetnCall = " + eventCode);
                // Call-screen events map to server calls: join, exit, heartbeat and close; other
                // codes are ignored. Errors are uploaded through VideoErrorService with the room
                // and host.
                switch (eventCode) {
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
            public void onEvetnErrorCall(int errorcode, String errorMessage, String extraMsg) {
                VideoErrorService.upload(mContext, errorcode + "", errorMessage, roomNo, holdOid, extraMsg);
            }
        });
    }

    /**
     * 退出通话
     */
    private void exitVideoChat(String gno) {
        // Clears the in-call flag before reporting the exit to the server.
        ValUtils.isShowVideoCall = false;
        VideoUtils.exitVideoChat(mContext, gno, new ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                Log.d("ChatAct", "exitVideoChat===");
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 关闭通话
     */
    private void closeRm(String gno) {
        // Clears the in-call flag before closing the room on the server.
        ValUtils.isShowVideoCall = false;
        VideoUtils.closeRm(mContext, gno, new ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                Log.d("ChatAct", "closeRm===");

            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 房间心跳
     */
    private void rmHeartbeat(String gno) {

        // Keeps the room alive on the server; the result is only logged.
        VideoUtils.rmHeartbeat(mContext, gno, new ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                Log.d("ChatAct", "rmHeartbeat===");
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * 通话加入
     */
    private void joinVideoCall(String gno) {
        VideoUtils.joinVideoChat(mContext, gno, new ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    /**
     * Ticks once a second for 60 s and shows the elapsed time while the button is held. onFinish
     * does nothing; the 60-second case is handled when ACTION_GP_AUDIO_R_UI_FINISH reports amrTime
     * 60.
     */
    private class AudioCountDown extends CountDownTimer {

        public AudioCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (isPressRecorder) {
                // Elapsed seconds are 60 minus the whole seconds left: 47 300 ms left gives 13,
                // shown as "00:13"; 55 000 ms left gives 5, shown as "00:05".
                long seconds = 60 - (millisUntilFinished / 1000);
                if (seconds < 10) {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:0" + String.valueOf(seconds));
                } else {
                    ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setText("00:" + String.valueOf(seconds));
                }
            }
        }
    }

    private class RecordOnTouchLIstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (null == v)
                return false;

            // Press: with record state -2, returns without recording, first asking for audio
            // permission (code 8) when it is missing. Below API 33, without storage access, it
            // asks for that (code 2) and returns. A press during an active recording only marks
            // isPressRecorder. Otherwise it keeps the screen on, pauses playback, starts
            // recording, shows the popup and restarts the 60-second timer.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (PermissionUtils.getRecordState() == -2) {
                    if (!PermissionUtils.hasCanRecordAudio(mContext)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            // 没有权限则申请权限
                            String traditional[] = {
                                    Manifest.permission.RECORD_AUDIO,
                            };

                            /**
                             * 多权限
                             */
                            String modern[] = {
                                    Manifest.permission.READ_MEDIA_AUDIO,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.MODIFY_AUDIO_SETTINGS
                            };
                            requestPermissions(Build.VERSION.SDK_INT >= 33 ? modern : traditional,
                                    8);
                        } else {
                            toPermissionSettingDialog(mContext, getString(R.string.lb_permission_record_audio));
                        }
                    }
                    return false;
                }
                // 检测SDCard权限
                if (Build.VERSION.SDK_INT < 33 && !PermissionUtils.checkReadPermissions(mContext)) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // 设置访问手机硬盘
                        String PERMISSIONS[] = {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        };
                        requestPermissions(PERMISSIONS, 2);
                    } else {
                        toPermissionSettingDialog(mContext, mContext.getString(R.string.lb_permission_read_external_storage));
                    }
                    return false;
                }


                isPressRecorder = true;
                if (isActiveRecorder) {
                    return false;
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                isActiveRecorder = true;

                // 停止播放
                Intent sendIntentP = new Intent("ACTION_GP_AUDIO_PAUSE");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntentP);
                // 通知录音
                Intent sendIntentR = new Intent("ACTION_GP_AUDIO_R_RECORD");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntentR);

                didRecorderProgressing();
                if (null != audioCountDown) {
                    audioCountDown.cancel();
                    audioCountDown = null;
                }
                audioCountDown = new AudioCountDown(60 * 1000, 1000);
                audioCountDown.start();
                tv_audio_id.setText(getString(R.string.lb_move_end));
                tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);

                return true;
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                // Release: the popup closes, and if a recording was active the service gets
                // cancel, or finish with the gno, depending on isCancel. The timer then stops and
                // the button text returns.
                isPressRecorder = false;
                didRecorderFinish();
                if (!isActiveRecorder) {
                    return false;
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (isCancel) {
                    Intent sendIntent = new Intent("ACTION_GP_AUDIO_R_CANCEL");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);
                } else {
                    Intent sendIntent = new Intent("ACTION_GP_AUDIO_R_FINISH");
                    sendIntent.putExtra("gno", gp.getGno());
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendIntent);
                }
                isActiveRecorder = false;
                if (null != audioCountDown) {
                    audioCountDown.cancel();
                    audioCountDown = null;
                }
                tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector);
                tv_audio_id.setText(getString(R.string.lb_clicking_talk));
                return true;
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {


                if (!isActiveRecorder)
                    return false;

                float y = event.getY();

                // event.getY is relative to the button, and v.getY is the button's top in its
                // parent, so dragging up raises dis. A button top of 40 with the finger at -120
                // gives 160, above the 150 threshold, so the popup shows cancel; moving back below
                // it restores the recording state.
                float dis = v.getY() - y;
                if (dis > 150) {
                    isCancel = true;
                    didRecorderCancel();
                } else {
                    if (isCancel) {
                        didRecorderProgressing();
                    }
                    isCancel = false;
                }
                return true;
            }

            return false;
        }

    }

    private class MyOnItemClickListener implements AutoReplyAdapter.OnItemOnClickListener {

        @Override
        public void onItemOnClick(View view, int pos) {
            hideAutoReply();
            AutoReplyModel model = replys.get(pos);

            // A non-text reply ("80" is text) is sent by the server. A text reply is inserted into
            // the input after every "/" is removed, so "hi/" plus "Thanks" becomes "hiThanks",
            // with the cursor at the end.
            if (!"80".equals(model.getMsgTp())) {
                sendAutoReply(model);
            } else {
                String ed = et_content_b.getText().toString();
                ed = ed.replace("/", "");
                int index = ed.length();

                Map<String, String> dic = DataGson.getInstance().fromJson(model.getCont(), Map.class);

                if (dic != null && dic.get("text") != null) {
                    et_content_b.setText(ed + dic.get("text"));
                } else {
                    et_content_b.setText(ed);
                }
                if (et_content_b.getText().toString().length() > 0) {
                    try {
                        et_content_b.setSelection(et_content_b.getText().toString().length());
                    } catch (Exception e) {
                    }
                }
            }

        }

        @Override
        public void onItemLongOnClick(View view, int position) {
        }

    }

    /**
     * Handles the broadcasts registered in bindData by comparing actions in order; actions built
     * with gp's gno match only this screen. Actions without a branch, or with an empty one, are
     * ignored.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_GROUP_UPDATE_NAME".equals(intent.getAction())) {
                String gno = intent.getStringExtra("gno");
                String nm = intent.getStringExtra("nm");

                if (gp != null && !StringUtils.isEmpty(gp.getGno())
                        && gp.getGno().equals(gno)) {
                    // Only the in-memory group name changes; the title view keeps its text.
                    gp.setNm(nm);
                }
            } else if ("ACTION_GP_DID_GROUP_PAY".equals(intent.getAction())
                    || "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {

            } else if (("ACTION_GROUP_DISMISS" + gp.getGno()).equals(intent.getAction())) {
                // Re-sends the dismissal through Context.sendBroadcast, which does not reach this
                // local receiver, then shows a toast and closes.
                Intent it = new Intent("ACTION_GROUP_DISMISS" + gp.getGno());
                mContext.sendBroadcast(it);
                ToastUtil.show(mContext,getString(R.string.lb_no_gp_men));
                finish();
            } else if ("ACTION_MSG_req_PAY".equals(intent.getAction())) {

            } else if ("ACTIONACTION_TO_GP_XM_UNI_FAN_DISA_SENDMSG".equals(intent.getAction())) {
                // When the push content is this group's number, the draft is deleted and the group
                // left; the screen closes on success.
                PushContentModel model = PushContentModel.fromJson(intent
                        .getStringExtra("msg"));
                if (model != null && !StringUtils.isEmpty(model.getContent())
                        && gp.getGno().equals(model.getContent())) {
                    DraftMsgDao.deleteDraft(AppConfig.getDb(),gp.getGno());
                    LoadChatDataUtils.exitGp(mContext, true, gp.getGno(), new ActionCallbackListener<EntityData>() {
                        @Override
                        public void onSuccess(EntityData data) {
                            finish();
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {

                        }
                    });
                }
            } else if ("ACTION_ADMIN_GAG_SENDMSG".equals(intent.getAction())) {
                PushContentModel model = PushContentModel.fromJson(intent
                        .getStringExtra("msg"));
                String gno = null;
                String text = null;
                // the gno extra may carry "gno##prompt text"
                if (model != null && model.getGno() != null) {
                    // Example: "G7##Open to all" gives gno "G7" and text "Open to all"; "G7" alone
                    // gives gno "G7" and no text.
                    if (model.getGno().indexOf("##") > -1) {
                        String[] sp = model.getGno().split("##");
                        if (sp != null && sp.length > 1) {
                            gno = sp[0];
                            text = sp[1];
                        }
                    } else {
                        gno = model.getGno();
                    }
                }

                // Applies only to this screen's gno. It stores the content as creatorOnly and, for
                // "A", "Y" and "N", shows the pushed text or a built-in message without
                // highlighting.
                if (model != null
                        && !StringUtils.isEmpty(model.getContent())
                        && !StringUtils.isEmpty(model.getGno())
                        && (gno != null && gno
                        .equals(ChatAct.this.gno))) {
                    forbidden.setCreatorOnly(model.getContent());
                    if ("A".equals(model.getContent())) {//开放发言
                        phushRedTip = false;
                        if (!StringUtils.isEmpty(text))
                            showPopwindow(text + "");
                        else
                            showPopwindow("\u804a\u5929\u5185\u5bb9\u5168\u5f00\u653e");
                    } else if ("Y".equals(model.getContent())) {//禁止发言
                        phushRedTip = false;
                        if (!StringUtils.isEmpty(text))
                            showPopwindow(text + "");
                        else
                            showPopwindow("\u7981\u6b62\u666e\u901a\u7fa4\u53cb\u53d1\u8a00");
                    } else if ("N".equals(model.getContent())) {//屏蔽发言
                        phushRedTip = false;
                        if (!StringUtils.isEmpty(text))
                            showPopwindow(text + "");
                        else
                            showPopwindow("\u5185\u5bb9\u667a\u80fd\u9694\u79bb");
                    }
                }
            } else if ("ACTION_LR_SETTING_ADDFRIEND_ST".equals(intent.getAction())) {
                String flag = intent.getStringExtra("addUserStatus");
                if (forbidden != null && flag != null)
                    forbidden.setAddUserStatus(flag);
            } else if ("ACTION_LR_SETTING_ADMINS_ST".equals(intent.getAction())) {
                // Replaces the admin list with the broadcast's and recomputes isAdmin.
                ArrayList<String> admins = (ArrayList<String>) intent.getSerializableExtra("adminIds");
                if (admins != null) {
                    adminIds.clear();
                    adminIds.addAll(admins);
                    isAdmin = LoadChatDataUtils.isAdminHandler(gp, adminIds, loginUser);
                }
            } else if ("ACTION_NO_PERMISSION".equals(intent.getAction())) {
                int pms = intent.getIntExtra("pms", 0);
                PermissionUtils.showPermissionMsg(mContext, pms);
            } else if (("ACTION_GROUP_TO_KF_ACT" + gp.getGno()).equals(intent.getAction())) {

            } else if ("ACTION_GP_AUDIO_R_UI_FINISH".equals(intent.getAction())) {
                // End of a recording: clears keep-screen-on and ignores other groups. An amrTime
                // of 1 or less only shows the cancelled or too-short toast. Longer recordings
                // become a pending audio message: saved locally, announced system-wide, shown by
                // this screen's refresh, and uploaded by AudioCommitService.
                if (getWindow() != null)
                    getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String amrUri = intent.getStringExtra("amrUri");
                int amrTime = intent.getIntExtra("amrTime", 0);
                String cancel = intent.getStringExtra("cancel");
                String gno = intent.getStringExtra("gno");
                if (gno != null && !gno.equals(gp.getGno())) {
                    return;
                }
                if (amrTime <= 1) {
                    if ("Y".equals(cancel)) {
                        ToastUtil.show(mContext, getString(R.string.lb_audio_cancel));
                    } else {
                        ToastUtil.show(mContext, getString(R.string.lb_short_time));
                    }
                } else {
                    MsgModel gmsg = GetMsgUtils.createAudioMsg(amrUri,amrTime,gp);
                    MsgDao.saveTempGmsg(AppConfig.getDb(),gmsg);
                    Intent it2 = new Intent("ACTION_GROUP_MSG_SENDING_AUDIO");
                    it2.putExtra("msg", gmsg);
                    mContext.sendBroadcast(it2);

                    Intent it = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS"
                            + gp.getGno());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(it);

                    Intent action = new Intent("ACTION_GROUP_UPDATE_FINISH");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(action);

                    Intent action2 = new Intent(mContext, AudioCommitService.class);
                    action2.putExtra("gno", gmsg.getGno());
                    mContext.startService(action2);
                }

                // If the button is still held when a recording reaches 60, a new recording starts
                // at once with a fresh popup and timer.
                if (isPressRecorder && amrTime == 60) {
                    isActiveRecorder = true;
                    if (getWindow() != null)
                        getWindow().clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    tv_audio_id.setText(getString(R.string.lb_move_end));
                    tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);
                    didRecorderProgressing();
                    Intent it = new Intent("ACTION_GP_AUDIO_PAUSE");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                    Intent it2 = new Intent("ACTION_GP_AUDIO_R_RECORD");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(it2);
                    if (audioCountDown != null) {
                        audioCountDown.cancel();
                        audioCountDown = null;
                    }

                    audioCountDown = new AudioCountDown(60 * 1000, 1 * 1000);
                    audioCountDown.start();
                }
            } else if ("ACTION_GP_DIS_TOUCH_RESYCLEVIEW".equals(intent.getAction())) {
                hideSoftInput();
                hideAudioRecordView();
            } else if ("ACTION_GP_REQUST_PERMMITION".equals(intent.getAction())) {
                if (PermissionUtils.getRecordState() == -2) {
                    if (!PermissionUtils.hasCanRecordAudio(context)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            String[] mPermissionList = new String[]{Manifest.permission.RECORD_AUDIO};
                            requestPermissions(mPermissionList, 8);
                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_record_audio));
                        }
                    }
                } else {
                    if (!PermissionUtils.checkReadPermissions(context)) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    , Manifest.permission.READ_EXTERNAL_STORAGE};
                            requestPermissions(mPermissionList, 2);
                        } else {
                            toPermissionSettingDialog(context, context.getString(R.string.lb_permission_read_external_storage));
                        }
                    }
                }
            } else if (("ACTION_CHAT_LONG_LISTENNER" + gp.getGno()).equals(intent.getAction())) {
                // The "nm" extra may be "name##oid": "Ann##u1" inserts "@Ann " and sets atOid to
                // "u1". Text already typed is trimmed and kept in front.
                String text = (String) intent.getSerializableExtra("nm");
                if (text.indexOf("##") > -1) {
                    String[] sp = text.split("##");
                    if (sp.length > 1) {
                        contact = null;
                        text = sp[0];
                        atOid = sp[1];
                    }
                }

                String content = et_content_b.getText().toString().trim();
                if (!StringUtils.isEmpty(content)) {
                    et_content_b.setText(content + "@" + text + " ");
                } else {
                    et_content_b.setText("@" + text + " ");
                }
                popupSoftKeyBoard();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent("ACTION_DI_SELECT_TO_BOTTOM");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }, 300);
            } else if ("ACTION_CHAT_CHANCE_MEMNER".equals(intent.getAction())) {
                // Ignored when isCheckDL is "Y". The picked member's name is appended without "@":
                // when the picker was opened by a trailing "@", "hi @" becomes "hi @Ann ". The
                // first delete key afterwards clears the whole input and removes this key
                // listener.
                if("Y".equals(isCheckDL))
                    return;
                contact = (ContactModel) intent
                        .getSerializableExtra("contact");
                if (contact != null) {
                    atOid = contact.getOid();
                    popupSoftKeyBoard();
                    String content = et_content_b.getText().toString().trim();
                    if (!StringUtils.isEmpty(content)) {
                        et_content_b.setText(content + contact.getNm() + " ");
                    } else {
                        et_content_b.setText(contact.getNm() + " ");
                    }
                }

                et_content_b.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {

                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            et_content_b.getText().clear();
                            et_content_b.setOnKeyListener(null);
                        }
                        return false;
                    }
                });
            } else if("ACTION_CHAT_LT_CNT".equals(intent.getAction())) {
                String content = (String) intent
                        .getSerializableExtra("content");
                Map<String, Object> cj = DataGson.getInstance().fromJson(
                        content, Map.class);
                if (cj.get("gno") != null && gp.getGno().equals(cj.get("gno"))) {
                }

            } else if ("ACTION_GP_AUDIO_UI_START".equals(intent.getAction())) {
                // Playback started: keeps the screen on and marks the row matching gmid as
                // playing.
                if (getWindow() != null)
                    getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        if (gmid.equals(item.getGmid())) {
                            item.setIsPlay(1);
                            chatAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }else if ("ACTION_REFRESH_UP_ITEM".equals(intent.getAction())) {
                // Same marking, but matched by mid from the "mid" extra.
                String gmid = intent.getStringExtra("mid");
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        if (gmid.equals(item.getMid())) {
                            item.setIsPlay(1);
                            chatAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }else if ("ACTION_GP_AUDIO_UI_FINISH".equals(intent.getAction())) {
                // Playback ended: the matching row is recorded in DoneAudioDao and marked stopped.
                // A row whose playAudioBeStop was "Y" has that flag reset and does not lead on to
                // the next row.
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                String gmid = intent.getStringExtra("gmid");
                String beStop = intent.getStringExtra("beStop");
                int position = -1;
                boolean forward = false;
                if (gmid != null && msgs != null && msgs.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        if (gmid.equals(item.getGmid())) {
                            position = i;
                            if (item != null && "Y".equals(item.getPlayAudioBeStop())) {
                                forward = true;
                                item.setPlayAudioBeStop("N");
                            }
                            DoneAudioDao.saveRecorder(AppConfig.getDb(),item.getGmid());
                            item.setIsPlay(0);
                            chatAdapter.notifyItemChanged(i);
                            break;
                        }
                    }

                    // auto-play the following unplayed audio message
                    if (position >= 0 && msgs.size() > (position + 1) && !forward && !"Y".equals(beStop)) {
                        MsgModel item = msgs.get((position + 1));
                        // The next row plays only if it is audio ("190"), newer than the stored
                        // login time and not yet played, and only if the current time is past the
                        // login time; it is then recorded as played before the play broadcast.
                        if (item != null && "190".equals(item.getTp())) {
                            AudioModel audio = AudioModel.fromJson(item.getMsg());
                            long DoneAudio = DoneAudioDao.getRecorder(AppConfig.getDb(), item.getGmid());
                            long localLoginTimeStamp = LoginDao.getLoginInfo(AppConfig.getDb()).getLoginTimeStamp();
                            if(localLoginTimeStamp > 0 && item.getLts() > localLoginTimeStamp
                                    && audio != null && DoneAudio == 0 && DateUtil.getSysTimeSecond() > localLoginTimeStamp) {
                                DoneAudioDao.saveRecorder(AppConfig.getDb(), item.getGmid());
                                //数据库记录播放过
                                Intent it = new Intent("ACTION_GP_AUDIO_PLAY");
                                it.putExtra("amrUri", audio.getAudio());
                                it.putExtra("gmid", item.getGmid());
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(it);
                            }

                        }
                    }
                }
            }
            else if (("ACTION_PUSH_NEW_DATA" + gp.getGno())
                    .equals(intent.getAction())) {
                // Push for this group: loads the stored messages newer than the last shown row and
                // reverses them before appending. It then scrolls to the end if the user was at
                // the bottom, or else inserts the rows without moving.
                long lts = 0L;
                if (msgs != null && msgs.size() > 0) {
                    lts = msgs.get(msgs.size() - 1).getLts();
                }
                int maxCount = MsgDao.getGMsgCntThanBig(
                        AppConfig.getDb(), gp.getGno(), "gp", "Y", lts, true);
                List<MsgModel> newMsg = MsgDao.getNewGMsgByMsgTypeAndPage(
                        AppConfig.getDb(), gp.getGno(), "gp", "Y", lts, 0, maxCount, true);
                if (newMsg != null && newMsg.size() > 0)
                    Collections.reverse(newMsg);

                int totalItemCount = msgs.size();
                if (newMsg != null) {
                    msgs.addAll(newMsg);
                    boolean isLast = isLastVisible();
                    removeRepeateData();
                    if(isLast) {
                        Log.d("dealOldData","1====    isLastVisible");
                        try {
                            Log.d("dealOldData","1==== from jpush refresh");
                            mLayoutManager.scrollToPosition(msgs.size() - 1);
                        } catch (Exception e) {

                        }
                    }else {
                        Log.d("dealOldData","1====   no isLastVisible");
                        chatAdapter.notifyItemRangeInserted(totalItemCount, newMsg.size());
                    }
                }
            }else if (("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno())
                    .equals(intent.getAction())) {
                // Full reload of the newest page, with market rows reinserted. It scrolls to the
                // end unless ValUtils.isDelMsg is set, which this branch clears, then pulls from
                // the server without the market fetch.
                Log.d("ACTIONJPUSH", "======");
                minLts = Long.MAX_VALUE;
                msgs.clear();
                List<MsgModel> list = getPageData();
                msgs.addAll(list);
                removeRepeateData();
                if (lastMsgId != null && markets != null
                        && markets.size() > 0) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel inx = msgs.get(i);
                        if (lastMsgId.equals(inx.getMid())) {
                            msgs.addAll(i+1, markets);
                            break;
                        }
                    }
                }
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                }
                if(!ValUtils.isDelMsg){
                    try {
                        mLayoutManager.scrollToPosition(msgs.size() - 1);
                    } catch (Exception e) {
                    }
                }else {
                    ValUtils.isDelMsg=false;
                }
                getNewDataFromNet(true);
            } else if (("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno())
                    .equals(intent.getAction())) {
                // Removes the first row with the given gmid and stops.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        try {
                            if (gmid.equals(item.getGmid())) {
                                msgs.remove(i);
                                chatAdapter.notifyItemRemoved(i);
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if ("ACTION_DALVADEX_NET".equals(intent.getAction())) {

            } else if (("ACTION_GP_UPDATE_CHAT_MSG" + gp.getGno())
                    .equals(intent.getAction())) {

                // Redraws the first row with the given gmid.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        try {
                            if (gmid.equals(item.getGmid())) {
                                chatAdapter.notifyItemChanged(i);
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if ("ACTION_CHAT_GET_NEW_MSG".equals(intent.getAction())) {
                getNewDataFromNet(true);
            } else if ("ACTION_CHAT_GET_NEW_MSG_DELAY".equals(intent.getAction())) {
                // Same pull as above, one second later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getNewDataFromNet(true);
                    }
                }, 1000);
            } else if ("ACTION_REFRESH_CHAT_DATA".equals(intent.getAction())) {
                chatAdapter.notifyDataSetChanged();
            } else if ("ACTION_CONTACTS_RELOAD".equals(intent.getAction())) {
                chatAdapter.notifyDataSetChanged();
            } else if ("ACTION_ADD_FRI_GET_LIST".equals(intent.getAction())) {
                // After a friend add, opens the chat for gno one second later if it is stored,
                // clearing activities above an existing ChatAct in the task.
                final String gno = intent.getStringExtra("gno");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.disProgress("");
                        if (gno != null && GpDao.getSyGp(AppConfig.getDb(), gno) != null) {
                            Intent it = new Intent(mContext, ChatAct.class);
                            it.putExtra("gno", gno);
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(it);
                        }
                    }
                }, 1000);
            } else if ("ACTION_CHAT_ADD_REPLY".equals(intent.getAction())) {

            } else if ("ACTION_CHAT_TO_QUOTE".equals(intent.getAction())) {

                MsgModel gm = (MsgModel) intent.getSerializableExtra("msg");
                showQuoteView(gm);
            } else if ("ACTION_CHAT_READ_WEB".equals(intent.getAction())) {
                // Marks the row read and saves it, so the state survives reloads.
                String gmid = intent.getStringExtra("gmid");
                if (gmid != null) {
                    for (int i = 0; i < msgs.size(); i++) {
                        MsgModel item = msgs.get(i);
                        try {
                            if (gmid.equals(item.getGmid())) {
                                item.setIsRead("Y");
                                chatAdapter.notifyItemChanged(i);
                                MsgDao.saveGmsg(AppConfig.getDb(), item);
                                return;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }else if(("ACTION_REMOVE_MEM" + gp.getGno())
                    .equals(intent.getAction())) {
                // Member removal carries the oid as "oid"; the group variant below uses "val".
                String oid = intent.getStringExtra("oid");
                Log.e("ACTION_REMOVE_MEM","oid val = "+oid);
                delMsgWithOid(oid);
            }else if(("ACTION_REMOVE_MEM_GP" + gp.getGno())
                    .equals(intent.getAction())) {
                String oid = intent.getStringExtra("val");
                delMsgWithOid(oid);
            } else if ("ACTION_KEY_WORD".equals(intent.getAction())) {
                showKeyView();
            }else if ("ACTION_EXIT_GP".equals(intent.getAction())) {
                backAction();
            }else if ("ACTION_DO_EXIT_GP".equals(intent.getAction())) {
                exitGp(true);
            }else if ("ACTION_RELOAD_DATA".equals(intent.getAction())) {
                // Rebuilds the newest page and scrolls to its end; market rows are not reinserted
                // here.
                minLts = Long.MAX_VALUE;
                msgs.clear();
                List<MsgModel> list = getPageData();
                msgs.addAll(list);
                removeRepeateData();
                if (msgs.size() > 0) {
                    minLts = msgs.get(0).getLts();
                    mLayoutManager.scrollToPosition(msgs.size() - 1);
                }
            }
        }
    }

    private class MyLayoutChangeListener implements View.OnLayoutChangeListener {
        @Override
        public void onLayoutChange(View arg0, int arg1, int arg2, int arg3,
                                   int arg4, int arg5, int arg6, int arg7, int arg8) {
            // After any layout change, stacks from the end only when the content is taller than
            // the list; learn groups keep their layout.
            boolean result = (listView.computeVerticalScrollRange() > listView.getHeight());
            if (!"Y".equals(learnGp)) {
                ((LinearLayoutManager) listView.getLayoutManager()).setStackFromEnd(result);
            }
        }


    }

    /**
     * Any touch on the list hides the keyboard; returning false keeps scrolling and item clicks
     * working.
     */
    private class ListViewOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftInput();
            return false;
        }
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            // Resting at the top with more than 2 rows and no page in flight loads older messages
            // once.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && (msgs.size() > 2)
                    && firstVisibleItem == 0 && !loadingMoreData) {
                loadingMoreData = true;
                getNetPageData();
            }

            // A drag hides the function panel.
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                scrollByUsr = true;
                ll_sq_func.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Positions saved here feed the top check above and isLastVisible.
            firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            scrollY = dy;
        }
    }
}
