/*
 * Wraps group setting calls to the server. Each method builds a POST under the base from
 * LoadChatDataUtils.getSSL, hands it to HttpUtil with a Handler, and receives the reply in
 * handleMessage. Every handler follows one pattern: close the progress dialog, parse msg.obj when
 * what is 0, call the listener only when error is 0, and otherwise show the server's description
 * or the generic msg_err_server text. The listener is never told of failures. Each Handler binds
 * to the calling thread's Looper, so these methods must be called from a thread that has one, such
 * as the main thread.
 */
package com.dalvadex.sychat.ui.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GroupInfoModel;

import org.xutils.http.RequestParams;

public class LrSettingUtils {

    /**
     * 退出房间
     *
     * @param activity
     * @param gno
     */
    public static void exitGp(final Context activity, String gno, boolean oldApi, final ActionCallbackListener<EntityData> listener) {

        RequestParams val = null;
        // oldApi chooses between two exit endpoints; the rest of the call is the same either way.
        if (oldApi) {
            val = new RequestParams(LoadChatDataUtils.getSSL(activity) + "/app_im/gp/331521");
        } else {
            val = new RequestParams(LoadChatDataUtils.getSSL(activity) + "/app_im/gp/175288");
        }
        // gno is left out when null or empty.
        if (!StringUtils.isEmpty(gno)) {
            val.addBodyParameter("gno", gno);
        }
        // Logs the full request before sending it.
        Log.e("exitGp", "val ====" + val.toString());
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("exitGp", "val ====" + msg.toString());
                DialogUtils.disProgress("");
                // A missing body and a nonzero what both end in the generic message.
                if (msg.obj != null) {
                    if (msg.what == 0) {
                        EntityData data = EntityData.fromJson(msg.obj.toString());
                        // Only error -2 may show the server's description. Any other nonzero code
                        // always shows the generic text here, unlike the other methods.
                        if ("0".equals(data.getError())) {
                            listener.onSuccess(data);
                        } else if ("-2".equals(data.getError())) {
                            if (StringUtils.isEmpty(data.getError_description())) {
                                DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                            } else {
                                DialogUtils.showMessage(activity, data.getError_description());
                            }
                        } else {
                            DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                        }
                    } else {
                        DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                    }
                } else {
                    DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                }
            }
        };
        // Shown before the post so that the handler's disProgress call closes it.
        DialogUtils.showProgress("", activity, "", false);
        HttpUtil.getInstance().HttpPost(val, handler, null, null);

    }

    /**
     * 获取房间信息和好友列表结合
     *
     * @param activity
     * @param gno
     */
    public static void getGpInfo(final Context activity, String gno, final ActionCallbackListener<GpInfoModel> listener) {

        // Fetches group details together with the friend list as one GpInfoModel.
        RequestParams val = new RequestParams(LoadChatDataUtils.getSSL(activity) + "/god/group/896566");
        if (!StringUtils.isEmpty(gno)) {
            val.addBodyParameter("gno", gno);
        }

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    if (msg.what == 0) {
                        GpInfoModel data = GpInfoModel.fromJson(msg.obj.toString());
                        // Any nonzero error shows the server's description when it has one,
                        // otherwise the generic text.
                        if ("0".equals(data.getError())) {
                            listener.onSuccess(data);
                        } else {
                            if (StringUtils.isEmpty(data.getError_description())) {
                                DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                            } else {
                                DialogUtils.showMessage(activity, data.getError_description());
                            }
                        }
                    } else {
                        DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                    }
                } else {
                    DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                }
            }
        };

        DialogUtils.showProgress("", activity, "", false);
        HttpUtil.getInstance().HttpPost(val, handler, null, null);

    }

    /**
     * 邀请好友加入LR
     *
     * @param activity
     * @param gno
     */
    public static void addFriendToLr(final Context activity, String gno, String freinds, final ActionCallbackListener<EntityData> listener) {

        RequestParams val = new RequestParams(LoadChatDataUtils.getSSL(activity) + "/god/group/916751");
        // Here gno is sent whenever it is non-null, even when it is empty.
        if (gno != null) {
            val.addBodyParameter("gno", gno);
        }
        // aus is always added as given, including null or empty, as the friend list.
        val.addBodyParameter("aus", freinds);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes the dialog opened at the end of this method before the reply is parsed.
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    if (msg.what == 0) {
                        EntityData data = EntityData.fromJson(msg.obj.toString());
                        if ("0".equals(data.getError())) {
                            listener.onSuccess(data);
                        } else {
                            if (StringUtils.isEmpty(data.getError_description())) {
                                DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                            } else {
                                DialogUtils.showMessage(activity, data.getError_description());
                            }
                        }
                    } else {
                        DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                    }
                } else {
                    DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                }
            }
        };

        DialogUtils.showProgress("", activity, "", false);
        HttpUtil.getInstance().HttpPost(val, handler, null, null);

    }


    /**
     * 更新消息提醒
     *
     * @param activity
     * @param gno
     */
    public static void updatePushSt(final Context activity, String gno, String pushSt, final ActionCallbackListener<EntityData> listener) {

        // Sets the group's push setting; pushSt is sent exactly as given.
        RequestParams val = new RequestParams(LoadChatDataUtils.getSSL(activity) + "/app_im/gp/670012");
        if (gno != null) {
            val.addBodyParameter("gno", gno);
        }
        val.addBodyParameter("pushSt", pushSt);
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    if (msg.what == 0) {
                        EntityData data = EntityData.fromJson(msg.obj.toString());
                        if ("0".equals(data.getError())) {
                            listener.onSuccess(data);
                        } else {
                            if (StringUtils.isEmpty(data.getError_description())) {
                                DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                            } else {
                                DialogUtils.showMessage(activity, data.getError_description());
                            }
                        }
                    } else {
                        DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                    }
                } else {
                    DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                }
            }
        };
        DialogUtils.showProgress("", activity, "", false);
        HttpUtil.getInstance().HttpPost(val, handler, null, null);
    }

    /**
     * 提交图片便签
     *
     * @param activity
     * @param gno
     * @param picArr
     */
    public static void commitIntrodPic(final Context activity, String gno, String picArr, String cover, final ActionCallbackListener<GroupInfoModel> mListener) {

        RequestParams val = new RequestParams(LoadChatDataUtils.getSSL(activity) + "/app_im/gp/502363");
        if (!StringUtils.isEmpty(gno)) {
            val.addBodyParameter("gno", gno);
        }
        // Images go as igs whenever non-null, even as an empty string; the cover goes as ico only
        // when non-empty.
        if (picArr != null) {
            val.addBodyParameter("igs", picArr);
        }
        if (!StringUtils.isEmpty(cover)) {
            val.addBodyParameter("ico", cover);
        }

        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    // Logs the raw reply message.
                    Log.e("commitIntrodPic", "val = " + msg.toString());
                    if (msg.what == 0) {
                        GroupInfoModel data = GroupInfoModel.fromJson(msg.obj.toString());
                        if ("0".equals(data.getError())) {
                            mListener.onSuccess(data);
                        } else {
                            if (StringUtils.isEmpty(data.getError_description())) {
                                DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                            } else {
                                DialogUtils.showMessage(activity, data.getError_description());
                            }
                        }
                    } else {
                        DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                    }
                } else {
                    DialogUtils.showMessage(activity, activity.getString(R.string.msg_err_server));
                }
            }
        };

        // No progress dialog is opened here, though the handler still calls disProgress.
        HttpUtil.getInstance().HttpPost(val, handler, null, null);
    }

}
