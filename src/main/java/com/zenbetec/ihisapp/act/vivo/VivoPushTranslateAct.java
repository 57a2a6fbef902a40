/*
 * Turns a vivo push click into a MainAct launch. It reads gno, foid and vgno from the intent's
 * data URI, serializes the ones present to JSON, and passes that to MainAct as the "map" extra
 * with "xiaomiPush" set to "Y". When MyActivityManager reports a current screen, the same JSON is
 * also sent as a local broadcast. The activity finishes itself at the end of onCreate on every
 * path, including the failure path.
 */
package com.zenbetec.ihisapp.act.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvadex.sychat.ui.utils.StatusBarUtil;
import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.common.actmanager.MyActivityManager;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.sydal.model.base.DataGson;

public class VivoPushTranslateAct extends Activity {

    private static final String TAG = "VivoPushTranslateAct";
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_hwpush);
        mContext = this;

        // 从推送链接中取出参数 gno、foid、vgno，转交给 MainAct
        try {
            // Keys missing from the link are left out, so a link carrying only gno serializes to a
            // one-entry map.
            ArrayMap<Object,Object> params= new ArrayMap<>();
            // If the intent has no data URI, getData() is null. The exception is logged in the
            // catch and MainAct is started without the link's parameters.
            Log.d(TAG, "getIntent====" + getIntent().getData().toString());
            String gno = getIntent().getData().getQueryParameter("gno");
            String foid = getIntent().getData().getQueryParameter("foid");
            String vgno = getIntent().getData().getQueryParameter("vgno");

            if(gno!=null){
                params.put("gno",gno);
            }
            if(foid!=null){
                params.put("foid",foid);
            }
            if(vgno!=null){
                params.put("vgno",vgno);
            }
            // A non-null current activity is taken to mean the app is already running, because
            // MyApp records each resumed screen there.
            if (MyActivityManager.getInstance().getCurrentActivity()!= null) {
                Log.e("vivo push","APP 在运行");
                Intent launchIntent = new Intent(mContext, MainAct.class);
                launchIntent.putExtra("xiaomiPush", "Y");
                launchIntent.putExtra("map", DataGson.getInstance().toJson(params));
                mContext.startActivity(launchIntent);
                // Lets a receiver already running react to the push. It carries the same JSON, but
                // under "val" rather than "map".
                Intent intent = new Intent("ACTION_JUMB_FROM_MI_PUSH");
                intent.putExtra("val", DataGson.getInstance().toJson(params));
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            } else {
                Log.e("vivo push","APP 不在运行");
                Intent intent = new Intent(mContext, MainAct.class);
                intent.putExtra("xiaomiPush", "Y");
                intent.putExtra("map", DataGson.getInstance().toJson(params));
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "failed to read push link", e);
            // The fallback launch carries no extras, so MainAct opens without any push parameters.
            Intent fallback = new Intent(mContext, MainAct.class);
            mContext.startActivity(fallback);
        }
        // Reached after either branch or the catch, so this pass-through screen never stays open.
        finish();
    }
}
