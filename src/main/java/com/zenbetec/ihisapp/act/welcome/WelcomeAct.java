/*
 * Shows the welcome layout for 3.5 seconds and then replaces itself with MainAct. A delayed
 * runnable on the activity's handler drives the switch. onDestroy cancels that runnable if the
 * screen goes away first.
 */
package com.zenbetec.ihisapp.act.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.main.MainAct;
import com.zenbetec.ihisapp.app.MyApp;
import com.zenbetec.wetool.statusbar.StatusBarUtil;

public class WelcomeAct extends Activity {

    private static final String TAG = "WelcomeAct";
    public Context mContext = this;
    /**
     * Delay in milliseconds, the unit postDelayed takes.
     */
    private final int WELCOME_DISPLAY_LENGHT = 3500;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);//设置状态栏颜色

        StatusBarUtil.transparencyBar(this);//设置状态栏透明
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toIntent();
            }
        }, WELCOME_DISPLAY_LENGHT);
    }

    @Override
    protected void onDestroy() {
        // Passing null clears every pending runnable and message, so toIntent cannot run after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void toIntent() {

        // Only logs whether the SDK init callback has reported success. The launch below does not
        // wait for it.
        Log.e("welcome","uniInitFinished = "+MyApp.getInstance().uniInitFinished);
        finish();
        Intent intent = new Intent(WelcomeAct.this, MainAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(0,0);

    }

}
