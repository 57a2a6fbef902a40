/*
 * Sends POST requests to the chat server to fetch send options, check a link, and save a link or a
 * subsidiary message. Each request goes through HttpUtil, and the reply comes back as an
 * android.os.Message to an anonymous Handler. Each handler parses obj only when what is 0, and
 * accepts the model only when its error field equals "0". The ActionCallbackListener gets
 * onSuccess in that case, and onFailure(null, null) on most other outcomes. For what 1 (and any
 * non-zero what in loadTwRedpMinAmt), handleSyMessage lets dealError react to an HTTP status. When
 * obj is null, no branch runs and no callback fires.
 */
package com.dalvadex.sychat.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.tw.GetNewsModel;
import com.zenbetec.sydal.model.tw.SendOptionsModel;

import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class LoadFuncUtils {

    /**
     * Shows the server's own text in a confirm dialog when it has at least one character. A null
     * or "" argument falls back to the generic msg_err_600 string in a plain message, which is
     * what the parse-failure paths rely on by passing null.
     */
    public static void showNetTip(Context context, String errorMsg) {
        if (errorMsg != null && errorMsg.length() > 0) {
            DialogUtils.showConfirmDialog(context, errorMsg);
        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_600));
        }
    }

    /**
     * 打赏最小金额获取
     */
    public static void loadTwRedpMinAmt(final Context context, String gno, final ActionCallbackListener<SendOptionsModel> listener) {
        // Connectivity is checked before anything is built, so an offline caller gets
        // onFailure(null, null) at once and no POST is made.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/suggest/getSendOptions");
            // gno is optional: with null the body simply has no gno field.
            if (gno != null) {
                params.addBodyParameter("gno", gno);
            }

            // No progress dialog is opened or dismissed here, unlike checkUrl, so the caller
            // manages any spinner itself.
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("loadTwRedpMinAmt", "val = " + msg.toString());
                    if (msg.obj != null) {
                        // Only what 0 is parsed; a reply that fromJson turns into null, or whose
                        // error is not "0", still ends in onFailure, with no dialog.
                        if (msg.what == 0) {
                            SendOptionsModel sendOptionsModel = SendOptionsModel.fromJson(msg.obj.toString());
                            if (sendOptionsModel != null) {
                                if ("0".equals(sendOptionsModel.getError())) {
                                    listener.onSuccess(sendOptionsModel);
                                } else {
                                    listener.onFailure(null, null);
                                }
                            } else {
                                listener.onFailure(null, null);
                            }
                        } else {
                            // Any non-zero what notifies the listener first and then lets
                            // handleSyMessage react to the status; for example, a 401 sends the
                            // logout broadcast.
                            listener.onFailure(null, null);
                            handleSyMessage(msg, context);
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
        }
    }

    public static void checkUrl(final Context context, String url, final ActionCallbackListener<GetNewsModel> listener) {
        // Unlike loadTwRedpMinAmt, there is no connectivity check, so the POST is always
        // attempted.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/suggest/checkUrl");
        params.addBodyParameter("url", url);
        // The dialog opened here is closed first thing in the handler, before obj is checked, so
        // it also closes when obj is null.
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {

                    int val = msg.what;
                    switch (val) {
                        case 0:
                            GetNewsModel checkUrlModel = GetNewsModel.fromJson(msg.obj.toString());
                            if (checkUrlModel != null) {
                                // On a non-"0" error a dialog tells the user; the listener
                                // hears of it, so the screen can be submitted again.
                                if ("0".equals(checkUrlModel.getError())) {
                                    listener.onSuccess( checkUrlModel);
                                } else {
                                    listener.onFailure(null, null);
                                    if (checkUrlModel.getError_description() != null && checkUrlModel.getError_description().length() > 0) {
                                        DialogUtils.showConfirmDialog(context, checkUrlModel.getError_description());
                                    } else {
                                        DialogUtils.showMessage(context, context.getString(R.string.lb_invalid_url));
                                    }
                                }
                            } else {
                                listener.onFailure(null, null);
                                // fromJson gave null, so there is no server text; showNetTip with
                                // null shows the generic msg_err_600 message.
                                showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            // Only what 1 reaches handleSyMessage in this method, after the
                            // listener has been told of the failure.
                            handleSyMessage(msg, context);
                            break;
                        default:
                            // Other what values show the generic tip only; the listener is not
                            // called on this path.
                            showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);
    }


    /**
     * 保存图文
     */
    public static void saveUrl(final Context context,  String url, String title, String description, String icon, String gno, String tgs, String mark, final ActionCallbackListener<MsgModel> listener) {
        // Each optional field is added only when StringUtils.isEmpty reports it non-empty.
        // description is sent under the key content and icon under pic.
        RequestParams r = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/msg/saveUrl");
        if (!StringUtils.isEmpty(url)) {
            r.addBodyParameter("url", url);
        }
        if (!StringUtils.isEmpty(title)) {
            r.addBodyParameter("title", title);
        }
        if (!StringUtils.isEmpty(description)) {
            r.addBodyParameter("content", description);
        }
        if (!StringUtils.isEmpty(tgs)) {
            r.addBodyParameter("tgs", tgs);
        }
        if (!StringUtils.isEmpty(icon)) {
            r.addBodyParameter("pic", icon);
        }
        if (!StringUtils.isEmpty(gno)) {
            r.addBodyParameter("gno", gno);
        }
        // mark is added without an emptiness check, so it is sent even when every other field is
        // skipped.
        r.addBodyParameter("mark", mark);
        Log.i("saveUrl", "saveUrl val = " + r.toString());

        HttpUtil.getInstance().HttpPost(r, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes the progress dialog on every reply, although saveUrl itself never opens
                // one.
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    Log.e("saveUrl", "resp val = " + msg.toString());
                    int val = msg.what;
                    switch (val) {
                        case 0:
                            MsgModel msgModel = MsgModel.fromJson(msg.obj.toString());
                            // Success needs error "0"; the model is then stamped with st "Y"
                            // before the listener sees it.
                            if (msgModel != null && "0".equals(msgModel.getError())) {
                                msgModel.setSt("Y");
                                listener.onSuccess(msgModel);
                            } else if (msgModel != null && "-2".equals(msgModel.getError())) {
                                listener.onFailure(null,null);
                                if (!StringUtils.isEmpty(msgModel.getMsg())) {
                                    DialogUtils.showConfirmDialog(context, msgModel.getMsg());
                                } else {
                                    if (msgModel.getError_description() != null) {
                                        if (msgModel.getError_description() != null && msgModel.getError_description().length() > 0) {
                                            DialogUtils.showConfirmDialog(context, msgModel.getError_description());
                                        } else {
                                            DialogUtils.showMessage(context, context.getString(R.string.lb_invalid_url));
                                        }
                                    } else {
                                        DialogUtils.showMessage(context, context.getString(R.string.lb_invalid_url));
                                    }
                                }
                            } else {
                                // This branch also covers a null model, which goes straight to the
                                // lb_invalid_url message.
                                listener.onFailure(null,null);
                                if (msgModel != null && !StringUtils.isEmpty(msgModel.getMsg())) {
                                    DialogUtils.showConfirmDialog(context, msgModel.getMsg());
                                } else {
                                    if (msgModel != null && msgModel.getError_description() != null && msgModel.getError_description().length() > 0) {
                                        DialogUtils.showConfirmDialog(context, msgModel.getError_description());
                                    } else {
                                        DialogUtils.showMessage(context, context.getString(R.string.lb_invalid_url));
                                    }
                                }
                            }

                            break;
                        case 1:
                            listener.onFailure(null,null);
                            handleSyMessage(msg, context);
                            break;
                        // Other what values are ignored, with no dialog and no listener call.
                        default:
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * 保存图文
     */
    public static void addSubNew(final Context context, String subsidiaryMsgId, String url, String title, String description, String icon, String gno, String tgs, String mark, final ActionCallbackListener<MsgModel> listener) {
        // Builds the same request as saveUrl but posts it to saveSubsidiaryMsg, adding
        // subsidiaryMsgId only when it is non-empty.
        RequestParams r = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/msg/saveSubsidiaryMsg");
        if (!StringUtils.isEmpty(url)) {
            r.addBodyParameter("url", url);
        }
        if (!StringUtils.isEmpty(title)) {
            r.addBodyParameter("title", title);
        }
        if (!StringUtils.isEmpty(description)) {
            r.addBodyParameter("content", description);
        }
        if (!StringUtils.isEmpty(tgs)) {
            r.addBodyParameter("tgs", tgs);
        }
        if (!StringUtils.isEmpty(icon)) {
            r.addBodyParameter("pic", icon);
        }
        if (!StringUtils.isEmpty(gno)) {
            r.addBodyParameter("gno", gno);
        }
        if (!StringUtils.isEmpty(subsidiaryMsgId)) {
            r.addBodyParameter("subsidiaryMsgId", subsidiaryMsgId);
        }

        r.addBodyParameter("mark", mark);
        // Logs under the saveUrl tag, so both save calls show up together in logcat.
        Log.i("saveUrl", "saveUrl val = " + r.toString());

        HttpUtil.getInstance().HttpPost(r, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    Log.e("saveUrl", "resp val = " + msg.toString());
                    int val = msg.what;
                    switch (val) {
                        case 0:
                            MsgModel msgModel = MsgModel.fromJson(msg.obj.toString());
                            if (msgModel != null && "0".equals(msgModel.getError())) {
                                msgModel.setSt("Y");
                                listener.onSuccess(msgModel);
                            } else if (msgModel != null && "-2".equals(msgModel.getError())) {
                                listener.onFailure(null,null);
                                if (!StringUtils.isEmpty(msgModel.getMsg())) {
                                    DialogUtils.showConfirmDialog(context, msgModel.getMsg());
                                } else {
                                    DialogUtils.showMessage(context, "保存失败");
                                }
                            } else {
                                listener.onFailure(null,null);
                                if (msgModel != null && !StringUtils.isEmpty(msgModel.getMsg())) {
                                    DialogUtils.showConfirmDialog(context, msgModel.getMsg());
                                } else {
                                    DialogUtils.showMessage(context, "保存失败");
                                }
                            }

                            break;
                        case 1:
                            listener.onFailure(null,null);
                            handleSyMessage(msg, context);
                            break;
                        default:
                            // Other what values are ignored, with no dialog and no listener call.
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * 解析错误提示
     *
     * @param msg 返回消息
     */
    public static void handleSyMessage(Message msg, Context context) {
        // 1000 is the code used when obj is not an HttpException; dealError has no case for it, so
        // such replies show nothing.
        int code = 1000;
        // Exceptions raised while reading the code or reacting to it are caught here, so they do
        // not propagate into the calling handler.
        try {
            if (msg.obj instanceof HttpException) {
                code = ((HttpException) msg.obj).getCode();
            }
            dealError(context, code);
        } catch (Exception e) {
        }
    }

    /**
     * Reacts only to 401 and -1; every other code, 1000 included, falls to the default branch and
     * does nothing.
     */
    public static void dealError(Context context, int code) {
        switch (code) {
            case 401:
                Log.e("dealError", "val " + code);
                // The logout request goes out as a local broadcast with action ACTION_TO_LOGOUT,
                // so only receivers registered through LocalBroadcastManager in this app get it.
                Intent toLogoutBroadIntent = new Intent("ACTION_TO_LOGOUT");
                LocalBroadcastManager.getInstance(context).sendBroadcast(toLogoutBroadIntent);
                break;
            case -1:
                //服务器不可达
                DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                break;
            default:
                break;
        }
    }
}
