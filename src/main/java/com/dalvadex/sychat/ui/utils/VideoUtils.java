/*
 * Wraps the chat server's group video-call endpoints and chains some of them into the flow for
 * entering a group call. Each request method posts form fields, mostly the group id gno, to a path
 * under LoadChatDataUtils.getSSL. It parses the reply inside a Handler and reports to an
 * ActionCallbackListener, where success means a parsed body whose error code is the string "0".
 * getOnVideoCallSig drives the entry flow: it reuses or refreshes a signature cached in
 * PreferenceUtils under VIDEO_CALL_SIG and VIDEO_CALL_SIG_TIME. Through gSig or getVideoCallRm it
 * then reaches enterRoom, which looks up the room with getVideoRmByGno and opens the call screen.
 */
package com.dalvadex.sychat.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.videocall.SignModel;
import com.zenbetec.sydal.model.videocall.UsrsResp;
import com.zenbetec.sydal.model.videocall.VideoCallModel;
import com.zenbetec.wetool.tool.PreferenceUtils;
import com.zenbetec.wetool.tool.Tool;

import org.xutils.http.RequestParams;

/**
 * 视频
 */
public class VideoUtils {

    /**
     * 根据群id获取频道ID
     *
     * @param gno 群id
     */
    public static void getVideoRmByGno(final Context context,
                                       final boolean isShow,
                                       final String gno,
                                       final ActionCallbackListener<VideoCallModel> listener) {
        // When offline, onFailure gets two nulls at once and no request is sent, so the caller
        // cannot tell this apart from a server-side failure, which also reports null, null.
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/video/getVideoRmByGno");
        params.addBodyParameter("gno", gno);
        Log.d("getVideoRmByGno", "===" + params.toString());
        // new Handler() binds to the calling thread's Looper, so this must be called from a Looper
        // thread, and the listener runs on that thread when the reply message is handled.
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d("getVideoRmByGno", msg.toString());
                // Only a message with what 0 and a non-null body reaches a callback; any other
                // message is dropped, and the listener then gets neither onSuccess nor onFailure.
                if (msg.what == 0 && msg.obj != null) {
                    VideoCallModel result = VideoCallModel.fromJson(msg.obj.toString());
                    // A body that fails to parse, or carries any error code other than "0"
                    // (including a missing one), is reported as onFailure with a null message and
                    // code.
                    if (result != null
                            && "0".equals(result.getError())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }
        }, null, null);
    }



    /**
     * 加入直播频道
     *
     * @param context  context
     * @param gno      群id
     * @param listener listener
     */
    public static void joinVideoChat(final Context context,
                                     String gno,
                                     final ActionCallbackListener<VideoCallModel> listener) {

        // Unlike getVideoRmByGno, there is no connectivity check here; the request is sent as is
        // and the reply is handled by the same rule on error "0".
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/video/joinVideoChat");
        params.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0 && msg.obj != null) {
                    VideoCallModel result = VideoCallModel.fromJson(msg.obj.toString());
                    if (result != null
                            && "0".equals(result.getError())) {
                        Log.d("", "== /app_im/video/joinVideoChat");
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }
        }, null, null);

    }

    /**
     * 退出群聊频道
     *
     * @param context  context
     * @param gno      群id
     * @param listener listener
     */
    public static void exitVideoChat(final Context context,
                                     String gno,
                                     final ActionCallbackListener<VideoCallModel> listener) {
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/video/exitVideoChat");
        params.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A message with what 1 ends handling early with no callback; the next check would
                // drop it anyway, since it accepts only what 0.
                if (msg.what == 1) {
                    return;
                }
                if (msg.what == 0 && msg.obj != null) {
                    VideoCallModel result = VideoCallModel.fromJson(msg.obj.toString());
                    if (result != null
                            && "0".equals(result.getError())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }
        }, null, null);


    }

    /**
     * 解散频道
     *
     * @param context  context
     * @param gno      群id
     * @param listener listener
     */
    public static void closeRm(final Context context,
                               String gno,
                               final ActionCallbackListener<VideoCallModel> listener) {
        // Only gno is sent; the outcome reaches the caller solely through onSuccess or onFailure,
        // and a reply without a body produces neither.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/video/closeRm");
        params.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    return;
                }
                if (msg.what == 0 && msg.obj != null) {
                    VideoCallModel result = VideoCallModel.fromJson(msg.obj.toString());
                    if (result != null
                            && "0".equals(result.getError())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(null, null);
                    }
                }

            }
        }, null, null);

    }


    /**
     * 频道心跳
     *
     * @param context  context
     * @param gno      群id
     * @param listener listener
     */
    public static void rmHeartbeat(final Context context,
                                   String gno,
                                   final ActionCallbackListener<VideoCallModel> listener) {
        // Each call sends a single beat; nothing here schedules the next one, so repeating it at
        // an interval is left to the caller.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/video/rmHeartbeat");
        params.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 1) {
                    return;
                }
                if (msg.what == 0 && msg.obj != null) {
                    VideoCallModel result = VideoCallModel.fromJson(msg.obj.toString());
                    if (result != null
                            && "0".equals(result.getError())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(null, null);
                    }
                }

            }
        }, null, null);

    }


    /**
     * 获取用户
     *
     * @param context  context
     * @param gno      群id
     * @param listener listener
     */
    public static void getUsrs(final Context context,
                               String gno,
                               final ActionCallbackListener<UsrsResp> listener) {
        // When offline, this returns without showing the progress dialog and without calling the
        // listener, unlike getVideoRmByGno and getSign, which report onFailure.
        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/video/getUsrs");
        params.addBodyParameter("gno", gno);
        // The dialog shown here is dismissed as the handler's first step, for every message it
        // receives and before any what check, so it closes even when no callback follows.
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("getUsrs", msg.toString());
                DialogUtils.disProgress("");
                if (msg.what == 1) {
                    return;
                }
                if (msg.what == 0 && msg.obj != null) {
                    // The reply is parsed into UsrsResp instead of VideoCallModel; success still
                    // needs error "0".
                    UsrsResp result = UsrsResp.fromJson(msg.obj.toString());
                    if (result != null
                            && "0".equals(result.getError())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }
        }, null, null);
    }

    /**
     * inviteUsrs
     *
     * @param context  context
     * @param gno      群id
     * @param oids     需要邀请的人的id
     * @param listener listener
     */
    public static void inviteUsrs(final Context context,
                                  String gno,
                                  String oids,
                                  final ActionCallbackListener<EntityData> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/video/inviteUsrs");
        params.addBodyParameter("gno", gno);
        // oids is sent as one string field; this code neither splits nor checks it, so its format
        // is agreed between the caller and the server.
        params.addBodyParameter("oids", oids);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.what == 1) {
                    return;
                }
                if (msg.what == 0 && msg.obj != null) {
                    EntityData result = EntityData.fromJson(msg.obj.toString());
                    if (result != null
                            && "0".equals(result.getError())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }
        }, null, null);

    }


    /**
     * regRm
     *
     * @param context  context
     * @param gno      群id
     * @param oids     需要邀请的人的id
     * @param isShow   true为视频，false为语音
     * @param listener listener
     */
    public static void regRm(final Context context,
                             String gno,
                             String oids,
                             String roomId,
                             String pwd,
                             String chitNo,
                             boolean isShow,
                             final ActionCallbackListener<EntityData> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/video/regRm");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("oids", oids);
        params.addBodyParameter("roomId", roomId);
        params.addBodyParameter("pwd", pwd);
        // chitNo is left out only when null; an empty string is still sent as a field.
        if (chitNo != null) {
            params.addBodyParameter("chitNo", chitNo);
        }
        if (isShow) {
            params.addBodyParameter("roomType", "video");
        } else {
            params.addBodyParameter("roomType", "audio");
        }
        Log.d("regRm", "regRm = " + params.toString());
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.what == 1) {
                    return;
                }

                if (msg.what == 0 && msg.obj != null) {
                    EntityData result = EntityData.fromJson(msg.obj.toString());
                    if (result != null
                            && "0".equals(result.getError())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }
        }, null, null);

    }

    /**
     * getSign
     *
     * @param context
     * @param listener
     */
    public static void getSign(final Context context,
                               final ActionCallbackListener<SignModel> listener) {
        // Reports onFailure at once when offline; gSig's failure handler is empty, so an offline
        // refresh stops here with the cache unchanged.
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/video/getSign");
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("getSign", msg.toString());
                if (msg.what == 0 && msg.obj != null) {
                    SignModel result = SignModel.fromJson(msg.obj.toString());
                    if (result != null
                            && "0".equals(result.getError())) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }
        }, null, null);


    }


    /**
     * Does nothing while ValUtils.isShowVideoCall is true. Otherwise an empty cached signature
     * triggers gSig. A cached signature younger than 201 whole days is reused and leads straight
     * to getVideoCallRm, but only when gno is non-empty, so an empty gno with a fresh signature
     * does nothing.
     */
    public static void getOnVideoCallSig(Context context, String gno) {
        //未打开通话
        if (!ValUtils.isShowVideoCall) {
            //获取sig
            String sig = PreferenceUtils.getString("VIDEO_CALL_SIG");
            Log.d("getOnVideoCallSig", "sig empty ==== " + Tool.isEmpty(sig));
            if (Tool.isEmpty(sig)) {
                //重新获取
                gSig(context, gno);
            } else {
                // A missing timestamp defaults to 0, so the age becomes the whole epoch time in
                // days, far above 200, and the signature is refreshed even though one is cached.
                long time = PreferenceUtils.getLong("VIDEO_CALL_SIG_TIME", 0L);
                //过去时间
                long nowTime = System.currentTimeMillis() - time;
                // Integer division truncates to whole days: an age of 200 days 23 hours gives 200,
                // which is not above 200, so the cached signature is reused; 201 days gives 201
                // and triggers gSig.
                long day = nowTime / 1000 / 60 / 60 / 24;
                //200天之后
                if (day > 200) {
                    gSig(context, gno);
                } else {
                    //已经拿到sig，去进入房间
                    if (!Tool.isEmpty(gno)) {
                        Log.d("getOnVideoCallSig", "sig empty ==== " + Tool.isEmpty(sig));
                        getVideoCallRm(context, gno);
                    }
                }
            }
        }
    }

    /**
     * 重新获取sig
     *
     * @param mContext mContext
     * @param gno      gno
     */
    public static void gSig(final Context mContext, final String gno) {
        // The failure callback is empty, so a failed or offline signature request leaves the cache
        // as it was and no room is entered.
        getSign(mContext, new ActionCallbackListener<SignModel>() {
            @Override
            public void onSuccess(SignModel data) {
                Log.d("gSig", "loginTRTC===拿TRTC签名成功======");
                //sign获取成功保存
                PreferenceUtils.putString("VIDEO_CALL_SIG", data.getSign());
                PreferenceUtils.commit();
                //获取获取sig的时间戳
                PreferenceUtils.putLong("VIDEO_CALL_SIG_TIME", System.currentTimeMillis());
                PreferenceUtils.commit();
                //获取完进入房间
                if (!Tool.isEmpty(gno)) {
                    getVideoCallRm(mContext, gno);
                }
            }

            @Override
            public void onFailure(String msg, String responseCode) {

            }
        });
    }

    /**
     * 延时进入房间
     *
     * @param context
     * @param gno
     */
    public static void getVideoCallRm(final Context context, final String gno) {
        // This Handler is bound to the calling thread's Looper, so enterRoom runs on that thread
        // 1000 ms later; the caller must be on a Looper thread.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                enterRoom(context, gno);
            }
        }, 1000);
    }

    /**
     * 进入群视频
     *
     * @param mContext
     * @param gno
     */
    public static void enterRoom(final Context mContext, final String gno) {
        Log.d("enterRoom", "enterRoom gno= " + gno);
        getVideoRmByGno(
                mContext,
                false,
                gno,
                new ActionCallbackListener<VideoCallModel>() {
                    @Override
                    public void onSuccess(VideoCallModel data) {

                        // A successful reply without an rm object opens nothing; only a room leads
                        // to the call screen.
                        if (data.getRm() != null) {
                            Intent intent = new Intent();
                            // The call screen receives the group id under "val" and the whole room
                            // model under "videoCallModel".
                            intent.putExtra("val", gno);
                            intent.putExtra("videoCallModel", data);
                            // FLAG_ACTIVITY_NEW_TASK lets the screen start from a non-Activity
                            // context such as the application context. CLEAR_TOP brings an
                            // existing instance of that activity in the task to the front and
                            // closes the activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The target is named by a string, so renaming or moving that activity
                            // is not caught at compile time and only shows up as a failure in
                            // startActivity.
                            intent.setClassName(mContext, "com.zenbetec.ihisapp.act.main.VideoCallDialogAct");
                            mContext.startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String responseCode) {

                    }
                }
        );
    }
}
