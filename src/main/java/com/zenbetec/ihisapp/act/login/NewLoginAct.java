/*
 * Hosts a uni-app mini program as the login screen and runs the native login sequence for it.
 * onCreate opens the mini program after a short delay and registers a local receiver. An
 * ACTION_LOGIN broadcast carrying "phone##wxId" starts a chain of asynchronous calls: login, token
 * refresh and user-info load, with the results saved to the local database. Outcomes go back to
 * the mini program as events through MyThread, which reads the static iuniMp handle that openMP
 * sets. ACTION_LOGIN_INFO, ACTION_LOGIN_JUMP, or a login that needs no extra input closes the mini
 * program and starts MainAct.
 */
package com.zenbetec.ihisapp.act.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.base.BaseAct;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.act.uniapp.MySplashView;
import com.zenbetec.ihisapp.listener.ActionCallbackListener;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.login.LoginModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.wetool.tool.DateUtil;
import com.zenbetec.wetool.tool.FileUitl;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.util.HashMap;

public class NewLoginAct extends BaseAct {
    private LocalReceive localReceive;
    /**
     * Static handle to the running mini program. openMP writes it, and closeMp and MyThread read
     * it. It stays null until the release callback opens the mini program.
     */
    private static IUniMP iuniMp;

    /**
     * Holds mini program instances keyed by app id. openMP is the only place that writes to it.
     */
    HashMap<String, IUniMP> mUniMPCaches = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_login_new);

        // The Handler is bound to the main looper because it is created in onCreate. openMP runs
        // on that looper 300 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMP();
            }
        }, 300);

        // The receiver is registered with LocalBroadcastManager, so it only sees broadcasts from
        // inside this process. onDestroy unregisters it.
        localReceive = new LocalReceive();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_LOGIN");
        filter.addAction("ACTION_LOGIN_INFO");
        filter.addAction("ACTION_LOGIN_JUMP");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceive, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceive);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //如果按了返回键 不操作uniapp的返回事件
            // Consuming the key also keeps this activity from finishing.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void closeMp(){
        // iuniMp is null if the release or the open never succeeded, so there is nothing to close.
        if (iuniMp != null) {
            iuniMp.closeUniMP();
        }
    }

    private void openMP(){
        try {
            // Copies the bundled .wgt asset to a file path. The release configuration needs that
            // path to unpack the package into the SDK's run path.
            String path = FileUitl.copyAssetsFile(mContext, "__UNI__ECAB3DA.wgt");
            UniMPReleaseConfiguration uniMPReleaseConfiguration = new UniMPReleaseConfiguration();
            uniMPReleaseConfiguration.wgtPath = path;
            DCUniMPSDK.getInstance().releaseWgtToRunPath("__UNI__ECAB3DA", uniMPReleaseConfiguration, new IUniMPReleaseCallBack() {

                @Override
                public void onCallBack(int code, Object pArgs) {
                    // Only a callback code of 1 leads to opening the mini program. Any other code
                    // shows a toast and leaves iuniMp unset.
                    if (code == 1) {
                        try {
                            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
                            // Opens the mini program directly on its login page. MySplashView is
                            // shown while it loads.
                            configuration.path = "pages/login/login";
                            configuration.splashClass = MySplashView.class;
                            iuniMp = DCUniMPSDK.getInstance().openUniMP(mContext, "__UNI__ECAB3DA", configuration);
                            mUniMPCaches.put(iuniMp.getAppid(), iuniMp);
                            Log.e("unimp","uniapp id == " + iuniMp.getAppid());
                        } catch (Exception e) {
                            Log.e("unimp","uniapp Exception == " + e.toString());
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(mContext, "资源释放失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("openUniMp","openUniMp Exception= " + e.toString());
        }

        // These listeners are registered right after the release is requested, not inside its
        // callback. Every event from the mini program is logged and answered with the same fixed
        // acknowledgement string.
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new IOnUniMPEventCallBack() {
            @Override
            public void onUniMPEventReceive(String appId, String event, Object data, DCUniMPJSCallback callback) {
                Log.i("小程序向APP传递数据", "onUniMPEventReceive    event=" + event + "    data" + data);
                callback.invoke("收到消息");
            }
        });

        DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {
            @Override
            public void onClose(String appid) {
                Log.e("unimp",appid + "closeddd 被关闭了");
            }
        });
    }

    private void loginAction(String phoneAndWxId){
        // Input must look like "phone##wxId". For example, "p##w" gives phone "p" and wxId "w".
        // "p##" gives wxId "" because the -1 limit keeps trailing empty parts. In "a##b##c", only
        // the first two parts are used. Text without "##" goes straight to a failure message.
        if (phoneAndWxId.indexOf("##") > -1) {
            String[] pwarr = phoneAndWxId.split("##", -1);
            String phone = pwarr[0];
            String wxId = pwarr[1];
            LoginUtils.loginTask(mContext,phone, wxId, new ActionCallbackListener<LoginModel>() {
                @Override
                public void onSuccess(LoginModel loginModel) {
                    // When loginModel is null, nothing is sent back to the mini program.
                    if (loginModel != null) {
                        loginModel.setLoginType("LOGIN_TYPE_PHONE");
                        // An error code of "0" is what counts as success at every step of this
                        // chain.
                        if ("0".equals(loginModel.getError())) {
                            Log.e("xmlogin","登录成功");
                            didRefreshtoken(loginModel);
                        }else{
                            Log.e("xmlogin","登录失败");
                            loginFail(mContext.getString(R.string.msg_identify_invalid_tips));
                        }
                    }
                }

                @Override
                public void onFailure( String errorCode,  String errorMessage) {
                    Log.e("xmlogin","登录失败");
                    loginFail(mContext.getString(R.string.msg_login_fail));
                }
            });
        }else{
            loginFail(mContext.getString(R.string.msg_login_fail));
        }
    }

    /**
     * Exchanges the login response's refresh token for new tokens. The new access token, refresh
     * token and bind flag are copied into the original login model, so the record saved later
     * keeps the fields from the login response. The copy happens before the error check, so it
     * takes place even when the refresh reports an error.
     */
    public void didRefreshtoken(LoginModel requestData){
        LoginUtils.refreshtoken(mContext,requestData.getRefresh_token(), new ActionCallbackListener<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {
                requestData.setLoginType("LOGIN_TYPE_PHONE");
                requestData.setAccess_token(loginModel.getAccess_token());
                requestData.setRefresh_token(loginModel.getRefresh_token());
                requestData.setIsBindWxQm(loginModel.getIsBindWxQm());


                if ("0".equals(loginModel.getError())) {
                    Log.e("xmlogin","刷新token成功");
                    loginSuccessful(requestData);
                }else{
                    Log.e("xmlogin","刷新token失败");
                    loginFail(mContext.getString(R.string.msg_login_fail));
                }
            }

            @Override
            public void onFailure( String errorCode,  String errorMessage) {
                Log.e("xmlogin","刷新token失败");
                loginFail(mContext.getString(R.string.msg_login_fail));
            }
        });
    }

    private void loginSuccessful(LoginModel requestData){
        // Clears the stored user info before the new login time, in seconds, is stamped on the
        // model.
        UserDao.deleteLoginInfo(AppConfig.getDb());//处理登录信息，重置token
        requestData.setLoginTimeStamp(DateUtil.getSysTimeSecond());
        loadUserInfo(requestData);
    }

    private void loadUserInfo(LoginModel requestData){
        // Uses the access token that the refresh step put on requestData.
        LoginUtils.loadUserInfo(mContext,requestData.getAccess_token(),new ActionCallbackListener<LoginUserModel>() {
            @Override
            public void onSuccess(LoginUserModel userModel) {
                if ("0".equals(userModel.getError())) {
                    Log.e("xmlogin","获取个人信息成功");
                    toMainView(requestData, userModel);
                }else{
                    Log.e("xmlogin","获取个人信息失败");
                    loginFail(mContext.getString(R.string.msg_login_fail));
                }
            }

            @Override
            public void onFailure( String errorCode,  String errorMessage) {
                Log.e("xmlogin","获取个人信息失败");
                // Only this network-failure path also clears the stored login info. The error-code
                // path above does not.
                LoginDao.deleteLoginInfo(AppConfig.getDb());
                loginFail(mContext.getString(R.string.msg_login_fail));
            }
        });
    }


    private void toMainView(LoginModel loginModel, LoginUserModel userModel) {
        // A null user model is replaced by an empty one, so the save and the flag check below can
        // still run.
        if (userModel == null) {
            userModel = new LoginUserModel();
        }

        // Both records are written to the database before the mini program is told the outcome.
        UserDao.saveLoginUserInfo(AppConfig.getDb(),userModel);
        LoginDao.saveLoginInfo(AppConfig.getDb(), loginModel);

        // When the flag is "Y", the mini program receives INPUT_INFO with the access token and
        // this activity stays open. It finishes later on ACTION_LOGIN_INFO or ACTION_LOGIN_JUMP.
        // Any other value sends INPUT_FINISH and leaves on its own.
        if("Y".equals(userModel.getIsNextIpt())){
            Log.e("xmlogin","要去输入个人信息");
            MyThread myThread = new MyThread();
            myThread.setTp("INPUT_INFO");
            myThread.setVal(loginModel.getAccess_token());
            new Thread(myThread).start();
        }else{
            Log.e("xmlogin","不用去输入个人信息");

            MyThread myThread = new MyThread();
            myThread.setTp("INPUT_FINISH");
            myThread.setVal("");
            new Thread(myThread).start();

            // The 1000 ms delay gives the INPUT_FINISH send, running on its own thread, time to
            // run before finishLogin closes the mini program and iuniMp goes quiet.
            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLogin();
                }
            }, 1000);

        }
    }

    /**
     * Reached from both receiver actions and from the no-input branch. It closes the mini program
     * first, then opens MainAct 500 ms later.
     */
    private void finishLogin(){
        closeMp();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toMain();
            }
        }, 500);
    }

    private void toMain(){
        Intent intent = new Intent(mContext, MainAct.class);
        // CLEAR_TOP removes any activities stacked above an existing MainAct. finish then takes
        // this login screen off the stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Failures are reported to the mini program as a LOGIN_FAIL event carrying the message text.
     * The activity stays open so the user can try again.
     */
    private void loginFail(String msg) {
        MyThread myThread = new MyThread();
        myThread.setTp("LOGIN_FAIL");
        myThread.setVal(msg);
        new Thread(myThread).start();
    }

    /**
     * Dispatches on the intent action. ACTION_LOGIN_INFO and ACTION_LOGIN_JUMP end the same way.
     */
    private class LocalReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_LOGIN".equals(intent.getAction())) {
                // The "phone##wxId" text arrives in the "val" extra.
                String phoneAndWxid = intent.getStringExtra("val");

                loginAction(phoneAndWxid);
            } else if ("ACTION_LOGIN_INFO".equals(intent.getAction())) {
                finishLogin();
            }else if("ACTION_LOGIN_JUMP".equals(intent.getAction())){
                finishLogin();
            }
        }
    }

    /**
     * Each instance runs once on a new thread and sends tp as the event name and val as its
     * payload. Callers set both before starting it. If the mini program is not open, the event is
     * only logged and dropped.
     */
    private class MyThread implements Runnable {
        private String tp;
        private String val;

        @Override
        public void run() {
            if(iuniMp!=null) {
                try{
                    Log.e("unimp","uniapp id = " + iuniMp.getAppid());
                    iuniMp.sendUniMPEvent(tp, val);
                    Log.e("unimp","send unimp 发消iuniMp息给小程序 tp=" + tp );
                }catch( Exception e){
                    e.printStackTrace();
                    Log.e("unimp","uniapp Exception" + e.toString() );
                }
            }else{
                Log.e("unimp","uniapp not run" );
            }
        }

        public void setVal(String val) {
            this.val = val;
        }

        public void setTp(String tp) {
            this.tp = tp;
        }
    }
}
