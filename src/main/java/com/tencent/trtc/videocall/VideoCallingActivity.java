/*
 * Runs a two-party or group audio/video call screen on the TRTCCloud SDK. The static enterRoom
 * packs the call parameters into an Intent. onCreate then unpacks them in handleIntent, binds the
 * views, joins the room and seeds mRemoteUidList with the local user. SDK callbacks in
 * TRTCCloudImplListener add members to or remove them from that list, and refreshRemoteVideoViews
 * picks a layout from its size: a large view with a local inset for two or fewer members, a grid
 * adapter for more. A one-second Timer drives the elapsed-time label and periodic host events, and
 * the call can shrink into a bound FloatWindowService that onNewIntent later unbinds.
 */
package com.tencent.trtc.videocall;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Outline;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.videocall.listener.OnVideoCallListener;
import com.tencent.trtc.videocall.service.FloatWindowService;
import com.tencent.trtc.videocall.utils.VDViewUtils;
import com.tencent.trtc.videocall.utils.VideoCallConst;
import com.tencent.trtc.videocall.view.AngleImageView;
import com.tencent.trtc.videocall.view.VideoGridView;
import com.zenbetec.wetool.abs.DoubleClickListener;
import com.zenbetec.wetool.bean.VideoCallMemModel;
import com.zenbetec.wetool.tool.BaseConst;
import com.zenbetec.wetool.tool.StatusBarUtil;
import com.zenbetec.wetool.tool.Tool;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mTRTCCloud and returnActivityCalling are public statics readable outside this class, and
 * mCallback is static, so each enterRoom call replaces the listener for whatever call screen is
 * open.
 */
public class VideoCallingActivity extends TRTCBaseActivity implements View.OnClickListener {

    /**
     * Key under which each entry of mRemoteUidList stores a user id; several methods read entries
     * through the literal "remoteUid", which is the same string.
     */
    public static final String KEY_UID = "remoteUid";

    private static final String TAG = "VideoCallingActivity";
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    private int sdkAppId;
    private String userSig;
    private String mRoomId;
    private String mUserId;
    /**
     * Set to "N" when gno starts with F and "Y" otherwise; updateRoleData hides the role label
     * when it is "Y".
     */
    private String mGp;
    private String gno;
    private String isCreate;
    private String hlodOid;
    private Button mImageMenu;
    private ImageView iv_end;
    private ImageView iv_scale;
    private Button iv_mp;
    private Button iv_laba;
    private boolean mIsFrontCamera = true;
    /**
     * Room members in join order, one single-entry map each; enterRoom puts the local user at
     * index 0, so size 1 means alone and any size above 2 switches to the grid.
     */
    private List<Map<String, String>> mRemoteUidList;
    private int mUserCount = 0;
    private TXDeviceManager mTXDeviceManager;
    private TXCloudVideoView mTXCVVLocalView;
    private TXCloudVideoView mTXCVVRemoteView;
    private TextView tv_time;
    /**
     * Seconds counted by the timer since the first remote member became available; only
     * cancelTimer resets it.
     */
    private int videoCallSec = 0;
    private Timer videoCallTimer;
    /**
     * User shown in the large view and handed to the floating window; it starts as the local user
     * and then follows the newest joiner or a grid double-click.
     */
    public String scaleUserId;
    /**
     * True while the waiting ring loops; the first remote event or a hang-up clears it and stops
     * the player once.
     */
    private boolean isPlayRing;
    private MediaPlayer player;

    /**
     * Shared SDK instance, set in enterRoom and nulled by exitRoom; the grid adapter receives it
     * at construction.
     */
    public static TRTCCloud mTRTCCloud;

    private VideoGridAdapter adapter;
    private VideoGridView gv_video;

    private FrameLayout fl_me;

    private TextView tv_role;
    private TextView tv_video_nm;
    private String patientId;
    private AngleImageView iv_voice_header;
    private List<VideoCallMemModel> videoUserList;
    private Boolean isAudioCall;
    private static OnVideoCallListener mCallback;
    private TRTCCloudDef.TRTCParams  trtcParams;
    /**
     * True after a grid tile was double-clicked into the large view; onNewIntent uses it to
     * restore that view after the floating window closes.
     */
    private boolean isMaxVideoCall=false;

    /**
     * Holds the result of bindService so unbindService runs only while a binding exists.
     */
    private boolean mServiceBound = false;
    private FloatWindowService.MyBinder myBinder;
    private String videoName;

    /**
     * True while the call lives in the floating window; userLeaveRoom then retargets the window
     * instead of redrawing this layout.
     */
    private boolean isFloat = false;

    /**
     * True from onCreate until the call floats or finishes.
     */
    public static boolean returnActivityCalling = false;


    /**
     * The callback is kept in a static field because an Intent cannot carry it. context must be an
     * Activity because of the cast below, and videoUserList must be Serializable at run time or
     * the cast throws. sdkAppId and roomId must be decimal integer strings, since both are later
     * parsed with Integer.parseInt.
     */
    public static void enterRoom(Context context, String sdkAppId, String userSig, String roomId, String uid, String gno, String isCreate, String patientId,
                                 String videoNm, List<VideoCallMemModel> videoUserList, String HLOD_OID,String isAudioCall,OnVideoCallListener callback) {
        mCallback = callback;
        Intent starter = new Intent(context, VideoCallingActivity.class);
        starter.putExtra("SDK_APPID", sdkAppId);
        starter.putExtra("USER_SIG", userSig);
        starter.putExtra("room_id", roomId);
        starter.putExtra("user_id", uid);
        starter.putExtra("room_gno", gno);
        starter.putExtra("ROLE_CREATOR", isCreate);
        starter.putExtra("PATIENT_ID", patientId);
        starter.putExtra("MEM_LIST", (Serializable) videoUserList);
        starter.putExtra("VIDEO_NM", videoNm);
        starter.putExtra("ROLE_HOLD_OID",HLOD_OID);
        starter.putExtra("IS_AUDIO_CALL", isAudioCall);
        context.startActivity(starter);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videocall_activity_calling);
        getSupportActionBar().hide();
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        returnActivityCalling =true;
        handleIntent();
        initView();
        enterRoom();
        // Only the creator hears the waiting ring; it stops on the first remote video or
        // room-entry event, or on hang-up.
        if ("Y".equals(isCreate)) {
            playRingRing();
        }
        if (VideoCallingActivity.mCallback != null) {
            VideoCallingActivity.mCallback.onEvetnCall(VideoCallConst.CLICK_ACTION_JOIN);
        }
    }


    /**
     * Copies each extra only when present, so a missing one leaves its field at the default (null
     * or 0). A non-numeric SDK_APPID throws NumberFormatException here.
     */
    private void handleIntent() {
        Intent intent = getIntent();

        if (intent == null)
            return;

        if (intent.getStringExtra("SDK_APPID") != null) {
            sdkAppId = Integer.parseInt(intent.getStringExtra("SDK_APPID"));
        }

        if (intent.getStringExtra("USER_SIG") != null) {
            userSig = intent.getStringExtra("USER_SIG");
        }

        if (intent.getStringExtra("user_id") != null) {
            mUserId = intent.getStringExtra("user_id");
            scaleUserId = mUserId;
        }

        if (intent.getStringExtra("room_id") != null) {
            mRoomId = intent.getStringExtra("room_id");
        }
        if (intent.getStringExtra("VIDEO_NM") != null) {
            videoName = intent.getStringExtra("VIDEO_NM");
        }
        if (intent.getStringExtra("room_gno") != null) {
            gno = intent.getStringExtra("room_gno");
            // A gno starting with F is what onClick treats as a friend chat and gives mGp "N". If
            // gno is missing, mGp stays null, and updateRoleData handles that the same way as "N".
            if (gno.startsWith("F")) {
                mGp = "N";
            } else {
                mGp = "Y";
            }
        }

        if (intent.getStringExtra("ROLE_CREATOR") != null) {
            isCreate = intent.getStringExtra("ROLE_CREATOR");
        }

        if (intent.getStringExtra("PATIENT_ID") != null) {
            patientId = intent.getStringExtra("PATIENT_ID");
        }

        if (intent.getSerializableExtra("MEM_LIST") != null) {
            videoUserList = (List<VideoCallMemModel>) intent.getSerializableExtra("MEM_LIST");
            Log.d(TAG, "videoUserList = " + videoUserList.toString());
        }

        if (intent.getStringExtra("ROLE_HOLD_OID") != null) {
            hlodOid = intent.getStringExtra("ROLE_HOLD_OID");
        }

        // Only the exact string Y makes an audio call; any other value or a missing extra means
        // video. Both branches assign a value because isAudioCall is a Boolean object that
        // initView unboxes.
        if (intent.getStringExtra("IS_AUDIO_CALL") != null) {
            isAudioCall = "Y".equals(intent.getStringExtra("IS_AUDIO_CALL"));
        } else {
            isAudioCall = false;
        }
    }


    /**
     * Binds views, sets the title and role label, rounds corners and wires click handlers; it also
     * creates a new mRemoteUidList, so calling it again empties the member list.
     */
    private void initView() {
        mTXCVVLocalView = (TXCloudVideoView) findViewById(R.id.trtc_view_me);
        mTXCVVRemoteView = (TXCloudVideoView) findViewById(R.id.txcvv_main);
        gv_video = findViewById(R.id.gv_video);

        mImageMenu = findViewById(R.id.iv_menu);
        iv_scale = findViewById(R.id.iv_scale);
        iv_mp = findViewById(R.id.iv_mp);
        iv_laba = findViewById(R.id.iv_laba);
        iv_end = findViewById(R.id.iv_end);
        tv_time = findViewById(R.id.tv_time);
        fl_me = findViewById(R.id.fl_me);
        tv_role = findViewById(R.id.tv_role);
        tv_video_nm = findViewById(R.id.tv_video_nm);
        iv_voice_header = findViewById(R.id.iv_voice_header);

        if (!Tool.isEmpty(videoName)) {
            tv_video_nm.setText(videoName);
        } else {
            tv_video_nm.setText("");
        }

        updateRoleData();

        // Audio calls hide the local video inset from the start.
        if (isAudioCall) {
            fl_me.setVisibility(View.GONE);
        }

        createRoundView();

        iv_laba.setOnClickListener(this);
        iv_mp.setOnClickListener(this);
        iv_scale.setOnClickListener(this);
        mImageMenu.setOnClickListener(this);
        iv_end.setOnClickListener(this);

        // Double-tapping the large view leaves an enlarged grid tile and returns to the normal
        // layout.
        mTXCVVRemoteView.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                mainViewDoubleClick();
            }
        });

        mRemoteUidList = new ArrayList<>();
    }

    /**
     * Labels the member whose openId equals patientId by userType: D, N, P or PF. Any other
     * non-null type hides the label. A null type, or an empty member list, leaves the label
     * visible with its layout text.
     */
    private void updateRoleData() {
        // The labelling rules described above apply only when mGp is not "Y"; a "Y" group hides
        // the label outright.
        if ("Y".equals(mGp)) {
            tv_role.setVisibility(View.GONE);
        } else {
            tv_role.setVisibility(View.VISIBLE);
            if (videoUserList == null || videoUserList.isEmpty()) {
                return;
            }

            for (int i = 0; i < videoUserList.size(); i++) {
                VideoCallMemModel userModel = videoUserList.get(i);
                if (patientId != null && patientId.equals(userModel.getOpenId())) {
                    if (userModel.getUserType() != null) {
                        if ("D".equals(userModel.getUserType())) {
                            tv_role.setText("医生");
                            tv_role.setBackground(getResources().getDrawable(R.drawable.role_d_bg));
                        } else if ("N".equals(userModel.getUserType())) {
                            tv_role.setText("护士");
                            tv_role.setBackground(getResources().getDrawable(R.drawable.role_d_bg));
                        } else if ("P".equals(userModel.getUserType())) {
                            tv_role.setText("患者");
                            tv_role.setBackground(getResources().getDrawable(R.drawable.role_p_bg));
                        } else if ("PF".equals(userModel.getUserType())) {
                            tv_role.setText("家属");
                            tv_role.setBackground(getResources().getDrawable(R.drawable.role_p_bg));
                        } else {
                            tv_role.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Builds the grid adapter only once, from mTRTCCloud, mRemoteUidList and trtcParams, so it
     * must run after enterRoom has set them; later member changes reach the grid through
     * notifyDataSetChanged.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new VideoGridAdapter(this, mTRTCCloud, mRemoteUidList, mUserId, patientId, gno,
                    trtcParams, mIsFrontCamera, videoUserList, isAudioCall);
            gv_video.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Joins the room through the shared SDK instance, records the local user as the first member,
     * then builds the adapter. Audio calls turn on volume evaluation and skip all camera setup.
     * Video calls set render and encoder parameters and start the local preview into the inset
     * before entering. mRoomId must parse as an int or Integer.parseInt throws.
     */
    private void enterRoom() {

        mTRTCCloud = TRTCCloud.sharedInstance(this.getApplicationContext());
        mTRTCCloud.setListener(new TRTCCloudImplListener(this));
        mTXDeviceManager = mTRTCCloud.getDeviceManager();

        trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = sdkAppId;
        trtcParams.userId = mUserId;
        trtcParams.roomId = Integer.parseInt(mRoomId);
        trtcParams.userSig = userSig;

        if (isAudioCall) {
            mTRTCCloud.enableAudioVolumeEvaluation(2000);
            mTRTCCloud.startLocalAudio(1);
            mTRTCCloud.enterRoom(trtcParams, 2);
        } else {

            TRTCCloudDef.TRTCRenderParams rParams = new TRTCCloudDef.TRTCRenderParams();
            rParams.fillMode = 0;
            mTRTCCloud.setLocalRenderParams(rParams);
            // 设置视频编码参数
            TRTCCloudDef.TRTCVideoEncParam videoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
            videoEncParam.videoBitrate = 850;
            videoEncParam.videoFps = 15;
            videoEncParam.videoResolutionMode = 1;
            videoEncParam.videoResolution = 108;
            mTRTCCloud.setVideoEncoderParam(videoEncParam);
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mTXCVVLocalView);
            mTRTCCloud.startLocalAudio(1);

            mTRTCCloud.enterRoom(trtcParams, 0);
        }
        // The local user sits at index 0, so refreshRemoteVideoViews can treat index 1 as the
        // first remote member.
        addMem(mUserId);
        if (mRemoteUidList.size() > 2) {
            adapter.notifyDataSetChanged();
        }

        initAdapter();
    }

    /**
     * Clips the local inset and the grid to rectangles with a 20-pixel corner radius; the outline
     * reads the view's current size each time it is queried, so the rounding follows resizes.
     */
    private void createRoundView() {
        mTXCVVLocalView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
            }
        });
        mTXCVVLocalView.setClipToOutline(true);

        gv_video.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
            }
        });

        gv_video.setClipToOutline(true);
    }


    /**
     * isFloat makes later leave events retarget the window rather than this layout.
     * moveTaskToBack(true) sends the whole task to the background. The service gets the user to
     * show, the local id and Y/N for audio, and BIND_AUTO_CREATE creates it if needed. Callers
     * check the overlay permission first.
     */
    private void startVideoService() {
        isFloat = true;
        returnActivityCalling = false;
        moveTaskToBack(true);
        overridePendingTransition(0, 0);
        Intent intent = new Intent(this,  FloatWindowService.class);
        intent.putExtra("remoteUserId",scaleUserId);
        intent.putExtra("mUserId",mUserId);
        intent.putExtra("isAudioCall",isAudioCall?"Y":"N");
        mServiceBound = bindService(intent, mVideoCallServiceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Unbinds only when bound, then redraws the grid through the adapter, which initAdapter
     * created during enterRoom.
     */
    private void stopVideoService() {
        if (mServiceBound) {
            unbindService(mVideoCallServiceConnection);
            mServiceBound = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Releases only the ring player; leaving the room happens in finishActon.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy========");
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Keeps the binder so the code can push the shown user (updateVideoView) and the elapsed time
     * (updateAudioTimeView) to the floating window; myBinder stays null until the connection
     * completes.
     */
    private ServiceConnection mVideoCallServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG,"onServiceConnected ======");
            myBinder = (FloatWindowService.MyBinder) service;
            myBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            myBinder = null;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("Meeting", "=====1===");
        String stopFloat = intent.getStringExtra("stopFloat");
        // Any new intent clears isFloat, even one without stopFloat.
        isFloat = false;
        if ("Y".equals(stopFloat)) {
            Log.e("stopFloat", "========");
            overridePendingTransition(0, 0);
            stopVideoService();
            if (isAudioCall) {
                refreshRemoteVideoViews(null);
            } else {
                if (mRemoteUidList.size() > 2) {
                    if (isMaxVideoCall) {
                        // An enlarged local user gets the camera preview in the large view; an
                        // enlarged remote user has all remote views stopped first, so only it
                        // renders there.
                        if (mUserId != null && mUserId.equals(scaleUserId)) {
                            mTRTCCloud.startLocalPreview(mIsFrontCamera, mTXCVVRemoteView);
                            mTRTCCloud.startLocalAudio(1);
                        } else {
                            mTRTCCloud.stopAllRemoteView();
                            TRTCCloudDef.TRTCRenderParams rParams = new TRTCCloudDef.TRTCRenderParams();
                            rParams.fillMode = 0;
                            mTRTCCloud.setRemoteRenderParams(scaleUserId, 1, rParams);
                            mTRTCCloud.startRemoteView(scaleUserId, 1, mTXCVVRemoteView);
                        }
                    } else {
                        refreshRemoteVideoViews(null);
                    }
                } else {
                    refreshRemoteVideoViews(null);
                }
            }

        }
    }

    /**
     * Stops local capture, leaves the room and detaches the listener, then nulls the static
     * reference and destroys the shared instance, so a later enterRoom gets a fresh one. Audio
     * calls skip stopLocalPreview because they never started a preview.
     */
    private void exitRoom() {
        if (isAudioCall) {
            if (mTRTCCloud != null) {
                mTRTCCloud.stopLocalAudio();
                mTRTCCloud.exitRoom();
                mTRTCCloud.setListener(null);
            }
        } else {
            if (mTRTCCloud != null) {
                mTRTCCloud.stopLocalAudio();
                mTRTCCloud.stopLocalPreview();
                mTRTCCloud.exitRoom();
                mTRTCCloud.setListener(null);
            }
        }

        mTRTCCloud = null;
        TRTCCloud.destroySharedInstance();
    }

    /**
     * Forwards SDK callbacks to the activity, held weakly. Members are added and removed through
     * onUserVideoAvailable in every call, and also through room enter and leave events in audio
     * calls; containUser keeps an id from being added twice.
     */
    private class TRTCCloudImplListener extends TRTCCloudListener {

        private WeakReference<VideoCallingActivity> mContext;

        public TRTCCloudImplListener(VideoCallingActivity activity) {
            super();
            mContext = new WeakReference<>(activity);

        }

        @Override
        public void onUserVideoAvailable(final String userId, boolean available) {
            Log.d(TAG, "onUserVideoAvailable userId " + userId + ", mUserCount " + mUserCount + ",available " + available);

            int index = containUser(userId);
            // The first remote event stops the creator's waiting ring, and clearing isPlayRing
            // keeps it from being stopped again.
            if (isPlayRing && "Y".equals(isCreate)) {
                isPlayRing = false;
                if (player != null) {
                    player.stop();
                }
            }
            VideoCallingActivity activity = mContext.get();
            if (available) {
                // A user already in the list is not added again, so duplicate available events are
                // ignored.
                if (index != -1) {
                    return;
                }
                if (activity != null) {
                    activity.userAvailable(userId);
                }
            } else {
                // An unavailable event for a user who is not in the list is ignored.
                if (index == -1) {
                    return;
                }
                if (activity != null) {
                    activity.userLeaveRoom(userId, index);
                }
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            super.onUserAudioAvailable(userId, available);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            Log.d(TAG, "onRemoteUserEnterRoom userId " + userId);
            VideoCallingActivity activity = mContext.get();

            int index = containUser(userId);
            if (isPlayRing && "Y".equals(isCreate)) {
                isPlayRing = false;
                if (player != null) {
                    player.stop();
                }
            }
            // Only audio calls add members on room entry; video calls wait for
            // onUserVideoAvailable.
            if (activity.isAudioCall) {
                if (index != -1) {
                    return;
                }
                if (activity != null) {
                    Log.d(TAG, "onRemoteUserEnterRoom ====== 2");
                    activity.userAvailable(userId);
                }
            }


        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            Log.d(TAG, "onRemoteUserLeaveRoom userId " + userId);

            VideoCallingActivity activity = mContext.get();
            // Only audio calls remove members on leave events; video calls remove them when their
            // video becomes unavailable.
            if (activity.isAudioCall) {
                int index = containUser(userId);
                if (index == -1) {
                    return;
                }
                if (activity != null) {
                    activity.userLeaveRoom(userId, index);
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            Log.d(TAG, "sdk callback onError");
            VideoCallingActivity activity = mContext.get();
            if (VideoCallingActivity.mCallback != null) {
                VideoCallingActivity.mCallback.onEvetnErrorCall(errCode, errMsg, "" + videoCallSec);
            }
            if (activity != null) {
                // 进房失败
                if (errCode == -3301) {
                    activity.exitRoom();
                }
            }
        }
    }

    /**
     * Ends the call: stops the ring and finishes the screen, first opening the main screen if
     * BaseConst.callToCallAct is set. It then tells the host about the exit, plus close for the
     * creator. Only after those callbacks does it leave the room, stop the timer and unbind the
     * floating window.
     */
    private void finishActon() {
        if (isPlayRing && "Y".equals(isCreate)) {
            isPlayRing = false;
            if (player != null) {
                player.stop();
            }
        }
        returnActivityCalling = false;
        // callToCallAct is one-shot: it is cleared before the main screen opens, so only this exit
        // acts on it.
        if (BaseConst.callToCallAct) {
            BaseConst.callToCallAct = false;

            Log.e(TAG, "callToCallAct=======");
            Intent intent = new Intent();
            intent.setClassName(this, "com.zenbetec.ihisapp.act.main.MainAct");
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            Log.e(TAG, "call finish nomal=======");
            finish();
        }
        overridePendingTransition(0, 0);

        if (VideoCallingActivity.mCallback != null) {
            VideoCallingActivity.mCallback.onEvetnCall(VideoCallConst.CLICK_ACTION_EXIT);
        }
        if ("Y".equals(isCreate)) {
            if (VideoCallingActivity.mCallback != null) {
                VideoCallingActivity.mCallback.onEvetnCall(VideoCallConst.CLICK_ACTION_CLOSE);
            }
        }
        exitRoom();
        cancelTimer();
        mTRTCCloud = null;

        stopVideoService();
    }

    /**
     * Loops audio_wait.mp3 from the app assets. try-with-resources closes the asset descriptor
     * after prepare and start. An IOException is only logged, leaving player created but silent.
     */
    private void playRingRing() {
        isPlayRing = true;
        player = new MediaPlayer();
        AssetManager assetManager = this.getAssets();
        try (AssetFileDescriptor assetFileDescriptor = assetManager.openFd("audio_wait.mp3")) {
            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            player.prepare();
            player.setLooping(true);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("MediaPlayer", "MediaPlayer=====：" + e.toString());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控Back返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPermissionGranted() {
        initView();
        enterRoom();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_end) {

            // null once a failed room entry (onError -3301) has left the room
            if (mTRTCCloud != null) {
                mTRTCCloud.stopAllRemoteView();
            }
            finishActon();

        } else if (id == R.id.iv_mp) {
            muteAudio();

        } else if (id == R.id.iv_laba) {
            audioRoute();

        } else if (id == R.id.iv_menu) {
            // The menu depends on three things: whether the local user is the patientId user, the
            // call type, and whether gno marks a friend chat.
            boolean isPatient = mUserId != null && mUserId.equals(patientId);
            boolean isAudioCall2 = isAudioCall;
            boolean isFriendChat = gno != null && gno.startsWith("F");
            VDViewUtils.showMenuView(this, isPatient, isAudioCall2, isFriendChat, new VDViewUtils.OnDismissListener() {
                @Override
                public void onDismiss(int type) {
                    // type 菜单项编号:
                    // 1 缩小成浮窗并打开群聊
                    // 2 切换摄像头
                    // 3 打开 ReqVideoCallAct
                    // 5 缩小成浮窗并打开好友页面
                    switch (type) {
                        case VideoCallConst.CLICK_TYPE_GP:
                            // Without the draw-over-apps permission this opens the system settings
                            // and returns, so neither the broadcast nor the host event is sent;
                            // the user must pick the item again after granting.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(getApplicationContext())) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, 100);
                                    return;
                                } else {
                                    startVideoService();
                                }
                            } else {
                                startVideoService();
                            }
                            // Asks the host, through a local broadcast, to open group gno; skipped
                            // when gno is null.
                            if (gno != null) {
                                Intent _intent2 = new Intent("ACTION_TO_SPECIAL_GP");
                                _intent2.putExtra("val", gno);
                                LocalBroadcastManager.getInstance(VideoCallingActivity.this).sendBroadcast(_intent2);
                            }
                            break;
                        case VideoCallConst.CLICK_TYPE_CAMERA:
                            // 切换摄像头
                            mIsFrontCamera = !mIsFrontCamera;
                            // The flag flips first so switchCamera receives the new facing; later
                            // startLocalPreview calls also read it.
                            mTXDeviceManager.switchCamera(mIsFrontCamera);
                            break;
                        case VideoCallConst.CLICK_TYPE_MEM:
                            // Opens the request screen by class name with gno; startActivity
                            // throws ActivityNotFoundException if that class is absent from the
                            // app.
                            Intent _intent = new Intent();
                            _intent.putExtra("gno", gno);
                            _intent.setClassName(VideoCallingActivity.this, "com.dalvadex.sychat.ui.func.videocall.ReqVideoCallAct");
                            startActivity(_intent);
                            break;
                        case 5:
                            // Floats the call as CLICK_TYPE_GP does, but broadcasts patientId
                            // under "oid" to open the friend page.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.canDrawOverlays(getApplicationContext())) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getPackageName()));
                                    startActivityForResult(intent, 100);
                                    return;
                                } else {
                                    startVideoService();
                                }
                            } else {
                                startVideoService();
                            }
                            Intent _intent2 = new Intent("ACTION_TO_FRIEND_WITH_DATA");
                            _intent2.putExtra("oid", patientId);
                            LocalBroadcastManager.getInstance(VideoCallingActivity.this).sendBroadcast(_intent2);
                            break;

                    }

                    // Every chosen item goes to the host unless an overlay-permission request
                    // returned early above.
                    if (VideoCallingActivity.mCallback != null) {
                        VideoCallingActivity.mCallback.onEvetnCall(type);
                    }
                }
            });

        } else if (id == R.id.iv_scale) {
            // From Android 6.0 (M) on, the floating window needs the draw-over-apps permission;
            // without it only the settings screen opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 100);
                    return;
                } else {
                    startVideoService();
                }
            } else {
                startVideoService();
            }
        }
    }

    /**
     * The button's selected state is the mute flag. A tap on an unselected button mutes the
     * microphone and selects it; a tap on a selected one unmutes and clears it. Does nothing once
     * the room was left.
     */
    private void muteAudio() {
        if (mTRTCCloud == null) {
            return;
        }
        boolean isSelx = iv_mp.isSelected();
        if (!isSelx) {
            // 麦克风停止录制
            mTRTCCloud.muteLocalAudio(true);
            iv_mp.setBackground(getResources().getDrawable(R.mipmap.icon_video_call_mp_off));
        } else {
            // 麦克风开始录制
            mTRTCCloud.muteLocalAudio(false);
            iv_mp.setBackground(getResources().getDrawable(R.mipmap.icon_video_call_mp));
        }

        iv_mp.setSelected(!isSelx);
    }

    /**
     * Same toggle pattern as muteAudio, but it mutes or unmutes playback of every remote user
     * rather than the microphone.
     */
    private void audioRoute() {
        if (mTRTCCloud == null) {
            return;
        }
        boolean isSelx = iv_laba.isSelected();
        if (!isSelx) {
            //静音
            mTRTCCloud.muteAllRemoteAudio(true);
            iv_laba.setBackground(getResources().getDrawable(R.mipmap.icon_video_call_laba_off));
        } else {
            //取消静音
            mTRTCCloud.muteAllRemoteAudio(false);
            iv_laba.setBackground(getResources().getDrawable(R.mipmap.icon_video_call_laba));
        }

        iv_laba.setSelected(!isSelx);
    }


    /**
     * Appends without checking for duplicates; the listener calls containUser before adding.
     */
    private void addMem(String uid) {
        Map<String, String> map = new ArrayMap<>();
        map.put(KEY_UID, uid);
        mRemoteUidList.add(map);
    }


    /**
     * Linear search for the first entry whose id equals uid, or -1 if none. For example, with [me,
     * A, B], containUser("B") returns 2. Each stored id must be non-null, since equals is called
     * on it.
     */
    private int containUser(String uid) {
        int index = -1;
        for (int i = 0; i < mRemoteUidList.size(); i++) {
            if (mRemoteUidList.get(i).get(KEY_UID).equals(uid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Makes the newcomer the enlarged user and starts the timer on the first arrival (createTimer
     * ignores later calls). It then appends the newcomer and redraws with it in the large view.
     */
    private void userAvailable(String remoteId) {
        scaleUserId = remoteId;
        createTimer();
        addMem(remoteId);
        refreshRemoteVideoViews(remoteId);
    }


    /**
     * Removes the member at index and ends the call when at most one member remains. Otherwise, if
     * the floating window showed the leaver, the window switches to whichever of the first two
     * entries is not the local user. Example: [me, A, B], A floated and leaves → [me, B]; uid1 is
     * me, so scaleUserId becomes B.
     */
    private void userLeaveRoom(String remoteId, int index) {
        if (!isAudioCall) {
            // Audio calls never started remote views, so there is nothing to stop.
            mTRTCCloud.stopRemoteView(remoteId);
        }
        mRemoteUidList.remove(index);
        if (mRemoteUidList.size() <= 1) {
            finishActon();

        } else {
            if (isFloat && remoteId.equals(scaleUserId)) {
                //浮窗中显示的成员离开，改为显示另一位成员
                String uid1 = mRemoteUidList.get(0).get("remoteUid");
                String uid2 = mRemoteUidList.get(1).get("remoteUid");
                if (uid1.equals(mUserId)) {
                    scaleUserId = uid2;
                } else {
                    scaleUserId = uid1;
                }
                if (!isAudioCall) {
                    if (myBinder != null) {
                        myBinder.updateVideoView(scaleUserId);
                    }
                }
            } else {
                // Reached when not floating, or when the leaver was not the floated user.
                refreshRemoteVideoViews(null);
            }
        }
    }


    /**
     * Picks the layout from the member count. With two or fewer members the grid hides. Audio
     * calls then show the remote member's avatar. Video calls show the local inset and put
     * scaleUserId, or index 1 by default, in the large view, hiding that view when alone. With
     * three or more the grid shows, video calls stop all remote views, and the adapter redraws.
     * The parameter shadows the field, so assigning it here leaves the field unchanged.
     */
    private void refreshRemoteVideoViews(String scaleUserId) {
        if (mRemoteUidList.size() <= 2) {
            Log.d(TAG, "video count =" + mRemoteUidList.size());
            gv_video.setVisibility(View.GONE);
            if (isAudioCall) {

                mTXCVVRemoteView.setVisibility(View.GONE);
                mTXCVVLocalView.setVisibility(View.GONE);

                fl_me.setVisibility(View.GONE);
                iv_voice_header.setVisibility(View.VISIBLE);
                // Without member details the avatar keeps whatever image it already had.
                if (videoUserList == null || videoUserList.isEmpty()) {

                    return;

                }

                for (int i = 0; i < videoUserList.size(); i++) {
                    VideoCallMemModel userModel = videoUserList.get(i);
                    // Uses the image of the videoUserList entry whose openId matches index 1, the
                    // first remote member; with no match or no image, the avatar stays unchanged.
                    if (mRemoteUidList.size() > 1 && mRemoteUidList.get(1).get("remoteUid") != null && mRemoteUidList.get(1).get("remoteUid").equals(userModel.getOpenId())) {
                        if (userModel.getImage() != null) {
                            Glide.with(this).load(userModel.getImage()).into(iv_voice_header);
                        }
                        return;
                    }
                }
            } else {
                mTXCVVRemoteView.setVisibility(View.VISIBLE);
                mTXCVVLocalView.setVisibility(View.VISIBLE);

                fl_me.setVisibility(View.VISIBLE);
                iv_voice_header.setVisibility(View.GONE);
                mTRTCCloud.startLocalPreview(mIsFrontCamera, mTXCVVLocalView);
                mTRTCCloud.startLocalAudio(1);
                if (mRemoteUidList.size() == 1) {
                    mTXCVVRemoteView.setVisibility(View.GONE);
                    return;
                }
                // With no id passed in, the large view shows index 1, the earliest remaining
                // remote member.
                if (scaleUserId == null) {
                    if (mRemoteUidList.size() > 1) {
                        scaleUserId = mRemoteUidList.get(1).get("remoteUid");
                    }
                }

                TRTCCloudDef.TRTCRenderParams rParams = new TRTCCloudDef.TRTCRenderParams();
                rParams.fillMode = 0;
                mTRTCCloud.setRemoteRenderParams(scaleUserId, 1, rParams);
                mTRTCCloud.startRemoteView(scaleUserId, 1, mTXCVVRemoteView);
            }

        } else {
            Log.d(TAG, "video count 2 =" + mRemoteUidList.size());
            gv_video.setVisibility(View.VISIBLE);
            iv_voice_header.setVisibility(View.GONE);
            if (!isAudioCall) {
                mTRTCCloud.stopAllRemoteView();
                mTXCVVRemoteView.setVisibility(View.GONE);
                mTXCVVLocalView.setVisibility(View.GONE);
            }
            fl_me.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Starts a repeating one-second Timer only if none exists, so later joins keep a single count.
     * Each tick is posted to the UI thread, which increments videoCallSec and updates the label.
     * In audio calls it also updates the floating window's time, and every tenth second (10, 20,
     * …) it sends CLICK_ACTION_HREAT to the host.
     */
    private void createTimer() {
        if (videoCallTimer == null) {
            Log.e("createLookTimer", "开始计时");
            videoCallTimer = new Timer();
            videoCallTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoCallSec++;
                            tv_time.setText(changeToMin(videoCallSec));
                            if (isAudioCall) {
                                if (myBinder != null) {
                                    myBinder.updateAudioTimeView(changeToMin(videoCallSec));
                                }
                            }
                            if (videoCallSec % 10 == 0) {
                                if (VideoCallingActivity.mCallback != null) {
                                    VideoCallingActivity.mCallback.onEvetnCall(VideoCallConst.CLICK_ACTION_HREAT);
                                }
                            }

                        }
                    });

                }
            }, 1000, 1000);
        }
    }

    /**
     * Formats seconds as mm:ss, or as hh:mm:ss once the count is above 3600, zero-padding each
     * part below 10. Traces: 75 → "01:15"; 3661 → hour 1, remainder 61 → minute 1, second 1 →
     * "01:01:01"; exactly 3600 takes the else branch, giving 60 minutes and "60:00".
     */
    private String changeToMin(int inValue) {
        String timeStr = "";
        int hour = 0;
        int minute = 0;
        int second = 0;
        int valueQ = 0;

        if (inValue > 3600) {
            hour = inValue / 3600;
            valueQ = inValue % 3600;
            if (valueQ != 0) {
                if (valueQ >= 60) {
                    minute = valueQ / 60;
                    valueQ = valueQ % 60;
                    if (valueQ != 0) {
                        second = valueQ;
                    }
                } else {
                    second = valueQ;
                }
            }
        } else {
            minute = inValue / 60;
            valueQ = inValue % 60;
            if (valueQ != 0) {
                second = valueQ;
            }
        }

        if (hour > 0) {
            timeStr = (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
        } else {
            timeStr = (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
        }

        return timeStr;
    }

    /**
     * Stops ticking and resets the count to 0, so a later createTimer starts from 00:00; does
     * nothing when no timer is running.
     */
    private void cancelTimer() {
        if (videoCallTimer != null) {
            videoCallTimer.cancel();
            videoCallTimer = null;
            videoCallSec = 0;
        }
    }


    /**
     * Puts one member into the large view and hides the grid. The local user shows the camera
     * preview there; for a remote user, all remote views stop before its own starts. Ignored in
     * audio calls or after leaving the room. isMaxVideoCall lets onNewIntent restore this view.
     */
    public void gridDoubleClick(String uid) {
        if (isAudioCall || mTRTCCloud == null) {
            return;
        }
        scaleUserId = uid;
        isMaxVideoCall = true;
        if (uid != null && uid.equals(mUserId)) {
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mTXCVVRemoteView);
            mTRTCCloud.startLocalAudio(1);
        } else {
            mTRTCCloud.stopAllRemoteView();
            TRTCCloudDef.TRTCRenderParams rParams = new TRTCCloudDef.TRTCRenderParams();
            rParams.fillMode = 0;
            mTRTCCloud.setRemoteRenderParams(uid, 1, rParams);
            mTRTCCloud.startRemoteView(uid, 1, mTXCVVRemoteView);
        }
        mTXCVVRemoteView.setVisibility(View.VISIBLE);
        gv_video.setVisibility(View.GONE);

    }

    /**
     * Undoes gridDoubleClick: it clears isMaxVideoCall and redraws with null, so a two-member call
     * shows index 1 and a larger one goes back to the grid.
     */
    public void mainViewDoubleClick() {
        if (isAudioCall || mTRTCCloud == null) {
            return;
        }
        isMaxVideoCall = false;
        refreshRemoteVideoViews(null);
    }
}
