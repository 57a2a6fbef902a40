/*
 * Static helpers for the chat list open the popup menus for a message or member, decide which
 * actions the viewer may see, and turn taps into local database writes, LocalBroadcastManager
 * intents and HTTP posts. Most dialogs live in static fields, so their click listeners can dismiss
 * them and set the field back to null; opening the same kind of dialog again replaces the field.
 * Results reach the chat screen mainly through broadcasts. Many of those append the group number
 * to the action, so only that group's receiver reacts. Three network helpers share the static
 * isLoading flag: each sets it before posting, refuses a new request while it is set, and clears
 * it in its response handler. The admin checks compare an open id with the group's oid and with a
 * list of admin open ids.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.func.link.CreateLinkAct;
import com.dalvadex.sychat.ui.func.location.LocationDetailAct;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.LoadFuncUtils;
import com.dalvadex.sychat.ui.utils.MsgType;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.web.ReportWebAct;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.GpPhoneResp;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgLocModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PduShareModel;
import com.zenbetec.sydal.model.group.VoteModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Holds only static state and static methods. Every dialog here must be built from an activity
 * Context, because AlertDialog needs a window token to show.
 */
public class ViewHolderUtils {
    /**
     * Views of the most recent header dialog, assigned in showHeadLeftAlert. Being static, they
     * keep pointing at that dialog's views until the next call replaces them.
     */
    private static TextView tv_fri_info, tv_dialog_header_gag, tv_tiout, tv_chat, tv_dialog_header_cancel;
    /**
     * One static slot per kind of dialog. Each show method overwrites its own slot, and each
     * listener dismisses the dialog and then nulls the slot. nomalDialog differs: cancel leaves it
     * set, and disNomalDialog clears it.
     */
    private static AlertDialog headerDialog,
            myDialog,
            funMoreDialog,
            videoCallDialog,
            voteDialog,
            saveDialog,
            nomalDialog;

    /**
     * Shared by setFansDisSMsg, turnUpOptions and sendOptionMsg. While it is true, each of them
     * refuses to start a request. Each clears it in its own handler, so only one of those requests
     * can be pending at a time.
     */
    public static boolean isLoading = false;

    /**
     * Returns true only when uid and the message oid are both non-null and equal. For example, uid
     * "a" and oid "a" give true, while a null uid gives false. The result is never null, and msg
     * itself must be non-null.
     */
    public static Boolean msgIsRight(GroupModel gp,
                                     List<String> adminOpenIds,
                                     MsgModel msg,
                                     String uid, ForbiddenModel fbModel) {
        if (uid != null && msg.getOid() != null) {
            if (uid.equals(msg.getOid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Playback is not done here. The method checks permissions and then sends broadcasts for the
     * chat screen's player to act on.
     */
    public static void playAudio(Context context, String amrUri, MsgModel msg) {
        // The record-state check runs only below API 33, and a state of -2 sends the
        // permission-request broadcast. The read-permission check below runs on every API level
        // and sends the same broadcast.
        if (Build.VERSION.SDK_INT < 33 && PermissionUtils.getRecordState() == -2) {
            Intent intent = new Intent("ACTION_GP_REQUST_PERMMITION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        if (!PermissionUtils.checkReadPermissions(context)) {
            Intent intent = new Intent("ACTION_GP_REQUST_PERMMITION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return;
        }
        // Pause goes out before the toggle, so whatever is playing stops in both branches.
        Intent intent2 = new Intent("ACTION_GP_AUDIO_PAUSE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
        // A tap on the item already playing (isPlay 1) only marks it stopped, so the pause above
        // acts as stop. Any other value marks it not stopped and asks for playback of amrUri,
        // tagged with the gmid.
        if (msg.getIsPlay() == 1) {
            msg.setPlayAudioBeStop("Y");
        } else {
            msg.setPlayAudioBeStop("N");
            Intent intent3 = new Intent("ACTION_GP_AUDIO_PLAY");
            intent3.putExtra("amrUri", amrUri);
            intent3.putExtra("gmid", msg.getGmid());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);
        }
    }

    /**
     * Long-press menu for one message. It returns early when fb forbids touching. Otherwise it
     * builds myDialog and decides each action's visibility from the message tp, the viewer's role
     * and the ChatAct fields learnGp and gpTp. Every listener closes myDialog and nulls the field.
     */
    public static void showMoreDialog(Context context,
                                      MsgModel msg,
                                      LoginUserModel user,
                                      GroupModel gp,
                                      ForbiddenModel fb,
                                      int index, List<String> adminOpenIds,
                                      PduShareModel pduShareModel,
                                      String cpText, String isAdminMsg) {
        // A null fb places no restriction; only an fb that is present can block the menu.
        if (fb != null) {
            if ("N".equals(fb.getTouchQuote())) {
                return;
            }
        }
        if (fb != null && !fb.isShowFunTemp()) {
            return;
        }
        // The custom layout is set after show(), so it replaces the content AlertDialog installs
        // when first shown. Setting it before would be overwritten.
        myDialog = new AlertDialog.Builder(context).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_msg_more);
        // Color value 0 is fully transparent, so only the layout's own background is drawn.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout ll_add_new = (LinearLayout) myDialog.findViewById(R.id.ll_add_new);
        TextView tv_cp_txt = (TextView) myDialog.getWindow().findViewById(R.id.tv_cp_txt);
        View tv_cp_txt_line = (View) myDialog.getWindow().findViewById(R.id.tv_cp_txt_line);
        TextView tv_del_local = (TextView) myDialog.getWindow().findViewById(R.id.tv_del_local);
        View tv_del_local_line = (View) myDialog.getWindow().findViewById(R.id.tv_del_local_line);
        TextView tv_del = (TextView) myDialog.getWindow().findViewById(R.id.tv_del);
        View tv_del_line = (View) myDialog.getWindow().findViewById(R.id.tv_del_line);
        TextView tv_report = (TextView) myDialog.getWindow().findViewById(R.id.tv_report);
        View view_report = (View) myDialog.getWindow().findViewById(R.id.view_report);
        TextView tv_return = (TextView) myDialog.getWindow().findViewById(R.id.tv_return);
        TextView tv_reply = (TextView) myDialog.getWindow().findViewById(R.id.tv_reply);
        View v_reply = (View) myDialog.getWindow().findViewById(R.id.v_reply);
        // Add-new appears only for the sender's own message (this check uses getOpenId), when fb
        // is present with isSendSubsidiaryMsg "Y" and tp is "90". A null fb keeps it hidden.
        if (user != null && (user.getOpenId().equals(msg.getOid()) && fb != null && "Y".equals(fb.getIsSendSubsidiaryMsg())) && "90".equals(msg.getTp())) {
            ll_add_new.setVisibility(View.VISIBLE);
        }
        // 控制回复
        if ("80".equals(msg.getTp()) || "110".equals(msg.getTp()) || "10".equals(msg.getTp()) || "801".equals(msg.getTp()) || "90".equals(msg.getTp()) || "30".equals(msg.getTp())) {
            // Reply shows for tp 80, 110, 10, 801, 90 and 30. Every other type hides both the
            // entry and its divider line.
            tv_reply.setVisibility(View.VISIBLE);
            v_reply.setVisibility(View.VISIBLE);
        } else {
            tv_reply.setVisibility(View.GONE);
            v_reply.setVisibility(View.GONE);
        }

        TextView tvChargeRedp = (TextView) myDialog.findViewById(R.id.tv_charge_redp);
        View vChargeRedp = (View) myDialog.getWindow().findViewById(R.id.v_charge_redp);
        TextView tvQuote = (TextView) myDialog.findViewById(R.id.tv_quote);
        View vQuote = (View) myDialog.getWindow().findViewById(R.id.v_quote);
        TextView tvCol = (TextView) myDialog.findViewById(R.id.tv_col);
        View vCol = (View) myDialog.getWindow().findViewById(R.id.v_col);
        myDialog.setCanceledOnTouchOutside(true);
        boolean isAmin = false;
        //是否群主或管理员身份
        try {
            // If user is null while adminOpenIds is non-null, user.getUoid() throws here. The
            // catch then keeps isAmin false and the owner check on the next line is skipped.
            if (adminOpenIds != null && adminOpenIds.contains(user.getUoid())) {
                isAmin = true;
            }
            if (user != null && gp != null && gp.getOid() != null && gp.getOid().equals(user.getUoid())) {
                isAmin = true;
            }

        } catch (Exception e) {
            // 出错时保持当前判断结果
        }
        String tagOid = null;
        String gpTp = null;
        // learnGp and gpTp are read only when the menu is opened from ChatAct. From any other
        // context both stay null, which allows quote and local delete below.
        if (context instanceof ChatAct) {
            tagOid = ((ChatAct) context).learnGp;
            gpTp = ((ChatAct) context).gpTp;
        }
        // 控制引用
        if (("80".equals(msg.getTp()) || "110".equals(msg.getTp()) || "230".equals(msg.getTp()) || "10".equals(msg.getTp()) || "90".equals(msg.getTp()) || "801".equals(msg.getTp())) && tagOid == null && gpTp == null) {
            // Quote needs tp 80, 110, 230, 10, 90 or 801, plus both ChatAct fields null. For
            // example, tp 30 can be replied to but not quoted, and no type can be quoted when
            // learnGp is set.
            tvQuote.setVisibility(View.VISIBLE);
            vQuote.setVisibility(View.VISIBLE);
        } else {
            tvQuote.setVisibility(View.GONE);
            vQuote.setVisibility(View.GONE);
        }
        // Copy is offered only for non-empty cpText. When it is empty, the entry keeps whatever
        // visibility the layout gives it.
        if (!StringUtils.isEmpty(cpText)) {
            tv_cp_txt.setVisibility(View.VISIBLE);
            tv_cp_txt_line.setVisibility(View.VISIBLE);
            tv_cp_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Puts the plain text on the system clipboard, confirms with a message and
                    // closes the menu.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(cpText);
                    DialogUtils.showMessage(context, context.getString(R.string.lb_text_copy));
                    myDialog.dismiss();
                    myDialog = null;
                }
            });
        }
        // Delete is decided in order. An admin or owner sees it for any message. Otherwise the
        // viewer sees it only for a message whose oid matches their uoid, and not when gpTp is
        // "READ". For example, a plain member in a "READ" group cannot delete even their own
        // message.
        if (isAmin) {//群主和管理员可以删除
            tv_del.setVisibility(View.VISIBLE);
            tv_del_line.setVisibility(View.VISIBLE);
        } else if (msg.getOid() != null && user != null && msg.getOid() != null && msg.getOid().equals(user.getUoid()) && !"READ".equals(gpTp)) {
            //自己的可以
            tv_del.setVisibility(View.VISIBLE);
            tv_del_line.setVisibility(View.VISIBLE);
        } else {
            tv_del.setVisibility(View.GONE);
            tv_del_line.setVisibility(View.GONE);
        }

        // Local delete is only ever turned on here. Outside a learnGp or "READ" chat it becomes
        // visible; otherwise it keeps the layout's visibility.
        if (tagOid == null && !"READ".equals(gpTp)) {
            tv_del_local.setVisibility(View.VISIBLE);
            tv_del_local_line.setVisibility(View.VISIBLE);
        }
        // Runs after the delete block and touches only the report row, so admins keep delete but
        // lose report.
        if (isAmin) {// 管理员不能举报
            tv_report.setVisibility(View.GONE);
            view_report.setVisibility(View.GONE);
        }
        // Type 125 overrides the earlier decisions for delete and report, which is why this block
        // must stay after them.
        if ("125".equals(msg.getTp())) {
            tv_del.setVisibility(View.GONE);
            tv_del_line.setVisibility(View.GONE);
            tv_report.setVisibility(View.GONE);
            view_report.setVisibility(View.GONE);
        }
        // Collection is keyed by mid, not gmid. The receiver of the broadcast does the actual
        // work.
        tvCol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent("ACTION_TO_COLLECTION");
                intent2.putExtra("mid", msg.getMid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                myDialog.dismiss();
                myDialog = null;
            }
        });
        // Hides the message on this device only: the stored status becomes "N", and the
        // group-specific removal broadcast drops it from the list. No server request is sent, and
        // gp must be non-null.
        tv_del_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgDao.setGMsgSt(AppConfig.getDb(), msg.getGmid(), "N");
                Intent intent2 = new Intent("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno());
                intent2.putExtra("gmid", msg.getGmid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                myDialog.dismiss();
                myDialog = null;
            }
        });
        // Full delete does the same local steps as local delete, raises ValUtils.isDelMsg and then
        // posts the gmid to the server. The null handler means the server's answer is not
        // examined, so the local removal stands even if the post fails.
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValUtils.isDelMsg = true;
                MsgDao.setGMsgSt(AppConfig.getDb(), msg.getGmid(), "N");
                Intent intent2 = new Intent("ACTION_GP_REMOVE_CHAT_MSG" + gp.getGno());
                intent2.putExtra("gmid", msg.getGmid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                String url = LoadChatDataUtils.getSSL(context) + "/app_im/msg/779563";
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("gmid", msg.getGmid());
                // tp must be a numeric string for the integer comparison that follows. That
                // comparison runs after the post has already been sent, and the refresh broadcast
                // uses msg.getGno(), not gp.getGno().
                HttpUtil.getInstance().HttpPost(params, null, null, null);
                //类型为90的消息，通知内容列表刷新
                if (Integer.parseInt(msg.getTp()) == Integer.parseInt(MsgType.MSG_TYPE_NEWS)) {
                    Intent intent3 = new Intent("ACTION_CHAT_DEL_NEW_PRO" + msg.getGno());
                    intent3.putExtra("gmid", msg.getGmid());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);
                }
                // Here the dialog is closed after the work. Reply and quote close it first; the
                // order makes no difference to the broadcasts.
                myDialog.dismiss();
                myDialog = null;
            }
        });
        // Only the gmid is handed on. The chat screen's receiver looks up the message to reply to.
        tv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                myDialog = null;
                Intent intentRe = new Intent("ACTION_CHAT_ADD_REPLY");
                intentRe.putExtra("gmid", msg.getGmid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentRe);
            }
        });
        // The whole MsgModel goes into the intent, so the receiver gets the model itself rather
        // than an id to look up.
        tvQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                myDialog = null;
                Intent intentRe = new Intent("ACTION_CHAT_TO_QUOTE");
                intentRe.putExtra("msg", msg);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentRe);
            }
        });
        // Opens the link editor for this group, passing the message's gmid as subsidiaryMsgId. The
        // isSendSubsidiaryMsg flag is added only when fb has one, so the extra may be missing.
        ll_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                myDialog = null;
                Intent intent = new Intent(context, CreateLinkAct.class);
                intent.putExtra("gno", gp.getGno());
                intent.putExtra("subsidiaryMsgId", msg.getGmid());
                if (fb != null && fb.getIsSendSubsidiaryMsg() != null) {
                    intent.putExtra("isSendSubsidiaryMsg", fb.getIsSendSubsidiaryMsg());
                }
                context.startActivity(intent);
            }
        });
        // The report screen receives the full message model. The activity is started before the
        // menu is dismissed.
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReportWebAct.class);
                intent.putExtra("msg", msg);
                context.startActivity(intent);
                myDialog.dismiss();
                myDialog = null;
            }
        });
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    /**
     * Two-row function menu. Each row dismisses and clears funMoreDialog, and each casts context
     * to ChatAct, so this must only be called from a ChatAct.
     */
    public static void showFunMoreDialog(Context context, GroupModel groupModel) {
        funMoreDialog = new AlertDialog.Builder(context).create();
        funMoreDialog.show();
        funMoreDialog.getWindow().setContentView(R.layout.dialog_fun_more);
        funMoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout ll_video_call = (LinearLayout) funMoreDialog.findViewById(R.id.ll_video_call);
        LinearLayout ll_sent_opt = (LinearLayout) funMoreDialog.findViewById(R.id.ll_sent_opt);
        TextView tv_return = (TextView) funMoreDialog.findViewById(R.id.tv_return);
        ll_video_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funMoreDialog.dismiss();
                funMoreDialog = null;
                ChatAct act = (ChatAct) context;
            }
        });
        // The option-send row hands control to ChatAct.sendOptAction after the menu is gone.
        ll_sent_opt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funMoreDialog.dismiss();
                funMoreDialog = null;
                ChatAct act = (ChatAct) context;
                act.sendOptAction();
            }
        });
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                funMoreDialog.dismiss();
                funMoreDialog = null;
            }
        });
    }

    /**
     * Call menu. Each row dismisses and clears videoCallDialog before doing anything else. The log
     * row then calls ChatAct.toVideoLog, so context must be a ChatAct.
     */
    public static void showVideoCallDialog(Context context) {
        videoCallDialog = new AlertDialog.Builder(context).create();
        videoCallDialog.show();
        videoCallDialog.getWindow().setContentView(R.layout.dialog_video_call);
        videoCallDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout ll_video_call = (LinearLayout) videoCallDialog.findViewById(R.id.ll_video_call);
        LinearLayout ll_audio_call = (LinearLayout) videoCallDialog.findViewById(R.id.ll_audio_call);
        LinearLayout ll_log = (LinearLayout) videoCallDialog.findViewById(R.id.ll_log);
        TextView tv_return = (TextView) videoCallDialog.findViewById(R.id.tv_return);
        ll_video_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoCallDialog.dismiss();
                videoCallDialog = null;
                ChatAct act = (ChatAct) context;
            }
        });
        ll_audio_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoCallDialog.dismiss();
                videoCallDialog = null;
                ChatAct act = (ChatAct) context;
            }
        });
        ll_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoCallDialog.dismiss();
                videoCallDialog = null;
                ChatAct act = (ChatAct) context;
                act.toVideoLog();
            }
        });
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoCallDialog.dismiss();
                videoCallDialog = null;
            }
        });
    }

    /**
     * Menu for a vote message. ll_back removes the message the same way as the full delete in
     * showMoreDialog. ll_stop asks the server to end the vote identified by vote.getVid() and
     * reports the outcome.
     */
    public static void showVoteDialog(Context context, MsgModel msg, GroupModel group, VoteModel vote) {
        voteDialog = new AlertDialog.Builder(context).create();
        voteDialog.show();
        voteDialog.getWindow().setContentView(R.layout.dialog_msg_vote);
        voteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout ll_back = (LinearLayout) voteDialog.findViewById(R.id.ll_back);
        LinearLayout ll_stop = (LinearLayout) voteDialog.findViewById(R.id.ll_stop);
        TextView tv_return = (TextView) voteDialog.findViewById(R.id.tv_return);
        // Mirrors the full-delete listener step for step: local status "N", per-group removal
        // broadcast, gmid post with no handler, then the numeric tp check for the news refresh.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValUtils.isDelMsg = true;
                MsgDao.setGMsgSt(AppConfig.getDb(), msg.getGmid(), "N");
                Intent intent2 = new Intent("ACTION_GP_REMOVE_CHAT_MSG" + group.getGno());
                intent2.putExtra("gmid", msg.getGmid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                String url = LoadChatDataUtils.getSSL(context) + "/app_im/msg/779563";
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("gmid", msg.getGmid());
                HttpUtil.getInstance().HttpPost(params, null, null, null);
                //类型为90的消息，通知内容列表刷新
                if (Integer.parseInt(msg.getTp()) == Integer.parseInt(MsgType.MSG_TYPE_NEWS)) {
                    Intent intent3 = new Intent("ACTION_CHAT_DEL_NEW_PRO" + msg.getGno());
                    intent3.putExtra("gmid", msg.getGmid());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);
                }
                voteDialog.dismiss();
                voteDialog = null;
            }
        });
        ll_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before the request, and the progress dialog covers the wait
                // until the handler runs.
                voteDialog.dismiss();
                voteDialog = null;
                DialogUtils.showProgress("", context, null, false);
                String url = LoadChatDataUtils.getSSL(context) + "/god/vote/endVote";
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("vid", vote.getVid());
                // A Handler built with no Looper argument binds to the current thread's looper.
                // Since this runs inside onClick, replies are handled on the main thread, where
                // showing dialogs is allowed.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Progress is dismissed before any check, so every reply closes it, even
                        // one with a null obj.
                        DialogUtils.disProgress("");
                        if (msg.obj != null) {
                            switch (msg.what) {
                                // For what 0 the body is parsed with LoginUserModel only to read
                                // its error fields; error "0" counts as success. what 1 shows
                                // nothing. Any other value shows the network tip.
                                case 0:
                                    LoginUserModel login = LoginUserModel.fromJson(msg.obj.toString());
                                    if (login != null) {
                                        if ("0".equals(login.getError())) {
                                            DialogUtils.showMessage(context, "投票已暂停");
                                        } else {
                                            //提示错误信息
                                            if (login.getError_description() != null && login.getError_description().length() > 0) {
                                                // A non-empty server description is shown in a
                                                // confirm dialog. An empty or missing one falls back
                                                // to the generic server-error toast.
                                                DialogUtils.showConfirmDialog(context, login.getError_description());
                                            } else {
                                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                            }
                                        }
                                    } else {
                                        LoadFuncUtils.showNetTip(context, null);
                                    }
                                    break;
                                case 1:

                                    break;
                                default:
                                    LoadFuncUtils.showNetTip(context, null);
                                    break;
                            }
                        }
                    }
                };
                HttpUtil.getInstance().HttpPost(params, handler, null, null);
            }
        });
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteDialog.dismiss();
                voteDialog = null;
            }
        });
    }

    /**
     * Save writes the bitmap to the album only when it is non-null. With a null bitmap, save
     * simply closes the dialog like return.
     */
    public static void showSaveDialog(Context context, Bitmap bitmap) {
        saveDialog = new AlertDialog.Builder(context).create();
        saveDialog.show();
        saveDialog.getWindow().setContentView(R.layout.dialog_msg_save_pic);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout ll_save = (LinearLayout) saveDialog.findViewById(R.id.ll_save);
        TextView tv_return = (TextView) saveDialog.findViewById(R.id.tv_return);
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    FileUitl.savePicToAlbum(context, bitmap);
                }
                saveDialog.dismiss();
                saveDialog = null;
            }
        });
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                saveDialog = null;
            }
        });
    }

    /**
     * The dialog here is a local variable, not a static slot, so each listener closes its own
     * instance. Only tv_add leads anywhere: it opens FriendInfoAct for the sender's oid, marked
     * with fromBusness "Y".
     */
    public static void showBusnessAlert(Context context,
                                        GroupModel groupModel, MsgModel msgModel,
                                        ForbiddenModel fbModel) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_busness_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        LinearLayout ll_vip = (LinearLayout) dialog.getWindow().findViewById(R.id.ll_vip);
        TextView tv_add = (TextView) dialog.getWindow().findViewById(R.id.tv_add);
        TextView tv_cancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        dialog.setCanceledOnTouchOutside(true);
        ll_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(context, FriendInfoAct.class);
                intent.putExtra("oid", msgModel.getOid());
                intent.putExtra("fromBusness", "Y");
                context.startActivity(intent);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * With a null msg nothing opens. The chat action reads the logged-in user's open id from the
     * database at tap time and passes it to existsCt with the sender's oid.
     */
    public static void showHeaderAdminAlert(Context context,
                                            GroupModel gp, MsgModel msg,
                                            List<String> adminOpenIds, ForbiddenModel fbModel,
                                            String isoOpenId) {
        if (msg == null) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_chat_amin_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView tv_chat = (TextView) dialog.getWindow().findViewById(R.id.tv_chat);
        TextView tv_cancel = (TextView) dialog.getWindow().findViewById(R.id.tv_cancel);
        dialog.setCanceledOnTouchOutside(true);
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String uid = LoginDao.getOpenId(AppConfig.getDb());
                ViewHolderUtils.existsCt(context, msg.getOid(), uid);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Header menu for a chat member. It writes the static view fields and headerDialog. Every
     * action dismisses and clears headerDialog first, and the isolate and remove actions then ask
     * for confirmation in a second dialog.
     */
    public static void showHeadLeftAlert(Context context, GroupModel gp, MsgModel msg, List<String> adminOpenIds, ForbiddenModel fbModel, String isoOpenId) {
        Log.e("showHeadLeftAlert", "showHeadLeftAlert=");
        if (msg == null) {
            return;
        }
        headerDialog = new AlertDialog.Builder(context).create();
        headerDialog.show();
        headerDialog.getWindow().setContentView(R.layout.dialog_chat_header);
        headerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        tv_fri_info = (TextView) headerDialog.getWindow().findViewById(R.id.tv_fri_info);
        tv_dialog_header_gag = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat_gag_him);
        tv_tiout = (TextView) headerDialog.getWindow().findViewById(R.id.tv_tiout);
        tv_chat = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat);
        tv_dialog_header_cancel = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat_cancel);
        headerDialog.setCanceledOnTouchOutside(true);
        // The label and the action below both switch on isoOpenId. "Y" leads to a request with st
        // "N"; any other value, null included, leads to st "Y".
        if ("Y".equals(isoOpenId)) {
            tv_dialog_header_gag.setText("\u4e0d\u9694\u79bbta");
        } else {
            tv_dialog_header_gag.setText("\u628ata\u9694\u79bb");
        }
        tv_fri_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;
                // Friend info is opened by the chat screen's receiver, which gets only the
                // member's oid.
                Intent intent3 = new Intent("ACTION_TO_FRIEND");
                intent3.putExtra("oid", msg.getOid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);
            }
        });
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;
                String uid = LoginDao.getOpenId(AppConfig.getDb());
                ViewHolderUtils.existsCt(context, msg.getOid(), uid);
            }
        });
        tv_dialog_header_gag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;
                if ("Y".equals(isoOpenId)) {
                    // The confirm dialog is held by DialogUtils in its static myDialog, which the
                    // positive listener dismisses itself before sending the request. This path
                    // asks for st "N" with the progress dialog shown.
                    DialogUtils.showConfirmDialog(context, "\u4e0d\u9694\u79bbta", "\u4f60\u786e\u5b9a\u53d6\u6d88 @" + msg.getNm() + " \u7684\u53d1\u8a00\u9694\u79bb\u5417\uff1f\u89e3\u9664\u7684\u540c\u65f6\uff0c\u7cfb\u7edf\u4f1a\u64a4\u56deta\u4e4b\u524d\u7684\u6240\u6709\u53d1\u8a00\u3002", false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                            usrIsolation(context, gp.getGno(), msg.getOid(), "N", true);
                        }
                    }, null, new String[]{});
                } else {
                    // Same confirm flow as above, but the request asks for st "Y".
                    DialogUtils.showConfirmDialog(context, "\u628ata\u9694\u79bb", "\u4f60\u786e\u5b9a\u9694\u79bb @" + msg.getNm() + " \u7684\u53d1\u8a00\uff1f\u9694\u79bb\u540e\u53ea\u6709\u7fa4\u4e3b\u548c\u526f\u7fa4\u4e3b\u624d\u80fd\u770b\u5230ta\u7684\u53d1\u8a00\uff0c\u540c\u65f6ta\u7684\u53d1\u8a00\u4e0d\u4f1a\u901a\u77e5\u5176\u4ed6\u7fa4\u6210\u5458\u3002", false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                            usrIsolation(context, gp.getGno(), msg.getOid(), "Y", true);
                        }
                    }, null, new String[]{});
                }

            }
        });

        // Remove works in two steps started one after the other: an isolation request with st "Y",
        // no progress and empty callbacks, then removeMem without waiting for the first to finish.
        // Note that the isolation uses gp.getGno() while removeMem uses msg.getGno().
        tv_tiout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;
                DialogUtils.showConfirmDialog(context, "\u628ata\u8e22\u51fa\u672c\u7fa4", "\u4f60\u786e\u5b9a\u628a @" + msg.getNm() + " \u8e22\u51fa\u672c\u7fa4\u5417\uff1f", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        LoadChatDataUtils.usrIsolation(context, gp.getGno(), msg.getOid(), "Y", false, new ActionCallbackListener<EntityData>() {
                            @Override
                            public void onFailure(String errorEvent, String message) {
                            }

                            @Override
                            public void onSuccess(EntityData data) {
                            }
                        });
                        removeMem(context, msg.getGno(), msg.getOid());
                    }
                }, null, new String[]{});
            }
        });
        tv_dialog_header_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;
            }
        });
    }

    /**
     * Asks the server whether a chat with tagOid exists. exists "Y" opens the chat. Otherwise the
     * status decides: "noCreate" and "createCt" also open the chat, "goCreateCt" broadcasts a
     * create request with tagId, and any other status, null data or a failure does nothing. resp
     * is assumed non-null on success.
     */
    public static void existsCt(Context context, String tagOid, String openId) {
        LoadChatDataUtils.existsCt(context, tagOid, openId, new ActionCallbackListener<GpPhoneResp>() {
            @Override
            public void onFailure(String errorEvent, String message) {

            }

            @Override
            public void onSuccess(GpPhoneResp resp) {
                if (resp.getData() != null) {
                    if ("Y".equals(resp.getData().getExists())) {
                        toChat(context, tagOid);
                    } else {
                        if ("noCreate".equals(resp.getData().getStatus())) {
                            //直接跳聊天
                            toChat(context, tagOid);
                        } else if ("goCreateCt".equals(resp.getData().getStatus())) {
                            Intent intentCt = new Intent("ACTION_TO_CREATE_CHAT");
                            intentCt.putExtra("tagId", tagOid);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intentCt);
                        } else if ("createCt".equals(resp.getData().getStatus())) {
                            toChat(context, tagOid);
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives tagOid from existsCt despite the parameter name, and only forwards it in a
     * broadcast for the chat screen to act on.
     */
    private static void toChat(Context context, String gno) {
        Intent intent3 = new Intent("ACTION_AUTO_ADD_FRI");
        intent3.putExtra("val", gno);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);
    }

    /**
     * The member list is updated only after the server confirms the removal, through a per-group
     * broadcast carrying the oid. A failure is silent.
     */
    private static void removeMem(Context context, String gno, String oid) {
        LoadChatDataUtils.remoeMemFromGp(context, gno, oid, new ActionCallbackListener<EntityData>() {
            @Override
            public void onFailure(String errorEvent, String message) {

            }

            @Override
            public void onSuccess(EntityData data) {
                Intent intent = new Intent("ACTION_REMOVE_MEM" + gno);
                intent.putExtra("oid", oid);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Wraps the loader call and shows a toast on success whose text depends on st ("Y" versus
     * anything else). A failure is silent.
     */
    private static void usrIsolation(Context context, String gno, String oid, String st, boolean showProgress) {
        LoadChatDataUtils.usrIsolation(context, gno, oid, st, showProgress, new ActionCallbackListener<EntityData>() {
            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void onSuccess(EntityData data) {
                if ("Y".equals(st)) {
                    ToastUtil.show(context, "\u5df2\u6210\u529f\u9694\u79bbta\u7684\u53d1\u8a00");
                } else {
                    ToastUtil.show(context, "\u5df2\u53d6\u6d88ta\u7684\u53d1\u8a00\u9694\u79bb\uff0c\u4e4b\u524d\u7684\u53d1\u8a00\u4e5f\u5168\u90e8\u64a4\u56de\u3002");
                }
            }
        });
    }

    /**
     * Reuses the dialog from an earlier call only while it is still showing. The layout is
     * installed again on each call, so the text and listeners are set again each time.
     */
    public static void showNomalDelDialog(Context context, String content, View.OnClickListener listener) {
        if (nomalDialog == null || !nomalDialog.isShowing()) {
            nomalDialog = new AlertDialog.Builder(context).create();
        }
        nomalDialog.show();
        nomalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        nomalDialog.getWindow().setContentView(R.layout.dialog_confirm);
        TextView tvContent = (TextView) nomalDialog.findViewById(R.id.tv_content);
        tvContent.setText(content);
        nomalDialog.show();
        TextView tv_cancel = (TextView) nomalDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) nomalDialog.getWindow().findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses. The next call builds a new dialog, because this one is
                // no longer showing.
                nomalDialog.dismiss();
            }
        });
        // The sure button runs only the caller's listener and does not close the dialog itself.
        // That listener is expected to close it, for example through disNomalDialog.
        tv_sure.setOnClickListener(listener);
    }

    /**
     * Nulling the field makes the next showNomalDelDialog build a fresh dialog instead of reusing
     * this one.
     */
    public static void disNomalDialog() {
        if (nomalDialog != null) {
            nomalDialog.dismiss();
            nomalDialog = null;
        }
    }

    /**
     * Counts the tap locally before any network work. For example, fvr 4 becomes 5 and bf becomes
     * "Y", which are saved and broadcast to refresh the row. The server post by mid happens only
     * when online and has no handler, so offline taps keep only the local increase.
     */
    public static void clickFv(Context context,
                               GroupModel gpModel,
                               MsgModel msg,
                               List<String> adminOpenIds,
                               int index) {
        msg.setFvr(msg.getFvr() + 1);
        msg.setBf("Y");
        MsgDao.saveGmsg(AppConfig.getDb(), msg);
        Intent intent = new Intent("ACTION_GP_UPDATE_CHAT_MSG" + gpModel.getGno());
        intent.putExtra("gmid", msg.getGmid());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        if (NetUtils.isNetworkConnected(context)) {
            String url = LoadChatDataUtils.getSSL(context) + "/god/fvr/172229";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("mid", msg.getMid());
            HttpUtil.getInstance().HttpPost(params, null, null, null);
            return;
        }
    }

    /**
     * The message body is parsed as a location JSON and passed as the serializable extra
     * "msgLocation", which LocationDetailAct reads. A null msge or context opens nothing.
     */
    public static void pushToDetail(MsgModel msge, Context context) {
        if (msge == null || context == null) {
            return;
        }
        MsgLocModel location = MsgLocModel.fromJson(msge.getMsg());
        Bundle bundle = new Bundle();
        bundle.putSerializable("msgLocation", location);
        Intent intent = new Intent(context, LocationDetailAct.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void logShareAction(Context context, String shareId, String sceneType, String sceneVal) {
        StringUtils.isEmpty(shareId);
    }

    /**
     * Posts gno, oid and st when online, then on an error of "0" updates stOpenIds to match. For
     * st "N" it removes uid from the list, otherwise it appends uid, and finally stores the list
     * back on gp. st is dereferenced on success, so it must be non-null, and gp must be non-null
     * whenever stOpenIds is.
     */
    private static void setFansOpenSMsg(final Context context, final GroupModel gp,
                                         final String uid, final String st, final List<String> stOpenIds) {
        if (uid == null) {
            return;
        }
        if (NetUtils.isNetworkConnected(context)) {
            // This endpoint is built on ChatSelectionSpec's serviceUrl, not on
            // LoadChatDataUtils.getSSL as the message actions are.
            String url = ChatSelectionSpec.getInstance().serviceUrl + "/god/group/933255";
            RequestParams params = new RequestParams(url);
            if (gp != null && !StringUtils.isEmpty(gp.getGno())) {
                params.addBodyParameter("gno", gp.getGno());
            }
            if (uid != null && !StringUtils.isEmpty(uid)) {
                params.addBodyParameter("oid", uid);
            }
            if (st != null && !StringUtils.isEmpty(st)) {
                params.addBodyParameter("st", st);
            }
            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg != null && msg.toString() != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData data = MsgModel.fromJson(msg.obj.toString());
                                if (data != null) {
                                    if ("0".equals(data.getError())) {
                                        if (st.equals("N")) {
                                            if (stOpenIds != null) {
                                                // Only the first match is removed before breaking.
                                                // For example, [a, b, a] with uid a becomes [b, a].
                                                for (int s = 0; s < stOpenIds.size(); s++) {
                                                    if (stOpenIds.get(s) != null && uid != null && stOpenIds.get(s).equals(uid)) {
                                                        stOpenIds.remove(s);
                                                        break;
                                                    }
                                                }
                                            }
                                            DialogUtils.showMessage(context, context.getString(R.string.lb_chat_content_no_open));
                                        } else {
                                            // The uid is appended without a duplicate check, so
                                            // calling twice with st "Y" lists it twice.
                                            if (uid != null && stOpenIds != null) {
                                                stOpenIds.add(uid);
                                            }
                                            DialogUtils.showMessage(context, context.getString(R.string.lb_chat_content_open));
                                        }
                                        if (stOpenIds != null) {
                                            gp.setStOpenIds(stOpenIds);
                                        }
                                    } else {
                                        DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                                    }
                                } else {
                                    DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            case 1:
                                break;
                            case -1:
                                break;
                            default:
                                break;
                        }
                    }
                    // Reached for every reply, so the progress dialog opened above always closes
                    // once the handler runs.
                    DialogUtils.progressDialog.dismiss();
                }

            }, null, null);
            return;
        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
            return;
        }
    }

    /**
     * Posts gno and oid when online and no other request holds isLoading. When busy, it shows
     * msg_err_600 and sets isLoading to false; when offline, it shows msg_err_1000.
     */
    private static void setFansDisSMsg(final Context context, String uid, String gno) {
        if (uid == null) {
            return;
        }
        if (NetUtils.isNetworkConnected(context)) {
            if (!isLoading) {
                isLoading = true;
                String url = ChatSelectionSpec.getInstance().serviceUrl + "/god/groupLiveRoom/730253";
                RequestParams params = new RequestParams(url);
                if (gno != null) {
                    params.addBodyParameter("gno", gno);
                }
                if (uid != null && !StringUtils.isEmpty(uid)) {
                    params.addBodyParameter("oid", uid);
                }
                DialogUtils.showProgress("setFansDisSMsg", context, "", false);
                HttpUtil.getInstance().HttpPost(params, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg != null && msg.toString() != null) {
                            switch (msg.what) {
                                case 0:
                                    GpInfoModel data = GpInfoModel.fromJson(msg.obj.toString());
                                    if (data != null) {
                                        if ("0".equals(data.getError())) {
                                            DialogUtils.showMessage(context, context.getString(R.string.lb_live_fans_dissmsg));
                                        } else {
                                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                                        }
                                    } else {
                                        DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                                    }
                                    break;
                                case 1:
                                    break;
                                case -1:
                                    break;
                                default:
                                    break;
                            }
                        }
                        // The flag is cleared for every reply before the progress closes, so the
                        // next call can proceed.
                        isLoading = false;
                        DialogUtils.progressDialog.dismiss();
                    }

                }, null, null);
            } else {
                isLoading = false;
                DialogUtils.showMessage(context, context.getString(R.string.msg_err_600));
            }

        } else {
            isLoading = false;
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * True only when the list is non-empty and contains uid. A null or empty list gives false
     * without checking uid.
     */
    private static boolean isOpenHandler(String uid, List<String> adminOpenIds) {
        boolean isHandler = false;
        if (adminOpenIds == null || adminOpenIds.size() == 0) {
            return isHandler;
        } else {
            if (adminOpenIds.contains(uid)) {
                isHandler = true;
                return isHandler;
            } else {
                return isHandler;
            }
        }
    }

    /**
     * The current user's open id is read from the login database on each call. The group owner is
     * checked before the admin list. For example, uid "u1", owner "u2" and admins ["u1"] give true
     * through the list.
     */
    public static boolean isAdminHandler(GroupModel gp, List<String> adminOpenIds) {
        boolean isHandler = false;
        String uid = LoginDao.getOpenId(AppConfig.getDb());
        if (gp != null && gp.getOid() != null && uid != null) {
            if (uid.equals(gp.getOid())) {
                isHandler = true;
                return isHandler;
            }
        }
        if (adminOpenIds == null || adminOpenIds.size() == 0) {
            isHandler = false;
            return isHandler;
        } else {
            if (adminOpenIds.contains(uid)) {
                isHandler = true;
                return isHandler;
            } else {
                return isHandler;
            }
        }
    }

    /**
     * Same rules as isAdminHandler, but for the given openId instead of the logged-in user. A null
     * openId always gives false.
     */
    public static boolean isAdminMsgHandler(GroupModel gp, List<String> adminOpenIds, String openId) {
        boolean isHandler = false;
        if (openId == null) {
            return isHandler;
        }
        if (gp != null && gp.getOid() != null && openId != null) {
            if (openId.equals(gp.getOid())) {
                isHandler = true;
                return isHandler;
            }
        }
        if (adminOpenIds == null || adminOpenIds.size() == 0) {
            isHandler = false;
            return isHandler;
        } else {
            if (adminOpenIds.contains(openId)) {
                isHandler = true;
                return isHandler;
            } else {
                return isHandler;
            }
        }
    }

    /**
     * Submits the chosen option and reports back through listener, which must be non-null because
     * it is called without a check. Busy or offline calls fail at once; only the offline branch
     * also clears isLoading.
     */
    public static void turnUpOptions(Context context, String openId, String gno, String gmid, String mid, String nm, ActionCallbackListener<EntityData> listener) {
        if (openId == null) {
            return;
        }
        if (NetUtils.isNetworkConnected(context)) {
            if (!isLoading) {
                isLoading = true;
                String url = ChatSelectionSpec.getInstance().serviceUrl + "/app_im/gp/turnUpOptions";
                RequestParams params = new RequestParams(url);
                if (gno != null) {
                    params.addBodyParameter("gno", gno);
                }
                if (openId != null && !StringUtils.isEmpty(openId)) {
                    // The open id travels under the body key "id", not "oid" as in the other
                    // requests.
                    params.addBodyParameter("id", openId);
                }
                if (gmid != null && !StringUtils.isEmpty(gmid)) {
                    params.addBodyParameter("gmid", gmid);
                }
                if (mid != null && !StringUtils.isEmpty(mid)) {
                    params.addBodyParameter("mid", mid);
                }
                DialogUtils.showProgress("turnUpOptions", context, "", false);
                HttpUtil.getInstance().HttpPost(params, new Handler() {

                    @Override
                    public void handleMessage(Message msgs) {
                        super.handleMessage(msgs);
                        // Progress and isLoading are reset before the reply is examined, so any
                        // reply frees the flag.
                        DialogUtils.progressDialog.dismiss();
                        isLoading = false;
                        if (msgs != null && msgs.toString() != null) {
                            // Only what 0 and what 1 are handled. Any other value reaches neither
                            // branch, so the listener gets no callback for that reply.
                            switch (msgs.what) {
                                case 0:
                                    MsgModel data = MsgModel.fromJson(msgs.obj.toString());
                                    if (data != null) {
                                        if ("0".equals(data.getError())) {
                                            // Success is confirmed with the option name nm passed
                                            // in by the caller, then the parsed MsgModel goes to
                                            // onSuccess.
                                            DialogUtils.showConfirmDialog(context, "提交成功，你选择了：" + nm);
                                            listener.onSuccess(data);
                                        } else {
                                            DialogUtils.showMessage(context, "提交失败，请重新选择");
                                            listener.onFailure("", "");
                                        }
                                    } else {
                                        DialogUtils.showMessage(context, "提交失败，请重新选择");
                                        listener.onFailure("", "");
                                    }
                                    break;
                                case 1:
                                    DialogUtils.showMessage(context, "提交失败，请重新选择");
                                    listener.onFailure("", "");
                                    break;
                            }
                        }
                    }

                }, null, null);
            } else {
                DialogUtils.showMessage(context, "提交失败，请重新选择");
                listener.onFailure("", "");
            }

        } else {
            isLoading = false;
            DialogUtils.showMessage(context, "提交失败，请重新选择");
            listener.onFailure("", "");
        }
    }

    /**
     * Same guard and reply pattern as turnUpOptions, but only gno is sent and the reply is parsed
     * as EntityData. Every failure path calls onFailure with empty strings, so callers cannot tell
     * the causes apart.
     */
    public static void sendOptionMsg(Context context, String gno, ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            if (!isLoading) {
                isLoading = true;
                String url = ChatSelectionSpec.getInstance().serviceUrl + "/app_im/msg/sendOptionMsg";
                RequestParams params = new RequestParams(url);
                if (gno != null) {
                    params.addBodyParameter("gno", gno);
                }
                DialogUtils.showProgress("sendOptionMsg", context, "", false);
                HttpUtil.getInstance().HttpPost(params, new Handler() {

                    @Override
                    public void handleMessage(Message msgs) {
                        super.handleMessage(msgs);
                        // As in turnUpOptions, progress and the shared flag are reset before
                        // branching on what.
                        DialogUtils.progressDialog.dismiss();
                        isLoading = false;
                        if (msgs != null && msgs.toString() != null) {
                            switch (msgs.what) {
                                case 0:
                                    EntityData data = EntityData.fromJson(msgs.obj.toString());
                                    if (data != null) {
                                        if ("0".equals(data.getError())) {
                                            DialogUtils.showMessage(context, "发送成功");
                                            listener.onSuccess(data);
                                        } else {
                                            DialogUtils.showMessage(context, "发送失败");
                                            listener.onFailure("", "");
                                        }
                                    } else {
                                        DialogUtils.showMessage(context, "发送失败");
                                        listener.onFailure("", "");
                                    }
                                    break;
                                // what 1 counts as failure here too. Other values give neither
                                // callback.
                                case 1:
                                    DialogUtils.showMessage(context, "发送失败");
                                    listener.onFailure("", "");
                                    break;
                            }
                        }
                    }

                }, null, null);
            } else {
                DialogUtils.showMessage(context, "发送失败");
                listener.onFailure("", "");
            }

        } else {
            isLoading = false;
            DialogUtils.showMessage(context, "提交失败，请重新选择");
            listener.onFailure("", "");
        }

    }

}
