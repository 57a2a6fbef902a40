/*
 * Shows a full-screen incoming call prompt for a video or audio room. onCreate reads the group
 * number from "val" and a serialized VideoCallModel, clears this app's notifications on API 23 and
 * above, and fills in the caller's name, avatar and role badge. It then starts a looping ringtone
 * and vibration. Reject stops the ringing, clears ValUtils.isShowVideoCall and closes the
 * activity. Accept stops the ringing and asks for camera and media permissions; once granted,
 * enterMeeting sets the flag and opens the room through VideoCallingActivity.enterRoom. The
 * listener registered there routes join, exit and heartbeat events to VideoUtils calls keyed by
 * gno, and it uploads errors. onDestroy releases the player and stops vibration.
 */
package com.zenbetec.ihisapp.act.main;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.service.VideoErrorService;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.utils.VideoUtils;
import com.dalvadex.sychat.ui.view.CircleImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.trtc.videocall.VideoCallingActivity;
import com.tencent.trtc.videocall.listener.OnVideoCallListener;
import com.tencent.trtc.videocall.utils.VideoCallConst;
import com.zenbetec.ihisapp.R;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.videocall.VideoCallModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.bean.VideoCallMemModel;
import com.zenbetec.wetool.tool.PreferenceUtils;
import com.zenbetec.wetool.view.BlurBGImageView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

public class VideoCallDialogAct extends Activity {
    public static final String TAG = "TAG";
    ImageView iv_reject, iv_accept;
    TextView tv_name, tv_role;
    CircleImageView iv_header;
    BlurBGImageView img_vague;
    LinearLayout ll_content;
    private Context context;
    /**
     * Holds the "val" extra. It is the id sent with every exit, close, heartbeat and join request,
     * and it is passed to enterRoom.
     */
    private String gno;
    private VideoCallModel videoCallModel;
    /**
     * Created in playRingRing, stopped by either button, and released in onDestroy.
     */
    private MediaPlayer player;
    private Vibrator vibrator;
    public final static int CREATE_VIDEO_CALL = 0x404;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_call);
        context = VideoCallDialogAct.this;
        Log.d("videoCallDialog=", "=============");
        Window window = getWindow();
        // Stretches the window to fill the screen whatever size the theme gives it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getSystemService(Class) needs API 23, so on older devices notifications are left in
            // place.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.cancelAll();
        }
        String val = getIntent().getStringExtra("val");
        videoCallModel = (VideoCallModel) getIntent().getSerializableExtra("videoCallModel");
        gno = val;
        ll_content = findViewById(R.id.ll_content);
        tv_name = findViewById(R.id.tv_name);
        tv_role = findViewById(R.id.tv_role);
        iv_header = findViewById(R.id.iv_header);
        iv_reject = findViewById(R.id.iv_reject);
        iv_accept = findViewById(R.id.iv_accept);
        img_vague = findViewById(R.id.img_vague);
        img_vague.refreshBG(ll_content);
        if (videoCallModel != null) {
            if (videoCallModel.getUsr() != null) {
                if (videoCallModel.getUsr().getNm() != null) {
                    tv_name.setText(videoCallModel.getUsr().getNm());
                }
                if (videoCallModel.getUsr().getImg() != null) {
                    Glide.with(context).load(videoCallModel.getUsr().getImg()).into(iv_header);
                }
            }
            List<VideoCallMemModel> videoUserList = videoCallModel.getVideoUserList();
            String referralPatientOid = null;
            if (videoCallModel.getRm() != null) {
                referralPatientOid = videoCallModel.getRm().getOid();
            }
            // A role badge is set only when the call has more than one member and the room carries
            // an oid. The first member whose openId equals that oid decides the badge. For
            // example, "PF" shows 家属 on the patient background. An unknown type hides the badge,
            // and a null type leaves the layout default.
            if (videoUserList != null && videoUserList.size() > 1 && referralPatientOid != null) {
                for (int i = 0; i < videoUserList.size(); i++) {
                    VideoCallMemModel videoCallMemModel = videoUserList.get(i);
                    if (referralPatientOid.equals(videoCallMemModel.getOpenId())) {
                        if (videoCallMemModel.getUserType() != null) {
                            if ("D".equals(videoCallMemModel.getUserType())) {
                                tv_role.setText("医生");
                                tv_role.setBackground(getResources().getDrawable(R.drawable.role_d_bg));
                            } else if ("N".equals(videoCallMemModel.getUserType())) {
                                tv_role.setText("护士");
                                tv_role.setBackground(getResources().getDrawable(R.drawable.role_d_bg));
                            } else if ("P".equals(videoCallMemModel.getUserType())) {
                                tv_role.setText("患者");
                                tv_role.setBackground(getResources().getDrawable(R.drawable.role_p_bg));
                            } else if ("PF".equals(videoCallMemModel.getUserType())) {
                                tv_role.setText("家属");
                                tv_role.setBackground(getResources().getDrawable(R.drawable.role_p_bg));
                            } else {
                                tv_role.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Ringing starts after the UI is filled in and lasts until a button is pressed or the
        // activity is destroyed.
        playRingRing();
        //拒绝
        iv_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.stop();
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                // Clears the shared call flag so a later incoming call can be shown again.
                ValUtils.isShowVideoCall = false;
                finish();
            }
        });

        //接受
        iv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.stop();
                }
                if (vibrator != null) {
                    vibrator.cancel();
                }
                // The activity is not closed here. It closes in toVideo only when permissions are
                // granted, so a denial leaves the prompt open with the ringing already stopped.
                toVideo();
            }
        });
    }

    private void playRingRing() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 0 loops the pattern without end: wait 1 s, vibrate 1 s, wait 1 s, vibrate 1
        // s, then start over until cancel().
        vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, 0);
        player = new MediaPlayer();
        AssetManager assetMg = this.getAssets();
        try {
            AssetFileDescriptor mAssetFileDescriptor = assetMg.openFd("audio_wait.mp3");
            //setDataSource时必须try-catch
            player.setDataSource(mAssetFileDescriptor.getFileDescriptor(),
                    mAssetFileDescriptor.getStartOffset(), mAssetFileDescriptor.getLength());
            // The descriptor can be closed as soon as setDataSource returns, because the player
            // keeps its own reference.
            mAssetFileDescriptor.close();
            player.prepare();
            //设置循环
            player.setLooping(true);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("MediaPlayer", "MediaPlayer=====：" + e.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void toVideo() {
        RxPermissions rxPermissions = new RxPermissions(this);
        String[] PERMISSIONS_STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        // On API 33 and above, camera and READ_MEDIA_VIDEO are requested; on earlier levels,
        // storage write and camera. RxPermissions emits a single true only when every permission
        // in the array is granted.
        String[] requests = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_MEDIA_VIDEO} : PERMISSIONS_STORAGE;
        rxPermissions.request(requests).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // isVideo is true unless roomType is "audio". For example, "audio" makes
                    // enterRoom receive "Y" in its last string argument. With no room model,
                    // nothing is entered, but the activity still closes.
                    if (videoCallModel.getRm() != null) {
                        enterMeeting(videoCallModel.getRm().getRoomId(), false, !"audio".equals(videoCallModel.getRm().getRoomType()));
                    }
                    finish();
                } else {
                    // On denial the activity stays open, so the user can press accept again after
                    // changing settings.
                    toPermissionSettingDialog(context, "请前往手机设置，允许访问你设备上的相机");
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
     * This helper does not close the activity after opening settings.
     */
    public void toPermissionSettingDialog(final Context mContext, String alert) {
        if (mContext == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mContext, alert, true, new View.OnClickListener() {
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
                    intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName",
                            mContext.getPackageName());
                    startActivity(intent);
                }
            }
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }

    /**
     * The only caller passes isSingle false, so enterRoom always receives "N" in that position.
     */
    private void enterMeeting(final String value, boolean isSingle, boolean isVideo) {
        String otherOid = null;
        if (videoCallModel != null) {
            otherOid = videoCallModel.getReferralPatientOid();
        }
        LoginUserModel loginUserModel = UserDao.getLoginUserInfo(AppConfig.getDb());
        // The signature comes from the "VIDEO_CALL_SIG" preference, and an empty or stale value is
        // passed through unchanged.
        String userSig = PreferenceUtils.getString("VIDEO_CALL_SIG");
        Log.d(TAG, "sig = " + userSig);
        // Captured as final so the error callback can still report it after this method returns.
        final String referralPatientOid = videoCallModel != null && videoCallModel.getRm() != null
                ? videoCallModel.getRm().getOid() : null;
        // Set before entering the room. It is cleared again by reject, exitVideoChat and closeRm.
        ValUtils.isShowVideoCall = true;
        String reservationPatientName = videoCallModel.getVideoRmName();
        List<VideoCallMemModel> videoUserList = videoCallModel.getVideoUserList();
        VideoCallingActivity.enterRoom(VideoCallDialogAct.this, String.valueOf(com.zenbetec.wetool.tool.BaseConst.SDKAPPID), userSig,
                value, loginUserModel.getOpenId(), gno, isSingle ? "Y" : "N",
                otherOid, reservationPatientName, videoUserList, referralPatientOid, isVideo ? "N" : "Y", new OnVideoCallListener() {
                    @Override
                    public void onEvetnCall(int eventType) {
                        // Only the join, exit and heartbeat events reach the server; any other
                        // event type is ignored.
                        switch (eventType) {
                            case VideoCallConst.CLICK_ACTION_JOIN://加入医生发起的视频对话
                                joinVideoCall();
                                break;
                            case VideoCallConst.CLICK_ACTION_EXIT://退出医生发起的视频对话
                                exitVideoChat();
                                break;
                            case VideoCallConst.CLICK_ACTION_HREAT://通知服务器心跳
                                rmHeartbeat();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onEvetnErrorCall(int errorCode, String remark, String uId) {
                        // The error code is turned into a string and sent with the room id, the
                        // room oid and the reporting user id.
                        VideoErrorService.upload(VideoCallDialogAct.this, errorCode + "", remark, value, referralPatientOid, uId);
                    }
                });
    }

    private void exitVideoChat() {
        // The flag is cleared before the request is sent, so it is false even if the server call
        // fails. Failures are not reported anywhere.
        ValUtils.isShowVideoCall = false;
        VideoUtils.exitVideoChat(context, gno, new ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                Log.d(TAG, "exitVideoChat===");
            }

            @Override
            public void onFailure(String code, String err) {

            }
        });
    }

    private void closeRm() {
        // Like exitVideoChat, this clears the flag first and then only logs on success.
        ValUtils.isShowVideoCall = false;
        VideoUtils.closeRm(context, gno, new ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                Log.d(TAG, "closeRm===");
            }

            @Override
            public void onFailure(String code, String err) {

            }
        });
    }

    private void rmHeartbeat() {
        // Leaves the call flag untouched and ignores failures, so a missed heartbeat is silent
        // here.
        VideoUtils.rmHeartbeat(context, gno, new ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {
                Log.d(TAG, "rmHeartbeat===");
            }

            @Override
            public void onFailure(String code, String err) {

            }
        });
    }

    private void joinVideoCall() {
        // Both callbacks are empty, so the join result has no effect on this screen.
        VideoUtils.joinVideoChat(context, gno, new ActionCallbackListener<VideoCallModel>() {
            @Override
            public void onSuccess(VideoCallModel data) {

            }

            @Override
            public void onFailure(String code, String err) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the player here also covers the case where the activity closes without either
        // button, for example through the back key.
        if (player != null) {
            player.release();
            player = null;
        }
        // Cancels the repeating vibration pattern, which would otherwise keep running after the
        // activity is gone.
        if (vibrator != null) {
            vibrator.cancel();
        }
        Log.d("VideoCallDestroy", "========");
    }
}
