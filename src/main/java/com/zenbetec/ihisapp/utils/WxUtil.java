/*
 * Opens a WeChat mini program. It first checks that the SDK object on MyApp exists and that WeChat
 * is installed, and shows a message and stops otherwise. It then launches WeChat by its package
 * name. Half a second later it sends a launch request for the release build of the given mini
 * program and path.
 */
package com.zenbetec.ihisapp.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.zenbetec.ihisapp.app.MyApp;

public class WxUtil {
    public static  void openWXMiniProgram(final Context context, final String userName, final String path ){
        if(MyApp.getInstance().iwxapi==null){
            DialogUtils.showMessage(context,"注册失败");
            return;
        }
        if(!MyApp.getInstance().iwxapi.isWXAppInstalled()){
            DialogUtils.showMessage(context,"请安装微信");
            return;
        }
        if(true){
            PackageManager packageManager = context.getPackageManager();
            Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
            context.startActivity(it);
        }
        // The Handler uses the calling thread's Looper, so the request is sent on that thread 500
        // ms after WeChat was launched.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                MyApp.getInstance().iwxapi.sendReq(req);
            }
        }, 500);
        // This log is written as soon as the request is scheduled, before the delayed request has
        // run.
        Log.e("openWXMiniProgram","final");
    }
}
