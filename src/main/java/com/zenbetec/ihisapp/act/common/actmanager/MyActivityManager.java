package com.zenbetec.ihisapp.act.common.actmanager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the screen that resumed last (MyApp's lifecycle callbacks set it). A non-null current
 * activity means the app is running.
 */
public class MyActivityManager {
    private static final MyActivityManager instance = new MyActivityManager();
    private WeakReference<Activity> currentActivity;

    public static MyActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }
}
