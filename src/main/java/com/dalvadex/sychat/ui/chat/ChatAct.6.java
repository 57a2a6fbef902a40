/*
 * Drives the input area of a group chat screen and the start of calls from it. Text edits swap the
 * send button and the more-functions icon, and they open an auto-reply list after a trailing slash
 * or an at-person view after a trailing "@". A press-and-hold control records voice messages with
 * a sixty-second timer and cancels when the finger slides up; local broadcasts tell other
 * components to pause playback and to start, cancel or finish recording. Starting a call checks a
 * global in-call flag and reuses a cached signature from preferences unless it is over 200 days
 * old, otherwise fetching a new one first. Inside a room, call events are forwarded to server
 * requests for join, exit, heartbeat and close, and call errors are uploaded.
 */
package com.dalvadex.sychat.ui.chat;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.service.VideoErrorService;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.fragment.ConfirmStatementFragment;
import com.dalvadex.sychat.ui.chat.fragment.KeysFrament;
import com.dalvadex.sychat.ui.chat.fragment.LocationFragment;
import com.dalvadex.sychat.ui.chat.reply.AutoReplyAdapter;
import com.dalvadex.sychat.ui.chat.utils.IntentUtils;
import com.dalvadex.sychat.ui.func.videocall.ReqVideoCallAct;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.SoftKeyboardUtil;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.utils.VideoUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.trtc.videocall.VideoCallingActivity;
import com.tencent.trtc.videocall.listener.OnVideoCallListener;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.group.AutoReplyModel;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.videocall.SignModel;
import com.zenbetec.sydal.model.videocall.VideoCallModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.bean.VideoCallMemModel;
import com.zenbetec.wetool.tool.PreferenceUtils;
import com.zenbetec.wetool.tool.Tool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The inner listener classes read and write this activity's fields directly, so flags such as
 * isFucs, showAutoReply, isCancel and the two recording flags are shared state between the touch,
 * focus and text handlers.
 */
public class ChatAct extends BaseAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener, TextView.OnEditorActionListener, AMapLocationListener {

    // 语音录入
    @BindView(R.id.tv_audio_id)
    TextView tv_audio_id;
    /**
     * Set true on ACTION_DOWN only after the permission checks pass, and false on ACTION_UP; the
     * countdown label updates only while it is true.
     */
    private boolean isPressRecorder = false;// 是否按下了 录制按钮
    /**
     * Stops a second recording from starting while one is running, and makes ACTION_UP and
     * ACTION_MOVE ignore touches that never started a recording.
     */
    private boolean isActiveRecorder = false;// 是否录音机活动中
    /**
     * Replaced for each new recording and cancelled and nulled on release, so an earlier timer
     * never keeps ticking into the next one.
     */
    private AudioCountDown audioCountDown;
    /**
     * Decided on each ACTION_MOVE by how far the finger has moved up, and read on ACTION_UP to
     * choose the cancel or finish broadcast.
     */
    private boolean isCancel = false;// 是否是滑动出去取消事件

    @BindView(R.id.iv_func_more)
    ImageView iv_func_more;
    /**
     * Its type "10" makes enterRoom use the target oid as pid, and its gno goes with a finished
     * recording.
     */
    public GroupModel gp;

    /**
     * Group number sent to the video calls, the call request intent and the call event requests.
     */
    public String gno;


    @BindView(R.id.et_content_b)
    EditText et_content_b;

    /**
     * When true, the send button stays visible even while the input is empty.
     */
    public boolean isDocWithPatientChat;

    /**
     * When "Y", the first touch on the input hides the soft keyboard, guarded by isFucs.
     */
    public String isCheckDL = "Y";

    @BindView(R.id.tv_send)
    TextView tv_send;

    // 自动回复
    private boolean showAutoReply;
    /**
     * Indexed by adapter position in MyOnItemClickListener, so its order must match the list the
     * adapter shows.
     */
    private List<AutoReplyModel> replys = new ArrayList<>();

    /**
     * Supplies the referral patient oid as pid when the group type is not "10"; when null, pid
     * stays null.
     */
    public ForbiddenModel forbidden;

    /**
     * The value "anony" makes lifting a finger off the input hide the keyboard and open the login
     * screen instead.
     */
    public String token_type = null;


    /**
     * Popup whose countdown label AudioCountDown writes on every tick while the button is held; it
     * is read without a null check.
     */
    private View vPop;

    //请求定位权限
    private boolean userDenyLocation;
    /**
     * LocActionListener checks this flag before userDenyLocation, so a disabled location service
     * is reported even if permission was also denied.
     */
    private boolean notLocServiceEnable;

    /**
     * Cancelling the statement prompt removes ordinary members from the group, while an admin only
     * closes the screen; other actions are ignored.
     */
    private class StatementFragmentActionListener implements ConfirmStatementFragment.IOnClickActionListener {

        @Override
        public void onClick(String action, String ext) {
            if ("CANCEL".equals(action)) {
                if (!isGpAdmin()) {
                    exitGp(true);
                } else {
                    finish();
                }
            }
        }
    }

    private class KeysActionListener implements KeysFrament.IOnClickActionListener {
        @Override
        public void onClick(String action, String ext) {
            if ("CLICK".equals(action)) {
            } else if ("CANCEL".equals(action)) {
            }
        }
    }

    /**
     * Confirm takes one of three routes in order: a message if location service is off, system
     * settings if the user denied permission, otherwise a runtime permission request. Cancel
     * leaves the group.
     */
    private class LocActionListener implements LocationFragment.IOnClickActionListener {
        @Override
        public void onClick(String action, String ext) {
            if ("CONFIRM".equals(action)) {

                if (notLocServiceEnable) {
                    DialogUtils.showMessage(mContext, "请打开位置信息（位置服务）");
                } else if (userDenyLocation) {
                    toSysSetting();
                } else {
                    // Below API 23 nothing is requested because permissions are granted at
                    // install; request code 128 is returned with the permission result.
                    if (Build.VERSION.SDK_INT >= 23) {
                        String[] PERMISSIONS = {
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION};
                        requestPermissions(PERMISSIONS, 128);
                    }
                }

            } else if ("CANCEL".equals(action)) {
                exitGp(true);
            }
        }
    }

    /**
     * Losing focus on the input hides the keyboard and sets isFucs, so the touch handler later
     * skips its own one-time hide.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            Log.e("MyFocusChangeListener", "==MyFocusChangeListener =" + hasFocus);
            if (v.getId() == et_content_b.getId() && !hasFocus) {
                isFucs = true;
                hideSoftInput();
            }
        }
    }

    /**
     * Once true, the touch handler's keyboard-hiding step on the input is skipped.
     */
    private boolean isFucs;

    private class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Stops the parent from intercepting the drag while the finger is on the input;
            // touches on any other view return false at once and get default handling.
            if (v.getId() == R.id.et_content_b) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // On ACTION_DOWN the keyboard is hidden only the first time, while isFucs is
                    // still false.
                    if (v.getId() == et_content_b.getId() && "Y".equals(isCheckDL)) {
                        if (!isFucs) {
                            isFucs = true;
                            hideSoftInput();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger gives touch interception back to the parent.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    // Anonymous sessions cannot type, so they are routed to login.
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

            // After any handled event the message list is told to scroll to the bottom, the record
            // view closes and the input takes focus; returning false lets the EditText still
            // process the touch itself.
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

            // Clearing the text also closes the auto-reply list.
            if (StringUtils.isEmpty(text.toString())) {
                hideAutoReply();
            } else {
                Log.e("ChatAct", text.toString());
                String s = text.toString();
                // Example: typing "hi/" gives lastIndexOf("/") = 2 = length - 1, so the list opens
                // once; showAutoReply stays true, so later slashes do not reopen it.
                if (!showAutoReply && s.lastIndexOf("/") == s.length() - 1) {
                    Log.e("ChatAct", "showAutoReply==" + text.toString());
                    showAutoReply = true;
                    showAutoReply();
                } else {

                    // A trailing "@" opens the at-person view only on edits that did not just open
                    // the auto-reply list.
                    if (s.lastIndexOf("@") == s.length() - 1) {
                        showAtPersonView();
                    }

                }

                if (showAutoReply) {
                    // Example: "hi/ab" splits to ["hi", "ab"], so "ab" filters the replies; "hi/"
                    // splits to ["hi"] because split drops the trailing empty part, so the full
                    // list loads; "hi/abcdef" has a six-character part, so the list is left as it
                    // was.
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

            // Doctor-patient chats always show the send button; other chats show it only when the
            // input holds text and otherwise show the more-functions icon.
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
     * Records whether the requested call is a video call before the permission result arrives.
     */
    private boolean isCreateVideoCall = false;

    /**
     * 发起视频通话
     */
    private void callAction(boolean isVideoCall) {
        isCreateVideoCall = isVideoCall;
        // On API 33 and above the request asks for camera and READ_MEDIA_VIDEO; earlier versions
        // ask for storage write and camera. RxPermissions emits one Boolean that is true only when
        // all of them are granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        String[] traditional = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        String[] modern = {
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_VIDEO};
        String[] permissions = Build.VERSION.SDK_INT >= 33 ? modern : traditional;
        rxPermissions.request(
                permissions).subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean value) {
                // On grant the call request screen opens with the group number and isCreate "Y",
                // and its result returns under request code 1028; on denial the user is pointed to
                // settings.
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

    private void getVideoCall() {
        VideoUtils.getOnVideoCallSig(mContext, gno);
    }


    /**
     * ［视频通话］获取Sig
     */
    public void getSig(boolean isVideoCall) {
        // The static flag is set in enterRoom and cleared in exitVideoChat and closeRm, so only
        // one call can run at a time.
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
            // Elapsed time in whole days, dividing by 86,400,000 ms. Example: 201.5 days gives
            // 201, which is over 200, so a new signature is fetched; exactly 200 days reuses the
            // cached one. A missing time defaults to 0, which counts from the epoch and so always
            // forces a refetch.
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
     * On success the signature is stored, then its time, and only then is the call created; on
     * failure nothing happens and no call starts.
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


    private void getVideoInfo(String roomNo, String show, boolean isVideoCall) {
        // Fetches the group's room details, then enters the room with them; a failed fetch only
        // dismisses the progress dialog.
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


    private void enterRoom(String roomNo, String gno, VideoCallModel videoCallModel, boolean isVideoCall) {
        String pid = null;
        // Type "10" groups take pid from their target oid; other groups take it from forbidden, or
        // leave it null when forbidden is null.
        if ("10".equals(gp.getTp())) {
            pid = gp.getTargetOid();
        } else if (forbidden != null) {
            pid = forbidden.getReferralPatientOid();
        }

        // The logged-in user's openId is the user id passed into the room.
        LoginUserModel loginUserModel = UserDao.getLoginUserInfo(AppConfig.getDb());
        String sig = PreferenceUtils.getString("VIDEO_CALL_SIG");
        Log.d("ChatAct", "sig = " + (Tool.isEmpty(sig) ? "empty" : "set"));
        List<VideoCallMemModel> videoCallMemModels = videoCallModel.getVideoUserList();
        String videoRmName = videoCallModel.getVideoRmName();
        // 房主ID
        String holdOid = videoCallModel.getRm() != null ? videoCallModel.getRm().getOid() : null;

        // Set before entering so getSig refuses another call while this one runs.
        ValUtils.isShowVideoCall = true;
        // The call-type argument is "N" when isVideoCall is true and "Y" otherwise.
        VideoCallingActivity.enterRoom(mContext, "YOUR_TRTC_SDK_APP_ID", sig, roomNo, loginUserModel.getOpenId(), gno, "Y", pid, videoRmName, videoCallMemModels, holdOid, isVideoCall ? "N" : "Y", new OnVideoCallListener() {
            @Override
            public void onEvetnCall(int eventCode) {
                Log.d("ChatAct", "onEvetnCall = " + eventCode);
                // Maps the calling screen's events to server requests: 10 join, 11 exit, 12
                // heartbeat, 13 close; any other code is only logged.
                switch (eventCode) {
                    case 10:
                        joinVideoCall(gno);
                        break;
                    case 11:
                        exitVideoChat(gno);
                        break;
                    case 12:
                        rmHeartbeat(gno);
                        break;
                    case 13:
                        closeRm(gno);
                        break;
                }
            }

            @Override
            public void onEvetnErrorCall(int errorcode, String errorMessage, String extraMsg) {
                // Each call error is uploaded with its code as a string, the room number and the
                // room owner id.
                VideoErrorService.upload(mContext, errorcode + "", errorMessage, roomNo, holdOid, extraMsg);
            }
        });
    }

    /**
     * 退出通话
     */
    private void exitVideoChat(String gno) {
        // The flag is cleared before the request, so a new call can begin even if the exit request
        // fails.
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
        // As in exitVideoChat, the in-call flag is cleared whatever the server replies.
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

        // Keeps the room alive on the server; success is only logged and failure is ignored.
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
                // Counts up from the remaining time. Example: with 57,400 ms left, 57,400 / 1000 =
                // 57 and 60 - 57 = 3, shown as "00:03"; with 45,000 ms left it shows "00:15".
                // Single digits get the extra zero.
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

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A record state of -2 means recording cannot start: permission is requested or
                // the settings dialog shown, and false is returned either way, so the user must
                // press again after granting.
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
                            // Request code 8 is returned with this permission result.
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


                // Marked as pressed before the active check, so a repeated down while recording
                // keeps the countdown label updating.
                isPressRecorder = true;
                if (isActiveRecorder) {
                    return false;
                }
                // Keeps the screen on for the length of the recording; cleared on release.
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
                // A fresh 60-second timer ticking every second starts with each recording.
                audioCountDown = new AudioCountDown(60 * 1000, 1000);
                audioCountDown.start();
                tv_audio_id.setText(getString(R.string.lb_move_end));
                tv_audio_id.setBackgroundResource(R.drawable.btn_record_audio_selector_active);

                // Returning true keeps the following MOVE and UP events coming to this listener.
                return true;
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                isPressRecorder = false;
                // Runs on every release, even when no recording started, before the active check.
                didRecorderFinish();
                if (!isActiveRecorder) {
                    return false;
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // A slide-out ends with a cancel broadcast; a normal release sends finish with the
                // group number so the recording can be sent.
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


                // Moves are ignored unless a recording is running.
                if (!isActiveRecorder)
                    return false;

                float y = event.getY();

                // Example: with v.getY() at 0, a move to y = -160 gives dis 160, over 150, so the
                // recording is marked cancelled; moving back to y = -100 gives 100, which restores
                // the progress display once and clears isCancel.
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
            // The list is closed before replys is read at pos, so pos must refer to the list as it
            // was when tapped.
            hideAutoReply();
            AutoReplyModel model = replys.get(pos);

            // Replies of any type but "80" are sent at once; type "80" is instead put into the
            // input for editing.
            if (!"80".equals(model.getMsgTp())) {
                sendAutoReply(model);
            } else {
                String ed = et_content_b.getText().toString();
                // Every slash is removed, not only the trigger. Example: "hi/" with reply text
                // "Thanks" gives "hiThanks".
                ed = ed.replace("/", "");
                int index = ed.length();

                // The reply content is parsed as a JSON object; a null map or a missing "text"
                // leaves only the slash-stripped input.
                Map<String, String> dic = DataGson.getInstance().fromJson(model.getCont(), Map.class);

                if (dic != null && dic.get("text") != null) {
                    et_content_b.setText(ed + dic.get("text"));
                } else {
                    et_content_b.setText(ed);
                }
                // Puts the cursor at the end of the new text; any exception from setSelection is
                // swallowed.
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

}
