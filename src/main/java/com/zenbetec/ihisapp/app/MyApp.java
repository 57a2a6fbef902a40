/*
 * Application entry point that sets up crash capture, the database, preferences, activity
 * tracking, the uni mini-program SDK, push services, WeChat and analytics at process start.
 * onCreate uses the stored login token and a stored policy-agreement flag to decide what to start.
 * The uni SDK starts unless there is no token, no agreement, and the apk_for_hw string is "Y".
 * Push, WeChat and full analytics start only with a non-empty token. A lifecycle callback keeps
 * ActTaskManager's live-screen list and MyActivityManager's current screen up to date for other
 * classes.
 */
package com.zenbetec.ihisapp.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.heytap.msp.push.HeytapPushManager;
import com.dalvadex.sychat.ui.utils.SharedPreferencesHelper;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.trtc.videocall.VideoCallingActivity;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.common.actmanager.MyActivityManager;
import com.zenbetec.ihisapp.act.common.crash.CrashHandler;
import com.zenbetec.ihisapp.utils.ActionPushUtil;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.unimodule.UniAppEngine;
import com.zenbetec.wetool.tool.ActTaskManager;
import com.zenbetec.wetool.tool.BaseConst;
import com.zenbetec.wetool.tool.PreferenceUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IDCUniMPPreInitCallback;
import io.dcloud.feature.sdk.MenuActionSheetItem;
import io.dcloud.share.mm.WXShareProcessMeadiatorActivity;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends MultiDexApplication {

    public static final int DB_VER = 118;

    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    private static MyApp instance;

    public IWXAPI iwxapi;
    /**
     * Default value only; onCreate overwrites it from the from_app string resource.
     */
    public static String fromApp = "xm";

    /**
     * Set from the SDK init callback's success flag. It stays false until that callback runs, and
     * also when initUniapp is never called.
     */
    public boolean uniInitFinished = false;
    public static String huaweiToken;

    public boolean isMyAppRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code called during the rest of onCreate can reach the
        // instance through getInstance.
        instance = this;
        fromApp = getString(R.string.from_app);

        //错误日志捕获
        CrashHandler.getInstance().init(this.getApplicationContext());

        // Must come before LoginDao reads the token from AppConfig.getDb() below.
        AppConfig.initX(instance, DB_VER);// dataBaseVer
        PreferenceUtils.init(instance);
        // Registered early so that activities started later are tracked from their first onCreate.
        registerAct();
        UMConfigure.preInit(this,"YOUR_UMENG_APPKEY","xm");

        String token = LoginDao.getToken(AppConfig.getDb());
        SharedPreferencesHelper spHelper = new SharedPreferencesHelper(getApplicationContext(), "ACTION_AGREE_POLICY");
        String agree = (String) spHelper.getSharedPreference("ACTION_AGREE_POLICY", null);
        // Example: with no token, no stored agreement and apk_for_hw "Y", the SDK is skipped. The
        // same state with any other apk_for_hw value, or with a stored agreement, or with any
        // token, initialises it.
        if(token== null){
            if (agree == null && "Y".equals(getString(R.string.apk_for_hw))) {
                Log.e("MyApp", "hw===== 未同意协议");
            } else {
                initUniapp();
            }
        }else {
            initUniapp();
        }
        // Tested with StringUtils.isEmpty, while the branch above tests only for null.
        if (!StringUtils.isEmpty(token)) {
            initSdk();
        }
    }

    /**
     * 单例模式
     *
     * @return 返回MyApp
     */
    public static MyApp getInstance() {
        return instance;
    }


    /**
     * Registers the UniAppEngine module with weex, then initialises the mini-program SDK with one
     * custom menu item. The result arrives asynchronously in the callback.
     */
    public void initUniapp() {
        //注册weex
        try {
            // A registration failure is only printed; SDK initialisation still proceeds.
            WXSDKEngine.registerModule("UniAppEngine", UniAppEngine.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        //设置自定义按钮及点击事件
        MenuActionSheetItem item = new MenuActionSheetItem("关于", "gy");
        List<MenuActionSheetItem> sheetItems = new ArrayList<MenuActionSheetItem>();
        sheetItems.add(item);

        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(false)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#ff00ff")
                .setMenuDefFontWeight("normal")
                .setEnableBackground(false)
                .setMenuActionSheetItems(sheetItems)
                .setUniMPFromRecents(false)
                .build();
        DCUniMPSDK.getInstance().initialize(this, config, new IDCUniMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean success) {
                Log.i("unimp", "onInitFinished----" + success);
                uniInitFinished = success;
            }
        });

    }

    /**
     * Registers only the push channel that matches the device brand reported by ActionPushUtil. It
     * also creates the WeChat API object once and completes the analytics setup that onCreate
     * pre-initialised.
     */
    public void initSdk() {

        // shouldInit is evaluated first, so the process list is queried even on other brands.
        // Xiaomi registration happens only in the main process.
        if (shouldInit() && ActionPushUtil.isXiaoMi()) {
            Log.e("push", "===小米");
            MiPushClient.registerPush(this, getString(R.string.mi_appid), getString(R.string.mi_key));
        }
        // vivo init runs only when the client reports the device as supported. An init exception
        // is printed and the rest of setup continues.
        if (ActionPushUtil.isVivo() && PushClient.getInstance(this).isSupport()) {
            Log.e("push", "===vivo");
            try {
                PushClient.getInstance(getApplicationContext()).initialize();
            } catch (VivoPushException e) {
                e.printStackTrace();
            }
        }

        if (ActionPushUtil.isOppo()) {
            HeytapPushManager.init(this, true);
        }

        // The null check keeps repeated calls from replacing an existing instance.
        if (iwxapi == null) {
            // 通过WXAPIFactory工厂，获取IWXAP的实例
            iwxapi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_appid), true);
        }
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "xm",
                UMConfigure.DEVICE_TYPE_PHONE,"");
    }

    /**
     * 判断当前是否运行在主进程
     *
     * @return 主进程返回 true
     */
    private boolean shouldInit() {
        // Looks for this process's pid in the running-process list and requires its name to equal
        // the package name, which is the main process's name. Returns false when no entry matches.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }



    /**
     * Keeps MyActivityManager's current activity set to the most recently resumed screen.
     * VivoPushTranslateAct relies on this to tell whether the app is running. ActTaskManager
     * holds the screens created and not yet destroyed.
     */
    private void registerAct() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("MyApp", "onActivityCreated val" + activity.getClass());
                ActTaskManager.getInstance().add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e("MyApp", "onActivityStarted val" + activity.getClass());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.e("onActivityResumed", "onActivityResumed val" + activity.getClass());
                // Reset on every resume; only the middle branch below sets it back to true.
                BaseConst.callToCallAct = false;
                
                // While returnActivityCalling is set, resuming any other screen immediately
                // reopens the call screen without animation. The resumed screen is still recorded
                // as current.
                if(!(activity instanceof VideoCallingActivity) && VideoCallingActivity.returnActivityCalling){
                    Log.e("onActivityResumed", "onActivityResumed111");
                    activity.startActivity(new Intent(activity,VideoCallingActivity.class));
                    activity.overridePendingTransition(0,0);
                    MyActivityManager.getInstance().setCurrentActivity(activity);
                } else if(MyActivityManager.getInstance().getCurrentActivity()!=null
                        && MyActivityManager.getInstance().getCurrentActivity() instanceof VideoCallingActivity
                        && activity instanceof VideoCallingActivity){
                    // Reached when a call screen resumes while the recorded current screen is
                    // already a call screen. The flag marks this call-to-call case.
                    Log.e("onActivityResumed", "onActivityResumed122");
                    MyActivityManager.getInstance().setCurrentActivity(activity);
                    BaseConst.callToCallAct = true;
                }else {
                    MyActivityManager.getInstance().setCurrentActivity(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.e("MyApp", "onActivityPaused val" + activity.getClass());

                // The WeChat share mediator is finished as soon as it pauses, so it never remains
                // behind other screens.
                if (activity != null && (activity instanceof WXShareProcessMeadiatorActivity)) {
                    activity.finish();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("MyApp", "onActivityDestroyed val" + activity.getClass());
                // Pairs with the add in onActivityCreated.
                removeActivity(activity);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Installs secondary dex files as soon as the base context exists, before any of their
        // classes are needed.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    private void removeActivity(Activity act) {
        ActTaskManager.getInstance().remove(act);
    }

    /**
     * Acts only when the last tracked screen's class differs from the given activity's class and a
     * single-instance screen of that last class is recorded. In that case it drops that record and
     * starts a new screen of that class from the given activity, without animation, stopping at
     * the first match. Otherwise it does nothing.
     */
    private void checkActivityJump(Activity activity) {
        if (ActTaskManager.getInstance().getLastActivity() != null) {
            Log.i("MyApp", "onStart: " + ActTaskManager.getInstance().getLastActivity().getClass().getName());
            if (!ActTaskManager.getInstance().getLastActivity().getClass().getName().equals(activity.getClass().getName())) {
                Log.e("MyApp", "1111====" + ActTaskManager.getInstance().getSingleInstanceActivityArray().size());
                if (ActTaskManager.getInstance().getSingleInstanceActivityArray().size() > 0) {
                    Log.e("MyApp", "22222====");
                    for (Activity a : ActTaskManager.getInstance().getSingleInstanceActivityArray()) {
                        if (a.getClass().getName().equals(ActTaskManager.getInstance().getLastActivity().getClass().getName())) {
                            ActTaskManager.getInstance().removeSingleInstanceActivity(a);
                            startActivity(new Intent(activity, ActTaskManager.getInstance().getLastActivity().getClass()));
                            activity.overridePendingTransition(0, 0);
                            return;
                        }
                    }
                }
            }
        }
    }
}
