/*
 * Runs a group chat screen. It sends typed text and keeps a voice-recording status popup in step
 * with the recorder. It shows and hides the soft keyboard and fetches the group's restriction
 * data, which then sets which controls appear. Sending a message first saves a temporary copy
 * locally and broadcasts a refresh, then hands the message to LoadChatDataUtils. getTipTask stores
 * the server's ForbiddenModel in forbidden, shares it with chatAdapter and passes it to updateTip,
 * which sets the toolbar, the seal overlay and admin state and may wipe local messages. Most
 * methods read gp directly, so it must be set before any of them run.
 */
package com.dalvadex.sychat.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.utils.GetMsgUtils;
import com.dalvadex.sychat.ui.chat.utils.IntentUtils;
import com.dalvadex.sychat.ui.func.openpic.PicWallAct;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.SoftKeyboardUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.view.CustomLinearLayout;
import com.zenbetec.sydal.db.AppDao;
import com.zenbetec.sydal.db.gp.DraftMsgDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.TwContentExtModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.openpic.PicWall;
import com.zenbetec.sydal.model.openpic.PicWallResp;
import com.zenbetec.sydal.model.openpic.TwContentResp;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides clicks, keyboard changes and editor actions, the activity receives location fixes
 * through AMapLocationListener; getTipTask sends the stored fix to the server only when it is
 * asked to include location.
 */
public class ChatAct extends BaseAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, TextView.OnEditorActionListener, AMapLocationListener {
    /**
     * Current group, read without null checks by sendTextMsg, getTipTask and updateTip; updateTip
     * writes the owner oid, red-packet limits and pay-message settings back into it.
     */
    public GroupModel gp;
    /**
     * Latest restriction response from getTipTask, also handed to chatAdapter; it stays null until
     * the first successful fetch, and updateTip reads it without a null check.
     */
    public ForbiddenModel forbidden;
    private ChatAdapter chatAdapter;
    private InputMethodManager inputMethodManager;
    @BindView(R.id.et_content_b)
    EditText et_content_b;
    @BindView(R.id.fl_quote)
    FrameLayout fl_quote;
    @BindView(R.id.fl_videocall)
    FrameLayout fl_videocall;
    @BindView(R.id.iv_call)
    ImageView iv_call;
    @BindView(R.id.iv_nav_video_call)
    ImageView iv_nav_video_call;
    @BindView(R.id.ll_bt_sq)
    CustomLinearLayout ll_bt_sq;
    /**
     * Last location fix; getTipTask sends null lat/lon when this is still null.
     */
    private AMapLocation aMapLocation;
    /**
     * Mention target passed along with each text message; sendTextMsg clears it and atOid after
     * every attempt so a mention never carries into the next message.
     */
    private ContactModel contact;
    private String atOid;
    private LoginUserModel loginUser;
    /**
     * Supplies the window token that hideSoftKeyBoard needs, so it must be set before that call.
     */
    private View pdView;
    /**
     * The popup view and its window are created lazily and reused by the recorder progress and
     * cancel methods, so repeated calls update one popup in place.
     */
    private View vPop;
    private PopupWindow pWin;
    /**
     * Set true by updateTip when the user owns no groups and is not an admin; nothing here resets
     * it.
     */
    private boolean kfTips;
    /**
     * Reset and set only in updateTip's admin branch, where it records whether the extra tip line
     * was appended.
     */
    private boolean phushRedTip;
    /**
     * Group number used for local message deletion and msgRefreshed, apart from gp.getGno().
     */
    public String gno;
    @BindView(R.id.ll_group_seal)
    LinearLayout ll_group_seal;
    @BindView(R.id.ll_group_seal_out)
    LinearLayout ll_group_seal_out;
    @BindView(R.id.tv_seal_title)
    TextView tv_seal_title;
    /**
     * Reset to the current time whenever updateTip wipes this group's local messages.
     */
    private long minLts = System.currentTimeMillis();
    /**
     * Defaults to "Y" until a restriction response replaces it.
     */
    public String isCheckDL = "Y";
    /**
     * Message being quoted; sendTextMsg takes its gmid as the quote id, then clears it and hides
     * the quote bar.
     */
    private MsgModel quoteMsg = null;


    /**
     * Every IME action is consumed by returning true, so the keyboard's default action never runs;
     * the send and none actions only print the field's text.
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
     * Shows the in-progress state of the recording popup: microphone background, white countdown
     * text, the progress animation and the "scroll to cancel" hint.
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
        // A linear interpolator makes the progress animation advance at a constant rate instead of
        // easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(animation);

        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_scroll_to_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        // The popup is shown only when not already visible, so calls on every progress tick just
        // refresh its contents.
        if (!pWin.isShowing()) {
            View view = getWindow().getDecorView();
            pWin.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    private void didRecorderFinish() {

        if (pWin != null && pWin.isShowing()) {
            pWin.dismiss();
        }

    }

    /**
     * vPop is not inflated here, so didRecorderProgressing must have run first; only the window is
     * created if missing.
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
        // Clearing the animation stops the progress indicator while the cancel state is shown.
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
     * When this equals "anony", sendTextMsg opens the login screen instead of sending.
     */
    public String token_type = null;
    /**
     * Flow: reject the anonymous case, save a temporary local copy, broadcast refreshes, detach
     * any quote, send over the network, then clear the input, mention and draft.
     */
    private void sendTextMsg() {
        hideAutoReply();
        if(!StringUtils.isEmpty(token_type) && "anony".equals(token_type)){
            //打开登陆
            IntentUtils.enterLogin(mContext);
            return;
        }

        // If removing blanks leaves an empty string, nothing is sent, but the input, mention and
        // draft are still cleared below.
        String content = StringUtils.replaceBlank(et_content_b.getText().toString());
        if (content.length() > 0) {

            MsgModel msgModel = GetMsgUtils.createTextMsg(content, gp, atOid);
            // Saving the temporary copy before the network call lets the broadcast below make the
            // message appear at once; the action name ends with the group number, so only this
            // group's listeners refresh.
            MsgDao.saveTempGmsg(AppConfig.getDb(), msgModel);
            Intent sendStatusIntent = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(sendStatusIntent);
            Intent listGpIntent = new Intent("ACTION_GROUP_UPDATE_FINISH");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(listGpIntent);
            String quoteMsgId = null;
            // The quote id is taken and the quote cleared before sending, so one quote is attached
            // to only one message.
            if (quoteMsg != null) {
                quoteMsgId = quoteMsg.getGmid();
                quoteMsg = null;
                fl_quote.setVisibility(View.GONE);

            }
            // Both callbacks are empty, so this screen does nothing further with the send result.
            LoadChatDataUtils.sendTextMsg(mContext, content, gp.getGno(), "sq", contact, atOid, msgModel, quoteMsgId, new ActionCallbackListener<MsgModel>() {
                @Override
                public void onSuccess(MsgModel data) {
                }

                @Override
                public void onFailure(String errorCode, String message) {
                }
            });


        }
        // Runs whether or not a message was sent, as does the draft deletion that follows.
        et_content_b.setText("");
        atOid = null;
        contact = null;
        DraftMsgDao.deleteDraft(AppConfig.getDb(), gp.getGno());
    }

    /**
     * Passes the reply to LoadChatDataUtils and ignores both success and failure.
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
    //强制弹起软键盘
    public void popupSoftKeyBoard() {
        et_content_b.requestFocus();
        // The Handler belongs to the calling thread's looper; after 600 ms it requests the
        // keyboard with flag 2 (InputMethodManager.SHOW_FORCED) and moves the cursor to the end of
        // the text.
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

    //强制关闭软键盘
    public void hideSoftKeyBoard() {
        Log.e("hideSoftKeyBoard", "hideSoftKeyBoard");
        hideAutoReply();
        et_content_b.clearFocus();
        // Uses pdView's window token, so pdView must already be assigned.
        inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0);
    }

    /**
     * When hasLoc is true and a fix exists, latitude and longitude go out as decimal strings, for
     * example 31.2 becomes "31.2"; otherwise both stay null.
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
                // Only positive values override the group's red-packet distance and count, so a 0
                // from the server keeps the current settings.
                if (forbidden.getDefaultRedDistance() > 0) {
                    gp.setDefaultRedDistance(forbidden.getDefaultRedDistance());
                }
                if (forbidden.getMaxRedCnt() > 0) {
                    gp.setMaxRedCnt(forbidden.getMaxRedCnt());
                }
                updateTip(hasLoc);
                // New system messages are stored and shown only when the status is "Y" and the
                // list is not empty.
                if ("Y".equals(data.getNewInpStatus())) {
                    if (data.getSysMsgs() != null && data.getSysMsgs().size() > 0) {
                        for (int i = 0; i < data.getSysMsgs().size(); i++) {
                            MsgModel msgModel = (MsgModel) data.getSysMsgs().get(i);
                            MsgDao.saveGmsg(AppConfig.getDb(), msgModel);
                        }
                        showSysMsgsData();
                    }
                }
                chatAdapter.notifyDataSetChanged();
                // The phone icon appears only when the server allows it and the user type is
                // neither "D" nor "N".
                if ("Y".equals(forbidden.getIsShowPhone()) && loginUser != null && !"D".equals(loginUser.getUserType()) && !"N".equals(loginUser.getUserType())) {
                    iv_call.setVisibility(View.VISIBLE);
                } else {
                    iv_call.setVisibility(View.GONE);
                }
                // When the full video-call button is shown, the nav video icon is left as it was;
                // otherwise the nav icon shows only for users of type "N" or "D" whose response
                // has hasVideoCall "Y".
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
     * Replaced with the response's admin list on each updateTip call that carries one.
     */
    public List<String> adminIds = new ArrayList<>();
    /**
     * updateTip only ever sets this to true, when the group owner's oid equals the user's.
     */
    private boolean isAdmin = false;
    /**
     * Applies a restriction response: records admins and owner, may show the tip popup, sets the
     * toolbar and seal overlay from error and ban level, schedules deletion of banned users'
     * messages and, on request, wipes and reloads local messages.
     */
    private void updateTip(boolean hasLoc) {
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
        // Any exception from the owner comparison, for example when gp has no oid, is swallowed
        // and isAdmin stays unchanged.
        try {
            if (loginUser != null && gp.getOid().equals(loginUser.getUoid())) {
                isAdmin = true;
            }
        } catch (Exception e) {
        }
        // The tip popup appears only when location was not requested, tips are non-empty and the
        // ban level is neither 1 nor 2.
        if (!hasLoc && !StringUtils.isEmpty(forbidden.getTips()) && forbidden.getBanLevel() != 1 && forbidden.getBanLevel() != 2){
            // 有提示信息
            String tips = forbidden.getTips();
            if (isAdmin) {
                phushRedTip = false;
                // For admins with the extra tip line enabled, the first line is kept and the extra
                // line appended: "A\nB" becomes "A\n" plus the extra tip; "A\n" splits into just
                // ["A"], so the whole original plus "\n" plus the extra tip is used.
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
        // Error "0" shows the toolbar for owners, admins and the two template flags and otherwise
        // hides it only when creatorOnly is "Y"; error "-2" uses the ban level; any other error
        // hides it for non-admins.
        boolean isAt = false;
        String creatorOnly = forbidden.getCreatorOnly();
        String error = forbidden.getError();
        int banLevel = forbidden.getBanLevel();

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
                // INVISIBLE hides the exit control for the group owner but keeps its space in the
                // layout.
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
            if (!isAdmin) {
                ll_bt_sq.setVisibility(View.GONE);
                if (forbidden != null) {
                    forbidden.setShowFunTemp(false);
                }
            }
        }

        // kfTips is set when the user owns no stored groups and is not an admin.
        List<GroupModel> myGps = GpDao.getMyGpByOid(AppConfig.getDb(), loginUser.getUoid());
        if ((myGps == null || (myGps != null && myGps.size() == 0)) && !isAdmin) {
            kfTips = true;
        }
        // The banned ids are copied into a local list so the posted runnable works on this
        // snapshot later in the message queue.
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
                            // Deletes the banned user's own messages in this group, keyed by the
                            // gno field.
                            MsgDao.delAllSelfMsg(AppConfig.getDb(), gno, oid);
                        }

                    }
                }
            }
        });
        gp.setPayMsgTps(forbidden.getPayMsgTps());
        // When the server asks for a refresh, all local messages and the stored sync timestamp for
        // this group are deleted, minLts restarts at now, the list reloads and the refresh is
        // acknowledged.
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
     * Count of consecutive failed refresh acknowledgements.
     */
    private int msgRefreshedCnt = 0;

    /**
     * Retries on failure while the count is at most 1: failures at counts 0 and 1 retry, the
     * failure at count 2 stops, so at most three attempts; a success resets the count to 0.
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
     * DialogUtils.disProgress is called only when twId is non-null.
     */
    public void getTwContent(String twId) {
        if (twId != null) {
            DialogUtils.disProgress("");
        }
        LoadChatDataUtils.getTwContent(mContext, twId, null, new ActionCallbackListener<TwContentResp>() {
            @Override
            public void onSuccess(TwContentResp data) {
                TwContentExtModel extModel = data.getExt();
                // Handled as an image set only when images exist and there is no video; each
                // picture gets a position title, for example "1/3", "2/3", "3/3".
                if (data.getImgs() != null && data.getImgs().size() > 0 && data.getVideo() == null) {
                    // 图集
                    List<PicWall> list = new ArrayList<>();
                    for (int i = 0; i < data.getImgs().size(); i++) {
                        PicWall picWall = new PicWall();
                        picWall.setUrl((String) data.getImgs().get(i));
                        picWall.setContent("");
                        picWall.setTitle((i + 1) + "/" + data.getImgs().size());
                        list.add(picWall);
                    }
                    PicWallResp pwr = new PicWallResp();
                    pwr.setPics(list);

                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(mContext, PicWallAct.class);
                            intent.putExtra("pics", pwr);
                            intent.putExtra("extModel", extModel);
                            intent.putExtra("twId", twId);
                            // Optional values are passed as strings and only when positive, so a
                            // countdown of 5 becomes "5" and 0 is left out.
                            if (data.getCountDonwSec() > 0) {
                                intent.putExtra("countDonwSec", data.getCountDonwSec() + "");
                            }
                            if (data.getChangeSpeed() > 0) {
                                intent.putExtra("changeSpeed", data.getChangeSpeed() + "");
                            }
                            // The value "sec" is added only together with "vc".
                            if (data.getVc() != null) {
                                intent.putExtra("vc", data.getVc());
                                intent.putExtra("sec", data.getSec() + "");
                            }
                            // The group and its number go along so the picture wall knows which
                            // group the content was opened from.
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

}
