/*
 * Static helpers that post form requests to the chat service, parse the JSON replies into models
 * and hand them to ActionCallbackListener callbacks, plus a few local-database and
 * notification-text helpers. Every request builds its RequestParams on the base URL from getSSL
 * and posts through HttpUtil with a Handler created on the calling thread, so these methods need a
 * thread with a Looper, normally the main thread. In most handlers the msg.what value 0 branch
 * parses the body, and a model whose error field is "0" counts as success. Many methods check
 * NetUtils first and open a progress dialog that the handler closes. Load, send, join and exit
 * flows also write GpDao, MsgDao, DraftMsgDao and AppDao, then send LocalBroadcastManager intents
 * with fixed action names so other screens reload.
 */
package com.dalvadex.sychat.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.zenbetec.sydal.db.AppDao;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.db.gp.DraftMsgDao;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.GpPhoneResp;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.model.good.MatterNoCkCntModel;
import com.zenbetec.sydal.model.group.AutoAddFriModel;
import com.zenbetec.sydal.model.group.AutoReplyResp;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GpPaymentModel;
import com.zenbetec.sydal.model.group.GroupInfoModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.model.group.IsolationModel;
import com.zenbetec.sydal.model.group.JudgeDocModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.MsgResp;
import com.zenbetec.sydal.model.group.PaymentModel;
import com.zenbetec.sydal.model.group.TextModel;
import com.zenbetec.sydal.model.group.TimeModel;
import com.zenbetec.sydal.model.group.VipAddUserModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.openpic.OpenWxRpResp;
import com.zenbetec.sydal.model.openpic.TwContentResp;
import com.zenbetec.sydal.model.tw.GetNewsModel;
import com.zenbetec.sydal.model.tw.RedpackTmpResp;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class LoadChatDataUtils {


    /**
     * Process-wide cache of the base URL; every request method builds its address from it through
     * getSSL, and nothing here resets it once it is set.
     */
    private static String ssl;

    /**
     * Lazily resolves the base URL: the first call copies serviceUrl from the ChatSelectionSpec
     * singleton, and if that is still null the built-in default is stored instead. Because the
     * result is cached, a serviceUrl that is set after the first call is never picked up. The
     * context argument is not read.
     */
    public static String getSSL(Context mContext) {
        if (ssl == null) {
            ssl = ChatSelectionSpec.getInstance().serviceUrl;
        }

        // Reached when no service URL was configured, so the default host is cached and returned
        // from then on.
        if (ssl == null) {
            ssl = "https://chat-service.example:1580";

        }

        return ssl;
    }

    /**
     * Fetches isolation status for member oid in group gno behind a modal progress dialog. The
     * what 0 branch passes the parsed model on without checking its error field, what 1 reports a
     * bare failure, and any other what value reports failure and also calls
     * LoadFuncUtils.handleSyMessage. When offline it shows the msg_err_600 toast and fails at
     * once.
     */
    public static void getIsolationSt(final Context context, String gno, String oid, final ActionCallbackListener<IsolationModel> listener) {

        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/app_im/gp/getIsolationSt");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("oid", oid);

            // The empty tag matches the disProgress("") call in the handler, which runs before the
            // null check so the dialog closes even when the reply has no body.
            DialogUtils.showProgress("", context, "", false);

            HttpUtil.getInstance().HttpPost(params, new Handler() {


                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    Log.e("getIsolationSt", "getIsolationSt val = " + msg.toString());
                    DialogUtils.disProgress("");


                    // With no body, neither callback fires, so callers must not wait on this
                    // request to finish a flow.
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                IsolationModel model = IsolationModel.fromJson(msg.obj.toString());
                                // No error-code check is made here, so callers should inspect the
                                // model themselves.
                                listener.onSuccess(model);
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                break;
                            default:
                                listener.onFailure(null, null);
                                LoadFuncUtils.handleSyMessage(msg, context);
                                break;

                        }

                    }
                }
            }, null, null);


        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);

        }

    }

    /**
     * Opens ChatAct for group gno. A group already in GpDao opens at once; otherwise
     * enterLearnRoom joins it first, and the returned group is saved before the activity starts.
     * Join failures are shown by enterLearnRoom as a dialog because backError is false, and the
     * empty onFailure leaves nothing else to do.
     */
    public static void enterRoom(final Context context, String gno) {
        GroupModel gpinfo = GpDao.getSyGp(AppConfig.getDb(), gno);
        if (gpinfo != null) {
            Intent intent = new Intent(context, ChatAct.class);
            // Both branches set the same two extras, learnGp "Y" and the group number, so ChatAct
            // sees the same input either way.
            intent.putExtra("learnGp", "Y");
            intent.putExtra("gno", gpinfo.getGno());
            context.startActivity(intent);
        } else {
            enterLearnRoom(context, gno, false, new ActionCallbackListener<GroupModel>() {
                @Override
                public void onSuccess(GroupModel gpinfo) {
                    // The group is saved before the activity starts, so both branches leave it in
                    // GpDao when ChatAct opens.
                    GpDao.saveSyGp(AppConfig.getDb(), gpinfo);
                    Intent intent = new Intent(context, ChatAct.class);
                    intent.putExtra("learnGp", "Y");
                    intent.putExtra("gno", gpinfo.getGno());
                    context.startActivity(intent);
                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }

    /**
     * 聊室入群
     */
    public static void enterLearnRoom(final Context context, String gno, final boolean backError, final ActionCallbackListener<GroupModel> listener) {

        // Joins group gno through the service and delivers the resulting GroupModel. backError
        // chooses how errors are reported: true sends them to onFailure with a message, false
        // shows them in a confirm dialog and never calls onFailure, except for the offline case,
        // which always calls it.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/app_im/gp/973538");
            params.addBodyParameter("gno", gno);
            Log.e("enterLearnRoom", "params=" + params.toString());
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("enterLearnRoom", "msg=" + msg.toString());
                    if (msg.obj != null) {
                        try {

                            switch (msg.what) {
                                case 0:
                                    GroupModel model = GroupModel.fromJson(msg.obj.toString());
                                    // Success needs both a parsed model and an error field of "0";
                                    // a null model falls to the generic server message below.
                                    if (model != null && "0".equals(model.getError())) {
                                        listener.onSuccess(model);

                                    } else {
                                        String message;
                                        // The server's own description is preferred; an empty or
                                        // missing one is replaced by the msg_err_server text.
                                        if (model != null && !StringUtils.isEmpty(model.getError_description())) {
                                            message = model.getError_description();

                                        } else {
                                            message = context.getString(R.string.msg_err_server);

                                        }
                                        if (backError) {
                                            listener.onFailure(null, message);

                                        } else {
                                            DialogUtils.showConfirmDialog(context, message);

                                        }


                                    }
                                    break;
                                default:
                                    // For any what value other than 0, handleSyMessage runs
                                    // whether or not backError is set, and onFailure receives the
                                    // fixed Chinese failure text only when backError is true.
                                    if (backError) {
                                        listener.onFailure(null, "入群失败");

                                    }
                                    LoadFuncUtils.handleSyMessage(msg, context);
                                    break;
                            }

                        } catch (Exception e) {
                            // Any exception from parsing or from the listener itself is logged
                            // here and swallowed, so a throwing onSuccess does not reach
                            // onFailure.
                            Log.d("enterLearnRoom", e.toString());
                        }

                    }
                }
            }, null, null);

        } else {
            // The offline path always calls onFailure with nulls, even when backError is false.
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);

        }
    }

    /**
     * 关闭和开启禁言
     */
    public static void usrIsolation(final Context context, String gno, String oid, String st, final boolean showProgress,
                                    final ActionCallbackListener<EntityData> listener) {
        // Turns isolation (muting) on or off for member oid in group gno, with the st value chosen
        // by the caller. showProgress controls both opening and closing the dialog, so the two
        // checks must keep using the same flag. Server errors show the description in a dialog or
        // a generic toast, then onFailure is called with nulls.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/app_im/gp/usrIsolation");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("oid", oid);
            params.addBodyParameter("st", st);
            if (showProgress) {
                DialogUtils.showProgress("", context, "", false);

            }
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("usrIsolation", "usrIsolation val = " + msg.toString());
                    if (showProgress) {
                        DialogUtils.disProgress("");

                    }

                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData data = EntityData.fromJson(msg.obj.toString());
                                // The parsed EntityData is dereferenced without a null check,
                                // unlike the methods that test the model first.
                                if ("0".equals(data.getError())) {

                                    listener.onSuccess(data);

                                } else {
                                    // A non-empty description gets a confirm dialog; otherwise
                                    // only the short msg_err_server toast is shown.
                                    if (!StringUtils.isEmpty(data.getError_description())) {
                                        DialogUtils.showConfirmDialog(context, data.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }

                                    listener.onFailure(null, null);

                                }
                                break;
                            // For what 1 the listener is told first, then handleSyMessage reacts
                            // to the message.
                            case 1: {

                                listener.onFailure(null, null);
                                LoadFuncUtils.handleSyMessage(msg, context);

                            }
                            break;
                            // Other what values fail quietly, without handleSyMessage.
                            default:
                                listener.onFailure(null, null);

                                break;

                        }

                    }
                }
            }, null, null);


        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);

        }
    }

    /**
     * Creates a pay order for toPayId. There is no connectivity check, so the request is always
     * sent. The what 0 branch passes the parsed PaymentModel without checking its error field;
     * what 1 fails and calls handleSyMessage; any other what value only closes the dialog and
     * calls nothing.
     */
    public static void getFeeOrder(final Context context, String toPayId, final ActionCallbackListener<PaymentModel> listener) {

        RequestParams params = new RequestParams(getSSL(context) + "/god/order/v2/saveToPayOrder");
        params.addBodyParameter("toPayId", toPayId);

        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");


                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            PaymentModel model = PaymentModel.fromJson(msg.obj.toString());
                            listener.onSuccess(model);

                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadFuncUtils.handleSyMessage(msg, context);

                            break;
                        default:
                            break;

                    }

                }
            }
        }, null, null);

    }

    /**
     * Asks the service to add the user addOpenId. It follows the same pattern as usrIsolation: an
     * error field of "0" means success, a description appears in a confirm dialog and otherwise a
     * generic toast, and every non-success path ends in onFailure with nulls.
     */
    public static void gpbAddDKUser(final Context context, String addOpenId, final ActionCallbackListener<VipAddUserModel> listener) {

        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/god/friend/gpbAddDKUser");
            params.addBodyParameter("addOpenId", addOpenId);

            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {


                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.d("===44===", String.valueOf(msg.obj));

                    DialogUtils.disProgress("");


                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                VipAddUserModel model = VipAddUserModel.fromJson(msg.obj.toString());
                                // The model is dereferenced directly, so this line expects
                                // VipAddUserModel.fromJson to return an object.
                                if ("0".equals(model.getError())) {

                                    listener.onSuccess(model);

                                } else {
                                    if (!StringUtils.isEmpty(model.getError_description())) {
                                        DialogUtils.showConfirmDialog(context, model.getError_description());
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                    }

                                    listener.onFailure(null, null);

                                }

                                break;
                            case 1:
                                listener.onFailure(null, null);
                                LoadFuncUtils.handleSyMessage(msg, context);

                                break;
                            default:
                                listener.onFailure(null, null);

                                break;

                        }

                    }
                }
            }, null, null);


        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_600));
            listener.onFailure(null, null);

        }
    }


    /**
     * Decides admin rights from local data only. It returns true when the stored login openId
     * matches the group owner's oid, or when the user's uoid is in manageOids. Example: owner "a",
     * login "b", manageOids ["c"], uoid "c" gives false for the first test and true for the
     * second. Null arguments just skip their test, so nulls everywhere give false.
     */
    public static boolean isAdminHandler(GroupModel gpinfo, List<String> manageOids, LoginUserModel usrInfo) {
        // LoginDao is read on every call, so the result follows the currently stored login rather
        // than usrInfo.
        String oid = LoginDao.getOpenId(AppConfig.getDb());
        if (gpinfo != null && gpinfo.getOid() != null) {
            if (oid != null && oid.equals(gpinfo.getOid())) {
                return true;
            }
        }

        if (manageOids != null && usrInfo != null && usrInfo.getUoid() != null && manageOids.contains(usrInfo.getUoid())) {
            return true;
        }
        return false;
    }


    /**
     * Loads market messages for gno without a connectivity check or a dialog. Success needs a
     * parsed MsgResp with error "0"; a null body, a bad error code or any what value other than 0
     * all reach onFailure, and only the last also calls handleSyMessage.
     */
    public static void getGroupMsgMarket(final Context context, String gno, final ActionCallbackListener<MsgResp> listener) {

        RequestParams params = new RequestParams(getSSL(context) + "/app_im/msg/getGroupMsgMarket");
        params.addBodyParameter("gno", gno);

        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            MsgResp model = MsgResp.fromJson(msg.obj.toString());
                            if (model != null && "0".equals(model.getError())) {
                                listener.onSuccess(model);
                            } else {
                                listener.onFailure(null, null);

                            }
                            break;
                        default:
                            listener.onFailure(null, null);
                            LoadFuncUtils.handleSyMessage(msg, context);

                            break;

                    }

                } else {
                    listener.onFailure(null, null);

                }
            }
        }, null, null);

    }

    /**
     * Loads a page of group messages before or after ults, saves them locally and delivers the
     * list. The fetch value is sent to the service and also passed on to saveListData as its
     * fromMin flag, so only fetch "N" advances the stored per-group timestamp. An empty ults is
     * left out so the server picks the starting point.
     */
    public static void loadGpData(final Context context, String ults, String fetch, final String gno, String needLargeLimit, final ActionCallbackListener<List<MsgModel>> listener) {

        if (NetUtils.isNetworkConnected(context)) {

            RequestParams params = new RequestParams(getSSL(context) + "/app_im/msg/groupMsgGet");
            if (!StringUtils.isEmpty(ults)) {
                params.addBodyParameter("ults", ults);
            }

            params.addBodyParameter("fetch", fetch);
            params.addBodyParameter("gno", gno);
            // needLargeLimit "Y" asks for up to 1000 messages; any other value, null included,
            // asks for 50.
            if ("Y".equals(needLargeLimit)) {
                params.addBodyParameter("limit", "1000");
            } else {
                params.addBodyParameter("limit", "50");
            }
            Log.d("loadGpData", "loadGpData = " + params.toString());
            HttpUtil.getInstance().HttpPost(params, new Handler() {


                public void handleMessage(Message msg) {
                    super.handleMessage(msg);


                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                Log.e("loadGpData", "msg data = " + msg.obj.toString());
                                MsgResp model = MsgResp.fromJson(msg.obj.toString());
                                if (model != null) {
                                    if ("0".equals(model.getError())) {
                                        if (model.getMsgs() != null && model.getMsgs().size() > 0) {
                                            // Saving happens before onSuccess, so the listener can
                                            // reload from MsgDao and see the new rows. All saved
                                            // messages get type "gp".
                                            saveListData(context, model.getMsgs(), gno, "gp", fetch);
                                        }
                                        // onSuccess may receive a null or empty list when the
                                        // server sent no messages.
                                        listener.onSuccess(model.getMsgs());
                                    } else {
                                        listener.onFailure(null, null);

                                        // The "-1" code and every other non-zero code show the
                                        // same server-error toast.
                                        if ("-1".equals(model.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                        }
                                    }
                                } else {
                                    listener.onFailure(null, null);

                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                }

                                break;
                            case 1:
                                listener.onFailure(null, null);

                                LoadFuncUtils.handleSyMessage(msg, context);

                                break;
                            default:
                                break;

                        }

                    }
                }
            }, null, null);

        } else {
            // Offline, only the msg_err_1000 toast appears; the listener is not called.
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * Saves each message with the given type and tracks the largest ults, starting from the value
     * already stored for the group. Example: stored "100" and messages with ults 90, 150 and 120
     * give max 150, which is written back only when fromMin is "N". The stored value must parse as
     * a long, or Long.parseLong throws before anything is saved, and fromMin must not be null.
     */
    public static void saveListData(Context context, List<MsgModel> models, String gno, String msgType, String fromMin) {
        if (models != null && models.size() > 0) {
            // The key joins a fixed prefix with the group number, so each group keeps its own
            // timestamp; updateGpMsgMaxTime builds the same key and must stay in step with it.
            String name = "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno;
            String min_ts = AppDao.getTimeStamp(AppConfig.getDb(), name);
            long max = Long.parseLong(min_ts);
            // 保存消息，同时记录其中最大的ults
            for (int i = 0; i < models.size(); i++) {
                models.get(i).setMsgType(msgType);
                MsgDao.saveGmsg(AppConfig.getDb(), models.get(i));
                // Using <= means equal values also replace max, and a batch whose values are all
                // below the stored one leaves it unchanged.
                if (max <= models.get(i).getUlts()) {
                    max = models.get(i).getUlts();
                }
            }
            // Any other fromMin value, such as an older-page load, saves the messages but leaves
            // the stored timestamp as it was.
            if (fromMin.equals("N")) {
                saveGpMsgMaxTime(name, max);
            }
        }
    }

    /**
     * Overwrites the group's stored timestamp with ults whenever st is non-null. Unlike
     * saveListData there is no comparison, so a smaller ults moves the stored value back.
     */
    public static void updateGpMsgMaxTime(long ults, String gno, String st) {

        if (st != null) {
            String name = "ACTION_SQ_REFRSH_NEW_DATA_LTS" + gno;
            long min = ults;
            saveGpMsgMaxTime(name, min);
        }
    }

    /**
     * Writes ts as a decimal string under key through a TimeModel. saveListData later reads it
     * back with Long.parseLong, so only numeric values should be stored here.
     */
    public static void saveGpMsgMaxTime(String key, long ts) {
        TimeModel mode = new TimeModel();
        mode.seturl(key);
        mode.setLts(String.valueOf(ts));

        AppDao.saveTimeStamp(AppConfig.getDb(), mode);
    }

    /**
     * 生成群付费订单
     */
    public static void didGroupPaymentOrder(final Context context, String gno, final ActionCallbackListener<PaymentModel> listener) {

        // Creates a payment order for joining group gno. As in getFeeOrder there is no
        // connectivity check, no error-field check on the model, and what values other than 0 and
        // 1 only close the dialog.
        RequestParams params = new RequestParams(getSSL(context) + "/god/order/v2/pego");
        params.addBodyParameter("gno", gno);

        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");


                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            PaymentModel model = PaymentModel.fromJson(msg.obj.toString());
                            listener.onSuccess(model);

                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadFuncUtils.handleSyMessage(msg, context);

                            break;
                        default:
                            break;

                    }

                }
            }
        }, null, null);

    }

    /**
     * Checks payment status for Gpinfo's group. Gpinfo must be non-null because its gno is read
     * before the request. No dialog is opened here, but the handler closes one by tag. Only the
     * what 0 branch calls the listener; what 1 goes to handleSyMessage alone.
     */
    public static void checkPayment(final Context context, GroupModel Gpinfo, final ActionCallbackListener<GpPaymentModel> listener) {

        RequestParams params = new RequestParams(getSSL(context) + "/god/group/725652");
        params.addBodyParameter("gno", Gpinfo.getGno());


        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // This closes a dialog another caller may have opened under this tag; a missing
                // dialog is left to DialogUtils.
                DialogUtils.disProgress("getMiaoshaAction");


                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:

                            GpPaymentModel model = GpPaymentModel.fromJson(msg.obj.toString());
                            listener.onSuccess(model);
                            break;
                        case 1:
                            LoadFuncUtils.handleSyMessage(msg, context);

                            break;
                        default:
                            break;

                    }

                }
            }
        }, null, null);

    }

    /***查看临时禁止事项***/

    public static void getTipTask(final Context context, String gno, String advert, String lat, String lon, final ActionCallbackListener<ForbiddenModel> listener) {

        // Loads the forbidden-items notice for gno together with the advert value. The model
        // reaches onSuccess whenever parsing gives an object, whatever its error field; what 1
        // only calls handleSyMessage, and offline only shows the msg_err_1000 toast.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/app_im/gp/118338");
            params.addBodyParameter("gno", gno);

            params.addBodyParameter("advert", advert);
            // The location is sent only when both values are present, and the longitude goes out
            // under the field name "lng".
            if (lat != null && lon != null) {
                params.addBodyParameter("lat", lat);
                params.addBodyParameter("lng", lon);
            }


            Log.e("getTipTask", "getTipTask = " + params.toString());

            HttpUtil.getInstance().HttpPost(params, new Handler() {


                public void handleMessage(Message msg) {
                    super.handleMessage(msg);


                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                Log.e("getTipTask", "getTipTask val = " + msg.obj.toString());
                                ForbiddenModel model = ForbiddenModel.fromJson(msg.obj.toString());


                                if (model != null) {
                                    listener.onSuccess(model);
                                }
                                break;
                            case 1:
                                LoadFuncUtils.handleSyMessage(msg, context);

                                break;
                            default:
                                break;

                        }

                    }
                }
            }, null, null);

        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }

    }

    /**
     * Asks the service to force-add friend fid. When offline it fails at once with the
     * server-error toast instead of msg_err_600. Error replies show the description in a message
     * dialog, or a toast when it is null, and then call onFailure.
     */
    public static void qjAddFri(final Context context, final String fid, final ActionCallbackListener<EntityData> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
            return;
        }
        // A progress dialog with content is opened only after the connectivity check, so the early
        // return never leaves a dialog open.
        DialogUtils.showProgressWithContent("", context, null, false);

        RequestParams params = new RequestParams(getSSL(context) + "/god/friend/forceAddFriend");
        params.addBodyParameter("fid", fid);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData model = EntityData.fromJson(msg.obj.toString());
                            if (model != null) {
                                if ("0".equals(model.getError())) {
                                    listener.onSuccess(model);
                                } else {
                                    // Only null is tested here, so an empty description still
                                    // opens an empty message dialog.
                                    if (model.getError_description() != null) {
                                        DialogUtils.showMessage(context, model.getError_description());

                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                    }
                                    listener.onFailure(null, null);

                                }
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));

                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadFuncUtils.handleSyMessage(msg, context);
                            break;
                        default:

                            break;

                    }

                }
            }
        }, null, null);

    }

    /**
     * Same flow as qjAddFri, posting fid to the qjSales endpoint instead; keep the two in step
     * when changing error handling.
     */
    public static void qjAddFri1(final Context context, final String fid, final ActionCallbackListener<EntityData> listener) {

        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_server));
            return;
        }

        DialogUtils.showProgressWithContent("", context, null, false);

        RequestParams params = new RequestParams(getSSL(context) + "/god/friend/qjSales");
        params.addBodyParameter("fid", fid);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData model = EntityData.fromJson(msg.obj.toString());
                            if (model != null) {
                                if ("0".equals(model.getError())) {
                                    listener.onSuccess(model);
                                } else {
                                    if (model.getError_description() != null) {
                                        DialogUtils.showMessage(context, model.getError_description());

                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                    }
                                    listener.onFailure(null, null);

                                }
                            } else {
                                listener.onFailure(null, null);
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));

                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadFuncUtils.handleSyMessage(msg, context);
                            break;
                        default:

                            break;

                    }

                }
            }
        }, null, null);

    }

    /**
     * Opens a one-to-one chat with contact oid. When the contact and its group are already stored,
     * the group is refreshed and opened locally. Otherwise addFriend is called with the caller's
     * openId and oid, and a new group from the reply is saved and opened. Without a stored login
     * openId the method returns at once and calls neither callback.
     */
    public static void jionInSingleChat(final Context context, String oid, final String sourceGno, final ActionCallbackListener<GroupModel> listener) {

        final String openId = LoginDao.getOpenId(AppConfig.getDb());
        if (StringUtils.isEmpty(openId)) {
            return;
        }

        // Both the contact and its group must be found locally, and the contact must have a
        // non-empty gno, for the offline path to be taken.
        final ContactModel cc_ = ContactDao.getContactByOid(AppConfig.getDb(), oid);
        GroupModel gp = null;
        if (cc_ != null) {
            gp = GpDao.getSyGp(AppConfig.getDb(), cc_.getGno());
        }

        if (gp != null && cc_ != null && !StringUtils.isEmpty(cc_.getGno())) {
            // The update broadcast is sent before the stored group is touched, and again after the
            // save below, so receivers see the group number both times.
            Intent intent = new Intent("ACTION_GROUP_UPDATE");
            intent.putExtra("gno", cc_.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            // Closes a dialog a caller may have opened; this method opens none.
            DialogUtils.disProgress("");
            // Stamping lt with the current time in seconds and saving it records the visit on the
            // stored group.
            gp.setLt(DateUtil.getSysTimeSecond());
            GpDao.saveSyGp(AppConfig.getDb(), gp);
            //通知添加
            Intent intent_ = new Intent("ACTION_GROUP_UPDATE");
            intent_.putExtra("gno", gp.getGno());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent_);

            //发送关闭广播
            Intent intent1 = new Intent("ACTION_FINSH_GROUPCHAT");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
            // The 50 ms delay lets the close broadcast be handled before the room opens. The
            // sourceGno reaches enterRoom, whose three-argument form does not use it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    LoadChatDataUtils.enterRoom(context, cc_.getGno(), sourceGno);
                }
            }, 50);

            // onSuccess fires at once, before the delayed room opening runs.
            listener.onSuccess(gp);

        } else {
            // The connectivity check happens only on the network path, so a stored chat opens even
            // offline.
            if (!NetUtils.isNetworkConnected(context)) {
                listener.onFailure(null, null);

                ToastUtil.show(context, context.getString(R.string.msg_err_1000));
                return;
            }

            RequestParams params = new RequestParams(getSSL(context) + "/app_im/ct/addFriend");

            // Both member ids go in one oids field, joined with "##", the caller's own openId
            // first.
            params.addBodyParameter("oids", openId + "##" + oid);

            HttpUtil.getInstance().HttpPost(params, new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                GroupModel gp = GroupModel.fromJson(msg.obj.toString());
                                if (gp != null) {
                                    if ("0".equals(gp.getError())) {
                                        // lt, pushSt "Y" and gpTp "80" are set on the returned
                                        // group before the local lookup, so they reach the
                                        // listener even when the stored copy is kept.
                                        gp.setLt(DateUtil.getSysTimeSecond());
                                        gp.setPushSt("Y");
                                        gp.setGpTp("80");

                                        // An existing local group is not replaced; only a new one
                                        // is saved, with ep set to "Y".
                                        GroupModel old = GpDao.getSyGp(AppConfig.getDb(), gp.getGno());
                                        if (old == null) {
                                            gp.setEp("Y");
                                            GpDao.saveSyGp(AppConfig.getDb(), gp);
                                        }
                                        //通知添加
                                        Intent intent = new Intent("ACTION_GROUP_UPDATE");
                                        intent.putExtra("gno", gp.getGno());
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        //关闭列表页
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_GROUP_UPDATE_FINISH"));
                                        //进入聊窗
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                enterRoom(context, gp.getGno(), null);

                                            }
                                        }, 50);

                                        // As in the stored branch, the listener is told before the
                                        // delayed room opening runs.
                                        listener.onSuccess(gp);


                                    } else {
                                        if (gp.getError_description() != null) {
                                            DialogUtils.showMessage(context, gp.getError_description());

                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                        }
                                        listener.onFailure(null, null);

                                    }
                                } else {
                                    listener.onFailure(null, null);
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);
                                LoadFuncUtils.handleSyMessage(msg, context);
                                break;
                            default:

                                break;

                        }

                    }
                    // Runs for every reply, after the switch, so a caller's dialog is closed on
                    // success, failure and empty body alike.
                    DialogUtils.disProgress("");
                }
            }, null, null);

        }
    }

    /***
     * 查看未回复数量
     * ****/

    public static void getMsgReplyCount(final Context context, final ActionCallbackListener<JSONObject> listener) {

        // Asks for the unanswered-message count and passes the raw JSONObject on. Offline, or on a
        // body that is not valid JSON, nothing is called; any what value other than 0 goes to
        // handleSyMessage.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/god/groupMsg/092631");

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.obj != null) {

                        switch (msg.what) {
                            case 0:
                                try {
                                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                                    listener.onSuccess(jsonObject);

                                } catch (JSONException e) {
                                }
                                break;
                            default:
                                LoadFuncUtils.handleSyMessage(msg, context);
                                break;

                        }

                    }
                }
            }, null, null);

        }
    }

    /**
     * Loads text-and-image content for message mid. The model is dereferenced without a null
     * check, and only an error field of "0" counts as success.
     */
    public static void getTwContent(final Context context, String mid, String roomId, final ActionCallbackListener<TwContentResp> listener) {

        RequestParams params = new RequestParams(getSSL(context) + "/god/notifyContent/getTwContent");
        params.addBodyParameter("mid", mid);
        // roomId is sent under the field name isOpenDoor, and only when it is non-null.
        if (roomId != null) {

            params.addBodyParameter("isOpenDoor", roomId);
        }
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            Log.d("IjkplayerAct", "=====" + msg.obj.toString());
                            TwContentResp model = TwContentResp.fromJson(msg.obj.toString());
                            if ("0".equals(model.getError())) {
                                listener.onSuccess(model);

                            } else {
                                listener.onFailure(null, null);
                            }


                            break;
                        default:
                            listener.onFailure(null, null);
                            LoadFuncUtils.handleSyMessage(msg, context);
                            break;

                    }

                }
            }
        }, null, null);

    }

    /**
     * Tells the service that the messages of live room gno were refreshed. Offline, a missing
     * error code of "0", and what values other than 0 all end in onFailure with nulls; an empty
     * body ends in no callback.
     */
    public static void msgRefreshed(final Context context, String gno, final ActionCallbackListener<EntityData> listener) {

        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/god/groupLiveRoom/msgRefreshed");
            params.addBodyParameter("gno", gno);
            HttpUtil.getInstance().HttpPost(params, new Handler() {


                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData model = EntityData.fromJson(msg.obj.toString());
                                if ("0".equals(model.getError())) {
                                    listener.onSuccess(model);
                                } else {

                                    listener.onFailure(null, null);
                                }
                                break;
                            case 1:
                                listener.onFailure(null, null);

                                LoadFuncUtils.handleSyMessage(msg, context);

                                break;
                            default:
                                listener.onFailure(null, null);
                                break;

                        }
                    }

                }
            }, null, null);


        } else {
            listener.onFailure(null, null);
        }
    }


    /**
     * Sends a text message to group gno and replaces the local placeholder tempMsg with the
     * server's copy. On success it saves the returned message, deletes the placeholder and the
     * group's draft, then broadcasts so the chat and list screens reload. On any failure,
     * including offline, senMesageFail turns the placeholder into a failed message, so tempMsg
     * must be non-null on those paths.
     */
    public static void sendTextMsg(final Context context, String text, final String gno, final String msgType, ContactModel aot, String IsolationSt, final MsgModel tempMsg, String quoteGmid, final ActionCallbackListener<MsgModel> listener) {

        if (NetUtils.isNetworkConnected(context)) {

            RequestParams params = new RequestParams(getSSL(context) + "/app_im/msg/saveText");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("text", text);
            // The @-target comes from the contact's oid; when there is none, IsolationSt is sent
            // in the same aoid field.
            if (aot != null && aot.getOid() != null) {
                params.addBodyParameter("aoid", aot.getOid());
            } else if (IsolationSt != null) {
                params.addBodyParameter("aoid", IsolationSt);
            }
            // The mark is "tmpMid_" plus the current epoch millis, for example
            // "tmpMid_1700000000000". It is always non-null, so the following test always passes.
            String mark = "tmpMid_" + new Date().getTime();
            if (mark != null) {
                params.addBodyParameter("mark", mark);
            }

            if (quoteGmid != null) {
                params.addBodyParameter("quoteGmid", quoteGmid);
            }

            Log.e("sendTextMsg", "sendTextMsg = " + params.toString());

            HttpUtil.getInstance().HttpPost(params, new Handler() {


                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                MsgModel model = MsgModel.fromJson(msg.obj.toString());
                                if (model != null) {
                                    if ("0".equals(model.getError())) {
                                        // The caller's msgType and st "Y" are applied before
                                        // saving, so the stored copy carries local fields the
                                        // server reply lacks.
                                        model.setMsgType(msgType);
                                        model.setSt("Y");
                                        GpDao.getSyGp(AppConfig.getDb(), gno);

                                        MsgDao.saveGmsg(AppConfig.getDb(), model);

                                        // The placeholder is deleted by its tmpid, so the list
                                        // does not show it next to the server copy.
                                        if (tempMsg != null && tempMsg.getTmpid() != null) {
                                            MsgDao.delTempMsg(AppConfig.getDb(), tempMsg.getTmpid());
                                        }
                                        // A sent message clears the group's saved draft, and the
                                        // broadcast below lets list screens drop their draft
                                        // preview.
                                        DraftMsgDao.deleteDraft(AppConfig.getDb(), gno);
                                        // The action string ends with a space; receivers must
                                        // register exactly the same text, space included, to get
                                        // it.
                                        Intent intent = new Intent("ACTION_GROUP_UPDATE_DRAFT ");

                                        intent.putExtra("gno", gno);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        // The action name includes the group number, so only
                                        // receivers registered for this group reload.
                                        Intent intent_ = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gno);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_);

                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_GROUP_UPDATE_FINISH"));
                                        listener.onSuccess(model);

                                    } else {
                                        // Both a non-zero error and an unparsed reply mark the
                                        // placeholder as failed before onFailure is called.
                                        senMesageFail(context, tempMsg, context.getString(R.string.msg_err_server));
                                        listener.onFailure(null, null);

                                    }

                                } else {
                                    senMesageFail(context, tempMsg, context.getString(R.string.msg_err_server));
                                    listener.onFailure(null, null);

                                }

                                break;
                            default:
                                // Other what values go only to handleSyMessage; the placeholder
                                // and the listener are left untouched.
                                LoadFuncUtils.handleSyMessage(msg, context);

                                break;

                        }
                    }

                }
            }, null, null);


        } else {
            // Offline, the failure text is msg_err_1000, not the server-error text.
            senMesageFail(context, tempMsg, context.getString(R.string.msg_err_1000));
            listener.onFailure(null, null);

        }
    }


    /**
     * Posts text to the auto-response endpoint for gno and stores the returned message. Only a
     * parsed reply with error "0" leads to a callback; offline, error replies and what values
     * other than 0 call nothing.
     */
    public static void sendRobotAutoReplyMsg(final Context context, String msg, final String gno, String sendGno, final ActionCallbackListener<MsgModel> listener) {

        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(getSSL(context) + "/app_im/msg/autoResponse");
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("text", msg);
            String mark = "tmpMid_" + new Date().getTime();
            if (mark != null) {
                params.addBodyParameter("mark", mark);

            }
            // The parameter named sendGno goes out as the gmid field.
            if (sendGno != null) {
                params.addBodyParameter("gmid", sendGno);
            }

            Log.e("sendRobotAutoReplyMsg", "sendRobotAutoReplyMsg = " + params.toString());


            HttpUtil.getInstance().HttpPost(params, new Handler() {


                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                MsgModel model = MsgModel.fromJson(msg.obj.toString());
                                if (model != null) {
                                    // Unlike sendTextMsg, no message type is set and no
                                    // placeholder or draft is removed; the same broadcasts still
                                    // fire so screens reload.
                                    if ("0".equals(model.getError())) {
                                        model.setSt("Y");

                                        MsgDao.saveGmsg(AppConfig.getDb(), model);
                                        Intent intent = new Intent("ACTION_GROUP_UPDATE_DRAFT ");
                                        intent.putExtra("gno", gno);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                        Intent intent_ = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gno);

                                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_);
                                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_GROUP_UPDATE_FINISH"));
                                        listener.onSuccess(model);
                                    }
                                }
                                break;

                            default:
                                break;

                        }

                    }

                }
            }, null, null);


        }
    }

    /**
     * Marks a pending message as failed: the placeholder row is deleted by tmpid, then the same
     * object is saved again through saveGmsg with isCommitting "N". tempMsg must be non-null,
     * because it is dereferenced at once.
     */
    private static void senMesageFail(Context context, MsgModel tempMsg, String str) {
        MsgDao.delTempMsg(AppConfig.getDb(), tempMsg.getTmpid());

        tempMsg.setIsCommitting("N");
        MsgDao.saveGmsg(AppConfig.getDb(), tempMsg);
        // The reload broadcast uses the message's own group number, built the same way as in
        // sendTextMsg.
        Intent intent_ = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + tempMsg.getGno());

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent_);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_GROUP_UPDATE_FINISH"));
        // The toast comes last, after the database and broadcasts are updated.
        ToastUtil.show(context, str);
    }

    /****
     * 上拉加载和下拉刷新数据
     * ***/

    public static void newLoadGpData(final Context context, String ults, String fetch, final String gno, final ActionCallbackListener<List<MsgModel>> listener) {

        // Same request as loadGpData with a fixed limit of 100 and no request logging. Here a
        // non-zero error or an unparsed body only shows a toast without calling onFailure, and
        // offline shows a message dialog rather than a toast.
        if (NetUtils.isNetworkConnected(context)) {

            RequestParams params = new RequestParams(getSSL(context) + "/app_im/msg/groupMsgGet");
            if (!StringUtils.isEmpty(ults)) {
                params.addBodyParameter("ults", ults);
            }
            params.addBodyParameter("fetch", fetch);
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("limit", "100");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);


                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                MsgResp model = MsgResp.fromJson(msg.obj.toString());
                                Log.i("MESSAGE DATA", "chat 1=" + msg.obj.toString());
                                if (model != null) {
                                    if ("0".equals(model.getError())) {
                                        if (model.getMsgs() != null && model.getMsgs().size() > 0) {

                                            // fetch again serves as saveListData's fromMin, so
                                            // only fetch "N" advances the stored group timestamp.
                                            saveListData(context, model.getMsgs(), gno, "gp", fetch);

                                        }
                                        listener.onSuccess(model.getMsgs());

                                    } else {
                                        if ("-1".equals(model.getError())) {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                        }
                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                }

                                break;
                            case 1:


                                listener.onFailure(null, null);
                                LoadFuncUtils.handleSyMessage(msg, context);

                                break;
                            default:


                                break;

                        }


                    }


                }
            }, null, null);

        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));

        }


    }

    /***
     * 退群
     * ****/

    public static void exitGp(final Context context, boolean isDelete, final String gno, final ActionCallbackListener<EntityData> listener) {

        // Leaves or deletes group gno; isDelete picks one of two endpoints. On success the local
        // group and its messages are removed on a background thread, and then onSuccess is called.
        // Non-zero error codes and unparsed replies show a toast; any what value other than 0 goes
        // to handleSyMessage.
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params;
            // The only difference between the two cases is the endpoint; the body and the handling
            // of the reply are the same.
            if (isDelete) {
                params = new RequestParams(getSSL(context) + "/app_im/gp/331521");

            } else {
                params = new RequestParams(getSSL(context) + "/app_im/gp/175288");
            }
            // A null gno sends no group field, but the success branch still calls delGpFromDb with
            // null.
            if (gno != null) {
                params.addBodyParameter("gno", gno);
            }
            DialogUtils.showProgress("exitGp", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("exitGp");

                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData model = EntityData.fromJson(msg.obj.toString());
                                if (model != null) {
                                    if ("0".equals(model.getError())) {
                                        // delGpFromDb only queues the work, so local rows may
                                        // still exist when onSuccess runs.
                                        delGpFromDb(context, gno);
                                        listener.onSuccess(model);
                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                    }
                                } else {
                                    ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                }

                                break;
                            default:


                                LoadFuncUtils.handleSyMessage(msg, context);

                                break;

                        }


                    }
                }
            }, null, null);
        } else {
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));

        }
    }

    /****
     * 在数据库中清除群
     * ******/

    private static void delGpFromDb(final Context context, final String gno) {
        // Runs on HttpUtil's executor, so the database work stays off the calling thread. The
        // group row is deleted before its messages, and the broadcast is sent only after both are
        // done.
        HttpUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                GpDao.deleteGroup(AppConfig.getDb(), gno);
                MsgDao.delAllMsgByGno(AppConfig.getDb(), gno);
                // LocalBroadcastManager sends this on the main thread, so receivers can update
                // views even though it comes from a worker thread.
                Intent intent = new Intent("ACTION_GROUP_DELETE");
                intent.putExtra("gno", gno);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Fetches the user's contact group and saves it to GpDao before calling onSuccess. The model
     * is dereferenced without a null check. A non-zero error and any what value other than 0 or 1
     * show the network tip and call no listener method.
     */
    public static void getVgno(final Context context, final ActionCallbackListener<GroupModel> listener) {
        RequestParams params = new RequestParams(getSSL(context) + "/god/friend/getCtGp");
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GroupModel model = GroupModel.fromJson(msg.obj.toString());
                            if ("0".equals(model.getError())) {
                                GpDao.saveSyGp(AppConfig.getDb(), model);
                                listener.onSuccess(model);
                            } else {
                                LoadFuncUtils.showNetTip(context, null);

                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadFuncUtils.handleSyMessage(msg, context);

                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;

                    }


                }
            }
        }, null, null);
    }


    /***
     * 获取用户个人信息
     * **/

    public static void loadUsrInfo(final Context context, final ActionCallbackListener<LoginUserModel> listener) {

        // Loads the current user's profile. Only what 1 calls onFailure; an error reply shows a
        // dialog or toast, and an unparsed body or other what value shows the network tip, all
        // without a callback.
        RequestParams params = new RequestParams(getSSL(context) + "/base/profile/v2/gUp");
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("loadUsrInfo = ", msg.toString());

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            LoginUserModel model = LoginUserModel.fromJson(msg.obj.toString());
                            Log.e("loadUsrInfo", " = Y");
                            if (model != null) {
                                if ("0".equals(model.getError())) {
                                    listener.onSuccess(model);

                                } else {
                                    // Only a non-null, non-empty description gets the confirm
                                    // dialog; otherwise the generic server toast is shown.
                                    if (model.getError_description() != null && model.getError_description().length() > 0) {

                                        DialogUtils.showConfirmDialog(context, model.getError_description());

                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                    }
                                }

                            } else {
                                LoadFuncUtils.showNetTip(context, null);

                            }


                            break;
                        case 1:

                            listener.onFailure(null, null);
                            LoadFuncUtils.handleSyMessage(msg, context);

                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;

                    }


                }
            }
        }, null, null);

    }

    /****
     *  根据群组gno获取群信息
     * ***/
    public static void gGpInfo(final Context context, String gno, final ActionCallbackListener<GroupModel> listener) {
        // A group already stored is returned at once on the calling thread, with no request;
        // otherwise the group is fetched and the callback arrives later through the Handler.
        if (GpDao.isExistGp(AppConfig.getDb(), gno)) {
            listener.onSuccess(GpDao.getSyGp(AppConfig.getDb(), gno));
        } else {
            if (NetUtils.isNetworkConnected(context)) {

                RequestParams params = new RequestParams(getSSL(context) + "/god/group/973538");
                params.addBodyParameter("gno", gno);
                // The member list is the openId held by ChatSelectionSpec, not the id stored in
                // LoginDao.
                params.addBodyParameter("oids", ChatSelectionSpec.getInstance().openId);
                params.addBodyParameter("fav", "N");
                DialogUtils.showProgress("enterRoom", context, "", false);
                HttpUtil.getInstance().HttpPost(params, new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        DialogUtils.disProgress("enterRoom");

                        if (msg.obj != null) {
                            switch (msg.what) {
                                case 0:

                                    // The parsed model is dereferenced directly, so a reply that
                                    // does not parse stops the handler here.
                                    GroupModel gpinfo = GroupModel.fromJson(msg.obj.toString());

                                    if ("0".equals(gpinfo.getError())) {
                                        GroupModel gpinfo1 = GpDao.getSyGp(AppConfig.getDb(), gpinfo.getGno());
                                        // gpTp "70" is set on the returned object in every
                                        // success, so the listener sees it even when an existing
                                        // local copy is kept.
                                        gpinfo.setGpTp("70");

                                        // Only a group that is not yet stored is saved; an
                                        // existing row is left as it is.
                                        if (gpinfo1 == null) {
                                            GpDao.saveSyGp(AppConfig.getDb(), gpinfo);


                                        }
                                        listener.onSuccess(gpinfo);

                                    } else if ("-1".equals(gpinfo.getError())) {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                        listener.onFailure(null, null);


                                    } else if ("-2".equals(gpinfo.getError())) {
                                        // For "-2" the server's description is shown when present,
                                        // otherwise the same no-group text as the other errors.
                                        ToastUtil.show(context, gpinfo.getError_description() != null ? gpinfo.getError_description() : context.getString(R.string.msg_err_no_group));
                                        listener.onFailure(null, null);

                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_no_group));
                                        listener.onFailure(null, null);
                                    }


                                    break;
                                default:

                                    listener.onFailure(null, null);

                                    break;

                            }

                        } else {
                            // An empty body calls handleSyMessage and then onFailure, the reverse
                            // order of most other methods here.
                            LoadFuncUtils.handleSyMessage(msg, context);
                            listener.onFailure(null, null);
                        }
                    }
                }, null, null);

            } else {
                ToastUtil.show(context, context.getString(R.string.msg_err_1000));

            }
        }


    }

    /**
     * Creates a red-packet template. Every optional value is sent only when non-empty, and the
     * location fields only when a location name is given. The dialog is closed in every branch,
     * error replies pass the server's code and description to onFailure, and "-2" with a
     * description also offers a follow-up dialog.
     */
    public static void saveRedpackTmp(final Context mcontext, String gno, String id, final String Pc, String advert, final String cname, final String lat, final String lng, String distance, final String fhLogo, final String callUrl, final ActionCallbackListener<RedpackTmpResp> listener) {


        final RequestParams params = new RequestParams(getSSL(mcontext) + "/god/wxRp/saveRedpackTmpNew");
        if (!StringUtils.isEmpty(gno)) {
            params.addBodyParameter("gno", gno);
        }
        if (!StringUtils.isEmpty(id)) {
            // The parameter named id is sent as the amt field.
            params.addBodyParameter("amt", id);
        }
        if (!StringUtils.isEmpty(Pc)) {
            params.addBodyParameter("pc", Pc);
        }
        if (!StringUtils.isEmpty(advert)) {
            params.addBodyParameter("remark", advert);
        }
        // lat and lng are nested under cname, so coordinates without a location name are dropped.
        if (!StringUtils.isEmpty(cname)) {
            params.addBodyParameter("locateNm", cname);
            if (!StringUtils.isEmpty(lat)) {
                params.addBodyParameter("lat", lat);
            }
            if (!StringUtils.isEmpty(lng)) {
                params.addBodyParameter("lng", lng);
            }
        }
        if (!StringUtils.isEmpty(distance)) {
            params.addBodyParameter("distance", distance);
        }
        if (!StringUtils.isEmpty(fhLogo)) {
            params.addBodyParameter("adTips", fhLogo);
        }
        if (!StringUtils.isEmpty(callUrl)) {
            params.addBodyParameter("adUrl", callUrl);
        }
        DialogUtils.showProgressWithContent("", mcontext, "", false);


        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            RedpackTmpResp model = RedpackTmpResp.fromJson(msg.obj.toString());
                            // The model is dereferenced directly, so a body that does not parse
                            // ends the handler before the dialog is closed.
                            if ("0".equals(model.getError())) {

                                DialogUtils.disProgress("");

                                listener.onSuccess(model);

                            } else {


                                DialogUtils.disProgress("");
                                // Unlike most failures in this file, onFailure gets the server's
                                // error code and description instead of nulls.
                                listener.onFailure(model.getError(), model.getError_description());

                                // -2 with a description shows a dialog whose button looks up the
                                // group through getVgno and enters it. Other errors show the
                                // network tip.
                                if ("-2".equals(model.getError())
                                        && model.getError_description() != null && model.getError_description().length() > 0) {
                                    DialogUtils.showConfirmDialog(mcontext, model.getError_description(), false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The shared dialog is dismissed before the lookup
                                            // starts, so it is not left open behind the chat
                                            // screen.
                                            DialogUtils.myDialog.dismiss();

                                            // A lookup failure is ignored; only a found group
                                            // leads to enterRoom, and its sourceGno is not used.
                                            getVgno(mcontext, new ActionCallbackListener<GroupModel>() {
                                                @Override
                                                public void onSuccess(GroupModel data) {
                                                    enterRoom(mcontext, data.getGno(), null);
                                                }

                                                @Override
                                                public void onFailure(String errorEvent, String message) {

                                                }
                                            });

                                        }
                                    }, null, "申请开通");
                                } else {
                                    LoadFuncUtils.showNetTip(mcontext, null);

                                }

                            }
                            break;
                        // Here what 1 shows the network tip instead of calling handleSyMessage,
                        // the opposite of most methods; other what values call handleSyMessage.
                        case 1:

                            DialogUtils.disProgress("");
                            listener.onFailure(null, null);
                            LoadFuncUtils.showNetTip(mcontext, null);
                            break;
                        default:

                            DialogUtils.disProgress("");
                            listener.onFailure(null, null);
                            LoadFuncUtils.handleSyMessage(msg, mcontext);
                            break;

                    }

                } else {
                    // The dialog is closed after onFailure in this branch, unlike the other
                    // branches, which close it first.
                    listener.onFailure(null, null);
                    DialogUtils.disProgress("");
                }
            }
        }, null, null);


    }

    /******
     * 拆开红包
     ****/


    public static void openWxRp(final Context context, String rpid, String lat, String lon, String sapCode, final ActionCallbackListener<OpenWxRpResp> listener) {

        // Opens red packet rpid. Coordinates are each sent only when non-null, under the fields
        // lat and lng. Every path that does not succeed ends in onFailure with nulls; only "-2"
        // shows the server's description, and other errors show the generic server toast.
        RequestParams params = new RequestParams(getSSL(context) + "/god/wxRp/open");
        params.addBodyParameter("rpId", rpid);
        if (lat != null) {
            params.addBodyParameter("lat", lat);
        }
        if (lon != null) {
            params.addBodyParameter("lng", lon);
        }
        // The sapCode value is sent as isOpenDoor, the same field name getTwContent uses for its
        // roomId.
        if (sapCode != null) {
            params.addBodyParameter("isOpenDoor", sapCode);
        }

        DialogUtils.showProgress("openWxRp", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The untagged close is used here although the dialog was opened with the
                // "openWxRp" tag; the two DialogUtils overloads must keep agreeing for it to
                // close.
                DialogUtils.disProgress();

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:

                            OpenWxRpResp model = OpenWxRpResp.fromJson(msg.obj.toString());
                            if (model != null) {
                                if ("0".equals(model.getError())) {
                                    listener.onSuccess(model);
                                } else {
                                    if ("-2".equals(model.getError())) {
                                        if (!StringUtils.isEmpty(model.getError_description())) {
                                            DialogUtils.showMessage(context, model.getError_description());

                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));

                                        }
                                        listener.onFailure(null, null);

                                    } else {
                                        ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        listener.onFailure(null, null);
                                    }
                                }
                            } else {
                                ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                listener.onFailure(null, null);
                            }

                            break;
                        default:
                            LoadFuncUtils.handleSyMessage(msg, context);

                            listener.onFailure(null, null);
                            break;

                    }

                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);

    }

    /***
     * 保存视频时长
     * **/

    public static void videoTimeLog(final Context context, String gno, String mid, String dur, final ActionCallbackListener<EntityData> listener) {

        // Reports dur as the seconds watched for video mid in group gno. There is no connectivity
        // check or dialog; an error code other than "0", an unparsed body, an empty body and any
        // what value other than 0 all end in onFailure.
        RequestParams params = new RequestParams(getSSL(context) + "/god/intercom/videoTimeLog");
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("mid", mid);
        params.addBodyParameter("sec", dur);
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:

                            EntityData model = EntityData.fromJson(msg.obj.toString());
                            if (model != null && "0".equals(model.getError())) {
                                listener.onSuccess(model);
                            } else {
                                listener.onFailure(null, null);
                            }

                            break;
                        default:
                            LoadFuncUtils.handleSyMessage(msg, context);

                            listener.onFailure(null, null);
                            break;

                    }

                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);

    }

    /**保存阅读时间**/
    public static void saveReadWebTime(final Context context, String gmId, String msgGno, String timem, final ActionCallbackListener<EntityData> listener) {

        // Records reading time timem for group message gmId of group msgGno, sent under hoTime.
        // Its outcome handling is the same as videoTimeLog: only error "0" succeeds, and other
        // what values also go to handleSyMessage.
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/msg/gmRead");
        params.addBodyParameter("gmId", gmId);
        params.addBodyParameter("msgGno", msgGno);
        params.addBodyParameter("hoTime", timem);
        Log.e("saveReadWebTime", "params=" + params.toString());

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("saveReadWebTime", "msg=" + msg.toString());


                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData model = EntityData.fromJson(msg.obj.toString());
                            if (model != null && "0".equals(model.getError())) {
                                listener.onSuccess(model);
                            } else {
                                listener.onFailure(null, null);
                            }
                            break;
                        default:
                            LoadFuncUtils.handleSyMessage(msg, context);

                            listener.onFailure(null, null);

                            break;

                    }

                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);


    }

    /**
     * 获取群组信息
     **/

    public static void getGroupInfo(final Context context, String gno, final ActionCallbackListener<GroupInfoModel> listener) {

        // Loads group details for gno without touching the local database. Only a parsed model
        // with error "0" succeeds; everything else, an empty body included, ends in onFailure.
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/gp/getGroupInfo");
        params.addBodyParameter("gno", gno);

        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.obj != null) {
                    Log.e("getGroupInfo", "getGroupInfo=" + msg.toString());
                    switch (msg.what) {
                        case 0:


                            GroupInfoModel model = GroupInfoModel.fromJson(msg.obj.toString());
                            if (model != null && "0".equals(model.getError())) {
                                listener.onSuccess(model);
                            } else {
                                listener.onFailure(null, null);
                            }

                            break;
                        default:

                            LoadFuncUtils.handleSyMessage(msg, context);
                            listener.onFailure(null, null);

                            break;
                    }


                } else {
                    listener.onFailure(null, null);

                }
            }
        }, null, null);


    }

    /****
     * 获取自动回复列表
     ****/
    public static void gReplyList(final Context context, String kw, final ActionCallbackListener<AutoReplyResp> listener) {
        // Loads the auto-reply list, filtered by kw when it is non-null. The result is passed on
        // unchanged and nothing is stored locally.
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/autoReply/autoReplyList");
        if (kw != null) {
            params.addBodyParameter("kw", kw);

        }
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.obj != null) {
                    Log.e("gReplyList", "gReplyList =" + msg.toString());
                    switch (msg.what) {
                        case 0:
                            AutoReplyResp model = AutoReplyResp.fromJson(msg.obj.toString());

                            if (model != null && "0".equals(model.getError())) {
                                listener.onSuccess(model);
                            } else {
                                listener.onFailure(null, null);
                            }

                            break;
                        default:
                            LoadFuncUtils.handleSyMessage(msg, context);

                            listener.onFailure(null, null);

                            break;
                    }

                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);

    }

    /****
     * 发送自动回复消息
     ****/
    public static void sendAutoReply(final Context context, final String repId, final String gno, final ActionCallbackListener<EntityData> listener) {

        // Sends the stored auto reply repId to group gno; either field is left out when null.
        // Unlike the methods above, no what value calls handleSyMessage, and every non-success
        // ends in onFailure.
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/autoReply/sendAutoReply");
        if (repId != null) {

            params.addBodyParameter("repId", repId);
        }

        if (gno != null) {
            params.addBodyParameter("gno", gno);
        }
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Log.e("sendAutoReply", "=" + msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:

                            EntityData model = EntityData.fromJson(msg.obj.toString());
                            if (model != null && "0".equals(model.getError())) {
                                listener.onSuccess(model);
                            } else {

                                listener.onFailure(null, null);

                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);

                            break;
                        default:
                            listener.onFailure(null, null);


                            break;
                    }

                } else {

                    listener.onFailure(null, null);
                }
            }
        }, null, null);


    }

    /***
     * 自动好友添加
     *****/

    public static void autoAddFriend(final Context mcontext, final String tagOid, final ActionCallbackListener<AutoAddFriModel> listener) {
        // Asks the service to add tagOid as a friend for the logged-in user. Like sendAutoReply,
        // every outcome other than a parsed reply with error "0" calls onFailure, and none calls
        // handleSyMessage.
        RequestParams params = new RequestParams(getSSL(mcontext) + "/app_im/ct/autoAddFriend");
        if (tagOid != null) {
            params.addBodyParameter("tagOid", tagOid);
        }

        // getLoginUserInfo is dereferenced directly, so a stored login is required before this is
        // called; replyUsefulOrUseless tests the same value for null.
        params.addBodyParameter("oid", UserDao.getLoginUserInfo(AppConfig.getDb()).getOpenId());
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Log.e("autoAddFriend", "=" + msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            AutoAddFriModel model = AutoAddFriModel.fromJson(msg.obj.toString());
                            if (model != null && "0".equals(model.getError())) {
                                listener.onSuccess(model);
                            } else {
                                listener.onFailure(null, null);

                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);

                            break;
                        default:

                            listener.onFailure(null, null);
                            break;
                    }

                } else {

                    listener.onFailure(null, null);
                }
            }
        }, null, null);


    }

    /***
     * 获取自己所在的群列表
     ****/

    public static void getGroupList(final Context context, final ActionCallbackListener<GroupsResp> listener) {
        // Loads the groups the user belongs to and writes each into GpDao before onSuccess, so the
        // listener can read them back locally. All other outcomes end in onFailure.
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/gp/getGroupList");
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Log.e("getGroupList", "=" + msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GroupsResp resp = GroupsResp.fromJson(msg.obj.toString());
                            if (resp != null && "0".equals(resp.getError())) {
                                // The loop needs a non-null group list whenever error is "0";
                                // saveSyGp is called once per group in server order.
                                for (GroupModel gpinfo : resp.getGroups()) {
                                    GpDao.saveSyGp(AppConfig.getDb(), gpinfo);
                                }
                                listener.onSuccess(resp);
                            } else {

                                listener.onFailure(null, null);

                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);

                            break;
                        default:

                            listener.onFailure(null, null);
                            break;
                    }

                } else {

                    listener.onFailure(null, null);
                }
            }
        }, null, null);


    }

    /***
     * 根据url获取文章的图片和标题
     */
    public static void getImageAndTitle(final Context context, String rpUrl, final ActionCallbackListener<GetNewsModel> listener) {
        // Asks the service for the title and image of article rpUrl behind a progress dialog.
        // Error replies show the description in a confirm dialog or the lb_invalid_url message,
        // and an unparsed body shows the network tip; only what 1 calls onFailure.
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/msg/getNewsUrl");
        params.addBodyParameter("url", rpUrl);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Log.e("getImageAndTitle", "getImageAndTitle = val" + msg.toString());

                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GetNewsModel model = GetNewsModel.fromJson(msg.obj.toString());
                            if (model != null) {
                                if ("0".equals(model.getError())) {
                                    listener.onSuccess(model);

                                } else {
                                    // The description must be non-null and non-empty to be shown;
                                    // otherwise the link is reported as invalid.
                                    if (model.getError_description() != null && model.getError_description().length() > 0) {

                                        DialogUtils.showConfirmDialog(context, model.getError_description());
                                    } else {
                                        DialogUtils.showMessage(context, context.getString(R.string.lb_invalid_url));

                                    }
                                }

                            } else {
                                LoadFuncUtils.showNetTip(context, null);

                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);

                            LoadFuncUtils.showNetTip(context, null);
                            break;
                        default:
                            LoadFuncUtils.showNetTip(context, null);
                            break;
                    }


                }
            }
        }, null, null);
    }


    /**
     * Removes a member from group gno. Success calls onSuccess; error replies show the description
     * or the fixed Chinese failure text without calling onFailure. Only what 1 calls onFailure,
     * and other what values show the same failure text.
     */
    public static void remoeMemFromGp(final Context context, String gno, String contactId, final ActionCallbackListener<EntityData> listener) {

        RequestParams params = new RequestParams(getSSL(context) + "/app_im/gp/956987");
        // contactId is sent in the oids field, the same field name jionInSingleChat uses for its
        // "##"-joined pair.
        params.addBodyParameter("oids", contactId);
        params.addBodyParameter("gno", gno);
        DialogUtils.showProgress("", context, "", false);
        Log.e("remoeMemFromGp", "params = " + params.toString());

        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Log.e("remoeMemFromGp", "val = " + msg.toString());
                DialogUtils.disProgress("");

                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            if (data != null) {
                                if ("0".equals(data.getError())) {

                                    listener.onSuccess(data);
                                } else {
                                    if (data.getError_description() != null && data.getError_description().length() > 0) {

                                        DialogUtils.showConfirmDialog(context, data.getError_description());
                                    } else {
                                        DialogUtils.showMessage(context, "提交失败");
                                    }

                                }
                            } else {
                                DialogUtils.showMessage(context, "提交失败");
                            }


                            break;
                        case 1: {
                            listener.onFailure(null, null);

                            DialogUtils.showMessage(context, "提交失败");
                        }
                        break;
                        default:

                            DialogUtils.showMessage(context, "提交失败");


                            break;

                    }


                }
            }
        }, null, null);


    }

    /**
     * Tells the service that the notice of group gno was read. Nothing comes back to the caller; a
     * reply body is only logged.
     */
    public static void saveReadNotice(final Context context, String gno) {

        RequestParams params = new RequestParams(getSSL(context) + "/app_im/gp/saveReadNotice");
        params.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.obj != null) {

                    Log.e("saveReadNotice", "val = " + msg.toString());
                }
            }
        }, null, null);
    }

    /**
     * Loads the count of unchecked matters for gno. A parsed reply with error "0" goes to
     * onSuccess; a non-zero error or an unparsed body calls nothing, while what values other than
     * 0 and an empty body differ in that only the former call onFailure.
     */
    public static void getMatterNoCkCnt(final Context context, String gno, final ActionCallbackListener<MatterNoCkCntModel> listener) {
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/gpbMatter/getMatterNoCkCnt");
        params.addBodyParameter("gno", gno);
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("getMatterNoCkCnt", "getMatterNoCkCnt = val" + msg.toString());
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            MatterNoCkCntModel model = MatterNoCkCntModel.fromJson(msg.obj.toString());
                            if (model != null && "0".equals(model.getError())) {
                                listener.onSuccess(model);

                            }

                            break;
                        case 1:
                            listener.onFailure(null, null);
                            break;
                        default:
                            listener.onFailure(null, null);

                            break;
                    }


                }
            }
        }, null, null);


    }

    /**
     * Posts the saveNotCardMatter request and only logs the reply.
     */
    public static void saveNotCardMatter(final Context context, String noCkSt) {

        RequestParams params = new RequestParams(getSSL(context) + "/app_im/gpbMatter/saveNotCardMatter");
        // The noCkSt argument is what goes out in the gno field.
        params.addBodyParameter("gno", noCkSt);
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.obj != null) {

                    Log.e("saveNotCardMatter", "val = " + msg.toString());
                }
            }
        }, null, null);


    }

    /**
     * Checks whether user oid has the doctor role, sent as openId. Offline it calls onFailure at
     * once without a toast, and every outcome other than a parsed reply with error "0" ends in
     * onFailure.
     */
    public static void judgeIsDoctorAsUsers(final Context context, String oid, final ActionCallbackListener<JudgeDocModel> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/usr/JudgeIsDoctorAsUsers");
        params.addBodyParameter("openId", oid);
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("judgeIsDoctorAsUsers", "judgeIsDoctorAsUsers = val" + msg.toString());
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            JudgeDocModel model = JudgeDocModel.fromJson(msg.obj.toString());
                            if (model != null) {
                                if ("0".equals(model.getError())) {
                                    listener.onSuccess(model);

                                } else {
                                    listener.onFailure(null, null);
                                }

                            } else {
                                listener.onFailure(null, null);
                            }

                            break;
                        case 1:
                            listener.onFailure(null, null);
                            break;
                        default:
                            listener.onFailure(null, null);

                            break;
                    }


                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);


    }

    /**
     * Checks whether contact contactId exists for user openid, behind a progress dialog. The
     * dialog opens only after the connectivity test, and it is closed before the reply is
     * examined, so no exit path leaves it open.
     */
    public static void existsCt(final Context context, String contactId, String openid, final ActionCallbackListener<GpPhoneResp> listener) {
        if (!NetUtils.isNetworkConnected(context)) {
            listener.onFailure(null, null);
            return;
        }
        DialogUtils.showProgress("", context, "", false);
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/ct/existsCt");

        // The target goes out as tagOid and the owner as oid, the same field names autoAddFriend
        // uses.
        params.addBodyParameter("tagOid", contactId);
        params.addBodyParameter("oid", openid);
        HttpUtil.getInstance().HttpPost(params, new Handler() {


            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("existsCt", "existsCt = val" + msg.toString());

                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GpPhoneResp model = GpPhoneResp.fromJson(msg.obj.toString());
                            if (model != null) {
                                if ("0".equals(model.getError())) {
                                    listener.onSuccess(model);

                                } else {
                                    listener.onFailure(null, null);
                                }

                            } else {
                                listener.onFailure(null, null);
                            }

                            break;
                        case 1:
                            listener.onFailure(null, null);
                            break;
                        default:
                            listener.onFailure(null, null);

                            break;
                    }


                } else {
                    listener.onFailure(null, null);
                }
            }
        }, null, null);


    }

    /**
     * Gives the sender name for notification text, with "" for a missing name so formatted text
     * never shows "null". mm must be non-null.
     */
    public static String getMsgUrsNm(MsgModel mm) {
        return mm.getNm() != null ? mm.getNm() : "";
    }

    /**********
     * 将消息转换为通知提示文字
     ****************/

    public static String didConvertTip(Context context, MsgModel mm) {

        // A null message or a null type gets the generic new-message text. The other branches
        // compare the type string in order, and the first match wins.
        if (mm == null || (mm != null && mm.getTp() == null)) {
            return "你有一条新的消息";

        } else if ("80".equals(mm.getTp())) {
            // For these types the message body is parsed as TextModel JSON, and its text is put
            // into lb_msg_sub with the sender name.
            TextModel tm = TextModel.fromJson(mm.getMsg());
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), tm.getText());

        } else if ("801".equals(mm.getTp())) {
            TextModel tm = TextModel.fromJson(mm.getMsg());
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), tm.getText());

        } else if ("700".equals(mm.getTp())) {
            TextModel tm = TextModel.fromJson(mm.getMsg());
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), tm.getText());
        } else if ("95".equals(mm.getTp())) {
            // The parsed result is not used; the tip uses a fixed phrase, but parsing still runs
            // on the body.
            TextModel.fromJson(mm.getMsg());
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "分享了一个小程序");


        } else if ("10".equals(mm.getTp())) {
            // The remaining media types put a fixed Chinese phrase in place of the text, always
            // together with the sender name.
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "分享一组图文");

        } else if ("30".equals(mm.getTp())) {
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "发送了一个位置");

        } else if ("90".equals(mm.getTp())) {
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "转发了一个网页链接");

        } else if ("110".equals(mm.getTp())) {
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "发送了一张图片");

        } else if ("111".equals(mm.getTp())) {
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "发送了一张图片");

        } else if ("9999".equals(mm.getTp())) {
            // System notices skip the sender name and use fixed text.
            return "收到一条系统通知";
        } else if ("9998".equals(mm.getTp())) {
            return "收到一条系统通知";
        } else if ("190".equals(mm.getTp())) {
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "[语音]");

        } else if ("550".equals(mm.getTp())) {
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "发起了一个投票");

        } else if ("230".equals(mm.getTp())) {
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "发送了一段小视频");

        } else if ("300".equals(mm.getTp())) {
            return context.getString(R.string.lb_msg_sub, getMsgUrsNm(mm), "发送了一个文件");

        } else if ("700".equals(mm.getTp())) {

            return "收到一条新消息";

        } else if ("9997".equals(mm.getTp())) {

            return "你有一个视频呼叫";

        } else if ("200".equals(mm.getTp())) {

            return "你有一个上转治疗受理评估";

        } else if ("220".equals(mm.getTp())) {
            return "收到一条新消息";
        } else {

            // Any type not listed falls back to a text asking the user to update the app.
            return "[通知]请更新APP";
        }

    }


    /****
     * 评价回复是否有用
     */

    public static void replyUsefulOrUseless(final Context context, String gno, String msgId, String result, final ActionCallbackListener<EntityData> listener) {


        // Records whether reply msgId in group gno was useful; result is sent as isUseful. The
        // openId field is added only when a login is stored.
        RequestParams params = new RequestParams(getSSL(context) + "/app_im/msg/replyUsefulOrUseless");
        params.addBodyParameter("mid", msgId);
        params.addBodyParameter("gno", gno);
        params.addBodyParameter("isUseful", result);
        LoginUserModel usr = UserDao.getLoginUserInfo(AppConfig.getDb());
        if (usr != null) {
            params.addBodyParameter("openId", usr.getOpenId());

        }
        Log.e("replyUsefulOrUseless", "params = " + params.toString());

        HttpUtil.getInstance().HttpPost(params, new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                Log.e("replyUsefulOrUseless", "val = " + msg.toString());
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            if (data != null) {
                                if ("0".equals(data.getError())) {
                                    listener.onSuccess(data);
                                } else {
                                    // onFailure gets the server's code and description before the
                                    // dialog is shown, so the listener runs even if showing the
                                    // dialog fails.
                                    listener.onFailure(data.getError(), data.getError_description());
                                    if (data.getError_description() != null && data.getError_description().length() > 0) {

                                        DialogUtils.showConfirmDialog(context, data.getError_description());
                                    } else {
                                        DialogUtils.showMessage(context, "提交失败");
                                    }

                                }
                            } else {
                                listener.onFailure(null, null);
                                DialogUtils.showMessage(context, "提交失败");
                            }


                            break;
                        case 1: {
                            listener.onFailure(null, null);

                            // For what 1, onFailure is called with nulls and then the fixed
                            // failure text is shown; other what values show the text without
                            // calling onFailure.
                            DialogUtils.showMessage(context, "提交失败");
                        }
                        break;
                        default:

                            DialogUtils.showMessage(context, "提交失败");


                            break;

                    }


                }
            }
        }, null, null);


    }

    public static void createSingleChat(Context context, String gno, ActionCallbackListener<GroupModel> listener) {
    }

    /**
     * Overload kept for callers that pass a source group; sourceGno is dropped and the
     * two-argument enterRoom does all the work.
     */
    public static void enterRoom(Context context, String gno, String sourceGno) {
        enterRoom(context, gno);
    }
}
