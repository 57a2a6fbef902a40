/*
 * Decides whether a session exists and calls the token and profile endpoints. isLoginUser reads
 * login state from the LoginDao database, and showMessageTime adds two "Y" flag checks on top of
 * it. refreshtoken posts an OAuth 2 refresh-token grant, and loadUserInfo posts the access token
 * to fetch the profile. Both network calls check connectivity first and report to an
 * ActionCallbackListener with onFailure(null, null) on failure. Most failures after the request
 * also show msg_identify_invalid_tips.
 */
package com.dalvadex.sychat.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import org.xutils.http.RequestParams;

/**
 * 登陆Utils
 */
public class LoginUtils {

    /**
     * True only when getTuiguanSt and getFromTg are both something other than "Y" and a login
     * exists. For example, getTuiguanSt "Y" returns false without touching the database. Both
     * models must be non-null.
     */
    public static boolean showMessageTime(Context context, GroupModel group, LoginUserModel loginUserModel) {
        boolean isLoginUser = !"Y".equals(loginUserModel.getTuiguanSt()) && !"Y".equals(group.getFromTg()) && isLoginUser(context);

        return isLoginUser;
    }

    /**
     * 判断用户是否登陆
     */
    public static boolean isLoginUser(Context context) {
        // context is not read; the answer comes only from LoginDao over AppConfig's database.
        if (!LoginDao.isLogin(AppConfig.getDb())) {
            return false;
        }
        return true;
    }

    /**
     * 刷新用户token
     */
    public static void refreshtoken(final Context context, String refreshToken, final ActionCallbackListener<LoginModel> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            // The form follows the standard OAuth 2 refresh-token grant: the refresh token, client
            // credentials, grant_type and a read scope.
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/oauth/token");
            params.addBodyParameter("refresh_token", refreshToken);
            params.addBodyParameter("client_id", "YOUR_CLIENT_ID");
            params.addBodyParameter("client_secret", "YOUR_CLIENT_SECRET");
            params.addBodyParameter("grant_type", "refresh_token");
            params.addBodyParameter("scope", "read");
            HttpUtil.getInstance().HttpPost(params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    LoginModel model;
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                model = LoginModel.toObject(msg.obj.toString());
                                // A reply counts only when it parses and carries both a non-empty
                                // access token and a non-empty refresh token. Otherwise onFailure
                                // is called without any dialog.
                                if (model != null && !TextUtils.isEmpty(model.getAccess_token()) && !TextUtils.isEmpty(model.getRefresh_token())) {
                                    listener.onSuccess(model);
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            // A non-zero what is reported to the user as an invalid identity, not
                            // as a network error.
                            default:
                                listener.onFailure(null, null);
                                DialogUtils.showMessage(context, context.getString(R.string.msg_identify_invalid_tips));
                                break;
                        }
                    } else {
                        listener.onFailure(null, null);
                        DialogUtils.showMessage(context, context.getString(R.string.msg_identify_invalid_tips));
                    }
                }
            }, null, null);
        } else {
            // Offline is signalled by a toast with msg_err_1000 rather than a dialog, and no
            // request is sent.
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 获取用户信息
     */
    public static void loadUserInfo(final Context context, String accessToken, final ActionCallbackListener<LoginUserModel> listener) {
        if (NetUtils.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/base/profile/v2/gUp");
            // The token travels in the form body as access_token.
            params.addBodyParameter("access_token", accessToken);

            HttpUtil.getInstance().HttpPost(params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    LoginUserModel model;
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                model = LoginUserModel.fromJson(msg.obj.toString());
                                // Any parsed model counts as success; unlike refreshtoken, no
                                // field of the reply is checked.
                                if (model != null) {
                                    listener.onSuccess(model);
                                } else {
                                    listener.onFailure(null, null);
                                    DialogUtils.showMessage(context, context.getString(R.string.msg_identify_invalid_tips));
                                }
                                break;
                            default:
                                listener.onFailure(null, null);
                                DialogUtils.showMessage(context, context.getString(R.string.msg_identify_invalid_tips));
                                break;
                        }
                    } else {
                        listener.onFailure(null, null);
                        DialogUtils.showMessage(context, context.getString(R.string.msg_identify_invalid_tips));
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
            ToastUtil.show(context, context.getString(R.string.msg_err_1000));
        }
    }
}
