/*
 * Sends group-setting changes to the server as form POSTs and reports the outcome through an
 * ActionCallbackListener. Both methods follow the same path. They return with a message when
 * offline, otherwise show a progress dialog and build the request body. They then post through
 * HttpUtil with a Handler that hides the dialog and decodes the reply. Only a reply whose error
 * field is "0" reaches onSuccess. A transport failure or empty reply reaches onFailure with null
 * arguments, while a server-side error is shown to the user without calling the listener.
 */
package com.dalvadex.sychat.ui.chat.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.base.EntityData;

import org.xutils.http.RequestParams;

/**
 * Stateless helpers. Each call creates a Handler bound to the calling thread, so callers must be
 * on a thread with a Looper.
 */
public class SettingUtils {
    //更新手机用户群昵称接口
    public static void editNickName(final Context context, String groupNo,
                                    String nickName, final ActionCallbackListener<EntityData> listener) {
        // When offline the listener is never called, so a caller waiting on a callback gets none.
        if (!NetUtils.isNetworkConnected(context)) {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
            return;
        }
        DialogUtils.showProgress("", context, "", false);
        RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl + "/app_im/gp/736967");

        // An empty group number is left out of the body instead of being sent blank. nk is always
        // added.
        if (!StringUtils.isEmpty(groupNo)) {
            params.addBodyParameter("gno", groupNo);
        }
        params.addBodyParameter("nk", nickName);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("editNickName","val = "+msg.toString());
                DialogUtils.disProgress("");
                // msg.what 0 marks a completed request whose body is in msg.obj. Any other code,
                // or a null obj, is treated as failure.
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0://requestSuccess
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            // The error code is compared as a string, so only exactly "0" counts
                            // as success.
                            if ("0".equals(data.getError())) {
                                listener.onSuccess(data);
                            } else {
                                // The server's description is shown if present. An empty or
                                // missing one falls back to the generic submit-failed text, and
                                // neither listener method runs.
                                if (data.getError_description() != null && data.getError_description().length() > 0) {
                                    DialogUtils.showMessage(context, data.getError_description());
                                } else {
                                    DialogUtils.showMessage(context, context.getString(R.string.lb_submit_fail));
                                }
                            }
                            break;
                        default://requestFailure
                            listener.onFailure(null, null);
                            break;
                    }
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }

    //更新群名
    public static void editGpNm(final Context context, String groupNo,String groupName,
                                    final ActionCallbackListener<EntityData> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
            return;
        }
        DialogUtils.showProgress("", context, "", false);
        RequestParams params = new RequestParams(ChatSelectionSpec.getInstance().serviceUrl + "/god/group/018310");

        // Same rule as editNickName: gno is sent only when non-empty, gn always.
        if (!StringUtils.isEmpty(groupNo)) {
            params.addBodyParameter("gno", groupNo);
        }
        params.addBodyParameter("gn", groupName);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0://requestSuccess
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            // Same decoding as editNickName. A non-"0" error shows a message but
                            // calls neither onSuccess nor onFailure.
                            if ("0".equals(data.getError())) {
                                listener.onSuccess(data);
                            } else {
                                if (data.getError_description() != null && data.getError_description().length() > 0) {
                                    DialogUtils.showMessage(context, data.getError_description());
                                } else {
                                    DialogUtils.showMessage(context, context.getString(R.string.lb_submit_fail));
                                }
                            }
                            break;
                        default://requestFailure
                            listener.onFailure(null, null);
                            break;
                    }
                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);
    }

}
