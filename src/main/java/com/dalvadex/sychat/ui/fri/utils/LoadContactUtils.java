/*
 * Static helpers that send friend and group requests to the server and report results to the UI
 * through an ActionCallbackListener. Each method builds RequestParams on the base address from
 * LoadChatDataUtils.getSSL and posts them with HttpUtil. It passes a Handler whose handleMessage
 * parses msg.obj into a model and calls onSuccess only when the model's error is "0". Most methods
 * check connectivity first and show a progress dialog that the handler later dismisses through
 * DialogUtils.disProgress. The no-argument Handler binds to the calling thread's Looper, so these
 * methods must be called from a thread that has one, such as the main thread. After a friend is
 * deleted, doDelFriend also clears local database rows and sends local broadcasts so that open
 * screens can update.
 */
package com.dalvadex.sychat.ui.fri.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.LoadFuncUtils;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ToastUtil;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.contact.PhoneContactsDaO;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.contact.MyFriendModel;
import com.zenbetec.sydal.model.group.GpInfoModel;
import com.zenbetec.sydal.model.group.GpMemberModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.PaymentModel;
import com.zenbetec.sydal.tool.AppConfig;

import org.xutils.http.RequestParams;

public class LoadContactUtils {

    /**
     * Fetches a friend summary by one identifier only, chosen in the order oid, then tel, then no;
     * for example, with oid empty and tel "123", only "tel" is sent. The listener is called only
     * when the error is "0". An error of "-1" or an unparsable body shows the server-error toast,
     * and any other error code shows nothing.
     */
    public static void loadFriendInfoData(final Context context, String oid, String tel, String no, final ActionCallbackListener<MyFriendModel> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/app_im/ct/getFriendSumary");
            if (!StringUtils.isEmpty(oid))
                params.addBodyParameter("oid", oid);
            else if (!StringUtils.isEmpty(tel))
                params.addBodyParameter("tel", tel);
            else if (!StringUtils.isEmpty(no))
                params.addBodyParameter("no", no);
            Log.e("loadFriendInfoData", "params = " + params.toString());
            //显示加载
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Log.e("loadFriendInfoData", "=" + msg);
                    super.handleMessage(msg);
                    // Needs both what == 0 and a non-null body; in any other case the handler only
                    // dismisses the progress dialog.
                    if (msg.obj != null && msg.what == 0) {
                        MyFriendModel model = MyFriendModel.fromJson(msg.obj.toString());
                        if (model != null) {
                            if ("0".equals(model.getError())) {
                                listener.onSuccess(model);
                            } else if ("-1".equals(model.getError())) {
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            }
                        } else {
                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                        }

                    }
                    // Runs on every handler path, after the listener has had its turn.
                    DialogUtils.disProgress("");
                }
            }, null, null);
        } else {
            // When offline, this dismisses any progress dialog still showing and shows the
            // server-error message, not the msg_err_1000 message that the other methods use.
            DialogUtils.disProgress("");
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
        }
    }

    /**
     * 提交添加好友订单
     *
     * @param context
     * @param addOpenId
     * @param listener
     */
    public static void saveAddDKFriendOrder(final Context context, String addOpenId, final ActionCallbackListener<PaymentModel> listener) {
        // Unlike the other methods, this one does not check connectivity first and shows the
        // progress dialog with an empty message.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/order/v2/saveAddDKFriendOrder");
        params.addBodyParameter("addOpenId", addOpenId);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed before any result handling, so the listener or an error
                // dialog opens on a clean screen.
                DialogUtils.disProgress("");
                // A null body skips every branch, so the listener is never called in that case.
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            PaymentModel model = PaymentModel.fromJson(msg.obj.toString());
                            if (model != null) {
                                if ("0".equals(model.getError())) {
                                    listener.onSuccess(model);
                                } else {
                                    // A non-empty server description is shown in a confirm dialog;
                                    // otherwise the generic server-error toast is used.
                                    if (model.getError_description() != null && model.getError_description().length() > 0) {
                                        DialogUtils.showConfirmDialog(context, model.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                }
                            } else {
                                // An unparsable body shows the network tip without notifying the
                                // listener.
                                LoadFuncUtils.showNetTip(context, null);
                            }
                            break;
                        // A what of 1 is treated as request failure: the listener gets onFailure
                        // with null arguments and the network tip is shown.
                        case 1:
                            //失败
                            listener.onFailure(null, null);
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        // Any other what value only shows the network tip; the listener is not
                        // called.
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);
    }


    /**
     * Accepts a friend request identified by its request id, sent as "reqid". onSuccess fires only
     * for a parsed result with error "0". Other outcomes only dismiss the dialog and do not call
     * the listener.
     */
    public static void didAccept(Context context, String RequestID, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/friend/967258");
            params.addBodyParameter("reqid", RequestID);
            //显示加载
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // StringUtils.isEmpty rejects an empty body before parsing, so
                    // EntityData.fromJson never receives it.
                    if (msg.what == 0 && msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {
                        EntityData entityData = EntityData.fromJson(msg.obj.toString());
                        if (entityData != null && "0".equals(entityData.getError())) {
                            listener.onSuccess(entityData);
                        }
                    }
                    DialogUtils.disProgress("");
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 删除好友
     *
     * @param context
     */
    public static void doDelFriend(final Context context, final String oid, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/friend/652266");
            params.addBodyParameter("oid", oid);
            //显示加载
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);

            // Deletes a friend on the server. On success it removes local data for that oid, then
            // notifies the UI.
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The dialog is dismissed before the database work and the broadcasts.
                    DialogUtils.disProgress("");
                    if (msg.what == 0 && msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {
                        EntityData entityData = EntityData.fromJson(msg.obj.toString());
                        if (entityData != null && "0".equals(entityData.getError())) {
                            // The contact and the group targeting this oid are both read before
                            // delFriendInfo runs, so their gno values are still available for the
                            // message and group cleanup below.
                            ContactModel contactModel = ContactDao.getContactByOid(AppConfig.getDb(), oid);
                            // Messages of the group whose target is this oid are cleared by that
                            // group's gno.
                            GroupModel gpInfoModel = GpDao.getGpByTargetOid(AppConfig.getDb(), oid);
                            if (gpInfoModel != null)
                                MsgDao.delAllMsgByGno(AppConfig.getDb(), gpInfoModel.getGno());

                            // Removes the friend's stored record for this oid.
                            PhoneContactsDaO.delFriendInfo(AppConfig.getDb(), oid);
                            //删除消息
                            if (contactModel != null && contactModel.getGno() != null) {
                                MsgDao.delAllMsgByGno(AppConfig.getDb(), contactModel.getGno());
                            }
                            //清除界面
                            Intent intent = new Intent("ACTION_DELETE_FRIEND");
                            intent.putExtra("oid", oid);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            // Only a contact with a non-empty gno marks that group inactive and
                            // sends "ACTION_GROUP_DELETE" with the gno, so group screens can grey
                            // it out.
                            if (contactModel != null && !StringUtils.isEmpty(contactModel.getGno())) {
                                GpDao.updateGroupInactiveSt(AppConfig.getDb(), contactModel.getGno());
                                //置灰群
                                Intent refreshIntent = new Intent("ACTION_GROUP_DELETE");
                                refreshIntent.putExtra("gno", contactModel.getGno());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
                            }
                            // Success is reported only after all local cleanup and broadcasts have
                            // been done.
                            listener.onSuccess(entityData);
                        } else {
                            // A non-"0" error or an unparsable body reports failure with null
                            // arguments and no toast.
                            listener.onFailure(null, null);
                        }
                    } else {
                        // A non-zero what or an empty body is also reported as failure with null
                        // arguments.
                        listener.onFailure(null, null);
                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }


    /**
     * Rejects a friend request using the same flow as didAccept: "reqid" is sent, onSuccess fires
     * only on error "0", and nothing else is reported.
     */
    public static void didReject(Context context, String RequestID, final ActionCallbackListener<EntityData> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/friend/732339");
            params.addBodyParameter("reqid", RequestID);
            //显示加载
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 0 && msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {
                        EntityData entityData = EntityData.fromJson(msg.obj.toString());
                        if (entityData != null && "0".equals(entityData.getError())) {
                            listener.onSuccess(entityData);
                        }
                    }
                    DialogUtils.disProgress("");
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 从群中删除
     *
     * @param context
     */
    public static void delGpListMem(final Context context, final String oids, final GroupModel gpInfoModel, final ActionCallbackListener<String> listener) {
        // Removes the members listed in oids from a group, with oids sent exactly as given. When
        // the group or its gno is missing, the request goes out without "gno".
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/group/956987");
            if (gpInfoModel != null && !StringUtils.isEmpty(gpInfoModel.getGno()))
                params.addBodyParameter("gno", gpInfoModel.getGno());
            params.addBodyParameter("oids", oids);
            //显示加载
            DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                // The response is parsed as GpInfoModel only to read its error
                                // code.
                                GpInfoModel gpInfoModel1 = GpInfoModel.fromJson(msg.obj.toString());
                                if (gpInfoModel1 != null) {
                                    if ("0".equals(gpInfoModel1.getError())) {
                                        // On success the listener receives the same oids string
                                        // that was sent, not the parsed model.
                                        listener.onSuccess(oids);
                                    } else {
                                        listener.onFailure(null, null);
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                                break;
                            // A what of 1 reports failure and shows the server-error toast.
                            case 1:
                                //失败
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                break;
                            // Any other what value reports failure without a toast.
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                    // The dialog is dismissed even when msg.obj is null; in that case the listener
                    // is not called.
                    DialogUtils.disProgress("");
                }
            }, null, null);

        } else {
            // When offline, the listener is told of failure before the msg_err_1000 toast is
            // shown.
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 获取群全部成员
     *
     * @param context
     * @param gpInfoModel
     */
    public static void getGroupAllMem(final Context context, GroupModel gpInfoModel, final int pageNum, final ActionCallbackListener<GpMemberModel> listener) {
        // Loads one page of group members, with the page number sent as the "pn" string.
        if (NetUtils.isNetworkConnected(context)) {
            // Without a group or a non-empty gno, no request is made; the listener gets onFailure
            // and the server-error toast is shown.
            if (gpInfoModel != null && !StringUtils.isEmpty(gpInfoModel.getGno())) {
                RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/group/325168");
                params.addBodyParameter("gno", gpInfoModel.getGno());
                // The progress dialog is shown only for page 1. For example, pageNum 3 sends "3"
                // and loads without a dialog.
                params.addBodyParameter("pn", String.valueOf(pageNum));
                //显示加载
                if (pageNum == 1)
                    DialogUtils.showProgressWithContent("", context, context.getResources().getString(R.string.lb_loading), false);

                HttpUtil.getInstance().HttpPost(params, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0 && msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {
                            if (msg.what != 0) {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                            } else {
                                // Only a parsed model with error "0" reaches onSuccess; otherwise
                                // failure is reported with a server-error toast.
                                GpMemberModel gpMemberModel = GpMemberModel.fromJson(msg.obj.toString());
                                if (gpMemberModel != null && "0".equals(gpMemberModel.getError())) {
                                    listener.onSuccess(gpMemberModel);
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                }
                            }
                        } else {
                            // A non-zero what or an empty body reports failure without a toast.
                            listener.onFailure(null, null);
                        }
                        // disProgress runs for every page's response, including pages that did not
                        // show a dialog.
                        DialogUtils.disProgress("");
                    }
                }, null, null);
            } else {
                listener.onFailure(null, null);
                ToastUtil.show(context, context.getString(R.string.msg_err_server));
            }
        } else {
            // When offline, failure is reported along with the msg_err_1000 toast, and no page is
            // requested.
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }
}
