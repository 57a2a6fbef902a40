/*
 * Drives the app's sign-in flows over HTTP: password and refresh-token grants against the server's
 * OAuth endpoint, an SMS-code request, a user-profile fetch, a login check, and a WeChat login
 * chain. The WeChat chain runs getWxTokenWithCode, which exchanges the authorization code, then
 * bindAppWx on success, then didRefreshtoken, which stores the new access token and broadcasts a
 * relogin action. Its failure branches go through intentError, which broadcasts an error action
 * and shows a message. Those steps share the static mContext, which only getWxTokenWithCode sets,
 * so that call must come first. Each response arrives on a Handler created at the call, so callers
 * need a Looper thread.
 */
package com.zenbetec.ihisapp.act.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.common.http.HttpUtil;
import com.zenbetec.ihisapp.act.common.utils.Utils;
import com.zenbetec.ihisapp.act.common.view.dialog.DialogUtils;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.ihisapp.listener.ActionCallbackListener;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.model.login.LoginWXUser;
import com.zenbetec.sydal.model.login.WxReaqCode;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.tool.BitmapUtil;
import com.zenbetec.wetool.tool.FileUitl;
import com.zenbetec.wetool.tool.Tool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;

public class LoginUtils {

    /**
     * Context used by the error branches of the WeChat steps and the OSS handlers. It is only
     * assigned in getWxTokenWithCode, so those branches rely on that call having run earlier.
     */
    private static Context mContext;
    private static MyApp mApp;
    private static String unionId;

    /**
     * Starts WeChat login by exchanging the authorization code for an access token and open id.
     * The progress dialog shown here is not cancelable; later steps dismiss it on failure or once
     * the token refresh replies. Result codes: what 0 parses the body, 1 dismisses the dialog and
     * reports an error, and any other value reports an error. A message whose obj is null is
     * ignored.
     */
    public static void getWxTokenWithCode(Context context, MyApp app, String authCode) {
        mContext = context;
        mApp=app;
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
        sb.append("appid=");
        sb.append("&code=" + authCode);
        sb.append("&grant_type=authorization_code");
        RequestParams params = new RequestParams(sb.toString());
        DialogUtils.showProgress("", context, "正在微信登陆...", false);
        // The anonymous Handler binds to the calling thread's Looper, so the response is handled
        // on that same thread.
        HttpUtil.getInstance().HttpGet(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            WxReaqCode code = WxReaqCode.fromJson(DataGson.getInstance(), msg.obj.toString());
                            // bindAppWx needs both the access token and the open id, so a null
                            // parse or either value empty ends the flow here.
                            if (code == null || Tool.isEmpty(code.getAccess_token()) || Tool.isEmpty(code.getOpenid())) {
                                DialogUtils.disProgress("");
                                intentError(mContext);
                            } else {
                                // Success continues the chain, and the dialog stays up until
                                // didRefreshtoken's response arrives.
                                bindAppWx(mContext, code);
                            }
                            break;
                        case 1:
                            DialogUtils.disProgress("");
                            intentError(mContext);
                            break;
                        default:
                            intentError(mContext);
                    }
                }
            }
        }, null);
    }

    /**
     * Requests the WeChat profile using a token and open id from a prior exchange. Only failures
     * react in this handler: a null obj, a non-zero what, or a profile with no head-image URL
     * dismisses the progress dialog and reports an error.
     */
    public static void getWxInfo(WxReaqCode code) {
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.weixin.qq.com/sns/userinfo?");
        // Reads the access token and open id from the code parameter.
        sb.append("&access_token=" + code.getAccess_token());
        sb.append("&openid=" + code.getOpenid());
        RequestParams params = new RequestParams(sb.toString());
        HttpUtil.getInstance().HttpPostWithNoToken(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            LoginWXUser wxUser = LoginWXUser.fromJson(msg.obj.toString());
                            if (wxUser.getHeadimgurl() == null) {
                                DialogUtils.disProgress("");
                                intentError(mContext);
                            }
                            break;
                        default:
                            DialogUtils.disProgress("");
                            intentError(mContext);
                    }
                } else {
                    DialogUtils.disProgress("");
                    intentError(mContext);
                }
            }
        }, null, null);
    }

    /**
     * Downloads a head image through ImageLoader, shrinks it into a temp file and hands that file
     * to uploadHeadPic. A load failure only dismisses the progress dialog; the start and cancel
     * callbacks do nothing.
     */
    public static void loadWXQQHeader(final Context context, final String nick, final String headUrl) {
        ImageLoader.getInstance().loadImage(headUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                DialogUtils.disProgress("");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                //判断是否挂载了SD卡
                String savePath = "";
                // When external storage is not mounted, nothing is saved or uploaded and no error
                // is reported.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    savePath = FileUitl.getTempFilePath();
                    try {
                        String t = FileUitl.getPhotoFileName();
                        File f = new File(savePath + t);
                        // The full-size bitmap is written first because resizeAndRotateImage takes
                        // a file path. Its result then overwrites that same file.
                        BitmapUtil.saveBitmap(f.getAbsolutePath(), loadedImage);
                        Bitmap bmp = BitmapUtil.resizeAndRotateImage(f.getAbsolutePath(), 200);
                        if (bmp != null) {
                            BitmapUtil.saveBitmap(f.getAbsolutePath(), bmp);
                            String tempPath = f.getAbsolutePath();
                            if (bmp != null && !bmp.isRecycled()) {
                                // The resized bitmap is recycled after saving, since only the file
                                // is needed from here on.
                                bmp.recycle();
                            }
                            File file = new File(tempPath);
                            if (file.exists()) {
                                uploadHeadPic(nick, file.getAbsolutePath().toString());
                            } else {
                                DialogUtils.disProgress("");
                                intentError(mContext);
                            }
                        } else {
                            DialogUtils.disProgress("");
                            intentError(mContext);
                        }
                    } catch (Exception ex) {
                        DialogUtils.disProgress("");
                        intentError(mContext);
                    }


                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Builds the form map for the profile upload and submits it to HttpUtil's executor. Example:
     * an empty nickname and an existing file /x/a.jpg give {ut=G, intr=, img=a.jpg}. An empty path
     * or a missing file submits nothing.
     */
    private static void uploadHeadPic(final String nickName, String filePath) {
        Map<String, String> rMap = new HashMap<>();
        if (!Tool.isEmpty(nickName)) {
            rMap.put("nm", nickName);
        }
        rMap.put("ut", "G");
        rMap.put("intr", "");
        if (!Tool.isEmpty(filePath)) {
            File userPhoto = new File(filePath);
            if (userPhoto.exists()) {
                rMap.put("img", userPhoto.getName());
                // The upload work runs off the calling thread on the shared executor service.
                HttpUtil.getInstance().getExecutorService().execute(new sendDataOSSRunnable(userPhoto, rMap));
            }
        }

    }

    /**
     * Second WeChat step: posts the open id, access token and union id to the app server's bind
     * endpoint. An error field equal to "0" moves on to didRefreshtoken. Any other error value, a
     * non-zero what or a null obj dismisses the dialog and reports an error.
     */
    public static void bindAppWx(final Context context, WxReaqCode code) {
        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getSSL(context));
        sb.append("/god/wechatBind/bindAppWx");
        RequestParams params = new RequestParams(sb.toString());
        params.addBodyParameter("wxOpenId", code.getOpenid());
        params.addBodyParameter("token", code.getAccess_token());
        params.addBodyParameter("unionId", code.getUnionid());
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            EntityData data = EntityData.fromJson(msg.obj.toString());
                            // Comparing from the literal side keeps a null error field on the
                            // failure branch instead of throwing.
                            if ("0".equals(data.getError())) {
                                didRefreshtoken(mContext);
                            } else {
                                DialogUtils.disProgress("");
                                intentError(mContext);
                            }
                            break;
                        default:
                            DialogUtils.disProgress("");
                            intentError(mContext);
                    }
                } else {
                    DialogUtils.disProgress("");
                    intentError(mContext);
                }

            }
        }, null, null);
    }

    /**
     * Final WeChat step: runs the OAuth refresh grant with whatever refresh token LoginDao
     * currently holds, so a login must already be stored for it to succeed.
     */
    public static void didRefreshtoken(final Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getSSL(context));
        sb.append("/oauth/token");
        RequestParams params = new RequestParams(sb.toString());
        params.addBodyParameter("refresh_token", LoginDao.getRefreshToken(AppConfig.getDb()));
        params.addBodyParameter("client_id", "YOUR_BIND_CLIENT_ID");
        params.addBodyParameter("client_secret", "YOUR_BIND_CLIENT_SECRET");
        params.addBodyParameter("grant_type", "refresh_token");
        params.addBodyParameter("scope", "read");
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed before the reply is inspected, so every message reaching
                // this handler closes the dialog opened in getWxTokenWithCode.
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            LoginModel model = LoginModel.toObject(msg.obj.toString());
                            // Both tokens must be non-empty. Only the access token and the bind
                            // flag "Y" are written back, keyed by the returned open id; the
                            // refresh token in the reply is checked but not stored here.
                            if (model != null && !TextUtils.isEmpty(model.getAccess_token()) && !TextUtils.isEmpty(model.getRefresh_token())) {
                                LoginDao.updateToken(AppConfig.getDb(), model.getOpen_id(), model.getAccess_token());
                                LoginDao.updateIsBindWx(AppConfig.getDb(), model.getOpen_id(), "Y");
                                Intent intent = new Intent("ACTION_D_RELOGIN_WX");
                                // Uses the context passed in rather than mContext. The
                                // ACTION_D_RELOGIN_WX broadcast is the only success signal of the
                                // WeChat chain.
                                context.sendBroadcast(intent);

                            } else {
                                intentError(mContext);
                            }
                            break;

                        default:
                            //返回错误
                            intentError(mContext);
                    }
                } else {
                    //返回错误
                    intentError(mContext);
                }
            }
        }, null, null);
    }

    /**
     * Common failure exit: broadcasts ACTION_D_RELOGIN_WX_ERRO, then shows the msg_wx_fail text in
     * a dialog. It does not dismiss the progress dialog, so callers do that first where needed.
     */
    private static void intentError(Context context) {
        Intent intent = new Intent("ACTION_D_RELOGIN_WX_ERRO");
        context.sendBroadcast(intent);
        DialogUtils.showMessage(context, context.getString(R.string.msg_wx_fail));
    }


    /**
     * Requests an SMS code for the phone number. Any reply with a body goes to onSuccess as the
     * raw Message, whatever its what, so the listener must check msg.what itself. A null body or
     * no network gives onFailure(null, null).
     */
    public static void getCodeForPhoneLogin(Context context, String phone, final ActionCallbackListener<Message> listener) {
        if (Tool.isNetworkConnected(context)) {
            StringBuilder sb = new StringBuilder();
            sb.append(Utils.getSSL(context));
            sb.append("/passport/v2/vsms");
            RequestParams params = new RequestParams(sb.toString());
            params.addBodyParameter("phone", phone);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        listener.onSuccess(msg);
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
        }
    }

    /**
     * 普通登录
     *
     * @param context
     * @param username
     * @param password
     * @param listener
     */
    public static void loginTask(Context context, String username, String password, final ActionCallbackListener<LoginModel> listener) {
        // When there is no network, the method calls onFailure without sending a request.
        if (Tool.isNetworkConnected(context)) {
            StringBuilder sb = new StringBuilder();
            sb.append(Utils.getSSL(context));
            sb.append("/oauth/token");
            RequestParams params = new RequestParams(sb.toString());
            params.addBodyParameter("username", username);
            params.addBodyParameter("password", password);
            params.addBodyParameter("client_id", "YOUR_CLIENT_ID");
            params.addBodyParameter("client_secret", "YOUR_CLIENT_SECRET");
            // Password grant: a successful reply parses into a LoginModel.
            params.addBodyParameter("grant_type", "password");
            params.addBodyParameter("scope", "read");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("loginAction", "loginTask = " + msg.what);
                    // Unlike refreshtoken, a null obj here produces no callback at all. A parsed
                    // model is also accepted without checking its tokens.
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                LoginModel model = LoginModel.toObject(msg.obj.toString());
                                if (model != null) {
                                    listener.onSuccess(model);
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            default:
                                listener.onFailure(null, null);
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
        }
    }

    /**
     * Exchanges a caller-supplied refresh token for a new LoginModel. Success requires both the
     * access and refresh tokens to be non-empty. Every other outcome, including no network, calls
     * onFailure(null, null).
     */
    public static void refreshtoken(Context context, String refresh_token, final ActionCallbackListener<LoginModel> listener) {
        if (Tool.isNetworkConnected(context)) {
            StringBuilder sb = new StringBuilder();
            sb.append(Utils.getSSL(context));
            sb.append("/oauth/token");
            RequestParams params = new RequestParams(sb.toString());
            params.addBodyParameter("refresh_token", refresh_token);
            params.addBodyParameter("client_id", "YOUR_CLIENT_ID");
            params.addBodyParameter("client_secret", "YOUR_CLIENT_SECRET");
            params.addBodyParameter("grant_type", "refresh_token");
            params.addBodyParameter("scope", "read");
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("loginAction", "refreshtoken = " + msg.what);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                LoginModel model = LoginModel.toObject(msg.obj.toString());
                                if (model != null && !TextUtils.isEmpty(model.getAccess_token()) && !TextUtils.isEmpty(model.getRefresh_token())) {
                                    listener.onSuccess(model);
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            default:
                                listener.onFailure(null, null);
                        }
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
        }
    }

    /**
     * Created during class initialization, so the no-argument Handler binds to the Looper of the
     * thread that first loads LoginUtils.
     */
    public static Handler ossSuccessHandler = new OssSucessHandler();

    /**
     * Treats a message with no object in obj as a failed upload and sends it to the WeChat error
     * path through mContext.
     */
    static class OssSucessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                Map<String, String> rMap = (Map<String, String>) msg.obj;
                if (rMap == null) {
                    DialogUtils.disProgress("");
                    intentError(mContext);
                }
            } else {
                DialogUtils.disProgress("");
                intentError(mContext);
            }
        }
    }

    /**
     * Every message this handler receives counts as an upload failure.
     */
    public static Handler ossErrorHandler = new OssErrorHandler();

    static class OssErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            DialogUtils.disProgress("");
            intentError(mContext);
        }
    }

    /**
     * Holds the photo file and form map built by uploadHeadPic, which submits it to HttpUtil's
     * executor.
     */
    static class sendDataOSSRunnable implements Runnable {

        File file;
        Map<String, String> rMap;

        public sendDataOSSRunnable(File file, Map<String, String> rMap) {
            this.file = file;
            this.rMap = rMap;
        }

        @Override
        public void run() {
        }
    }

    /**
     * Fetches the signed-in user's profile, sending the access token as a body parameter. A parsed
     * LoginUserModel goes to onSuccess. A null parse, a non-zero what, a null obj or no network
     * goes to onFailure(null, null).
     */
    public static void loadUserInfo(final Context context, String access_token, final ActionCallbackListener<LoginUserModel> listener) {
        if (Tool.isNetworkConnected(context)) {
            RequestParams params = new RequestParams(Utils.getSSL(context) + "/app_api/usr/gup");
            params.addBodyParameter("access_token", access_token);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("loginAction", "loadUserInfo = " + msg.toString());
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                LoginUserModel userModel = LoginUserModel.fromJson(msg.obj.toString());
                                if (userModel != null) {
                                    listener.onSuccess(userModel);
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            default:
                                listener.onFailure(null, null);
                        }
                    } else {
                        listener.onFailure(null, null);
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
        }
    }


    /**
     * 判断是否已经登陆
     *
     * @param context
     * @return
     */
    public static boolean isLoginUser(Context context) {
        // A stored login returns true right away, with no navigation.
        if (LoginDao.isLogin(AppConfig.getDb())) {
            return true;
        }
        Intent it = new Intent(context, LoginAct.class);
        // CLEAR_TASK together with NEW_TASK clears the target task before LoginAct starts, so the
        // login screen becomes its only activity. NEW_TASK also lets a non-Activity context start
        // it.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
        return false;
    }
}
