/*
 * Both methods here check the server for a newer version and answer through an
 * ActionCallbackListener on the calling thread's Handler. gVer compares the server's version code
 * with the installed one. gUniAppVer accepts any reply whose error is "0". When offline, both call
 * onFailure at once. When no token is stored, both return without calling the callback at all. The
 * request sends the app's fromApp value and the token.
 */
package com.zenbetec.ihisapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenbetec.ihisapp.act.common.http.HttpUtil;
import com.zenbetec.ihisapp.act.common.model.UniAppVerResp;
import com.zenbetec.ihisapp.act.common.model.UpdateVerModel;
import com.zenbetec.ihisapp.act.common.utils.Utils;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.ihisapp.listener.ActionCallbackListener;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.tool.Tool;

import org.xutils.http.RequestParams;

public class MainUtils {
    /**
     * Calls onSuccess only when the server's code is greater than the installed version code. With
     * 12 installed, a server code of "13" succeeds, while "12" or "11" fails.
     */
    public static void gVer(final Context context, final ActionCallbackListener<UpdateVerModel> callback) {
        if (Tool.isNetworkConnected(context)) {
            String token = LoginDao.getToken(AppConfig.getDb());
            if (token == null) {
                return;
            }
            RequestParams param = new RequestParams(Utils.getSSL(context) + "/app_im/usr/v2/gVer");
            param.addBodyParameter("fromApp", MyApp.getInstance().fromApp);
            param.addBodyParameter("access_token", token);
            HttpUtil.getInstance().HttpPost(param, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("gVer","gVer = "+msg.toString());
                    // A reply with a non-zero what or a null body calls neither callback method.
                    if (msg.what == 0 && msg.obj != null) {
                        UpdateVerModel applicationVer = UpdateVerModel.fromJson(msg.obj.toString());
                        if (applicationVer == null || applicationVer.getCode() == null) {
                            callback.onFailure(null, null);
                            return;
                        }
                        // The server's code must be a decimal integer string, or parseInt throws
                        // inside handleMessage.
                        int code = Integer.parseInt(applicationVer.getCode());
                        if (AppInfoUtil.getVersionCode(context) < code) {
                            callback.onSuccess(applicationVer);
                        } else {
                            callback.onFailure(null, null);
                        }
                    }
                }
            },null,null);
        } else {
            callback.onFailure(null, null);
        }
    }
    /**
     * 版本更新
     *
     * @param context
     *
     * @param callback
     */
    public static void gUniAppVer(final Context context, final ActionCallbackListener<UniAppVerResp> callback) {
        if (Tool.isNetworkConnected(context)) {
            String token = LoginDao.getToken(AppConfig.getDb());
            if (token == null) {
                return;
            }
            RequestParams params = new RequestParams(Utils.getSSL(context) + "/app_im/usr/v2/gUniappVer");
            params.addBodyParameter("fromApp", MyApp.getInstance().fromApp);
            params.addBodyParameter("access_token", token);
            // "newVer" is always sent as "Y" for this request.
            params.addBodyParameter("newVer", "Y");

            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("gUniAppVer","gUniAppVer = "+msg.toString());
                    // No version comparison is made here. Deciding whether to update is left to
                    // the caller, using the returned resp.
                    if (msg.what == 0 && msg.obj != null) {
                        UniAppVerResp resp = UniAppVerResp.fromJson(msg.obj.toString());
                        if (resp == null || !"0".equals(resp.getError())) {
                            callback.onFailure(null, null);
                            return;
                        }
                        callback.onSuccess(resp);
                    }
                }
            }, null, null);
        } else {
            callback.onFailure(null, null);
        }
    }
}
